package cn.bravelix.perofficial.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize writes only primary-constructor properties, so these fields are declared there
 * to be carried through a Parcel.
 */
@Parcelize
class ChargeRecordItem(
    var c_time:String?=null,
    var coin:String?=null,
    var type:String? = "0",
    var coin_text:String?=null
):Parcelable
