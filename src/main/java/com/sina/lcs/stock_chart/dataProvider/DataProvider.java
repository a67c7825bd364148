package com.sina.lcs.stock_chart.dataProvider;

import com.sina.lcs.lcs_quote_service.fd.Stock;
import com.nortevio.chart.model.QueryType;
import com.nortevio.chart.model.QuoteData;
import com.nortevio.stock.chart.model.FQType;
import com.sina.lcs.stock_chart.model.LineType;

import java.util.List;

/**
 * Supplies a chart with quote data; the page that shows the chart hears of each new price and of
 * a change of its up/down colour through a QuotePriceListener.
 */
public abstract class DataProvider {
    protected QuotePriceListener quotePriceListener;

    public void setQuotePriceListener(QuotePriceListener quotePriceListener) {
        this.quotePriceListener = quotePriceListener;
    }

    public interface QuotePriceListener {
        /** The latest point of the chart changed. */
        void onQuotePriceChanged(QuoteData quoteData);

        /** The stock's newest price, change rate, change and temperature (the chart pages hear only the point). */
        default void updateNewestPrice(Stock stock, double latestPrice, double latestPriceOverView, double upDropRange,
                               double upDropValue, int currentTemperatureValue) {
        }

        /** The up/down colour setting changed. */
        default void onColorChange() {
        }
    }

    /** Hears the answers to a chart's loads; from is the id of the instrument they belong to. */
    public interface DataProviderListener {
        void onReceiverData(List<QuoteData> data, String from, LineType lineType, QueryType queryType, FQType fqType);

        void onError(String from, LineType lineType, QueryType queryType, FQType fqType);

        void clearData(LineType lineType, FQType fqType);
    }
}
