/*
 * Finds a child view by id once and caches it in a SparseArray kept in the view's tag, replacing
 * any other tag value, so repeat lookups skip findViewById.
 */
package cn.bravelix.perofficial.ui.intermediary.kotlin

import android.util.SparseArray
import android.view.View

/**
 * 通过 tag 中的 SparseArray 缓存已查找过的子 View
 */
fun <T : View> View.findViewOften(viewId: Int): T {
    val viewHolder: SparseArray<View> = (this.tag) as? SparseArray<View> ?: SparseArray()
    this.tag = viewHolder
    var childView: View? = viewHolder.get(viewId)
    if (childView == null) {
        childView = findViewById(viewId)
        viewHolder.put(viewId, childView)
    }
    @Suppress("UNCHECKED_CAST")
    return childView as T
}
