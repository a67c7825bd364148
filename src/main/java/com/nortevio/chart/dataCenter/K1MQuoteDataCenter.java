/*
 * Trims the newest record of each reply through preChain when it falls in the current month.
 * HISTORY replies drop their last row if it is dated on or after the first of the trade date's
 * month. FUTURE replies drop it when its month of year matches that of the latest priced avg-line
 * quote, and other query types pass through unchanged.
 */
package com.nortevio.chart.dataCenter;

import com.nortevio.chart.dataProvider.QuoteDataProviderFactory;
import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QueryType;
import com.nortevio.chart.model.QuoteData;
import com.nortevio.chart.model.QuoteDataList;
import com.nortevio.chart.util.ChartHelper;

import io.reactivex.Observable;

import java.util.List;

import org.joda.time.DateTime;

public class K1MQuoteDataCenter extends DkQuoteDataCenter {
    public K1MQuoteDataCenter(String symbol, LineType lineType) {
        super(symbol, lineType);
    }

    @Override
    protected Observable<QuoteDataList> preChain(Observable<QuoteDataList> observable, final QueryType queryType, DateTime currentTradeDate) {
        return observable.doOnNext(needNotify -> filterInvalidData(needNotify, queryType, currentTradeDate));
    }

    private void filterInvalidData(QuoteDataList needNotify, QueryType queryType, DateTime currentTradeDate) {
        // Both branches read the last element, so this check keeps an empty list from throwing.
        if (!ChartHelper.listEmpty(needNotify)) {
            List<QuoteData> quoteDates = needNotify.data;
            if (queryType == QueryType.HISTORY) {
                // withDayOfMonth keeps the clock time, so a trade date on the 17th gives a cutoff
                // of the 1st at that same time of day.
                DateTime firstDayOfCurMonth = currentTradeDate.withDayOfMonth(1);
                QuoteData lastQuoteData = quoteDates.get(quoteDates.size() - 1);
                //最后一条不早于当前月第一天时移除
                if (!lastQuoteData.tradeDate.isBefore(firstDayOfCurMonth)) {
                    quoteDates.remove(quoteDates.size() - 1);
                }
            }

            if (queryType == QueryType.FUTURE) {
                int index = quoteDates.size() - 1;
                QuoteData lastQuoteData = quoteDates.get(index);
                QuoteData realtimeQuoteData = QuoteDataProviderFactory.getDataProvider(symbol, LineType.avg).getLastQuoteDataWithQuotePrice();
                // Without a priced quote nothing is removed; at most the one last row goes, e.g. a
                // last row in month 5 against a quote in month 5.
                if (realtimeQuoteData != null) {
                    DateTime lastDT = lastQuoteData.tradeDate;
                    DateTime realTimeDate = realtimeQuoteData.tradeDate;
                    if (lastDT.getMonthOfYear() == realTimeDate.getMonthOfYear()) {
                        quoteDates.remove(index);
                    }
                }
            }
        }
    }
}
