package com.nortevio.chart.listener;

/**
 * Told by the main K-line chart when the chip distribution (CYQ) has to follow it: a candle is
 * highlighted (startIndex is its index in the data), or the chart was dragged.
 */
public interface ICyqListener {
    void showHighlight(int startIndex);

    void dragMainKlineView();
}
