package com.nortevio.chart.listener;

import android.view.MotionEvent;

/**
 * Told of a tap on the main K-line chart, so that the listener can hit-test what the bottom
 * render drew there (trade signal, bands).
 */
public interface MainKlineBottomClickListener {
    void onSignalClick(MotionEvent e);
}
