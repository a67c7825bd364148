/*
 * Adapter for a multi-type recommendation feed shown in a RecyclerView. It registers itself as the
 * event listener on its RecommendAdapterFactory, so view holders call back into it for follows,
 * video playback, item refreshes and tracking events. Lifecycle callbacks flip visibleToUser,
 * which gates playVideo, and on pause they stop the shared MusicPlayer and the playLogic video.
 * Tracking events become AppClickEvent records here, or go to an external listener when
 * setFrom(FROM_ARGUMENTS) was called. visibleToUser starts false, so no video plays until an
 * ON_RESUME event has reached onResume.
 */
package com.sina.licaishi_discover.sections.ui.adatper

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import com.pelredex.AppClickEvent
import com.sina.licaishi_discover.api.DiscoverApis
import com.sina.licaishi_library.adapter.LcsMultiTypeAdapter
import com.sina.licaishi_library.adapter.ReCommendListPlayLogic
import com.sina.licaishi_library.adapter.RecommendAdapterFactory
import com.sina.licaishi_library.media.MusicPlayer
import com.sina.licaishi_library.model.DynamicDetailModel
import com.sina.licaishi_library.model.ReCommendModel
import com.sina.licaishi_library.viewholder.recommend.LcsRecommendViewHolder
import com.sina.licaishilibrary.model.PlannerInfoModel
import com.sina.licaishilibrary.model.TalkTopModel
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.util.ToastUtil

class DiscoverStocksRecommendAdapter constructor(
    val recyclerView: RecyclerView,
    val activity: Activity,
    autoPlay: Boolean = false
) : LcsMultiTypeAdapter<ReCommendModel>(RecommendAdapterFactory()), LifecycleObserver, LcsRecommendViewHolder.OnEventListener {
    private val TAG = javaClass.simpleName
    /**
     * Built from the same RecyclerView and this adapter, with autoPlay passed through;
     * getPlayLogic returns this one instance and onPause stops it.
     */
    private val playLogic: ReCommendListPlayLogic = ReCommendListPlayLogic(recyclerView, this, autoPlay)

    /**
     * Empty by default, so onTrackEvent handles analytics itself unless setFrom is given
     * FROM_ARGUMENTS.
     */
    private var from: String = ""
    /**
     * Read only by onTrackEvent in FROM_ARGUMENTS mode; while it is null, events in that mode are
     * dropped without any record.
     */
    private var externalOnEventListener: LcsRecommendViewHolder.OnEventListener? = null

    /**
     * The factory passed to the superclass constructor is a RecommendAdapterFactory, so this cast
     * holds; it wires view holder callbacks to this adapter.
     */
    init {
        (adapterFactory as RecommendAdapterFactory).setOnEventListener(this)
    }

    companion object {
        const val FROM_ARGUMENTS = "arguments"
    }

    fun setFrom(from: String) {
        this.from = from
    }

    fun setExternalOnEventListener(externalOnEventListener: LcsRecommendViewHolder.OnEventListener) {
        this.externalOnEventListener = externalOnEventListener
    }

    /**
     * 关注理财师
     */
    override fun attentionPlanner(planner: PlannerInfoModel, pos: Int?) {
        AppClickEvent()
            .setElementContent("首页_推荐_关注")
            .setLcsName(planner.planner_name ?: planner.name)
            .send()
        // The click event above is sent before this check, so it is recorded even when the method
        // returns here without making a request.
        if (ModuleProtocolUtils.isToLogin(activity)) return
        // Sends an "add" follow request for the planner's p_uid; the list is updated only in
        // onSuccess, never optimistically.
        DiscoverApis.userPlanner("LcsNewRecommendAdapter", activity as ViewModelStoreOwner, activity, planner.p_uid, "add",
            object : HttpCallback<Any> {
                override fun onSuccess(result: Any?) {
                    ToastUtil.showToast("成功关注理财师")
                    // Scans every item because one planner can author several cards. If the cards
                    // at 0 and 3 are a "view" and a "dynamic" card by the same p_uid, both are
                    // marked followed and both rows refreshed; other types are skipped.
                    val itemCount = list.indices
                    for (it in itemCount) {
                        val model = list[it]
                        if (TextUtils.equals(model.type, "view") && TextUtils.equals(model.viewDetail?.planner_info?.p_uid, planner.p_uid)) {
                            model.viewDetail?.planner_info?.is_attention = 1
                            refreshItem(it)
                        } else if (TextUtils.equals(model.type, "dynamic") && TextUtils.equals(model.dynamicDetail?.planner?.p_uid, planner.p_uid)) {
                            model.dynamicDetail?.planner?.is_attention = 1
                            refreshItem(it)
                        }
                    }
                }

                override fun onFailure(errorCode: Int, message: String?) {
                    // A failure with a null message shows nothing to the user.
                    if (message != null) {
                        ToastUtil.showToast(message)
                    }
                }
            })
    }

    override fun refreshItem(pos: Int) {
        // Passes a non-null payload to notifyItemChanged, so a holder that checks payloads can
        // update in place instead of doing a full rebind.
        notifyItemChanged(pos, "1")
    }

    /**
     * 页面生命周期回调
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        Log.i(TAG, "onResume")
        visibleToUser = true
        // Only position 1 is checked, and only a "today" item there is refreshed; getOrNull
        // returns null for lists with fewer than two items, so nothing happens then.
        if (list.getOrNull(1)?.type == "today") {
            refreshItem(1)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        Log.i(TAG, "onPause")
        // Cleared before stopping playback so that playVideo calls made while paused return early.
        visibleToUser = false
        // MusicPlayer is a shared singleton, so audio started from any card is paused along with
        // this page.
        if (MusicPlayer.getInstance().isPlaying) {
            MusicPlayer.getInstance().pause()
        }
        playLogic.stopPlay()
    }

    override fun getPlayLogic(): ReCommendListPlayLogic {
        return playLogic
    }

    private var visibleToUser = false
    override fun playVideo(layout: ViewGroup, url: String, model: DynamicDetailModel) {
        // Ignores play requests while the page is not resumed; the listener is notified before
        // playLogic starts the video.
        if (!visibleToUser) return
        onVideoPlayListner?.onVideoPlay(model)
        playLogic.playPosition(layout, url, model)
    }

    /**
     * Optional hook, called only from playVideo and only when the page is visible.
     */
    var onVideoPlayListner: onVideoPlayListener? = null
    fun setVideoPlayListner(onVideoPlayListner: onVideoPlayListener) {
        this.onVideoPlayListner = onVideoPlayListner
    }

    interface onVideoPlayListener {
        fun onVideoPlay(playModel: DynamicDetailModel)
    }


    override fun onTrackEvent(eventType: String, any: Any?, vararg params: String) {
        // In FROM_ARGUMENTS mode every event, of any type, is forwarded unchanged and none of the
        // branches below run.
        if (from == FROM_ARGUMENTS) {// 来自参数的页面由外部监听处理埋点
            externalOnEventListener?.onTrackEvent(eventType, any, *params)
        } else {
            // Each branch checks the runtime type of any and sends nothing when it does not match.
            // Unknown event types are ignored. The content branches ("new", "view",
            // "dynamic_video", "dynamic") differ in which model they read and in the message type
            // code they set, and use params[0] as the order, or null when no params were given.
            when (eventType) {
                "banner" -> {
                    if (any is TalkTopModel) {
                        AppClickEvent()
                            .setElementContent("首页_推荐_banner")
                            .setMessageTitle(any.title)
                            .setMessageId(any.id)
                            .setOrder(params.getOrNull(0))
                            .setCustomParams(any.route.url)
                            .send()
                    }
                }
                "new" -> {
                    if (any is ReCommendModel) {
                        any.newDetail?.let {
                            AppClickEvent()
                                .setElementContent("首页_推荐_内容详情")
                                .setMessageTitle(it.title)
                                .setMessageType("3")
                                .setSymbol(it.symbols?.getOrNull(0)?.code)
                                .setOrder(params.getOrNull(0))
                                .setCustomParams(getFootStr(any.foot))
                                .send()
                        }
                    }
                }
                "view" -> {
                    if (any is ReCommendModel) {
                        any.viewDetail.let { viewModel ->
                            AppClickEvent()
                                .setElementContent("首页_推荐_内容详情")
                                .setMessageId(viewModel.id.toString())
                                .setMessageTitle(viewModel.title)
                                .setMessageType("0")
                                .setSymbol(viewModel.symbols?.getOrNull(0)?.code)
                                .setLcsName(viewModel.planner_info?.planner_name
                                    ?: viewModel.planner_info?.name)
                                .setCustomParams(getFootStr(any.foot))
                                .setOrder(params.getOrNull(0))
                                .send()
                        }
                    }
                }
                "event_planner" -> {
                    // Needs a PlannerInfoModel, and records only the planner name, falling back to
                    // name when planner_name is null.
                    if (any is PlannerInfoModel) {
                        AppClickEvent()
                            .setElementContent("首页_推荐_理财师")
                            .setLcsName(any.planner_name ?: any.name)
                            .send()
                    }
                }
                "event_stock" -> {
                    // Sent for every "event_stock" event, whatever any holds.
                    AppClickEvent()
                        .setElementContent("首页_推荐_个股")
                        .send()
                }
                "dynamic_video" -> {
                    if (any is ReCommendModel) {
                        val dynamic = any.dynamicDetail
                        AppClickEvent()
                            .setElementContent("首页_推荐_内容详情")
                            .setMessageId(dynamic.id)
                            .setMessageTitle(dynamic.content)
                            .setMessageType("2")
                            .setSymbol(dynamic.symbols?.getOrNull(0)?.code)
                            .setLcsName(dynamic.planner?.planner_name ?: dynamic.planner?.name)
                            .setCustomParams(getFootStr(any.foot))
                            .setOrder(params.getOrNull(0))
                            .send()
                    }
                }
                "event_dynamic_video" -> {
                    // Unlike "dynamic_video", this branch receives the bare DynamicDetailModel and
                    // records only the planner name, with no id, title or order.
                    if (any is DynamicDetailModel) {
                        AppClickEvent()
                            .setElementContent("首页_推荐_内容详情")
                            .setLcsName(any.planner?.planner_name ?: any.planner?.name)
                            .send()
                    }
                }
                "dynamic" -> {
                    if (any is ReCommendModel) {
                        any.dynamicDetail.let { dynamicsModel ->
                            AppClickEvent()
                                .setElementContent("首页_推荐_内容详情")
                                .setMessageId(dynamicsModel.id)
                                .setMessageTitle(dynamicsModel.content)
                                .setMessageType("1")
                                .setSymbol(dynamicsModel.symbols?.getOrNull(0)?.code)
                                .setLcsName(dynamicsModel.planner?.planner_name
                                    ?: dynamicsModel.planner?.name)
                                .setCustomParams(getFootStr(any.foot))
                                .setOrder(params.getOrNull(0))
                                .send()
                        }
                    }
                }
            }
        }
    }

    private fun getFootStr(foot: List<ReCommendModel.FootBean>?): String {
        // Foot names are joined with commas and the one trailing comma is removed: names "a" and
        // "b" give "a,b," and then "a,b". A null or empty list leaves the buffer empty and returns
        // an empty string.
        val builder = StringBuffer()
        foot?.forEach {
            builder.append(it.name)
            builder.append(",")
        }
        if (builder.isNotEmpty()) {
            builder.deleteCharAt(builder.lastIndex)
        }
        return builder.toString()
    }
}
