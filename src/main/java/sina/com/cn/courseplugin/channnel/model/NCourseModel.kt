package sina.com.cn.courseplugin.channnel.model

import java.io.Serializable

//请求课程数据
data class NCourseModel(
    var id: String? = null,
    var title: String? = null,
    var image: String? = null,
    var recommend_desc: String? = null,
    var desc: String? = null,
    var class_number: String? = null,
    var price: String? = null,
    var tag: String? = null,
    var sequence: String? = null,
    var free_show: Int? = 0
):Serializable
