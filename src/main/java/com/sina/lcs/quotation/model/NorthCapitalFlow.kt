/*
 * Parcelable holder of a date, a string list and RelationLiveData, all nullable and mutable.
 */
package com.sina.lcs.quotation.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class NorthCapitalFlow(
    var date: String? = null,
    var list: ArrayList<String>? = null,
    var relation_live_data: RelationLiveData? = null
) : Parcelable
