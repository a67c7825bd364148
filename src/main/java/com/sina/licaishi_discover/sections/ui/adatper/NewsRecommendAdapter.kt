/*
 * Drives a multi-type recommendation list whose view holders, built by RecommendAdapterFactory,
 * report clicks, follow taps, refresh requests and video playback back to this object as their
 * OnEventListener. Following a planner calls the follow API and, on success, marks every matching
 * "view" or "dynamic" item as followed and rebinds it. As a lifecycle observer it tracks
 * visibility between resume and pause, stops audio and video on pause, and refuses to start video
 * while paused. Click tracking is either forwarded to an external listener, when setFrom selected
 * FROM_ARGUMENTS, or turned into AppClickEvent records here.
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
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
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
import com.sina.licaishilibrary.model.RecommendModel
import com.sina.licaishilibrary.model.TalkTopModel
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.util.ToastUtil

/**
 * 新闻fragmentAdapter
 */
@NBSInstrumented
class NewsRecommendAdapter constructor(
    val recyclerView: RecyclerView,
    val activity: Activity,
    autoPlay: Boolean = false
) : LcsMultiTypeAdapter<ReCommendModel>(
    RecommendAdapterFactory()
), LifecycleObserver, LcsRecommendViewHolder.OnEventListener {
    private val TAG = "NewsRecommendAdapter"


    /**
     * Routes view holder events from the factory to this adapter. The cast requires adapterFactory
     * to be the RecommendAdapterFactory passed to the super constructor.
     */
    init {
        (adapterFactory as RecommendAdapterFactory).setOnEventListener(this)
    }

    /**
     * Consulted only by onTrackEvent when from is FROM_ARGUMENTS, and those events are dropped
     * while it is null.
     */
    private var externalOnEventListener: LcsRecommendViewHolder.OnEventListener? = null

    fun setExternalOnEventListener(externalOnEventListener: LcsRecommendViewHolder.OnEventListener) {
        this.externalOnEventListener = externalOnEventListener
    }

    /**
     * The click event is sent before the login check, so it is recorded even when isToLogin stops
     * the follow. It uses the planner name and falls back to getName when that is null. The
     * activity must also implement ViewModelStoreOwner, or the cast throws ClassCastException.
     */
    override fun attentionPlanner(planner: PlannerInfoModel, pos: Int?) {
        val appClickEvent = AppClickEvent().setElementContent("首页_推荐_关注")
        appClickEvent.setLcsName(planner.getPlanner_name() ?: planner.getName()).send()
        if (ModuleProtocolUtils.isToLogin(activity)) {
            return
        }
        DiscoverApis.userPlanner(
            "LcsNewRecommendAdapter",
            activity as ViewModelStoreOwner,
            activity,
            planner.getP_uid(),
            "add",
            object : HttpCallback<Any> {
                override fun onSuccess(result: Any?) {
                    ToastUtil.showToast("成功关注理财师")
                    // Scans the whole list because the same planner can appear in several items,
                    // and each match is updated and rebound on its own.
                    for (i in list.indices) {
                        val model = list[i]
                        if ((TextUtils.equals(
                                "view",
                                model.type
                            ) && TextUtils.equals(
                                model.viewDetail?.planner_info?.getP_uid(),
                                planner.getP_uid()
                            ))
                        ) {
                            model.viewDetail?.planner_info?.setIs_attention(1)
                            refreshItem(i)
                            // An item matched as "view" cannot also have type "dynamic", so the
                            // second check is skipped.
                            continue
                        }
                        if (TextUtils.equals(
                                "dynamic",
                                model.type
                            ) && TextUtils.equals(
                                model.dynamicDetail?.planner?.getP_uid(),
                                planner.getP_uid()
                            )
                        ) {
                            model.dynamicDetail?.planner?.setIs_attention(1)
                            refreshItem(i)
                        }
                    }

                }

                override fun onFailure(code: Int, msg: String?) {
                    // The list is left unchanged on failure, and a toast is shown only when a
                    // message came back.
                    msg?.let { ToastUtil.showToast(msg) }
                }
            })

    }


    /**
     * A non-null payload makes RecyclerView pass it to the payload form of onBindViewHolder
     * instead of requesting a bind with an empty payload list.
     */
    override fun refreshItem(pos: Int) {
        notifyItemChanged(pos, "1")
    }

    /**
     * This is false until the first ON_RESUME and again after each ON_PAUSE, and playVideo does
     * nothing while it is false.
     */
    private var visibleToUser = false

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        Log.i(TAG, "onResume")
        visibleToUser = true
        // Only the second item is checked. getOrNull keeps a list with fewer than two items from
        // throwing.
        if ("today" == list.getOrNull(1)?.type) {
            refreshItem(1)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        Log.i(TAG, "onPause")
        // The flag is cleared first, so a playVideo call that arrives during or after the pause is
        // ignored. Then the shared MusicPlayer is paused and list playback stops.
        visibleToUser = false
        if (MusicPlayer.getInstance().isPlaying)
            MusicPlayer.getInstance().pause()
        playLogic.stopPlay()
    }

    var onVideoPlayListner: onVideoPlayListener? = null

    /**
     * Built with this adapter and the constructor's autoPlay flag. View holders reach it through
     * getPlayLogic.
     */
    private val playLogic: ReCommendListPlayLogic =
        ReCommendListPlayLogic(recyclerView, this, autoPlay)
    override fun getPlayLogic(): ReCommendListPlayLogic {
        return playLogic
    }

    override fun playVideo(
        layout: ViewGroup,
        url: String,
        model: DynamicDetailModel
    ) {
        // While the screen is hidden, the listener is not told and playback does not start.
        if (!visibleToUser)return
        onVideoPlayListner?.onVideoPlay(model)
        playLogic.playPosition(layout, url, model)
    }

    fun setVideoPlayListner(onVideoPlayListner: onVideoPlayListener) {
        this@NewsRecommendAdapter.onVideoPlayListner = onVideoPlayListner
    }

    /**
     * Event types not listed fall through the when and send nothing. The message type separates
     * content kinds: "view" is 0, "dynamic" 1, "dynamic_video" 2 and "new" 3. The first param,
     * when given, becomes the order, and the item's foot names become the custom params.
     */
    override fun onTrackEvent(eventType: String, any: Any?, vararg params: String) {
        // With from set to "arguments", all tracking goes to externalOnEventListener with the same
        // arguments, and nothing is built here.
        if (from == FROM_ARGUMENTS) {
            externalOnEventListener?.onTrackEvent(eventType, any, *params)
        } else {
            when (eventType) {
                "banner" -> {
                    if (any is TalkTopModel) {
                        val event =
                            AppClickEvent().setElementContent("首页_推荐_banner")
                        event.setMessageTitle(any.getTitle())
                            .setMessageId(any.getId())
                            .setOrder(params.getOrNull(0))
                            .setCustomParams(any.route.url).send()
                    }
                }
                "view" -> {
                    if (any is ReCommendModel) {
                        val viewDetailModel = any.viewDetail
                        val event = AppClickEvent()
                            .setElementContent("首页_推荐_内容详情").setMessageId(viewDetailModel.id.toString())
                            .setMessageTitle(viewDetailModel.title)
                            .setMessageType("0")
                            .setSymbol(viewDetailModel.symbols?.getOrNull(0)?.code)
                            .setLcsName(
                                viewDetailModel.planner_info?.getPlanner_name()
                                    ?: viewDetailModel.planner_info?.getName()
                            )
                            .setCustomParams(getFootStr(any.foot))
                            .setOrder(params.getOrNull(0))
                        event.send()
                    }
                }
                "event_planner" -> {
                    if (any is PlannerInfoModel) {
                        val event = AppClickEvent().setElementContent("首页_推荐_理财师")
                        event.setLcsName(any.getPlanner_name() ?: any.getName()).send()
                    }
                }
                "event_stock" -> {
                    // Sends a fixed event no matter what any holds.
                    val event =
                        AppClickEvent().setElementContent("首页_推荐_个股")
                    event.send()
                }
                "dynamic" -> {
                    if (any is ReCommendModel) {
                        val dynamicDetailModel = any.dynamicDetail
                        val event = AppClickEvent()
                            .setElementContent("首页_推荐_内容详情").setMessageId(dynamicDetailModel.id)
                            .setMessageTitle(dynamicDetailModel.content)
                            .setMessageType("1")
                            .setSymbol(dynamicDetailModel.symbols?.getOrNull(0)?.code)
                            .setLcsName(
                                dynamicDetailModel.planner?.getPlanner_name()
                                    ?: dynamicDetailModel.planner?.getName()
                            )
                            .setCustomParams(getFootStr(any.foot))
                            .setOrder(params.getOrNull(0))
                        event.send()
                    }
                }
                "event_dynamic_video" -> {
                    // For this event only the planner name is recorded, with no message id, title
                    // or type.
                    if (any is DynamicDetailModel) {
                        AppClickEvent().setElementContent("首页_推荐_内容详情")
                            .setLcsName(any.planner?.getPlanner_name() ?: any.planner?.getName())
                            .send()
                    }
                }
                "dynamic_video" -> {
                    if (any is ReCommendModel) {
                        val dynamicDetailModel = any.dynamicDetail
                        val event = AppClickEvent()
                            .setElementContent("首页_推荐_内容详情").setMessageId(dynamicDetailModel.id)
                            .setMessageTitle(dynamicDetailModel.content)
                            .setMessageType("2")
                            .setSymbol(dynamicDetailModel.symbols?.getOrNull(0)?.code)
                            .setLcsName(
                                dynamicDetailModel.planner?.getPlanner_name()
                                    ?: dynamicDetailModel.planner?.getName()
                            )
                            .setCustomParams(getFootStr(any.foot))
                            .setOrder(params.getOrNull(0))
                        event.send()
                    }
                }
                "new" -> {
                    if (any is ReCommendModel) {
                        // Items without newDetail send no event, and unlike the other detail
                        // events this one carries no message id or planner name.
                        any.newDetail?.let { it1 ->
                            val event = AppClickEvent()
                                .setElementContent("首页_推荐_内容详情")
                                .setMessageTitle(it1.title)
                                .setMessageType("3")
                                .setSymbol(it1.symbols?.getOrNull(0)?.code)
                                .setOrder(params.getOrNull(0))
                                .setCustomParams(getFootStr(any.foot))
                            event.send()
                        }
                    }
                }
            }
        }
    }

    companion object {
        const val FROM_ARGUMENTS = "arguments"
    }


    override fun onDynamicVideoClicked(model: RecommendModel): Boolean {
        return super.onDynamicVideoClicked(model)
    }

    /**
     * Joins foot names with commas, so names "A" and "B" give "A,B". A null or empty foot gives an
     * empty string, and the trailing comma is removed only when something was appended.
     */
    private fun getFootStr(foot: List<ReCommendModel.FootBean>?): String {
        val builder = StringBuffer()
        foot?.forEach {
            builder.append(it.name)
            builder.append(",")
        }
        if (builder.isNotEmpty()) {
            builder.deleteCharAt(builder.length - 1)
        }
        return builder.toString()
    }

    /**
     * Empty by default, so tracking events are built locally unless setFrom passes FROM_ARGUMENTS.
     */
    private var from = ""

    fun setFrom(from: String) {
        this.from = from
    }

    /**
     * Called with the model in playVideo just before playLogic starts playback, and only while the
     * screen is visible.
     */
    interface onVideoPlayListener {
        fun onVideoPlay(playModel: DynamicDetailModel)
    }
}
