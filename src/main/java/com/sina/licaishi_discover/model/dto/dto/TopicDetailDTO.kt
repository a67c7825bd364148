/*
 * Holds a topic's raw fields: fans defaults to 0 and is_fans to -1 when omitted.
 */
package com.sina.licaishi_discover.model.dto.dto

data class TopicDetailDTO(
    val id: String? = "",
    val title: String? = "",
    val desc: String? = "",
    val img: String? = "",
    val fans: Long? = 0L,
    val is_fans: Int? = -1
)
