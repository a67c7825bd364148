/*
 * Carries one talk entry's raw fields as nullable strings, each defaulting to empty when omitted.
 */
package com.sina.licaishi_discover.model.dto.dto

data class TalkDetailDTO(
    val id: String? = "",
    val ncx_id: String? = "",
    val title: String? = "",
    val source: String? = "",
    val cover_img: String? = "",
    val publish_time: String? = "",
    val detailLink: String? = ""
)
