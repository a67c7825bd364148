/*
 * Declares payment and order endpoints for Retrofit. All are GET except rewardByFortune, a
 * form-encoded POST whose named @Field values go in the request body while its map still goes on
 * the query string. Each returns an RxJava Observable that sends the request on subscription.
 */
package com.sina.licaishicircle.api

import com.alibaba.fastjson.JSONObject
import com.sina.licaishicircle.model.CommenOrderDataModel
import com.pelrezo.framework.network.DataWrapper

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface PayApi {

    /**
     * 收银台
     */
    @GET("payOrder")
    fun payOrder(
        @Query("pay_type") pay_type: String,
        @Query("order_no") order_no: String,
        @QueryMap(encoded = false) map: Map<String, String?>
    ): Observable<DataWrapper<JSONObject>>

    /**
     * 创建订单
     */
    @GET("createOrder")
    fun testOrderId(
        @Query("product_id") product_id: String,
        @QueryMap(encoded = false) map: Map<String, String?>
    ): Observable<DataWrapper<Any>>

    /**
     * 订单详情
     */
    @GET("orderDetail")
    fun getOrderDetail(
        @Query("order_id") order_id: String,
        @QueryMap(encoded = false) map: Map<String, String?>
    ): Observable<DataWrapper<CommenOrderDataModel>>

    /**
     * 打赏
     */
    @FormUrlEncoded
    @POST("rewardGift")
    fun rewardByFortune(
            @Field("circle_id") circle_id:String?,
            @Field("quantity") quantity :String?,
            @Field("gift_id") gift_id :String?,
            @Field("from_backpack") from_backpack: String?,
            @QueryMap(encoded = false) map:Map<String ,String?>
    ): Observable<DataWrapper<String>>

    /**
     * 获取pdf
     */
    @GET("systemAgreementSign")
    fun getPDF(
        @Query("name") name: String,
        @QueryMap(encoded = false) map: Map<String, String?>
    ): Observable<DataWrapper<JSONObject>>
}
