/*
 * Carries the popularity count from liveInfo as text, not as a number.
 */
package cn.bravelix.perofficial.ui.activity.live.beans

data class LiveInfo(val live_popularity_num: String)
