package com.sina.lcs.quotation.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The fields are primary-constructor properties, so Parcelize writes them to a Parcel.
 */
@Parcelize
class SymbolInfo(
    /** 股票码*/
    var symbol:String? = null,

    /** 股票名称*/
    var name:String? = null,

    /** 涨跌幅*/
    var changepercent:String? = null

) : Parcelable
