package com.sina.licaishi_discover.sections.ui.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.pelrezo.framework.util.ScreenUtil

/**
 * The video's label chips in one row: every chip after the first keeps an 8dp gap before it.
 */
class LcsVideoLabelDeco : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = ScreenUtil.dp2px(parent.context, 8f).toInt()
        }
    }
}
