package com.nortevio.chart.listener;

import cn.yintech.chart.data.Entry;

import com.nortevio.chart.view.ChartView;
import com.nortevio.chart.view.KlineChartViewBase;

/**
 * Told when a chart's crosshair shows or hides, and handed the touched entry to show its quote.
 */
public interface ICrossListener {
    void onShowCross();

    void onHideCross();

    void showAvgQuote(Entry e, ChartView chartView);

    void showKlineQuote(Entry e, KlineChartViewBase chartView);
}
