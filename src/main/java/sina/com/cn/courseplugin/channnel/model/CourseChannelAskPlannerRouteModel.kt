/*
 * Carries a route's type, ids and optional speechList; every field is var and defaults to null.
 */
package sina.com.cn.courseplugin.channnel.model

import java.io.Serializable

data class CourseChannelAskPlannerRouteModel(
        var type: String? = null,
        var relation_id: String? = null,
        var index: String? = null,
        var speechList: List<String>? = null
) : Serializable
