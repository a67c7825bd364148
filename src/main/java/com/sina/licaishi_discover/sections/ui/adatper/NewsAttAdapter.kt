/*
 * Shows a mixed feed of ReCommendModel items, where the nested factory maps each item's type
 * string to a view type and builds the matching view holder. Every holder except the spacer gets
 * the shared recommend options and this adapter as its event listener. Through that listener the
 * adapter receives play requests, video clicks and tracking events. Video playback goes through
 * one ReCommendListPlayLogic bound to the RecyclerView, and it only starts while the host has
 * called onResume and not yet onPause. Tracking events for view, dynamic and dynamic-video items
 * are reported under one page id.
 */
package com.sina.licaishi_discover.sections.ui.adatper

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.pelredex.AppClickEvent
import com.sina.licaishi_library.adapter.EmptyViewHolder
import com.sina.licaishi_library.adapter.IAdapterFactory
import com.sina.licaishi_library.adapter.LcsBaseViewHolder
import com.sina.licaishi_library.adapter.LcsMultiTypeAdapter
import com.sina.licaishi_library.adapter.ReCommendListPlayLogic
import com.sina.licaishi_library.model.DynamicDetailModel
import com.sina.licaishi_library.model.ReCommendModel
import com.sina.licaishi_library.viewholder.recommend.DynamicVideoViewHolder
import com.sina.licaishi_library.viewholder.recommend.DynamicViewHolder
import com.sina.licaishi_library.viewholder.recommend.LcsRecommendOptions
import com.sina.licaishi_library.viewholder.recommend.LcsRecommendViewHolder
import com.sina.licaishi_library.viewholder.recommend.NewsAttPlannersVH
import com.sina.licaishi_library.viewholder.recommend.SpaceViewHolder
import com.sina.licaishi_library.viewholder.recommend.ViewsViewHolder
import com.sina.licaishilibrary.model.PlannerInfoModel
import com.sina.licaishilibrary.model.RecommendModel
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils

/**
 * @des 我的关注 -- 资讯
 */
class NewsAttAdapter(val recyclerView: RecyclerView) : LcsMultiTypeAdapter<ReCommendModel>(NewsAttAdapterFactory()), LcsRecommendViewHolder.OnEventListener {
    val context: Context = recyclerView.context

    /**
     * One play controller for the whole list, built with this adapter as its listener; view
     * holders reach it through getPlayLogic.
     */
    private val playLogic = ReCommendListPlayLogic(recyclerView, this, true)

    /**
     * The factory is created in the superclass constructor call, before this object exists, so the
     * listener can only be wired here; holders created without it would get a null listener.
     */
    init {
        (adapterFactory as NewsAttAdapterFactory).setOnEventListener(this)
    }

    override fun refreshItem(pos: Int) {
        // Passing a payload makes RecyclerView rebind with a non-empty payload list instead of
        // doing a plain full rebind of the row.
        notifyItemChanged(pos, "1")
    }

    override fun getPlayLogic(): ReCommendListPlayLogic {
        return playLogic
    }

    var onVideoPlayListner: onVideoPlayListener? = null
    fun setVideoPlayListner(onVideoPlayListner: onVideoPlayListener) {
        this.onVideoPlayListner = onVideoPlayListner
    }

    /**
     * Starts false, so playVideo does nothing until onResume has been called at least once.
     */
    private var visibleToUser = false
    fun onResume() {
        visibleToUser = true
    }

    fun onPause() {
        visibleToUser = false
        // Leaving the screen also stops whatever is currently playing, not just future requests.
        playLogic.stopPlay()
    }

    /**
     * The listener is told about the model before playback starts at the given layout; both steps
     * are skipped while not visible.
     */
    override fun playVideo(layout: ViewGroup, url: String, model: DynamicDetailModel) {
        if (visibleToUser) {
            onVideoPlayListner?.let {
                it.onVideoPlay(model)
            }
            playLogic.playPosition(layout, url, model)
        }
    }

    class NewsAttAdapterFactory : IAdapterFactory<ReCommendModel> {

        companion object {
            const val TYPE_VIEW = 1

            const val TYPE_DYNAMIC = 2

            const val TYPE_DYNAMIC_VIDEO = 3

            const val TYPE_PLANNERS = 4

            const val TYPE_SPACE = 5

            val recommendOptions = LcsRecommendOptions(supportSearchRecommendPlanner = true)
        }

        /**
         * Example: a "dynamic" item whose dynamicDetail or video_id is null or empty gives 2, and
         * one with a video_id gives 3. Any unknown type gives 0, which oncreateViewHolder turns
         * into an EmptyViewHolder.
         */
        override fun getItemViewType(item: ReCommendModel): Int {
            return when (item.type) {
                "view" -> {
                    TYPE_VIEW
                }
                "dynamic" -> {
                    if (TextUtils.isEmpty(item.dynamicDetail?.video_id)) {
                        TYPE_DYNAMIC
                    } else {
                        TYPE_DYNAMIC_VIDEO
                    }
                }
                "planner_list" -> {
                    TYPE_PLANNERS
                }
                "space" -> {
                    TYPE_SPACE
                }
                else -> {
                    0
                }
            }
        }

        /**
         * Each branch here matches one constant from getItemViewType, and any other value falls
         * through to an EmptyViewHolder.
         */
        override fun oncreateViewHolder(parent: ViewGroup, viewType: Int): LcsBaseViewHolder<ReCommendModel> {
            return when (viewType) {
                TYPE_VIEW -> {
                    ViewsViewHolder(parent).setRecommendOptions(recommendOptions).setOnEventListener(onEventListener)
                }
                TYPE_DYNAMIC -> {
                    DynamicViewHolder(parent).setRecommendOptions(recommendOptions).setOnEventListener(onEventListener)
                }
                TYPE_DYNAMIC_VIDEO -> {
                    DynamicVideoViewHolder(parent).setRecommendOptions(recommendOptions).setOnEventListener(onEventListener)
                }
                TYPE_PLANNERS -> {
                    NewsAttPlannersVH(parent).setRecommendOptions(recommendOptions).setOnEventListener(onEventListener)
                }
                TYPE_SPACE -> {
                    // The spacer gets no options and no listener.
                    SpaceViewHolder(parent)
                }
                else -> EmptyViewHolder(parent)
            }
        }

        /**
         * Stays null until setOnEventListener runs, and holders created before that keep a null
         * listener.
         */
        private var onEventListener: LcsRecommendViewHolder.OnEventListener? = null

        fun setOnEventListener(eventListener: LcsRecommendViewHolder.OnEventListener) {
            onEventListener = eventListener
        }

    }

    /**
     * Opens the more-videos screen for this item, passing its p_uid as the planner id.
     */
    override fun onDynamicVideoClicked(data: RecommendModel): Boolean {
        ModuleProtocolUtils.getCommonModuleProtocol(context).turnToLcsMoreVideoActivity(context, data, "LIST_FROM_HOME_PLANNER", data.p_uid)
        return true
    }

    interface onVideoPlayListener {
        fun onVideoPlay(playModel: DynamicDetailModel)
    }

    override fun attentionPlanner(planner: PlannerInfoModel, pos: Int?) {

    }

    /**
     * All three item kinds send the same page id and differ only in where the planner comes from.
     * Other event types, or a payload that is not a ReCommendModel, send nothing.
     */
    override fun onTrackEvent(eventType: String, any: Any?, vararg params: String) {
        when (eventType) {
            "view" -> {
                if (any is ReCommendModel) {
                    val viewDetail = any.viewDetail
                    AppClickEvent().setPageId("首页_关注_内容详情").setLcsId(viewDetail?.planner?.p_uid).setLcsName(viewDetail?.planner?.name).send()
                }
            }
            "dynamic" -> {
                if (any is ReCommendModel) {
                    val dynamicDetail = any.dynamicDetail
                    AppClickEvent().setPageId("首页_关注_内容详情").setLcsId(dynamicDetail?.planner?.p_uid).setLcsName(dynamicDetail?.planner?.name).send()
                }
            }

            "dynamic_video" -> {
                if (any is ReCommendModel) {
                    val dynamicDetail = any.dynamicDetail

                    AppClickEvent().setPageId("首页_关注_内容详情").setLcsId(dynamicDetail?.planner?.p_uid).setLcsName(dynamicDetail?.planner?.name).send()
                }
            }
        }

    }

}
