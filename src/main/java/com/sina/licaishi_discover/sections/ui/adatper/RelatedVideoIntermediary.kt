/*
 * Binds related-video rows from item_lcs_related_video, each with a title, a formatted time and a
 * cover image. getViewHolder builds a RelatedVideoViewHolder that caches its three views.
 * onBindViewHolder fills them from getItem and sends row taps to the item click listener from
 * BaseIntermediary, then to the Sensors tracker.
 */
package com.sina.licaishi_discover.sections.ui.adatper

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.android.uilib.adapter.BaseIntermediary
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.model.NVideoPageModel
import com.sina.licaishi_discover.sections.utils.DateUtil

class RelatedVideoIntermediary(context: Context):BaseIntermediary<NVideoPageModel>(context) {
    inner class RelatedVideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle:TextView
        val tvTime:TextView
        val videoImg:ImageView
        init {
            tvTitle = itemView.findViewById(R.id.tv_title)
            tvTime = itemView.findViewById(R.id.tv_time)
            videoImg = itemView.findViewById(R.id.iv_video_img)
        }
    }
    override fun getViewHolder(viewGroup: ViewGroup?, type: Int): RecyclerView.ViewHolder {
        val view= LayoutInflater.from(viewGroup?.context).inflate(R.layout.item_lcs_related_video, viewGroup, false)
        return RelatedVideoViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder?, position: Int) {
        val holder=viewHolder as RelatedVideoViewHolder
        // Null items are skipped, and the recycled holder keeps its previous contents. item.video
        // itself is used without a check.
        val item=getItem(position)?:return
        holder.tvTitle.text=item.video.title
        holder.tvTime.text= DateUtil.formatTimeline(item.video.time)
        LcsImageLoader.loadImage(holder.videoImg, item.video.cover_images, true);
        // The callback gets the index captured at bind time, which goes stale if items shift
        // before this row is rebound.
        holder.itemView.setOnClickListener {
            mOnItemClickListener?.onItemClick(this@RelatedVideoIntermediary, holder.itemView, position);
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }
}
