package com.sina.lcs.stock_chart.listener;

import com.nortevio.chart.model.QuoteData;
import com.sina.lcs.stock_chart.widget.KlineMarkView;

/**
 * Told which bar the cross line of a K-line chart stands on, with the price it is compared with.
 */
public interface CrossLineDataListener {

    void onCrossDataOnKline(QuoteData data, double preClose, KlineMarkView klineMarkView);
}
