/*
 * Lists column names and highlights the one whose id equals columnId with a white background, dark
 * text and a visible tab marker, while the others get grey styling. Taps report only the row
 * position to OnItemSelectListener; the adapter never changes the selection itself, so the caller
 * passes the new id back through a refresh method.
 */
package com.sina.licaishi.ui.adapter.kotlin

import android.content.Context
import android.graphics.Color
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.sina.licaishi.R
import com.sina.licaishi.model.kotlin.BigLiveHistoryModel

import java.util.ArrayList

/**
 * 板块名称选择界面
 */

class ReviewLeftAdapter(context: Context, date: ArrayList<BigLiveHistoryModel.columnModel>, column_id: String) : RecyclerView.Adapter<ReviewLeftHolder>() {
    private var onItemSelectListener: OnItemSelectListener? = null

    private var mContext: Context = context
    private var data: ArrayList<BigLiveHistoryModel.columnModel> = date
    private var columnId: String = column_id

    /**
     * Keeps the given list reference without copying it and redraws every row.
     */
    fun refresh(date: ArrayList<BigLiveHistoryModel.columnModel>, column_id: String) {
        data = date
        columnId = column_id
        notifyDataSetChanged()
    }

    /**
     * Redraws only the previously selected row and the newly selected one; if other positions are
     * passed, stale highlights stay on screen.
     */
    fun refresh(prePostion: Int, position: Int, column_id: String) {
        columnId = column_id
        notifyItemChanged(prePostion)
        notifyItemChanged(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReviewLeftHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_review_left, parent, false)
        return ReviewLeftHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ReviewLeftHolder, position: Int) {
        val model: BigLiveHistoryModel.columnModel = data.get(position)
        holder.tvName.text = model.name
        holder.conLin.setBackgroundColor(Color.parseColor(if (model.id == columnId) "#ffffff" else "#f4f4f4"))
        holder.tvName.setTextColor(Color.parseColor(if (model.id == columnId) "#333333" else "#808080"))
        holder.viewLinTab.visibility = if (model.id == columnId) View.VISIBLE else View.GONE
        // The click listener is replaced on every bind and captures that bind's position, so a
        // reused holder reports the row it currently shows.
        holder.tvName.setOnClickListener { view -> onItemSelectListener?.onItemSelect(view, position) }
    }

    fun setOnItemSelectListenner(onItemSelectListener: OnItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener
    }

    interface OnItemSelectListener {
        fun onItemSelect(view: View, position: Int)
    }

}
