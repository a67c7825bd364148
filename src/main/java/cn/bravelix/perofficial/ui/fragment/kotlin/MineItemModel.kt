/*
 * Holds one item's type, drawable resource id and unread-count text, each with a default.
 */
package cn.bravelix.perofficial.ui.fragment.kotlin

data class MineItemModel(
    var type: String = "",
    var drawableId: Int = 0,
    var unreadNum: String = ""
)
