/*
 * Holds one Int value, point, in an immutable data class.
 */
package cn.bravelix.perofficial.ui.activity.live.beans

data class ReceivePrizeResponse(val point: Int)
