/*
 * Shows a horizontally paged strip of opportunity-calendar covers and opens the full calendar page
 * on tapping "more" or on releasing a left pull. bind can run many times: the adapter and snap
 * helper are created on the first call, and later calls only refresh the data. A separate flag
 * guards the pull-to-load setup so it is done once.
 */
package com.sina.lcs.aquote.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.pelredex.AppClickEvent
import com.sina.lcs.aquote.adapter.CalendarCoverAdapter
import com.sina.lcs.aquote.widgets.smartrefresh.HorizontalBezierFooter
import com.sina.lcs.aquote.widgets.smartrefresh.SmartRefreshHorizontal
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.model.LuckyCalendarBean
import com.sina.lcs.quotation.util.QuotationHelper

/**
 * 功能描述：机会日历封面
 */

class CalendarVH(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

    var adapter: CalendarCoverAdapter? = null

    /**
     * Set on the first bind; it guards the one-time setup of the refresh layout.
     */
    private var initialized = false
    fun isInitialized(): Boolean {
        return initialized
    }

    companion object {
        fun get(viewGroup: ViewGroup): CalendarVH {
            return CalendarVH(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_quotation_calendar, viewGroup, false))
        }
    }

    fun bind(list: List<LuckyCalendarBean>) {
        val listView = itemView.findViewById<RecyclerView>(R.id.cover_view)
        // The snap helper is attached only here, once per RecyclerView, because attaching a second
        // one to a list that already has a fling listener throws IllegalStateException.
        if (adapter == null) {
            // The adapter gets a copy, so later changes to the caller's list do not reach it.
            adapter = CalendarCoverAdapter(ArrayList(list))
            listView.adapter = adapter
            val snapHelper = PagerSnapHelper()
            snapHelper.attachToRecyclerView(listView)
        } else {
            adapter?.refresh(ArrayList(list))
        }
        // The same listener is set again on every bind, so repeated binds add no extra handlers.
        itemView.findViewById<TextView>(R.id.tv_more).setOnClickListener(this)

        val refreshH = itemView.findViewById<SmartRefreshHorizontal>(R.id.refresh_layout)

        // With one cover the pull-to-load footer is off; with two or more it is on. This check
        // runs on every bind, so it follows the current size.
        refreshH.setEnableLoadMore(list.size > 1)
        if (!initialized) {
            initialized = true
            // Pull-to-refresh is disabled; only the load-more pull is used.
            refreshH.setEnableRefresh(false)
            val refreshFooter = refreshH.refreshFooter
            if (refreshFooter is HorizontalBezierFooter) {
                // releasing the load-more pull opens the full calendar page
                refreshFooter.setLoadReleaseCallback {
                    QuotationHelper.getInstance().navigator.turnToLinkDetailActivity(itemView.context, "http://calendar.example/FE_vue_wap/opportunityCalendar.html")
                }
            }
            // No data is loaded; finishing at once lets the footer return after the release
            // callback has opened the page.
            refreshH.setOnLoadMoreListener {
                refreshH.finishLoadMore()
            }
        }
    }

    override fun onClick(v: View?) {
        // Logs the "view all" click before navigating.
        AppClickEvent().setEvent("行情首页沪深tab_机会日历_查看全部").send()
        QuotationHelper.getInstance().navigator.turnToLinkDetailActivity(itemView.context, "http://calendar.example/FE_vue_wap/opportunityCalendar.html")
    }
}
