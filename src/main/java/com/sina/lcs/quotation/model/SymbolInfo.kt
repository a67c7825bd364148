package com.sina.lcs.quotation.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize writes only primary-constructor properties, so these body fields are not carried
 * through a Parcel.
 */
@Parcelize
class SymbolInfo() : Parcelable{
    /** 股票码*/
    var symbol:String? = null

    /** 股票名称*/
    var name:String? = null

    /** 涨跌幅*/
    var changepercent:String? = null

}
