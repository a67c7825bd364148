/*
 * Shows up to two home-page live cards side by side, and picks a preview, playback or live layout
 * for each item from its tag. The host calls refresh with the item list. refresh clears the row,
 * keeps the first two items and index_type, and asks generateView for one card per slot. Each
 * card's click sends two AppClickEvent records, opens the item's router and reports the click to
 * Sensors. initData rebuilds the same row from the stored items, so the cards come back when the
 * fragment's data is set up again.
 */
package com.sina.licaishi_discover.sections.ui.home

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.pelrezo.framework.util.DateUtils2 as DateUtils
import com.android.uilib.view.VerticalTextSwitcher
import com.pelredex.AppClickEvent
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader
import com.sina.licaishi.commonuilib.utils.ViewUtils
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.model.HomeVideoLiveDataModel
import com.sina.licaishi_library.stock.util.SinaUtils
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.sina.licaishilibrary.ui.fragment.BaseFragment

/**
 * @description 直播Fragment （视频直播回放预约）（3个）
 */
class LcsHomeLiveFragment : BaseFragment() {

    /**
     * Holds at most two items, the slice kept by the last refresh; it stays null until refresh has
     * run once.
     */
    private var model: List<HomeVideoLiveDataModel>? = null
    /**
     * Read when a card is clicked, not when it is built, so a later refresh changes the channel
     * value that existing listeners report.
     */
    private var index_type: String? = null

    override fun getContentViewLayoutId(): Int = R.layout.lcs_home_fragment_item_live

    override fun initData() {
        // Nothing is shown until refresh has run once. After that, this rebuilds the row from the
        // stored items and the stored index_type.
        val modelCopy = this.model ?: return
        refresh(modelCopy, index_type)
    }

    /**
     * The row is cleared first, so each call replaces the cards and never adds to them. Slots with
     * a null item or an unknown tag are skipped. The second slot still gets its 8.5dp start margin
     * when the first slot produced no card.
     */
    fun refresh(model: List<HomeVideoLiveDataModel>, index_type: String? = null) {
        this.index_type = index_type

        contentView.findViewById<LinearLayout>(R.id.ll_layout).let { llLayout ->
            llLayout.removeAllViews()

            // Stored so that initData can rebuild the same cards. Reading slots by getOrNull gives
            // the same two items as this slice.
            val take = model.take(2)
            this.model = take
            // A list with one item yields [item, null], and an empty list yields [null, null], so
            // no card is added at all.
            val models = arrayOf(model.getOrNull(0), model.getOrNull(1))
            models.forEachIndexed { index, homeVideoLiveDataModel ->
                val generateView = generateView(homeVideoLiveDataModel) ?: return@forEachIndexed
                // With zero width and equal weight of 1, the two cards split the row evenly. A
                // lone card fills the whole row.
                val layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT)
                if (index == 0) {
                    layoutParams.weight = 1f
                    llLayout.addView(generateView, layoutParams)
                } else {
                    layoutParams.weight = 1f
                    layoutParams.marginStart = ViewUtils.dp2px(8.5f)
                    llLayout.addView(generateView, layoutParams)
                }
            }
        }
    }

    /**
     * Returns null for a null item and for any tag other than "1" (live), "2" (preview) or "3"
     * (playback). Each branch inflates a layout that has its own cover view id. When live_img is
     * non-null and non-empty, the cover uses it, otherwise it uses the avatar image, in both cases
     * rounded with radius 16.
     */
    private fun generateView(data: HomeVideoLiveDataModel?): View? {
        when (data?.tag) {
            "2" -> {
                data ?: return null
                // The card is inflated against ll_layout without attaching, so it is sized by the
                // parent type, and refresh attaches it with its own weighted params.
                val view = LayoutInflater.from(context).inflate(R.layout.lcs_home_include_item_live_forecast, this.view?.findViewById<ViewGroup>(R.id.ll_layout), false)
                LcsImageLoader.loadCircleImage(view.findViewById(R.id.iv_avatar), data.image)
                view.findViewById<TextView>(R.id.tv_lcs_name).text = data.name
                view.findViewById<TextView>(R.id.tv_content).text = data.title
                // The start time is formatted by formatTime, and "开播" is appended even when
                // formatting yields an empty string.
                view.findViewById<TextView>(R.id.tv_time).text = formatTime(data.start_time) + "开播"
                // Both events and the router call carry the item's id, title, p_uid and name. The
                // first event's custom value names the card kind ("预告" here), and the second
                // reports whether index_type equals "channel_index".
                view.setOnClickListener { view_ ->
                    AppClickEvent().setElementContent("首页_视频直播_内容模块").setMessageTitle(data.title).setMessageId(data.id)
                            .setLcsId(data.p_uid)
                            .setLcsName(data.name)
                            .setCustomParams("预告").send()
                    AppClickEvent().setElementContent("推广首页_视频直播").setMessageTitle(data.title).setMessageId(data.id)
                            .setLcsId(data.p_uid)
                            .setLcsName(data.name)
                            .setCustomParams(if (index_type == "channel_index") "渠道用户" else "非渠道用户").send()
                    ModuleProtocolUtils.getCommonModuleProtocol(context).entranceclickInvoke(view.context, data.router, 0)
                    SensorsDataAutoTrackHelper.trackViewOnClick(view_)
                }
                if (data.live_img != null && data.live_img != "") {
                    data.live_img?.apply {
                        LcsImageLoader.loadRoundImage(view.findViewById(R.id.iv_home_live_forest_cover), data.live_img, 16)
                    }
                } else {
                    LcsImageLoader.loadRoundImage(view.findViewById(R.id.iv_home_live_forest_cover), data.image, 16)
                }
                return view
            }
            "3" -> {
                data ?: return null
                val view = LayoutInflater.from(context).inflate(R.layout.lcs_home_include_item_live_playback, this.view?.findViewById<ViewGroup>(R.id.ll_layout), false)
                LcsImageLoader.loadCircleImage(view.findViewById(R.id.iv_avatar), data.image)
                if (data.live_img != null && data.live_img != "") {
                    data.live_img?.apply {
                        LcsImageLoader.loadRoundImage(view.findViewById(R.id.iv_home_live_playback_cover), data.live_img, 16)
                    }
                } else {
                    LcsImageLoader.loadRoundImage(view.findViewById(R.id.iv_home_live_playback_cover), data.image, 16)
                }
                view.findViewById<TextView>(R.id.tv_lcs_name).text = data.name
                view.findViewById<TextView>(R.id.tv_content).text = data.title

                // video_duration is divided by 60 and passed through Math.ceil to give minutes.
                // When video_duration is null, the play-time text is left as the layout defines
                // it.
                val duration = data.video_duration?.div(60)?.let { Math.ceil(it.toDouble()).toInt() }
                Log.i("test", "duration---------------------$duration")
                if (duration != null) view.findViewById<TextView>(R.id.tv_home_live_play_time).text = "${duration}分钟"
                view.setOnClickListener {
                    AppClickEvent().setElementContent("首页_视频直播_内容模块").setMessageTitle(data.title).setMessageId(data.id)
                            .setLcsId(data.p_uid)
                            .setLcsName(data.name)
                            .setCustomParams("回放").send()
                    AppClickEvent().setElementContent("推广首页_视频直播").setMessageTitle(data.title).setMessageId(data.id)
                            .setCustomParams(if (index_type == "channel_index") "渠道用户" else "非渠道用户")
                            .setLcsId(data.p_uid)
                            .setLcsName(data.name).send()
                    ModuleProtocolUtils.getCommonModuleProtocol(context).entranceclickInvoke(view.context, data.router, 0)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
                return view
            }
            "1" -> {
                data ?: return null
                val view = LayoutInflater.from(context).inflate(R.layout.lcs_home_include_item_live_live, this.view?.findViewById<ViewGroup>(R.id.ll_layout), false)
                LcsImageLoader.loadCircleImage(view.findViewById(R.id.iv_avatar), data.image)
                view.findViewById<TextView>(R.id.tv_lcs_name).text = data.name
                view.findViewById<TextView>(R.id.tv_content).text = data.title
                if (data.live_img != null && data.live_img != "") {
                    data.live_img?.apply {
                        LcsImageLoader.loadRoundImage(view.findViewById(R.id.iv_home_live_cover), data.live_img, 16)
                    }
                } else {
                    LcsImageLoader.loadRoundImage(view.findViewById(R.id.iv_home_live_cover), data.image, 16)
                }
                view.setOnClickListener {
                    AppClickEvent().setElementContent("首页_视频直播_内容模块").setMessageTitle(data.title).setMessageId(data.id)
                            .setLcsId(data.p_uid)
                            .setLcsName(data.name).setCustomParams("直播").send()
                    AppClickEvent().setElementContent("推广首页_视频直播").setMessageTitle(data.title).setMessageId(data.id)
                            .setLcsId(data.p_uid)
                            .setLcsName(data.name).setCustomParams(if (index_type == "channel_index") "渠道用户" else "非渠道用户").send()
                    ModuleProtocolUtils.getCommonModuleProtocol(context).entranceclickInvoke(view.context, data.router, 0)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
                // Only live cards feed the item's comments into the vertical text switcher.
                view.findViewById<VerticalTextSwitcher>(R.id.comments).setContents(data.comments)
                return view
            }
        }

        return null
    }

    /**
     * time是否为今天，是，只显示时分，否则显示月日时分
     */
    private fun formatTime(time: String?): String {
        if (time.isNullOrEmpty()) return ""
        try {
            val parse = DateUtils.Y_M_D_H_M_S.parse(time)
            return if (SinaUtils.isToday(parse.time)) {
                DateUtils.TIME_FORMAT.format(parse)
            } else {
                DateUtils.M_D_H_M.format(parse)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    override fun reloadData() {
    }

}
