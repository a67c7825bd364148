/*
 * Holds title, source, type and id strings; @Parcelize generates the Parcelable code, while
 * Serializable offers Java serialization instead.
 */
package com.sina.licaishi_discover.model.dto.dto

import android.os.Parcelable

import java.io.Serializable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class ContentInfo(
    val title: String? = "",
    val source: String? = "",
    val type: String? = "",
    val c_id: String? = ""
) : Parcelable, Serializable
