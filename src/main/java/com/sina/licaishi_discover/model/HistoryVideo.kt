/*
 * Describes one video history entry with its column details, implemented as both Parcelable and
 * Serializable.
 */
package com.sina.licaishi_discover.model

import android.os.Parcelable

import java.io.Serializable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class HistoryVideo(
        var title: String? = null,
        var video_id: String? = null,
        var current_item: Int = 0,
        var image: String? = null,
        var column_type: String? = null,
        var c_time: String? = null,
        var column_title: String? = null) : Parcelable, Serializable {

    /**
     * Returns zero, declaring no file descriptors in the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }
}
