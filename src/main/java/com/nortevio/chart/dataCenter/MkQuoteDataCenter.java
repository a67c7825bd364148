/*
 * Builds minute-level candle requests and picks endpoints by query type. NORMAL zips a history
 * request with a today request, puts history rows before today rows and prefers today's info.
 * HISTORY uses the history endpoint alone and FUTURE the today endpoint alone. Each path drops
 * rows without a time and sorts non-empty lists, and the NORMAL path may fill an empty result with
 * the latest priced avg quote. Network calls subscribe on the io scheduler and later work observes
 * on computation.
 */
package com.nortevio.chart.dataCenter;

import com.nortevio.chart.ChartDataApi;
import com.nortevio.chart.dataProvider.QuoteDataProviderFactory;
import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QueryType;
import com.nortevio.chart.model.QuoteData;
import com.nortevio.chart.model.QuoteDataList;
import com.nortevio.chart.util.ChartHelper;
import com.jalroto.javabean.Parameter;
import com.jalroto.javabean.helper.PostParamBuilder;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.util.ArrayList;

import org.joda.time.DateTime;

/**
 * classification:分钟级别的K线数据中心
 */
public class MkQuoteDataCenter extends KlineQuoteDataCenter {

    public MkQuoteDataCenter(String symbol, LineType lineType) {
        super(symbol, lineType);
    }

    @Override
    protected Observable<QuoteDataList> getRequestObservable(QueryType queryType, DateTime currentTradeDate) {
        long queryTime = lineType.getLongQueryTime(currentTradeDate);
        // Both bodies share one query time and are built up front: NORMAL uses both, HISTORY only
        // historyParameter, FUTURE only todayParameter.
        Parameter todayParameter = PostParamBuilder.buildTodayDataRequestBody(symbol, lineType.minutesOfAdjacentData, 300, queryTime, queryType.value);
        Parameter historyParameter = PostParamBuilder.buildHistoryDataRequestBody(symbol, lineType.minutesOfAdjacentData, 300, queryTime, 0, queryType.value);
        Observable<QuoteDataList> chain = null;
        // Fetched once and shared by every branch below.
        ChartDataApi chartDataApi = getQuoteService();
        switch (queryType) {
            case NORMAL:
                    //分钟拼接
                    Observable<QuoteDataList> todayChain = chartDataApi.getTodayLineQuotes(todayParameter)
                            .doOnNext(needNotify -> ChartHelper.filterNullTimeData(TAG, queryType, needNotify, true))
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.computation());


                    // zip waits for one emission from each source and pairs them, and an error
                    // from either fails the combined stream. The trailing flag to
                    // filterNullTimeData is false for history rows and true for today's rows.
                    chain =  Observable.zip(
                            chartDataApi.getHistoryLineQuotes(historyParameter)
                                    .doOnNext(needNotify -> ChartHelper.filterNullTimeData(TAG, queryType, needNotify, false))
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(Schedulers.computation())
                            , todayChain,

                            (historyList, todayList) -> {
                                // Today's rows are added first and history rows are inserted at
                                // index 0, so 3 history rows and 2 today rows end up as h1, h2,
                                // h3, t1, t2.
                                QuoteDataList returnList = new QuoteDataList();
                                returnList.data = new ArrayList<>();
                                //today line data
                                if (ChartHelper.listNotEmpty(todayList)) {
                                    returnList.data.addAll(todayList.data);
                                }
                                // todayList.info is taken even when today's data is empty; history
                                // info is used only when that is null.
                                returnList.info = todayList.info;

                                //history line data goes in front
                                if (ChartHelper.listNotEmpty(historyList)) {
                                    returnList.data.addAll(0, historyList.data);
                                }

                                if (returnList.info == null) {
                                    returnList.info = historyList.info;
                                }

                                return returnList;
                            })
                    .doOnNext(needNotify -> {
                        //没有数据时，用最新的有效报价补一条
                        if (ChartHelper.listEmpty(needNotify) && queryType == QueryType.NORMAL) {
                            // Runs after the merge, so the fill-in happens only when both sources
                            // gave no rows; the quote is kept when both high and low are nonzero.
                            QuoteData avgQuote = QuoteDataProviderFactory.getDataProvider(symbol, LineType.avg).getLastQuoteDataWithQuotePrice();
                            if (avgQuote != null && avgQuote.high != 0 && avgQuote.low != 0) {
                                needNotify.data.add(avgQuote);
                            }
                        }

                        if (!ChartHelper.listEmpty(needNotify)) {
                            // Sorting after the merge and fill-in orders the combined history and
                            // today rows as one list.
                            ChartHelper.sort(needNotify);
                        }
                    });
                break;

            case HISTORY:
                // History endpoint alone, with false as the filter flag, followed by the same
                // fill-in and sort steps as NORMAL.
                chain = chartDataApi.getHistoryLineQuotes(historyParameter)
                        .doOnNext(needNotify -> ChartHelper.filterNullTimeData(TAG, queryType, needNotify, false))
                        .doOnNext(needNotify -> {
                            //没有数据时，用最新的有效报价补一条
                            if (ChartHelper.listEmpty(needNotify) && queryType == QueryType.NORMAL) {
                                QuoteData avgQuote = QuoteDataProviderFactory.getDataProvider(symbol, LineType.avg).getLastQuoteDataWithQuotePrice();
                                if (avgQuote != null && avgQuote.high != 0 && avgQuote.low != 0) {
                                    needNotify.data.add(avgQuote);
                                }
                            }

                            if (!ChartHelper.listEmpty(needNotify)) {
                                ChartHelper.sort(needNotify);
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.computation());
                break;

            case FUTURE:
                // Today endpoint alone, with true as the filter flag, followed by the same fill-in
                // and sort steps as NORMAL.
                chain = chartDataApi.getTodayLineQuotes(todayParameter)
                        .doOnNext(needNotify -> ChartHelper.filterNullTimeData(TAG, queryType, needNotify, true))
                        .doOnNext(needNotify -> {
                            //没有数据时，用最新的有效报价补一条
                            if (ChartHelper.listEmpty(needNotify) && queryType == QueryType.NORMAL) {
                                QuoteData avgQuote = QuoteDataProviderFactory.getDataProvider(symbol, LineType.avg).getLastQuoteDataWithQuotePrice();
                                if (avgQuote != null && avgQuote.high != 0 && avgQuote.low != 0) {
                                    needNotify.data.add(avgQuote);
                                }
                            }

                            if (!ChartHelper.listEmpty(needNotify)) {
                                ChartHelper.sort(needNotify);
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.computation());
                break;

            default:
                break;
        }

        return chain;
    }
}
