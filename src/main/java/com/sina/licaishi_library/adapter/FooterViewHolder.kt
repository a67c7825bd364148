/*
 * Footer row for recommend lists: it inflates item_list_footer without attaching it to the parent,
 * because RecyclerView attaches it itself, and it ignores the bound ReCommendModel.
 */
package com.sina.licaishi_library.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sina.licaishi_library.R
import com.sina.licaishi_library.model.ReCommendModel
import com.sina.licaishi_library.viewholder.recommend.LcsRecommendViewHolder

class FooterViewHolder(parent: ViewGroup) : LcsRecommendViewHolder(getItemView(parent)) {

    /**
     * The footer content is static, so binding does nothing.
     */
    override fun bind(item: ReCommendModel, position: Int) = Unit

    companion object {
        fun getItemView(parent: ViewGroup): View {
            return LayoutInflater.from(parent.context).inflate(R.layout.item_list_footer, parent, false)
        }
    }
}
