/*
 * Suspending Retrofit service for news topics: the followed-topic list, a topic's detail, a
 * topic's paged news list, following a topic and accepting topic pushes. Each call combines a
 * caller-built query map with its @Query values and returns a nullable DataWrapper. Retrofit
 * leaves a @Query parameter out of the URL when its value is null.
 */
package com.sina.licaishi_discover.api

import com.sina.licaishi_discover.model.dto.AddAttentionDTO
import com.sina.licaishi_discover.model.dto.dto.AttentionDTO
import com.sina.licaishi_discover.model.dto.dto.TalkDetailDTO
import com.sina.licaishi_discover.model.dto.dto.TopicDetailDTO
import com.pelrezo.framework.network.DataWrapper

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * getTalkDetailList calls the same newsList endpoint as InformApi.getNewsList, but as a suspend
 * function with nullable cursor and filter values.
 */
interface TalkApi {
    @GET("myNewsTopic")
    suspend fun getAttentionList(@QueryMap
                                 queryMap: HashMap<String, String>): DataWrapper<List<AttentionDTO>>?

    @GET("newsTopicDetail")
    suspend fun newsTopicDetail(@QueryMap
                                queryMap: HashMap<String, String>,
                                @Query("topic_id") topicId: String?): DataWrapper<TopicDetailDTO>?

    @GET("newsList")
    suspend fun getTalkDetailList(@QueryMap
                                  queryMap: HashMap<String, String>,
                                  @Query("min_id") minId: String?,
                                  @Query("page_type") pageType: String?,
                                  @Query("channel_id") channelId: String?,
                                  @Query("topic_id") topicId: String?): DataWrapper<List<TalkDetailDTO>>?

    /**
     * 关注话题
     */
    @GET("attendNewsTopic")
    suspend fun attendNewsTopic(@QueryMap
                                queryMap: HashMap<String, String>,
                                @Query("news_topic_id") topicId: String): DataWrapper<AddAttentionDTO>?

    /**
     * 接收话题推送话题
     */
    @GET("acceptTopicPush")
    suspend fun acceptTopicPush(@QueryMap
                                queryMap: HashMap<String, String>,
                                @Query("topic_user_id") topicId: String?): DataWrapper<Any>?
}
