/*
 * Declares Retrofit endpoints on the proxy service for day and month bars, real-time data and
 * adjustment history. Most methods put the stock id into the marketCode path segment; the
 * accumulate/bscompany endpoints send it as the symbol query parameter instead.
 */
package com.nortevio.stock.chart.service;

import com.nortevio.stock.chart.model.QuoteData;

import java.util.HashMap;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface SinaProxyService {

    /**
     * 日K线
     */
    @GET("build/finance.galvevio.com.cn/realstock/company/{marketCode}/hisdata/klc_kl.js?offset=0")
    Observable<List<QuoteData>> fixDayKlineDatas(@Path("marketCode") String sinaStockId, @Query("duration") int duration);

    /**
     * duration is fixed at 400 in the URL and only offset varies; getMonthKlineDatas below differs
     * only in its duration of 1200.
     */
    @GET("accumulate/bscompany?duration=400")
    Observable<List<QuoteData>> getDayKlineDatas(@Query("symbol") String symbol, @Query("offset") int offset);

    @GET("accumulate/bscompany?duration=1200")
    Observable<List<QuoteData>> getMonthKlineDatas(@Query("symbol") String symbol, @Query("offset") int offset);

    /**
     * This is the reverse of getDayKlineDatas: offset is fixed at 0 and the caller picks duration.
     */
    @GET("accumulate/bscompany?offset=0")
    Observable<List<QuoteData>> fixDayKlineBsDatas(@Query("symbol") String sinaStockId, @Query("duration") int duration);

    /**
     * Neither duration nor offset is sent, so the service's own defaults apply.
     */
    @GET("accumulate/bscompany")
    Observable<List<QuoteData>> getAllDayKlineBsDatas(@Query("symbol") String sinaStockId);

    @GET("build/finance.galvevio.com.cn/realstock/company/{marketCode}/hisdata/klc_kl.js")
    Observable<List<QuoteData>> getAllDayKlineDatas(@Path("marketCode") String sinaStockId);

    /**
     * BillService.getIndividualBs calls this with "list=dkfz_" prepended to the id and wraps it so
     * that a 404 becomes null. Rows come back as untyped maps.
     */
    @GET("decode/hq.sinajs.cn/{marketCode}")
    Observable<List<HashMap>> getRealTimeBs(@Path("marketCode") String sinaStockId);

    /**
     * 除权除息历史数据
     */
    @GET("proxy/finance.galvevio.com.cn/realstock/newcompany/{marketCode}/phfq.js")
    Observable<List<HashMap>> getAllHFQDatas(@Path("marketCode") String sinaStockId);

    /**
     * 除权除息
     */
    @GET("accumulate/finance.galvevio.com.cn/realstock/newcompany/{marketCode}/phfq.js?offset=0")
    Observable<List<HashMap>> fixHFQDatas(@Path("marketCode") String sinaStockId, @Query("duration") int duration);

}
