package com.nortevio.stock.chart.provider;

import com.nortevio.chart.model.QueryType;
import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QuoteData;

import java.util.List;

/**
 * Loads the series of one instrument for a chart and tells its listeners of the answers and of
 * each new price.
 */
public interface QuoteProvider {
    void setDataListener(DataListener dataListener);

    void setPriceListener(QuotePriceListener priceListener);

    void startLoad(LineType lineType, QueryType queryType, FQType fqType);

    void updateQuote(QuoteData quoteData);

    CategoryInfo getCategoryInfo(LineType lineType);

    void clearData(LineType lineType, FQType fqType);

    boolean isAdjusted(LineType lineType);

    void markAdjusted(LineType lineType);

    /** Hears the answers to the loads; id is the instrument they belong to. */
    interface DataListener {
        void onReceiverData(List<QuoteData> data, String id, LineType lineType, QueryType queryType, FQType fqType);

        void onError(String id, LineType lineType, QueryType queryType, FQType fqType);

        void clearData(LineType lineType, FQType fqType);
    }

    /** Hears each new price of the instrument. */
    interface QuotePriceListener {
        void onQuotePriceChanged(QuoteData quoteData);
    }
}
