/*
 * Parcelable record of a sequence number, a message and a time, with an Int type that defaults to
 * -1.
 */
package cn.bravelix.perofficial.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class InvertConsultLiveModel (
    var sequence_no:String?=null,
    var type:Int=-1,
    var msg:String?=null,
    var c_time:String?=null
):Parcelable
