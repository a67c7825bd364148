package com.sina.lcs.stock_chart.listener;

/**
 * Told when a chart's cross line (highlight) shows and hides.
 */
public interface IHighLightListener {
    void onShowHighLight();

    void onHideHighLight();
}
