/*
 * Adds spacing around list items: the first item gets a 15dp left gap and the last a 15dp right
 * gap, every other item gets a 12dp right gap, and every item gets a 14dp bottom gap.
 */
package sina.com.cn.courseplugin.channnel.deco

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.pelrezo.framework.util.ScreenUtil

class CardDeco: RecyclerView.ItemDecoration(){
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val childAdapterPosition = parent.getChildAdapterPosition(view)
        val itemCount = parent.adapter?.itemCount ?: 0
        if (childAdapterPosition == 0){
            outRect.left = ScreenUtil.dp2px(parent.context, 15f).toInt()
        }
        // With five items, position 4 gets 15dp on the right and positions 0 to 3 get 12dp. A
        // single item at position 0 gets 15dp on both sides. With no adapter, itemCount is 0, so
        // this compares against -1.
        if (childAdapterPosition == itemCount - 1){
            outRect.right = ScreenUtil.dp2px(parent.context, 15f).toInt()
        }else{
            outRect.right = ScreenUtil.dp2px(parent.context, 12f).toInt()
        }
        outRect.bottom = ScreenUtil.dp2px(parent.context, 14f).toInt()
    }
}
