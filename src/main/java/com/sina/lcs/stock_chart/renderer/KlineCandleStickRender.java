package com.sina.lcs.stock_chart.renderer;

import android.content.res.Resources;

/**
 * Sizes the K-line candle renderer draws with: the dot that marks a trade signal on a candle.
 */
public class KlineCandleStickRender {

    /** Radius of the trade-signal dot in pixels (4dp). */
    public static int SignalCircleRadius = (int) (4 * Resources.getSystem().getDisplayMetrics().density + 0.5f);
}
