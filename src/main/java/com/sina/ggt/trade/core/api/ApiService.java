package com.sina.ggt.trade.core.api;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

/**
 * The trade server's API (base url Constants.getServerUrl()). Answers come back as raw JSON text,
 * which RxApiRequest.subscriber parses into the loader's model; the paths are the trade
 * platform's (as com.lorneza.httpprovider.XlggTradeApi names them).
 */
public interface ApiService {

    //获取当日委托列表
    @FormUrlEncoded
    @POST("/api/1/order/today/list")
    Observable<String> todayOrder(@Field("loginToken") String loginToken, @Field("tradeToken") String tradeToken, @Field("state") String state);

    //历史委托列表 (path assumed from the method name)
    @FormUrlEncoded
    @POST("/api/1/order/history/list")
    Observable<String> historyOrder(@Field("loginToken") String loginToken, @Field("tradeToken") String tradeToken,
                                    @Field("beginDate") String beginDate, @Field("endDate") String endDate, @Field("state") String state);

    //获取持仓数据
    @FormUrlEncoded
    @POST("/api/1/order/portfolio")
    Observable<String> portfolio(@Field("loginToken") String loginToken, @Field("tradeToken") String tradeToken);

    //获取用户信息
    @FormUrlEncoded
    @POST("/api/1/account/info")
    Observable<String> getTradeUserinfo(@Field("loginToken") String loginToken);

    //撤销委托
    @FormUrlEncoded
    @POST("/api/1/order/cancel")
    Observable<String> cancelrder(@Field("loginToken") String loginToken, @Field("tradeToken") String tradeToken, @Field("orderNo") String orderNo);

    //委托详情
    @FormUrlEncoded
    @POST("/api/1/order/detail")
    Observable<String> orderDetail(@Field("loginToken") String loginToken, @Field("orderNo") String orderNo);

    //查询ipo新股申购打新记录
    @FormUrlEncoded
    @POST("/api/1/ipo/orders")
    Observable<String> ipoDetailNew(@Field("loginToken") String loginToken);

    //查询打新额度
    @FormUrlEncoded
    @POST("/api/1/ipo/list")
    Observable<String> ipoList(@Field("loginToken") String loginToken);

    //获取交易token
    @FormUrlEncoded
    @POST("/api/1/account/getTradeToken")
    Observable<String> getTradeToken(@Field("loginToken") String loginToken, @Field("password") String tradePassword);

    //升级融资账户 (path assumed from the method name)
    @FormUrlEncoded
    @POST("/api/1/account/finacingUpgrade")
    Observable<String> finacingUpgrade(@Field("loginToken") String loginToken);

    //可提取资金 (path assumed from the method name)
    @FormUrlEncoded
    @POST("/api/1/account/cash/position")
    Observable<String> cashPosition(@Field("loginToken") String loginToken, @Field("tradeToken") String tradeToken);

    //提取资金 (path assumed from the method name)
    @FormUrlEncoded
    @POST("/api/1/account/cash/out")
    Observable<String> cashOut(@Field("loginToken") String loginToken, @Field("tradeToken") String tradeToken,
                               @Field("ccy") String ccy, @Field("receiver") String receiver, @Field("address") String address);

    //入金信息: 收款账户, 币种, 入金方式 (path assumed from the method name)
    @FormUrlEncoded
    @POST("/api/1/account/cash/info")
    Observable<String> cashInfo(@Field("loginToken") String loginToken, @Field("tradeToken") String tradeToken);

    //入金 (path assumed from the method name)
    @FormUrlEncoded
    @POST("/api/1/account/cash/in")
    Observable<String> cashIn(@Field("loginToken") String loginToken, @Field("tradeToken") String tradeToken,
                              @Field("ccy") String ccy, @Field("amount") String amount, @Field("mode") String mode,
                              @Field("bank") String bank, @Field("bank_no") String bankNo, @Field("date") String date,
                              @Field("img") String img, @Field("remark") String remark);

    //快捷入金列表 (path assumed from the method name)
    @FormUrlEncoded
    @POST("/api/1/account/cash/in/list")
    Observable<String> cashInList(@Field("source") String source);

    //上传入金凭证 (path assumed from the method name)
    @Multipart
    @POST("/api/1/file/upload")
    Observable<String> fileUpload(@Part("loginToken") RequestBody loginToken, @Part MultipartBody.Part file);

    //删除入金凭证 (path assumed from the method name)
    @FormUrlEncoded
    @POST("/api/1/file/delete")
    Observable<String> fileDelete(@Field("loginToken") String loginToken, @Field("image_id") String imageId);
}
