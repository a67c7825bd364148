package com.sina.lcs.aquote.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * dp to pixel conversions of the quote screens.
 */
public class DensityUtil {

    public static float dp2px(Resources resources, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /** Rounded to the nearest pixel. */
    public static int convertDpToPx(Context context, int dp) {
        return Math.round(dp2px(context.getResources(), dp));
    }
}
