/*
 * Binds a ReCommendModel whose dynamicDetail describes a video post. It shows the post text with
 * the current keyword highlighted, the first image rounded as the album cover, and a formatted
 * duration. mKeyword comes from setKeyWord, which has to be called before bind to affect the
 * highlighting. A tap on layout_event copies fields from dynamicDetail into a new RecommendModel
 * and passes it to eventListener, first reporting a "dynamic_video" track event.
 */
package com.sina.licaishi_library.viewholder.recommend

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.sina.licaishi_library.R
import com.sina.licaishi_library.model.ReCommendModel
import com.sina.licaishi_library.utils.setVisiableText
import cn.bravelix.perofficial.util.ViewUtil
import com.sina.licaishi_library.view.GlideRoundTransform
import com.sina.licaishilibrary.model.RecommendModel
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.pelrezo.framework.FrameworkApp

class DynamicVideoV2ViewHolder(parent: ViewGroup) : LcsRecommendViewHolder(getItemView(parent)), View.OnClickListener {
    companion object {
        fun getItemView(parent: ViewGroup): View = LayoutInflater.from(parent.context).inflate(R.layout.lcs_library_item_dynamic_video_v2, parent, false)
    }

    private val tvContent = itemView.findViewById<TextView>(R.id.tv_content)
    private val ivAlbum = itemView.findViewById<ImageView>(R.id.iv_album)

    private val videoLayout = itemView.findViewById<FrameLayout>(R.id.layout_video)
    private val tvDuration = itemView.findViewById<TextView>(R.id.tv_duration)

    private var recommendModel: ReCommendModel? = null
    private val context = itemView.context
    /**
     * Starts as an empty string and is used as the highlight keyword in bind.
     */
    private var mKeyword: String? = ""

    override fun bind(item: ReCommendModel, position: Int) {

        // An item without dynamicDetail clears the row's content and returns here.
        recommendModel = item
        // The holder may be recycled, so the video container, text, duration and image request are
        // all reset. Otherwise a previous item's content would stay visible.
        val dynamicDetail = item.dynamicDetail ?: run {
            videoLayout.removeAllViews()
            tvContent.text = ""
            tvDuration.setVisiableText(null)
            Glide.with(context).clear(ivAlbum)
            return
        }
        // Clears any child views left in layout_video by earlier use of this row.
        videoLayout.removeAllViews()
        // Matches of mKeyword inside highlight are coloured #FF4400.
        ViewUtil.setSpecifiedText(tvContent, dynamicDetail.highlight, mKeyword, "#FF4400")

        // Uses the framework application instance, not the row context, to look up the protocol
        // that wires URL clicks in the text.
        ModuleProtocolUtils.getCommonModuleProtocol(FrameworkApp.getInstance()).setURLClickEvent(tvContent, itemView)

        val options = RequestOptions.bitmapTransform(GlideRoundTransform(context, 8))
        // getOrNull(0) yields null when imgurl is missing or empty, so no index error can occur.
        // In that case Glide gets a null model.
        Glide.with(context)
            .load(dynamicDetail.imgurl?.getOrNull(0)?.url)
            .apply(options)
            .error(R.drawable.video_background)
            .into(ivAlbum)

        // A null video_duration becomes "" before reaching setVisiableText.
        tvDuration.setVisiableText(formatString2Time(dynamicDetail.video_duration))

        // The adapter position is stored as a string tag on the click target.
        itemView.findViewById<FrameLayout>(R.id.layout_event).tag = position.toString()
        itemView.findViewById<FrameLayout>(R.id.layout_event).setOnClickListener(this)
    }

    /**
     * Returns this so it can be chained on the holder, for example when it is created.
     */
    fun setKeyWord(keyword: String?): DynamicVideoV2ViewHolder {
        mKeyword = keyword
        return this
    }

    /**
     * Same conversion as the companion function in DynamicVideoNewViewHolder. For example, 65
     * gives "01:05" and 3600 gives "01:00:00".
     */
    private fun formatString2Time(s: Int?): String {
        var second = s ?: return ""
        val sb = StringBuilder()
        val hour = second / 3600 // 时
        if (hour > 0) {
            if (hour > 9) {
                sb.append(hour).append(":")
            } else {
                sb.append(0).append(hour).append(":")
            }
        }
        second %= 3600
        val minute = second / 60
        if (minute > 0) {
            if (minute > 9) {
                sb.append(minute).append(":")
            } else {
                sb.append(0).append(minute).append(":")
            }
        } else {
            sb.append("00:")
        }
        second %= 60 //秒
        // minute=00:之后也需要两位+两位的秒：00:00
        if (second > 9) {
            sb.append(second)
        } else {
            sb.append(0).append(second)
        }
        return sb.toString()
    }

    override fun onClick(v: View?) {
        // Without dynamicDetail the click does nothing, not even the track event.
        val model = recommendModel?.dynamicDetail ?: return
        eventListener?.onTrackEvent("dynamic_video", recommendModel)
        // This local shadows the field of the same name for the rest of the method.
        val recommendModel = RecommendModel()
        recommendModel.type = "dynamic"
        recommendModel.c_time = model.c_time
        recommendModel.content = model.content
        recommendModel.video_duration = model.video_duration
        recommendModel.is_attention = model.is_attention
        recommendModel.is_praise = model.is_praise
        // Planner-derived fields stay null when planner is absent.
        recommendModel.p_uid = model.planner?.p_uid
        recommendModel.praisenums = model.praisenums
        recommendModel.video_id = model.video_id
        recommendModel.u_time = model.u_time
        recommendModel.showTime = model.showTime
        recommendModel.id = model.id
        recommendModel.planner_name = model.planner?.name
        recommendModel.image = model.planner?.image
        // Only the first image's url is copied, and only when the list is non-empty.
        model.imgurl?.let {
            if (it.isNotEmpty()) {
                recommendModel.url = it[0].url
            }
        }
        recommendModel.planner_tab = model.planner_tab
        recommendModel.unique_value = model.unique_value
        // The listener decides what the click does, for example opening the video.
        if (eventListener?.onDynamicVideoClicked(recommendModel) == true) return
    }
}
