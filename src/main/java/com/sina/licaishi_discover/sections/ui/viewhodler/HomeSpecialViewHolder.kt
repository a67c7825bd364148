/*
 * Binds a LcsHomeIndexLiveModel to a full-width, 100dp-high card showing a cover, a logo, the
 * title, the name and a shortened viewer count. A null item hides the card. A click converts the
 * item's router field to a fastjson JSONObject and hands it, with the context, to the banner
 * service from ServiceManager.
 */
package com.sina.licaishi_discover.sections.ui.viewhodler

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.sina.lcs.protocol.service.ServiceManager
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.model.LcsHomeIndexLiveModel
import com.pelrezo.framework.util.ScreenUtil
import java.math.RoundingMode
import java.text.NumberFormat

class HomeSpecialViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView) {

    init {
        // Full width and a fixed height of 100dp, applied once when the holder is created.
        itemView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(itemView.context,100.0f).toInt())
    }

    fun bindData(liveInfo: LcsHomeIndexLiveModel?) {

        // Null hides the row instead of leaving stale content; the next non-null bind makes it
        // visible again.
        if (liveInfo == null) {
            itemView.visibility = View.GONE
            return
        }

        itemView.visibility = View.VISIBLE

        Glide.with(itemView.context).load(liveInfo.live_img)
            .placeholder(sina.com.cn.courseplugin.R.drawable.lcs_course_default_banner).into(itemView.findViewById<ImageView>(R.id.iv_live_img))

        Glide.with(itemView.context).load(liveInfo.band_logo)
            .placeholder(sina.com.cn.courseplugin.R.drawable.avatar_default).into(itemView.findViewById<ImageView>(R.id.iv_avator))

        itemView.findViewById<TextView>(R.id.tv_title).text = liveInfo.title
        itemView.findViewById<TextView>(R.id.tv_name).text = liveInfo.name
        itemView.findViewById<TextView>(R.id.tv_people).text = formatNum(liveInfo.people_num)
        // The listener is replaced on every bind, so it captures the current liveInfo.
        itemView.setOnClickListener {
            // Any failure is swallowed and the click does nothing, for example when router doesn't
            // convert to a JSONObject or the router call throws. The click also does nothing when
            // no banner service is returned.
            try {
                val service = ServiceManager.getBannerService()
                if (service != null) {
                    val json = JSON.toJSON(liveInfo.router) as JSONObject
                    service.invokeRouter(this@HomeSpecialViewHolder.itemView.context, json)
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Follows the same rule as in HomeNormalViewHolder. Counts under 100000 are shown whole, and
     * larger ones are floored to one decimal of 万, so "250000" gives "25.0万". Non-numeric text is
     * returned unchanged, and null is returned as an empty string.
     */
    private fun formatNum(numString: String?): String {

        numString?.toIntOrNull()?.let {
            if (it < 100000) {
                return it.toString()
            }
            val wan = it / 10000.0
            val numberFormat = NumberFormat.getInstance()
            numberFormat.maximumFractionDigits = 1
            numberFormat.minimumFractionDigits = 1
            numberFormat.roundingMode = RoundingMode.FLOOR
            return numberFormat.format(wan) + "万"
        }
        return numString ?: ""
    }
}
