package com.sina.lcs.stock_chart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.nortevio.stock.chart.gesture.HighlightGestureListener;
import com.sina.lcs.stock_chart.listener.KlineChartGestureListener;
import com.sina.lcs.stock_chart.view.adapter.KlineChartAdapter;

/**
 * The K-line chart of the stock chart page: the bars of its adapter's window. It follows the cross
 * line of the HighlightGestureListener it is given; with a KlineChartGestureListener it tells it
 * which chart (its tag) is touched, and shows the window that listener's drags move to.
 */
public class KlineChartView<T extends KlineChartAdapter> extends ChartView<T> implements HighlightGestureListener.HighlightObserver {

    public KlineChartView(Context context) {
        super(context);
        setupChart();
    }

    public KlineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupChart();
    }

    public KlineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupChart();
    }

    private void setupChart() {
        setDescription(null);
        setScaleEnabled(false);
        setDragEnabled(true);
        setDoubleTapToZoomEnabled(false);
        setAutoPerformHighlight(false);
        getLegend().setEnabled(false);
        setDrawOrder(new DrawOrder[]{DrawOrder.BAR, DrawOrder.CANDLE, DrawOrder.LINE});
        getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        getXAxis().setDrawLabels(false);
        getAxisRight().setEnabled(false);
    }

    @Override
    public void setOnChartGestureListener(OnChartGestureListener l) {
        // leave the old cross-line listener first, so that only one moves this chart's cross line
        if (getOnChartGestureListener() instanceof HighlightGestureListener) {
            ((HighlightGestureListener) getOnChartGestureListener()).removeObserver(this);
        }
        super.setOnChartGestureListener(l);
        if (l instanceof HighlightGestureListener) {
            ((HighlightGestureListener) l).addObserver(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        OnChartGestureListener l = getOnChartGestureListener();
        if (!(l instanceof KlineChartGestureListener)) {
            return super.onTouchEvent(event);
        }
        KlineChartGestureListener gesture = (KlineChartGestureListener) l;
        gesture.setTouchedTag(getTag() == null ? null : getTag().toString());
        int start = gesture.getStartIndex();
        int end = gesture.getEndIndex();
        boolean handled = super.onTouchEvent(event);
        if (adapter != null && (start != gesture.getStartIndex() || end != gesture.getEndIndex())) {
            adapter.setRange(gesture.getStartIndex(), gesture.getEndIndex());
            adapter.notifyDataSetChanged();
        }
        return handled;
    }

    @Override
    public void setData(CombinedData data) {
        super.setData(data);
        // the window shown is the one the adapter built, not the chart's own zoom
        fitScreen();
    }
}
