/*
 * Reads the display height from the context's resource display metrics, so it follows the current
 * orientation.
 */
package com.nortevio.support.core.utils;

import android.content.Context;

public class ScreenUtils {
    /**
     * The display height in pixels.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
