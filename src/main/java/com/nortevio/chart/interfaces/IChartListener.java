package com.nortevio.chart.interfaces;

import com.nortevio.chart.model.LineType;

/**
 * What the K-line screen hears from its index tabs, popups and settings: the main chart's data
 * type (plain or adjusted K-line) or index switched or re-set, a sub chart's index switched or re-set
 * (klineType 1 or 2 names the sub chart), and everything the VIP index rows ask (IIndexListener).
 */
public interface IChartListener {
    void onMainKLineDataTypeSwitched(String previousDataType, String currentDataType);

    void onMainKLineIndexSwitched(String previousIndex, String currentIndex);

    void onSubKLineIndexSwitched(int klineType, String previousIndex, String currentIndex);

    void onMainKLineDataTypeChanged(String previousDataType);

    void onMainKLineIndexSettingChanged(String indexName);

    void onSubKLineIndexSettingChanged(int klineType, LineType lineType, String indexName);
}
