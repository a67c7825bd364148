/*
 * Reads display metrics from a Context: the default display's pixel size, the density, and the
 * status bar height. getScreenWidth builds on getScreenSize, and dpToPx builds on getDensity.
 */
package com.nortevio.base.util;

import android.content.Context;
import android.view.WindowManager;

public class ScreenUtils {

    /**
     * 获取屏幕尺寸
     *
     * @param context context
     * @return 屏幕尺寸
     */
    public static int[] getScreenSize(Context context) {
        WindowManager windowManager = ((WindowManager) context.getSystemService(android.content.Context.WINDOW_SERVICE));
        // Index 0 holds the width and index 1 the height, both in pixels of the default display.
        int[] screenSize = new int[2];
        screenSize[0] = windowManager.getDefaultDisplay().getWidth();
        screenSize[1] = windowManager.getDefaultDisplay().getHeight();
        return screenSize;
    }

    /**
     * 获取屏幕宽度
     *
     * @param context context
     * @return 宽度
     */
    public static int getScreenWidth(Context context) {
        return getScreenSize(context)[0];
    }

    /**
     * 获取屏幕密度
     *
     * @param context context
     * @return density值
     */
    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * dp转px
     */
    public static float dpToPx(Context context, float dp) {
        // The 0.5 is added but the result stays a float. Callers that cast to int get rounding.
        // For example, density 2.75 times 10dp gives 27.5, plus 0.5 is 28.0.
        float px = getDensity(context) * dp + 0.5f;
        return px;
    }

    /**
     * 通过反射读取系统状态栏高度，失败时返回0
     */
    public static int getStatusBarHeight(Context context) {
        int statusHeight = 0;
        try {
            // Looks up the platform's internal dimension class by reflection. Any failure, such as
            // the class or field not existing, is caught and leaves the result at 0.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            // The field holds a resource id, which is read as text, parsed, and then resolved to a
            // pixel size.
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }
}
