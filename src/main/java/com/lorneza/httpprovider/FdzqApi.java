/*
 * Declares GET calls to the HQ_FDZQ service whose replies are protobuf Service messages, decoded
 * by the ProtoConverterFactory that RetrofitFactory2 adds first.
 */
package com.lorneza.httpprovider;

import com.lorneza.app.stock.protobuf.quote.Service;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface FdzqApi {

    @GET("v1/http?servicetype=KLINE")
    Observable<Service.ResponseKline> getKlineDatas(
            @Query("market") String market,
            @Query("inst") String inst,
            @Query("period") String period,
            @Query("starttime") long starttime,
            @Query("endtime") long endtime,
            @Query("limit") String limit);

    /**
     * limit=-5 is fixed in the path, so unlike getKlineDatas the caller cannot set it; the query
     * fields are appended after it.
     */
    @GET("v1/http?servicetype=MIN&limit=-5")
    Observable<Service.ResponseMin> getMulDayTimeDatas(
            @Query("market") String market,
            @Query("inst") String inst,
            @Query("starttime") long starttime,
            @Query("endtime") long endtime);
}
