/*
 * Pairs a mutable type string with an optional payload, and out T lets it stand in for its
 * supertype.
 */
package cn.bravelix.perofficial.ui.activity.live.vm

data class EventData<out T>(
    var type: String,
    val data: T?

)
