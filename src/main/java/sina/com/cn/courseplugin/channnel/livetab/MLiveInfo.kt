/*
 * Holds one live-stream item, along with its nested activity and dynamic-content records, as a
 * Parcelable model. The @Parcelize plugin generates the Parcel writing and reading for every
 * constructor property, so each nested type must be Parcelable too. Every field except
 * MActivity.router defaults to null. Only type, is_order and tag_mode are var, so only these can
 * change after construction.
 */
package sina.com.cn.courseplugin.channnel.livetab

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 直播数据
 */
@Parcelize
data class MLiveInfo(
        var type: Type? = null,
        val id: String? = null,//直播间uid
        val title: String? = null,//直播标题
        val band_logo: String? = null,//节目band_logo
        val activity: MActivity? = null,//活动
        val tag_text: String? = null,//直播标签
        val tag_type: String? = null,//直播标签状态
        val people_num: String? = null,//人数
        val circle_id: String? = null,
        val video_id: String? = null,
        val p_uid: String? = null,
        val live_img: String? = null,
        val img_url: String? = null,
        val image: String? = null,
        val name: String? = null,
        val start_time: String? = null,//开播时间
        val order_num: String? = null,//预约数
        val video_duration: Double? = null,//直播时长
        val unique_value: String? = null,//预约唯一值
        val dynamic_info: DynamicInfo? = null,
        val router: NBannerRouter? = null,
        var is_order: String? = null,
        val notice_id: String? = null,
        val route: NBannerRouter? = null,
        var tag_mode: String? = null
) : Parcelable {
    @Parcelize
    enum class Type : Parcelable {
        LIVING, LOOK_BACK, TOP, MID, ORTHER
    }

    /**
     * Unlike the other fields, router has no default and is non-null, so every MActivity must be
     * built with a router.
     */
    @Parcelize
    data class MActivity(
            val name: String? = null,//活动名
            val img: String? = null,//活动图片
            val router: NBannerRouter//路由
    ) : Parcelable

    /**
     * Here video_duration is a String, while the outer class stores its video_duration as a
     * Double.
     */
    @Parcelize
    data class DynamicInfo(
            val type: String? = null,//数据形式
            val id: String? = null,
            val video_id: String? = null,
            val video_duration: String? = null,
            val content: String? = null,
            val summary: String? = null,
            val p_uid: String? = null,
            val imgurl: String? = null,
            val cover_images: String? = null,
            val praise_num: String? = null
    ) : Parcelable
}
