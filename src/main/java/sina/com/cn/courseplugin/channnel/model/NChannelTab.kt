/*
 * Holds one tab's title and group id, plus an is_hot flag that is nullable yet defaults to 0.
 */
package sina.com.cn.courseplugin.channnel.model

import java.io.Serializable

data class NChannelTab(
        var title: String? = null,
        var is_hot: Int? = 0,
        var group_id: String? = null
) : Serializable
