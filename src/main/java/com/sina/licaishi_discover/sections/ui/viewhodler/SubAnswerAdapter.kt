/*
 * Feeds a RecyclerView with a looping list of Questions. updateData replaces the held copy,
 * getItemCount reports a near-endless count once there are two or more items, and onBindViewHolder
 * wraps each position back onto the list, so the same questions repeat while scrolling. The from
 * value picks both the row layout and the type given to SubAnswerViewHolder for click tracking,
 * and the optional CallBack is passed to every bound row.
 */
package com.sina.licaishi_discover.sections.ui.viewhodler

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.sina.licaishi_discover.R
import com.sina.licaishilibrary.model.Questions

class SubAnswerAdapter(
    var lcsName: String,
    var from: String
) :
    RecyclerView.Adapter<SubAnswerViewHolder>() {

    private var callBack: CallBack? = null

    /**
     * Created on the first updateData and reused afterwards; null or empty input clears it instead
     * of replacing it.
     */
    private var mDatas: ArrayList<Questions>? = null

    fun updateData(list: ArrayList<Questions>?) {
        if (mDatas == null) {
            mDatas = ArrayList<Questions>()
        }
        if (list == null || list.isEmpty()) {
            mDatas?.clear()
        } else {
            mDatas?.clear()
            mDatas?.addAll(list)
        }
        notifyDataSetChanged()
    }

    fun setCallBack(callBack: CallBack) {
        this.callBack = callBack
    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): SubAnswerViewHolder {
        return when (from) {
            FROM_LIVE -> {
                // Inflated without a parent, so the view holder sets its own layout params.
                val root = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_live_answer_layout, null, false)
                SubAnswerViewHolder(root, FROM_LIVE)
            }
            FROM_LIVE_END -> {
                val root = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_live_end_answer_layout, null, false)
                SubAnswerViewHolder(root, FROM_LIVE_END)
            }
            else -> {
                val root = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_sub_answer_layout, null, false)
                SubAnswerViewHolder(root, FROM_HOME)
            }
        }
    }

    override fun onBindViewHolder(viewHolder: SubAnswerViewHolder, position: Int) {
        // Wraps the position onto the list: with 3 items, position 7 binds item 7 % 3 = 1.
        val model = mDatas?.get(position % (mDatas?.size ?: 1))
        viewHolder.onBindData(lcsName, model, callBack)
    }

    override fun getItemCount(): Int {
        return when {
            mDatas == null || mDatas!!.isEmpty() -> {
                0
            }
            mDatas!!.size == 1 -> {
                1
            }
            else -> {
                // Near-endless count for looping; a single item is not repeated.
                Int.MAX_VALUE
            }
        }
    }

    interface CallBack {
        fun turnToQuesResultActivityClick(plannerId: String, qaId: String)
    }

    companion object {
        const val FROM_LIVE: String = "live"
        const val FROM_LIVE_END: String = "live_end"
        const val FROM_HOME: String = "home"
    }
}
