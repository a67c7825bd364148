/*
 * Shows opinion search results as recommendation cards and handles their events. The nested
 * factory maps each ReCommendModel to a plain footer, an opinion card, a dynamic card or a dynamic
 * video card. It hands every card holder the search keyword, shared display options and this
 * adapter as event listener. Video playback goes through a ReCommendListPlayLogic bound to the
 * RecyclerView and is allowed only between onResume and onPause. Any tracked card event stores the
 * keyword in the activity's search history and reports a result click.
 */
package cn.bravelix.perofficial.ui.adapter.kotlin

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.bravelix.perofficial.report.SearchReport
import cn.bravelix.perofficial.ui.activity.kotlin.SearchHomeActivity

import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sina.licaishi_library.adapter.EmptyViewHolder
import com.sina.licaishi_library.adapter.FooterViewHolder
import com.sina.licaishi_library.adapter.IAdapterFactory
import com.sina.licaishi_library.adapter.LcsBaseViewHolder
import com.sina.licaishi_library.adapter.LcsMultiTypeAdapter
import com.sina.licaishi_library.adapter.ReCommendListPlayLogic
import com.sina.licaishi_library.model.DynamicDetailModel
import com.sina.licaishi_library.model.ReCommendModel
import com.sina.licaishi_library.viewholder.recommend.DynamicV2ViewHolder
import com.sina.licaishi_library.viewholder.recommend.DynamicVideoV2ViewHolder
import com.sina.licaishi_library.viewholder.recommend.LcsRecommendOptions
import com.sina.licaishi_library.viewholder.recommend.LcsRecommendViewHolder
import com.sina.licaishi_library.viewholder.recommend.ViewsV2ViewHolder
import com.sina.licaishilibrary.model.PlannerInfoModel
import com.sina.licaishilibrary.model.RecommendModel
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils

/**
 * 搜索观点adapter
 */
@NBSInstrumented
class SearchViewpointAdapter(searchHomeActivity: SearchHomeActivity, val recyclerView: RecyclerView)
    : LcsMultiTypeAdapter<ReCommendModel>(SearchVpAdapterFactory()), LcsRecommendViewHolder.OnEventListener {

    private val context: Context = recyclerView.context
    private val mSearchHomeActivity = searchHomeActivity
    /**
     * Created with the RecyclerView and this adapter; getPlayLogic hands the same instance to
     * callers.
     */
    private val playLogic = ReCommendListPlayLogic(recyclerView, this)
    /**
     * Starts false, so playVideo does nothing until onResume has been called.
     */
    private var visibleToUser = false

    /**
     * The non-null payload lets a holder apply a partial update instead of a full rebind.
     */
    override fun refreshItem(pos: Int) {
        notifyItemChanged(pos, "1")
    }

    private val TYPE_ITEM_TYPE_FOOTER = "TYPE_ITEM_TYPE_FOOTER"

    private var mKeyWords: String = ""
    override fun getPlayLogic(): ReCommendListPlayLogic = playLogic

    fun onResume() {
        visibleToUser = true
    }

    fun onPause() {
        visibleToUser = false
    }

    /**
     * Runs after the properties above are set and registers this adapter in the factory before any
     * holder is created, since holders receive the listener only at creation.
     */
    init {
        (adapterFactory as SearchVpAdapterFactory).setOnEventListener(this)
    }

    override fun playVideo(layout: ViewGroup, url: String, model: DynamicDetailModel) {
        if(!visibleToUser){
            return
        }
        playLogic.playPosition(layout,url,model)
    }

    /**
     * eventType, any and params are ignored; every event records the keyword in history and then
     * reports it under the 观点 category.
     */
    override fun onTrackEvent(eventType: String, any: Any?, vararg params: String) {
        addHistKeyword()
        SearchReport.onClickSearchResult("观点", mKeyWords)
    }

    override fun onDynamicVideoClicked(data: RecommendModel): Boolean {
        ModuleProtocolUtils.getCommonModuleProtocol(context).turnToLcsMoreVideoActivity(context,"LIST_FROM_JUMP",data.p_uid,data.unique_value)
        return true
    }

    private fun buildFooterObject(): ReCommendModel {
        val footView = ReCommendModel()
        footView.type = TYPE_ITEM_TYPE_FOOTER
        return footView
    }

    /**
     * Adds at most one footer to a non-empty list, without notifying the adapter; the footer's
     * type is not one the factory names, so it falls to TYPE_FOOTER.
     */
    fun addFooter() {
        if (list != null && !list.isEmpty()) {
            if (TYPE_ITEM_TYPE_FOOTER == list[list.size - 1].type) {
                return
            }
            list.add(buildFooterObject())
        }
    }

    /**
     * Holders that already exist keep the keyword they were built with; only newly created ones
     * see this value.
     */
    fun setKeyWords(keyword: String) {
        mKeyWords = keyword
        (adapterFactory as SearchVpAdapterFactory).setKeyword(mKeyWords)
    }

    override fun attentionPlanner(planner: PlannerInfoModel, pos: Int?) {

    }

    private fun addHistKeyword() {
        mSearchHomeActivity.addHistKeyword(mKeyWords, "VIEWPOINT")
    }

    class SearchVpAdapterFactory : IAdapterFactory<ReCommendModel> {

        private var onEventListener: LcsRecommendViewHolder.OnEventListener? = null
        private var keyword: String? = ""

        companion object {
            const val TYPE_FOOTER = 0
            const val TYPE_VIEW = 1
            const val TYPE_DYNAMIC = 2
            const val TYPE_DYNAMIC_VIDEO = 3
            /**
             * One options instance is shared by every holder that all factories create.
             */
            val recommendOptions = LcsRecommendOptions(isListCustomAble = true)
        }

        override fun oncreateViewHolder(parent: ViewGroup, viewType: Int): LcsBaseViewHolder<ReCommendModel> {
            return when (viewType) {
                TYPE_FOOTER -> FooterViewHolder(parent)
                TYPE_VIEW -> ViewsV2ViewHolder(parent).setKeyWord(keyword).setRecommendOptions(recommendOptions).setOnEventListener(onEventListener)
                TYPE_DYNAMIC -> DynamicV2ViewHolder(parent).setKeyWord(keyword).setRecommendOptions(recommendOptions).setOnEventListener(onEventListener)
                TYPE_DYNAMIC_VIDEO -> DynamicVideoV2ViewHolder(parent).setKeyWord(keyword).setRecommendOptions(recommendOptions).setOnEventListener(onEventListener)
                else -> EmptyViewHolder(parent)
            }
        }

        /**
         * For example, a dynamic item whose dynamicDetail is null or has an empty video_id gives
         * TYPE_DYNAMIC (2), and one with a video_id gives TYPE_DYNAMIC_VIDEO (3). Any unknown
         * type, the TYPE_ITEM_TYPE_FOOTER marker included, gives TYPE_FOOTER (0).
         */
        override fun getItemViewType(item: ReCommendModel): Int {
            return when (item.type) {
                "footer" -> TYPE_FOOTER
                "dynamic" -> {
                    val detailModel: DynamicDetailModel? = item.dynamicDetail
                    if (TextUtils.isEmpty(detailModel?.video_id)) {
                        TYPE_DYNAMIC
                    } else {
                        TYPE_DYNAMIC_VIDEO
                    }
                }
                "view" -> TYPE_VIEW
                else -> TYPE_FOOTER
            }
        }

        fun setOnEventListener(eventListener: LcsRecommendViewHolder.OnEventListener) {
            this.onEventListener = eventListener
        }

        fun setKeyword(keyword: String) {
            this.keyword = keyword
        }

    }
}
