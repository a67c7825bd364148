/*
 * Immutable value holding a section number and an increase flag.
 */
package cn.bravelix.perofficial.ui.activity.live.vm

data class PlayControlData(val section: Int, val increase: Boolean)
