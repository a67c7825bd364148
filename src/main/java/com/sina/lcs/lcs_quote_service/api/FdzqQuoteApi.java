package com.sina.lcs.lcs_quote_service.api;

import com.sina.lcs.lcs_quote_service.fd.Stock;
import com.sina.lcs.lcs_quote_service.fd.StockDetail;
import com.sina.lcs.lcs_quote_service.model.FdResult;
import com.sina.lcs.lcs_quote_service.model.JXResult;
import com.sina.lcs.lcs_quote_service.model.MarketHomeResult;
import com.sina.lcs.lcs_quote_service.model.StockInfoResult;

import java.util.HashMap;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Quote requests of the fdzq stock domain.
 */
public interface FdzqQuoteApi {

    /**
     * A stock's basic info (name, market, exchange); the raw JSON object comes back as a map, under
     * data.list keyed by the upper-case symbol (a raw map: Retrofit takes no wildcard here).
     */
    @GET("quotes/stock/get_info")
    Observable<HashMap> getSimpleInfoFromFd(@Query("symbol") String symbol);

    /**
     * A stock's detail.
     */
    @FormUrlEncoded
    @POST("quotes/stock/detail")
    Observable<FdResult<StockDetail>> getStockDetail(@Field("token") String token, @Field("symbol") String symbol, @Field("exchange") String exchange);

    /**
     * The quote home of an exchange (HK or US): its groups and indexes.
     */
    @FormUrlEncoded
    @POST("quotes/market/home")
    Observable<FdResult<MarketHomeResult>> getMarketHome(@Field("token") String token, @Field("exchange") String exchange);

    /**
     * Basic info of stocks, symbols as "SYMBOL.EXCHANGE" comma-separated.
     */
    @FormUrlEncoded
    @POST("quotes/stock/get_info")
    Observable<FdResult<StockInfoResult>> getStockInfos(@Field("token") String token, @Field("symbol") String symbol);

    /**
     * The self-selected stocks of a market (type: the market's {@code MarketType.type}). An rx 1
     * Observable, as its caller takes it and as the Retrofit that ApiFactory builds adapts.
     */
    @GET("/quotes/select/lists")
    rx.Observable<FdResult<JXResult<Stock>>> getJSelectList(@Query("type") int type);
}
