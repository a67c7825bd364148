/*
 * Shows a recommend item's planner_list as a horizontal list capped at MAX_NUM entries, plus a
 * search row. Each bind builds a new NewsAttPlannersIntermediary and
 * RecyclerViewHeaderFooterAdapter for the list. The refresh-layout callbacks and the search click
 * are wired only on the first bind, guarded by initialized. Releasing the load-more footer calls
 * turnToMyFollowActivity, and tapping the search row logs a click event and calls turnToLcsAll.
 */
package com.sina.licaishi_library.viewholder.recommend

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.pelredex.AppClickEvent
import sina.com.cn.courseplugin.ui.view.SmartRefreshHorizontal
import com.sina.licaishi.commonuilib.recyclerview.HorizontalRecyclerView
import com.sina.licaishi_library.R
import com.sina.licaishi_library.model.ReCommendModel
import com.sina.licaishi_library.view.setSingleClickListener
import com.sina.licaishi_library.viewholder.NewsAttPlannersIntermediary
import com.sina.licaishi_library.widget.LoadMoreHorizontalFooter
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils

@NBSInstrumented
class NewsAttPlannersVH(parent: ViewGroup) : LcsRecommendViewHolder(getItemView(parent)),View.OnClickListener {
    private val context = itemView.context
    private val plannerRv = itemView.findViewById<HorizontalRecyclerView>(R.id.rv_planners)
    private val searchPlannerLL = itemView.findViewById<LinearLayout>(R.id.ll_search_teacher)
    private val refreshLayout = itemView.findViewById<SmartRefreshHorizontal>(R.id.refresh_layout)
    private var adapter: RecyclerViewHeaderFooterAdapter? = null
    /**
     * Flips to true on the first bind so listeners are not added again when the recycled holder is
     * rebound.
     */
    private var initialized = false
    private val MAX_NUM = 20


    override fun bind(item: ReCommendModel, position: Int) {
        val viewHolder: NewsAttPlannersIntermediary
        // Only a list longer than MAX_NUM is cut. With 25 entries, subList(0, 20) shows 20 and
        // turns load-more on. With exactly 20 entries, all 20 show and load-more stays off.
        if(item.planner_list.size>MAX_NUM){
            viewHolder = NewsAttPlannersIntermediary(context,item.planner_list.subList(0,MAX_NUM))
            refreshLayout.setEnableLoadMore(true)
        }else{
            viewHolder = NewsAttPlannersIntermediary(context,item.planner_list)
            refreshLayout.setEnableLoadMore(false)
        }
        adapter = RecyclerViewHeaderFooterAdapter(context, viewHolder)
        // The intermediary is given back the adapter that wraps it, so both reference each other
        // before the adapter is attached to the list.
        viewHolder.setAdapter(adapter)
        plannerRv.adapter = adapter
        if (!initialized) {
            initialized = true
            refreshLayout.setEnableRefresh(false)
            val refreshFooter = refreshLayout.refreshFooter
            // The release callback is set only when the footer is a LoadMoreHorizontalFooter; any
            // other footer type gets no navigation.
            if (refreshFooter is LoadMoreHorizontalFooter) {
                refreshFooter.setLoadReleaseCallback {
                    ModuleProtocolUtils.getCommonModuleProtocol(context).turnToMyFollowActivity(context)
                }
            }
            // No data is fetched here; finishing the load at once lets the footer spring back
            // after the release callback has fired.
            refreshLayout.setOnLoadMoreListener {
                refreshLayout.finishLoadMore()
            }
            // Forwards to onClick, which chooses its action from the view id.
            searchPlannerLL.setSingleClickListener { onClick(it) }
        }
    }
    override fun onClick(v: View?) {
        when (v?.id) {
            //搜索老师入口
            R.id.ll_search_teacher -> {
                AppClickEvent()
                    .setElementContent("首页_关注_找老师")
                    .send()
                ModuleProtocolUtils.getCommonModuleProtocol(context).turnToLcsAll(context)
            }
        }
    }
    companion object {
        fun getItemView(parent: ViewGroup): View {
            // Inflates against the parent for its layout params but does not attach, since the
            // RecyclerView adds the view itself.
            return LayoutInflater.from(parent.context).inflate(R.layout.item_news_att_planners, parent, false)
        }
    }
}
