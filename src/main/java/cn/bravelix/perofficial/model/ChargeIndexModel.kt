/*
 * Bundles a balance, pay_way strings and product items, each nullable, so they can travel through
 * a Parcel.
 */
package cn.bravelix.perofficial.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ChargeIndexModel (
    var balance:String?=null,
    var pay_way:ArrayList<String>?=null,
    var product_list:List<ChargeIndexItemModel>?=null
):Parcelable
