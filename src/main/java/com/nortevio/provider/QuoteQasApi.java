/*
 * Declares the quote authorization login on one POST path in two forms taking a raw RequestBody:
 * an RxJava 2 Observable for async use and a Retrofit Call for blocking execute().
 */
package com.nortevio.provider;

import com.nortevio.stock.chart.model.Result;
import com.nortevio.data.quote.QuoteAuthData;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 行情 授权统一使用qas的接口
 */
public interface QuoteQasApi {

    @POST("/api/v30/login")
    Observable<Result<QuoteAuthData>> login(@Body RequestBody body);

    @POST("/api/v30/login")
    Call<Result<QuoteAuthData>> syncLogin(@Body RequestBody body);
}
