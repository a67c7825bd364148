/*
 * Groups course live items into nullable lists plus one top item, passable between Android
 * components as a Parcelable and also Java-serializable.
 */
package sina.com.cn.courseplugin.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.io.Serializable

/**
 * Parcelize generates the Parcelable code from these constructor properties; each property
 * defaults to null, so callers must null-check every list and the top item.
 */
@Parcelize
data class RespCourseLiveHall (
    var live:List<RespCourseLiveItemModel>? = null,
    var pre:List<RespCourseLiveItemModel>? = null,
    var back:List<RespCourseLiveItemModel>? = null,

    var live_top:RespCourseLiveItemModel? = null,

    var live_playback:List<RespCourseLiveItemModel>? = null,
    var notice_data:List<RespCourseLiveItemModel>? = null
):Parcelable,Serializable
