/*
 * Builds the network request for candle data by overriding getRequestObservable from the inherited
 * K-line data center. The isAStock flag picks one of two history endpoints. Both drop rows with no
 * time, but only the second also fills an empty NORMAL result and sorts it. Requests subscribe on
 * the io scheduler and later steps observe on computation, while preChain gives subclasses a last
 * hook.
 */
package com.nortevio.chart.dataCenter;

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

import org.joda.time.DateTime;

/**
 * classification:用于处理日线周线的数据中心
 */
public class DkQuoteDataCenter extends KlineQuoteDataCenter {
    private static final int RE_QRY_TYPE = 0;       //复权数据
    private static final int BE_QRY_TYPE = 1;       //不复权数据
    /**
     * 60 * 1000 = 60000; the constructor writes it over the inherited intervalOfQuotePrice after
     * super has run.
     */
    private static final int INTERVAL_OF_QUOTE_PRICE = 60 * 1000;

    public DkQuoteDataCenter(String symbol, LineType lineType) {
        super(symbol, lineType);
        intervalOfQuotePrice = INTERVAL_OF_QUOTE_PRICE;
    }

    @Override
    protected Observable<QuoteDataList> getRequestObservable(final QueryType queryType, DateTime currentTradeDate) {
        long queryTime = lineType.getLongQueryTime(currentTradeDate);
        Observable<QuoteDataList> chain;
        if (isAStock) {
            // Same inputs as the other branch plus a trailing -1: query time from lineType,
            // minutesOfAdjacentData, 300, 0 and queryType.value.
            Parameter parameter = PostParamBuilder.
                    buildHistoryDataRequestReBody(symbol, lineType.minutesOfAdjacentData, 300, queryTime,  0, queryType.value, -1);
            chain = getQuoteService().getHistoryLinesRehabilitation(parameter)
                    .doOnNext(needNotify -> ChartHelper.filterNullTimeData(TAG, queryType, needNotify))
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation());
        } else {
            Parameter parameter = PostParamBuilder.buildHistoryDataRequestBody(symbol, lineType.minutesOfAdjacentData, 300, queryTime, 0, queryType.value);
            chain = getQuoteService().getHistoryLineQuotes(parameter)
                    .doOnNext(needNotify -> ChartHelper.filterNullTimeData(TAG, queryType, needNotify))
                    .doOnNext(needNotify -> {
                        //没有数据时，用最新的有效报价补一条
                        if (ChartHelper.listEmpty(needNotify) && queryType == QueryType.NORMAL) {
                            // Only for NORMAL queries: the latest quote from this symbol's avg
                            // line provider is added when both high and low are nonzero, so
                            // otherwise the reply stays empty.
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
        }
        // preChain is attached after observeOn, so subclass steps run on the computation scheduler
        // and see the already filtered list.
        return preChain(chain, queryType, currentTradeDate);
    }

    /**
     * 供子类在请求链上追加处理，默认原样返回
     */
    protected Observable<QuoteDataList> preChain(Observable<QuoteDataList> observable, QueryType queryType, DateTime currentTradeDate) {
        return observable;
    }
}
