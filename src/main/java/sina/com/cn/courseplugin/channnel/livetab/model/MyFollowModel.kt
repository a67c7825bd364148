/*
 * Wraps one page of FollowModel entries with paging counts; data stays null when absent.
 */
package sina.com.cn.courseplugin.channnel.livetab.model

import java.io.Serializable

class MyFollowModel(
        val page: Int? = 1,
        val num: Int? = 0,
        val total: Int? = 0,
        val pages: Int? = 1,
        val data: List<FollowModel>? = null
) : Serializable
