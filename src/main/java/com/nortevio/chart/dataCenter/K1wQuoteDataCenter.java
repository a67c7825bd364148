/*
 * Trims the newest record of each reply through preChain when it falls in the current week.
 * HISTORY replies drop their last row if it is dated on or after the Monday of the trade date's
 * week. FUTURE replies drop it when its week of weekyear matches that of the latest priced
 * avg-line quote, and other query types pass through unchanged.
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

public class K1wQuoteDataCenter extends DkQuoteDataCenter {
    public K1wQuoteDataCenter(String symbol, LineType lineType) {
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
                // Joda day 1 is Monday and the clock time is kept, so a Thursday trade date gives
                // a cutoff of that week's Monday at the same time of day.
                DateTime firstDayOfCurWeek = currentTradeDate.withDayOfWeek(1);
                QuoteData lastQuoteData = quoteDates.get(quoteDates.size() - 1);
                //最后一条不早于当前周第一天时移除
                if (!lastQuoteData.tradeDate.isBefore(firstDayOfCurWeek)) {
                    quoteDates.remove(quoteDates.size() - 1);
                }
            }

            if (queryType == QueryType.FUTURE) {
                int index = quoteDates.size() - 1;
                QuoteData lastQuoteData = quoteDates.get(index);
                QuoteData realtimeQuoteData = QuoteDataProviderFactory.getDataProvider(symbol, LineType.avg).getLastQuoteDataWithQuotePrice();
                // Without a priced quote nothing is removed; at most the one last row goes, e.g. a
                // last row in week 12 against a quote in week 12.
                if (realtimeQuoteData != null) {
                    DateTime lastDT = lastQuoteData.tradeDate;
                    DateTime realTimeDate = realtimeQuoteData.tradeDate;
                    if (lastDT.getWeekOfWeekyear() == realTimeDate.getWeekOfWeekyear()) {
                        quoteDates.remove(index);
                    }
                }
            }
        }
    }

}
