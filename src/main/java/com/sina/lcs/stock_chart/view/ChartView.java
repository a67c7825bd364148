package com.sina.lcs.stock_chart.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.CombinedChart;
import com.sina.lcs.stock_chart.view.adapter.ChartAdapter;

/**
 * A chart that draws what its ChartAdapter builds, and rebuilds whenever the adapter's data
 * changes.
 */
public class ChartView<T extends ChartAdapter> extends CombinedChart {

    protected T adapter;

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
}
