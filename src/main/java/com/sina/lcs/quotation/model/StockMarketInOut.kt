/*
 * Groups three lists of flow records with related live, change-percent and per-index percent data,
 * all nullable and Parcel-writable.
 */
package com.sina.lcs.quotation.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize writes only these constructor properties, so each nested type must be one Parcelize
 * can write.
 */
@Parcelize
class StockMarketInOut(var shcapitalflow: ArrayList<StockMarketInfo>? = null, var szcapitalflow: ArrayList<StockMarketInfo>? = null,
                       var chcapitalflow: ArrayList<StockMarketInfo>? = null, var relation_live_data: RelationLiveData? = null,
                       var change_percent_info: ChangePercentInfo? = null,var change_percent_flow_data: List<IndexStockPercentInfo>? = null) : Parcelable{
}
