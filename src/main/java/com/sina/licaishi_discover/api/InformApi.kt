/*
 * Retrofit service for the headline and news feeds, where each method maps one GET endpoint to an
 * RxJava Observable of a DataWrapper-wrapped model. Every method takes a caller-built HashMap sent
 * as @QueryMap, plus endpoint-specific @Query values, and Retrofit writes both into the query
 * string. The recommend, topic, stock-choice and video lists page with page and pageSize strings,
 * while the news list and the mixed feed page with minimum-id cursors. With the RxJava adapter,
 * the request is made only when the returned Observable is subscribed.
 */
package com.sina.licaishi_discover.api

import com.sina.licaishi_discover.model.DynamicListModel
import com.sina.licaishi_discover.model.InformDynamicDetailModel
import com.sina.licaishi_discover.model.LcsHomeBigShotDynamicInfo
import com.sina.licaishi_discover.model.NewsChannelDataModel
import com.sina.licaishi_discover.model.NewsListDataModel
import com.sina.licaishi_discover.model.NewsTopicDataModel
import com.sina.licaishi_discover.model.NewsTopicRecommendDataModel
import com.sina.licaishi_discover.model.PromotionListModel
import com.sina.licaishi_discover.model.PromotionSelfChoiceDataModel
import com.sina.licaishi_discover.model.PromotionVideoDataModel
import com.sina.licaishi_discover.model.SelfChoiceEmptyDataModel
import com.sina.lcs.quotation.model.NewsChannelResourcesDataModel
import com.pelrezo.framework.network.DataWrapper

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface InformApi {

    /**
     * 获取 推荐 的 列表的内容
     */
    @GET("headlineRecommend")
    fun getAllRecommendList(@QueryMap queryMap: HashMap<String, String>,
                            @Query("page") page: String,
                            @Query("pageSize") pageSize: String,
                            @Query("id") id: String): Observable<DataWrapper<PromotionListModel>>

    /**
     * 获取 话题 的 列表的内容
     */
    @GET("headlineTopic")
    fun getHeadlineTopicList(@QueryMap queryMap: HashMap<String, String>,
                             @Query("page") page: String,
                             @Query("pageSize") pageSize: String): Observable<DataWrapper<DynamicListModel>>

    /**
     * 获取 自选股 的 列表的内容
     */
    @GET("headlineStockChoice")
    fun getInformQuoteInfor(@QueryMap queryMap: HashMap<String, String>,
                            @Query("page") page: String,
                            @Query("pageSize") pageSize: String): Observable<DataWrapper<PromotionSelfChoiceDataModel>>

    /**
     * 获取 自选股 为空 的 列表的内容
     */
    @GET("symbolNewList")
    fun getInformSelfEmpty(@QueryMap queryMap: HashMap<String, String>): Observable<DataWrapper<List<SelfChoiceEmptyDataModel>>>


    /**
     * Fetches a mixed list of LcsHomeBigShotDynamicInfo items. Paging uses four separate
     * minimum-id cursors (view, dynamic, new dynamic and ncx), each sent as its own query
     * parameter. The caller therefore has to keep all four values between loads and pass each one
     * back for the next page.
     */
    @GET("mixtureStockChoice")
    fun getMixTureStockChoice(@QueryMap queryMap: HashMap<String, String>,
                              @Query("min_view_id") minViewId: String,
                              @Query("min_dynamic_id") minDynamicId: String,
                              @Query("min_new_dynamic_id") minNewDynamicId: String,
                              @Query("min_ncx_id") minNcxId: String): Observable<DataWrapper<List<LcsHomeBigShotDynamicInfo>>>


    /**
     * 获取 视频 的 列表的内容
     */
    @GET("headlineVideo")
    fun getVideoRecommendList(@QueryMap queryMap: HashMap<String, String>,
                              @Query("page") page: String,
                              @Query("pageSize") pageSize: String): Observable<DataWrapper<PromotionVideoDataModel>>

    /**
     * 获取 视频详情
     */
    @GET("videoDetail")
    fun getInformVideoDetail(@QueryMap queryMap: HashMap<String, String>,
                             @Query("news_id") id: String): Observable<DataWrapper<InformDynamicDetailModel>>

    //  -------------------------------------------------- 获取 话题/回顾 相关接口 --------------------------------------------

    /**
     * 获取 新闻话题频道 列表
     */
    @GET("newsChannelList")
    fun getNewsChannelList(@QueryMap queryMap: HashMap<String, String>): Observable<DataWrapper<List<NewsChannelDataModel>>>

    /**
     * 获取 新闻话题推荐 列表
     */
    @GET("newsTopicRecommendList")
    fun getNewsTopicRecommendList(@QueryMap queryMap: HashMap<String, String>,
                                  @Query("recommend_type") recommendType: String): Observable<DataWrapper<List<NewsTopicRecommendDataModel>>>

    /**
     * 获取 所有新闻话题 列表
     */
    @GET("newsTopicList")
    fun getNewsTopicList(@QueryMap queryMap: HashMap<String, String>,
                         @Query("news_channel_id") newsChannelId: String): Observable<DataWrapper<List<NewsTopicDataModel>>>

    /**
     * 获取 新闻列表 列表
     */
    @GET("newsList")
    fun getNewsList(@QueryMap queryMap: HashMap<String, String>,
                    @Query("min_id") id: String,
                    @Query("page_type") pageType: String,
                    @Query("channel_id") channelId: String,
                    @Query("topic_id") topicId: String): Observable<DataWrapper<List<NewsListDataModel>>>

    /**
     * 获取 对应新闻资源 列表
     */
    @GET("newsChannelResources")
    fun getNewsChannelResources(@QueryMap queryMap: HashMap<String, String>,
                                @Query("channel_id") channelId: String): Observable<DataWrapper<List<NewsChannelResourcesDataModel>>>


}
