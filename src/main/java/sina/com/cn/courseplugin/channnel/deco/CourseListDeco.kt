package sina.com.cn.courseplugin.channnel.deco

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.pelrezo.framework.util.ScreenUtil

/**
 * Spacing of a vertical course list: 15dp on both sides of every row and 14dp below each row.
 */
class CourseListDeco : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        outRect.left = ScreenUtil.dp2px(parent.context, 15f).toInt()
        outRect.right = ScreenUtil.dp2px(parent.context, 15f).toInt()
        outRect.bottom = ScreenUtil.dp2px(parent.context, 14f).toInt()
    }
}
