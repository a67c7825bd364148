/*
 * Holds one live course entry as nullable fields, mostly strings plus one raw JSON object, and can
 * travel between components as a Parcelable or through Java serialization.
 */
package sina.com.cn.courseplugin.model

import android.os.Parcelable
import com.alibaba.fastjson.JSONObject
import java.io.Serializable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the parcel code from the constructor properties; each has a default, so an
 * empty instance can be built and filled later.
 */
@Parcelize
data class RespCourseLiveItemModel(
    var id: String? = null,
    var sequence: String? = null,
    var title: String? = null,
    var image: String? = null,
    var name: String? = null,
    var p_uid: String? = null,
    var circle_id: String? = null,
    var video_id: String? = null,
    var start_time: String? = null,
    var end_time: String? = null,
    var tag: String? = null,
    var is_order: String? = null,
    var router: JSONObject? = null,
    var notice_id: String? = null,
    var unique_value: String? = null,
    var img_url: String? = null,
    var live_img: String? = null,
    var live_url: String? = null,
    var tag_type: String? = null,
    var is_td: Int? = 0,

    var video_duration: Double = 0.0,
    var people_num: Long = 0,
    var is_top_video:Boolean = false
) :Parcelable , Serializable
