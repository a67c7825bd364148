/*
 * Declares Retrofit GET endpoints for bar data over three periods, month, week and day, each
 * combined with two finance variants. Every path fixes its finance value in the URL and adds date,
 * limit and stock as query parameters. One more day endpoint returns untyped string maps. The base
 * URL comes from ServiceUrls through ServiceFactory.
 */
package com.nortevio.stock.chart.service;

import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.model.Result;

import java.util.HashMap;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface HSKLineService {

    /**
     * limit is a primitive int in every method here, so it is always sent; there is no way to
     * leave it out as the boxed limits in HKUSKLineService allow.
     */
    @GET("month/no/finance?finance=MONTH_NO_FINANCE")
    Observable<Result<List<QuoteData>>> getBFQMouthKline(@Query("date") String date, @Query("limit") int limit,
                                                         @Query("stock") String symbol);

    @GET("week/no/finance?finance=WEEK_NO_FINANCE")
    Observable<Result<List<QuoteData>>> getBFQWeekKline(@Query("date") String date, @Query("limit") int limit,
                                                         @Query("stock") String symbol);

    @GET("day/no/finance?finance=DAY_NO_FINANCE")
    Observable<Result<List<QuoteData>>> getBFQDayKline(@Query("date") String date, @Query("limit") int limit, @Query("stock") String symbol);

    /**
     * These three mirror the three methods above; only the path and its fixed finance query value
     * differ.
     */
    @GET("month/post/finance?finance=MONTH_POST_FINANCE")
    Observable<Result<List<QuoteData>>> getHFQMouthKline(@Query("date") String date, @Query("limit") int limit,
                                                         @Query("stock") String symbol);

    @GET("week/post/finance?finance=WEEK_POST_FINANCE")
    Observable<Result<List<QuoteData>>> getHFQWeekKline(@Query("date") String date, @Query("limit") int limit,
                                                         @Query("stock") String symbol);

    @GET("day/post/finance?finance=DAY_POST_FINANCE")
    Observable<Result<List<QuoteData>>> getHFQDayKline(@Query("date") String date, @Query("limit") int limit, @Query("stock") String symbol);


    /**
     * Unlike the others, this endpoint returns each row as a map of string keys to string values,
     * not as QuoteData.
     */
    @GET("day/bs/finance?finance=DAY_BS_FINANCE")
    Observable<Result<List<HashMap<String, String>>>> getIndevidualBs(@Query("date") String date, @Query("limit") int limit, @Query("stock") String symbol);
}
