/*
 * Pairs a title with a nullable list of video or live items; a missing list stays null rather than
 * empty.
 */
package com.sina.licaishi_discover.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.io.Serializable

@Parcelize
data class HomeVideoLiveModel(
    var title: String? = null,
    var data: MutableList<HomeVideoLiveDataModel>? = null
) : Parcelable, Serializable
