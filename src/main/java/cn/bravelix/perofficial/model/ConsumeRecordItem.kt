package cn.bravelix.perofficial.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * These fields sit outside the primary constructor, so Parcelize does not write them to a Parcel.
 */
@Parcelize
class ConsumeRecordItem:Parcelable{
    var order_time:String?=null
    var coin:String?=null
    var product_id:String?=null
    var product_img:String?=null
    var product_name:String?=null
    var product_quantity:String?=null
    var p_uid:String?=null
    var type:String?=null
    var planner_name:String?=null
}
