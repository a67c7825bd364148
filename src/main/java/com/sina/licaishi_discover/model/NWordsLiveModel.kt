/*
 * Holds a planner id, title, image, name and people count, defaulting to null and zero.
 */
package com.sina.licaishi_discover.model

import java.io.Serializable

class NWordsLiveModel(
    val p_uid: String? = null,
    var title: String? = null,
    val image: String? = null,
    val name: String? = null,
    val people_num: Int = 0
) : Serializable
