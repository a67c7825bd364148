/*
 * Holds one video or live item. Every field is mutable and nullable and defaults to null, except
 * people_num, which defaults to 0, so a no-argument instance can be filled in later.
 */
package com.sina.licaishi_discover.model

import android.os.Parcelable
import com.sina.licaishilibrary.model.TalkTopModel
import kotlinx.android.parcel.Parcelize
import java.io.Serializable

/**
 * Parcelize writes and reads every constructor property, so any new field must be of a type it can
 * parcel.
 */
@Parcelize
data class HomeVideoLiveDataModel(
    var id: String? = null,
    var people_num: Int? = 0,
    var title: String? = null,
    var image: String? = null,
    var name: String? = null,
    var p_uid: String? = null,
    var circle_id: String? = null,
    var start_time: String? = null,
    var tag: String? = null,
    var video_id: String? = null,
    var column_type: String? = null,
    var c_time: String? = null,
    var interact_num: String? = null,
    var router: TalkTopModel? = null,
    var comments: MutableList<String>? = null,
    var live_img: String? = null,
    var video_duration: Double? = null

) : Parcelable, Serializable
