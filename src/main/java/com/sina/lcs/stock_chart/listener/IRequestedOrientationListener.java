package com.sina.lcs.stock_chart.listener;

import android.view.MotionEvent;

/**
 * Asked to turn the chart page (portrait/landscape) on a double tap; true when it did.
 */
public interface IRequestedOrientationListener {
    boolean onRequestedOrientation(MotionEvent me);
}
