/*
 * Holds one entry of a dynamic feed for a quote detail list: ids, counts, flags, a nested planner,
 * router and content object, and the live, listening and video fields. Every field is a mutable
 * constructor property with a default, so any subset can be filled and the rest stay null or 0.
 * @Parcelize builds the Parcel writing and reading from these constructor properties.
 */
package com.sina.lcs.quotation.model

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Flags such as is_attention and is_praise are Ints defaulting to 0, while counts such as
 * praise_number and view_number are nullable Strings, not numbers.
 */
@Parcelize
class QuotDetailListBigShotModel(
    /**
     * 内容id
     */
    var id: Int = 0,
    /**
     * 内容类型 分享、直播、语音
     */
    var type: String? = null,
    /**
     * 发表的文章ID
     */
    var detail_link: String? = null,
    /**
     * 好友ID
     */
    var planner_id: String? = null,
    /**
     * 是否已关注
     */
    var is_attention: Int = 0,
    /**
     * 是否已点赞
     */
    var is_praise: Int = 0,
    /**
     * 点赞数
     */
    var praise_number: String? = null,
    /**
     * 浏览数
     */
    var view_number: String? = null,
    /**
     *  3个大神的听牌动态对应的输赢比
     */
    var score: String? = null,
    /**
     * 用户信息对象
     */
    var planner: PlannerInfo? = null,
    /**
     * 路由信息
     */
    var router: Router? = null,
    /**
     * 内容详情
     */
    var info: LcsHomeDynamicInfo? = null,
    /**
     * 直播状态: -2:直播未开始 -1:直播中 0：提前下播 1：正常下播
     */
    var live_status: String? = null,
    /**
     * 添加群链接id
     */
    var circle_id: String? = null,
    /**
     * 发布时间
     */
    var publish_time: String? = null,
    /**
     * 听牌分钟数
     */
    var min_type: String? = null,
    /**
     * 3个大神的听牌动态对应的赛果ID
     */
    var min_id: String? = null,

    /**
     * 富途圈动态对象
     */
    var furtuneCircleDynamicInfo:FurtuneCircleDynamicInfo? = null,

    /**
     * 听牌标题问题
     */
    var question: String? = null,

    var unlock:Int = 0,

    var title: String? = null,

    var c_time: String? = null,

    var start_time: String? = null,

    var end_time: String? = null,

    var tag_text: String? = null,


    var people_num: String? = null,


    /**下面是视频相关数据*/

    //视频id
    var video_id: String? = null,

    //视频时长
    var duration: String? = null
) : Parcelable {

    /**
     * Returns an empty contents bitmask, so no file-descriptor flag is reported for this
     * Parcelable.
     */
    override fun describeContents(): Int {
        return 0
    }
}
