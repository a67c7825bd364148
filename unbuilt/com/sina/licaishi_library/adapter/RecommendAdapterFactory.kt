package com.sina.licaishi_library.adapter

import android.text.TextUtils
import android.view.ViewGroup

import com.sina.licaishi_library.model.ReCommendModel
import com.sina.licaishi_library.viewholder.HeadTopViewHolder
import com.sina.licaishi_library.viewholder.RecommedTagViewHolder
import com.sina.licaishi_library.viewholder.recommend.BannerViewHolder
import com.sina.licaishi_library.viewholder.recommend.DynamicVideoViewHolder
import com.sina.licaishi_library.viewholder.recommend.DynamicViewHolder
import com.sina.licaishi_library.viewholder.recommend.HomeHeaderViewHolder
import com.sina.licaishi_library.viewholder.recommend.LcsRecommendViewHolder
import com.sina.licaishi_library.viewholder.recommend.NewsAttPlannersVH
import com.sina.licaishi_library.viewholder.recommend.NewsViewHolder
import com.sina.licaishi_library.viewholder.recommend.NowReadViewHolder
import com.sina.licaishi_library.viewholder.recommend.SpaceViewHolder
import com.sina.licaishi_library.viewholder.recommend.StockHeaderViewHolder
import com.sina.licaishi_library.viewholder.recommend.ViewsViewHolder

class RecommendAdapterFactory : IAdapterFactory<ReCommendModel> {

    private var onEventListener: LcsRecommendViewHolder.OnEventListener? = null
    private var headTopViewHolder: HeadTopViewHolder? = null

    /**
     * Type ids must stay distinct from each other, from 0 (unknown items) and from the fortune
     * circle literals matched in oncreateViewHolder, or one type would be inflated with another's
     * holder.
     */
    companion object {
        const val TYPE_VIEW = 1
        const val TYPE_DYNAMIC = 2
        const val TYPE_DYNAMIC_VIDEO = 3
        const val TYPE_NOWREAD = 4
        const val TYPE_BANNER = 5
        const val TYPE_NEWS = 6
        const val TYPE_HEADER = 7
        const val TYPE_SPACE = 8
        const val TYPE_PLANNERS = 9 //推荐理财师
        const val TYPE_HEADER_TOP_RECOMMEND = 10 //头图推荐

        const val TYPE_RECOMMEND_TAG = 11 //人气推荐下 理财师推荐标签

        const val TYPE_STOCK_HEADER = 12 //股票头部banner
    }

    /**
     * Null until a "market" item has been created; after that it is the most recently created
     * holder, not necessarily one still on screen.
     */
    fun getHeadTopViewHolder(): HeadTopViewHolder? {
        return headTopViewHolder
    }

    override fun oncreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): LcsBaseViewHolder<ReCommendModel> {

        val viewHolder = when (viewType) {
            // The listener is read when each holder is created, so setOnEventListener must run
            // before the list inflates; later calls do not reach holders that already exist.
            TYPE_VIEW -> ViewsViewHolder(parent).setOnEventListener(onEventListener)
            TYPE_DYNAMIC -> DynamicViewHolder(parent).setOnEventListener(onEventListener)
            TYPE_DYNAMIC_VIDEO -> DynamicVideoViewHolder(parent).setOnEventListener(onEventListener)
            TYPE_NOWREAD -> NowReadViewHolder(parent)
            TYPE_BANNER -> BannerViewHolder(parent).setOnEventListener(onEventListener)
            TYPE_NEWS -> NewsViewHolder(parent).setOnEventListener(onEventListener)
            TYPE_HEADER -> HomeHeaderViewHolder(parent)
            TYPE_SPACE -> SpaceViewHolder(parent)
            TYPE_PLANNERS -> NewsAttPlannersVH(parent) // 理财师推荐
            TYPE_HEADER_TOP_RECOMMEND -> {
                // Each new head-top holder replaces the stored reference, so only the last one
                // stays reachable through getHeadTopViewHolder.
                headTopViewHolder = HeadTopViewHolder(parent)
                headTopViewHolder!!
            }
            //理财师标签
            TYPE_RECOMMEND_TAG -> RecommedTagViewHolder(parent)
            TYPE_STOCK_HEADER -> StockHeaderViewHolder(parent) //股票头部banner
            // fortune circle dynamic view types
            100010, 101123, 167900 ->
                FortuneCircleDynamicViewHolderWrapper(createFortuneCircleDynamicViewHolder(parent, viewType))
            else -> EmptyViewHolder<ReCommendModel>(parent)
        }

        // The branches yield holders of differing generic types, so the result is cast back to the
        // model type.
        @Suppress("UNCHECKED_CAST")
        return viewHolder as LcsBaseViewHolder<ReCommendModel>
    }

    override fun getItemViewType(item: ReCommendModel): Int {
        return when (item.type) {
            "view" -> TYPE_VIEW
            "dynamic" -> {
                // A null detail or a null or empty video_id both pick the plain dynamic layout.
                if (TextUtils.isEmpty(item.dynamicDetail?.video_id))
                    TYPE_DYNAMIC
                else TYPE_DYNAMIC_VIDEO
            }
            "today" -> TYPE_NOWREAD
            "banner" -> TYPE_BANNER
            "new" -> TYPE_NEWS
            "header" -> TYPE_HEADER
            "space" -> TYPE_SPACE
            "planner_list" -> TYPE_PLANNERS //理财师推荐
            "market" -> TYPE_HEADER_TOP_RECOMMEND //头图推荐
            "tags" -> TYPE_RECOMMEND_TAG
            "stock_header" -> TYPE_STOCK_HEADER //股票头部banner
            "fortune_circle_dynamic" -> getFortuneCircleDynamicViewType(item.fortune_circle_dynamic_detail, true)
            else -> 0
        }
    }

    fun setOnEventListener(eventListener: LcsRecommendViewHolder.OnEventListener) {
        this.onEventListener = eventListener
    }

}
