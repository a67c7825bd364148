/*
 * Converts dp and sp to pixels using the DisplayMetrics of the given context's resources, and
 * reads display sizes and the status bar height for that context.
 */
package com.pelrezo.framework.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen sizes and dp to pixel conversion.
 */
public class ScreenUtil {

    /**
     * dp in pixels, rounded.
     */
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 and then truncating rounds positive input to the nearest pixel: a density of
        // 2.75 and 3 dp give 8.25 + 0.5 = 8.75, so 8 px. Negative values truncate toward zero.
        return (int) (dpToPx(context, dp) + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPxInt(Context context, float dp) {
        return dp2px(context, dp);
    }

    /**
     * dp in pixels, not rounded.
     */
    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * sp in pixels, rounded.
     */
    public static int sp2px(Context context, float sp) {
        // scaledDensity also carries the user's font size setting, so the same sp value grows with
        // larger system text.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        // Comes from the resources' metrics, which may leave out the system bars;
        // getScreenRealWidth gives the full display width.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Width of the whole display, system bars included.
     */
    public static int getScreenRealWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(metrics);
        return metrics.widthPixels;
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        // Looks up the platform dimension by name; an id of 0 means none was found, and the height
        // is then 0.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
