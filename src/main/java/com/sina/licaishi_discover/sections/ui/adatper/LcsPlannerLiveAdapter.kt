/*
 * Shows a planner's live-tab feed of ReCommendModel items, each drawn by a holder type that the
 * nested factory picks from the item's type string. In its init block the adapter registers itself
 * with that factory as the event listener. From then on every holder the factory builds reports
 * back into this adapter: it can refresh a row, request video playback, send a tracking event or
 * open the video list. Playback is allowed only between onResume and onPause, so the host screen
 * must forward those lifecycle calls. The shared ReCommendListPlayLogic both starts and stops the
 * video.
 */
package com.sina.licaishi_discover.sections.ui.adatper

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.pelredex.AppClickEvent
import com.sina.licaishi_library.adapter.EmptyViewHolder
import com.sina.licaishi_library.adapter.FortuneCircleDynamicViewHolderWrapper
import com.sina.licaishi_library.adapter.IAdapterFactory
import com.sina.licaishi_library.adapter.LcsBaseViewHolder
import com.sina.licaishi_library.adapter.LcsMultiTypeAdapter
import com.sina.licaishi_library.adapter.ReCommendListPlayLogic
import com.sina.licaishi_library.adapter.createFortuneCircleDynamicViewHolder
import com.sina.licaishi_library.adapter.getFortuneCircleDynamicViewType
import com.sina.licaishi_library.model.DynamicDetailModel
import com.sina.licaishi_library.model.ReCommendModel
import com.sina.licaishi_library.viewholder.recommend.DynamicVideoViewHolder
import com.sina.licaishi_library.viewholder.recommend.DynamicViewHolder
import com.sina.licaishi_library.viewholder.recommend.LcsRecommendOptions
import com.sina.licaishi_library.viewholder.recommend.LcsRecommendViewHolder
import com.sina.licaishi_library.viewholder.recommend.MSgViewHolder
import com.sina.licaishi_library.viewholder.recommend.ViewsLockViewHolder
import com.sina.licaishi_library.viewholder.recommend.ViewsViewHolder
import com.sina.licaishilibrary.model.PlannerInfoModel
import com.sina.licaishilibrary.model.RecommendModel
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils

@NBSInstrumented
class LcsPlannerLiveAdapter(val recyclerView: RecyclerView) :
    LcsMultiTypeAdapter<ReCommendModel>(LcsPlannerLiveAdapterFactory()),
    LcsRecommendViewHolder.OnEventListener {

    /**
     * Unused by the shown code.
     */
    private val TAG = javaClass.simpleName

    /**
     * Starts false, so no video plays until the host calls onResume at least once.
     */
    private var visibleToUser = false
    val context: Context =recyclerView.context
    /**
     * One play controller serves the whole list; onPause stops it and getPlayLogic exposes it to
     * the base adapter.
     */
    private val playLogic: ReCommendListPlayLogic = ReCommendListPlayLogic(recyclerView, this, true)

    override fun getPlayLogic(): ReCommendListPlayLogic = playLogic

    /**
     * The factory is built before this adapter exists, so the listener can only be attached
     * afterwards; holders capture it when created, which happens after this block runs.
     */
    init {
        (adapterFactory as LcsPlannerLiveAdapterFactory).setOnEventListener(this)
    }

    /**
     * Passing a non-null payload asks RecyclerView for a partial rebind of that row instead of a
     * full rebind.
     */
    override fun refreshItem(pos: Int) {
        notifyItemChanged(pos, "1")
    }

    fun onResume() {
        visibleToUser = true
    }

    /**
     * Clearing the flag turns later playVideo calls into no-ops until the next onResume, and
     * stopping playback here halts any video already running.
     */
    fun onPause() {
        visibleToUser = false
        playLogic.stopPlay()
    }

    /**
     * Assumes the first item is a header and that the list holds at least one item;
     * notifyItemRemoved(0) updates the view for that single removal instead of refreshing
     * everything.
     */
    fun removeHeader() {
        (getData() as MutableList<ReCommendModel>).removeAt(0)
        notifyItemRemoved(0)
    }

    override fun playVideo(layout: ViewGroup, url: String, model: DynamicDetailModel) {
        if (!visibleToUser) return
        playLogic.playPosition(layout, url, model)
    }

    override fun attentionPlanner(planner: PlannerInfoModel, pos: Int?) {
    }

    /**
     * eventType matches the item type strings the factory uses; unknown types, or a payload that
     * is not a ReCommendModel, send nothing; "lock_view" and "view" send the same event; message
     * type is "0" for views, "1" for dynamics and "2" for videos.
     */
    override fun onTrackEvent(eventType: String, any: Any?, vararg params: String) {
        when (eventType) {
            "lock_view" -> {
                if (any is ReCommendModel) {
                    val viewDetail = any.viewDetail
                    AppClickEvent()
                        .setElementContent("理财师主页_直播tab_观点")
                        .setMessageId(viewDetail.id.toString())
                        .setLcsId(viewDetail.planner.p_uid)
                        .setLcsName(viewDetail.planner.name)
                        .setMessageTitle(viewDetail.title)
                        .setMessageType("0")
                        .setLcsId(viewDetail.planner_info?.p_uid)
                        .setLcsName(viewDetail.planner_info?.planner_name)
                        .send()
                }
            }
            "view" -> {
                if (any is ReCommendModel) {
                    val viewDetail = any.viewDetail
                    AppClickEvent()
                        .setElementContent("理财师主页_直播tab_观点")
                        .setMessageId(viewDetail.id.toString())
                        .setLcsId(viewDetail.planner.p_uid)
                        .setLcsName(viewDetail.planner.name)
                        .setMessageTitle(viewDetail.title)
                        .setMessageType("0")
                        .setLcsId(viewDetail.planner_info?.p_uid)
                        .setLcsName(viewDetail.planner_info?.planner_name)
                        .send()
                }
            }
            "dynamic_video" -> {
                // For dynamic items viewDetail may be null, hence the safe calls, while
                // dynamicDetail is read directly.
                if (any is ReCommendModel) {
                    val dynamicDetail = any.dynamicDetail
                    val viewDetail = any.viewDetail
                    AppClickEvent()
                        .setElementContent("理财师主页_直播tab_视频")
                        .setMessageId(dynamicDetail.id)
                        .setLcsId(viewDetail?.planner?.p_uid)
                        .setLcsName(viewDetail?.planner?.name)
                        .setMessageTitle(dynamicDetail.content)
                        .setMessageType("2")
                        .setLcsId(dynamicDetail.planner?.p_uid)
                        .setLcsName(dynamicDetail.planner?.planner_name)
                        .send()
                }
            }
            "dynamic" -> {
                if (any is ReCommendModel) {
                    val dynamicDetail = any.dynamicDetail
                    val viewDetail = any.viewDetail
                    AppClickEvent()
                        .setElementContent("理财师主页_直播tab_动态")
                        .setMessageId(dynamicDetail.id)
                        .setLcsId(viewDetail?.planner?.p_uid)
                        .setLcsName(viewDetail?.planner?.name)
                        .setMessageTitle(dynamicDetail.content)
                        .setMessageType("1")
                        .setLcsId(dynamicDetail.planner?.p_uid)
                        .setLcsName(dynamicDetail.planner?.planner_name)
                        .send()
                }
            }
        }
    }

    /**
     * Opens the planner's video list, passing the list origin tag and the item's p_uid, and
     * reports the click as handled by returning true.
     */
    override fun onDynamicVideoClicked(data: RecommendModel): Boolean {
        ModuleProtocolUtils.getCommonModuleProtocol(context).turnToLcsMoreVideoActivity(context,data,"LIST_FROM_HOME_PLANNER",data.p_uid)
        return true
    }

    /**
     * Turns ReCommendModel items into integer view types and creates the matching holder for each
     * type.
     */
    class LcsPlannerLiveAdapterFactory : IAdapterFactory<ReCommendModel> {
        private  var onEventListener:LcsRecommendViewHolder.OnEventListener?=null
        /**
         * The listener and shared options are handed over only at creation, so a holder keeps
         * whatever listener was set at that moment; message and fortune-circle holders get
         * neither.
         */
        override fun oncreateViewHolder(parent: ViewGroup, viewType: Int): LcsBaseViewHolder<ReCommendModel> {
            return when (viewType) {
                TYPE_VIEW -> ViewsViewHolder(parent).setRecommendOptions(recommendOptions).setOnEventListener(onEventListener)
                TYPE_LOCK_VIEW -> ViewsLockViewHolder(parent).setRecommendOptions(recommendOptions).setOnEventListener(onEventListener)
                TYPE_DYNAMIC -> DynamicViewHolder(parent).setRecommendOptions(recommendOptions).setOnEventListener(onEventListener)
                TYPE_DYNAMIC_VIDEO -> DynamicVideoViewHolder(parent).setRecommendOptions(recommendOptions).setOnEventListener(onEventListener)
                TYPE_NEW_MSG -> MSgViewHolder(parent)
                // fortune circle dynamic view types
                100010,
                101123,
                167900 -> FortuneCircleDynamicViewHolderWrapper(createFortuneCircleDynamicViewHolder(parent, viewType, isLcsHomePage = true))
                else -> EmptyViewHolder(parent)
            }
        }

        /**
         * A "dynamic" item with a null or empty video_id becomes TYPE_DYNAMIC (2), otherwise
         * TYPE_DYNAMIC_VIDEO (3); an unknown type returns -1, which oncreateViewHolder sends to
         * EmptyViewHolder.
         */
        override fun getItemViewType(item: ReCommendModel): Int {
            return when (item.type) {
                "lock_view" -> TYPE_LOCK_VIEW
                "view" -> TYPE_VIEW
                "dynamic" -> if (TextUtils.isEmpty(item.dynamicDetail?.video_id)) TYPE_DYNAMIC else TYPE_DYNAMIC_VIDEO
                "msg" -> TYPE_NEW_MSG
                "fortune_circle_dynamic" -> getFortuneCircleDynamicViewType(item.fortune_circle_dynamic_detail,true)
                else -> -1
            }
        }
        fun setOnEventListener(eventListener: LcsRecommendViewHolder.OnEventListener){
            onEventListener=eventListener
        }
        companion object {
            const val TYPE_NEW_MSG = 0
            const val TYPE_VIEW = 1
            const val TYPE_DYNAMIC = 2
            const val TYPE_DYNAMIC_VIDEO = 3
            const val TYPE_LOCK_VIEW = 4
            /**
             * One options instance in the companion is shared by every holder from every factory
             * instance.
             */
            val recommendOptions = LcsRecommendOptions(true)
        }
    }
}
