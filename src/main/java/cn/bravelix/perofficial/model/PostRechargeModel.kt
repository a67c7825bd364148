/*
 * Pairs a recharge order record with wx payment info, both nullable and parcelled via Parcelize.
 */
package cn.bravelix.perofficial.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PostRechargeModel(
    var order_info: RechargeOrderInfo? = null, var wx: WxPayInfo? = null
) : Parcelable
