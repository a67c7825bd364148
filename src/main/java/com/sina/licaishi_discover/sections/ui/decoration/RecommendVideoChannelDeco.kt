/*
 * Spaces a horizontal row of channel items with a 15dp inset before the first item, a 10dp gap
 * before each later item, and a 15dp trailing margin after the last item, so the row is padded at
 * both ends.
 */
package com.sina.licaishi_discover.sections.ui.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.pelrezo.framework.util.ScreenUtil

class RecommendVideoChannelDeco: RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        val itemCount = parent.adapter?.itemCount ?: 0
        when {
            position == 0 -> {
                outRect.left = ScreenUtil.dp2px(parent.context, 15f).toInt()
            }
            else -> {
                outRect.left = ScreenUtil.dp2px(parent.context, 10f).toInt()
            }
        }
        // With a single item, position 0 is also the last, so that item gets 15dp on both its left
        // and right.
        if (position == itemCount - 1) {
            outRect.right = ScreenUtil.dp2px(parent.context, 15f).toInt()
        }
    }
}
