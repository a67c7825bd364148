package com.sina.licaishi_discover.sections.ui.adatper

import android.app.Activity
import android.util.Log
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sina.licaishi_library.adapter.InformAdapterFactory
import com.sina.licaishi_library.adapter.LcsInfoMultiTypeAdapter
import com.sina.licaishi_library.adapter.ReCommendListPlayLogic
import com.sina.licaishi_library.model.DynamicDetailModel
import com.sina.licaishi_library.model.PromotionAllModel
import com.sina.licaishi_library.model.ReCommendModel
import com.sina.licaishi_library.viewholder.recommend.LcsInformViewHolder
import com.sina.licaishi_library.viewholder.recommend.LcsRecommendViewHolder
import com.sina.licaishilibrary.model.PlannerInfoModel
import com.sina.licaishilibrary.model.RecommendModel
import com.sina.licaishilibrary.model.TalkTopModel

/**
 * Describe:发现（热荐）adapter
 */
@NBSInstrumented
class DiscoverNewHotRecommendAdapter(val recyclerView: RecyclerView, val activity: Activity, autoPlay: Boolean = false) : LcsInfoMultiTypeAdapter<PromotionAllModel>(InformAdapterFactory()), LifecycleObserver, LcsInformViewHolder.OnEventListener {

    private val TAG = javaClass.simpleName
    override val playLogic = ReCommendListPlayLogic(recyclerView, this, autoPlay)
    private var onMusicListener: onMusicPlauListener? = null
    var onVideoPlayListner: onVideoPlayListener? = null
    private var from: String = ""
    /**
     * Stays false until ON_RESUME arrives, so no video plays before the host has resumed.
     */
    private var visibleToUser: Boolean = false//该页面是否可视

    /**
     * The cast holds because the constructor always passes an InformAdapterFactory to the
     * superclass. It routes view holder events back to this adapter.
     */
    init {
        (adapterFactory as InformAdapterFactory).setOnEventListener(this)
    }

    companion object {
        const val FROM_ARGUMENTS: String = "arguments"
    }

    fun setFrom(from: String) {
        this.from = from
    }

    override fun onDynamicVideoClicked(model: RecommendModel): Boolean {
        // Both supertypes declare this method, so the interface's default is named explicitly.
        return super<LcsInformViewHolder.OnEventListener>.onDynamicVideoClicked(model)
    }

    private var externalOnEventListener: LcsRecommendViewHolder.OnEventListener? = null

    fun setExternalOnEventListener(externalOnEventListener: LcsRecommendViewHolder.OnEventListener) {
        this.externalOnEventListener = externalOnEventListener
    }

    override fun attentionPlanner(planner: PlannerInfoModel, pos: Int?) {
    }

    override fun refreshItem(pos: Int) {
        // The non-null payload asks for a partial rebind of the item instead of a full one.
        notifyItemChanged(pos, "1")
    }

    override fun onTrackEvent(eventType: String, any: Any?, vararg params: String) {
        // For the arguments source, every track event goes only to the external listener. If none
        // is set, the event is dropped.
        if (from == FROM_ARGUMENTS) {
            externalOnEventListener?.onTrackEvent(eventType, any, *params)
            return
        }

        when (eventType) {
            "view" -> {
                if (any is ReCommendModel) {
                    val viewDetail = any.viewDetail
                } else {
                    return
                }
            }
            "dynamic_video" -> {
                if (any is ReCommendModel) {
                    val model = any.dynamicDetail
                }
            }
            "dynamic" -> {
                if (any is ReCommendModel) {
                    val model = any.dynamicDetail
                }
            }
            "banner" -> {
                if (any is TalkTopModel) {
                }
            }
            "new" -> {
                if (any is ReCommendModel) {
                }
            }
            "event_planner" -> {
                if (any is PlannerInfoModel) {
                }
            }
            "event_dynamic_video" -> {
                if (any is DynamicDetailModel) {
                }
            }
            "event_stock" -> {
            }
        }
    }

    override fun onMusicPlaying(url: String) {
        onMusicListener?.onMusicPlay(url)
    }

    override fun setMusicType(type: String, url: String) {
        (adapterFactory as InformAdapterFactory).setUrl(type, url)
    }

    fun clearAdapterListner() {
        (adapterFactory as InformAdapterFactory).clearUrl()
    }

    private fun getFootStr(foot: List<ReCommendModel.FootBean>?): String {
        // Joins the foot names with commas and drops the trailing comma, so names "A" and "B" give
        // "A,B". A null or empty list gives "".
        val buffer = StringBuffer()
        if (foot != null) {
            for (item in foot) {
                buffer.append(item.name)
                buffer.append(",")
            }
        }
        if (buffer.isNotEmpty()) {
            buffer.deleteCharAt(buffer.length - 1)
        }
        return buffer.toString()
    }

    override fun playVideo(layout: ViewGroup, url: String, model: DynamicDetailModel) {
        // Playback is ignored while paused. The video listener is told before playback starts.
        if (visibleToUser) {
            onVideoPlayListner?.onVideoPlay(model)
            playLogic.playPosition(layout, url, model)
        }
    }

    fun setMusicPlayListener(onMusicListener: onMusicPlauListener) {
        this.onMusicListener = onMusicListener
    }

    fun setVideoPlayListner(onVideoPlayListner: onVideoPlayListener) {
        this.onVideoPlayListner = onVideoPlayListner
    }


    /**
     * Returns "" when there is no data, otherwise the id of the last item.
     */
    fun getLastId(): String {
        if (getData() == null || getData()!!.isEmpty()) {
            return ""
        }
        return getData()!![getData()!!.size - 1].id
    }

    interface onMusicPlauListener {
        fun onMusicPlay(url: String)
    }

    interface onVideoPlayListener {
        fun onVideoPlay(playModel: DynamicDetailModel)
    }

    /**
     * These lifecycle callbacks only fire once the adapter is added as an observer to a Lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        Log.i(TAG, "onResume")
        visibleToUser = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        Log.i(TAG, "onPause")
        visibleToUser = false
    }
}
