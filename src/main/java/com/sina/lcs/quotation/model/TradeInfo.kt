/*
 * Parcelable holder for a trade title and a trade time, both optional.
 */
package com.sina.lcs.quotation.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class TradeInfo(
        var trade_title: String? = null,
        var trade_time: String? = null
) : Parcelable
