/*
 * A RecyclerView adapter for a recommendation feed that gets its view types from
 * RecommendAdapterFactory and gets item events back from the view holders, because the init block
 * registers the adapter as the factory's event listener. onTrackEvent turns click events into
 * AppClickEvent records chosen by event type. attentionPlanner sends a follow request and, on
 * success, marks each matching planner in the list as followed and rebinds those rows. Video
 * playback goes through one shared ReCommendListPlayLogic and depends on a visibility flag that
 * the host sets by calling onResume and onPause.
 */
package com.sina.licaishi_discover.sections.ui.adatper

import android.app.Activity
import android.view.ViewGroup
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.pelredex.AppClickEvent
import com.sina.lcs.playerlibrary.assist.AssistPlayer
import com.sina.licaishi_discover.api.DiscoverApis
import com.sina.licaishi_library.adapter.LcsMultiTypeAdapter
import com.sina.licaishi_library.adapter.ReCommendListPlayLogic
import com.sina.licaishi_library.adapter.RecommendAdapterFactory
import com.sina.licaishi_library.media.MusicPlayer
import com.sina.licaishi_library.model.DynamicDetailModel
import com.sina.licaishi_library.model.NewDetailModel
import com.sina.licaishi_library.model.ReCommendModel
import com.sina.licaishi_library.model.ViewDetailModel
import com.sina.licaishi_library.viewholder.recommend.LcsRecommendViewHolder
import com.sina.licaishilibrary.model.PlannerInfoModel
import com.sina.licaishilibrary.model.RecommendModel
import com.sina.licaishilibrary.model.TalkTopModel
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.util.ToastUtil

@NBSInstrumented
class LcsNewRecommendAdapter(
    val recyclerView: RecyclerView,
    val activity: Activity
) : LcsMultiTypeAdapter<ReCommendModel>(RecommendAdapterFactory()), LcsRecommendViewHolder.OnEventListener {

    /**
     * Starts false, so playVideo does nothing until onResume has run, and onPause clears it again.
     */
    private var visibleToUser: Boolean = false
    /**
     * Built from this adapter and the RecyclerView; getPlayLogic returns this same instance to
     * callers.
     */
    private val playLogic = ReCommendListPlayLogic(recyclerView, this)


    /**
     * The cast expects adapterFactory to be the RecommendAdapterFactory handed to the superclass
     * constructor; registering here is how view holder events reach this adapter.
     */
    init {
        (adapterFactory as RecommendAdapterFactory).setOnEventListener(this)
    }

    override fun attentionPlanner(planner: PlannerInfoModel, pos: Int?) {
        // The analytics event is sent before the login check, so the tap is recorded even when the
        // user is sent to log in instead.
        AppClickEvent().setElementContent("首页_内容流点击关注理财师")
                .setLcsName(planner.planner_name ?: planner.name)
                .send()
        // When isToLogin returns true, the method ends here and no follow request is made.
        if (ModuleProtocolUtils.isToLogin(activity)) {
            return
        }

        // The Activity is cast to ViewModelStoreOwner, so the activity passed to the constructor
        // must implement it or this call throws ClassCastException.
        DiscoverApis.userPlanner("LcsNewRecommendAdapter", activity as ViewModelStoreOwner, activity, planner.p_uid, "add", object : HttpCallback<Any> {
            override fun onFailure(code: Int, msg: String?) {
                // On failure the list is left unchanged, and a toast appears only when a message
                // is present.
                if (msg != null) {
                    ToastUtil.showToast(msg)

                }
            }

            override fun onSuccess(entity: Any?) {
                ToastUtil.showToast("成功关注理财师")
                // The loop does not stop at the first match, because one planner can appear in
                // several rows; for example, if that planner appears on rows 2 and 5, both get
                // is_attention = 1 and refreshItem(2) and refreshItem(5) run.
                for (i in 0 until list.size) {
                    val data: ReCommendModel = list[i]
                    if (data.type == "view"
                        && data.viewDetail?.planner_info?.p_uid == planner.p_uid
                    ) {
                        data.viewDetail?.planner_info?.is_attention = 1
                        refreshItem(i)
                    }
                    if (data.type == "dynamic"
                        && data.dynamicDetail?.planner?.p_uid == planner.p_uid
                    ) {
                        data.dynamicDetail?.planner?.is_attention = 1
                        refreshItem(i)
                    }

                }

            }
        })
    }

    override fun refreshItem(pos: Int) {
        // A non-null payload makes RecyclerView pass "1" to onBindViewHolder(holder, position,
        // payloads), so holders can update part of a row instead of rebinding it fully.
        notifyItemChanged(pos, "1")
    }


    /**
     * eventType picks the branch, and most branches also check the type of any before sending;
     * when params has a first value it is sent as the order, and an unmatched eventType sends
     * nothing.
     */
    override fun onTrackEvent(eventType: String, any: Any?, vararg params: String) {
        when (eventType) {
            "event_planner" -> if (any is PlannerInfoModel) {
                AppClickEvent().setElementContent("首页_内容流点击头像_进入理财师主页")
                    .setLcsName(any.planner_name ?: any.name)
                    .send()
            }

            "view" -> if (any is ReCommendModel) {
                // Needs viewDetail to be non-null, since !! throws otherwise; the "new" branch
                // below returns quietly instead.
                val viewDetailModel: ViewDetailModel = any.viewDetail!!
                AppClickEvent().setElementContent("首页_推荐内容流")
                    .setMessageId("${viewDetailModel.id}")
                    .setMessageTitle(viewDetailModel.title)
                    .setMessageType("0")
                    .setSymbol(viewDetailModel.symbols?.getOrNull(0)?.code)
                    .setLcsName(viewDetailModel.planner_info?.planner_name ?: viewDetailModel.planner_info?.name)
                    .setCustomParams(getFootStr(any.foot))
                    .setOrder(params.getOrNull(0))
                    .send()
            }
            "new" -> if (any is ReCommendModel) {
                // Returning here leaves onTrackEvent without sending any event.
                val newDetail: NewDetailModel = any.newDetail ?: return
                AppClickEvent().setElementContent("首页_推荐内容流")
                    .setMessageTitle(newDetail.title)
                    .setMessageType("3")
                    .setSymbol(newDetail.symbols?.getOrNull(0)?.code)
                    .setOrder(params.getOrNull(0))
                    .setCustomParams(getFootStr(any.foot))
                    .send()
            }
            "event_stock" -> {
                AppClickEvent().setElementContent("首页_推荐内容流_个股详情页")
                    .send()
            }
            "banner" -> if (any is TalkTopModel) {
                val topModel: TalkTopModel = any
                AppClickEvent().setElementContent("首页_点击banner")
                    .setMessageTitle(topModel.title)
                    .setMessageId(topModel.id)
                    .setOrder(params.getOrNull(0))
                    .setCustomParams(topModel.route.url)
                    .send()
            }
            "dynamic" -> if (any is ReCommendModel) {
                val dynamicDetail: DynamicDetailModel = any.dynamicDetail!!
                AppClickEvent().setElementContent("首页_推荐内容流")
                    .setMessageId(dynamicDetail.id)
                    .setMessageTitle(dynamicDetail.content)
                    .setMessageType("1")
                    .setSymbol(dynamicDetail.symbols?.getOrNull(0)?.code)
                    .setLcsName(dynamicDetail.planner?.planner_name ?: dynamicDetail.planner?.name)
                    .setCustomParams(getFootStr(any.foot))
                    .setOrder(params.getOrNull(0))
                    .send()
            }
            "dynamic_video" -> if (any is ReCommendModel) {
                val dynamicDetail: DynamicDetailModel = any.dynamicDetail!!
                AppClickEvent().setElementContent("首页_推荐内容流")
                    .setMessageId(dynamicDetail.id)
                    .setMessageTitle(dynamicDetail.content)
                    .setMessageType("2")
                    .setSymbol(dynamicDetail.symbols?.getOrNull(0)?.code)
                    .setLcsName(dynamicDetail.planner?.planner_name ?: dynamicDetail.planner?.name)
                    .setCustomParams(getFootStr(any.foot))
                    .setOrder(params.getOrNull(0))
                    .send()
            }
            "event_dynamic_video" -> if (any is DynamicDetailModel) {
                AppClickEvent().setElementContent("首页_视频播放_进入视频播放器")
                    .setLcsName(any.planner?.planner_name ?: any.planner?.name)
                    .send()
            }
        }
    }

    // Joins the foot names, separated by commas
    private fun getFootStr(foot: List<ReCommendModel.FootBean>?): String {
        val sb = StringBuffer()
        foot?.forEach {
            sb.append(it.name).append(",")
        }
        // Drops the trailing comma: foot names "a" and "b" build "a,b," and return "a,b", while a
        // null or empty foot returns an empty string.
        if (sb.isNotEmpty()) {
            sb.deleteCharAt(sb.length - 1)
        }
        return sb.toString()
    }

    override fun getPlayLogic(): ReCommendListPlayLogic {
        return playLogic
    }

    override fun playVideo(layout: ViewGroup, url: String, model: DynamicDetailModel) {
        // Play requests that arrive while the host is paused are dropped, not queued.
        if (!visibleToUser) return
        playLogic.playPosition(layout, url, model)
    }

    fun onResume() {
        visibleToUser = true
        // Only index 1 is checked; if the second row is a "today" item, it is rebound on every
        // resume.
        if (list.getOrNull(1)?.type == "today") {
            refreshItem(1)
        }

    }

    fun onPause() {
        visibleToUser = false
        // Pauses the shared MusicPlayer only if it is playing, then destroys the AssistPlayer, so
        // video state does not outlive the pause.
        if (MusicPlayer.getInstance().isPlaying) {
            MusicPlayer.getInstance().pause()
        }
        AssistPlayer.get().destroy()
    }

    override fun onDynamicVideoClicked(model: RecommendModel): Boolean {
        // Passes the call unchanged to the superclass.
        return super.onDynamicVideoClicked(model)

    }
}
