/*
 * Shows recommendation feed items and handles the events their view holders raise. The adapter
 * registers itself with the factory as the holders' listener. Follow clicks call the network API
 * and then mark every matching planner in the list as followed. Tracking events either go to an
 * external listener or become click-analytics events. Lifecycle callbacks toggle `visibleToUser`,
 * which gates video playback and stops audio and video on pause, so the adapter must be added as a
 * lifecycle observer.
 */
package com.sina.licaishi_discover.sections.ui.adatper

import android.app.Activity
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

class DiscoverWeeklyRecommendAdapter(val recyclerView: RecyclerView, val activity: Activity, autoPlay : Boolean = false) : LcsMultiTypeAdapter<ReCommendModel>(RecommendAdapterFactory()), LifecycleObserver, LcsRecommendViewHolder.OnEventListener {
    /**
     * Receives tracking events only when `from` equals FROM_ARGUMENTS; if it is never set, those
     * events are dropped.
     */
    private var externalOnEventListener: LcsRecommendViewHolder.OnEventListener? = null
    var onVideoPlayListner: onVideoPlayListener? = null
    /**
     * Private and false at construction, so `playVideo` does nothing until the first ON_RESUME
     * arrives through the lifecycle observer.
     */
    private var visibleToUser = false
    private val TAG = this.javaClass.simpleName

    /**
     * Owns video playback for this list; `autoPlay` is passed straight through, and `onPause` and
     * `playVideo` drive it.
     */
    private val playLogic = ReCommendListPlayLogic(recyclerView, this, autoPlay)
    override fun getPlayLogic(): ReCommendListPlayLogic = playLogic
    /**
     * Empty by default, which routes `onTrackEvent` to the click-analytics branch.
     */
    private var from = ""

    companion object {
        public const val FROM_ARGUMENTS = "arguments"
    }

    fun setFrom(from: String) {
        this.from = from
    }

    /**
     * The cast is valid because the constructor always passes a RecommendAdapterFactory; the
     * holders it creates report back to this adapter.
     */
    init {
        (adapterFactory as RecommendAdapterFactory).setOnEventListener(this)
    }

    fun setExternalOnEventListener(externalOnEventListener: LcsRecommendViewHolder.OnEventListener) {
        this.externalOnEventListener = externalOnEventListener
    }

    /**
     * Sends the click event before the login check, so it is recorded even when the user is sent
     * to log in instead.
     */
    override fun attentionPlanner(planner: PlannerInfoModel, pos: Int?) {
        AppClickEvent().setElementContent("首页_推荐_关注").setLcsName(planner.getPlanner_name() ?: planner.getName()).send()
        // When this returns true, no follow request is made.
        if (ModuleProtocolUtils.isToLogin(activity)) return
        DiscoverApis.userPlanner("LcsNewRecommendAdapter", activity as ViewModelStoreOwner, activity, planner.getP_uid(), "add", object : HttpCallback<Any> {
            override fun onSuccess(p0: Any?) {
                ToastUtil.showToast("成功关注理财师")
                // Scans the whole list because the same planner can appear on several items; each
                // match is set to followed and rebound.
                for (position in list.indices) {
                    val model = list.get(position)
                    if (model.type == "view" && model.viewDetail?.planner_info?.p_uid == planner.p_uid) {
                        model.viewDetail?.planner_info?.is_attention = 1
                        refreshItem(position)
                        // A "view" item cannot also be a "dynamic" item, so the second check is
                        // skipped.
                        continue
                    }
                    if (model.type == "dynamic" && model.dynamicDetail?.planner?.p_uid == planner.p_uid) {
                        model.dynamicDetail?.planner?.is_attention = 1
                        refreshItem(position)
                    }
                }
            }

            // Shows the server message only when one is present; the list is left unchanged.
            override fun onFailure(p0: Int, p1: String?) {
                p1?.let {
                    ToastUtil.showToast(p1)
                }
            }
        })

    }

    override fun refreshItem(pos: Int) {
        // Passes a non-null payload so RecyclerView does a partial rebind of the item rather than
        // a full one.
        notifyItemChanged(pos, "1")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        Log.i(TAG, "onResume")
        visibleToUser = true
        // Rebinds position 1 only when it exists and is a "today" item; an empty or one-item list
        // does nothing.
        list.getOrNull(1)?.let {
            if (it.type == "today") {
                refreshItem(1)
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        Log.i(TAG, "onPause")
        visibleToUser = false
        // Pauses the shared music player, then stops any video, so nothing keeps playing while the
        // screen is paused.
        if (MusicPlayer.getInstance().isPlaying) {
            MusicPlayer.getInstance().pause()
        }
        playLogic.stopPlay()
    }


    override fun playVideo(layout: ViewGroup, url: String, model: DynamicDetailModel) {
        // Play requests that arrive while the screen is not resumed are ignored, and the listener
        // is not told.
        if (!visibleToUser) return
        // The listener is notified before playback starts.
        onVideoPlayListner?.onVideoPlay(model)
        playLogic.playPosition(layout, url, model)
    }


    fun setVideoPlayListner(onVideoPlayListner: onVideoPlayListener) {
        this.onVideoPlayListner = onVideoPlayListner
    }

    /**
     * `params[0]`, when given, is the item's order; `getOrNull` leaves it null when no params are
     * passed. Event types not listed below send nothing.
     */
    override fun onTrackEvent(eventType: String, any: Any?, vararg params: String) {
        // Forwarding replaces local tracking entirely; with no external listener set, the event is
        // dropped.
        if (from == FROM_ARGUMENTS) {
            externalOnEventListener?.onTrackEvent(eventType, any, *params)
        } else {
            when (eventType) {
                "banner" -> {
                    if (any is TalkTopModel) {
                        AppClickEvent().setElementContent("首页_推荐_banner")
                                .setMessageTitle(any.title)
                                .setMessageId(any.id)
                                .setOrder(params.getOrNull(0))
                                .setCustomParams(any.route.url)
                                .send()
                    }
                }
                "event_planner" -> {
                    if (any is PlannerInfoModel) {
                        AppClickEvent().setElementContent("首页_推荐_理财师").setLcsName(any.planner_name
                                ?: any.name).send()
                    }
                }
                "new" -> {
                    if (any is ReCommendModel) {
                        val newDetail = any.newDetail
                        newDetail?.let {
                            // Message types by branch: "new" 3, "view" 0, "dynamic" 1,
                            // "dynamic_video" 2.
                            AppClickEvent().setElementContent("首页_推荐_内容详情")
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
                        val makeModel = any.viewDetail
                        AppClickEvent().setElementContent("首页_推荐_内容详情")
                                .setMessageId(makeModel.id.toString())
                                .setMessageTitle(makeModel.title)
                                .setMessageType("0")
                                .setSymbol(makeModel.symbols?.getOrNull(0)?.code)
                                .setLcsName(makeModel.planner_info?.planner_name
                                        ?: makeModel.planner_info?.name)
                                .setCustomParams(getFootStr(any.foot))
                                .setOrder(params.getOrNull(0))
                                .send()
                    }
                }
                "event_stock" -> {
                    AppClickEvent().setElementContent("首页_推荐_个股").send()
                }
                "dynamic_video" -> {
                    if (any is ReCommendModel) {
                        val dynamicDetail = any.dynamicDetail
                        AppClickEvent().setElementContent("首页_推荐_内容详情")
                                .setMessageId(dynamicDetail.id)
                                .setMessageTitle(dynamicDetail.content)
                                .setMessageType("2")
                                .setSymbol(dynamicDetail.symbols?.getOrNull(0)?.code)
                                .setLcsName(dynamicDetail.planner?.planner_name
                                        ?: dynamicDetail.planner?.name)
                                .setCustomParams(getFootStr(any.foot))
                                .setOrder(params.getOrNull(0))
                                .send()
                    }
                }
                "event_dynamic_video" -> {
                    if (any is DynamicDetailModel) {
                        AppClickEvent().setElementContent("首页_推荐_内容详情")
                                .setLcsName(any.planner?.planner_name
                                        ?: any.planner?.name)
                                .send()
                    }
                }
                "dynamic" -> {
                    if (any is ReCommendModel) {
                        val dynamicDetail = any.dynamicDetail
                        AppClickEvent().setElementContent("首页_推荐_内容详情")
                                .setMessageId(dynamicDetail.id)
                                .setMessageTitle(dynamicDetail.content)
                                .setMessageType("1")
                                .setSymbol(dynamicDetail.symbols?.getOrNull(0)?.code)
                                .setLcsName(dynamicDetail.planner?.planner_name
                                        ?: dynamicDetail.planner?.name)
                                .setCustomParams(getFootStr(any.foot))
                                .setOrder(params.getOrNull(0))
                                .send()
                    }
                }
            }

        }


    }

    /**
     * Joins foot names with commas, e.g. names A and B give "A,B"; a null or empty list gives "".
     */
    private fun getFootStr(foot: List<ReCommendModel.FootBean>?): String {
        val buffer = StringBuffer()
        foot?.let {
            for (folder in it) {
                buffer.append(folder.name)
                buffer.append(",")
            }
        }
        if (buffer.isNotEmpty()) {
            // Removes the trailing comma left by the loop.
            buffer.deleteCharAt(buffer.length - 1)
        }
        return buffer.toString()
    }

    interface onVideoPlayListener {//动态，资讯视频播放的时候,回调
        fun onVideoPlay(playModel: DynamicDetailModel)
    }

}
