/*
 * Lists the right-side review items and marks one of them as playing. The adapter keeps its own
 * copy of the items. The constructor fills it, refresh replaces it and addData extends it. A
 * single playPosition index drives the title color and share icon in onBindViewHolder. A row click
 * moves that index, redraws the old and new rows and reports the item to the registered listener,
 * whose share callback is fired from the share icon.
 */
package cn.bravelix.perofficial.ui.adapter.kotlin

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.bravelix.perofficial.model.kotlin.BigLiveHistoryModel

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.licaishi.R
import com.sina.licaishi_library.stock.util.DataUtil

/**
 * 会议回顾右侧
 */
class ReviewRightAdapter(val context: Context, val date: ArrayList<BigLiveHistoryModel.columnListModel>?) : RecyclerView.Adapter<ReviewRightHolder>() {
    private var onItemSelectListener: OnItemClickListener? = null
    private var data = ArrayList<BigLiveHistoryModel.columnListModel>()
    /**
     * Index of the playing row, or -1 when none is; only that row gets the highlight title color
     * and a visible share icon.
     */
    private var playPosition = -1

    interface OnItemClickListener {
        fun onClick(view: View, column: BigLiveHistoryModel.columnListModel?)
        fun onShareClicked(column: BigLiveHistoryModel.columnListModel?)
    }

    init {
        data.clear()
        date?.let {
            data.addAll(it)
        }
    }

    /**
     * Replaces all items and the playing index in one step, then redraws every row; pass -1 for no
     * selection.
     */
    fun refresh(data: ArrayList<BigLiveHistoryModel.columnListModel>?, playPosition: Int) {
        this.data.clear()
        data?.let {
            this.data.addAll(it)
        }
        this.playPosition = playPosition
        notifyDataSetChanged()
    }

    fun addData(data: ArrayList<BigLiveHistoryModel.columnListModel>?) {
        if (data != null) {
            this.data.addAll(data)
        }
        notifyDataSetChanged()
    }

    private fun refresh(playPosition: Int) {
        this.playPosition = playPosition
        notifyItemChanged(playPosition)
    }

    /**
     * Clears the selection; the old index is kept aside so that row is redrawn after playPosition
     * is already -1 and binds without the highlight.
     */
    fun resetRefresh() {
        if (playPosition != -1) {
            val tmpPosition = playPosition
            playPosition = -1
            notifyItemChanged(tmpPosition)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReviewRightHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_review_right, parent, false)
        return ReviewRightHolder(view)
    }

    override fun getItemCount(): Int {
        return data?.size ?: 0
    }

    override fun onBindViewHolder(holder: ReviewRightHolder, position: Int) {
        val model = data[position]
        holder.tvName.text = model.title
        holder.tvTime.text = DataUtil.formatMsgTime(model.time)
        holder.tvName.setTextColor(Color.parseColor(if (position == playPosition) "#FF504B" else "#4D4D4D"))
        holder.ivShare.visibility = if (position == playPosition){ View.VISIBLE }else { View.GONE }

        // The old row is notified before the index moves, but both rebinds happen later, so by
        // then playPosition equals this position and only this row is highlighted.
        holder.itemView.setOnClickListener { view ->
            if (playPosition != -1) {
                refresh(playPosition)
            }
            refresh(position)
            playPosition = position
            if (onItemSelectListener != null) {
                onItemSelectListener!!.onClick(view, model)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        holder.ivShare.setOnClickListener { view ->
            if (onItemSelectListener != null) {
                onItemSelectListener!!.onShareClicked(model)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    fun setOnItemClickListener(onItemSelectListener: OnItemClickListener) {
        this.onItemSelectListener = onItemSelectListener
    }

}
