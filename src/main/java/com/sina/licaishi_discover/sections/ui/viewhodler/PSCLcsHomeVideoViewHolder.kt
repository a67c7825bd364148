/*
 * Binds a video dynamic item: it loads the cover with rounded corners, formats the duration as
 * mm:ss, and binds the header and footer. Taps on the cover, title and description all go to
 * onClickVideo, which reports the planner id, video id and unique value to the listener and then
 * calls operationClick.
 */
package com.sina.licaishi_discover.sections.ui.viewhodler

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.model.LcsHomeBigShotDynamicInfo
import com.sina.licaishi_discover.sections.ui.home.LcsHomeBigShotDynamicFragment
import com.sina.licaishi_library.view.GlideRoundTransform

class PSCLcsHomeVideoViewHolder(
    itemView: View,
    lisener: LcsHomeBigShotDynamicFragment.OnDynamicHolderListener?,
    var optionalChannel: Boolean
) : PSCBaseLcsHomeDynamicViewHolder(itemView, lisener) {

    override fun bindData(info: LcsHomeBigShotDynamicInfo?) {
        info ?: return
        Glide.with(itemView.context).load(info.info?.video_image)
            .transform(GlideRoundTransform(itemView.context, 4))
            .into(itemView.findViewById<ImageView>(R.id.iv_video_cover))
        // 时间格式化
        try {
            // The duration is rounded to whole seconds before it is split, so 125.6 gives 126,
            // which is 2 minutes and 6 seconds, shown as 02:06; a null duration shows 00:00, and
            // 100 or more minutes print three digits.
            val time = info.info?.video_duration?.let { Math.round(it.toDouble()).toDouble() }
            val mininte = time?.div(60)?.toInt()
            val second = time?.rem(60)?.toInt()
            val shortTime = "${if ((mininte ?: 0) < 10) "0${mininte ?: 0}" else "${mininte ?: 0}"}:" +
                    "${if ((second ?: 0) < 10) "0${second ?: 0}" else "${second ?: 0}"}"
            itemView.findViewById<TextView>(R.id.tv_time).text = shortTime
        } catch (e: NumberFormatException) {
            itemView.findViewById<TextView>(R.id.tv_time).text = "00:00"
        }
        itemView.findViewById<LinearLayout>(R.id.dynamic_cover).setOnClickListener {
            onClickVideo(info)
        }
        dealDynamicHead(info,optionalChannel)
        dealDynamicBottom(info,optionalChannel)
        itemView.findViewById<TextView>(R.id.tv_title).setOnClickListener {
            onClickVideo(info)
        }
        itemView.findViewById<TextView>(R.id.tv_desc).setOnClickListener {
            onClickVideo(info)
        }
    }

    private fun onClickVideo(info: LcsHomeBigShotDynamicInfo?) {
        listener?.onClickVideo(
            info?.planner_info?.id, info?.info?.video_id, info?.info?.unique_value
        )
        operationClick(info)
    }
}
