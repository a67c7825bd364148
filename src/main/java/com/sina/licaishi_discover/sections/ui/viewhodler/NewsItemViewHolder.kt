/*
 * Binds one recommended-news row: the title, a formatted time, an optional thumbnail with an audio
 * or video badge, and a tap handler. The adapter creates the holder through the companion's
 * inflater and calls bind for each position, passing the next item so that spacing can depend on
 * it. A tap routes a TalkTopModel built from the bean through the common module protocol. It then
 * stores a flag in preferences keyed by the item's time, and finally notifies clickCallback, which
 * the owner sets.
 */
package com.sina.licaishi_discover.sections.ui.viewhodler

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sina.licaishi.commonuilib.imageloader.GlideApp
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader
import com.sina.licaishi_discover.R
import com.sina.licaishi_library.model.ReCommendNewModel
import com.sina.licaishi_library.view.setSingleClickListener
import com.sina.licaishilibrary.model.TalkTopModel
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.sina.licaishilibrary.util.ImageUrlUtil
import com.pelrezo.framework.util.DateUtils2
import com.pelrezo.framework.util.PreferenceUtil
import com.pelrezo.framework.util.ScreenUtil

class NewsItemViewHolder(parent: ViewGroup): RecyclerView.ViewHolder(getItemView(parent)) {

    companion object {
        fun getItemView(parent: ViewGroup) = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_news_content, parent, false)
    }
    /**
     * Invoked last in the tap handler, after routing and the preference write; when it is null,
     * nothing extra happens.
     */
    var clickCallback: ((ReCommendNewModel.NowReadDataBean) -> Unit)? = null
    private val tvTime = itemView.findViewById<TextView>(R.id.tv_time)
    private val tvContent = itemView.findViewById<TextView>(R.id.tv_content)
    private val ivType = itemView.findViewById<ImageView>(R.id.iv_type)
    private val ivThumb = itemView.findViewById<ImageView>(R.id.iv_thumb)
    private val rlImg = itemView.findViewById<View>(R.id.rl_img)

    fun bind(
        nowReadDataBean: ReCommendNewModel.NowReadDataBean,
        nextBean: ReCommendNewModel.NowReadDataBean?,
    ) {
        tvContent.text = nowReadDataBean.title
        // time is in seconds, so it is scaled to milliseconds before formatting; for example,
        // 1700000000 becomes 1700000000000.
        tvTime.text = DateUtils2.formatTime(nowReadDataBean.time * 1000L)
        // Every branch sets the visibility of both rlImg and ivType, because a recycled holder may
        // still show an earlier item's state. Type "2" gets the audio badge and "3" the video
        // badge, and both always show the image area.
        when (nowReadDataBean.view_media_type) {
            "2" -> {
                rlImg.visibility = View.VISIBLE
                ivType.visibility = View.VISIBLE
                ivType.setImageResource(R.drawable.audio_view_logo)
                GlideApp
                    .with(ivThumb)
                    .load(ImageUrlUtil.getImageUrl("720/", nowReadDataBean.image))
                    .placeholder(R.drawable.news_the_default)
                    .error(R.drawable.news_the_default)
                    .into(ivThumb)
            }
            "3" -> {
                rlImg.visibility = View.VISIBLE
                ivType.visibility = View.VISIBLE
                ivType.setImageResource(R.drawable.icon_video_play)
                GlideApp
                    .with(ivThumb)
                    .load(ImageUrlUtil.getImageUrl("720/", nowReadDataBean.image))
                    .placeholder(R.drawable.news_the_default)
                    .error(R.drawable.news_the_default)
                    .into(ivThumb)
            }
            else -> {
                // INVISIBLE keeps the badge's space in the layout; only the image container
                // collapses, and only when there is no image.
                ivType.visibility = View.INVISIBLE
                if(nowReadDataBean.image.isNullOrEmpty()) {
                    rlImg.visibility = View.GONE
                } else {
                    rlImg.visibility = View.VISIBLE
                    LcsImageLoader.loadImage(ivThumb, ImageUrlUtil.getImageUrl("720/", nowReadDataBean.image))
                }
            }
        }
        // No bottom padding when an image is shown and the next item is a title
        if(rlImg.visibility != View.GONE && nextBean?.type == "title") {
            tvContent.setPadding(0, 0, 0, 0)
        } else {
            tvContent.setPadding(0, 0, 0, ScreenUtil.dp2px(itemView.context, 14f).toInt())
        }

        itemView.tag = nowReadDataBean.time
        // Rebuilt on each bind so the listener captures this bean's values; a null relation_id or
        // url becomes an empty string.
        val talkTopModel = TalkTopModel()
        talkTopModel.route.type = nowReadDataBean.type
        talkTopModel.route.relation_id = nowReadDataBean.relation_id?:""
        talkTopModel.route.url = nowReadDataBean.url?:""
        talkTopModel.title = "今日必读"
        talkTopModel.id = nowReadDataBean.view_id
        itemView.setSingleClickListener{
            ModuleProtocolUtils.getCommonModuleProtocol(itemView.context).BannerClickListenerInvoke(
                itemView.context,
                talkTopModel,
                0,
                "home_nowread",
                0
            )
            // Stores true under the time as a string key; for example, time 1700000000 uses the
            // key "1700000000", so items with the same time share the flag.
            PreferenceUtil.put(itemView.context, nowReadDataBean.time.toString(), true)
            clickCallback?.invoke(nowReadDataBean)
        }
    }
}
