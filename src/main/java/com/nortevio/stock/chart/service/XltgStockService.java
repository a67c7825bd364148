/*
 * Declares one Retrofit endpoint for quote bars by symbol, scale and data length, with the ma
 * query value fixed in the URL.
 */
package com.nortevio.stock.chart.service;

import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.model.Result;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface XltgStockService {

    @GET("fetch/sina/fiance?ma=no")
    Observable<Result<List<QuoteData>>> getMkLineQuotes(@Query("symbol") String sinaStockId, @Query("scale") int scale, @Query("datalen") int datalen);

}
