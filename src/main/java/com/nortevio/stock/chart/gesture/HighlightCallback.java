/*
 * Notified when the crosshair starts showing and when it is cleared.
 */
package com.nortevio.stock.chart.gesture;

/**
 * 十字线回调
 */
public interface HighlightCallback {
    void onHighlightStart();

    void onHighlightEnd();
}
