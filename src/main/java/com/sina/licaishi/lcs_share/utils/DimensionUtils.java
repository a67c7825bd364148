package com.sina.licaishi.lcs_share.utils;

import android.content.Context;

/** dp to pixels for the share cards. */
public class DimensionUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
