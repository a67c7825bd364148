/*
 * Parcelable, Serializable page of PlateChangesBean entries with integer counters.
 */
package com.sina.lcs.quotation.model

import android.os.Parcelable
import java.io.Serializable
import kotlinx.android.parcel.Parcelize

/**
 * Defaults give an empty list and zero counters, so a no-argument instance is valid.
 */
@Parcelize
data class PlateChanges(
    val data: List<NHSStockModel.PlateChangesBean> = ArrayList(),
    val num: Int = 0,
    val page: Int = 0,
    val pages: Int = 0,
    val total: Int = 0
):Parcelable,Serializable {
}
