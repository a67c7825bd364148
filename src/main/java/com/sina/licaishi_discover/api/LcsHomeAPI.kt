/*
 * Declares the Retrofit contract for the home, discovery, video, subject, Q&A and coupon
 * endpoints. Each method pairs a relative path and HTTP verb with a shared parameter map that the
 * caller builds, plus any per-call query or form values. Nearly every method returns a cold RxJava
 * Observable: the request is sent on subscribe, and each new subscription sends it again. The
 * three coupon calls at the end are suspend functions instead. Retrofit therefore needs an RxJava
 * call adapter and a converter that can decode DataWrapper, NDataWrapper, fastjson JSONObject and
 * the model types.
 */
package com.sina.licaishi_discover.api

import com.alibaba.fastjson.JSONObject
import com.sina.lcs.lcs_integral_store.model.MallModel
import com.sina.licaishi_discover.mine.NUserMineModel
import com.sina.licaishi_discover.model.AppPolicyModel
import com.sina.licaishi_discover.model.DiscoverNoticeModel
import com.sina.licaishi_discover.model.DiscoverTopLinModel
import com.sina.licaishi_discover.model.EGeneralCouponDto
import com.sina.licaishi_discover.model.HomeIndexModel
import com.sina.licaishi_discover.model.HomeLiveSettingModel
import com.sina.licaishi_discover.model.HomeMsgReplyModel
import com.sina.licaishi_discover.model.InvertConsultCollectionModel
import com.sina.licaishi_discover.model.LcsAnsweredListModel
import com.sina.licaishi_discover.model.MFindLcsNew
import com.sina.licaishi_discover.model.MainSubjectsModel
import com.sina.licaishi_discover.model.MyQuesAndAnsModel
import com.sina.licaishi_discover.model.NChannelModel
import com.sina.licaishi_discover.model.NMyFollowModel
import com.sina.licaishi_discover.model.NVideoListModel
import com.sina.licaishi_discover.model.NVideoPageModel
import com.sina.licaishi_discover.model.NodeModel
import com.sina.licaishi_discover.model.QaUnReadNumModel
import com.sina.licaishi_discover.model.QuotationHotTuyereModel
import com.sina.licaishi_discover.model.SpecialColumnItemModel
import com.sina.licaishi_discover.model.SpecialColumnModel
import com.sina.licaishi_discover.model.StockIntelligenceModel
import com.sina.licaishi_discover.model.SubjectHeaderModel
import com.sina.licaishi_discover.model.TopicCommentModel
import com.sina.licaishi_discover.model.UserAdvertisingModel
import com.sina.licaishi_discover.model.UserSignStatusModel
import com.sina.licaishi_discover.model.UserStocksNewBean
import com.sina.licaishi_discover.model.VideoModel
import com.sina.licaishi_discover.model.WealthCollegeZoneModel
import com.sina.licaishi_discover.model.WealthCollegeZoneMore
import com.sina.licaishi_discover.model.WelfareModel
import com.sina.licaishi_discover.model.dto.ChooseCoupon
import com.sina.licaishi_discover.model.dto.GeneralCouponDTO
import com.sina.licaishi_library.model.DiscPagerFeedListResult
import com.sina.licaishi_library.model.DiscPagerPlannerListResult
import com.sina.licaishi_library.model.DiscPagerStockListResult
import com.sina.licaishi_library.model.HotTopicModel
import com.sina.licaishi_library.model.NewsAttModel
import com.sina.licaishi_library.model.HomeSubjectModel
import com.sina.licaishi_library.model.ReCommendModel
import com.sina.licaishi_library.model.ReCommendNewModel
import com.sina.licaishilibrary.model.LcsHomeAnswerModel
import com.sina.licaishilibrary.model.VMUserModel
import com.pelrezo.framework.network.DataWrapper
import com.pelrezo.framework.network.PageDataWrapper

import io.reactivex.Observable

import java.util.HashMap

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

import sina.com.cn.courseplugin.channnel.model.NDataWrapper

/**
 * Paths carry no leading slash, so Retrofit resolves them against the base URL's directory.
 * Several paths are shared by more than one method, and those methods differ only in which
 * parameters they send or which type the response is decoded into.
 */
interface LcsHomeAPI {

    /**
     * Takes a plain Map rather than HashMap, so a read-only map is accepted. Each entry becomes a
     * query parameter, and nothing else is added.
     */
    @GET("getAppPolicy")
    fun getAppPolicy(@QueryMap params: Map<String, String>): Observable<DataWrapper<AppPolicyModel>>

    /**
     * The shared map stays in the URL query, while last_sequence goes in the form body. A null
     * lastSequence is omitted by Retrofit, which leaves the body empty.
     */
    @FormUrlEncoded
    @POST("getMoreFortuneCircleGroupList")
    fun loadMoreWealthCollegeData(@QueryMap params: HashMap<String, String>, @Field("last_sequence") lastSequence: String?): Observable<DataWrapper<WealthCollegeZoneMore>>

    /**
     * Sends only the shared map, with no cursor, unlike the POST paging call above.
     */
    @GET("fortuneCircleRegionPage")
    fun loadWealthCollegeData(@QueryMap params: HashMap<String, String>): Observable<DataWrapper<WealthCollegeZoneModel>>

    /**
     * page and num are non-null strings, so callers format numbers themselves. For example, page 2
     * with num 20 adds page=2&num=20 after the map entries.
     */
    @GET("plannerAttention")
    fun getFollowedPlanners(@QueryMap params: HashMap<String, String>, @Query("page") page: String, @Query("num") num: String): Observable<DataWrapper<VMUserModel>>

    /**
     * last_ids is non-null, so passing "" still sends last_ids= with an empty value. Only a null
     * would drop the key.
     */
    @GET("homePage")
    fun getNewHomeReCommendList(@QueryMap params: HashMap<String, String>, @Query("last_ids") last_ids: String, @Query("bin_type") bin_type: String, @Query("version") version: String): Observable<DataWrapper<ReCommendNewModel>>

    /**
     * The cursor key here is lastIds in camel case, while the endpoint above uses last_ids. Keys
     * are sent exactly as written. Null p_uid or a null dynamic id is left out, and an Int is sent
     * as its decimal text.
     */
    @GET("plannerIndexLive")
    fun getHomeAttentionList(@QueryMap params: HashMap<String, String>, @Query("lastIds") lastIds: String,
                             @Query("p_uid") pUid: String?,
                             @Query("last_fortune_circle_dynamic_id") last_fortune_circle_dynamic_id: Int?): Observable<DataWrapper<PageDataWrapper<java.util.ArrayList<ReCommendModel>>>>

    /** Path assumed from the method name (no file names it). */
    @GET("homeDiscoverListNew")
    fun getHomeDiscoverListNew(@QueryMap params: HashMap<String, String>, @Query("type") type: String?, @Query("pub_time") pubTime: String?,
                               @Query("num") num: String?, @Query("page") page: String?): Observable<DataWrapper<com.sina.licaishi_discover.model.DiscoverModel>>

    /** Path assumed from the method name (no file names it). */
    @GET("hometransaction")
    fun getHometransaction(@QueryMap params: HashMap<String, String>, @Query("pub_time") pubTime: String?,
                           @Query("num") num: String?): Observable<DataWrapper<java.util.ArrayList<com.sina.licaishi_discover.model.MDiscoverItemModel>>>

    /** Path assumed from the method name (no file names it). */
    @GET("homeReCommendList")
    fun getHomeReCommendList(@QueryMap params: HashMap<String, String>, @Query("lastIds") lastIds: String): Observable<DataWrapper<PageDataWrapper<java.util.ArrayList<ReCommendModel>>>>

    /** Paths assumed from the method names (no file names them). */
    @GET("moreVideoList")
    fun getMoreVideoList(@QueryMap params: HashMap<String, String>, @Query("lastIds") lastIds: String?): Observable<DataWrapper<java.util.ArrayList<ReCommendModel>>>

    /**
     * Both per-call values are nullable and omitted when null, so a call with two nulls sends only
     * the shared map.
     */
    @GET("plannerVideoList")
    fun getPlannerVideoList(@QueryMap params: HashMap<String, String>, @Query("p_uid") pUid: String?, @Query("lastIds") lastIds: String?): Observable<DataWrapper<java.util.ArrayList<ReCommendModel>>>

    /** Path assumed from the method name (no file names it). */
    @GET("homeNewsList")
    fun getHomeNewsList(@QueryMap params: HashMap<String, String>, @Query("page") page: String?): Observable<DataWrapper<java.util.ArrayList<com.sina.licaishi_library.model.ViewDetailModel>>>

    /** Path assumed from the method name (no file names it). */
    @GET("subjects")
    fun getSubjects(@QueryMap params: HashMap<String, String>, @Query("page") page: String?): Observable<DataWrapper<HomeSubjectModel>>

    /**
     * The key Ei is capitalised exactly as annotated, and all three extra values are required
     * strings.
     */
    @GET("stockInfoVDList")
    fun getStockDynamicList(@QueryMap params: HashMap<String, String>, @Query("lastIds") lastIds: String, @Query("Ei") ei: String, @Query("pageSize") pageSize: String): Observable<DataWrapper<PageDataWrapper<java.util.ArrayList<ReCommendModel>>>>

    /**
     * Hits the same index path as getHomeData. market_page defaults to "", which sends an empty
     * value, while passing null omits it. The Boolean is sent as true or false.
     */
    @GET("index")
    fun getHomeMarketData(@QueryMap params: HashMap<String, String>, @Query("bin_type") bind_type:String,
                          @Query("market_page") market_page: String? = "",
                          @Query("market_num") market_num: String, @Query("market_two_level") market_two_level: Boolean): Observable<DataWrapper<HomeIndexModel>>

    /**
     * The defaults apply only to Kotlin callers, through the generated default-argument helper.
     * Calling getHomeData(map, "1") sends recommend_last_id=, market_page=, market_num=9,
     * install_time=, hypertext_tag_id=0 and hypertext_page=0. The Int values are never omitted
     * because they cannot be null.
     */
    @GET("index")
    fun getHomeData(@QueryMap params: HashMap<String, String>,
                    @Query("bin_type") bind_type:String,
                    @Query("recommend_last_id") recommend_last_id: String? = "",
                    @Query("market_page") market_page: String? = "",
                    @Query("market_num") market_num: String? = "9",
                    @Query("install_time") install_time: String? = "",
                    @Query("hypertext_tag_id") hypertext_tag_id: Int = 0,
                    @Query("hypertext_page") hypertext_page:Int = 0): Observable<DataWrapper<HomeIndexModel>>

    /**
     * page_num falls back to "10" when the caller leaves it out. page has no default and must
     * always be given.
     */
    @GET("findTeacherNew")
    fun findTeacherNew(@QueryMap params: HashMap<String, String>,
                       @Query("page") page: String,
                       @Query("page_num") page_num:String = "10"): Observable<DataWrapper<PageDataWrapper<List<MFindLcsNew>>>>

    /**
     * Sends only p_uids, with no opt key, so the server receives whatever behaviour it applies
     * when opt is absent.
     */
    @GET("attentionPlanner")
    fun doAttention(@QueryMap params: HashMap<String, String>, @Query("p_uids") p_uid: String): Observable<DataWrapper<String>>

    /**
     * This overload adds opt. Its signature and annotations match userPlanner below, so the two
     * build identical requests for the same arguments.
     */
    @GET("attentionPlanner")
    fun doAttention(@QueryMap params: HashMap<String, String>, @Query("p_uids") p_uid: String, @Query("opt") opt: String): Observable<DataWrapper<String>>

    /**
     * Despite its different name, this calls attentionPlanner with the same keys as the
     * doAttention overload above.
     */
    @GET("attentionPlanner")
    fun userPlanner(@QueryMap params: HashMap<String, String>, @Query("p_uids") p_uid: String, @Query("opt") opt: String): Observable<DataWrapper<String>>

    /**
     * The Kotlin parameter column_id is sent under the key tab_id. A null value drops tab_id,
     * while page is always sent.
     */
    @GET("SpecialColumn")
    fun getSpecialColumn(@QueryMap params: HashMap<String, String>,
                         @Query("tab_id") column_id: String?,
                         @Query("page") page: String): Observable<DataWrapper<SpecialColumnModel>>

    /**
     * The response decodes into NDataWrapper rather than DataWrapper, so callers unwrap a
     * different envelope type. showDataType travels in the form body and is omitted when null.
     */
    @FormUrlEncoded
    @POST("getMallData")
    fun getMallDataWithLogin(@QueryMap params: HashMap<String, String>, @Field("showDataType") showDataType: String?): Observable<NDataWrapper<MallModel>>

    /**
     * Also uses the NDataWrapper envelope. A null showType leaves out show_type.
     */
    @GET("myPage")
    fun getUserMineData(@QueryMap params: HashMap<String, String>, @Query("show_type") showType: String?): Observable<NDataWrapper<NUserMineModel>>

    /**
     * type defaults to "optional". The payload is decoded as a raw String, which callers must
     * parse themselves.
     */
    @GET("optionalConfig")
    fun getStorkList(@QueryMap params: HashMap<String, String>, @Query("type") type: String = "optional"): Observable<DataWrapper<String>>

    /**
     * The parameter is named gift_id but is sent as course_id. Go by the annotation when tracing
     * requests.
     */
    @GET("courseExchange")
    fun exchangeCourse(@QueryMap params: HashMap<String, String>,
                       @Query("course_id") gift_id: String): Observable<DataWrapper<String>>

    /**
     * Here gift_id really is sent under gift_id, to a different path from the course exchange
     * above.
     */
    @GET("welfareRecord")
    fun exchangeWelfare(@QueryMap params: HashMap<String, String>,
                        @Query("gift_id") gift_id: String): Observable<DataWrapper<String>>

    /**
     * The payload stays an untyped fastjson JSONObject, so callers read balance fields by key.
     */
    @GET("userBalance")
    fun getYingCoins(@QueryMap params: HashMap<String, String>): Observable<DataWrapper<JSONObject>>

    /**
     * Decodes straight to a list of DiscoverNoticeModel.DataBean with no page wrapper. Paging
     * state comes only from the page sent.
     */
    @GET("noticeIndex")
    fun getHomeNotice(@QueryMap params: HashMap<String, String>, @Query("page") page: String): Observable<DataWrapper<List<DiscoverNoticeModel.DataBean>>>

    /**
     * planner_id is sent as relation_id. A null lastId omits last_id, which is how a request
     * without a cursor is expressed.
     */
    @GET("tagRelationData")
    fun getTagSecondPageData(@QueryMap map: HashMap<String, String>, @Query("type") type: String,
                             @Query("relation_id") planner_id: String, @Query("last_id") lastId: String?): Observable<DataWrapper<ReCommendNewModel>>

    /**
     * Both symbol and last_ids are required, and an empty lastIds still sends the key.
     */
    @GET("stockArgument")
    fun getStockArguments(@QueryMap params: HashMap<String, String>,
                          @Query("symbol") symbol: String,
                          @Query("last_ids") lastIds: String): Observable<DataWrapper<ReCommendNewModel>>

    /**
     * All three values are non-null, so every call sends type, sub_type and relation_id.
     */
    @GET("readRecord")
    fun readRecord(@QueryMap params: HashMap<String, String>,
                   @Query("type") type: String,
                   @Query("sub_type") subType: String,
                   @Query("relation_id") relationId: String): Observable<DataWrapper<String>>

    /**
     * num defaults to "10". Results arrive inside PageDataWrapper, unlike the bare lists
     * elsewhere.
     */
    @GET("hotDynamicTopic")
    fun getHotTopicList(@QueryMap params: HashMap<String, String>, @Query("page") page: String, @Query("num") num: String = "10"): Observable<DataWrapper<PageDataWrapper<java.util.ArrayList<HotTopicModel>>>>

    /**
     * This overload sends only type, without a v_id.
     */
    @GET("viewPraise")
    fun viewPraise(@QueryMap params: HashMap<String, String>, @Query("type") type: String): Observable<DataWrapper<String>>

    /**
     * Same viewPraise path, with v_id added ahead of type.
     */
    @GET("viewPraise")
    fun viewPraise(@QueryMap params: HashMap<String, String>, @Query("v_id") id: String, @Query("type") type: String): Observable<DataWrapper<String>>

    /**
     * Sends only the shared map and decodes a list of hot-sector models.
     */
    @GET("tuyereHotList")
    fun getTuyereHotList(@QueryMap params: HashMap<String, String>): Observable<DataWrapper<List<QuotationHotTuyereModel>>>

    /**
     * channel_id is nullable and omitted when null. page and num are always sent.
     */
    @GET("channelList")
    fun getChannelList(@QueryMap params: HashMap<String, String>, @Query("page") page: String,
                       @Query("num") num: String, @Query("channel_id") channel_id: String?): Observable<DataWrapper<NChannelModel>>

    /**
     * This path and these parameters are shared with the next two methods. Only the decoded result
     * type differs, so the caller must pick the method whose type matches what the server returns
     * for that group_id.
     */
    @GET("videoLive")
    fun getDiscoverPagerList(@QueryMap params: HashMap<String, String>, @Query("group_id") group_id: String, @Query("page") page: String,
                             @Query("num") num: String = "10"): Observable<DataWrapper<DiscPagerFeedListResult>>

    /**
     * Same videoLive request as above, decoded into DiscPagerPlannerListResult.
     */
    @GET("videoLive")
    fun getDiscoverPagerListPlanner(@QueryMap params: HashMap<String, String>, @Query("group_id") group_id: String, @Query("page") page: String,
                                    @Query("num") num: String = "10"): Observable<DataWrapper<DiscPagerPlannerListResult>>

    /**
     * Same videoLive request again, decoded into DiscPagerStockListResult. num defaults to "10" in
     * all three.
     */
    @GET("videoLive")
    fun getDiscoverPagerListStocks(@QueryMap params: HashMap<String, String>, @Query("group_id") group_id: String, @Query("page") page: String,
                                   @Query("num") num: String = "10"): Observable<DataWrapper<DiscPagerStockListResult>>

    /**
     * num defaults to "15" here rather than the 10 used elsewhere.
     */
    @GET("userStockNew")
    fun getHomeNewsIndex(@QueryMap params: HashMap<String, String>, @Query("page") page: String, @Query("num") num: String = "15"): Observable<DataWrapper<List<UserStocksNewBean.DataBean>>>

    /**
     * Sends only the shared map.
     */
    @GET("messageReplyNum")
    fun getHomeMsgData(@QueryMap params: HashMap<String, String>): Observable<DataWrapper<HomeMsgReplyModel>>

    /**
     * Shares the special path with getAllSubjects. Here type and id select the action, and both
     * are dropped when null.
     */
    @GET("special")
    fun addSubjectNum(@QueryMap params: HashMap<String, String>, @Query("type") type: String?, @Query("id") id: String?): Observable<DataWrapper<String>>

    /**
     * num defaults to "14". Passing null for page or num omits that key instead of sending the
     * default.
     */
    @GET("special")
    fun getAllSubjects(@QueryMap params: HashMap<String, String>, @Query("type") type: String?, @Query("page") page: String?, @Query("num") num: String? = "14"): Observable<DataWrapper<MainSubjectsModel>>

    /**
     * The payload type is nullable, so the decoded data may be null even when the wrapper is
     * present.
     */
    @GET("specialDetailIndex")
    fun getSubjectHeader(@QueryMap params: HashMap<String, String>, @Query("id") id: String?): Observable<DataWrapper<SubjectHeaderModel?>>

    /**
     * Content is left as a JSONObject, so callers pick fields out by typeId themselves.
     */
    @GET("specialDetailContent")
    fun getSubjectContents(@QueryMap params: HashMap<String, String>, @Query("id") id: String?, @Query("typeId") typeId: String?, @Query("page") page: String?): Observable<DataWrapper<JSONObject>>

    /**
     * Uses the same GET path as getSubjectContents but sends vote_id, option and content. Retrofit
     * URL-encodes the free-text content into the query.
     */
    @GET("specialDetailContent")
    fun submitTopicComment(@QueryMap params: HashMap<String, String>, @Query("vote_id") vote_id: String?, @Query("option") option: String?, @Query("content") content: String?): Observable<DataWrapper<TopicCommentModel>>

    //视频列表
    @GET("videoList")
    fun getVideoList(@QueryMap params: HashMap<String, String>): Observable<DataWrapper<NVideoListModel>>

    //视频列表
    @GET("getShortVideoList")
    fun getVideoList(@QueryMap params: HashMap<String, String>, @Query("debug") isDebug: String, @Query("showPlannerId") showPlannerId: String?, @Query("lastIds") lastIds: String?, @Query("is_vip_service") isVipService: String?): Observable<DataWrapper<VideoModel>>

    //视频大纲
    @GET("getVideoOutline")
    fun getVideoNode(@Query("video_id") videoId: String, @QueryMap params: HashMap<String, String>): Observable<DataWrapper<NodeModel>>

    //通过视频tab获取视频列表
    @GET("livePlayBackVideoTab")
    fun getLivePlayBackVideoTab(@QueryMap params: HashMap<String, String>, @Query("prev_value") prevValue: String, @Query("unique_value") uniqueValue: String, @Query("group_id") groupId: String, @Query("type") type: String, @Query("num") num: String): Observable<DataWrapper<NVideoListModel>>

    //回放视频列表
    @GET("livePlayBack")
    fun getPlayBackVideoList(@QueryMap params: HashMap<String, String>, @Query("unique_value") unique_value: String, @Query("p_uid") p_uid: String, @Query("area_code") area_code: String, @Query("num") num: String): Observable<DataWrapper<NVideoListModel>>

    //订阅直播倒计时提醒
    @GET("orderLive")
    fun subscribeLive(@QueryMap params: HashMap<String, String>, @Query("notice_id") notice_id: String, @Query("type") type: String): Observable<DataWrapper<JSONObject>>

    //视频详情大纲列表
    @GET("getLiveOutlineNode")
    fun getLiveOutlineNode(@Query("planner_id") plannerId: String, @Query("circle_notice_id") noticeId: String, @QueryMap params: Map<String, String>): Observable<DataWrapper<NodeModel>>

    /**
     * 专栏 详情
     */
    @GET("userAuthor")
    fun getSpecialColumnInfo(@QueryMap params: HashMap<String, String>): Observable<DataWrapper<List<SpecialColumnItemModel>>>

    /**
     * 关注专栏 已订阅
     */
    @GET("userPlanner")
    fun getMyFollowList(@QueryMap params: HashMap<String, String>,
                        @Query("page") page: String,
                        @Query("page_num") getIntegral: String = "10"): Observable<DataWrapper<NMyFollowModel>>

    /**
     * 设置
     */
    @GET("setting")
    fun getFortuneCircleOrViewSetting(@QueryMap params: HashMap<String, String>): Observable<DataWrapper<JSONObject>>

    /**
     * 分享
     */
    @GET("share")
    fun shareRecord(@QueryMap params: HashMap<String, String>, @Query("type") type: String?): Observable<DataWrapper<JSONObject>>

    /**
     * 信息流点赞
     */
    @GET("dynamicPraise")
    fun dynamicPraise(@QueryMap params: HashMap<String, String>, @Query("did") did: String): Observable<DataWrapper<String>>

    /**
     * Overload of dynamicPraise that adds type. did is nullable here, so a null drops it, whereas
     * the overload above requires it.
     */
    @GET("dynamicPraise")
    fun dynamicPraise(@QueryMap params: HashMap<String, String>, @Query("did") did: String?,
                      @Query("type") type: String?): Observable<DataWrapper<String>>

    /**
     * 实时计数上报
     */
    @GET("realTimeCount")
    fun report(@QueryMap params: HashMap<String, String>,
               @Query("type") type: String?,
               @Query("extra_id") extra_id: String?,
               @Query("p_uid") p_uid: String?): Observable<DataWrapper<JSONObject>>

    /**
     * Decodes the list of welfare items directly, with no paging parameters.
     */
    @GET("myBenefits")
    fun getMyWelfareList(@QueryMap params: HashMap<String, String>): Observable<DataWrapper<List<WelfareModel>>>

    /**
     * num defaults to "20". planner_id and page are dropped when null.
     */
    @GET("plannerCourse")
    fun getPlannerCourse(@QueryMap params: HashMap<String, String>, @Query("planner_id") planner_id: String?, @Query("page") page: String?, @Query("num") num: String? = "20"): Observable<DataWrapper<JSONObject>>

    /**
     * A null source leaves the shared map as the only parameters.
     */
    @GET("invitation")
    fun shareInvitation(@QueryMap params: HashMap<String, String>, @Query("source") source: String?): Observable<DataWrapper<JSONObject>>

    /**
     * Sends only the shared map and returns stock-card models as a list.
     */
    @GET("indexUserStockCard")
    fun getIndexUserStockCard(@QueryMap params: HashMap<String, String>): Observable<DataWrapper<List<StockIntelligenceModel>>>

    /**
     * optional_guidance defaults to "", which sends an empty value, and the parameter is named
     * source. symbol, status, tag_type and symbol_type are all required.
     */
    @GET("stockCardDetail")
    fun doStockCardAction(
        @QueryMap params: HashMap<String, String>,
        @Query("symbol") symbol: String,
        @Query("optional_guidance") source: String? = "",
        @Query("status") status: String,
        @Query("tag_type") tag_type: String,
        @Query("symbol_type") symbol_type: String
    ): Observable<DataWrapper<String>>

    /**
     * All four per-call values are required strings.
     */
    @GET("tagVideoList")
    fun getTagVideoList(@QueryMap params: HashMap<String, String>, @Query("tag_id") tag_id: String, @Query("page") page: String, @Query("num") num: String): Observable<DataWrapper<List<NVideoPageModel>>>

    /**
     * Sends only the shared map.
     */
    @GET("liveSetting")
    fun getHomeLiveSetting(@QueryMap params: HashMap<String, String>): Observable<DataWrapper<HomeLiveSettingModel>>

    /**
     * Sends only the shared map.
     */
    @GET("plannerAttentionData")
    fun getNewsAttentionList(@QueryMap params: HashMap<String, String>): Observable<DataWrapper<NewsAttModel>>

    @FormUrlEncoded
    @POST("speed/authorInfo")
    fun getInvertConsultPageData(
        @Field("author_id") authorId: String?,
        @Field("column") column: String?,
        @Field("last_value") lastValue: String?,
        @Field("page_size") pageSize: String?,
        @FieldMap params: Map<String, String>
    ): Observable<DataWrapper<InvertConsultCollectionModel?>?>

    /**
     * The parameter named column is sent as author_id, and the shared map follows as query
     * parameters.
     */
    @GET("speed/attention")
    fun attentionOptionalColumn(
        @Query("author_id") column: String?,
        @QueryMap params: Map<String, String>
    ): Observable<DataWrapper<InvertConsultCollectionModel?>?>

    /**
     * planner_id, planner and qa are each dropped when null. The shared map comes last in the
     * signature.
     */
    @GET("plannerQaOne")
    fun getLcsAnsweredList(
        @Query("planner_id") plannerId: String?,
        @Query("planner") planner: String?,
        @Query("qa") qa: String?,
        @QueryMap params: Map<String, String>
    ): Observable<DataWrapper<LcsAnsweredListModel>>

    /**
     * cid is required. The response decodes into UserAdvertisingModel.
     */
    @GET("clientUserIndex")
    fun clientUserIndex(
        @QueryMap params: HashMap<String, String>,
        @Query("cid") cid: String
    ): Observable<DataWrapper<UserAdvertisingModel>>

    //查询用户是否有新的未读回答
    @GET("qaUnread")
    fun getQaUnReadNum(@QueryMap params: Map<String, String>): Observable<DataWrapper<QaUnReadNumModel?>?>

    //我的问答列表
    @GET("qaMy")
    fun getMyQuesAndAnsList(@Query("status") status: String?, @Query("page") page: String?,
                            @Query("pagesize") pagesize: String?,
                            @QueryMap params: Map<String, String>): Observable<DataWrapper<MyQuesAndAnsModel?>?>

    //未解锁记录列表
    @GET("qaMyUnlock")
    fun getMyQuesLockList(@Query("page") page: String?,
                          @Query("pagesize") pagesize: String?,
                          @QueryMap params: Map<String, String>): Observable<DataWrapper<MyQuesAndAnsModel?>?>

    /**
     * id, order and page_size are all required. The response is a bare list with no page wrapper.
     */
    @GET("dynamicNews")
    fun getHomeDiscoverTopLin(
        @QueryMap params: HashMap<String, String>,
        @Query("id") id: String,
        @Query("order") order: String,
        @Query("page_size") pageSize: String
    ): Observable<DataWrapper<List<DiscoverTopLinModel.DataBean>>>

    //获取签到状态
    @GET("getSignStatus")
    fun getSignStatus(@QueryMap params: HashMap<String, String>): Observable<DataWrapper<UserSignStatusModel>>

    /**
     * The path includes an app/ segment and still resolves relative to the base URL. Every
     * per-call value is nullable and omitted when null.
     */
    @GET("app/plannerQaList")
    fun getLcsHomeAnswerList(
        @Query("page_size") pageSize: String?, @Query("page") page: String?,
        @Query("order") order: String?, @QueryMap params: Map<String, String>
    ): Observable<DataWrapper<LcsHomeAnswerModel>>

    //获取我的优惠券
    @GET("myValidGeneralCoupon")
    suspend fun getMyValidGeneralCoupon(@QueryMap params: Map<String, String>): DataWrapper<List<GeneralCouponDTO>>

    /**
     * This is a suspend call, so it returns the decoded body directly, and a non-success HTTP
     * status surfaces as a thrown exception. The Int paging values are sent as text, for example
     * page=2&page_size=20.
     */
    @GET("myExpiredGeneralCoupon")
    suspend fun getMyExpiredGeneralCoupon(@Query("page") page: Int, @Query("page_size") page_size: Int, @QueryMap params: Map<String, String>): DataWrapper<EGeneralCouponDto>

    //选择优惠券接口
    @GET("mySelectGeneralCoupon")
    suspend fun getMySelectGeneralCoupon(@Query("relation_service") name: String, @Query("p_uid") commodity_id: String, @Query("coin") service_category_id: String? = "0", @QueryMap params: Map<String, String>): DataWrapper<ChooseCoupon>
}
