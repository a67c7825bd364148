/*
 * A list of stock models with four integer counters, sent through a Parcel or Java serialization.
 */
package com.sina.lcs.quotation.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.io.Serializable

/**
 * Every parameter has a default, giving an empty list and zero counters.
 */
@Parcelize
data class StockChanges(val data: MutableList<SingleStockModel> = mutableListOf(), val num: Int = 0, val page: Int = 0, val pages: Int = 0, val total: Int = 0) : Parcelable, Serializable
