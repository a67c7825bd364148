package com.sina.lcs.stock_chart.listener;

import android.view.MotionEvent;

/**
 * Told of a single tap on a chart, by the tag of the chart view tapped; the form with the event
 * gives the tap's position too, and by default tells the tag only.
 */
public interface IChartGestureListener {
    default void onSingleTap(String viewTag) {
    }

    default void onSingleTap(MotionEvent e, String viewTag) {
        onSingleTap(viewTag);
    }
}
