package cn.bravelix.perofficial.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize writes only primary-constructor properties, so these body fields are not carried
 * through a Parcel.
 */
@Parcelize
class ChargeRecordItem:Parcelable{
    var c_time:String?=null
    var coin:String?=null
    var type:String? = "0"
    var coin_text:String?=null
}
