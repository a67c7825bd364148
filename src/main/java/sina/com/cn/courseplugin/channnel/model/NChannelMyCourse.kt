/*
 * Holds one course row's display fields, all nullable strings except price and percentage, which
 * are non-null Ints defaulting to 0.
 */
package sina.com.cn.courseplugin.channnel.model

import java.io.Serializable

/**
 * Every property has a default, so Kotlin also generates a no-argument constructor on the JVM.
 */
data class NChannelMyCourse (
        var id: String? = null,
        var image: String? = null,
        var title: String? = null,
        var subscription_price: String? = null,
        var price: Int = 0,
        var free_show: String? = null,
        var p_uid: String? = null,
        var name: String? = null,
        var percentage: Int = 0,
        var recommend_desc: String? = null,
        var class_number: String? = null,
        var tag: String? = null
): Serializable
