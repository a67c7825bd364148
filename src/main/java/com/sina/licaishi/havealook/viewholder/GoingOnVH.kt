/*
 * Holds one RecyclerView row: a horizontally paging strip of cover cards, plus two ways into the
 * full aggregated-news page. The row's view is inflated before the holder exists, and bind must
 * run on each reuse. Each bind resets the top margin, gives the CoverView a new adapter, and wires
 * the tap and footer-release actions. Both actions log a statistics event and then open the same
 * link page.
 */
package com.sina.licaishi.havealook.viewholder

import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.a.b_2
import com.tortatec.SensorStatisticEvent
import com.sina.licaishi.R
import com.sina.licaishi.havealook.adapter.GoingOnCoverAdapter
import com.sina.licaishi.havealook.entity.LookModuleItemBean
import com.sina.licaishi.havealook.ui.CoverView
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import sina.com.cn.courseplugin.ui.view.HorizontalBezierFooter
import sina.com.cn.courseplugin.ui.view.SmartRefreshHorizontal

/**
 * createView sits in the companion because the superclass constructor needs the view before any
 * instance member can be used.
 */
class GoingOnVH(parent: ViewGroup) : RecyclerView.ViewHolder(createView(parent)), View.OnClickListener {
    /**
     * Read once from the freshly inflated params, since bind later overwrites topMargin and this
     * copy is the only way to restore it; falls back to 0 when the params carry no margins.
     */
    private val defaultTopMargin = (itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0

    fun bind(items: List<LookModuleItemBean>, position: Int) {
        val layoutParams = itemView.layoutParams
        // Only the first three positions get their top margin cleared; other positions get the
        // inflated margin back. The params are set back so the view lays itself out again.
        if (layoutParams is RecyclerView.LayoutParams) {
            layoutParams.topMargin = if (position < 3) 0 else defaultTopMargin
            itemView.layoutParams = layoutParams
        }
        with(itemView.findViewById(R.id.cover_view) as CoverView) {
            // Created only when none is set, so rebinding a recycled row keeps the first helper.
            if (snapHelper == null) {
                snapHelper = PagerSnapHelper()
            }
            // A new adapter is built on every bind from the given list.
            adapter = GoingOnCoverAdapter(items)
        }
        (itemView.findViewById(R.id.tv_all) as TextView).setOnClickListener(this)
        with(itemView.findViewById(com.android.uilib.R.id.refresh_layout) as SmartRefreshHorizontal) {
            // Releasing the footer drag opens the full list page
            (refreshFooter as? HorizontalBezierFooter)
                    ?.setLoadReleaseCallback {
                        SensorStatisticEvent.getInstance().action("slip_happening_enter")
                        ModuleProtocolUtils.getBaseApp(itemView.context)!!.commonModuleProtocol.turnToLinkDetailActivity(itemView.context, "http://news.example/wap/aggregateNews.html#/index")
                    }
            //加载执行操作
            setOnLoadMoreListener {
                // Ends the load state at once, so pulling the footer pages in nothing and only the
                // release callback acts.
                finishLoadMore()
            }
        }
    }

    override fun onClick(v: View) {
        // Only tv_all is handled, and clicks from any other id do nothing.
        when (v.id) {
            R.id.tv_all -> {
                SensorStatisticEvent.getInstance().action("look_happening_enter")
                b_2().b("看一看_正在发生点击查看全部").i()

                v.let {
                    ModuleProtocolUtils.getBaseApp(it.context)!!
                            .commonModuleProtocol
                            .turnToLinkDetailActivity(it.context, "http://news.example/wap/aggregateNews.html#/index")
                }

            }

        }

    }

    companion object {
        fun createView(parent: ViewGroup): View {
            // attachToRoot is false because the RecyclerView attaches the row itself, while
            // passing parent still yields layout params for defaultTopMargin to read.
            return LayoutInflater.from(parent.context).inflate(R.layout.item_look_goingon, parent, false)
        }
    }
}
