/*
 * Holds one record tying a general coupon id to its nested coupon, status, times and a disable
 * message; strings default to empty, the coupon to null.
 */
package com.sina.licaishi_discover.model.dto

data class GeneralCouponDTO(
    val id: String? = "",
    val general_coupon_id:String? = "",
    val general_coupon: GeneralCoupon? = null,
    val use_status:String? = "",
    val gain_time: String? = "",
    val use_time:String? = "",
    val disable_message:String? = ""
)
