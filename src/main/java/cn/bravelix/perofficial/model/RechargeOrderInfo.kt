/*
 * Holds an order number and a price as nullable strings, and is marked parcelable.
 */
package cn.bravelix.perofficial.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class RechargeOrderInfo : Parcelable {
    var order_no: String? = null
    var price: String? = null
}
