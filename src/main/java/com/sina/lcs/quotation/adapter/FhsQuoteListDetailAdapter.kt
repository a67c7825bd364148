/*
 * Shows one industry's stock quotes in a RecyclerView and holds back full redraws while the list
 * is moving or touched. dynamicUpdate redraws at once if the list is idle and no finger is down.
 * Otherwise it sets needRefresh, and the scroll listener or an item's touch listener redraws
 * later. Those two listeners keep the shared scroll-state and finger flags current. refreshData
 * and clear replace the contents and always redraw at once.
 */
package com.sina.lcs.quotation.adapter

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.sina.lcs.lcs_quote_service.fd.Industry
import com.sina.lcs.lcs_quote_service.fd.Stock
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.holder.FhsCommonQuoteHolder

class FhsQuoteListDetailAdapter(recyclerView: RecyclerView, industry: Industry) :
    androidx.recyclerview.widget.RecyclerView.Adapter<FhsCommonQuoteHolder>() {
    //行业
    private val mIndustry: Industry

    //行情列表
    var data: MutableList<Stock> = arrayListOf()

    var listener: ((Stock?) -> Unit)? = null//条目点击事件

    private var recycleview: RecyclerView
    /**
     * Latest state from the scroll listener; it starts as idle, so dynamicUpdate can redraw before
     * any scrolling happens.
     */
    private var recycleviewscrollState = RecyclerView.SCROLL_STATE_IDLE

    /**
     * Set by dynamicUpdate when it defers a redraw; read by the scroll and touch listeners to
     * decide whether to redraw.
     */
    private var needRefresh = false
    /**
     * True from an item's ACTION_DOWN or ACTION_MOVE until any other action on an item.
     */
    private var isFingerDown = false

    init {
        mIndustry = industry
        this.recycleview = recyclerView
        // 监听recyclerview滑动，屏幕静止时才能刷新，不能一边刷新一边滑动
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                recycleviewscrollState = newState
                // Fires a deferred redraw once scrolling stops, but only if no finger is still on
                // an item.
                if (recycleviewscrollState == RecyclerView.SCROLL_STATE_IDLE && needRefresh && !isFingerDown) {
                    notifyDataSetChanged()
                }
            }
        })
    }

    override fun onBindViewHolder(holderFhs: FhsCommonQuoteHolder, position: Int) {
        holderFhs.bindHolder(this.data[position])
        // A new listener is set on every bind, replacing the one on a recycled view.
        holderFhs.itemView.setOnTouchListener { _, event ->
            run {
                val values: Int = event.action
                if (values == MotionEvent.ACTION_DOWN || values == MotionEvent.ACTION_MOVE) {
                    //按压
                    isFingerDown = true
                } else {
                    // Any action other than down or move, such as up or cancel, counts as a
                    // release.
                    isFingerDown = false
                    if (recycleviewscrollState == RecyclerView.SCROLL_STATE_IDLE && needRefresh) {
                        notifyDataSetChanged()
                        needRefresh = false
                    }
                }
            }
            // Returning false leaves the event unconsumed, so item clicks and list scrolling still
            // work.
            false
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FhsCommonQuoteHolder {
        return FhsCommonQuoteHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.lcs_quotation_optional_quote_list, parent, false),
            this.listener,
            this.mIndustry
        )
    }

    /**
     * A null list leaves the adapter empty but still redraws.
     */
    fun refreshData(t: List<Stock>?) {
        data.clear()
        if (t != null) {
            this.data.addAll(t)
        }
        notifyDataSetChanged()
    }

    /**
     * Redraws the current data without replacing it.
     */
    fun dynamicUpdate() {
        if (recycleviewscrollState == RecyclerView.SCROLL_STATE_IDLE && !isFingerDown) {
            // 页面静止，手指离开时才能刷新
            notifyDataSetChanged()
        } else {
            // 页面在滑动或手指还按压着，标记为待刷新
            needRefresh = true
        }
    }

    fun clear() {
        data.clear()
        notifyDataSetChanged()
    }


}
