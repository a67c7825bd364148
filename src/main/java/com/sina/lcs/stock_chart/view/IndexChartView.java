package com.sina.lcs.stock_chart.view;

import android.content.Context;
import android.util.AttributeSet;

import com.sina.lcs.stock_chart.view.adapter.IndexChartAdapter;

/**
 * The index chart under the K-line chart (VOLUME, MACD, KDJ, ...), moved and highlighted with it.
 */
public class IndexChartView extends KlineChartView<IndexChartAdapter> {

    public IndexChartView(Context context) {
        super(context);
    }

    public IndexChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
