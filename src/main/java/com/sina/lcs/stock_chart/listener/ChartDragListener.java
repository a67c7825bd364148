package com.sina.lcs.stock_chart.listener;

/**
 * Told when the user starts and stops dragging a K-line chart sideways.
 */
public interface ChartDragListener {
    void onChartDragStart();

    void onChartDragEnd();
}
