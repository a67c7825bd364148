/*
 * One flow record holding a trading day, minute time fields, a mark and a float total, passable
 * through a Parcel.
 */
package com.sina.lcs.quotation.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Strings default to empty rather than null, and the total to zero.
 */
@Parcelize
class StockMarketInfo(var tradingday: String? = "", var mintime: String? = "",
                      var mintimetext: String? = "", var mark: String? = "",
                      var flowintotalcapital: Float = 0f) : Parcelable{
}
