/*
 * Display-ready talk fields: unlike TalkDetailDTO, time is a Long and the look and like counts are
 * Ints, all defaulting to 0.
 */
package com.sina.licaishi_discover.model.vo

data class TalkDetailVO(
    val id: String? = "",
    val title: String? = "",
    val image: String? = "",
    val time: Long? = 0,
    val form: String? = "",
    val lookCount: Int? = 0,
    val likeCount: Int? = 0,
    val jump: String? = ""
)
