/*
 * Binds recommended videos into grid cells from item_lcs_recommend_grid_video, each showing a
 * cover image and title. getViewHolder builds a VideoViewHolder that caches its views, and
 * onBindViewHolder fills them from getItem and sends taps to the item click listener held by
 * BaseIntermediary.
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

/**
 * 视频列表中间人
 */
class RecommendVideoIntermediary(context: Context):BaseIntermediary<NVideoPageModel>(context) {

    /**
     * Looks up the cover, play-icon and content views once, so a recycled holder does not repeat
     * findViewById on each bind.
     */
    inner class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val videoImg:ImageView
        val tvPlay:ImageView
        val tvContent:TextView
        init {
            videoImg = itemView.findViewById(R.id.iv_video_img)
            tvPlay = itemView.findViewById(R.id.iv_play)
            tvContent = itemView.findViewById(R.id.tv_content)
        }
    }
    override fun getViewHolder(viewGroup: ViewGroup?, type: Int): RecyclerView.ViewHolder {
        val view= LayoutInflater.from(viewGroup?.context).inflate(R.layout.item_lcs_recommend_grid_video, viewGroup, false)
        return VideoViewHolder(view)
    }

    /**
     * No null guard here, unlike the related-list binders, so every position must hold a model
     * whose getVideo() returns data. The click reports the position captured at bind time, and
     * then the Sensors tracker records the click.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder?, position: Int) {
        val holder=viewHolder as VideoViewHolder
        val item=getItem(position)
        LcsImageLoader.loadImage(holder.videoImg, item.getVideo().cover_images, true)
        holder.tvContent.text=item.getVideo().title
        holder.itemView.setOnClickListener {
            mOnItemClickListener?.onItemClick(this@RecommendVideoIntermediary, holder.itemView, position);
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }
}
