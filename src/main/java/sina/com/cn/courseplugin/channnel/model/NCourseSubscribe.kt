/*
 * Holds a course subscription's ids, summary and button label, all required and non-null.
 */
package sina.com.cn.courseplugin.channnel.model

import java.io.Serializable

data class NCourseSubscribe(val id:String,val course_id:String,val summary:String,val button_name:String):Serializable
