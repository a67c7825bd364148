/*
 * Parcelable pair of an Int id defaulting to 0 and a nullable title.
 */
package com.sina.licaishi_discover.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class LcsHomeTabInfo(
    var id: Int = 0,
    var title: String? = null
) : Parcelable
