/*
 * Groups a user's coupons into usable and disabled lists alongside banner entries; every field
 * defaults to null.
 */
package com.sina.licaishi_discover.model.dto

import com.sina.licaishilibrary.model.TalkTopModel

data class ChooseCoupon(

        val usable_coupons: List<GeneralCouponDTO>? = null,  //可用的优惠券
        val disabled_coupons: List<GeneralCouponDTO>? = null,  //不可用的优惠券
        val coupon_banners: List<TalkTopModel>? = null


)
