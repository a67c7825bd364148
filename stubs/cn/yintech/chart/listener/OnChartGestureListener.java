/* Stand-in for the cn.yintech.chart fork of MPAndroidChart (2.x data model; not served): the
 * members its callers use, drawing the data for real. */
package cn.yintech.chart.listener;

import android.view.MotionEvent;

import cn.yintech.chart.charts.BarLineChartBase;

/**
 * Touches on a chart. The chart does not scroll or zoom itself: it reports drags and pinches, and
 * the listener decides which data to show.
 */
public interface OnChartGestureListener {
    void onDown(MotionEvent e);

    void onUp(MotionEvent e);

    void onChartLongPressed(MotionEvent e);

    void onChartDoubleTapped(MotionEvent e);

    /** posName is the tapped chart's tag. */
    void onChartSingleTapped(MotionEvent e, String posName);

    void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY);

    /** scaleX is this step's pinch factor (above 1 spreads the fingers). */
    void onChartScale(float scaleX, float scaleY, BarLineChartBase chart);

    void onChartDragging(MotionEvent lastEvent, BarLineChartBase chart);
}
