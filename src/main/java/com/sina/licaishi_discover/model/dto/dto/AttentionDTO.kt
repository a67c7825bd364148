/*
 * Holds an item's id, title, description, image, recent time and news title as nullable strings.
 */
package com.sina.licaishi_discover.model.dto.dto

data class AttentionDTO(
    val id:String? = "",
    val title:String? = "",
    val desc:String? = "",
    val img:String? = "",
    val recent_u_time:String? = "",
    val news_title:String? = ""
)
