/*
 * Holds a nullable title, tag, time and nested symbol model, each defaulting to null; @Parcelize
 * generates the code that writes it to and reads it from a Parcel.
 */
package com.sina.licaishi_discover.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class SelfChoiceEmptyDataModel(var title: String? = null, var tag: String? = null, var time: String? = null, var symbols: SelfChoiceEmptyDataSymbolModel? = null,
) : Parcelable
