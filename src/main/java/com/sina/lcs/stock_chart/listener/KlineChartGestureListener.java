package com.sina.lcs.stock_chart.listener;

import android.view.MotionEvent;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.nortevio.stock.chart.gesture.HighlightCallback;
import com.nortevio.stock.chart.gesture.HighlightGestureListener;

/**
 * Gestures of a K-line chart and its index chart. It keeps the window of bars shown
 * (startIndex..endIndex of dataSize, PER_SCREEN at most); a drag moves the window by the bars
 * dragged over, and reaching the oldest bar asks the paging listener for history. The cross line
 * of a long press is shown on every chart that observes this listener, and the highlight listener
 * hears it show and hide; a single tap is told with the tag of the chart last touched; a double tap
 * asks the orientation listener to turn the page.
 */
public class KlineChartGestureListener extends HighlightGestureListener {
    /** Bars on one screen after a fresh load. */
    public static final int PER_SCREEN = 50;

    private int dataSize;
    private int startIndex;
    private int endIndex;
    private float lastDragX = Float.NaN;
    private boolean dragging;
    private String touchedTag;
    private OnPagingListener pagingListener;
    private IHighLightListener highLightListener;
    private ChartDragListener chartDragListener;
    private IChartGestureListener chartGestureListener;

    public KlineChartGestureListener() {
        setHighlightCallback(new HighlightCallback() {
            @Override
            public void onHighlightStart() {
                if (highLightListener != null) {
                    highLightListener.onShowHighLight();
                }
            }

            @Override
            public void onHighlightEnd() {
                if (highLightListener != null) {
                    highLightListener.onHideHighLight();
                }
            }
        });
    }

    public void setPagingListener(OnPagingListener pagingListener) {
        this.pagingListener = pagingListener;
    }

    public void setHighLightListener(IHighLightListener highLightListener) {
        this.highLightListener = highLightListener;
    }

    public void setChartDragListener(ChartDragListener chartDragListener) {
        this.chartDragListener = chartDragListener;
    }

    /** The fragment is also asked to turn the page on a double tap when it listens for that. */
    public void setChartGesTureListener(IChartGestureListener chartGestureListener) {
        this.chartGestureListener = chartGestureListener;
    }

    /** The chart views tell which of them the finger is on (its tag) before the gesture is handled. */
    public void setTouchedTag(String tag) {
        this.touchedTag = tag;
    }

    /** A fresh data set: the newest PER_SCREEN bars are shown. */
    public void initDataSize(int size) {
        dataSize = size;
        endIndex = size;
        startIndex = Math.max(0, size - PER_SCREEN);
    }

    /** Bars were added at the end: a window showing the newest bar moves along with them. */
    public void fixDataSize(int newSize) {
        int added = newSize - dataSize;
        if (endIndex >= dataSize && added > 0) {
            endIndex = newSize;
            startIndex = Math.min(startIndex + added, Math.max(0, newSize - 1));
        }
        dataSize = newSize;
    }

    /** Bars were added at the start: the window keeps showing the same bars. */
    public void fixDataSizeForHistory(int newSize) {
        int added = Math.max(0, newSize - dataSize);
        startIndex += added;
        endIndex += added;
        dataSize = newSize;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public void hideHighlight() {
        clearHighlight();
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        super.onChartGestureEnd(me, lastPerformedGesture);
        lastDragX = Float.NaN;
        if (dragging) {
            dragging = false;
            if (chartDragListener != null) {
                chartDragListener.onChartDragEnd();
            }
        }
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
        super.onChartSingleTapped(me);
        if (chartGestureListener != null) {
            chartGestureListener.onSingleTap(me, touchedTag);
        }
    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
        super.onChartDoubleTapped(me);
        if (chartGestureListener instanceof IRequestedOrientationListener) {
            ((IRequestedOrientationListener) chartGestureListener).onRequestedOrientation(me);
        }
    }

    @Override
    public void onChartDrag(MotionEvent me, BarLineChartBase<? extends BarLineScatterCandleBubbleData<?
            extends IBarLineScatterCandleBubbleDataSet<? extends Entry>>> chart) {
        super.onChartDrag(me, chart);
        if (Float.isNaN(lastDragX)) {
            lastDragX = me.getX();
            return;
        }
        int shown = Math.max(1, endIndex - startIndex);
        float barWidth = chart.getWidth() / (float) shown;
        int bars = barWidth <= 0 ? 0 : (int) ((me.getX() - lastDragX) / barWidth);
        if (bars == 0) {
            return;
        }
        lastDragX = me.getX();
        if (!dragging) {
            dragging = true;
            if (chartDragListener != null) {
                chartDragListener.onChartDragStart();
            }
        }
        // dragging to the right shows older bars
        int newStart = Math.max(0, Math.min(startIndex - bars, Math.max(0, dataSize - shown)));
        startIndex = newStart;
        endIndex = Math.min(dataSize, newStart + shown);
        if (pagingListener != null) {
            if (startIndex == 0 && bars > 0) {
                pagingListener.onQueryHistory();
            } else if (endIndex == dataSize && bars < 0) {
                pagingListener.onQueryFuture();
            }
        }
    }

    /** Asked for older bars when the oldest is reached, and for newer ones at the newest. */
    public interface OnPagingListener {
        void onQueryHistory();

        void onQueryFuture();
    }
}
