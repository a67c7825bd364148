/*
 * Chart page callbacks: drag start and end, crosshair show and hide, line type changes, and
 * boolean-returning orientation requests.
 */
package com.nortevio.stock.chart.gesture;

import com.nortevio.stock.chart.model.LineType;

/**
 * k线页面事件回调
 */

public interface ChartEventListener {
    void onChartDragEnd();

    void onChartDragStart();

    void onShowHighLight();

    void onHideHighLight();

    void onLineTypeChanged(LineType lineType, String id);

    boolean onRequestOrientation(int orientation);
}
