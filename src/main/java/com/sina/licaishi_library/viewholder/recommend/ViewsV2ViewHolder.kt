/*
 * Binds a recommended viewpoint to a feed row: author avatar and name, highlighted text, time, and
 * an optional thumbnail with a media-type badge. bind stores the item and its detail model, fills
 * each view and sends the clicks to one onClick. For the avatar or the name, onClick opens the
 * author's home page; for any other view it opens the detail page. Both paths then send a track
 * event through eventListener. bind reads mKeyword, so setKeyWord has to be called before bind for
 * the highlight to use it.
 */
package com.sina.licaishi_library.viewholder.recommend

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sina.licaishi.commonuilib.imageloader.GlideApp
import com.sina.licaishi_library.R
import com.sina.licaishi_library.model.NewsAttItemPlanner
import com.sina.licaishi_library.model.ReCommendModel
import com.sina.licaishi_library.model.ViewDetailModel
import cn.bravelix.perofficial.util.ViewUtil
import com.sina.licaishi.commonuilib.imageloader.CircleTransformation
import com.sina.licaishi_library.view.setSingleClickListener
import com.sina.licaishilibrary.protocol.CircleEnum
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.sina.licaishilibrary.util.ImageUrlUtil
import com.pelrezo.framework.FrameworkApp
import com.pelrezo.framework.util.ScreenUtil

/**
 * The layout comes from getItemView and is inflated before the superclass constructor runs.
 */
@NBSInstrumented
class ViewsV2ViewHolder(parent: ViewGroup) : LcsRecommendViewHolder(getItemView(parent)), View.OnClickListener{
    private var tvContent: TextView = itemView.findViewById(R.id.tv_content)
    private var ivMediaType: ImageView = itemView.findViewById(R.id.iv_media_type)
    private var ivThumb: ImageView = itemView.findViewById(R.id.iv_thumb)
    private var rlThumb: RelativeLayout = itemView.findViewById(R.id.rl_thumb)
    private var ivAvatar: ImageView = itemView.findViewById(R.id.iv_avatar)
    private var tvName:TextView = itemView.findViewById(R.id.tv_name)
    private var tvTime:TextView = itemView.findViewById(R.id.tv_time)
    private var llContent: LinearLayout = itemView.findViewById(R.id.ll_content)

    /**
     * Set by bind, and null when the item has no detail; while it is null, the detail branch of
     * onClick does nothing.
     */
    private var viewDetailModel: ViewDetailModel? = null
    private val context: Context = itemView.context
    /**
     * Empty until setKeyWord; it is passed to setSpecifiedText with the highlight colour.
     */
    private var mKeyword: String? = ""
    /**
     * onClick reads the planner uid from this and sends it as the payload of the "view" event.
     */
    private var recommendModel: ReCommendModel? = null

    override fun bind(item: ReCommendModel, position: Int) {
        // Without viewDetail the holder clears its views and detail model before returning.
        val viewDetail = item.viewDetail ?: run {
            viewDetailModel = null
            recommendModel = item
            tvContent.text = null
            tvName.text = null
            tvTime.text = null
            ivAvatar.setImageDrawable(null)
            // A 0 resource and a null URL hide the badge and the thumbnail, so a recycled row does
            // not show the previous item's images.
            setMediaType(0)
            setVisiableImage(null, 0)
            return
        }
        viewDetailModel = viewDetail
        recommendModel = item
        setPlannerInfoV2(viewDetail.planner, ivAvatar, tvName)
        // Listeners are set again on every bind; setOnClickListener on tvName replaces any earlier
        // listener.
        ivAvatar.setSingleClickListener { this.onClick(it) }
        tvName.setOnClickListener {
            this.onClick(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        val title = viewDetail.title
        viewDetail.topic?.run {
            if (this.isNotEmpty()) {
                val topic = this[0]
                val text = "#${topic.title}#${title}"
                tvContent.tag = topic.id.toString()
            }
        }
        // The text shown is the highlight field, coloured where it matches mKeyword.
        ViewUtil.setSpecifiedText(tvContent, viewDetail.highlight, mKeyword, "#FF4400")
        FrameworkApp.getInstance().let {
            val method = ModuleProtocolUtils.getCommonModuleProtocol(it)
            // Registers URL click handling on tvContent, with the item view passed in as well.
            method.setURLClickEvent(tvContent, this.itemView)
        }
        // Type 2 shows the audio badge with image, and type 3 shows the play badge with
        // cover_images; both fall back to news_the_default. Any other type has no badge and a
        // default of 0, so an empty image URL hides the thumbnail.
        when (viewDetail.view_media_type) {
            2 -> {
                setMediaType(R.drawable.audio_view_logo)
                setVisiableImage(ImageUrlUtil.getImageUrl("720/", viewDetail.image), R.drawable.news_the_default)
            }
            3 -> {
                setMediaType(R.drawable.icon_video_play)
                setVisiableImage(ImageUrlUtil.getImageUrl("720/", viewDetail.cover_images), R.drawable.news_the_default)
            }
            else -> {
                setMediaType(0)
                setVisiableImage(ImageUrlUtil.getImageUrl("720/", viewDetail.image), 0)
            }
        }
        setTime(tvTime, viewDetail.c_time)
        // Stores the adapter position as a string.
        itemView.tag = position.toString()
        itemView.setSingleClickListener { this.onClick(it) }
    }

    /**
     * Returns this so it can be chained, for example setKeyWord(k).bind(item, pos).
     */
    fun setKeyWord(keyword: String?) : ViewsV2ViewHolder{
        mKeyword = keyword
        return this
    }

    private fun setPlannerInfoV2(plannerInfo: NewsAttItemPlanner?, ivPlanner: ImageView, tvPlannerName: TextView) {
        // A null planner sets the name to null, which clears it.
        tvPlannerName.text = plannerInfo?.name
        val avatar = plannerInfo?.image
        GlideApp.with(itemView.context)
                .load(avatar)
                .transform(CircleTransformation())
                .error(R.drawable.lcs_planner_default)
                .into(ivPlanner)
    }

    private fun setVisiableImage(imgUrl: String?, defResId: Int){
        // Hidden only when both the URL and the default are missing. With a default, such as type
        // 3 with empty cover_images, the thumbnail stays visible and the error image is shown.
        if (TextUtils.isEmpty(imgUrl) && defResId == 0) {
            rlThumb.visibility = View.GONE
            llContent.minimumHeight = 0
        } else {
            // While the thumbnail shows, the content column has a 76dp minimum height; the hidden
            // branch sets it back to 0.
            llContent.minimumHeight = ScreenUtil.dp2px(context, 76f).toInt()
            rlThumb.visibility = View.VISIBLE
            GlideApp.with(context)
                .load(imgUrl)
                .error(defResId)
                .into(ivThumb)
        }
    }

    private fun setMediaType(resId: Int) {
        // 0 means "no badge" for every caller in bind.
        if (resId == 0) {
            ivMediaType.visibility = View.GONE
        } else {
            ivMediaType.visibility = View.VISIBLE
            ivMediaType.setImageResource(resId)
        }
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        when {
            v?.id == R.id.iv_avatar || v?.id == R.id.tv_name -> {
                // Reads the uid from planner_info, not from the planner object used to display the
                // name and avatar; a missing uid is passed as "".
                ModuleProtocolUtils.getCommonModuleProtocol(FrameworkApp.getInstance()).turnToLcsHomePageActivity(context, recommendModel?.viewDetail?.planner_info?.p_uid?: "")
                eventListener?.onTrackEvent("event_planner", recommendModel?.viewDetail?.planner_info)
            }
            else -> viewDetailModel?.let {
                // The detail page gets the id as a string and the title under the keys v_id and
                // title.
                val map = HashMap<String, String>().apply {
                    this["v_id"] = it.id.toString()
                    this["title"] = it.title
                }
                val baseApp = ModuleProtocolUtils.getBaseApp(context)
                baseApp?.agreementData?.turn2Activity(context, CircleEnum.VIEW_DETAIL, map)
                eventListener?.onTrackEvent("view", recommendModel)
            }
        }
        // The exit call and click tracking run for every click, whichever branch ran.
        NBSActionInstrumentation.onClickEventExit()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    companion object {
        fun getItemView(parent: ViewGroup) : View {
            // Inflated with attachToRoot false; the RecyclerView attaches the row itself.
            return LayoutInflater.from(parent.context).inflate(R.layout.lcs_library_item_viewpoint_v2, parent, false)
        }
    }
}
