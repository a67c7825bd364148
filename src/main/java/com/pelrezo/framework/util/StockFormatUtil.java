package com.pelrezo.framework.util;

import android.content.Context;
import android.text.Html;

import java.util.Locale;

/**
 * Stock figures for display.
 */
public class StockFormatUtil {
    private static final String RED = "#E34B4B";
    private static final String GREEN = "#1BA261";
    private static final String GREY = "#999999";

    /**
     * A percentage with two decimals and its sign ("+12.34%", "-0.50%", "0.00%"), put through the
     * format resource formatRes (a colour, then the text) and Html.fromHtml: red for a rise,
     * green for a fall, grey for none.
     */
    public static CharSequence formatStockData(Context context, float value, int formatRes) {
        String text = String.format(Locale.US, value > 0 ? "+%.2f%%" : "%.2f%%", value);
        String color = value > 0 ? RED : value < 0 ? GREEN : GREY;
        return Html.fromHtml(context.getString(formatRes, color, text));
    }
}
