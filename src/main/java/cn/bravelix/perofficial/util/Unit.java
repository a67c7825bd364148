/*
 * Holds the pixel size of one dp and one sp, read from the display metrics by init; both stay 0
 * until init runs, so conversions return 0 before that.
 */
package cn.bravelix.perofficial.util;

import android.content.Context;
import android.util.TypedValue;

public class Unit {
    public static float DP;
    public static float SP;

    public static void init(Context context){
        DP = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, context.getResources().getDisplayMetrics());
        SP = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1f, context.getResources().getDisplayMetrics());
    }

    /**
     * Truncates rather than rounds: with density 2.75, 10 dp is 27.5 and becomes 27.
     */
    public static int dpConvertToPx(double dp){
        return (int) (DP*dp);
    }

    public static int spConvertToPx(double sp){
        return (int) (SP*sp);
    }
}
