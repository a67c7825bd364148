/*
 * Fetches single-day time-sharing quotes for a symbol and prepares each response before
 * subscribers see it. Points with null times are dropped and the rest are checked against
 * tradeDateInterval. The last point is copied forward to the latest trade time, and the series is
 * filled by fillAvgNormal or fillAvgFuture depending on the query type. Avg5DQuoteDataCenter
 * extends this class for the five-day view.
 */
package com.nortevio.chart.dataCenter;

import android.content.Context;
import android.text.TextUtils;

import com.nortevio.chart.dataProvider.QuoteDataProviderFactory;
import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QueryType;
import com.nortevio.chart.model.QuoteData;
import com.nortevio.chart.model.QuoteDataList;
import com.nortevio.chart.util.ChartHelper;
import com.nortevio.chart.util.PreferencesUtil;
import com.jalroto.javabean.helper.PostParamBuilder;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class AvgQuoteDataCenter extends QuoteDataCenter {

    public AvgQuoteDataCenter(String symbol, LineType lineType) {
        super(symbol, lineType);
    }

    @Override
    protected Observable<QuoteDataList> getRequestObservable(QueryType type, DateTime dateTime) {
        long time = lineType.getLongQueryTime(dateTime);
        return getQuoteService()
                .getTodayLineQuotes(PostParamBuilder.buildTodayDataRequestBody(symbol, 1L, 0, time, type.value))
                .doOnNext(resp -> {
                    ChartHelper.filterNullTimeData(TAG, type, resp, true);
                    ChartHelper.filterErrorTimeData(TAG, resp, tradeDateInterval);
                    addLastData(resp, type);
                    fillData(resp, type);
                }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation());
    }

    @Override
    protected boolean hasFetchedToday(Context context, String symbol, LineType lineType) {
        // A fetch counts as today's only while isDataEffective accepts the stored state for this
        // symbol and line type.
        return isDataEffective(context, symbol, lineType);
    }

    @Override
    protected void updateQuoteDataCache(QuoteDataList response, String symbol, QueryType type, LineType lineType) {
        if (!ChartHelper.listEmpty(response)) {
            switch (type) {
                case NORMAL:
                    if (isSetUp()) {
                        PreferencesUtil.updateLastFetchTime(contextReference.get(), symbol, lineType, response);
                    }
            }
        }
    }

    /**
     * Needs a non-null response and info and a non-empty tradeDateInterval; otherwise the response
     * is left unchanged.
     */
    private void addLastData(QuoteDataList resp, QueryType type) {
        if (resp != null && resp.info != null && !TextUtils.isEmpty(tradeDateInterval)) {
            QuoteData quoteData = null;
            // The point to extend is the response's own last point. For an empty FUTURE response
            // it is the provider's cached last point, and for any other empty response it is a new
            // point built from the previous close.
            if (ChartHelper.listNotEmpty(resp)) {
                quoteData = resp.getLastData();
            } else {
                if (type == QueryType.FUTURE) {
                    quoteData = QuoteDataProviderFactory.getDataProvider(symbol, lineType).getLastQuoteData();
                } else {
                    // The new point takes preclose as both close and avg. It becomes the only
                    // element of resp.data, but only when getLastTradeTime returns a time.
                    quoteData = new QuoteData();
                    quoteData.close = resp.info.preclose;
                    quoteData.avg = quoteData.close;
                    quoteData.tradeDate = resp.info.tradeDate;
                    quoteData.updateTime = ChartHelper.getLastTradeTime(resp.info.updatetime, tradeDateInterval);
                    if (quoteData.updateTime != null) {
                        List<QuoteData> data = new ArrayList<>();
                        data.add(quoteData);
                        resp.data = data;
                    }
                }
            }

            if (quoteData != null && quoteData.updateTime != null) {
                DateTime tradeTime = ChartHelper.getLastTradeTime(resp.info.updatetime, tradeDateInterval);
                // Seconds are zeroed before the comparison, so a last point at 10:15:40 becomes
                // 10:15:00. A trade time of 10:20:00 is after it, so avgCopy appends a point
                // stamped 10:20; an equal or earlier trade time adds nothing.
                DateTime lastDataTime = quoteData.updateTime.withSecondOfMinute(0);
                if (tradeTime != null && lastDataTime != null && tradeTime.isAfter(lastDataTime)) {
                    QuoteData completedData = quoteData.avgCopy(tradeTime);
                    resp.data.add(completedData);
                }
            }
        }
    }


    /**
     * FUTURE goes to fillAvgFuture, which also takes the symbol; every other type goes to
     * fillAvgNormal.
     */
    private void fillData(QuoteDataList resp, QueryType type) {
        if (type == QueryType.FUTURE) {
            ChartHelper.fillAvgFuture(TAG, resp, symbol, lineType, tradeDateInterval);
        } else {
            ChartHelper.fillAvgNormal(TAG, resp, lineType, tradeDateInterval);
        }
    }
}
