/*
 * Fills the item_news_content row for one news entry: title, time, an optional thumbnail and a
 * click handler. view_media_type picks the thumbnail style. "2" and "3" show an audio or video
 * badge over an image loaded with Glide. Any other value hides the badge and shows the image only
 * when the entry has one. The following entry decides the bottom padding. A click builds a
 * TalkTopModel for BannerClickListener, whose success callback opens the detail page and records
 * an analytics event.
 */
package com.sina.licaishi.ui.viewHolder

import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.sina.lib.sdkproxy.utils.SensorStatisticUtil
import com.sina.licaishi.R
import com.sina.licaishi.commonuilib.imageloader.GlideApp
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader
import cn.bravelix.perofficial.ui.view.listener.BannerClickListener
import com.sina.licaishi_library.model.ReCommendNewModel
import com.sina.licaishilibrary.model.TalkTopModel
import com.sina.licaishilibrary.util.ImageUrlUtil
import com.pelrezo.framework.util.ScreenUtil
import com.pelrezo.framework.util.NavigationUtil
import com.pelrezo.framework.util.DateUtils2

/**
 * The row is inflated by the companion's getItemView before the superclass constructor runs, so
 * the field initializers below can already look up child views.
 */
class NewsItemViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(getItemView(parent)) {

    private val tvTime = itemView.findViewById<TextView>(R.id.tv_time)
    private val tvContent = itemView.findViewById<TextView>(R.id.tv_content)

    private val ivType = itemView.findViewById<ImageView>(R.id.iv_type)
    private val ivThumb = itemView.findViewById<ImageView>(R.id.iv_thumb)
    private val rlImg = itemView.findViewById<View>(R.id.rl_img)

    fun bind(nowReadDataBean: ReCommendNewModel.NowReadDataBean, nextBean: ReCommendNewModel.NowReadDataBean?) {
        tvContent.text = nowReadDataBean.title
        // time is in seconds, and the 1000L factor makes the product a Long in milliseconds. For
        // example, 1700000000 seconds becomes 1700000000000 ms.
        tvTime.text = DateUtils2.formatDate(DateUtils2.millisToDate(nowReadDataBean.time * 1000L))

        when (nowReadDataBean.view_media_type) {
            "2" -> {
                rlImg.visibility = View.VISIBLE
                ivType.visibility = View.VISIBLE
                ivType.setImageResource(R.drawable.audio_view_logo)
                // Both media branches request the 720/ image size with the same placeholder and
                // error drawable, and differ only in the badge icon.
                GlideApp.with(ivThumb)
                        .load(ImageUrlUtil.getImageUrl("720/", nowReadDataBean.image))
                        .placeholder(R.drawable.news_the_default)
                        .error(R.drawable.news_the_default)
                        .into(ivThumb)
            }
            "3" -> {
                rlImg.visibility = View.VISIBLE
                ivType.visibility = View.VISIBLE
                ivType.setImageResource(R.drawable.video_view_logo)
                GlideApp.with(ivThumb)
                        .load(ImageUrlUtil.getImageUrl("720/", nowReadDataBean.image))
                        .placeholder(R.drawable.news_the_default)
                        .error(R.drawable.news_the_default)
                        .into(ivThumb)
            }
            else -> {
                // INVISIBLE hides the badge but keeps its space, unlike GONE.
                ivType.visibility = View.INVISIBLE
                if (TextUtils.isEmpty(nowReadDataBean.image)) {
                    // An entry without an image collapses the whole image area, and the padding
                    // check below depends on this.
                    rlImg.visibility = View.GONE
                } else {
                    rlImg.visibility = View.VISIBLE
                    LcsImageLoader.loadImage(ivThumb, ImageUrlUtil.getImageUrl("720/", nowReadDataBean.image))
                }
            }
        }
        // Padding is removed only when the image area is shown and the next entry is a "title"
        // row. For the last row nextBean is null, the safe call yields null, TextUtils.equals
        // reports not equal, and the 14dp bottom padding is used.
        if (rlImg.visibility != View.GONE && TextUtils.equals(nextBean?.type, "title")) {
            tvContent.setPadding(0,0,0,0)
        } else {
            tvContent.setPadding(0,0,0, ScreenUtil.dp2px(itemView.context,14f).toInt())
        }
        // The tag holds the entry's time, the same value later passed as a string to startDetail.
        itemView.tag = nowReadDataBean.time

        val model = TalkTopModel()
        model.type = nowReadDataBean.type
        // relation_id and url are null-coalesced to empty strings, while type and view_id are
        // copied as they are.
        model.relation_id = nowReadDataBean.relation_id ?: ""
        model.url = nowReadDataBean.url ?: ""
        // The title is the same fixed text for every entry, not the entry's own title.
        model.title = "今日必读"
        model.id = nowReadDataBean.view_id
        itemView.setOnClickListener(BannerClickListener(itemView.context, model, 0, "", object : BannerClickListener.onClicked {
            override fun onSuccess() {
                // The detail page is opened with the entry's time rather than its id, and the id
                // is only sent with the analytics event.
                NavigationUtil.startDetail(itemView.context, nowReadDataBean.time.toString(), true)
                SensorStatisticUtil.get("首页_今日必读聚合页_进入相关内容详情页")
                        .setMessageTitle(nowReadDataBean.title)
                        .setMessageId(nowReadDataBean.id)
                        .apply()
            }

        }))
    }

    companion object {
        fun getItemView(parent: ViewGroup): View {
            return LayoutInflater.from(parent.context).inflate(R.layout.item_news_content, parent, false)
        }
    }
}
