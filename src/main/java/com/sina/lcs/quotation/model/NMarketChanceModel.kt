/*
 * Immutable value holder of nine optional strings, both Parcelable and Serializable.
 */
package com.sina.lcs.quotation.model

import android.os.Parcelable
import java.io.Serializable
import kotlinx.android.parcel.Parcelize

/**
 * Every property defaults to null, so the generated Parcelable code and a no-argument construction
 * both work.
 */
@Parcelize
data class NMarketChanceModel(
    val chg: String? = null,
    val color: String? = null,
    val code: String? = null,
    val desc: String? = null,
    val name: String? = null,
    val price: String? = null,
    val rate: String? = null,
    val symbol: String? = null,
    val tag: String? = null
) : Parcelable, Serializable {
}
