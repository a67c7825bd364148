/*
 * Describes one coupon's terms, including deduction figures, linked services and a validity
 * window.
 */
package sina.com.cn.courseplugin.model

import android.os.Parcelable
import java.io.Serializable
import kotlinx.android.parcel.Parcelize

/**
 * Text fields default to empty and the list to null; deductions and times stay unparsed strings.
 */
@Parcelize
data class GeneralCourseCoupon (
        val id: String? = "",
        val name: String? = "",
        val type: String? = "",
        val relation_services: List<String>? = null,    // 关联服务
        val is_relation_planner_all: String? = "",
        val deduction: String? = "",  // 满减金额 折扣比
        val deduction_limit: String? = "",  // 满减是满多少 折扣满多少；
        val start_time: String? = "",      // 起始使用时间
        val end_time: String? = ""     // 结束使用时间
): Parcelable, Serializable
