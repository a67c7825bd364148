/*
 * Shows a list of Stock rows in a RecyclerView and holds back data refreshes while the user
 * scrolls or touches the list. The adapter registers a scroll listener on the RecyclerView it is
 * given and a touch listener on each bound row, and together they keep scrollState and touching
 * current. updateStocks applies a new list at once only when both are idle; otherwise it keeps a
 * copy in pendingStocks, which deliverPendingUpdate applies once scrolling stops and no touch is
 * in progress.
 */
package com.calrinor.gmgquote.quote.adapter

import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.sina.lcs.lcs_quote_service.fd.Stock
import com.calrinor.gmgquote.R
import com.sina.lcs.lcs_quote_service.fd.Industry
import com.sina.lcs.quotation.holder.FhsCommonQuoteHolder

class StockQuoteAdapter(recycleView: RecyclerView) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val tag = "ChoiceListAdapter"
    private val stocks = mutableListOf<Stock>()
    /**
     * Read only in createHolder, so it must be set before rows are created; holders already made
     * keep the listener they were built with.
     */
    private var onStockClick : ((Stock?) -> Unit)? = null
    private var scrollState = 0
    /**
     * True while a deferred list is waiting; both the scroll listener and the row touch listener
     * check it before delivering.
     */
    private var pendingUpdate = false
    private var pendingStocks: List<Stock>? = null
    private var touching = false
    private val recyclerView : RecyclerView


    init {
        // Deliver a deferred refresh once scrolling has stopped and the list is not being touched
        recycleView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                scrollState = newState
                // A refresh postponed by updateStocks is delivered here or when a touch ends, and
                // only once scrolling is idle and no touch is active.
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE && pendingUpdate && !touching) {
                    deliverPendingUpdate()
                }
            }
        })
        this.recyclerView = recycleView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    /**
     * Every holder comes from createHolder, so the cast to FhsCommonQuoteHolder holds.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindStockItem(holder as FhsCommonQuoteHolder?, position)
    }

    fun bindStockItem(holder: FhsCommonQuoteHolder?, position: Int) {
        val stock = stocks[position]
        holder?.bindHolder(stock)
        // Set again on each bind, replacing the listener left on a recycled row by its earlier
        // bind.
        holder?.itemView?.setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                // DOWN and MOVE mark a touch in progress; UP, CANCEL or any other action ends it,
                // which is the moment a deferred list may be delivered.
                touching = when (event?.action) {
                    MotionEvent.ACTION_DOWN ->{
                        true
                    }
                    MotionEvent.ACTION_MOVE ->{
                        true
                    }
                    else ->{
                        false
                    }
                }
                if (!touching && pendingUpdate && scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    deliverPendingUpdate()
                }
                // Returning false leaves the event unconsumed, so row clicks and list scrolling
                // still work.
                return false
            }
        })
    }

    fun setOnStockClick(l :((Stock?) -> Unit)?) {
        onStockClick = l
    }

    fun createHolder(parent: ViewGroup?, viewType: Int): FhsCommonQuoteHolder {
        val view = LayoutInflater.from( parent?.context).inflate(R.layout.lcs_quotation_optional_quote_list, parent, false)
        return FhsCommonQuoteHolder(view, onStockClick, Industry("自选", null, null, null, null))

    }

    override fun getItemCount(): Int {
        return stocks.size
    }

    fun updateStocks(list: List<Stock>){
        // The backing list is replaced together with the notify; a postponed list is kept until then.
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE && !touching) {
            pendingStocks = null
            pendingUpdate = false
            stocks.clear()
            stocks.addAll(list)
            notifyDataSetChanged()
        }else {
            // Copied so later changes to the caller's list do not reach the adapter; a second
            // deferred call overwrites the first, so two refreshes during a fling end in one
            // notify with the second list once scrolling stops.
            pendingStocks = list.toList()
            pendingUpdate = true
        }

    }
    private fun deliverPendingUpdate() {
        // If pendingStocks is null the current rows stay, but the notify still runs.
        pendingStocks?.let {
            stocks.clear()
            stocks.addAll(it)
        }
        pendingStocks = null
        pendingUpdate = false
        notifyDataSetChanged()
    }

    fun clearStocks(){
        pendingStocks = null
        stocks.clear()
        notifyDataSetChanged()
    }
}
