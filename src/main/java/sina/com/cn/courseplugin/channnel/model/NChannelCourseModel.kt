/*
 * Groups a titled, described list of courses under one group id; every field is optional and
 * serializable.
 */
package sina.com.cn.courseplugin.channnel.model

import java.io.Serializable

data class NChannelCourseModel(
       var group_title:String? = null,
       var group_desc:String? = null,
       var group_id:String? = null,
       var group_course:List<NCourseModel>? = null
):Serializable
