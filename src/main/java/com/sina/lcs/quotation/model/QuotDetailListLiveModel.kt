/*
 * Holds one live-broadcast entry as mutable, defaulted constructor properties, parcelled through
 * @Parcelize. Its status is spread over two fields with different codes: tag_text is documented
 * with 0 to 4 and live_status with 2, 1 and 0.
 */
package com.sina.lcs.quotation.model

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Unlike QuotDetailListBigShotModel, is_attention here defaults to 1 rather than 0.
 */
@Parcelize
class QuotDetailListLiveModel(
    var id : String? = null,
    /**
     * 添加群的链接ID
     */
    var circle_id : String? = null,
    /**
     * 文章标题
     */
    var title: String ? = null,
    var u_time: String ? = null,
    var c_time: String ? = null,
    var image_url: String ? = null,
    /**
     * 直播开始时间(时间戳)
     */
    var start_time: String ? = null,
    var notice_id: String ? = null,
    var p_uid: String ? = null,
    /**
     * 直播状态:0:未开始，1:直播中，2：直播结束, 3:提前结束, 4:转播
     */
    var tag_text: String ? = null,
    var tag_mode: String ? = null,
    var name: String ? = null,
    var image: String ? = null,
    var live_img: String ? = null,
    var people_num: String ? = null,
    /**
     * 添加群提示中图标
     */
    var band_logo: String ? = null,
    /**
     * 直播活动
     */
    var activity: LiveActivite ? = null,
    /**
     * 用户信息
     */
    var planner_info: PlannerInfo ? = null,
    /**
     * 直播状态: 2:直播中 1:已下播 0:未开播
     */
    var live_status: Int = 0,
    var live_time: String ? = null,
    /**
     * 是否预约
     */
    var is_order: Int = 0,
    var summary: String ? = null,
    var tag_type: String ? = null,
    var is_attention : Int = 1,
    var video_duration :String ? = null
) : Parcelable {
    /**
     * Returns 0, so no special contents such as file descriptors are flagged.
     */
    override fun describeContents(): Int {
        return 0
    }
}
