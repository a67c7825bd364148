/*
 * Declares the FDZQ_QUOTE calls: form-encoded POSTs for the market home page, a stock's detail and
 * its company info, each passing a token field, and one GET for a selection list keyed by an int
 * type. Every reply is wrapped in FdResult. The GET path's leading slash makes Retrofit resolve it
 * from the host root, not under the base URL's path.
 */
package com.lorneza.httpprovider;

import com.sina.lcs.lcs_quote_service.fd.Stock;
import com.sina.lcs.lcs_quote_service.fd.StockDetail;
import com.sina.lcs.lcs_quote_service.model.FdResult;
import com.lorneza.data.result.JXResult;
import com.sina.lcs.lcs_quote_service.model.MarketHomeResult;
import com.sina.lcs.lcs_quote_service.model.StockInfoResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 行情api
 */
public interface FdzqQuoteApi {

    //行情首页
    @FormUrlEncoded
    @POST("quotes/market/home")
    Observable<FdResult<MarketHomeResult>> getMarketHome(@Field("token") String token, @Field("exchange") String exchange);

    /**
     * Unlike getStockInfos, this call also sends exchange alongside token and symbol.
     */
    @FormUrlEncoded
    @POST("quotes/stock/detail")
    Observable<FdResult<StockDetail>> getStockDetail(@Field("token") String token, @Field("symbol") String symbol, @Field("exchange") String exchange);

    /**
     * 获取股票公司基本信息
     */
    @FormUrlEncoded
    @POST("quotes/stock/get_info")
    Observable<FdResult<StockInfoResult>> getStockInfos(@Field("token") String token, @Field("symbol") String symbol);

    /**
     * 获取JS列表
     */
    @GET("/quotes/select/lists")
    Observable<FdResult<JXResult<Stock>>> getJSelectList(@Query("type") int type);
}
