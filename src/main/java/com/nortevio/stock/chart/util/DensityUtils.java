package com.nortevio.stock.chart.util;

import android.content.res.Resources;
import android.util.TypedValue;

public class DensityUtils {
    /**
     * dp to pixels at the resources' display density.
     */
    public static float dp2px(Resources resources, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }
}
