/*
 * Binds a video row. It loads the cover with rounded corners, formats the duration as a
 * minutes:seconds label, and sends taps on the cover, title and description to one handler. That
 * handler passes the planner id, video id and unique value to the listener's onClickVideo, then
 * reports the click through operationClick.
 */
package com.sina.lcs.quotation.holder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.adapter.QuotDetailNewHotListAdapter
import com.sina.lcs.quotation.model.QuotDetailListBigShotModel
import com.sina.licaishi_library.view.GlideRoundTransform

class QuotDetailListDynamicVideoViewHolder(
        itemView:View,
        lisener: QuotDetailNewHotListAdapter.OnDynamicHolderListener?) : BaseQuotDetailListDynamicViewHolder(itemView, lisener) {


    override fun bindData(info: QuotDetailListBigShotModel?) {
        info ?: return
        Glide.with(itemView.context)
                .load(info.info?.video_image)
                .transform(GlideRoundTransform(itemView.context, 4))
                .into(itemView.findViewById<ImageView>(R.id.iv_video_cover))
        try {
            // The duration is rounded to whole seconds before it is split. For example, 125.6
            // rounds to 126, which gives minute 2 and second 6, shown as "02:06". A null duration
            // counts as 0.0 and shows "00:00".
            val roundValue = Math.round(info.info?.video_duration?.toDouble() ?: 0.0).toDouble()
            val minute: Int = (roundValue / 60).toInt()
            val second: Int = (roundValue % 60).toInt()
            // Minutes are not capped at 59, so 3725 seconds shows as "62:05". Values under 10 get
            // a leading zero.
            val time = "${if (minute < 10) "0$minute" else minute.toString()}:${if (second < 10) "0$second" else second.toString()}"
            itemView.findViewById<TextView>(R.id.tv_time).text = time
        } catch (e: NumberFormatException) {
            itemView.findViewById<TextView>(R.id.tv_time).text = "00:00"
        }
        itemView.findViewById<LinearLayout>(R.id.dynamic_cover).setOnClickListener {
            onClickVideo(info)
        }
        dealDynamicHead(info)
        dealDynamicBottom(info)
        itemView.findViewById<TextView>(R.id.tv_title).setOnClickListener {
            onClickVideo(info)
        }
        itemView.findViewById<TextView>(R.id.tv_desc).setOnClickListener {
            onClickVideo(info)
        }
    }


    /**
     * The run block only checks that listener is not null. operationClick is called whether or not
     * listener is set.
     */
    private fun onClickVideo(info: QuotDetailListBigShotModel?) {
        listener?.run {
            listener?.onClickVideo(info?.planner?.p_uid, info?.info?.video_id,info?.info?.unique_value)
        }
        operationClick(info)
    }

}
