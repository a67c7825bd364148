/*
 * Adds 10dp of space under every related-stock row and leaves the other sides as the base
 * decoration sets them.
 */
package com.sina.licaishi_discover.sections.ui.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.pelrezo.framework.util.ScreenUtil

class RelatedStockDeco: RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        outRect.bottom = ScreenUtil.dp2px(parent.context, 10f).toInt()
    }
}
