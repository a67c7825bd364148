/*
 * Holds two image fields, a title and a route for a suspension entry.
 */
package com.sina.licaishi_discover.model

import kotlinx.android.parcel.Parcelize
import android.os.Parcelable
import com.sina.licaishilibrary.model.TalkTopModel

/**
 * The class is both Parcelable and Serializable, so either mechanism can carry it.
 */
@Parcelize
data class HomeSuspensionModel(var img: String? = null, var img2: String? = null, var route: TalkTopModel? = null, var title: String? = null) : Parcelable, java.io.Serializable
{
}
