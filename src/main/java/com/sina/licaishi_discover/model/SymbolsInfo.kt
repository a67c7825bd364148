/*
 * Holds nullable name, chg, desc and symbol strings plus an is_optional Int that defaults to 0,
 * made Parcelable by @Parcelize.
 */
package com.sina.licaishi_discover.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class SymbolsInfo(var name: String? = null, var chg: String? = null, var desc: String? = null, var symbol: String? = null,
    var is_optional: Int = 0) : Parcelable
