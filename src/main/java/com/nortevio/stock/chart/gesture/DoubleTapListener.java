/*
 * Callback for a double tap on a chart, with its touch event.
 */
package com.nortevio.stock.chart.gesture;

import android.view.MotionEvent;

/**
 * 双击监听
 */
public interface DoubleTapListener {
    void onDoubleTap(MotionEvent e);
}
