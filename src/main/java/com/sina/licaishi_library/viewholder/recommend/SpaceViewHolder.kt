/*
 * Provides a fixed gap between feed cards: a plain full-width view, 9 dp tall, with a gray
 * background, built in code instead of inflated. It has no item data, so bind is empty.
 */
package com.sina.licaishi_library.viewholder.recommend

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sina.lcs.aquote.utils.DimensionUtil
import com.sina.licaishi_library.R
import com.sina.licaishi_library.adapter.LcsBaseViewHolder
import com.sina.licaishi_library.model.ReCommendModel

class SpaceViewHolder(parent:ViewGroup) : LcsBaseViewHolder<ReCommendModel>(getItemView(parent)) {
    override fun bind(item: ReCommendModel, position: Int) {
    }

    companion object {
        fun getItemView(parent: ViewGroup): View {
            val itemView = View(parent.context)
            // The height is converted from dp with DimensionUtil. The width is MATCH_PARENT, so
            // the gap spans the list.
            val lp = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DimensionUtil.dp2px(parent.context, 9f))
            itemView.layoutParams = lp
            itemView.setBackgroundColor(parent.context.resources.getColor(R.color.gray_f5f5fa))
            return itemView
        }
    }
}
