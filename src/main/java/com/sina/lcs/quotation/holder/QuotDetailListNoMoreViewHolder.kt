/*
 * View holder for the "no more data" list footer; onBind does nothing.
 */
package com.sina.lcs.quotation.holder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 *   这里没有更多数据了
 * */
class QuotDetailListNoMoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun onBind() {

    }
}
