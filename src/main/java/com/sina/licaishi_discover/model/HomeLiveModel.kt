/*
 * Holds one live entry's text fields, a numeric status and an optional nested history video.
 */
package com.sina.licaishi_discover.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.io.Serializable

/**
 * Every property has a default value, so Kotlin also generates a no-argument constructor; status
 * starts at 0 and the rest start null.
 */
@Parcelize
data class HomeLiveModel(
    var image: String? = null,
    var title: String? = null,
    var column: String? = null,
    var status: Int = 0,
    var time_string: String? = null,
    var start_time: String? = null,
    var c_time: String? = null,
    var history_video: HistoryVideo? = null
) : Parcelable, Serializable
