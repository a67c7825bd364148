/*
 * Holds one Int flag, if_notice, in an immutable data class.
 */
package cn.bravelix.perofficial.ui.activity.live.beans

data class ShowStatuGuide(val if_notice:Int)
