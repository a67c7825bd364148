package com.sina.lcs.stock_chart.widget;

import android.content.Context;

/**
 * The list of the index chart's sub indexes (VOLUME, MACD, KDJ, ...) over its index label; it
 * behaves as the main index list.
 */
public class SubLineTypeWindow extends MainLineTypeWindow {

    public SubLineTypeWindow(Context context) {
        super(context);
    }
}
