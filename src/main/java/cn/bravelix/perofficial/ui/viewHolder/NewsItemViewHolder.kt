/*
 * Binds one news entry into a recycler row: title text, formatted time, and a thumbnail area whose
 * overlay icon depends on the entry's media type. The companion inflates the row layout before the
 * holder's properties look up their views. Each bind also sets the bottom padding from the next
 * entry's type and stores the time as the row tag. It then installs a click listener that records
 * a read flag in preferences before calling clickCallback.
 */
package cn.bravelix.perofficial.ui.viewHolder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.bravelix.perofficial.ui.view.listener.BannerClickListener
import com.android.uilib.R
import com.sina.licaishi.commonuilib.imageloader.GlideApp
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader
import com.sina.licaishi_library.model.ReCommendNewModel
import com.sina.licaishilibrary.model.TalkTopModel
import com.sina.licaishilibrary.model.TalkTopRouteModel
import com.sina.licaishilibrary.util.ImageUrlUtil
import com.pelrezo.framework.util.DateUtils2
import com.pelrezo.framework.util.ScreenUtil
import com.pelrezo.framework.util.PreferenceUtil

/**
 * The views are looked up in property initializers, so every id must exist in the inflated layout
 * or construction fails on a null assignment.
 */
class NewsItemViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(getItemView(parent)) {
    private val tvTime: TextView = itemView.findViewById(R.id.tv_time)
    private val tvContent: TextView = itemView.findViewById(com.nortevio.chart.R.id.tv_content)
    private val ivType: ImageView = itemView.findViewById(com.sina.licaishi.R.id.iv_type)
    private val ivThumb: ImageView = itemView.findViewById(com.nortevio.chart.R.id.iv_thumb)
    private val rlImg: View = itemView.findViewById(R.id.rl_img)

    /**
     * Set by the owner of the holder; it is invoked after the read flag is stored, and a null
     * value means the click only stores that flag.
     */
    var clickCallback:((nowReadDataBean: ReCommendNewModel.NowReadDataBean) -> Unit)? =null

    fun bind(nowReadDataBean: ReCommendNewModel.NowReadDataBean, nextBean: ReCommendNewModel.NowReadDataBean?) {
        tvContent.text = nowReadDataBean.title
        // The time is multiplied by 1000 before formatting, so it is treated as seconds; for
        // example, 60 becomes 60000 ms.
        tvTime.text = DateUtils2.formatTime(nowReadDataBean.time * 1000L)
        // "2" shows the audio icon and "3" shows the video icon, both loading the thumbnail with
        // the default drawable as placeholder and error image; any other value, including null,
        // takes the image-text branch.
        when (nowReadDataBean.view_media_type) {
            "2" -> {
                rlImg.visibility = View.VISIBLE
                ivType.visibility = View.VISIBLE
                ivType.setImageResource(com.sina.licaishi.R.drawable.audio_view_logo)
                GlideApp.with(ivThumb).load(ImageUrlUtil.getImageUrl("720/", nowReadDataBean.image))
                        .placeholder(com.sina.licaishi.R.drawable.news_the_default).error(com.sina.licaishi.R.drawable.news_the_default).into(ivThumb)
            }
            "3" -> {
                rlImg.visibility = View.VISIBLE
                ivType.visibility = View.VISIBLE
                ivType.setImageResource(R.drawable.icon_video_play)
                GlideApp.with(ivThumb).load(ImageUrlUtil.getImageUrl("720/", nowReadDataBean.image))
                        .placeholder(com.sina.licaishi.R.drawable.news_the_default).error(com.sina.licaishi.R.drawable.news_the_default).into(ivThumb)
            }
            else -> {
                //图文
                ivType.visibility = View.INVISIBLE
                // Only image-text rows hide the whole image area when there is no image; audio and
                // video rows always show it.
                if (TextUtils.isEmpty(nowReadDataBean.image)) {
                    rlImg.visibility = View.GONE
                } else {
                    rlImg.visibility = View.VISIBLE
                    LcsImageLoader.loadImage(ivThumb, ImageUrlUtil.getImageUrl("720/", nowReadDataBean.image))
                }
            }
        }
        // 判断下一个文章类型，去除空白
        if (rlImg.visibility != View.GONE && TextUtils.equals(nextBean?.type, "title")) {
            tvContent.setPadding(0, 0, 0, 0)
        } else {
            tvContent.setPadding(0, 0, 0, ScreenUtil.dp2px(itemView.context, 14f).toInt())
        }

        // The same time value is the PreferenceUtil key written on click, which ties the tag to the read
        // flag.
        itemView.tag = nowReadDataBean.time//标记item的点击状态

        // route is read with safe calls, so if the new model has no route, these three assignments
        // are skipped.
        val listBean = TalkTopModel()
        listBean.route?.type = nowReadDataBean.type
        listBean.route?.relation_id = nowReadDataBean.relation_id ?: ""
        listBean.route?.url = nowReadDataBean.url ?: ""
        listBean.title = "今日必读"
        listBean.id = nowReadDataBean.view_id

        // A new listener is set on every bind, replacing the one from the row's previous entry
        // when the holder is recycled.
        itemView.setOnClickListener(BannerClickListener(itemView.context, listBean, 0, "") {
            // The key is the entry's time as a string, the same value stored in itemView.tag.
            PreferenceUtil.put(itemView.context, nowReadDataBean.time.toString(), true)
            clickCallback?.invoke(nowReadDataBean)
        })
    }

    companion object {
        /**
         * attachToRoot is false because RecyclerView attaches the row itself; the parent only
         * supplies layout params.
         */
        fun getItemView(parent: ViewGroup): View{
            return LayoutInflater.from(parent.context).inflate(com.sina.licaishi.R.layout.item_news_content, parent, false)
        }
    }
}
