package com.sina.licaishi_library.stock.util;

import android.content.Context;

/**
 * Device helpers.
 */
public class SinaUtils {

    /**
     * Density-independent pixels to pixels, rounded.
     */
    public static int dip2px(Context context, float dip) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }
}
