/*
 * Immutable serializable record of one recent entry; all seven properties are nullable Strings
 * that default to null, is_show included.
 */
package sina.com.cn.courseplugin.channnel.model

import java.io.Serializable

data class NDiscussionRecentModel(

        val s_uid: String? = null,
        val name: String? = null,
        val summary: String? = null,
        val image: String? = null,
        val is_show: String? = null,
        val company: String? = null,
        val type: String? = null

) : Serializable
