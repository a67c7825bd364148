/*
 * Holds a user's page profile fields, mostly nullable strings defaulting to null, plus two integer
 * fields.
 */
package com.sina.licaishi_discover.mine

import java.io.Serializable

/**
 * is_click and is_guess are plain Ints, not Booleans, and read as 0 when not set.
 */
data class NUserPageModel(var study_day: String? = null,
                          var image: String? = null,
                          var name: String? = null,
                          var tag: String? = null,
                          var is_click: Int = 0,
                          var is_guess: Int = 0,
                          var guess_result: String? = null,
                          var integral: String? = null
) : Serializable {
}
