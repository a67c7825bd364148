/*
 * Gives view holders an overridable no-op onBind that takes a nullable item, and declares a
 * callback for requesting ranking data.
 */
package com.sina.lcs.aquote.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    open fun onBind(data: T?) {

    }

    interface OnRankDataListener {
        fun getData(curRankingType: Int, rankType: Int)
    }
}
