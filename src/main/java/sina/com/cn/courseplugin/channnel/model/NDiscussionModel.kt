/*
 * Serializable pair of optional lists, browse_planner and live_circle, each null unless given.
 */
package sina.com.cn.courseplugin.channnel.model

import java.io.Serializable

data class NDiscussionModel(

        val browse_planner: List<NDiscussionRecentModel>? = null,
        val live_circle: List<NDiscussionHotModel>? = null

) : Serializable
