/*
 * Flat record of nullable strings, two Int flags and an optional TalkTopModel, usable as
 * Parcelable or Serializable.
 */
package com.sina.licaishi_discover.model

import android.os.Parcelable
import com.sina.licaishilibrary.model.TalkTopModel
import java.io.Serializable
import kotlinx.android.parcel.Parcelize

/**
 * Every property has a default, so a no-argument constructor exists; is_subscribe starts at 0 but
 * tag_type at -1.
 */
@Parcelize
class LcsHomeLiveSubscribeBean(
    var planner_name: String? = null,
    var planner_id: String? = null,
    var id: String? = null,
    var title: String? = null,
    var image: String? = null,
    var tag: String? = null,
    var start_time: String? = null,
    var is_subscribe: Int = 0,
    var tag_type: Int = -1,
    var outline_title: String? = null,
    var route: TalkTopModel? = null
) : Parcelable, Serializable
