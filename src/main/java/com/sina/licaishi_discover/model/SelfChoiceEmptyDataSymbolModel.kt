/*
 * Holds nullable name, symbol and change strings, each defaulting to null; @Parcelize generates
 * its Parcelable code.
 */
package com.sina.licaishi_discover.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class SelfChoiceEmptyDataSymbolModel(var name: String? = null, var symbol: String? = null, var change: String? = null,
) : Parcelable
