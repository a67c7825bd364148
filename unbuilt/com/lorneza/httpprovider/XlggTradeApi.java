/*
 * Declares the trading calls, each a form-encoded POST whose path starts with a slash, so Retrofit
 * resolves it from the host root rather than under any path in the base URL. Every call sends a
 * loginToken field, even where the Java parameter is named token. getTradeToken alone takes the
 * trade password. portfolio, portfolioSymbol, todayOrder, tradeAddOrder, cancelrder, cashIo and
 * ipoAdd also send a tradeToken, while the account, order-detail, fund and IPO queries do not.
 * portfolioSymbol and getTradeFund post to the same /api/1/order/query path with different fields
 * and read the reply as different result types.
 */
package com.lorneza.httpprovider;

import com.lorneza.data.XlggTradeFund;
import com.lorneza.data.XlggTradeFundData;
import com.lorneza.data.XlggTradeFundInfo;
import com.lorneza.data.XlggTradeIPO;
import com.lorneza.data.XlggTradeIPOCertificationRecord;
import com.lorneza.data.XlggTradeOrderDetail;
import com.lorneza.data.XlggTradeOrderInfo;
import com.lorneza.data.XlggTradeOrderQueryList;
import com.lorneza.data.XlggTradePortFolioSymbol;
import com.lorneza.data.XlggTradePortfolio;
import com.lorneza.data.XlggTradeTradeToken;
import com.lorneza.data.XlggTradeUser;
import com.lorneza.data.result.XlggTradeResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 交易平台api
 */
public interface XlggTradeApi {

    //获取交易token
    @POST("/api/1/account/getTradeToken")
    @FormUrlEncoded
    Observable<XlggTradeResult<XlggTradeTradeToken>> getTradeToken(@Field("loginToken") String loginToken, @Field("password") String tradePassword);


    //获取持仓数据
    @POST("/api/1/order/portfolio")
    @FormUrlEncoded
    Observable<XlggTradeResult<XlggTradePortfolio>> portfolio(@Field("loginToken") String loginToken, @Field("tradeToken") String tradeToken);

    //根据股票代码获取股票详情
    @FormUrlEncoded
    @POST("/api/1/order/query")
    Observable<XlggTradeResult<XlggTradePortFolioSymbol>> portfolioSymbol(@Field("loginToken") String loginToken, @Field("tradeToken") String tradeToken, @Field("stockCode") String stockCode, @Field("exchange") String exchange);

    //获取用户信息
    @FormUrlEncoded
    @POST("/api/1/account/info")
    Observable<XlggTradeResult<XlggTradeUser>> getTradeUserinfo(@Field("loginToken") String token);

    //获取当日委托列表
    @FormUrlEncoded
    @POST("/api/1/order/today/list")
    Observable<XlggTradeResult<XlggTradeOrderQueryList>> todayOrder(@Field("loginToken") String logintoken, @Field("tradeToken") String token, @Field("state") String state
    );

    //委托下单
    @FormUrlEncoded
    @POST("/api/1/order/add")
    Observable<XlggTradeResult<XlggTradeOrderInfo>> tradeAddOrder(@Field("loginToken") String loginToken,
                                                           @Field("tradeToken") String tradeToken,
                                                           @Field("exchange") String exchange,
                                                           @Field("direction") int direction,
                                                           @Field("stockCode") String stockCode,
                                                           @Field("type") String type, @Field("price") String entrustPrice,
                                                           @Field("volume") String entrustNum);

    //撤销委托
    @FormUrlEncoded
    @POST("/api/1/order/cancel")
    Observable<XlggTradeResult> cancelrder(@Field("loginToken") String loginToken, @Field("tradeToken") String token, @Field("orderNo") String orderNo);

    /**
     * 转账接口
     */
    @FormUrlEncoded
    @POST("/api/1/account/cash/io")
    Observable<XlggTradeResult<XlggTradeFund<XlggTradeFundData>>>
    cashIo(@Field("loginToken") String loginToken, @Field("tradeToken") String tradeToken, @Field("beginDate") String beginDate, @Field("type") String type);

    /**
     * 委托详情
     */
    @FormUrlEncoded
    @POST("/api/1/order/detail")
    Observable<XlggTradeResult<XlggTradeOrderDetail>> orderDetail(@Field("loginToken") String loginToken, @Field("orderNo") String orderNo);

    //资金情况
    @POST("/api/1/order/query")
    @FormUrlEncoded
    Observable<XlggTradeResult<XlggTradeFundInfo>> getTradeFund(@Field("loginToken") String token, @Field("stockCode") String stockCode);

    //查询ipo新股申购打新记录
    @POST("/api/1/ipo/orders")
    @FormUrlEncoded
    Observable<XlggTradeResult<XlggTradeIPOCertificationRecord>> ipoDetailNew(@Field("loginToken") String loginToken);

    /**
     * 查询打新额度
     */
    @POST("/api/1/ipo/list")
    @FormUrlEncoded
    Observable<XlggTradeResult<XlggTradeIPO>> ipoList(@Field("loginToken") String loginToken);

    @POST("/api/1/ipo/add")
    @FormUrlEncoded
    Observable<XlggTradeResult> ipoAdd(@Field("loginToken") String loginToken,
                                @Field("tradeToken") String tradeToken,
                                @Field("exchange") String exchange,
                                @Field("stockCode") String stockCode,
                                @Field("volume") int volume,
                                @Field("rate") int rate);
}
