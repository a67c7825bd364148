/*
 * Declares JSON POST calls to the HQ_CAIXUN99 service that ApiFactory builds. Three calls return
 * multi-day time-share, historical or today's K-line data as a CxResult list of FdzqQuotation, and
 * one returns a fund-flow snapshot wrapped in Result. Map, KlineRequest and Object bodies are
 * written by the Gson converter that RetrofitFactory2 registers.
 */
package com.lorneza.httpprovider;

import com.jalroto.javabean.Result;
import com.jalroto.javabean.entity.TradeFunds;
import com.lorneza.data.FdzqQuotation;
import com.lorneza.data.result.CxResult;
import com.lorneza.httpprovider.request.KlineRequest;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * The leading slash in the snapshot path makes Retrofit resolve it from the host root instead of
 * under any base URL path.
 */
public interface CaiXun99Api {
    /**
     * 获取多日分时数据
     */
    @POST("hishq/queryHisNDayKline")
    Observable<CxResult<List<FdzqQuotation>>> getMulDayTimeDatas(@Body Map<String, Object> index);

    /**
     * 获取历史K线数据
     */
    @POST("hishq/queryHisKline")
    Observable<CxResult<List<FdzqQuotation>>> getKlineDatas(@Body KlineRequest klineRequest);

    /**
     * 获取今日分时K线
     */
    @POST("curhq/QueryStockTodayKline")
    Observable<CxResult<List<FdzqQuotation>>> getTodayKlineDatas(@Body Map<String, Object> index);

    /**
     * 资金流向详情 (the request of the chart module's ChartDataApi, same path)
     */
    @POST("/curhq/QueryStockSnapData/")
    Observable<Result<TradeFunds>> queryTradeFundsDetail(@Body Object body);
}
