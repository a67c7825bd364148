/*
 * Shows video channel labels as a strip of titles in which the row at selectedIndex is
 * highlighted. onBindViewHolder picks each row's look from selectedIndex. A tap first records the
 * new selection through setSelectedIndex, then calls the item click listener and reports the click
 * to the Sensors tracker.
 */
package com.sina.licaishi_discover.sections.ui.adatper

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.android.uilib.adapter.BaseIntermediary
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.model.NChannelType

class RecommendVideoLabelIntermediary(context: Context):BaseIntermediary<NChannelType>(context) {
    inner class VideoLabelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle:TextView
        init {
            tvTitle = itemView.findViewById(R.id.tv_title)
        }
    }
    override fun getViewHolder(viewGroup: ViewGroup?, type: Int): RecyclerView.ViewHolder {
        val view= LayoutInflater.from(viewGroup?.context).inflate(R.layout.item_lcs_recommend_video_title, viewGroup, false)
        return VideoLabelViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder?, position: Int) {
        val holder=viewHolder as VideoLabelViewHolder
        val item=getItem(position)
        holder.tvTitle.text=item.title
        // Both branches set the background and the text colour because holders are recycled, and a
        // row that skipped either could keep an earlier row's look. Example: with selectedIndex 2,
        // row 2 gets the white background and gray_333333 text, and every other row gets the plain
        // background and white text.
        if(selectedIndex==position){
            holder.itemView.background= ContextCompat.getDrawable(holder.itemView.context, R.drawable.lcs_video_recommend_title_bg_white)
            holder.tvTitle.setTextColor(ContextCompat.getColor(holder.itemView.context,R.color.gray_333333))
        }else{
            holder.itemView.background= ContextCompat.getDrawable(holder.itemView.context, R.drawable.lcs_video_recommend_title_bg)
            holder.tvTitle.setTextColor(ContextCompat.getColor(holder.itemView.context,R.color.white))
        }
        holder.itemView.setOnClickListener {
            // This runs before the listener, so the selection is already updated when onItemClick
            // fires.
            setSelectedIndex(position)
            mOnItemClickListener?.onItemClick(this@RecommendVideoLabelIntermediary, holder.itemView, position);
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }
}
