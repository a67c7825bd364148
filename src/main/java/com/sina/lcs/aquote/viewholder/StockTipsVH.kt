/*
 * Inflates the stock-tips row layout into a RecyclerView holder through getViewHolder, passing the
 * parent for layout params without attaching the row to it.
 */
package com.sina.lcs.aquote.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.sina.lcs.quotation.R

class StockTipsVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    companion object {
        fun getViewHolder(parent: ViewGroup): StockTipsVH {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.lcs_quotation_stock_tips, parent, false)
            return StockTipsVH(itemView)
        }
    }
}
