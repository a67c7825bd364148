package com.sina.lcs.stock_chart.listener;

/**
 * Told of a single tap on a chart, by the tag of the chart view tapped.
 */
public interface IChartGestureListener {
    void onSingleTap(String viewTag);
}
