/*
 * Wraps a nullable list of special-stock items with an is_unlock flag held as a string.
 */
package com.sina.licaishi_discover.model

import android.os.Parcelable

import java.io.Serializable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class NHomeSpecialStock(
        var is_unlock: String? = null,
        var items: List<NHomeSpecialStockItem>? = null
) : Parcelable, Serializable
