/*
 * Declares one Retrofit endpoint that fetches amount records for a stock id, wrapped in
 * SinaResult.
 */
package com.nortevio.stock.chart.service;

import com.nortevio.stock.chart.model.Amount;
import com.nortevio.stock.chart.model.SinaResult;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface SinaStockService {

    @GET("stock/api/openapi.php/StockService.getAmountBySymbol")
    Observable<SinaResult<List<Amount>>> getAmountBySymbol(@Query("symbol") String sinaStockId);
}
