/*
 * Immutable record of one stock's fields, usable as Parcelable or Serializable; each field
 * defaults to 0 or an empty string, so a no-argument constructor exists.
 */
package com.sina.lcs.quotation.model

import android.os.Parcelable
import java.io.Serializable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SingleStockModel(
        val c_time: Int = 0,
        val chg: String = "",
        val code: String = "",
        val color: Int = 0,
        val name: String = "",
        val symbol: String = "",
        val tag: String = "",
        val volume: String = ""
) : Parcelable, Serializable
