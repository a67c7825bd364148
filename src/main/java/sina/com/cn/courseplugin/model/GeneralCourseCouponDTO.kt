/*
 * Pairs a held coupon's own status and timestamps with the general coupon terms it refers to.
 */
package sina.com.cn.courseplugin.model

import android.os.Parcelable
import java.io.Serializable
import kotlinx.android.parcel.Parcelize

/**
 * general_coupon defaults to null independently of general_coupon_id.
 */
@Parcelize
data class GeneralCourseCouponDTO(
    val id: String? = "",
    val general_coupon_id: String? = "",
    val general_coupon: GeneralCourseCoupon? = null,
    val use_status: String? = "",      // 使用状态
    val gain_time: String? = "",     // 获得的时间
    val use_time: String? = "",        // 使用时间
    val disable_message: String? = ""  // 不能使用的错误提示
) : Parcelable, Serializable
