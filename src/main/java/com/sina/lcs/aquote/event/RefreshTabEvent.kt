package com.sina.lcs.aquote.event

/**
 * Tells the optional-stock tabs to change: type 2 rebuilds the group tabs from what is stored,
 * 3 reloads the groups from the server first, 4 selects the group tab at position; type 1 is
 * posted after the index bar was set up.
 */
class RefreshTabEvent(val type: Int) {
    var position: Int = -1

    companion object {
        @JvmStatic
        fun event(type: Int, position: Int): RefreshTabEvent = RefreshTabEvent(type).apply { this.position = position }
    }
}
