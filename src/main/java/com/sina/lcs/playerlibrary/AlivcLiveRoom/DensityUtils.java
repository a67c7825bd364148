/*
 * Converts between dp and pixels using the screen density and adds 0.5 before truncating, so that
 * it rounds: 10 dp at density 2.75 gives 27.5 + 0.5, which is 28 px.
 */
package com.sina.lcs.playerlibrary.AlivcLiveRoom;

import android.content.Context;

/**
 * dp and pixels, both ways.
 */
public class DensityUtils {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
