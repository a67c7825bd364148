package com.sina.lcs.stock_chart.view.adapter;

import com.github.mikephil.charting.data.CombinedData;

/**
 * Feeds the index chart under the K-line chart: the lines of the sub index (VOLUME, MACD, KDJ,
 * ...) over the same bars and window as the K-line chart, without candles.
 */
public class IndexChartAdapter extends KlineChartAdapter {

    @Override
    public CombinedData buildCombinedData() {
        CombinedData data = new CombinedData();
        int[] window = window();
        addIndexLines(data, window[0], window[1]);
        return data;
    }
}
