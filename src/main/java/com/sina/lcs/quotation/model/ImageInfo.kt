/*
 * Holds an image's url, label and caption, passable through Parcelable.
 */
package com.sina.lcs.quotation.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class ImageInfo(
    var url :String ?= null,
    var label :String ?= null,
    var caption :String ?= null
) :Parcelable
