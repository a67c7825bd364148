/*
 * Loads minute-spaced K-lines from a remote stock service, with bars minutesOfAdjacentData apart,
 * and wraps them for the chart controller. NORMAL requests 1000 bars. FUTURE requests only enough
 * bars to cover the time since the controller's last cached bar and prepares them against the
 * stored quotes. In both cases the last bar gets its quotePrice flag set, and a null result
 * becomes the controller's empty list.
 */
package com.nortevio.stock.chart.provider;

import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.chart.model.QueryType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.model.QuoteDataList;
import com.nortevio.stock.chart.model.Result;
import com.nortevio.stock.chart.service.ServiceFactory;
import com.nortevio.stock.chart.util.ChartUtils;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Minutes;

import rx.Observable;
import rx.functions.Func1;

public class MkLineProvider {
    private ChartController controller;

    public MkLineProvider(ChartController controller) {
        this.controller = controller;
    }

    protected Observable<QuoteDataList> fetchMkLine(final CategoryInfo category, final LineType lineType, final QueryType queryType) {
        Observable<Result<List<QuoteData>>> observable = null;
        if (queryType == QueryType.NORMAL) {
            observable = ServiceFactory.xltgStockService().getMkLineQuotes(category.id,
                    lineType.minutesOfAdjacentData, 1000).map(new Func1<Result<List<QuoteData>>, Result<List<QuoteData>>>() {
                @Override
                public Result<List<QuoteData>> call(Result<List<QuoteData>> listResult) {
                    if (listResult != null && listResult.data != null && !listResult.data.isEmpty()) {
                        ChartUtils.prepareQuotes(listResult.data, null, QueryType.NORMAL);
                    }
                    return listResult;
                }
            });
        } else if (queryType == QueryType.FUTURE) {
            DateTime lastCached = controller.getLastTradeTime(lineType, FQType.BFQ);

            // Bars needed are the whole minutes since the last cached bar divided by the bar
            // spacing, plus one, with a floor of 1. Example: 37 minutes with 5-minute bars gives 7
            // + 1 = 8.
            int size = Minutes.minutesBetween(lastCached, controller.getCurrentTime()).getMinutes() / lineType.minutesOfAdjacentData + 1;
            size = Math.max(size, 1);
            observable = ServiceFactory.xltgStockService().getMkLineQuotes(category.id,
                    lineType.minutesOfAdjacentData, size).map(new Func1<Result<List<QuoteData>>, Result<List<QuoteData>>>() {

                @Override
                public Result<List<QuoteData>> call(Result<List<QuoteData>> listResult) {
                    if (listResult != null && listResult.data != null && !listResult.data.isEmpty()) {
                        // Passes the controller's stored BFQ quotes so the new bars are prepared
                        // in FUTURE mode against them.
                        ChartUtils.prepareQuotes(listResult.data, controller.getQuotes(lineType, FQType.BFQ), QueryType.FUTURE);
                    }
                    return listResult;
                }
            });
        }

        Observable<QuoteDataList> observable1;
        if (observable != null) {
            observable1 = observable.map(new Func1<Result<List<QuoteData>>, QuoteDataList>() {
                @Override
                public QuoteDataList call(Result<List<QuoteData>> listResult) {
                    // A null result or null data maps to the controller's empty list; an empty
                    // list is wrapped as is.
                    if (listResult == null || listResult.data == null) {
                        return controller.emptyQuoteDataList();
                    }
                    if (listResult.data.size() > 0) {
                        listResult.data.get(listResult.data.size() - 1).quotePrice = true;
                    }

                    return controller.toQuoteDataList(listResult.data);
                }
            });
        } else {
            // A query type other than NORMAL or FUTURE gets the empty list without a request.
            observable1 = Observable.just(controller.emptyQuoteDataList());
        }

        return observable1;
    }
}
