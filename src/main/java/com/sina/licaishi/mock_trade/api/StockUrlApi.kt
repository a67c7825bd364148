/*
 * Declares the Retrofit GET endpoints for the mock trading account: opening an account, account
 * data, quotes, paged transaction and order lists, submitting and cancelling orders, and honor
 * medals. Each call returns an RxJava Observable. Most replies are decoded into DataWrapper, while
 * the quote and order-submit calls hand back a raw ResponseBody for the caller to parse. Each
 * method also takes a params map whose entries Retrofit adds to the query string.
 */
package com.sina.licaishi.mock_trade.api

import com.sina.licaishi.mock_trade.model.MAccountData
import com.sina.licaishi.mock_trade.model.MDelegateStockModel
import com.sina.licaishi.mock_trade.model.MInitTradeAccount
import com.sina.licaishi.mock_trade.model.MMedalWallModel
import com.sina.licaishi.mock_trade.model.MMedalsModel
import com.pelrezo.framework.network.DataWrapper
import com.pelrezo.framework.network.PageDataWrapper

import io.reactivex.Observable

import java.util.ArrayList

import okhttp3.ResponseBody

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface StockUrlApi {
    @GET("initTradeAccount")
    fun queryGetTrade(@QueryMap params: MutableMap<String, String>): Observable<DataWrapper<MInitTradeAccount>>

    /**
     * account_id is sent as its own query key, and the keys in params are added beside it; the
     * relative path is resolved against the Retrofit base URL.
     */
    @GET("myAccount")
    fun queryAccountData(@Query("account_id") accountId: String,
                         @QueryMap params: MutableMap<String, String>): Observable<DataWrapper<MAccountData>>


    // 行情
    @GET
    fun queryQuotes(@Url url: String): Observable<ResponseBody>


    @GET
    fun getHqInfo(@Url url: String): Observable<ResponseBody>

    /**
     * st and et bound the listing, and page with num picks one slice. The reply nests the list
     * inside PageDataWrapper inside DataWrapper.
     */
    @GET("tradeTransactionList")
    fun gettradeTransactionList(@Query("account_id") accountId: String,
                                @Query("st") st: String,
                                @Query("et") et: String,
                                @Query("page") page: String,
                                @Query("num") num: String,
                                @QueryMap params: MutableMap<String, String>): Observable<DataWrapper<PageDataWrapper<ArrayList<MDelegateStockModel>>>>

    @GET("tradeOrderList")
    fun getTradeOrderList(@Query("account_id") accountId: String,
                          @Query("is_curr") isCurr: String,
                          @Query("st") st: String,
                          @Query("et") et: String,
                          @Query("page") page: String,
                          @Query("num") num: String,
                          @QueryMap params: MutableMap<String, String>): Observable<DataWrapper<PageDataWrapper<ArrayList<MDelegateStockModel>>>>

    /**
     * The order is placed with a GET whose fields all travel in the query string, and the reply
     * comes back unparsed.
     */
    @GET("submitTradeOrder")
    fun submitOrder(@Query("account_id") accountId: String,
                    @Query("type") type: String,
                    @Query("order_amount") order_amount: String,
                    @Query("symbol") symbol: String,
                    @Query("order_price") order_price: String,
                    @QueryMap params: MutableMap<String, String>): Observable<ResponseBody>

    @GET("cancelTradeOrder")
    fun cancelOrder(@Query("account_id") accountId: String,
                    @Query("order_id") orderId: String,
                    @QueryMap params: MutableMap<String, String>): Observable<DataWrapper<Any>>

    // 模拟交易-我的勋章
    @GET("myHonor")
    fun queryTradeMedal(@Query("account_id") device_id: String, @QueryMap params: MutableMap<String, String>): Observable<DataWrapper<MMedalsModel>>

    /**
     * The argument named device_id is sent as account_id, the same key the other account calls
     * use.
     */
    @GET("myHonorWall")
    fun queryTradeMedalWall(@Query("account_id") device_id: String, @QueryMap params: MutableMap<String, String>): Observable<DataWrapper<List<MMedalWallModel>>>
}
