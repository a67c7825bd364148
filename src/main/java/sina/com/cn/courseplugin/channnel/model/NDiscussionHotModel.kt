/*
 * Holds one hot discussion entry as an immutable serializable value; every property has a default
 * of zero or null, so any of them may be omitted.
 */
package sina.com.cn.courseplugin.channnel.model

import java.io.Serializable

data class NDiscussionHotModel(

        val people_num: Int = 0,
        val title: String? = null,
        val image: String? = null,
        val name: String? = null,
        val p_uid: String? = null,
        val circle_id: String? = null,
        val start_time: String? = null,
        val tag: String? = null,
        val comments: List<String>? = null

) : Serializable
