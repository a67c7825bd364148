/*
 * Default dynamic list item. It binds the head and bottom sections through base-class helpers and
 * gives the cover an empty click handler, so tapping it opens nothing.
 */
package com.sina.lcs.quotation.holder

import android.view.View
import android.widget.LinearLayout

import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.adapter.QuotDetailNewHotListAdapter
import com.sina.lcs.quotation.model.QuotDetailListBigShotModel

/**
 * Title: QuotDetailListDefaultViewHolder
 */
class QuotDetailListDefaultViewHolder(itemView: View, listener: QuotDetailNewHotListAdapter.OnDynamicHolderListener?) :
    BaseQuotDetailListDynamicViewHolder(itemView, listener) {
    override fun bindData(info: QuotDetailListBigShotModel?) {

        itemView.findViewById<LinearLayout>(R.id.dynamic_cover).setOnClickListener {
            // Clicks on the cover are consumed without further action
        }

        // These run even when info is null; null handling is left to the base helpers.
        dealDynamicHead(info)
        dealDynamicBottom(info)
    }




}
