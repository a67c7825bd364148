/*
 * Data class holding two path and id string pairs; it is Parcelable through @Parcelize and also
 * Serializable, and being a data class gives it equals, hashCode and copy.
 */
package com.sina.licaishi_discover.model

import android.os.Parcelable
import java.io.Serializable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class WeixinPro(
    var path: String? = null,
    var id: String? = null,
    var path2: String? = null,
    var id2: String? = null,
) : Parcelable, Serializable
