/*
 * Binds a list of NChannelType labels, one title per row. A tap on a row stores its position as
 * selectedIndex, passes the tap on to the item-click listener if one is set, and reports the view
 * click to Sensors analytics.
 */
package com.sina.licaishi_discover.sections.ui.adatper

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.uilib.adapter.BaseIntermediary
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.model.NChannelType

class LcsVideoLabelIntermediary(context: Context) : BaseIntermediary<NChannelType>(context) {

    /**
     * Inflates with attachToRoot false, because RecyclerView attaches the row itself.
     */
    override fun getViewHolder(viewGroup: ViewGroup?, type: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(viewGroup?.context)
            .inflate(R.layout.item_lcs_video_label, viewGroup, false)
        return VideoLabelViewHolder(itemView)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder?, position: Int) {
        viewHolder as VideoLabelViewHolder
        viewHolder.tvTitle.text = getItem(position).title
        // A new click listener replaces the old one on each bind, so the captured position is
        // always that of the latest bind.
        viewHolder.itemView.setOnClickListener {
            selectedIndex = position
            mOnItemClickListener?.onItemClick(this, viewHolder.itemView, position)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    inner class VideoLabelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(R.id.tv_label_name)
    }
}
