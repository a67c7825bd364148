/*
 * Parcelable recharge item; as a data class it gets value equality and copy, and every field is
 * nullable.
 */
package cn.bravelix.perofficial.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ChargeIndexItemModel(var quantity: String? = null,//瓜子数量
                            var money: String? = null,//价格
                            var third_id: String? = null,//苹果充值项id
                            var product_id: Int? = 0//自己服务器充值项id
) : Parcelable
