/*
 * Holds a title, a planner's id and name, and an optional nested route; every field is mutable and
 * nullable.
 */
package sina.com.cn.courseplugin.channnel.model

import java.io.Serializable

data class CourseChannelAskPlannerModel(
        var title: String? = null,
        var planner_id: String? = null,
        var planner_name: String? = null,
        var route: CourseChannelAskPlannerRouteModel? = null
) : Serializable
