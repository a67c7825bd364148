/*
 * Display data for a followable item; only isAttention is mutable and has no default, so every
 * construction must pass it.
 */
package com.sina.licaishi_discover.model.vo

data class AttentionVO(
    val id: String? = "-1",
    val imageUrl: String? = "",
    val title: String? = "",
    val subTitle: String? = "",
    val time: Long? = 0L,
    var isAttention: Boolean
)
