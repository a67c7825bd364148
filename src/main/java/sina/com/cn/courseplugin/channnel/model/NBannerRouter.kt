/*
 * Holds banner routing fields as nullable strings; isTransparentNavigationBar is a String, not a
 * Boolean.
 */
package sina.com.cn.courseplugin.channnel.model

import java.io.Serializable

data class NBannerRouter(
        var type: String? = null,
        var relation_id: String? = null,
        var isTransparentNavigationBar: String? = null,
        var url: String? = null
) : Serializable {

}
