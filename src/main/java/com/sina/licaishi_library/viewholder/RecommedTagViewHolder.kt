/*
 * Shows a row of recommendation tags as a horizontally scrolling list inside a recommend-feed
 * cell. The holder inflates its layout once and looks up the inner RecyclerView. Each bind gives
 * that list a new horizontal LinearLayoutManager and a RecommedTagAdapter built from the item's
 * tagsDetail.
 */
package com.sina.licaishi_library.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sina.licaishi_library.R
import com.sina.licaishi_library.adapter.RecommedTagAdapter
import com.sina.licaishi_library.model.ReCommendModel
import com.sina.licaishi_library.viewholder.recommend.LcsRecommendViewHolder

class RecommedTagViewHolder(parent: ViewGroup) :
        LcsRecommendViewHolder(getItemView(parent)), View.OnClickListener {

    private val mRecommedTagRecyclerView: RecyclerView
    private var context: Context = itemView.context

    companion object {
        fun getItemView(parent: ViewGroup): View {
            return LayoutInflater.from(parent.context).inflate(R.layout.lcs_library_tag_recommend_layout, parent, false)
        }
    }

    init {
        mRecommedTagRecyclerView = itemView.findViewById(R.id.lcs_library_recycler)
    }

    /**
     * A new layout manager and adapter are created on every bind, so a recycled holder shows only
     * the tags of the item most recently bound.
     */
    override fun bind(item: ReCommendModel, position: Int) {
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        mRecommedTagRecyclerView.layoutManager = linearLayoutManager
        val mAdapter = RecommedTagAdapter(item.tagsDetail, context)
        mRecommedTagRecyclerView.adapter = mAdapter
    }

    override fun onClick(v: View?) {

    }
}
