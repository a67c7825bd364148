/*
 * Binds a video entry of the home dynamic feed: a rounded cover, an mm:ss duration, and the shared
 * header and footer drawn by the base class. Taps on the cover, title or description all go
 * through onClickVideo. That method reports the planner id, video id and unique value to the
 * listener and then calls operationClick.
 */
package com.sina.licaishi_discover.sections.ui.viewhodler

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.model.LcsHomeBigShotDynamicInfo
import com.sina.licaishi_discover.sections.ui.home.LcsHomeBigShotDynamicFragment
import com.sina.licaishi_library.view.GlideRoundTransform

class LcsHomeVideoViewHolder(itemView: View, lisener: LcsHomeBigShotDynamicFragment.OnDynamicHolderListener?, isOptionalChannel: Boolean) : BaseLcsHomeDynamicViewHolder(itemView, lisener)  {
    /**
     * Handed to the base class's header and footer handling on every bind.
     */
    var optionalChannel: Boolean = isOptionalChannel

    override fun bindData(info: LcsHomeBigShotDynamicInfo?) {
        if (info==null){
            return
        }
        Glide.with(itemView.context).load(info.info?.video_image)
                .transform( GlideRoundTransform(itemView.context, 4))
                .into(itemView.findViewById<ImageView>(R.id.iv_video_cover))
        try {
            // Seconds are rounded, then split into zero-padded minutes and seconds: 125.6 rounds
            // to 126, giving 02:06. Minutes are not folded into hours, so 3700 seconds shows as
            // 61:40. A missing duration counts as 0.0 and shows 00:00.
            val round = Math.round(info.info?.video_duration?.toDouble() ?: 0.0)
            val mm = (round / 60) .toInt()
            val ss = (round % 60) .toInt()
            val time = StringBuilder().append(if (mm < 10) "0" + mm else mm).append(":").append(if (ss < 10) "0" + ss else ss).toString()
            itemView.findViewById<TextView>(R.id.tv_time).text = time
        } catch (e: NumberFormatException) {
            itemView.findViewById<TextView>(R.id.tv_time).text = "00:00"
        }
        itemView.findViewById<LinearLayout>(R.id.dynamic_cover).setOnClickListener {
            onClickVideo(info)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)}
        dealDynamicHead(info,optionalChannel)
        dealDynamicBottom(info,optionalChannel)

        itemView.findViewById<TextView>(R.id.tv_title).setOnClickListener{
            onClickVideo(info)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)}


        itemView.findViewById<TextView>(R.id.tv_desc).setOnClickListener{
            onClickVideo(info)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)}
    }

    private fun onClickVideo(info: LcsHomeBigShotDynamicInfo?) {
        // Any of the ids may be null and is passed through unchanged. operationClick runs even
        // when no listener is set.
        listener?.onClickVideo(info?.planner_info?.id, info?.info?.video_id, info?.info?.unique_value)
        operationClick(info)
    }
}
