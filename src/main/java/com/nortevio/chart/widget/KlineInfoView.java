/*
 * A chart marker that forwards each highlighted entry to the chart's top info view and makes that
 * view visible, instead of filling its own layout. The marker has no horizontal shift and a
 * vertical shift fixed at construction.
 */
package com.nortevio.chart.widget;

import android.view.View;

import cn.yintech.chart.components.MarkerView;
import cn.yintech.chart.data.Entry;
import cn.yintech.chart.highlight.Highlight;

import com.nortevio.base.util.ViewUtils;
import com.nortevio.chart.R;
import com.nortevio.chart.view.MainKlineChartView;

public class KlineInfoView extends MarkerView {
    private MainKlineChartView chartView;

    private KlineTopInfoView quoteTopInfoView;
    private float marginTop = 0;

    public KlineInfoView(MainKlineChartView chartView, float margin) {
        super(chartView.getContext(), R.layout.widget_kline_info);
        this.chartView = chartView;
        this.marginTop = margin;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Looked up lazily and cached once found. While the chart returns null, the lookup repeats
        // on each refresh.
        if (quoteTopInfoView == null) {
            quoteTopInfoView = chartView.getQuoteTopInfoView();
        }

        if (quoteTopInfoView != null) {
            ViewUtils.setVisibility(quoteTopInfoView, View.VISIBLE);
            // The entry and the chart are passed on, so the top info view formats the values
            // itself.
            quoteTopInfoView.refreshContent(e, chartView);
        }
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        // Fractional margins are truncated, so 12.7 becomes 12 pixels.
        return (int) marginTop;
    }
}
