package com.sina.lcs.stock_chart.util;

import android.content.res.Resources;

/** Screen measures of the stock charts. */
public class DeviceUtil {

    public static float dp2px(Resources resources, float dp) {
        return dp * resources.getDisplayMetrics().density;
    }
}
