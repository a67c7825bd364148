package com.sina.licaishi_discover.model

import android.os.Parcelable
import java.io.Serializable
import kotlinx.android.parcel.Parcelize

// Properties live outside the primary constructor, so they are not parcelled.
@Parcelize
class HomeTalkModel : Parcelable, Serializable
{
    // Only Serializable carries these fields; a parcelled copy comes back with every field null.
    var image: String? = null
    var video_duration: String? = null
    var video_id: String? = null
    var video_title: String? = null
    var planner_title: String? = null
    var planner_id: String? = null
}
