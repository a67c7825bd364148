/*
 * Reads the screen width and height in pixels from the display metrics of the context's resources.
 */
package com.sina.lcs.playerlibrary.AlivcLiveRoom;

import android.content.Context;

/**
 * Screen size in pixels.
 */
public class ScreenUtils {

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
