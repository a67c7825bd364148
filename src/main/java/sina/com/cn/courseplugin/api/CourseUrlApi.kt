/*
 * Declares the Retrofit endpoints for courses, live notices, sharing, payment and the fortune
 * circle screens. Each method maps to a relative path. For GET methods it puts its parameters in
 * the query string; for @FormUrlEncoded POSTs it puts them in the form body. It returns an RxJava
 * Observable of the parsed response inside DataWrapper, or NDataWrapper for recommendCourse. Every
 * method also takes a trailing @QueryMap whose entries are appended to the URL, so callers supply
 * shared parameters there. No request is sent until the Observable is subscribed.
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

import sina.com.cn.courseplugin.channnel.model.NChannelCourse
import sina.com.cn.courseplugin.channnel.model.NCourseModel
import sina.com.cn.courseplugin.channnel.model.NCourseSubscribe
import sina.com.cn.courseplugin.channnel.model.NDataWrapper
import sina.com.cn.courseplugin.model.ChooseCorseCoupon
import sina.com.cn.courseplugin.model.CommentModel
import sina.com.cn.courseplugin.model.CourseBean
import sina.com.cn.courseplugin.model.CourseDetailModel
import sina.com.cn.courseplugin.model.CourseModel
import sina.com.cn.courseplugin.model.CourseTagModel
import sina.com.cn.courseplugin.model.FortuneOrderModel
import sina.com.cn.courseplugin.model.FreeCourseModel
import sina.com.cn.courseplugin.model.FurtuneCircleDetailMarketModel
import sina.com.cn.courseplugin.model.FurtuneCircleItemModel
import sina.com.cn.courseplugin.model.FurtuneCirlceDetailModel
import sina.com.cn.courseplugin.model.IMMsgModel
import sina.com.cn.courseplugin.model.InfinityModel
import sina.com.cn.courseplugin.model.LcsMyCourseNewModel
import sina.com.cn.courseplugin.model.Lcs_CertModel
import sina.com.cn.courseplugin.model.LiveSubscribedRspModel
import sina.com.cn.courseplugin.model.MVideoLive
import sina.com.cn.courseplugin.model.MyFurtuneCircleModel
import sina.com.cn.courseplugin.model.PageListWrapper
import sina.com.cn.courseplugin.model.PayProductByCoinModel
import sina.com.cn.courseplugin.model.RespCourseLiveHall
import sina.com.cn.courseplugin.model.RespCourseLiveItemModel
import sina.com.cn.courseplugin.model.ShareModel
import sina.com.cn.courseplugin.model.VideoModel

interface CourseUrlApi {
    /**
     * 股道免费课程
     */
    @GET("freeCourse")
    fun ReqFreeCourse(@Query("relation_id") relation_id :String, @Query("is_zero_buy") is_zero_buy: String, @Query("type") type: String, @QueryMap hashMap: Map<String, String>): Observable<DataWrapper<FreeCourseModel>>
    /**
     * 课程详情
     */
    @GET("courseDetail")
    fun ReqCourseDetail(@Query("course_id") course_id: String, @QueryMap hashMap: Map<String, String>): Observable<DataWrapper<CourseDetailModel>>

    /**
     * Hits a different path from ReqCourseDetail and adds a type parameter, but parses into the
     * same CourseDetailModel.
     */
    @GET("fortuneCourseDetail")
    fun ReqFortuneCourseDetail(@Query("course_id") course_id: String, @Query("type") type: String, @QueryMap hashMap: Map<String, String>): Observable<DataWrapper<CourseDetailModel>>

    /**
     * 点赞，评论列表
     * 无限评论
     * @param course_id 课程id
     */
    @GET("CourseDetail")
    fun getViewDetailCommentInfinity(@Query("course_id") course_id: String, @QueryMap hashMap: Map<String, String>): Observable<DataWrapper<InfinityModel>>

    /**
     * 提交评论
     */
    @GET("saveCourseComment")
    fun addComment(@Query("comment") comment: String, @Query("course_id") course_id: String, @Query("star") star: String, @QueryMap hashMap: Map<String, String>): Observable<DataWrapper<String>>

    /**
     * 评论列表
     */
    @GET("CourseComment")
    fun getBalaCommentList(@Query("num") num: String, @Query("course_id") course_id: String, @Query("page") page: String, @QueryMap hashMap: Map<String, String>): Observable<DataWrapper<CommentModel>>

    /**
     * 添加点赞
     */
    @GET("attentionPlanner")
    fun addOrDelCommend(@Query("opt") opt: String, @Query("p_uids") p_uids: String, @QueryMap hashMap: Map<String, String>): Observable<DataWrapper<String>>

    /**
     * 添加学习记录
     */
    @GET("courseRecord")
    fun startCourseRecord(@Query("read_time") read_time: String, @Query("course_id") course_id: String, @Query("class_id") class_id: String, @QueryMap hashMap: Map<String, String>): Observable<DataWrapper<String>>

    /**
     * Sends the course and class ids as a pair and expects only a String payload back.
     */
    @GET("CourseAddStudy")
    fun addStudyCourse(@Query("course_id") course_id: String, @Query("class_id") class_id: String, @QueryMap hashMap: Map<String, String>): Observable<DataWrapper<String>>

    /**
     * This and courseStatisticsNotCourse share one path. This one sends only course_id.
     */
    @GET("courseStatistics")
    fun courseStatistics(@Query("course_id") course_id: String, @QueryMap hashMap: Map<String, String>): Observable<DataWrapper<String>>

    /**
     * Sends only class_id to the same path as courseStatistics and never includes a course_id.
     */
    @GET("courseStatistics")
    fun courseStatisticsNotCourse(@Query("class_id") class_id: String, @QueryMap hashMap: Map<String, String>): Observable<DataWrapper<String>>

    /**
     * 获取直播数据
     */
    @GET("advanceNotice")
    fun getAdvanceNoticeList(@Query("page") page: String, @QueryMap hashMap: Map<String, String>): Observable<DataWrapper<PageListWrapper<RespCourseLiveItemModel>>>


    /**
     * 获取订阅直播回执
     */
    @GET("orderLive")
    fun getLiveOrder(@Query("notice_id") notice_id: String, @QueryMap hashMap: Map<String, String>): Observable<DataWrapper<Any>>

    /**
     * 取消订阅直播回执
     */
    @GET("orderLive")
    fun cancleLiveOrder(@Query("notice_id") notice_id: String, @Query("type") type: String, @QueryMap hashMap: Map<String, String>): Observable<DataWrapper<LiveSubscribedRspModel>>

    /**
     * 直播大厅数据
     */
    @GET("liveHall")
    fun getLiveHall(@QueryMap hashMap: Map<String, String>): Observable<DataWrapper<RespCourseLiveHall>>

    /**
     * The only endpoint in this interface that parses its response into NDataWrapper rather than
     * DataWrapper. All of its parameters come from the map.
     */
    @GET("recommendCourse")
    fun getCourseChannelPage(@QueryMap hashMap: Map<String, String>): Observable<NDataWrapper<NChannelCourse>>

    /**
     * The payload is a plain list of NCourseModel with no paging wrapper, so callers get every
     * course of the group in one response.
     */
    @GET("groupCourse")
    fun getCourseList(@Query("group_id") group_id: String, @QueryMap hashMap: Map<String, String>): Observable<DataWrapper<List<NCourseModel>>>

    /**
     * Takes no fixed parameters and returns the subscribed items as a plain list.
     */
    @GET("courseMake")
    fun getCourseSubscribedData(@QueryMap hashMap: Map<String, String>): Observable<DataWrapper<List<NCourseSubscribe>>>

    /**
     * Product id and type are both strings, so callers convert any numeric ids themselves.
     */
    @GET("payProductByCoin")
    fun payProductByCoin(@Query("product_id") product_id: String, @Query("product_type") product_type: String, @QueryMap hashMap: Map<String, String>): Observable<DataWrapper<PayProductByCoinModel>>

    /**
     * Uses the same courseDetail path as ReqCourseDetail with an extra group_banner query
     * parameter, and parses the same model.
     */
    @GET("courseDetail")
    fun ReqGroupBanner(@Query("course_id") course_id: String, @Query("group_banner") group_banner: String, @QueryMap hashMap: Map<String, String>): Observable<DataWrapper<CourseDetailModel>>

    /**
     *获取课程分享次数
     */
    @GET("courseShareLeft")
    fun getCourseShareLast(@Query("course_id") course_id: String, @Query("class_id") class_id: String, @QueryMap hashMap: Map<String, String>): Observable<DataWrapper<ShareModel>>

    /**
     *课程分享成功
     */
    @GET("courseShareSuccess")
    fun CourseShareSuccess(@Query("course_id") course_id: String, @Query("class_id") class_id: String, @QueryMap hashMap: Map<String, String>): Observable<DataWrapper<ShareModel>>

    /**
     * 获取是否是卖方
     */
    @GET("isCert")
    fun isCert(@QueryMap hashMap: Map<String, String>): Observable<DataWrapper<Lcs_CertModel>>

    /**
     *收藏的课程
     */

    @GET("myCourse")
    fun getCourses(@Query("page") page: String, @Query("num") num: String, @QueryMap hashMap: Map<String, String>): Observable<DataWrapper<CourseBean>>

    /**
     * All six fixed filters are strings and are always sent, even when empty. A caller that passes
     * "" for tag still produces "tag=" in the URL.
     */
    @GET("CourseIndex")
    fun getCourseIndex(@Query("type") type: String, @Query("tag") tag: String,@Query("page") page: String,@Query("num") num: String,@Query("price") price: String,@Query("status") status: String, @QueryMap p: Map<String, String>): Observable<DataWrapper<CourseModel>>

    /**
     * Returns a bare list of tags for the given type, with no paging.
     */
    @GET("getTag")
    fun getTag(@Query("type") type: String, @QueryMap p: Map<String, String>): Observable<DataWrapper<List<CourseTagModel>>>


    /**
     * The flag query parameter is the only fixed input, and the response is a single
     * LcsMyCourseNewModel.
     */
    @GET("newMyCoursePkg")
    fun myCoursePkg(@Query("flag") flag: String, @QueryMap p: Map<String, String>): Observable<DataWrapper<LcsMyCourseNewModel>>

    /**
     *新周期列表的数据
     */
    @GET("videoLiveList")
    fun getVideoLiveList(@Query("type") type: String, @Query("group_id") group_id: String, @Query("page") page: String, @Query("num") num: String,
                         @Query("recommend_last_id") recommend_last_id: String, @QueryMap p: Map<String, String>): Observable<DataWrapper<MVideoLive>>

    /**
     * The path includes a file extension and is still resolved relative to the base URL like the
     * others.
     */
    @GET("video.php")
    fun getVideoUrl(@Query("type") type: String, @Query("videoId") videoId: String, @QueryMap p: Map<String, String>): Observable<DataWrapper<VideoModel>>

    /**
     * debug and phone go into the query string as plain parameters next to the map entries.
     */
    @GET("getUnreadNum")
    fun getMsgIndex(@Query("debug") debug: String, @Query("phone") phone: String, @QueryMap p: Map<String, String>): Observable<DataWrapper<IMMsgModel>>

    /**
     * 股道圈商品详情
     */
    @GET("circleMarket")
    fun getCircleMarketUrl(@Query("fortune_circle_id") fortune_circle_id: String, @QueryMap p: Map<String, String>): Observable<DataWrapper<FurtuneCircleDetailMarketModel>>

    /**
     * 获取股道圈订单详情
     */
    @GET("fortuneCircleOrderDetail")
    fun getCircleOrderDetail(@Query("fortune_circle_id") fortune_circle_id: String, @QueryMap p: Map<String, String>): Observable<DataWrapper<FortuneOrderModel>>

    /**
     * 获取单商品详情
     */
    @GET("getProductOrderDetail")
    fun getProductOrderDetail(@Query("product_id") product_id: String,
                              @Query("product_type") product_type: String, @QueryMap p: Map<String, String>): Observable<DataWrapper<FortuneOrderModel>>


    /**
     * 股道圈详情数据
     */
    @FormUrlEncoded
    @POST("fortuneCircleDetail")
    fun getFurtuneCircleDetail(@Field("circle_id") circle_id: String,
                               @Field("cur_page") cur_page: Int,
                               @Field("page_size") page_size: Int,
                               @QueryMap p: Map<String, String>): Observable<DataWrapper<FurtuneCirlceDetailModel>>


    /*更多课程列表*/
    @FormUrlEncoded
    @POST("getMoreFortuneCircleCourseList")
    fun getMoreFortuneCircleCourseList(@Field("circle_id") circle_id: String?,
                                       @Field("last_c_time") last_c_time: String?, @QueryMap p: Map<String, String>): Observable<DataWrapper<FurtuneCirlceDetailModel>>

    /*更多动态列表*/
    @FormUrlEncoded
    @POST("getMoreFortuneCircleDynamicList")
    fun getMoreFortuneCircleDynamicList(@Field("circle_id") circle_id: String?,
                                        @Field("last_p_time") last_p_time: String?, @QueryMap p: Map<String, String>): Observable<DataWrapper<FurtuneCirlceDetailModel>>

    /*赞*/
    @FormUrlEncoded
    @POST("fortuneCircleDynamicPraise")
    fun furtuneCircleDynamicPraise(@Field("dynamic_id") dynamic_id: String?, @QueryMap p: Map<String, String>): Observable<DataWrapper<Any>>

    /**
     * 股道圈详情数据
     */
    @FormUrlEncoded
    @POST("fortuneCircleGroupDetail")
    fun getFurtuneCircleGroupDetail(@Field("group_id") group_id: String?,
                                    @Field("last_c_time") last_c_time: String?,
                                    @QueryMap p: Map<String, String>): Observable<DataWrapper<FurtuneCircleItemModel>>


    @POST("fortuneCircleMine")
    fun getFortuneCircleMine(@QueryMap p: Map<String, String>): Observable<DataWrapper<List<MyFurtuneCircleModel>>>

    /**
     * A GET despite changing state. is_renew is an Int converted to its decimal text, and
     * user_general_coupon_id is left out of the URL when it is null.
     */
    @GET("joinFortuneCircle")
    fun joinFortuneCircle(@Query("fortune_circle_id") fortune_circle_id: String,
                          @Query("buy_type") buy_type: String,
                          @Query("is_renew") is_renew :Int,
                          @Query("user_general_coupon_id") user_general_coupon_id:String? ,
                          @QueryMap p: Map<String, String>): Observable<DataWrapper<Any>>

    /**
     * 最优的优惠券
     */
    @GET("mySelectGeneralCoupon")
    fun getMySelectGeneralCoupon(@Query("relation_service") relation_service: String,
                                 @Query("p_uid") p_uid: String,
                                 @Query("coin") coin: String?,
                                 @QueryMap p: Map<String, String>): Observable<DataWrapper<ChooseCorseCoupon>>
}
