/*
 * Chart marker that draws no content of its own: on each highlight it hands the entry to the top
 * info view owned by the chart, makes that view visible and lets it fill in the values.
 */
package com.nortevio.chart.widget;

import android.view.View;

import cn.yintech.chart.components.MarkerView;
import cn.yintech.chart.data.Entry;
import cn.yintech.chart.highlight.Highlight;

import com.nortevio.base.util.ViewUtils;
import com.nortevio.chart.R;
import com.nortevio.chart.view.AvgChartView;

public class AvgInfoView extends MarkerView {
    private AvgTopInfoView avgTopInfoView;
    private AvgChartView chartView;
    private float marginTop;

    public AvgInfoView(AvgChartView chartView, float marginTop) {
        super(chartView.getContext(), R.layout.widget_avg_info);
        this.chartView = chartView;
        this.marginTop = marginTop;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The top view is fetched lazily and cached once found; while the chart still returns
        // null, later highlights ask again and skip the refresh.
        if (avgTopInfoView == null) {
            avgTopInfoView = chartView.getAvgTopInfoView();
        }
        if (avgTopInfoView != null) {
            ViewUtils.setVisibility(avgTopInfoView, View.VISIBLE);
            avgTopInfoView.refreshContent(e, highlight, chartView);
        }
    }


    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        // The marker sits marginTop pixels below its anchor, with the fraction truncated, and gets
        // no horizontal shift.
        return (int) marginTop;
    }
}
