/*
 * Declares the circle module's HTTP endpoints for Retrofit. Each is a GET against a relative path
 * on the client's base URL, except getQHInfo, which takes a complete URL. Fixed parameters are
 * named @Query values, and the extra @QueryMap is appended to the same query string with encoded =
 * false, so Retrofit percent-encodes its keys and values. Each call returns an RxJava Observable,
 * and no request is sent until it is subscribed. Responses are typed as DataWrapper of the listed
 * model, except sendComment, which uses BaseResponse, and getQHInfo, which returns the raw body.
 */
package com.sina.licaishicircle.api

import com.sina.licaishicircle.model.CircleListTopModel
import com.sina.licaishicircle.model.CoinsModel
import com.sina.licaishicircle.model.LiveHotModel
import com.sina.licaishicircle.model.LiveModel
import com.sina.licaishicircle.model.MBaseNoticeModel
import com.sina.licaishicircle.model.MCircleHotModel
import com.sina.licaishicircle.model.MCircleListModel
import com.sina.licaishicircle.model.MCircleReplyModel
import com.sina.licaishicircle.model.MCircleUnReadModel
import com.sina.licaishicircle.model.MNoticeListModel
import com.sina.licaishicircle.model.MQuickQuestion
import com.sina.licaishicircle.model.RecommendCircleListModel
import com.sina.licaishicircle.model.VMCircleTalkModel
import com.pelrezo.framework.model.MGiftDataModel
import com.pelrezo.framework.network.DataWrapper
import com.pelrezo.framework.network.net.core.BaseResponse

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * getRecommendCircleList and getRecommendList share the recommendCircle path. The first adds appid
 * and reads MCircleListModel, while the second omits appid and reads RecommendCircleListModel, so
 * a change to that endpoint's response affects both. videoCircle, joinCircle, hasBuySilkId,
 * getLiveTopList, getYingCoins and getRecommendList have no appid parameter and send one only if
 * the map holds it. sendComment takes every field as a required non-null String and no map, so all
 * of its parameters are always sent. getQHInfo's ResponseBody is an OkHttp body that the
 * subscriber must read or close itself.
 */
interface CircleApi {
    /**
     * 网刷
     */
    @GET("circleUserAlive")
    fun pollingCircle(
            @Query("circle_id") circle_id: String,
            @Query("is_online") is_online: String,
            @Query("appid") appid: String,
            @QueryMap(encoded = false) map: Map<String, String?>
    ): Observable<DataWrapper<Any>>

    /**
     * 一键进圈
     */
    @GET("batchJoinCircle")
    fun batchJoinCircle(
        @Query("circle_id") circle_id: String,
        @Query("appid") appid: String,
        @QueryMap(encoded = false) map: Map<String, String?>
    ): Observable<DataWrapper<Any>>

    /**
     * 未读标
     */
    @GET("circleUnread")
    fun getUnReader(
        @Query("appid") appid: String,
        @QueryMap(encoded = false) map: Map<String, String>
    ): Observable<DataWrapper<List<MCircleUnReadModel>>>

    /**
     * 带数据的推荐圈子
     */
    @GET("recommendCircle")
    fun getRecommendCircleList(
        @Query("page") page: String,
        @Query("appid") appid: String,
        @Query("num") num: String,
        @QueryMap(encoded = false) map: Map<String, String?>
    ): Observable<DataWrapper<MCircleListModel>>


    /**
     *   带数据的推荐圈子
     */
    @GET("indexCircle")
    fun getHomeCircleList(
            @Query("page") page: String,
            @Query("appid") appid: String,
            @Query("num") num:String,
            @QueryMap(encoded = false) map: Map<String, String?>
    ): Observable<DataWrapper<MCircleListModel>>

    /**
     * 我的圈子 - 管理
     */
    @GET("listCircle")
    fun getCircleManagerList(
            @Query("page") page: String,
            @Query("num") num:String,
            @Query("appid") appid: String,
            @Query("type") type : String,
            @QueryMap(encoded = false) map: Map<String, String?>
    ): Observable<DataWrapper<MCircleListModel>>

    /**
     * 圈子评论
     */
    @GET("circleCommentList")
    fun getCommentList(
            @Query("circle_id") circle_id:String,
            @Query("u_type") u_type:String,
            @Query("page_start_t")page_start_t :String,
            @Query("page_end_t")page_end_t :String,
            @Query("page_size")page_size :String,
            @Query("appid") appid: String
    ):Observable<DataWrapper<VMCircleTalkModel>>

    /**
     * 圈子直播信息
     */
    @GET("videoCircle")
    fun videoCircle(
            @Query("circle_id") url: String,
            @Query("type") type: String,
            @QueryMap(encoded = false) map: Map<String, String?>
    ): Observable<DataWrapper<LiveModel>>

    /**
     * 退出圈子
     */
    @GET("quitCircle")
    fun quitCircle(
            @Query("circle_id") url: String,
            @Query("appid") appid: String,
            @QueryMap(encoded = false) map: Map<String, String?>
    ): Observable<DataWrapper<Any>>

    /**
     * 进入圈子
     */
    @GET("joinCircle")
    fun joinCircle(
            @Query("circle_id") url: String,
            @QueryMap(encoded = false) map: Map<String, String?>
    ): Observable<DataWrapper<Any>>

    /**
     * 发布圈子评论
     */
    @GET("balaComment")
    fun sendComment(
        @Query("grp") grp:String,
        @Query("cmn_type") cmn_type:String,
        @Query("relation_id") relation_id:String,
        @Query("content") content:String,
        @Query("is_biglive") is_biglive:String,
        @Query("up_down") up_down:String,
        @Query("reply_id") reply_id:String,
        @Query("discussion_type") discussion_type:String,
        @Query("discussion_id")discussion_id:String,
        @Query("appid") appid: String,
        @Query("identify") identify:String,
        @Query("media_type") media_type:String,
        @Query("duration") duration:String,
        @Query("media[]") media:String,
        @Query("is_anonymous") is_anonymous:String
        ): Observable<BaseResponse<MCircleReplyModel>>

    /**
     * 老师快捷问答
     */
    @GET("teacherAnswers")
    fun teacherAnswers(
            @Query("p_uid") p_uid: String,
            @Query("option_stock") option_stock: String,
            @QueryMap(encoded = false) map: Map<String, String?>
    ): Observable<DataWrapper<MQuickQuestion>>

    /**
     * 关注 取消关注理财师
     */
    @GET("attentionPlanner")
    fun userPlanner(
            @Query("p_uids") p_uids: String,
            @Query("opt") opt: String,
            @QueryMap(encoded = false) map: Map<String, String?>
    ): Observable<DataWrapper<Any>>

    /**
     * 圈子置顶
     */
    @GET("stickyCircle")
    fun stickyCircle(
            @Query("circle_id") circle_id: String,
            @Query("appid") appid: String,
            @Query("type") type: String,
            @QueryMap(encoded = false) map: Map<String, String?>
    ): Observable<DataWrapper<Any>>

    /**
     * 直播搜索数据源
     */
    @GET("SearchCircle")
    fun searchHotCircle(
            @Query("appid") appid: String,
            @Query("s") s: String,
            @Query("debug") debug: String,
            @QueryMap(encoded = false) map: Map<String, String?>
    ): Observable<DataWrapper<MCircleHotModel>>

    /**
     * 老的搜索数据源
     */
    @GET("searchHotCircle")
    fun getSearchHotCircle(
            @Query("appid") appid: String,
            @QueryMap(encoded = false) map: Map<String, String?>
    ): Observable<DataWrapper<MCircleHotModel>>

    /**
     * 圈子公告列表
     */
    @GET("listNoticeCircle")
    fun getNoticeInfo(
            @Query("circle_id") circle_id: String,
            @Query("appid") appid: String,
            @Query("page") page: String,
            @Query("num") num: String,
            @QueryMap(encoded = false) map: Map<String, String?>
    ): Observable<DataWrapper<MNoticeListModel>>

    /**
     * 发布圈子公告
     */
    @GET("saveNoticeCircle")
    fun sendNoticeData(
            @Query("circle_id") circle_id: String,
            @Query("type") type: String,
            @Query("content") content: String,
            @Query("start_time") start_time: String,
            @Query("end_time") end_time: String,
            @Query("title") title: String,
            @Query("appid") appid: String,
            @QueryMap(encoded = false) map: Map<String, String?>
    ): Observable<DataWrapper<MBaseNoticeModel>>

    /**
     * Sends id and the map to articleInfo. The payload is typed as Any, so no model is fixed for
     * it and callers must inspect it themselves.
     */
    @GET("articleInfo")
    fun hasBuySilkId(
            @Query("id") id: String,
            @QueryMap(encoded = false) map: Map<String, String?>
    ): Observable<DataWrapper<Any>>

    /**
     * 圈子直播列表
     */
    @GET("circleLive")
    fun getLiveTopList(
            @QueryMap(encoded = false) map: Map<String, String?>
    ): Observable<DataWrapper<CircleListTopModel>>
    /**
     * 宗师居士
     */
    @GET("peopleHot")
    fun getPeopleHot(
        @Query("new") new: String,
        @QueryMap(encoded = false) map: Map<String, String?>
    ): Observable<DataWrapper<LiveHotModel>>

    /**
     * 宗师居士申请
     */
    @GET
    fun getQHInfo(
        @Url url :String
    ): Observable<ResponseBody>

    /**
     * 打赏列表
     */
    @GET("gifts")
    fun getGiftList(
        @Query("appid") appid: String,
        @QueryMap(encoded = false) map: Map<String, String?>
    ): Observable<DataWrapper<MGiftDataModel>>

    /**
     * 赢币数量
     */
    @GET("userBalance")
    fun getYingCoins(
        @QueryMap(encoded = false) map: Map<String, String?>
    ): Observable<DataWrapper<CoinsModel>>

    /**
     * 查看更多的 推荐部分
     */
    @GET("recommendCircle")
    fun getRecommendList(
        @Query("page") page: String,
        @Query("num") num: String,
        @QueryMap(encoded = false) map: Map<String, String?>
    ): Observable<DataWrapper<RecommendCircleListModel>>
}
