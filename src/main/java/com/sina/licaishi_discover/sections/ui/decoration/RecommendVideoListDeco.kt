/*
 * Spaces a two-column grid of video cards. Even adapter positions get 15dp outside on the left and
 * 6.5dp inside. Odd positions mirror this, so the two inner halves make a 13dp gutter. Every card
 * gets 26dp below it.
 */
package com.sina.licaishi_discover.sections.ui.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.pelrezo.framework.util.ScreenUtil

class RecommendVideoListDeco : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        // The column comes from parity alone: position 4 gets the left-column margins and position
        // 5 the right-column margins.
        if (position%2 == 0) {
            outRect.left = ScreenUtil.dp2px(parent.context, 15f).toInt()
            outRect.right = ScreenUtil.dp2px(parent.context, 6.5f).toInt()
        } else {
            outRect.left = ScreenUtil.dp2px(parent.context, 6.5f).toInt()
            outRect.right = ScreenUtil.dp2px(parent.context, 15f).toInt()
        }
        outRect.bottom = ScreenUtil.dp2px(parent.context, 26f).toInt()
    }
}
