/*
 * Loads minute lines and day bars through HKUSKLineService, choosing one of two endpoint families
 * by CategoryInfo.type. Type 1 goes to the first family with the code as is; every other type goes
 * to the second, with "." put in front of the code. Each loader unwraps the Result: on success it
 * emits the response data, and on failure it emits a new empty list instead of an error.
 */
package com.nortevio.stock.chart.service;

import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.model.Result;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class KLineService {

    public static Observable<List<QuoteData>> loadAvg(CategoryInfo categoryInfo) {
        // Only type 1 picks the first family; 0, 2 or any other value falls through to the second.
        return categoryInfo.type == 1 ? loadGgAvg(categoryInfo.getCode()) : loadMgAvg(categoryInfo.getCode());
    }

    private static Observable<List<QuoteData>> loadGgAvg(String stock) {
        return ServiceFactory.hkusKLineService().getGGAvg(stock).map(new Func1<Result<List<QuoteData>>, List<QuoteData>>() {
            @Override
            public List<QuoteData> call(Result<List<QuoteData>> quoteDataListResult) {
                // A failed Result becomes an empty list rather than an error, so subscribers
                // cannot tell a failure from a day with no points. On success the data field is
                // passed on as is.
                return quoteDataListResult.isSuccess() ? quoteDataListResult.data : new ArrayList<>();
            }
        });
    }

    private static Observable<List<QuoteData>> loadMgAvg(String symbol) {
        // The symbol is prefixed with ".", so code "ABC" is sent as ".ABC", and day is fixed at 1.
        return ServiceFactory.hkusKLineService().getMGAvg("." + symbol, 1).map(new Func1<Result<List<QuoteData>>, List<QuoteData>>() {
            @Override
            public List<QuoteData> call(Result<List<QuoteData>> quoteDataListResult) {
                return quoteDataListResult.isSuccess() ? quoteDataListResult.data : new ArrayList<>();
            }
        });
    }

    /**
     * With no limit, the overloads below pass null, so the request carries no limit parameter.
     */
    public static Observable<List<QuoteData>> loadDayKline(String date, CategoryInfo categoryInfo) {
        return categoryInfo.type == 1 ? loadGgDayKline(date, categoryInfo.getCode()) : loadMgDayKline(date, categoryInfo.getCode());
    }

    public static Observable<List<QuoteData>> loadDayKline(String date, CategoryInfo categoryInfo, int limit) {
        return categoryInfo.type == 1 ? loadGgDayKline(date, categoryInfo.getCode(), limit) : loadMgDayKline(date, categoryInfo.getCode(), limit);
    }

    private static Observable<List<QuoteData>> loadGgDayKline(String date, String stock) {
        return ServiceFactory.hkusKLineService().getGGDKLineBFQ(date, stock, null).map(new Func1<Result<List<QuoteData>>, List<QuoteData>>() {
            @Override
            public List<QuoteData> call(Result<List<QuoteData>> quoteDataListResult) {
                return quoteDataListResult.isSuccess() ? quoteDataListResult.data : new ArrayList<>();
            }
        });
    }

    private static Observable<List<QuoteData>> loadGgDayKline(String date, String stock, int limit) {
        // The int limit is boxed to Integer here and always sent.
        return ServiceFactory.hkusKLineService().getGGDKLineBFQ(date, stock, limit).map(new Func1<Result<List<QuoteData>>, List<QuoteData>>() {
            @Override
            public List<QuoteData> call(Result<List<QuoteData>> quoteDataListResult) {
                return quoteDataListResult.isSuccess() ? quoteDataListResult.data : new ArrayList<>();
            }
        });
    }

    private static Observable<List<QuoteData>> loadMgDayKline(String date, String stock) {
        // The "." prefix is added here, as in loadMgAvg, so callers pass the bare code.
        return ServiceFactory.hkusKLineService().getMGDKLineBFQ(date, "." + stock, null).map(new Func1<Result<List<QuoteData>>, List<QuoteData>>() {
            @Override
            public List<QuoteData> call(Result<List<QuoteData>> quoteDataListResult) {
                return quoteDataListResult.isSuccess() ? quoteDataListResult.data : new ArrayList<>();
            }
        });
    }

    private static Observable<List<QuoteData>> loadMgDayKline(String date, String stock, int limit) {
        return ServiceFactory.hkusKLineService().getMGDKLineBFQ(date, "." + stock, limit).map(new Func1<Result<List<QuoteData>>, List<QuoteData>>() {
            @Override
            public List<QuoteData> call(Result<List<QuoteData>> quoteDataListResult) {
                return quoteDataListResult.isSuccess() ? quoteDataListResult.data : new ArrayList<>();
            }
        });
    }
}
