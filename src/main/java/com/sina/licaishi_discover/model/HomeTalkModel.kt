/*
 * Describes a video entry with its image, duration, ids and titles.
 */
package com.sina.licaishi_discover.model

import android.os.Parcelable
import java.io.Serializable
import kotlinx.android.parcel.Parcelize

/**
 * This is a plain class, not a data class, so instances compare by identity and get no generated
 * copy.
 */
@Parcelize
class HomeTalkModel(
    var image: String? = null,
    var video_duration: String? = null,
    var video_id: String? = null,
    var video_title: String? = null,
    var planner_title: String? = null,
    var planner_id: String? = null
) : Parcelable, Serializable
