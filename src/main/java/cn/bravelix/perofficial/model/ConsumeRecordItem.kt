package cn.bravelix.perofficial.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The fields are primary-constructor properties, so Parcelize writes them to a Parcel; every one has
 * a default, so the class can still be built with no arguments.
 */
@Parcelize
class ConsumeRecordItem(
    var order_time:String?=null,
    var coin:String?=null,
    var product_id:String?=null,
    var product_img:String?=null,
    var product_name:String?=null,
    var product_quantity:String?=null,
    var p_uid:String?=null,
    var type:String?=null,
    var planner_name:String?=null
):Parcelable
