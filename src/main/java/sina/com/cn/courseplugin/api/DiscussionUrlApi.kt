/*
 * Declares the Retrofit endpoints for the mall header data, the discussion area and the live
 * outline nodes. getMallDataWithLogin is a form POST parsed into NDataWrapper; the other two are
 * GETs parsed into DataWrapper. Every method takes a trailing @QueryMap that is appended to the
 * URL.
 */
package sina.com.cn.courseplugin.api

import com.pelrezo.framework.network.DataWrapper

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

import sina.com.cn.courseplugin.channnel.model.NDataWrapper
import sina.com.cn.courseplugin.channnel.model.NDiscussionModel
import sina.com.cn.courseplugin.channnel.model.NMallModel
import sina.com.cn.courseplugin.model.NodeModel

/**
 * Only getMallDataWithLogin sends a form body, containing showDataType. Map entries always go into
 * the query string, never the body.
 */
interface DiscussionUrlApi {
    /**
     * 去除查询获取头部的广告和楼层数据
     */
    @FormUrlEncoded
    @POST("getMallData")
    fun getMallDataWithLogin(@Field("showDataType") showDataType: String, @QueryMap p: Map<String, String>): Observable<NDataWrapper<NMallModel>>

    /**
     * 讨论区
     */
    @GET("discussionArea")
    fun getDiscussionList(@QueryMap p: Map<String, String>): Observable<DataWrapper<NDiscussionModel>>

    /**
     *  历史课程回放的收起
     */
    @GET("getLiveOutlineNode")
    fun getLiveOutlineNode(@Query("planner_id") planner_id: String,
                           @Query("circle_notice_id") circle_notice_id: String, @QueryMap p: Map<String, String>): Observable<DataWrapper<NodeModel>>

}
