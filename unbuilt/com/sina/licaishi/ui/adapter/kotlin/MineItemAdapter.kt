/*
 * Binds each MineItemModel to a row with an icon, a title and an unread badge. Items come from
 * mDataList, which is held by BaseAdapter, and taps are passed on through its itemClick callback.
 */
package com.sina.licaishi.ui.adapter.kotlin

import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.sina.licaishi.R
import com.sina.licaishi.ui.fragment.kotlin.MineItemModel

class MineItemAdapter : BaseAdapter<MineItemModel, MineItemAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_mine_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The element is cast to MineItemModel before its fields are read.
        val item: MineItemModel = mDataList[position] as MineItemModel
        holder.itemView.setOnClickListener {
            // itemClick is nullable, so when no callback is set a tap does nothing.
            itemClick?.invoke(item)
        }
        holder.mImg.setImageResource(item.drawableId)
        holder.mTitle.text = item.type

        // The badge is shown only for a non-empty count above zero: "3" shows "3", while null, ""
        // or "0" hide it. Setting it GONE also clears a badge left on a recycled row.
        if (item.unreadNum.isNullOrEmpty().not() && item.unreadNum!!.toInt() > 0) {
            holder.mUnred.text = item.unreadNum
            holder.mUnred.visibility = View.VISIBLE
        } else {
            holder.mUnred.visibility = View.GONE
        }
    }

    /**
     * Each view is looked up once when the holder is created, not on every bind.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mUnred: TextView = itemView.findViewById(R.id.tv_unread_item)
        val mImg: ImageView = itemView.findViewById(R.id.img_mine_item)
        val mTitle: TextView = itemView.findViewById(R.id.title_mine_item)
    }
}
