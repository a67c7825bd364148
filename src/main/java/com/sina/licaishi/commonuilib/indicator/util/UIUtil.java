/*
 * Converts dp to pixels and reads the screen width, both from the context's display metrics.
 */
package com.sina.licaishi.commonuilib.indicator.util;

import android.content.Context;

/** Sizes for the tab indicator. */
public final class UIUtil {

    private UIUtil() {
    }

    public static int dip2px(Context context, double dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 1dp at density 1.5 gives 2.
        return (int) (dpValue * density + 0.5);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
