package com.sina.lcs.quotation.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * @description:指数行情项
 */
@Parcelize
class IndexStockPercentInfo (
        var time  : String ?= "",
        var value : String ?= "") : Parcelable{
}
