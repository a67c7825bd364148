/*
 * Retrofit endpoint that returns stock info for one symbol as an untyped HashMap parsed by Gson.
 */
package com.sina.lcs.quotationui.net;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface TradeApi {

    @GET("quotes/stock/get_info")
    Observable<HashMap> getSimpleInfoFromFd(@Query("symbol") String symbol);
}
