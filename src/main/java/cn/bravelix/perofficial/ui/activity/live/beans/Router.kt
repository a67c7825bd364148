/*
 * Holds an action queue list and four string fields as an immutable value.
 */
package cn.bravelix.perofficial.ui.activity.live.beans

data class Router(
    val action_queue: List<String>,
    val action_target: String,
    val relation_id: String,
    val type: String,
    val url: String)
