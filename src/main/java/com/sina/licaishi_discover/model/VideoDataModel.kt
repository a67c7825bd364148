/*
 * Holds nullable url, cover_url, duration and type strings; duration stays a String rather than a
 * number, and @Parcelize makes it Parcelable.
 */
package com.sina.licaishi_discover.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class VideoDataModel(var url: String? = null, var cover_url: String? = null, var duration: String? = null, var type: String? = null) : Parcelable
