/*
 * Renders the home page header: a search bar and a list of planners. bind attaches the search
 * click each time it runs, then wraps item.header in a HomeAttentionIntermediary and a
 * header/footer adapter, links the two, and sets the result on the RecyclerView. A search tap
 * opens the search screen with source "home" and sends a click event.
 */
package com.sina.licaishi_library.viewholder.recommend

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter
import com.pelredex.AppClickEvent
import com.sina.licaishi_library.R
import com.sina.licaishi_library.adapter.LcsBaseViewHolder
import com.sina.licaishi_library.model.HeaderBean
import com.sina.licaishi_library.model.ReCommendModel
import com.sina.licaishi_library.view.setSingleClickListener
import com.sina.licaishi_discover.sections.ui.adatper.HomeAttentionIntermediary
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils

class HomeHeaderViewHolder(parent: ViewGroup) : LcsBaseViewHolder<ReCommendModel>(getItemView(parent)), View.OnClickListener {

    private val rvPlanners: RecyclerView = itemView.findViewById(R.id.rv_planners)
    private val rlSearch: RelativeLayout = itemView.findViewById(R.id.rl_search)
    private val context: Context = itemView.context

    override fun bind(item: ReCommendModel, position: Int) {
        rlSearch.setSingleClickListener {
            onClick(rlSearch)
        }
        // A null header list leaves the planner list on whatever adapter it had before.
        val headerList = item.header ?: return
        // Inserts a not-logged-in entry in front when the first entry is logged in. The insert
        // changes item.header in place, so binding the same item again sees is_login false first
        // and adds nothing.
        if (headerList.isNotEmpty() && headerList[0].is_login) {
            val headerBean = HeaderBean()
            headerBean.is_login = false
            headerList.add(0, headerBean)
        }
        val intermediary = HomeAttentionIntermediary(context, headerList)
        val adapter = RecyclerViewHeaderFooterAdapter(context, intermediary)
        // The intermediary and the adapter are linked to each other before the adapter is
        // attached.
        intermediary.setAdapter(adapter)
        rvPlanners.adapter = adapter

    }

    companion object {
        fun getItemView(parent: ViewGroup): View {
            return LayoutInflater.from(parent.context)
                .inflate(R.layout.lcs_library_item_home_header, parent, false)
        }
    }

    /**
     * Ignores v and opens search for any view. The !! throws if getBaseApp returns null.
     */
    override fun onClick(v: View?) {
        val bundle = Bundle()
        bundle.putString("source", "home")
        ModuleProtocolUtils.getBaseApp(context)!!.commonModuleProtocol.turntosearch(context, bundle)
        AppClickEvent().setElementContent("首页_点击搜索框").send()
    }
}
