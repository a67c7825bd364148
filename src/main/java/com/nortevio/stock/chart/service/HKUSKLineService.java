/*
 * Declares the Retrofit GET endpoints used by KLineService for minute lines and day bars, relative
 * to the base URL that ServiceFactory looks up for this interface. Each endpoint wraps its list of
 * QuoteData in Result.
 */
package com.nortevio.stock.chart.service;

import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.model.Result;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface HKUSKLineService {
    @GET("fetch/sina/getSinaGGMinLine")
    Observable<Result<List<QuoteData>>> getGGAvg(@Query("symbol") String symbol);

    @GET("fetch/sina/getSinaMGMinLine")
    Observable<Result<List<QuoteData>>> getMGAvg(@Query("symbol") String symbol, @Query("day") int day);

    /**
     * limit is a boxed Integer, so passing null leaves the query parameter out of the request, as
     * the overloads without a limit in KLineService do.
     */
    @GET("fetch/sina/getSinaGGDayFinance")
    Observable<Result<List<QuoteData>>> getGGDKLineBFQ(@Query("date") String date, @Query("stock") String stock, @Query("limit") Integer limit);

    @GET("fetch/sina/getSinaMGDayFinance")
    Observable<Result<List<QuoteData>>> getMGDKLineBFQ(@Query("date") String date, @Query("symbol") String symbol, @Query("limit") Integer limit);
}
