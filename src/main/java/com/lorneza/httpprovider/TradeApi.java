package com.lorneza.httpprovider;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Same endpoint as XlggTradeApi.getTradeToken, but the response is read as a plain String.
 */
public interface TradeApi {
    /**
     * 获取交易Token
     *
     * @param loginToken 登录携带token
     * @param password   String
     * @return 接口返回对象
     */
    @POST("/api/1/account/getTradeToken")
    @FormUrlEncoded
    Observable<String> getTradeToken(@Field("loginToken") String loginToken, @Field("password") String password);
}
