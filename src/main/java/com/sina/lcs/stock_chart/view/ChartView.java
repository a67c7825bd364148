package com.sina.lcs.stock_chart.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.nortevio.stock.chart.model.IndexLabel;
import com.sina.lcs.stock_chart.util.BigDecimalUtil;
import com.sina.lcs.stock_chart.view.adapter.ChartAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A chart that draws what its ChartAdapter builds, and rebuilds whenever the adapter's data
 * changes.
 */
public class ChartView<T extends ChartAdapter> extends CombinedChart {

    protected T adapter;
    private OnDrawTopLabelsListener onDrawTopLabelsListener;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (adapter != null) {
                setData(adapter.buildCombinedData());
                invalidate();
            }
        }
    };

    public ChartView(Context context) {
        super(context);
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public T getAdapter() {
        return adapter;
    }

    public void setChartAdapter(T adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerObserver(dataObserver);
            adapter.notifyDataSetChanged();
        }
    }

    /** The listener is told the labels of the series at each draw; null stops it. */
    public void setOnDrawTopLabelsListener(OnDrawTopLabelsListener listener) {
        this.onDrawTopLabelsListener = listener;
    }

    public void removeOnChartGestureListener() {
        setOnChartGestureListener(null);
    }

    @Override
    protected void onDrawExtra(Canvas canvas) {
        super.onDrawExtra(canvas);
        if (onDrawTopLabelsListener != null && getData() != null) {
            onDrawTopLabelsListener.onDrawTopLabel(buildTopLabels(), adapter == null ? null : adapter.getLineType() == null ? null : adapter.getLineType().value);
        }
    }

    /**
     * One label per series but the price: "name:value" at the highlighted point, or at the last
     * point while nothing is highlighted; "--" where the series has no value there.
     */
    protected List<IndexLabel> buildTopLabels() {
        List<IndexLabel> labels = new ArrayList<>();
        Highlight[] highlights = getHighlighted();
        for (Object o : getData().getDataSets()) {
            IDataSet<?> set = (IDataSet<?>) o;
            if ("价格".equals(set.getLabel()) || set.getEntryCount() == 0) {
                continue;
            }
            Entry entry = highlights != null && highlights.length > 0
                    ? set.getEntryForXValue(highlights[0].getX(), Float.NaN)
                    : set.getEntryForIndex(set.getEntryCount() - 1);
            String value = entry == null || Float.isNaN(entry.getY()) ? "--" : formatLabelValue(set.getLabel(), entry.getY());
            labels.add(new IndexLabel(set.getLabel() + ":" + value, set.getColor()));
        }
        return labels;
    }

    /** The value of a top label, with the instrument's decimals. */
    protected String formatLabelValue(String label, float value) {
        return BigDecimalUtil.format(value, adapter == null ? 2 : adapter.getDecimalDigits());
    }

    /** Told the labels above the chart (series name and value) each time it draws. */
    public interface OnDrawTopLabelsListener {
        void onDrawTopLabel(List<IndexLabel> labels, String indexName);
    }
}
