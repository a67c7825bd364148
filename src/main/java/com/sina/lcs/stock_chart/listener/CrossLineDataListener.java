package com.sina.lcs.stock_chart.listener;

import com.nortevio.chart.model.QuoteData;
import com.sina.lcs.stock_chart.widget.AvgMarkView;
import com.sina.lcs.stock_chart.widget.KlineMarkView;

/**
 * Told which point the cross line of a chart stands on: a minute of the intraday chart, or a bar
 * of a K-line chart with the price it is compared with; and when the cross line shows or hides.
 */
public interface CrossLineDataListener {

    void onCrossDataOnAvg(QuoteData data, AvgMarkView avgMarkView);

    void onCrossDataOnKline(QuoteData data, double preClose, KlineMarkView klineMarkView);

    /** The cross line shows. */
    void onShow();

    /** The cross line hides. */
    void onHide();
}
