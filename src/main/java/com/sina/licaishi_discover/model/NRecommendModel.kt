package com.sina.licaishi_discover.model

import java.io.Serializable

/***
 * 理财师推荐
 */
data class NRecommendModel(
    val p_uid: String? = null,
    var image: String? = null,
    val name: String? = null,
    val introduce: String? = null,
    var is_collect: Int = 0
) : Serializable
