/*
 * Holds nullable symbol, name and change-percent strings; @Parcelize lets an instance be written
 * to and restored from a Parcel.
 */
package com.sina.licaishi_discover.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class SymbolInfo(
    var symbol: String? = null, // sh600461
    var name: String? = null, // 股票名称
    var changepercent: String? = null //涨幅
) : Parcelable
