/*
 * Declares the Retrofit endpoints behind the live room, each returning a DataWrapper around the
 * parsed response. The first two methods return RxJava Observables, and all the others are suspend
 * functions called from coroutines. All but getVideoResource and receivePrize take a QueryMap
 * whose entries are added to the query string next to their own named parameters. Relative paths
 * resolve against the Retrofit base URL, except in getLiveUrl, which supplies its address per
 * call.
 */
package cn.bravelix.perofficial.ui.activity.live.api

import cn.bravelix.perofficial.model.BeginnerRewardModel
import cn.bravelix.perofficial.ui.activity.live.beans.BoxDataBean
import cn.bravelix.perofficial.ui.activity.live.beans.FirstRechargeBean
import cn.bravelix.perofficial.ui.activity.live.beans.LiveInfo
import cn.bravelix.perofficial.ui.activity.live.beans.MVideoResource
import cn.bravelix.perofficial.ui.activity.live.beans.ReceivePrizeResponse
import cn.bravelix.perofficial.ui.activity.live.beans.ShareInfo
import cn.bravelix.perofficial.ui.activity.live.beans.ShowStatuGuide
import cn.bravelix.perofficial.ui.activity.live.beans.TaskGroup

import com.sina.licaishi_discover.model.NodeModel
import com.sina.licaishi_library.model.VideoInfo
import com.sina.licaishicircle.model.AlivcWelfarmDataModel
import com.sina.licaishicircle.model.AlivcWelfarmFortuneDataModel
import com.sina.licaishicircle.model.CoinsModel
import com.sina.licaishicircle.model.FansClub
import com.sina.licaishilibrary.model.LcsNewPageModel
import com.pelrezo.framework.network.DataWrapper

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface LiveService {


    /**
     * Observable overload of the suspend getLiveOutlineNode below that also sends
     * circle_notice_id; no request is made until the Observable is subscribed.
     */
    @GET("getLiveOutlineNode")
    fun getLiveOutlineNode(
        @Query("planner_id") planner_id : String,
        @Query("circle_notice_id") circle_notice_id : String,
        @QueryMap params: Map<String, String>
    ): Observable<DataWrapper<NodeModel>>

    /**
     * planner_id may be null, and Retrofit then leaves it out of the URL rather than sending an
     * empty value; getLiveInfo and getShareInfo behave the same way.
     */
    @GET("liveNewUser")
    fun getBeginnerGiftInfo(
        @Query("option_type") option_type : String,
        @Query("planner_id") planner_id : String?,
        @QueryMap params: Map<String, String>
    ): Observable<DataWrapper<BeginnerRewardModel>>



    /**
     * A POST with no body parameter, so Retrofit sends an empty body and all parameters travel in
     * the query string.
     */
    @POST("rechargeFirstTimeStatus")
    suspend fun getFirstChargeInfo(@QueryMap params: Map<String, String>): DataWrapper<FirstRechargeBean>


    @GET("videoResource")
    suspend fun  getVideoResource(
        @Query("circle_id") circle_id : String,
    ): DataWrapper<List<MVideoResource>>?

    @GET("liveInfo")
    suspend fun getLiveInfo(
        @Query("planner_id") planner_id: String?,
        @Query("circle_id") circle_id: String,
        @QueryMap params: Map<String, String>,
    ): DataWrapper<LiveInfo>


    @GET("getTreasureChestStatus")
    suspend fun getBoxStatus(@QueryMap params: Map<String, String>): DataWrapper<BoxDataBean>



    @GET("liveShareText")
    suspend fun getShareInfo(
        @Query("planner_id") planner_id: String?,
        @QueryMap params: Map<String, String>
    ): DataWrapper<ShareInfo>

    @GET("taskNotice")
    suspend fun getTaskNotice(
         @QueryMap params: Map<String, String>
    ): DataWrapper<ShowStatuGuide>

    @GET("getLiveOutlineNode")
    suspend fun getLiveOutlineNode(
        @Query("planner_id") planner_id : String,
        @QueryMap params: Map<String, String>
    ): DataWrapper<NodeModel>


    /**
     * type, round and planner_id are sent as text, so the Int type and round read from a
     * BoxDataBean have to be converted before calling.
     */
    @GET("claimTreasureChest")
    suspend fun getBoxReward(
        @Query("type") type: String,
        @Query("round") round: String,
        @Query("planner_id") planner_id: String,
        @QueryMap params: Map<String, String>
    ): DataWrapper<BoxDataBean>

    /**
     * Nothing goes in the URL here; the three values form a form-encoded body, with relation_type
     * written as its decimal text.
     */
    @FormUrlEncoded
    @POST("task")
    suspend fun receivePrize(
        @Field("type") type: String,
        @Field("task_conf_id") task_conf_id: String,
        @Field("relation_type") relation_type: Int
    ): DataWrapper<ReceivePrizeResponse>

    @GET
    suspend fun getLiveUrl(
        @Url url: String,
        @QueryMap params: Map<String, String>
    ): DataWrapper<VideoInfo>


    /**
     * Mixes body and URL: each element of task_types becomes a repeated task_types form field and
     * a null list sends none, while params and circle_id go into the query string in parameter
     * order.
     */
    @FormUrlEncoded
    @POST("taskList")
    suspend fun getTaskList(
        @Field("task_types") task_types: MutableList<Int>?,
        @QueryMap params: Map<String, String>,
        @Query("circle_id") circle_id: String,
    ): DataWrapper<MutableList<TaskGroup>>

    @GET("newInfoCircle")
    suspend fun getNewInfoCircle(
        @Query("planner_id") planner_id: String,
        @Query("circle_id") circle_id: String,
        @QueryMap params: Map<String, String>,
    ): DataWrapper<LcsNewPageModel>

    /**
     * The map type allows null keys and values, but Retrofit throws while building the request if
     * any entry has one; the same holds for getFansClub, userPlanner and getPlannerGoodChoice.
     */
    @GET("circleChoice")
    suspend fun getLcsCircleDetail(@QueryMap params: Map<String?, String?>, @Query("p_uid") pUid: String): DataWrapper<List<AlivcWelfarmDataModel>>

    @GET("userBalance")
    suspend fun getYingCoins(@QueryMap params: Map<String,String>) : DataWrapper<CoinsModel>

    @GET("fansClubDetail")
    suspend fun getFansClub(
            @QueryMap params: Map<String?, String?>,
            @Query("p_uid") pUid: String
    ): DataWrapper<FansClub?>?

    /**
     * 理财师私密关注
     */
    @GET("attentionPlanner")
    suspend fun userPlanner(
            @QueryMap params: HashMap<String, String?>,
            @Query("p_uids") p_uids: String?,
            @Query("opt") opt: String?
    ): DataWrapper<String?>?

    @GET("plannerGoodChoice")
    suspend fun getPlannerGoodChoice(
            @QueryMap params: Map<String?, String?>,
            @Query("planner_id") pUid: String
    ): DataWrapper<AlivcWelfarmFortuneDataModel>?
}
