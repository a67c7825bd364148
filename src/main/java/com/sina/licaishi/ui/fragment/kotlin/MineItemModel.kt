/*
 * Holds an entry's type, drawable resource id and unread count as text, each defaulting to empty
 * or zero.
 */
package com.sina.licaishi.ui.fragment.kotlin

data class MineItemModel(var type:String = "", var drawableId:Int = 0, var unreadNum:String = "")
