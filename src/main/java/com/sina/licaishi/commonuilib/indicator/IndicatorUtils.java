package com.sina.licaishi.commonuilib.indicator;

import android.content.Context;

import com.sina.licaishi.commonuilib.indicator.util.UIUtil;

/** Sizes for the tab indicator and the screens that hold it. */
public class IndicatorUtils {

    public static int dp2px(Context context, float dp) {
        return UIUtil.dip2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return UIUtil.getScreenWidth(context);
    }
}
