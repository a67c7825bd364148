/*
 * Holds one course entry's title, description, image and a fastjson JSONObject router, all
 * nullable.
 */
package sina.com.cn.courseplugin.channnel.model

import com.alibaba.fastjson.JSONObject

import java.io.Serializable

data class NChannelModuleCourseModel (
        var title: String? = null,
        var desc: String? = null,
        var image: String? = null,
        var router: JSONObject? = null
): Serializable
