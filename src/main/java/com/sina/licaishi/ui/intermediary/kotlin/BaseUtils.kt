/*
 * Caches a View's children by id in a SparseArray kept in its tag, so findViewById runs only until
 * a lookup succeeds.
 */
package com.sina.licaishi.ui.intermediary.kotlin

import android.util.SparseArray
import android.view.View

fun <T : View> View.findViewOften(viewId: Int): T {
    // 一个View item中会有多个viewId, 得到下面的sparseArray
    val viewHolder = this.tag
    // Any tag that is not a SparseArray is dropped and replaced by a new empty cache.
    val sparseArray = if (viewHolder is SparseArray<*>) viewHolder as SparseArray<View> else SparseArray()
    this.tag = sparseArray

    var view = sparseArray.get(viewId)
    if (view == null) {
        view = this.findViewById(viewId)
        sparseArray.put(viewId, view)
    }
    return view as T
}
