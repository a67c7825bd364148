package com.sina.lcs.stock_chart.constant;

import android.graphics.Color;

/**
 * Colours of a quote against its reference price: red for a rise, green for a fall, grey when
 * equal.
 */
public class ColorValue {
    public static final int COLOR_RISE = Color.parseColor("#F74143");
    public static final int COLOR_FALL = Color.parseColor("#19BD7A");
    public static final int COLOR_EQUAL = Color.parseColor("#A5A5A5");

    /**
     * The colour of price against the reference price, e.g. 10.5 against 10 is COLOR_RISE.
     */
    public static int countColor(double price, double reference) {
        if (price > reference) return COLOR_RISE;
        if (price < reference) return COLOR_FALL;
        return COLOR_EQUAL;
    }
}
