package com.sina.licaishi_library.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

/**
 * Stock chips of list rows: the name and its rise rate (a percentage), red when rising with a "+",
 * green when falling, grey when flat.
 */
public final class StockUtils {

    private static final int COLOR_RISE = 0xFFF22121;
    private static final int COLOR_FALL = 0xFF19BD7A;
    private static final int COLOR_FLAT = 0xFF666666;

    private StockUtils() {
    }

    /** The rise colour above zero, the fall colour below, grey at zero. */
    public static int getStockColor(double rate) {
        if (rate > 0) {
            return COLOR_RISE;
        } else if (rate < 0) {
            return COLOR_FALL;
        }
        return COLOR_FLAT;
    }

    public static void setStockTextView(TextView tv, String name, double rate) {
        String rateText = String.format(Locale.US, "%.2f%%", rate);
        if (rate > 0) {
            tv.setTextColor(COLOR_RISE);
            rateText = "+" + rateText;
        } else if (rate < 0) {
            tv.setTextColor(COLOR_FALL);
        } else {
            tv.setTextColor(COLOR_FLAT);
        }
        tv.setText((name == null ? "" : name) + " " + rateText);
    }

    /** Shows the chip with the name, its tag (when there is one) and the rate. */
    public static void setStockTextView(TextView tv, String name, double rate, String tag) {
        setStockTextView(tv, TextUtils.isEmpty(tag) ? name : (name == null ? "" : name) + " " + tag, rate);
        tv.setVisibility(View.VISIBLE);
    }
}
