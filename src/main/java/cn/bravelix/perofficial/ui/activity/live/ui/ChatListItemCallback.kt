/*
 * Callbacks for back, follow, share and web taps in a chat list.
 */
package cn.bravelix.perofficial.ui.activity.live.ui

interface ChatListItemCallback {

    fun onBack()

    fun onAttentionClick()

    fun onShareClick()

    fun onWebClick()

}
