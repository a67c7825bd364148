/* Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting, not served). */
package com.github.mikephil.charting.listener;

import android.view.MotionEvent;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;

/**
 * Gestures performed on a chart. The chart calls the forms that carry the chart (drag, scale,
 * fling) and the single tap with the chart's tag; their default hands on to the shorter form, so
 * a listener overrides whichever form it needs. A chart that lets the listener scroll and zoom
 * (custom scale) reports drags and pinches here instead of moving its own view.
 */
public interface OnChartGestureListener {

    default void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
    }

    default void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
    }

    default void onChartLongPressed(MotionEvent me) {
    }

    default void onChartDoubleTapped(MotionEvent me) {
    }

    default void onChartSingleTapped(MotionEvent me) {
    }

    /** type is the chart's tag. */
    default void onChartSingleTapped(MotionEvent me, String type) {
        onChartSingleTapped(me);
    }

    default void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
    }

    default void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY,
                              BarLineChartBase<? extends BarLineScatterCandleBubbleData<? extends IBarLineScatterCandleBubbleDataSet<? extends Entry>>> barLineChartBase) {
        onChartFling(me1, me2, velocityX, velocityY);
    }

    /** scaleX and scaleY: the pinch factor since the second finger went down. */
    default void onChartScale(MotionEvent me, float scaleX, float scaleY) {
    }

    default void onChartScale(MotionEvent me, float scaleX, float scaleY,
                              BarLineChartBase<? extends BarLineScatterCandleBubbleData<? extends IBarLineScatterCandleBubbleDataSet<? extends Entry>>> barLineChartBase) {
        onChartScale(me, scaleX, scaleY);
    }

    default void onChartTranslate(MotionEvent me, float dX, float dY) {
    }

    /** Each move of a drag (also after a long press), with the chart. */
    default void onChartDrag(MotionEvent me,
                             BarLineChartBase<? extends BarLineScatterCandleBubbleData<? extends IBarLineScatterCandleBubbleDataSet<? extends Entry>>> barLineChartBase) {
    }
}
