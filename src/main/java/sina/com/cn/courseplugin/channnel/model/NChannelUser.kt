/*
 * Holds a user's profile and guess fields; is_click and is_guess are non-null Ints defaulting to
 * 0, while study_day and integral are kept as strings.
 */
package sina.com.cn.courseplugin.channnel.model

import java.io.Serializable

data class NChannelUser(
        var study_day: String? = null,
        var image: String? = null,
        var name: String? = null,
        var tag: String? = null,
        var is_click: Int = 0,
        var is_guess: Int = 0,
        var guess_result: String? = null,
        var integral: String? = null
) : Serializable
