/*
 * Holds one watched video; every value, even duration and view count, is a nullable String that
 * defaults to null.
 */
package com.sina.licaishi_discover.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.io.Serializable

/**
 * Not a data class, so equals compares references.
 */
@Parcelize
class HomeWatchingModel(

    var id: String? = null,
    var c_time: String? = null,
    var p_uid: String? = null,
    var title: String? = null,
    var video_id: String? = null,
    var video_image: String? = null,
    var video_duration: String? = null,
    var view_num: String? = null,
    var unique_value: String? = null

) : Parcelable, Serializable
