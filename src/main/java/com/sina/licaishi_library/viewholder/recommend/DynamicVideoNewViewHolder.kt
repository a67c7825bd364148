/*
 * Binds a PromotionAllModel to a video card that shows a circular author avatar, a rounded cover,
 * the author name, the title, the publish time, the duration and a play count. bind stores the
 * item in recommendModel, and onClick reads it back, so a click is only handled correctly after
 * bind has run. Tapping the avatar or the name opens the author's page. Tapping the cover opens
 * the video detail with news_id. Every handled click then sends one AppClickEvent.
 */
package com.sina.licaishi_library.viewholder.recommend

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.pelredex.AppClickEvent
import com.pelredex.EventSender
import com.sina.licaishi.commonuilib.imageloader.GlideApp
import com.sina.licaishi_library.R
import com.sina.licaishi_library.model.PromotionAllModel
import com.sina.licaishi_library.utils.setVisiableText
import com.sina.licaishi.commonuilib.imageloader.CircleTransformation
import com.sina.licaishi_library.view.GlideRoundTransform
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.pelrezo.framework.util.DateUtils2

class DynamicVideoNewViewHolder(parent: ViewGroup) :
    LcsInformViewHolder (getItemView(parent)), View.OnClickListener {
    /**
     * Set on every bind and read by onClick, which dereferences it with !! for author clicks.
     */
    private var recommendModel: PromotionAllModel? = null

    private val tvVideoHeader: ImageView = itemView.findViewById(R.id.dynamic_video_new_header)
    private val tvVideoCreator: TextView = itemView.findViewById(R.id.dynamic_video_new_title)
    private val tvVideoContent: TextView = itemView.findViewById(R.id.dynamic_video_new_content)
    private val tvBg: ImageView = itemView.findViewById(R.id.iv_album)
    private val tvVideoPlayTime: TextView = itemView.findViewById(R.id.dynamic_video_play_time)
    private val tvVideoDuration: TextView = itemView.findViewById(R.id.dynamic_video_duration)
    private val tvVideoTimePraise: TextView = itemView.findViewById(R.id.dynamic_video_new_time_praise)
    private val ClCover: ConstraintLayout = itemView.findViewById(R.id.video_cover)
    private val context: Context = itemView.context

    /**
     * formatString2Time is public here so code outside this holder can call it without an
     * instance.
     */
    companion object {
        fun getItemView(parent: ViewGroup): View {
            return LayoutInflater.from(parent.context).inflate(R.layout.lcs_library_item_home_dynamic_video_new, parent, false)
        }

        /**将秒数(时长)转化为时分秒
         * @param s 秒数
         * @return 返回 [hh:]mm:ss，例如 05:32
         */
        fun formatString2Time(s: Int?): String {
            // A null duration gives an empty string instead of any digits.
            var second = s ?: return ""
            val sb = StringBuilder()
            // For example, 3725 seconds gives hour 1, so the string starts with "01:". Any hour
            // count of zero adds no hour field at all.
            val hour = second / 3600 // 时
            if (hour > 0) {
                if (hour > 9) {
                    sb.append(hour).append(":")
                } else {
                    sb.append(0).append(hour).append(":")
                }
            }
            // Take off whole hours before finding minutes. For 3725 this leaves 125, which gives
            // minute 2, written as "02:".
            second %= 3600
            val minute = second / 60
            if (minute > 0) {
                if (minute > 9) {
                    sb.append(minute).append(":")
                } else {
                    sb.append(0).append(minute).append(":")
                }
            } else {
                // Zero minutes still writes "00:", so 7 seconds comes out as "00:07".
                sb.append("00:")
            }
            second %= 60 //秒
            // minute=00:之后也需要两位+两位的秒：00:00
            if (second > 9) {
                // Continuing 3725, the 5 seconds left give "01:02:05". An input of 332 gives
                // "05:32".
                sb.append(second)
            } else {
                sb.append(0).append(second)
            }
            return sb.toString()
        }
    }

    override fun bind(item: PromotionAllModel, position: Int) {
        recommendModel = item

        // Uses the app's generated GlideApp for the avatar, which is cropped to a circle and falls
        // back to the default user drawable on error.
        GlideApp.with(itemView.context)
                .load(recommendModel!!.author_img)
                .transform(CircleTransformation())
                .error(R.drawable.lcs_user_default)
                .into(tvVideoHeader)

        // The 8 passed to GlideRoundTransform sets the rounding applied to the cover bitmap.
        val options = RequestOptions.bitmapTransform(GlideRoundTransform(context, 8))
        Glide.with(context)
                .load(recommendModel!!.cover_img)
                .apply(options)
                .error(R.drawable.video_background)
                .into(tvBg)

        tvVideoCreator.text = recommendModel!!.author_name
        tvVideoContent.text = recommendModel!!.title
        // publish_time is parsed with DATE_TIME_FORMAT and then printed again with DISPLAY_FORMAT.
        tvVideoTimePraise.text = DateUtils2.DISPLAY_FORMAT.format(DateUtils2.DATE_TIME_FORMAT.parse(item.publish_time))

        // Null durations pass "" to setVisiableText.
        tvVideoDuration.setVisiableText(formatString2Time(item.duration))
        tvVideoPlayTime.setVisiableText(item.hit + "次播放")

        // Listeners are attached again on each bind, so a recycled holder keeps routing clicks to
        // this instance.
        ClCover.setOnClickListener(this)
        tvVideoHeader.setOnClickListener(this)
        tvVideoCreator.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if (v == null) return
        when (v.id) {
            R.id.dynamic_video_new_header,
            R.id.dynamic_video_new_title -> {
                // The base app from getBaseApp is forced non-null here.
                val baseApp = ModuleProtocolUtils.getBaseApp(context)!!
                baseApp.commonModuleProtocol.turn2InvertmentConsultantActivity(context, recommendModel!!.author_id, null)
            }
            R.id.video_cover -> {
                ModuleProtocolUtils.getCommonModuleProtocol(context).turn2VideoDetailActivity(context, recommendModel?.news_id)

            }
        }
        // Sent after the when block, so it fires for every non-null view that reaches this
        // handler.
        EventSender.sendEvent(
            AppClickEvent()
                .setElementContent("资讯_推荐_内容")
        )

    }
}
