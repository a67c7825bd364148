/*
 * Callback pair for K-line dragging: each applied shift, then the drag's end.
 */
package com.nortevio.stock.chart.gesture;

/**
 * k线拖动监听
 */
public interface ChartDragListener {
    void onDragMoved();

    void onDragFinished();
}
