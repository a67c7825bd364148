package com.nortevio.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Rect;

import cn.yintech.chart.data.CandleEntry;

import java.util.List;

/**
 * What the main K-line's bottom layer (trade signal and magic band marks) last drew, so that taps
 * on the chart can be matched to a mark.
 */
public interface MainKlineBottomRender {

    /** Draws the marks for the visible candles (x index i is the i-th of entries). */
    void render(Canvas c, List<CandleEntry> entries);

    /**
     * The centre (x, y) of the trade signal circle drawn last, or null / negative values when no
     * signal is drawn.
     */
    int[] getSignalPosition();

    /** The rectangles of the magic band marks drawn last; empty when none are drawn. */
    List<Rect> getBandPositions();
}
