/*
 * Base for the candle data centers: data counts as already fetched once the provider for this
 * symbol and line type reports initial data, and responses are not cached.
 */
package com.nortevio.chart.dataCenter;

import android.content.Context;

import com.nortevio.chart.dataProvider.QuoteDataProviderFactory;
import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QueryType;
import com.nortevio.chart.model.QuoteDataList;

public abstract class KlineQuoteDataCenter extends QuoteDataCenter {
    public KlineQuoteDataCenter(String symbol, LineType lineType) {
        super(symbol, lineType);
    }

    @Override
    protected boolean hasFetchedToday(Context context, String symbol, LineType lineType) {
        // Any non-null context passes; beyond this check the context itself is not read.
        if (context == null) {
            return false;
        }
        return QuoteDataProviderFactory.getDataProvider(symbol, lineType).isDataInitial();
    }

    /**
     * K线数据中心不缓存返回的数据
     */
    @Override
    protected void updateQuoteDataCache(QuoteDataList listResponse, String symbol, QueryType queryType, LineType lineType) {
    }
}
