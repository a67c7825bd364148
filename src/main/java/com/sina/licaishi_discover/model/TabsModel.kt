/*
 * Holds five nullable strings named after tabs, all defaulting to null; @Parcelize supplies the
 * Parcelable implementation.
 */
package com.sina.licaishi_discover.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class TabsModel(var dynamic: String? = null, var has_room: String? = null, var audio: String? = null, var video: String? = null, var history: String? = null) : Parcelable
