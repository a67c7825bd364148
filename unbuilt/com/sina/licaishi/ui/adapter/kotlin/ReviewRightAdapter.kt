/*
 * RecyclerView adapter for the right-hand review list, where at most one row is highlighted as
 * playing. It keeps its own copy of the rows in data, filled from the constructor list and then
 * replaced by refresh or extended by addData. playPosition holds the highlighted index, or -1 for
 * none. Binding colours the highlighted title red and shows its share icon. Row and share taps go
 * to the listener set by setOnItemClickListener.
 */
package com.sina.licaishi.ui.adapter.kotlin

import cn.bravelix.perofficial.ui.adapter.kotlin.ReviewRightHolder

import android.content.Context
import android.graphics.Color
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.sina.licaishi.R
import com.sina.licaishi.model.kotlin.BigLiveHistoryModel
import com.sina.licaishi_library.stock.util.DataUtil

/**
 * The constructor list is copied into data in init, so later changes to it do not reach the
 * adapter.
 */
class ReviewRightAdapter(val context: Context, val date: ArrayList<BigLiveHistoryModel.columnListModel>?) : RecyclerView.Adapter<ReviewRightHolder>() {
    private var data: ArrayList<BigLiveHistoryModel.columnListModel> = ArrayList()
    private var onItemSelectListener: OnItemClickListener? = null
    /**
     * -1 means no row is highlighted; onBindViewHolder compares each position against this value.
     */
    private var playPosition = -1

    init {
        data.clear()
        date?.let { data.addAll(it) }
    }
    /**
     * Replaces every row and the highlighted index together, then redraws the whole list.
     */
    fun refresh(data: ArrayList<BigLiveHistoryModel.columnListModel>?, playPosition: Int) {
        this.data.clear()
        data?.let { this.data.addAll(it) }
        this.playPosition = playPosition
        notifyDataSetChanged()
    }
    /**
     * Appends rows and keeps the current highlight, since new rows come after the existing
     * indices.
     */
    fun addData(data: ArrayList<BigLiveHistoryModel.columnListModel>?) {
        data?.let { this.data.addAll(it) }
        notifyDataSetChanged()
    }
    /**
     * Redraws only one row; the highlight is read again when that row rebinds.
     */
    private fun refresh(playPosition: Int) {
        this.playPosition = playPosition
        notifyItemChanged(playPosition)
    }

    /**
     * The old index is saved before the reset, because that is the row notifyItemChanged must
     * redraw to remove its highlight.
     */
    fun resetRefresh() {
        if (playPosition != -1) {
            val playPositionOld = playPosition
            this.playPosition = -1
            notifyItemChanged(playPositionOld)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReviewRightHolder {
        val view = LayoutInflater.from(this.context).inflate(R.layout.item_review_right, parent, false)
        return ReviewRightHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Title and time always refresh; colour and share icon depend only on whether position equals
     * playPosition.
     */
    override fun onBindViewHolder(holder: ReviewRightHolder, position: Int) {
        val model = data[position]
        holder.tvName.text = model?.title
        holder.tvTime.text = DataUtil.formatMsgTime(model?.time)
        //被播放中 选中 中
        holder.tvName.setTextColor(Color.parseColor(if (position == playPosition) "#FF504B" else "#4D4D4D"))
        holder.ivShare.visibility = if (position == playPosition) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // notifyItemChanged rebinds later, so the old row is redrawn after
                        // playPosition has moved. For example, with row 2 highlighted and row 5
                        // tapped, row 2 turns grey and row 5 turns red.
                        if (playPosition != -1) {
                            refresh(playPosition)
                        }
                        refresh(position)
                        playPosition = position
                        if (onItemSelectListener != null) {
                            onItemSelectListener!!.onClick(v, model)
                        }
                    }
                }
        )
        // The share icon only shows on the highlighted row, so this callback comes from that row.
        holder.ivShare.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (onItemSelectListener != null) {
                            onItemSelectListener!!.onShareClicked(model)
                        }
                    }
                }
        )
    }

    fun setOnItemClickListener(onItemSelectListener: OnItemClickListener) {
        this.onItemSelectListener = onItemSelectListener
    }

    interface OnItemClickListener {
        fun onClick(view: View, column: BigLiveHistoryModel.columnListModel?)

        fun onShareClicked(column: BigLiveHistoryModel.columnListModel?)
    }
}
