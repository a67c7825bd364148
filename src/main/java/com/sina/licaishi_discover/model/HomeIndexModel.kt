/*
 * Holds the content of a home screen in one data class, with a property for each section: banners,
 * entrance items, hot stocks, live streams, recommendations, stock picks, pop-up windows and
 * floating windows. Every property except compass_lock is nullable and defaults to null, so
 * callers must null-check each section. The class implements both Parcelable and Serializable, so
 * an instance can be put in an Intent or Bundle either way.
 */
package com.sina.licaishi_discover.model

import android.os.Parcelable
import com.sina.licaishi_discover.model.dto.dto.DayHotStockDTO
import com.sina.licaishilibrary.model.TalkTopModel
import kotlinx.android.parcel.Parcelize
import java.io.Serializable

@Parcelize
data class HomeIndexModel(
    var banner: List<TalkTopModel>? = null,
    var entrance: List<TalkTopModel>? = null,
    var symbol_hot: List<DayHotStockDTO>? = null,//日内热门股票
    var big_live: HomeLiveModel? = null,
    var market_headlines: HomeIndexItemModel<HomeMarketModel>? = null,//市场头条
    var recommend: HomeIndexItemModel<HomeRecommendModel>? = null,
    var most_watch: HomeIndexItemModel<HomeWatchingModel>? = null,
    var special: HomeIndexItemModel<HomeSpecialModel>? = null,
    //精彩话题讨论
    var interesting_talk: HomeIndexItemModel<HomeTalkModel>? = null,
    var famous_planner: HomeFPAHModel? = null,
    var comment_reply: HomeMsgReplyModel? = null,
    var alien_activity: TalkTopModel? = null,//海外访谈
    var live_video: HomeVideoLiveModel? = null,
    var daily_gold_stock: HomeIndexItemModel<HomeStockModel>? = null,
    var channel_daily_gold_stock: HomeIndexItemModel<HomeStockModel>? = null,
    var suspension: HomeSuspensionModel? = null,
    var compass_total: Int? = null,//指南针未读数
    var compass_lock: Int = 1,//指南针锁
    var zl_route: TalkTopModel? = null,//正道路由
    var zl_xcx_program: WeixinPro? = null,//微信小程序
    var index_type: String? = null,//首页弹框类型
    var pop_window: NHomePop? = null,//首页弹框入参
    var luban_analyze:List<HomeLubanModel>?=null,//鲁班推荐
    var index_banner: LcsHomeIndexBannerModel? = null,  //理财师大banner
    var index_marketing: List<LcsHomeIndexMarketModel>? = null, //营销信息
    var index_live_notice: LcsHomeLiveSubscribeBean? = null, //今日直播预告
    var index_user_attention: LcsHomeIndexUserAttenModel? = null, //关注的理财师话题信息
    var index_super_start: LcsHomeIndexUserAttenModel? = null, //超高关注度理财师话题信息
    var index_recommend_live: ArrayList<LcsHomeIndexLiveModel>? = null, //热门直播
    var index_banner_two: ArrayList<LcsHomeIndexBannerModel>? = null, //首页二级banner
    var index_strategy: ArrayList<LcsHomeIndexStrategyModel>? = null, //策略模块的理财师信息
    var index_special_stocks: NHomeSpecialStock? = null, //特色股票专题
    var index_hypertext: LcsHomeBigShotModel? = null, //超文本信息
    var index_float_window: LcsHomeNoticePopModel? = null  //首页浮窗
) : Parcelable,Serializable
