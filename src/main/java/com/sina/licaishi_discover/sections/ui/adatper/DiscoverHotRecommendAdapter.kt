/*
 * Feeds recommendation models to a multi-type adapter whose factory builds the holders, and serves
 * as the event listener for those holders. As a lifecycle observer it tracks visibility: resume
 * marks the list visible and refreshes a "today" row at position 1, and pause marks it hidden and
 * stops audio and video. Video play requests reach the shared play-logic helper only while the
 * list is visible. Following a planner calls the follow API and then refreshes every row of that
 * planner, and tracking events are forwarded outward when setFrom was given FROM_ARGUMENTS.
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

import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.pelredex.AppClickEvent
import com.sina.licaishi_discover.api.DiscoverApis
import com.sina.licaishi_library.adapter.IAdapterFactory
import com.sina.licaishi_library.adapter.LcsMultiTypeAdapter
import com.sina.licaishi_library.adapter.ReCommendListPlayLogic
import com.sina.licaishi_library.adapter.RecommendAdapterFactory
import com.sina.licaishi_library.media.MusicPlayer
import com.sina.licaishi_library.model.DynamicDetailModel
import com.sina.licaishi_library.model.ReCommendModel
import com.sina.licaishi_library.viewholder.recommend.LcsRecommendViewHolder.OnEventListener
import com.sina.licaishilibrary.model.PlannerInfoModel
import com.sina.licaishilibrary.model.TalkTopModel
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.util.ToastUtil

@NBSInstrumented
class DiscoverHotRecommendAdapter(val recyclerView: RecyclerView, val activity: Activity, autoPlay: Boolean = false) :
    LcsMultiTypeAdapter<ReCommendModel>(RecommendAdapterFactory()),
    LifecycleObserver, OnEventListener {

    companion object{
        const val FROM_ARGUMENTS = "arguments"
    }

    /**
     * Receives forwarded tracking events; while it is null, forwarded events are dropped.
     */
    private var externalOnEventListener: OnEventListener? = null
    private val TAG = this.javaClass.simpleName
    /**
     * Stays false until the first ON_RESUME, so playVideo does nothing before the host resumes.
     */
    private var visibleToUser = false

    /**
     * Built with this adapter and the recycler view, with autoPlay passed through unchanged.
     */
    private val playLogic = ReCommendListPlayLogic(recyclerView, this,autoPlay)

    /**
     * The cast holds because the constructor always supplies a RecommendAdapterFactory. Without
     * this registration, holder events would not reach this adapter.
     */
    init {
        (adapterFactory as RecommendAdapterFactory).setOnEventListener(this)
    }

    private var from = ""
    fun setFrom(from: String) {
        this.from = from
    }

    fun setExternalOnEventListener(externalOnEventListener: OnEventListener) {
        this.externalOnEventListener = externalOnEventListener
    }

    /**
     * The click event is sent before the login check, so it is recorded even when the user is sent
     * to log in and no request is made.
     */
    override fun attentionPlanner(planner: PlannerInfoModel, pos: Int?) {
        //发送关注点击事件
        AppClickEvent()
            .setElementContent("首页_推荐_关注")
            .setLcsName(planner.planner_name ?: planner.name)
            .send()
        if (ModuleProtocolUtils.isToLogin(activity)) return
        // The activity must also be a ViewModelStoreOwner, or this cast throws.
        DiscoverApis.userPlanner("LcsNewRecommendAdapter", activity as ViewModelStoreOwner, activity, planner.p_uid, "add", object : HttpCallback<Any?> {
            override fun onSuccess(any: Any?) {
                ToastUtil.showToast("成功关注理财师")
                // Several rows can belong to the same planner, so the loop marks and refreshes
                // every matching "view" or "dynamic" row instead of stopping at the first.
                list.forEachIndexed { index, reCommendModel ->
                    if (reCommendModel.type == "view") {
                        val pUid = reCommendModel.viewDetail?.planner_info?.p_uid
                        if (pUid == planner.p_uid) {
                            reCommendModel.viewDetail?.planner_info?.setIs_attention(1)
                            refreshItem(index)
                        }
                    } else if (reCommendModel.type == "dynamic") {
                        val pUid = reCommendModel.dynamicDetail?.planner?.p_uid
                        if (pUid == planner.p_uid) {
                            reCommendModel.dynamicDetail?.planner?.setIs_attention(1)
                            refreshItem(index)
                        }
                    }
                }
            }

            public override fun onFailure(code: Int, msg: String?) {
                if (msg != null) {
                    ToastUtil.showToast(msg)
                }
            }

        })
    }

    /**
     * The non-null payload gives the holder a partial rebind of this row.
     */
    override fun refreshItem(pos: Int) {
        notifyItemChanged(pos, "1")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        Log.i(TAG, "onResume")
        visibleToUser = true
        // Only position 1 is checked, so a "today" row anywhere else is not refreshed.
        val reCommendModel = list.getOrNull(1)
        if (reCommendModel?.type == "today") {
            refreshItem(1)
        }
    }

    /**
     * Pauses the music player only if it is playing, then stops video playback.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        Log.i(TAG, "onPause")
        visibleToUser = false
        if (MusicPlayer.getInstance().isPlaying) MusicPlayer.getInstance().pause()
        playLogic.stopPlay()
    }

    override fun getPlayLogic(): ReCommendListPlayLogic {
        return playLogic
    }

    /**
     * Ignored while the list is hidden. Otherwise the optional listener hears about the model
     * before playback starts in the given layout.
     */
    override fun playVideo(layout: ViewGroup, url: String, model: DynamicDetailModel) {

        if (!visibleToUser) return

        onVideoPlayListner?.onVideoPlay(model)

        playLogic.playPosition(layout, url, model)
    }

    interface onVideoPlayListener {
        fun onVideoPlay(playModel: DynamicDetailModel)
    }

    var onVideoPlayListner: onVideoPlayListener? = null
    fun setVideoPlayListner(onVideoPlayListner: onVideoPlayListener){
        this.onVideoPlayListner = onVideoPlayListner
    }

    /**
     * In forwarding mode, the event and all its parameters are passed on unchanged.
     */
    override fun onTrackEvent(eventType: String, any: Any?, vararg params: String) {
        if (from == FROM_ARGUMENTS) {
            externalOnEventListener?.onTrackEvent(eventType, any, *params)
        } else {
            when (eventType) {
                //动态
                "dynamic" -> {
                    if (any is ReCommendModel) {
                        any.dynamicDetail
                    }
                }

                //动态视频
                "dynamic_video" -> {
                    if (any is ReCommendModel) {
                        any.dynamicDetail
                    }

                }

                //动态视频事件
                "event_dynamic_video" -> {
                    any is DynamicDetailModel

                }

                //观点
                "view" -> {
                    if (any is ReCommendModel) {
                        any.viewDetail
                    }
                }


                //最新
                "new" -> {
                    any is ReCommendModel
                }

                //股票
                "event_stock" -> {
                }

                //理财师
                "event_planner" -> {
                    any is PlannerInfoModel
                }

                //banner
                "banner" -> {
                    any is TalkTopModel
                }
            }
        }
    }

    private fun getFootStr(foot: List<ReCommendModel.FootBean>?): String {
        val strBuffer = StringBuffer()
        foot?.withIndex()?.forEach {
            strBuffer.append(it.value.name).append(",")
        }
        if (strBuffer.isNotEmpty()) {
            strBuffer.deleteCharAt(strBuffer.length - 1)
        }
        return strBuffer.toString()
    }
}
