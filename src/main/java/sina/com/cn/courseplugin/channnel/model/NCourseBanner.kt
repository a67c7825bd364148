/*
 * Holds one course banner's text, image, type and routing data, Serializable so an instance can be
 * passed whole.
 */
package sina.com.cn.courseplugin.channnel.model

import java.io.Serializable

/**
 * Every field defaults to null, so a banner can be built with no arguments.
 */
data class NCourseBanner(
    var title: String? = null,
    var id: String? = null,
    var summary: String? = null,
    var type: String? = null,
    var route: NBannerRouter? = null,
    var relation_id: String? = null,
    var img: String? = null,
    var area_code: String? = null,
    var isTransparentNavigationBar : String?=null,

    //H5跳转链接
    var url: String? = null


) : Serializable
