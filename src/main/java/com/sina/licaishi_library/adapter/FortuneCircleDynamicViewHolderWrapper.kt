/*
 * Adapts an existing RecyclerView holder to LcsBaseViewHolder by sharing its itemView and
 * forwarding each bind's fortune_circle_dynamic_detail to bindToViewHolder with that holder.
 */
package com.sina.licaishi_library.adapter

import androidx.recyclerview.widget.RecyclerView
import com.sina.licaishi_library.model.ReCommendModel

class FortuneCircleDynamicViewHolderWrapper(
        private val backendViewHolder: RecyclerView.ViewHolder
) : LcsBaseViewHolder<ReCommendModel>(backendViewHolder.itemView) {

    override fun bind(item: ReCommendModel, position: Int) {
        bindToViewHolder(item.fortune_circle_dynamic_detail, backendViewHolder)
    }
}
