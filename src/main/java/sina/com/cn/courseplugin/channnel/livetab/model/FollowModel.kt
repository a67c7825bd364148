/*
 * Describes one followed entry as a Serializable data class whose fields all have defaults, so it
 * builds with no arguments.
 */
package sina.com.cn.courseplugin.channnel.livetab.model

import java.io.Serializable

/**
 * Only is_attention is var, so it alone can change after construction.
 */
data class FollowModel(
        val p_uid: String? = null,
        val name: String? = null,
        val image: String? = null,
        val summary: String? = null,
        val department: String? = null,
        val dynamic_sum: Int? = 0,
        val is_live: String? = null,
        var is_attention: Int = 0,
        val is_course: Int? = 0
) : Serializable
