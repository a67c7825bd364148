/*
 * Declares one Retrofit endpoint that fetches up to 50 trade records for a symbol, filtered by
 * minValue and maxValue, which are sent as strings.
 */
package com.nortevio.stock.chart.service;

import com.nortevio.stock.chart.model.Result;
import com.nortevio.stock.chart.model.TradeDetailResult;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface StockDetailService {


    @GET("transaction?limit=50")
    Observable<Result<TradeDetailResult>> getTradeDetails(@Query("symbol") String symbol, @Query("minValue") String minValue, @Query("maxValue") String maxValue);
}
