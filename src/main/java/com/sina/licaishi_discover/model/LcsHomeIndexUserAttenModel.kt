/*
 * Parcelable record of an Int count, an optional LcsHomeIndexLiveModel list and an optional
 * LastLiveInfo.
 */
package com.sina.licaishi_discover.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * live_number defaults to 0 and is set apart from the list's size.
 */
@Parcelize
class LcsHomeIndexUserAttenModel(
    var live_number: Int = 0,
    var list: MutableList<LcsHomeIndexLiveModel>? = null,
    var last_live_info: LastLiveInfo? = null
) : Parcelable
