/*
 * Declares the Retrofit service behind the app's sign-in, profile, message, broker,
 * question-and-answer, order, live-event and content screens. Each method maps to one relative
 * path and returns an RxJava Observable of a DataWrapper around the payload type. Nearly every
 * method takes a shared parameter map, which Retrofit adds as query entries, plus its own @Query
 * or @Field values. GET methods put everything in the URL. The @FormUrlEncoded POST methods put
 * @Field values in the form body, while any @QueryMap stays in the URL. Several paths are called
 * by two methods that send different parameter sets.
 */
package cn.bravelix.perofficial.api

import cn.bravelix.perofficial.business.aidiagnosisstock.AILandingPageModel
import cn.bravelix.perofficial.business.dynamicdetail.DynamicDetailLauchModel
import cn.bravelix.perofficial.model.AddScoreModel
import cn.bravelix.perofficial.model.AdvertModel
import cn.bravelix.perofficial.model.BrokerModel
import cn.bravelix.perofficial.model.BrokerPageModel
import cn.bravelix.perofficial.model.CourseOrderModel
import cn.bravelix.perofficial.model.CourseOrderStatus
import cn.bravelix.perofficial.model.HonorGuestModel
import cn.bravelix.perofficial.model.IsMyBrokerModel
import cn.bravelix.perofficial.model.KnowledgePointModel
import cn.bravelix.perofficial.model.LcsAnsweredListModel
import cn.bravelix.perofficial.model.LiveSubscribedRspModel
import cn.bravelix.perofficial.model.LoginModel
import cn.bravelix.perofficial.model.LoginModel2
import cn.bravelix.perofficial.model.MFinanceGirlModel
import cn.bravelix.perofficial.model.MFinanceGirlMsgBaseModel
import cn.bravelix.perofficial.model.MRandomUserNameModel
import cn.bravelix.perofficial.model.MSaveUserInfoModel
import cn.bravelix.perofficial.model.MsgReplyModel
import cn.bravelix.perofficial.model.NewMallModel
import cn.bravelix.perofficial.model.OrderModel
import cn.bravelix.perofficial.model.PhoneToken
import cn.bravelix.perofficial.model.PlannerRelationMsgModel
import cn.bravelix.perofficial.model.QuesAndAnsPriceModel
import cn.bravelix.perofficial.model.QuestionInfoModel
import cn.bravelix.perofficial.model.RiskAssessWrapperModel
import cn.bravelix.perofficial.model.SevenTwentyfourModel
import cn.bravelix.perofficial.model.TrendForceastModel
import cn.bravelix.perofficial.model.VMMsgModel
import cn.bravelix.perofficial.model.VMMyBrokerModel
import cn.bravelix.perofficial.model.kotlin.BigLiveHistoryModel
import cn.bravelix.perofficial.model.kotlin.BigLiveModel
import cn.bravelix.perofficial.model.kotlin.LiveShareModel
import cn.bravelix.perofficial.model.kotlin.NUserAttribute
import cn.bravelix.perofficial.model.kotlin.ProgramGroupModel

import com.alibaba.fastjson.JSONObject
import com.google.gson.JsonObject
import com.sina.licaishi_library.model.ReCommendNewModel
import com.sina.licaishicircle.model.AlivcWelfarmDataModel
import com.sina.licaishi_discover.model.UserAdvertisingModel
import com.sina.licaishilibrary.model.EvaluateItemDetailDataModel
import com.sina.licaishilibrary.model.LcsNewPageModel
import com.sina.licaishilibrary.model.PlannerInfoModel
import com.sina.licaishilibrary.model.RiskAssessResultModel
import com.sina.licaishilibrary.model.VMLUserModel
import com.sina.licaishilibrary.model.VMViewMode
import com.pelrezo.framework.network.DataWrapper

import io.reactivex.Observable

import java.util.HashMap

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface UserInterfaceApi {

    //    检测该手机号是否注册过
    @GET(value = "checkTel")
    fun checkTel(@QueryMap params: HashMap<String, String>, @Query("phone") phone: String?): Observable<DataWrapper<String>>

    //   获取注册到短信
    @GET(value = "sendcode")
    fun getValidCode(@QueryMap params: HashMap<String, String>, @Query("phone") phone: String?): Observable<DataWrapper<String>>

    /**
     * The code, phone, passwd, encrypt and reset values travel in the form body, while the shared
     * params map stays in the query string. Any of the five that is null is dropped from the body.
     * For example, passing null for reset sends a body with only the other four fields. The
     * payload is a nullable PhoneToken.
     */
    @FormUrlEncoded
    @POST("phoneRegistry")
    fun register(@QueryMap params: HashMap<String, String>, @Field("code") code: String?,
                 @Field("phone") phone: String?, @Field("passwd") passwd: String?, @Field("encrypt") encrypt: String?,
                 @Field("reset") reset: String?): Observable<DataWrapper<PhoneToken?>>

    /**
     * 手机密码登录
     */
    @FormUrlEncoded
    @POST("phoneLogin")
    fun phoneLogin(@QueryMap map: HashMap<String, String>, @Field("phone") phone: String?,
                   @Field("pwd") password: String?): Observable<DataWrapper<LoginModel2?>>

    /**
     * 发送短信，用于验证码登录
     */
    @FormUrlEncoded
    @POST(value = "sendcode")
    fun sendIdentifyCode(@QueryMap params: HashMap<String, String>, @Field("phone") phone: String,
                         @Field("type") type: String): Observable<DataWrapper<String?>>

    /**
     * 验证码登录
     */
    @FormUrlEncoded
    @POST("phoneCodeLogin")
    fun identifyCodeLogin(@QueryMap params: HashMap<String, String>, @Field("phone") phone: String,
                          @Field("code") code: String, @Field("reg") reg: String): Observable<DataWrapper<LoginModel2?>>

    /**
     * 发送短信，检验手机号是否可以注册
     */
    @GET(value = "sendcode")
    fun sendcode(@QueryMap params: HashMap<String, String>, @Query("phone") phone: String?): Observable<DataWrapper<String?>>

    /**
     * 微信第一次获取个人信息
     */
    @GET(value = "wxLogin")
    fun wechatLogin(@QueryMap params: HashMap<String, String>,
                    @Query("code") codeStr: String?): Observable<DataWrapper<LoginModel?>>

    /**
     * 微信第一次登錄绑定手机号
     */
    @GET(value = "setPhonePwd")
    fun wxLoginBindPhone(@QueryMap params: HashMap<String, String>, @Query("phone") phone: String?,
                         @Query("code") codeStr: String?): Observable<DataWrapper<String?>>

    /**
     * 华为第一次登錄绑定手机号
     */
    @GET(value = "dealHwUser")
    fun huaweiLoginBindPhone(@QueryMap params: HashMap<String, String>,
                             @Query("phone") phone: String?,
                             @Query("code") codeStr: String?): Observable<DataWrapper<LoginModel?>>

    /**
     * 华为登錄
     */
    @GET(value = "huaweiUserLogin")
    fun huaweiLogin(@QueryMap params: HashMap<String, String>,
                    @Query("openid") openid: String?,
                    @Query("image") image: String?,
                    @Query("name") name: String?): Observable<DataWrapper<LoginModel?>>

    /**
     * 微博第一次获取个人信息
     */
    @GET(value = "weiboLogin")
    fun weiboLogin(@QueryMap params: HashMap<String, String>,
                   @Query("wb_token") codeStr: String?): Observable<DataWrapper<LoginModel?>>

    /**
     * 获取个人信息
     */
    @GET(value = "userInfo")
    fun getUserInfo(@QueryMap params: HashMap<String, String>,
                    @Query("coupon_flag") coupon_flag: String?): Observable<DataWrapper<VMLUserModel>>

    /**
     * The oss_path argument is sent under the name head_img. Retrofit adds parameters in
     * declaration order, so head_img and type come before the map entries in the query string. The
     * map is declared as MutableMap rather than HashMap. The payload stays a raw Gson JsonObject
     * for the caller to read.
     */
    @GET(value = "modifyUserInfo")
    fun getModifyUserInfo(@Query("head_img") oss_path: String?, @Query("type") type: String?,
                          @QueryMap params: MutableMap<String, String>): Observable<DataWrapper<JsonObject>>

    /**
     * Sends only the shared map; the payload is a plain list of strings.
     */
    @GET(value = "stockImg")
    fun stockImg(@QueryMap params: HashMap<String, String>): Observable<DataWrapper<List<String>>>

    /**
     * 投资前景接口
     */
    @GET(value = "stockPerspective")
    fun stockPerspective(@QueryMap params: HashMap<String, String>): Observable<DataWrapper<List<TrendForceastModel>>>

    /**
     * planner_id is the only call-specific value. The payload type is the nested
     * NCustomerTabLabelModel class of PlannerInfoModel.
     */
    @GET(value = "plannerCustomTab")
    fun getTabImgList(@QueryMap params: HashMap<String, String>,
                      @Query("planner_id") planner_id: String?): Observable<DataWrapper<PlannerInfoModel.NCustomerTabLabelModel>>

    /**
     * Sends broker_u_id after the shared map and expects a BrokerModel. A null broker_u_id is left
     * out of the URL rather than sent as an empty value.
     */
    @GET(value = "myBrokerInfo")
    fun getNewMyBrokerStatus(@QueryMap params: HashMap<String, String>,
                             @Query("broker_u_id") broker_u_id: String?): Observable<DataWrapper<BrokerModel>>

    /**
     * 页面动态banner广告图
     */
    @GET(value = "clientUserIndex")
    fun userAdvertising(@QueryMap params: HashMap<String, String>,
                        @Query("cid") cid: String): Observable<DataWrapper<UserAdvertisingModel>>

    /**
     * Eight non-null values follow the shared map in the query string, so Kotlin callers must
     * supply every one. planner_id is sent as p_uid and deviceId as deviceid. dynamicReport below
     * calls the same realTimeCount path with only type, extra_id and p_uid.
     */
    @GET(value = "realTimeCount")
    fun realTimeCount(@QueryMap params: HashMap<String, String>,
                      @Query("type") type: String, @Query("extra_id") extra_id: String,
                      @Query("p_uid") planner_id: String, @Query("is_online") is_online: String,
                      @Query("deviceid") deviceId: String, @Query("source") source: String,
                      @Query("is_small_window") is_small_window: String,
                      @Query("second") second: String): Observable<DataWrapper<String?>>

    //首页
    @GET(value = "homePage")
    fun newsList(@QueryMap params: HashMap<String, String>, @Query("bin_type") bin_type: String,
                 @Query("page") page: String, @Query("num") num: String,
                 @Query("version") version: String): Observable<DataWrapper<ReCommendNewModel>>

    /**
     * 动态详情
     */
    @GET(value = "dynamicDetail")
    fun dynamicDetail(@QueryMap params: HashMap<String, String>,
                      @Query("did") did: String): Observable<DataWrapper<DynamicDetailLauchModel>>

    /**
     * 用户点赞
     */
    @GET(value = "dynamicPraise")
    fun dynamicPraise(@Query("did") did: String?, @QueryMap map: Map<String, String>):

            Observable<DataWrapper<Any>>

    /**
     * 一键登录
     */
    @GET(value = "syLogin")
    fun oneKeyLogin(@QueryMap params: HashMap<String, String>,
                    @Query("token") token: String?): Observable<DataWrapper<LoginModel?>>

    /**
     * 存储sdk一键登录的token
     */
    @GET("syBindPhone")
    fun oneKeyBind(@QueryMap params: HashMap<String, String>,
                   @Query("token") token: String?): Observable<DataWrapper<LoginModel?>>

    /**
     * Returns the same LiveShareModel type as shareComplete, but the request is keyed by a
     * non-null planner_id instead of a type.
     */
    @GET(value = "plannerLiveShare")
    fun plannerLiveShare(@QueryMap params: HashMap<String, String>,
                         @Query("planner_id") planner_id: String): Observable<DataWrapper<LiveShareModel>>

    /**
     * Sends only the shared map and reads back an NUserAttribute.
     */
    @GET(value = "userAttribute")
    fun getUserAttribute(@QueryMap params: HashMap<String, String>): Observable<DataWrapper<NUserAttribute>>

    /**
     * Sends a non-null type to the share path and reads back a LiveShareModel, the same payload
     * type plannerLiveShare returns.
     */
    @GET(value = "share")
    fun shareComplete(@QueryMap params: HashMap<String, String>,
                      @Query("type") type: String): Observable<DataWrapper<LiveShareModel>>

    /**
     * Here planner_id and circle_id are declared before the map, so they lead the query string.
     * The map is a read-only Map, and the LcsNewPageModel payload may be null.
     */
    @GET(value = "newInfoCircle")
    fun getLcsInfo(@Query("planner_id") planner_id: String, @Query("circle_id") circle_id: String,
                   @QueryMap map: Map<String, String>): Observable<DataWrapper<LcsNewPageModel?>>

    /**
     * Looks up one item by a non-null id. The SevenTwentyfourModel payload is nullable, so callers
     * must handle a missing result.
     */
    @GET(value = "dynamicNewsInfo")
    fun get_7_24_detail(@QueryMap params: HashMap<String, String>,
                        @Query("id") id: String): Observable<DataWrapper<SevenTwentyfourModel?>>

    /**
     * Sends an optional type to the failHeadImg path. When type is null, only the shared map is
     * sent.
     */
    @GET(value = "failHeadImg")
    fun reportWrongIsRead(@QueryMap params: HashMap<String, String>,
                          @Query("type") type: String?): Observable<DataWrapper<String?>>

    /**
     * The list is non-null, but its elements are declared nullable, so consumers must allow for
     * null entries.
     */
    @GET(value = "messageIndexSort")
    fun getMsgIndex(@QueryMap params: HashMap<String, String>): Observable<DataWrapper<List<VMMsgModel?>>>

    /**
     * Both u_type and gradeCmn_id are optional. The key gradeCmn_id keeps its mixed case because
     * Retrofit sends query names exactly as written.
     */
    @GET(value = "gradeCommentDetail")
    fun getEvaluateItemDetail(@QueryMap params: HashMap<String, String>,
                              @Query("u_type") u_type: String?,
                              @Query("gradeCmn_id") gradeCmn_id: String?):
            Observable<DataWrapper<EvaluateItemDetailDataModel>>

    /**
     * type and num follow the map in the query and are each omitted when null. The payload is a
     * non-null list of MFinanceGirlMsgBaseModel.
     */
    @GET(value = "getMessageList")
    fun getFinanceGirlMsgData(@QueryMap params: HashMap<String, String>,
                              @Query("type") type: String?,
                              @Query("num") num: String?): Observable<DataWrapper<List<MFinanceGirlMsgBaseModel>>>

    /**
     * planner_id is declared first, so it comes ahead of the map entries in the query. A null
     * planner_id is dropped and only the map is sent.
     */
    @GET(value = "qaConfig")
    fun getQuesAndAnsPrice(@Query("planner_id") planner_id: String?,
                           @QueryMap map: Map<String, String>): Observable<DataWrapper<QuesAndAnsPriceModel>>

    /**
     * 获取已回答的问题
     */

    @GET(value = "plannerQaOne")
    fun getLcsAnsweredList(@Query("planner_id") planner_id: String?,
                           @Query("planner") planner: String?,
                           @Query("qa") qa: String?,
                           @QueryMap map: Map<String, String>): Observable<DataWrapper<LcsAnsweredListModel>>

    /**
     * The planner is identified by a non-null p_uid here, and the result is a list of
     * AlivcWelfarmDataModel entries.
     */
    @GET(value = "circleChoice")
    fun getLcsCircleDetail(@QueryMap params: HashMap<String, String>,
                           @Query("p_uid") p_uid: String): Observable<DataWrapper<List<AlivcWelfarmDataModel>>>

    /**
     * 提交问题
     */
    @GET(value = "qaAsk")
    fun askQuestion(@Query("planner_id") planner_id: String?, @Query("question") question: String?,
                    @Query("question_images") question_images: String, @Query("type") type: String?,
                    @Query("price") price: String?,
                    @Query("user_general_coupon_id") user_coupon_id: String?,
                    @QueryMap map: Map<String, String>): Observable<DataWrapper<String?>>

    /**
     * Fetches by qa_id, which is dropped from the URL when null. The QuestionInfoModel payload is
     * nullable.
     */
    @GET(value = "qaInfo")
    fun getQuestionInfo(@Query("qa_id") qa_id: String?,
                        @QueryMap map: Map<String, String>): Observable<DataWrapper<QuestionInfoModel?>>

    /**
     * 问答评分
     */
    @GET(value = "qaScore")
    fun evaluationQuesAndAns(@Query("score") score: String?, @Query("qa_id") qa_id: String?,
                             @Query("score_remark") score_remark: String?,
                             @QueryMap map: Map<String, String>): Observable<DataWrapper<String?>>

    /**
     * 解锁问题
     */
    @GET(value = "qaUnlock")
    fun unlockQuestion(@Query("qa_id") qa_id: String?, @Query("price") price: String?,
                       @Query("user_general_coupon_id") coupon_id: String?,
                       @QueryMap map: Map<String, String>): Observable<DataWrapper<String?>>

    /**
     * The method has no other parameters, so any paging or filter values must be put in the shared
     * map.
     */
    @GET(value = "messageReplyList")
    fun getMsgReplyList(@QueryMap params: HashMap<String, String>): Observable<DataWrapper<MsgReplyModel?>>

    /**
     * type and oper go into the query after the map, and either one is dropped when null. The
     * reply payload is a nullable String.
     */
    @GET(value = "messageSwitch")
    fun switchMsgNotification(@QueryMap params: HashMap<String, String>,
                              @Query("type") type: String?,
                              @Query("oper") oper: String?): Observable<DataWrapper<String?>>

    /**
     * Addresses a single entry by id together with type. Compare updateAllMsgStatus below, which
     * sends is_read and no id.
     */
    @GET(value = "messageReadComment")
    fun updateMsgStatus(@QueryMap params: HashMap<String, String>,
                        @Query("id") id: String?, @Query("type") type: String?): Observable<DataWrapper<String?>>

    /**
     * Sends is_read and type with no message id, unlike updateMsgStatus above.
     */
    @GET(value = "updateAllMessageStatus")
    fun updateAllMsgStatus(@QueryMap params: HashMap<String, String>,
                           @Query("is_read") is_read: String?,
                           @Query("type") type: String?): Observable<DataWrapper<String?>>

    /**
     * 补充完善信息接口  填写性别。来自什么机构，姓名
     */
    @GET(value = "saveUserInfo")
    fun saveUserInfo(@QueryMap params: HashMap<String, String>,
                     @Query("grp") grp: String?, @Query("name") name: String?, @Query("gender") gender: String?):
            Observable<DataWrapper<MSaveUserInfoModel>>

    /**
     * page, broker_type and func_type are all optional query values. The BrokerPageModel payload
     * may be null.
     */
    @GET(value = "brokerNewList")
    fun getBrokerList(@QueryMap params: HashMap<String, String>,
                      @Query("page") page: String?,
                      @Query("broker_type") broker_type: String?,
                      @Query("func_type") func_type: String?): Observable<DataWrapper<BrokerPageModel?>>

    /**
     * A form POST: type and broker_id go in the body, and the shared map goes in the URL.
     */
    @FormUrlEncoded
    @POST("brokerUserSave")
    fun updateMyBrokerStatus(@QueryMap params: HashMap<String, String>,
                             @Field("type") type: String?,
                             @Field("broker_id") broker_id: String?): Observable<DataWrapper<String?>>

    /**
     * Paging uses the keys page and page_num here, not the num key used by other list calls; type
     * is sent alongside them.
     */
    @GET(value = "noticeList")
    fun getFinanceGirlPageData(@QueryMap params: HashMap<String, String>, @Query("page") page: String?,
                               @Query("page_num") page_num: String?,
                               @Query("type") type: String?): Observable<DataWrapper<MFinanceGirlModel>>

    /**
     * A form POST with type, broker_id and click_time in the body. click_time is passed as a
     * string, so the caller chooses its format.
     */
    @FormUrlEncoded
    @POST("saveUserClickTrade")
    fun saveUserClickTrade(@QueryMap params: HashMap<String, String>, @Field("type") type: String?,
                           @Field("broker_id") broker_id: String?,
                           @Field("click_time") click_time: String?): Observable<DataWrapper<String?>>

    /**
     * Sends p_uids and opt to the attentionPlanner path after the shared map. Unlike most action
     * calls here, the payload is a non-null String.
     */
    @GET(value = "attentionPlanner")
    fun userPlanner(@QueryMap params: HashMap<String, String>,
                    @Query("p_uids") p_uids: String?,
                    @Query("opt") opt: String?): Observable<DataWrapper<String>>

    /**
     * Takes no call-specific input, and the MRandomUserNameModel payload is nullable.
     */
    @GET(value = "randomUserName")
    fun getRandomUserName(@QueryMap params: HashMap<String, String>): Observable<DataWrapper<MRandomUserNameModel?>>

    /**
     * 绑定手机号
     */
    @GET(value = "savePhone")
    fun toValidateCode(@QueryMap params: HashMap<String, String>,
                       @Query("sms_code") authorCode: String,
                       @Query("phone") phoneNum: String?):
            Observable<DataWrapper<String>>

    /**
     * The user's viewpoint packages of one kind (type), page page of num (the older screens'
     * getMyPkg; path taken from the method's name).
     */
    @GET(value = "myPkg")
    fun getMyPkg(
            @QueryMap params: HashMap<String, String>,
            @Query("type") type: String?,
            @Query("page") page: String,
            @Query("num") num: String
    ): Observable<DataWrapper<com.sina.licaishi.model.VMPkgModel>>

    /**
     * The argument named page is sent as order_no, so callers pass the order number there. cid
     * follows it in the query.
     */
    @GET(value = "ordersInfo")
    fun getOrderInfo(
            @QueryMap params: HashMap<String, String>,
            @Query("order_no") page: String?,
            @Query("cid") cid: String?
    ): Observable<DataWrapper<OrderModel>>

    /**
     * Sends only the shared map to the startUpAds path and returns an AdvertModel.
     */
    @GET(value = "startUpAds")
    fun getAdvertising(@QueryMap params: HashMap<String, String>):
            Observable<DataWrapper<AdvertModel>>

    /**
     * relation_id, pay_type and is_first_buy are sent as query values on a GET. The result is a
     * CourseOrderModel.
     */
    @GET(value = "createOrder")
    fun createOrder(
            @QueryMap params: HashMap<String, String>,
            @Query("relation_id") relation_id: String?,
            @Query("pay_type") pay_type: String?,
            @Query("is_first_buy") is_first_buy: String?
    ): Observable<DataWrapper<CourseOrderModel>>

    /**
     * Sends kp_id and type to the praise path. getKnowledgePoints below uses the same kp_id key to
     * fetch the point.
     */
    @GET(value = "knowledgePointsPraise")
    fun praisePoint(
            @QueryMap params: HashMap<String, String>,
            @Query("kp_id") kp_id: String?,
            @Query("type") type: String?
    ): Observable<DataWrapper<String>>

    /**
     * Fetches a KnowledgePointModel by kp_id, which is dropped from the query when null.
     */
    @GET(value = "getKnowledgePoints")
    fun getKnowledgePoints(
            @QueryMap params: HashMap<String, String>,
            @Query("kp_id") kp_id: String?
    ): Observable<DataWrapper<KnowledgePointModel>>

    /**
     * Kotlin callers that omit num send "15" through the generated default-argument helper; Java
     * callers must pass it explicitly. getMyView below calls the same myView path but sends only
     * type and num.
     */
    @GET(value = "myView")
    fun getUserView(@QueryMap params: HashMap<String, String>,
                    @Query("type") type: String?, @Query("page") page: String?,
                    @Query("reference_time") reference_time: String?,
                    @Query("num") num: String? = "15"): Observable<DataWrapper<VMViewMode>>

    /**
     * 风险测评问题获取
     */
    @GET(value = "questionnaire")
    fun getQuestionnaire(@QueryMap params: HashMap<String, String>):
            Observable<DataWrapper<RiskAssessWrapperModel>>

    /**
     * 风险测评问题提交答案
     */
    @FormUrlEncoded
    @POST(value = "submitQuestionnaire")
    fun submitQuestionnaire(
            @QueryMap params: HashMap<String, String>,
            @Field("answers") answers: String?
    ): Observable<DataWrapper<RiskAssessResultModel>>

    /**
     * Here answers is a query value, unlike submitQuestionnaire above, which posts answers in the
     * form body. broker_uid follows it.
     */
    @GET("brokerLoginHis")
    fun brokerLoginHis(
            @QueryMap params: HashMap<String, String>,
            @Query("answers") answers: String?,
            @Query("broker_uid") broker_uid: String?
    ): Observable<DataWrapper<String>>

    /**
     * 已解锁的观点列表
     */
    @GET(value = "myViewUnlocked")
    fun getUserViewUnlocked(@QueryMap params: HashMap<String, String>,
                            @Query("max_time") max_time: String?, @Query("reference_time") reference_time: String?,
                            @Query("page") page: String?,
                            @Query("num") num: String? = "15"):
            Observable<DataWrapper<VMViewMode>>


    /**
     * Sends an id to the brokerBindingDel path and reads back an IsMyBrokerModel, the same type
     * isAddMyBroker returns.
     */
    @GET("brokerBindingDel")
    fun brokerBindingDel(
            @QueryMap params: HashMap<String, String>,
            @Query("id") id: String?
    ): Observable<DataWrapper<IsMyBrokerModel>>

    /**
     * 我的经纪人列表
     */
    @GET(value = "myBrokerList")
    fun getMyBrokerList(@QueryMap params: HashMap<String, String>):
            Observable<DataWrapper<VMMyBrokerModel>>

    /**
     * Uses the same myView path as getUserView, but sends no page or reference_time and has no
     * default for num.
     */
    @GET(value = "myView")
    fun getMyView(@QueryMap params: HashMap<String, String>,
                  @Query("type") type: String?, @Query("num") num: String?):
            Observable<DataWrapper<VMViewMode>>

    /**
     * 查看是否为我的经纪人
     */
    @GET(value = "isMyBroker")
    fun isAddMyBroker(
            @QueryMap params: HashMap<String, String>,
            @Query("code") code: String?
    ): Observable<DataWrapper<IsMyBrokerModel>>

    /**
     * 专栏详情
     */
    @GET(value = "plannerDetail")
    fun plannerDetail(
            @QueryMap params: HashMap<String, String>,
            @Query("page") page: String?, @Query("info_trim") info_trim: String?,
            @Query("p_uid") p_uid: String?, @Query("cid") relation_id: String?
    ): Observable<DataWrapper<PlannerRelationMsgModel>>

    //分享信息
    @GET(value = "liveShareText")
    fun getShareInfo(@Query("planner_id") planner_id: String?,
                     @QueryMap map: Map<String, String>): Observable<DataWrapper<JSONObject>>

    //保存手机号
    @GET("savePhone")
    fun savePhone(@QueryMap params: HashMap<String, String>,
                  @Query("phone") phone: String?):
            Observable<DataWrapper<JSONObject>>

    //大会直播首页数据
    @GET(value = "bigLiveIndex")
    fun getBigLiveDetail(@QueryMap params: HashMap<String, String>,
                         @Query("p_uid") p_uid: String?):
            Observable<DataWrapper<BigLiveModel>>

    // 大会直播视频到场嘉宾
    @GET(value = "bigLiveGuest")
    fun getBigLiveGuests(@QueryMap params: HashMap<String, String>,
                         @Query("video_id") video_id: String?):
            Observable<DataWrapper<List<HonorGuestModel>>>

    // 大会直播视频回看列表
    @GET(value = "bigLiveHistory")
    fun getBigLiveHistory(@QueryMap params: HashMap<String, String>,
                          @Query("column_id") column_id: String?,
                          @Query("num") num: String?, @Query("page") page: String?):
            Observable<DataWrapper<BigLiveHistoryModel>>

    // 大会直播活动日程
    @GET(value = "bigLiveAct")
    fun getBigLiveAct(@QueryMap params: HashMap<String, String>):
            Observable<DataWrapper<List<ProgramGroupModel>>>

    // 视频观看实时上报
    @GET(value = "realTimeCount")
    fun dynamicReport(@QueryMap params: HashMap<String, String>,
                      @Query("type") type: String,
                      @Query("extra_id") extra_id: String,
                      @Query("p_uid") p_uid: String):
            Observable<DataWrapper<String>>

    //预约直播
    @GET(value = "orderLive")
    fun subscribeLive(@QueryMap params: HashMap<String, String>,
                      @Query("notice_id") notice_id: String,
                      @Query("type") type: String):
            Observable<DataWrapper<LiveSubscribedRspModel>>

    //商品页数据
    @FormUrlEncoded
    @POST("getMallData")
    fun getMallData(@Field("page") page: String?,
                    @Field("pagenum") pagenum: String?,
                    @Field("showDataType") showDataType: String?,
                    @FieldMap map: Map<String, String>):
            Observable<DataWrapper<NewMallModel>>

    /**
     * Queries by recharge_id and returns a CourseOrderStatus. A null recharge_id leaves only the
     * shared map in the query.
     */
    @GET(value = "selectOrder")
    fun queryOrderStatus(@QueryMap params: HashMap<String, String>,
                         @Query("recharge_id") recharge_id: String?): Observable<DataWrapper<CourseOrderStatus>>

    // 华为支付结果通知
    @FormUrlEncoded
    @POST("hwPayNotify")
    fun notifyHmsPay(@QueryMap params: HashMap<String, String>,
                     @Field("order_no") order_no: String?,
                     @Field("hw_pay_token") hw_pay_token: String?,
                     @Field("trans_id") trans_id: String?,
                     @Field("product_id") product_id: String?,
                     @Field("key") key: String?):
            Observable<DataWrapper<JSONObject?>>

    /**
     * This is the only map here declared with nullable values, but Retrofit still rejects a null
     * map value, so entries must be non-null at call time. Kotlin callers that omit the last three
     * arguments send type=100, type_text=每日阅读 and sys_id=2. Passing null for one of them drops it
     * from the URL.
     */
    @GET(value = "addScore")
    fun readAddScore(@QueryMap params: HashMap<String, String?>,
                     @Query("type") type: String? = "100",
                     @Query("type_text") type_text: String? = "每日阅读",
                     @Query("sys_id") sys_id: String? = "2"):
            Observable<DataWrapper<AddScoreModel>>

    /**
     * planner_id is a non-null String, so Kotlin callers must always supply it and it is always
     * present in the query after the shared map.
     */
    @GET("updatePlannerTabCache")
    fun lcsUpdateCache(@QueryMap params: HashMap<String, String>,
                       @Query("planner_id") planner_id: String):
            Observable<DataWrapper<String>>

    // ai landing 落地页数据
    @GET("stockDiagnosis")
    fun aiLandingPage(@QueryMap params: HashMap<String, String>,
                      @Query("symbol") symbol: String):
            Observable<DataWrapper<AILandingPageModel>>
}
