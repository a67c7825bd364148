/*
 * Shows investment answers in a RecyclerView, and each row's holder reports clicks to the shared
 * listener. updateDatas either appends a page or, on refresh, replaces the list, then redraws
 * everything.
 */
package com.sina.licaishi_discover.sections.ui.adatper

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.listener.InvestmentAnswerClickListener
import com.sina.licaishi_discover.sections.ui.viewhodler.LcsHomeInvestmentAnswerViewHolder
import com.sina.licaishilibrary.model.AnswerModel

/**
 * 最新投资问答
 */
class LcsHomeInvestmentAnswerAdapter(var mItemClickListener: InvestmentAnswerClickListener?) : RecyclerView.Adapter<LcsHomeInvestmentAnswerViewHolder>() {



    /**
     * Created on the first updateDatas call that gets past the early return; until then
     * getItemCount returns 0.
     */
    private var mDatas: ArrayList<AnswerModel>? = null




    fun updateDatas(list: ArrayList<AnswerModel>?, isRefresh: Boolean) {
        // Empty input is skipped only when appending; a refresh with empty or null input still
        // runs and clears the list.
        if ((list == null || list.isEmpty()) && !isRefresh) {
            return
        }
        if (mDatas == null) {
            mDatas = ArrayList()
        }
        if (isRefresh) {
            mDatas?.clear()
        }
        // Example: holding 10 rows, a refresh with 5 leaves 5, while an append with 5 leaves 15.
        if (list != null && list.isNotEmpty()) {
            mDatas?.addAll(list)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): LcsHomeInvestmentAnswerViewHolder {
        return LcsHomeInvestmentAnswerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_investment_answer, null, false), mItemClickListener)
    }

    override fun onBindViewHolder(viewHolder: LcsHomeInvestmentAnswerViewHolder, position: Int) {
        viewHolder.onBindData(mDatas?.get(position))
    }

    override fun getItemCount(): Int {
        return mDatas?.size ?: 0
    }

}
