/*
 * Holds a footer item's name and an integer red flag, both Parcelable and Serializable.
 */
package com.sina.licaishi_discover.model

import android.os.Parcelable

import java.io.Serializable

import kotlinx.android.parcel.Parcelize

@Parcelize
class HomeFootModel : Parcelable, Serializable{
    val name: String? = null
    private val is_red: Int = 0

    /**
     * Exposes the private is_red value unchanged.
     */
    fun is_red(): Int {
        return is_red
    }

    override fun describeContents(): Int {
        return 0
    }
}
