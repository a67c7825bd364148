/*
 * Holds one item's id, title, image and summary as nullable strings, which can be passed through a
 * Parcel or Java serialization.
 */
package com.sina.licaishi_discover.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.io.Serializable

@Parcelize
data class HomeLubanModel(
    var id: String? = null,
    var title: String? = null,
    var image: String? = null,
    var summary: String? = null
) : Parcelable, Serializable
