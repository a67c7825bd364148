/*
 * Groups usable and disabled coupon records with banner entries into one Parcelable, Serializable
 * value.
 */
package sina.com.cn.courseplugin.model

import android.os.Parcelable
import java.io.Serializable
import kotlinx.android.parcel.Parcelize
import sina.com.cn.courseplugin.channnel.livetab.NBanner

/**
 * All three lists default to null, not empty.
 */
@Parcelize
data class ChooseCorseCoupon(
    val usable_coupons: List<GeneralCourseCouponDTO>? = null,
    val disabled_coupons: List<GeneralCourseCouponDTO>? = null,
    val coupon_banners: List<NBanner>? = null
) : Parcelable, Serializable
