/*
 * Scales dp by the display density: 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5.
 */
package com.nortevio.tools;

import android.content.Context;

public class DimenUtils {

    /**
     * dp 转为像素, 四舍五入
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
