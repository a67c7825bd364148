/* Stand-in for the cn.yintech.chart fork of MPAndroidChart (2.x data model; not served): the
 * members its callers use, drawing the data for real. */
package cn.yintech.chart.utils;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;

/** Measuring helpers for chart text and sizes. */
public abstract class ChartUtils {

    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static int calcTextWidth(Paint paint, String text) {
        return text == null ? 0 : (int) paint.measureText(text);
    }

    public static int calcTextHeight(Paint paint, String text) {
        if (text == null) {
            return 0;
        }
        Rect r = new Rect();
        paint.getTextBounds(text, 0, text.length(), r);
        return r.height();
    }

    /** Decimal digits needed to tell apart values this far apart, e.g. 0.05 -> 2, 12 -> 0. */
    public static int getDecimals(float number) {
        if (Float.isNaN(number) || Float.isInfinite(number) || number == 0) {
            return 0;
        }
        double i = Math.ceil(-Math.log10(Math.abs(number)));
        return i > 0 ? (int) i + 2 : 0;
    }
}
