/*
 * Loads quotes for a five-day time-sharing chart. For a NORMAL query it runs today's minute
 * request and a four-day history request in parallel and zips them into one list with history
 * first. It then appends today's trade date to the history's trade dates, hands those dates to the
 * symbol's data provider and fills the series with fillAvg5DNormal. A FUTURE query fetches only
 * today's data and fills it with fillAvg5DFuture. Only non-empty NORMAL results record a fetch
 * time in preferences.
 */
package com.nortevio.chart.dataCenter;

import com.nortevio.chart.ChartDataApi;
import com.nortevio.chart.dataProvider.QuoteDataProviderFactory;
import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QueryType;
import com.nortevio.chart.model.QuoteDataList;
import com.nortevio.chart.util.ChartHelper;
import com.nortevio.chart.util.PreferencesUtil;
import com.jalroto.javabean.Parameter;
import com.jalroto.javabean.helper.PostParamBuilder;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;

import org.joda.time.DateTime;

public class Avg5DQuoteDataCenter extends AvgQuoteDataCenter {

    public Avg5DQuoteDataCenter(String symbol, LineType lineType) {
        super(symbol, lineType);
    }



    /**
     * Returns null for any type other than NORMAL or FUTURE, since neither case assigns the
     * observable then.
     */
    @Override
    protected Observable<QuoteDataList> getRequestObservable(QueryType type, DateTime dateTime) {
        long time = lineType.getLongQueryTime(dateTime);
        // lineType.minutesOfAdjacentData and 300 take the positions where AvgQuoteDataCenter
        // passes 1 and 0.
        Parameter parameter = PostParamBuilder.buildTodayDataRequestBody(
                symbol, lineType.minutesOfAdjacentData, 300, time, type.value);
        Observable<QuoteDataList> observable = null;

        ChartDataApi quoteService = getQuoteService();
        switch (type) {
            case NORMAL:
                Observable<QuoteDataList> todayLineObservable = quoteService.getTodayLineQuotes(parameter)
                        .doOnNext(quoteDataList -> ChartHelper.filterNullTimeData(TAG, type, quoteDataList, true))
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.computation());

                // The history request passes 4 as the day count; today's data comes from the
                // separate request above.
                Observable<QuoteDataList> historyObservable = quoteService
                        .queryHisNDayKline(PostParamBuilder.buildHistoryNDayDataRequestBody(symbol, 4))
                        .doOnNext(quoteDataList -> ChartHelper.filterNullTimeData(TAG, type, quoteDataList, false))
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.computation());

                // zip pairs one emission from each source, so a combined list exists only after
                // both requests emit. An error in either request fails the whole observable.
                observable = Observable.zip(historyObservable, todayLineObservable, (listHistoryQuoteResponse, todayLineResponse) -> {
                    QuoteDataList quoteDataList = new QuoteDataList();
                    quoteDataList.data = new ArrayList<>();

                    if (ChartHelper.listNotEmpty(todayLineResponse)) {
                        quoteDataList.data.addAll(todayLineResponse.data);
                    }

                    // Trade-date info comes from the history response, whose info and tradeDates
                    // must be non-null, because the next steps read them unconditionally.
                    quoteDataList.info = listHistoryQuoteResponse.info;

                    if (ChartHelper.listNotEmpty(listHistoryQuoteResponse)) {
                        // History is inserted at index 0 after today's points were added, so
                        // history [d1..d4] and today [t] give [d1..d4, t].
                        quoteDataList.data.addAll(0, listHistoryQuoteResponse.data);
                    }

                    // Copies the array into one a slot longer and puts the inherited tradeDate in
                    // the last slot, so four history dates become five with today last. The new
                    // array replaces info.tradeDates and is also stored on the shared data
                    // provider for this symbol and line type.
                    String[] tradeDates = Arrays.copyOf(quoteDataList.info.tradeDates, quoteDataList.info.tradeDates.length + 1);
                    tradeDates[tradeDates.length - 1] = tradeDate;

                    quoteDataList.info.tradeDates = tradeDates;
                    QuoteDataProviderFactory.getDataProvider(symbol, lineType).setTrade5DDates(tradeDates);

                    return quoteDataList;
                }).doOnNext(quoteDataList -> {
                    if (!ChartHelper.listEmpty(quoteDataList)) {
                        if (type == QueryType.NORMAL) {
                            ChartHelper.fillAvg5DNormal("", quoteDataList, tradeDateInterval, bondCategory, quoteDataList.info.tradeDates);
                        } else if (type == QueryType.FUTURE) {
                            ChartHelper.fillAvg5DFuture(TAG, quoteDataList, tradeDateInterval, bondCategory, dateTime);
                        }
                    }
                });
                break;
            case FUTURE:
                // Only today's data is requested. The fill step sits before observeOn, so it runs
                // on the thread that delivers the response rather than on the computation
                // scheduler, and it passes dateTime to fillAvg5DFuture.
                observable = quoteService.getTodayLineQuotes(parameter)
                        .doOnNext(quoteDataList -> ChartHelper.filterNullTimeData(TAG, type,quoteDataList, true))
                        .doOnNext(quoteDataList -> {
                            if (!ChartHelper.listEmpty(quoteDataList)) {
                                if (type == QueryType.NORMAL) {
                                    ChartHelper.fillAvg5DNormal("", quoteDataList, tradeDateInterval, bondCategory, quoteDataList.info.tradeDates);
                                } else if (type == QueryType.FUTURE) {
                                    ChartHelper.fillAvg5DFuture(TAG, quoteDataList, tradeDateInterval, bondCategory, dateTime);
                                }
                            }
                        }).subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.computation());
                break;
        }

        return observable;
    }

    @Override
    protected void updateQuoteDataCache(QuoteDataList response, String symbol, QueryType type, LineType lineType) {
        // Records the last fetch time only for a non-empty NORMAL response, and only once isSetUp
        // allows reading contextReference. FUTURE responses leave the stored time unchanged.
        if (!ChartHelper.listEmpty(response)) {
            switch (type) {
                case NORMAL:
                    if (isSetUp()) {
                        PreferencesUtil.updateLastFetchTime(contextReference.get(), symbol, lineType, response);
                    }
            }
        }
    }
}
