/*
 * Declares quote calls whose paths sit under api/1/stock/quote. There are form-encoded POSTs
 * passing either token or market and code fields, and a GET for plate data paged by num and page,
 * with the ranking type fixed in its URL. Every reply is wrapped in FdResult. Because
 * getTradeUnit's path starts with a slash, Retrofit resolves it from the host root.
 */
package com.lorneza.httpprovider;

import com.lorneza.data.HKMarketPlate;
import com.lorneza.data.XlggQuoteUnit;
import com.lorneza.data.result.FdResult;
import com.lorneza.data.result.MarketHomeResult;
import com.lorneza.data.result.StockInfoResult;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 行情api
 */
public interface XlggQuoteApi {

    //行情首页
    @FormUrlEncoded
    @POST("api/1/stock/quote/market/home/proxy")
    Observable<FdResult<MarketHomeResult>> getMarketHome(@Field("token") String token, @Field("exchange") String exchange);

    /**
     * 获取港股板块排行榜数据
     *
     * @param num  每页多少条板块数据
     * @param page 第几页
     * @return 板块数据列表
     */
    @GET("api/1/stock/quote/finance/multi/plate?type=hk_plate_rise")
    Observable<FdResult<List<HKMarketPlate>>> getHKMarketPlates(@Query("num") int num, @Query("page") int page);

    /**
     * Sends the same fields as FdzqQuoteApi.getStockInfos, but to a proxy path.
     */
    @FormUrlEncoded
    @POST("api/1/stock/quote/get/info/proxy")
    Observable<FdResult<StockInfoResult>> getStockInfos(@Field("token") String token, @Field("symbol") String symbol);

    /**
     * 获取交易单位
     *
     * @param market MARKET_HK
     * @param code   000001
     * @return 单位 100;
     */
    @FormUrlEncoded
    @POST("/api/1/stock/quote/trade/ext")
    Observable<FdResult<XlggQuoteUnit>> getTradeUnit(@Field("market") String market, @Field("code") String code);
}
