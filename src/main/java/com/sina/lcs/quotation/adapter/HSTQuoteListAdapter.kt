/*
 * Binds a grouped quote list to a RecyclerView. The list holds title rows, stock rows and "more"
 * rows: a layout is chosen per item type, and convert picks a binder by entity class. Stock rows
 * show name, symbol, a market label, last price and percentage change, and send taps to
 * itemClickListener. "More" rows send their industry to titleClickListener. Full refreshes wait
 * while the list scrolls or a finger is on a stock row: refreshStocks sets needRefresh, and the
 * scroll listener or the touch ACTION_UP runs it once the list is idle, while
 * refreshStockQuotation replaces and notifies just one matching row.
 */
package com.sina.lcs.quotation.adapter

import android.graphics.Color
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.sina.lcs.lcs_quote_service.fd.Industry
import com.sina.lcs.lcs_quote_service.fd.Stock
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.item.FHSLevel0
import com.sina.lcs.quotation.item.FHSLevel1
import com.sina.lcs.quotation.item.FHSLevel2
import com.sina.lcs.quotation.util.FdStockUtils
import com.sina.lcs.quotation.util.QuotationHelper

class HSTQuoteListAdapter(
    data: MutableList<MultiItemEntity>,
    recycleview: RecyclerView
) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
    private val TAG = "FHSQuoteListAdapter"
    /**
     * Set by refreshStocks when a full notify had to wait; cleared right after the delayed
     * notifyDataSetChanged runs, so several calls during one scroll cause a single refresh.
     */
    private var needRefresh = false
    /**
     * Last state reported by the scroll listener; 0 is RecyclerView.SCROLL_STATE_IDLE, the only
     * state in which a refresh runs.
     */
    private var recycleviewScrollState = 0
    private lateinit var recycleview: RecyclerView

    //手指按下的状态
    var isFingerDown = false

    //点击手势监听
    var itemClickListener: ((stock: Stock) -> Unit)? = null
    var titleClickListener: ((industry: Industry) -> Unit)? = null

    init {
        // Runs a delayed refresh only when scrolling settles to idle with no finger down; if a
        // finger is still down at that moment, the touch listener's ACTION_UP runs it instead.
        recycleview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                recycleviewScrollState = newState
                if (recycleviewScrollState == 0 && needRefresh && !isFingerDown) {
                    notifyDataSetChanged()
                    needRefresh = false
                }
            }

        })
        this.recycleview = recycleview
        // Types 1 and 4 share one layout; each entity's item type chooses the layout, while
        // convert chooses the binder by the entity's class.
        addItemType(
            1,
            R.layout.lcs_quotation_group_hst_more
        )
        addItemType(
            2,
            R.layout.lcs_quotation_optional_quote_list
        )
        addItemType(
            4,
            R.layout.lcs_quotation_group_hst_more
        )

    }

    //公用代码
    // 绑定涨跌幅
    private fun bindStockUpDownPercent(changePercent: TextView?, result: Stock?) {
        // A missing last price or previous close becomes 0f before the percentage is computed with
        // 2 as the last argument; a null TextView then returns without changing anything.
        val percent = FdStockUtils.getUpDropPercent(
            result?.dynaQuotation?.lastPrice?.toFloat() ?: 0f,
            result?.statistics?.preClosePrice?.toFloat() ?: 0f, 2
        )
        val context = changePercent?.context ?: return
        val priceColor = FdStockUtils.getPriceColor(
            context,
            result
        )
        changePercent?.text = percent
        changePercent?.setTextColor(priceColor)

    }

    // 绑定现价
    private fun bindStockCurrentPrice(currentPrice: TextView?, result: Stock?) {
        // A missing last price is formatted as 0.0; it takes the same getPriceColor result as the
        // percentage, so both cells of a row share one colour.
        val lastPrice =
            FdStockUtils.formatNum(result?.dynaQuotation?.lastPrice ?: 0.0, false, 3)
        val context = currentPrice?.context ?: return
        val priceColor = FdStockUtils.getPriceColor(
            context,
            result
        )
        currentPrice?.text = lastPrice
        currentPrice?.setTextColor(priceColor)
    }

    // 绑定文字图标
    private fun bindIconImageView(textView: TextView?, stock: Stock?) {
        // Cleared first so a recycled view never keeps the label of the stock it showed before.
        textView?.text = ""
        // A null stock or null isUsExchange returns early with the label cleared. US is checked
        // before HK, and the SH and SZ markets are matched case-insensitively.
        val usExchange = stock?.isUsExchange ?: return
        if (usExchange) {
            textView?.text = "US"
            textView?.setTextColor(Color.parseColor("#3388FF"))
        } else if (stock.isHkExchange) {
            textView?.text = "HK"
            textView?.setTextColor(Color.parseColor("#FB6EBC"))
        } else if ("SH".equals(
                stock.market,
                ignoreCase = true
            )
        ) {
            textView?.text = "SH"
            textView?.setTextColor(Color.parseColor("#FF4400"))
        } else if ("SZ".equals(
                stock.market,
                ignoreCase = true
            )
        ) {
            textView?.text = "SZ"
            textView?.setTextColor(Color.parseColor("#FF4400"))
        }

    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Reads the entity at the holder's adapter position so stock rows can set their bottom
        // divider from isLastInGroup each time they attach.
        val item = data[holder.adapterPosition]
        val divider = holder.getView<View>(R.id.v_bottom_cut_line)
        if (item is FHSLevel1 && divider != null) {
            setNormalChildDivider(divider, item.isLastInGroup)
        }
    }

    /**
     * Items of any other class are left unbound.
     */
    override fun convert(helper: BaseViewHolder?, item: MultiItemEntity?) {
        if (item is FHSLevel0) {
            val level = item as FHSLevel0
            convertTitle(helper, level)
        } else if (item is FHSLevel1) {
            val level = item as FHSLevel1
            convertNormalChild(helper, level)
        } else if (item is FHSLevel2) {
            val level = item as FHSLevel2
            convertMoreChild(helper, level)
        }

    }

    private fun convertTitle(holder: BaseViewHolder?, item: FHSLevel0) {
        // Title rows show the bottom divider and hide ll_more, the reverse of what
        // convertMoreChild does with the same view ids.
        val divider = holder?.getView<View>(R.id.v_bottom_cut_line)
        divider?.visibility = View.VISIBLE
        val llMore = holder?.getView<View>(R.id.ll_more)
        llMore?.visibility = View.GONE
    }


    private fun convertNormalChild(holder: BaseViewHolder?, item: FHSLevel1) {
        //获取视图
        val tvStockName = holder?.getView<TextView>(R.id.tv_stock_name)
        val tvLastestPrice = holder?.getView<TextView>(R.id.tv_lastest_quoted_price)
        val tvStockId = holder?.getView<TextView>(R.id.tv_stock_id)
        val tvQuotedPriceChange = holder?.getView<TextView>(R.id.tv_quoted_price_change)
        val ivIcon = holder?.getView<TextView>(R.id.tv)

        //获取数据
        val stock = QuotationHelper.getInstance().getStock(item.result)

        //绑定数据
        tvStockName?.text = stock.name
        tvStockId?.text = stock.symbol
        bindIconImageView(ivIcon, stock)
        bindStockCurrentPrice(tvLastestPrice, stock)
        bindStockUpDownPercent(tvQuotedPriceChange, stock)

        //打上标签
        holder?.itemView?.tag = stock.symbol

        //绑定点击事件
        holder?.itemView?.setOnClickListener {
            itemClickListener?.let { it1 -> it1(stock) }
        }
        //点击时为触摸状态 参照优先级  touch>click>longclick
        holder?.itemView?.setOnTouchListener(View.OnTouchListener { v, event ->
            when (event!!.action) {
                MotionEvent.ACTION_DOWN -> {
                    isFingerDown = true
                }// 手指按下 绑定down事件
                // On release, a refresh held back during the press runs if the list is idle;
                // ACTION_OUTSIDE and ACTION_CANCEL only clear the flag, leaving any pending
                // refresh to the scroll listener or a later ACTION_UP.
                MotionEvent.ACTION_UP -> {
                    isFingerDown = false
                    if (recycleviewScrollState == 0 && needRefresh) {
                        notifyDataSetChanged()
                        needRefresh = false
                    }
                }// 手指抬起 绑定up事件
                MotionEvent.ACTION_OUTSIDE -> isFingerDown = false
                MotionEvent.ACTION_CANCEL -> isFingerDown = false
            }
            // Returning false leaves the event unconsumed, so the click listener set above still
            // gets the tap.
            false
        })


    }

    private fun setNormalChildDivider(divider: View?, lastInGroup: Boolean) {
    }


    /**
     * "More" rows hide the divider and show ll_more; its click passes this row's industry to
     * titleClickListener.
     */
    private fun convertMoreChild(holder: BaseViewHolder?, item: FHSLevel2) {

        val divider = holder?.getView<View>(R.id.v_bottom_cut_line)
        divider?.visibility = View.GONE
        val llMore = holder?.getView<View>(R.id.ll_more)
        llMore?.visibility = View.VISIBLE

        llMore?.setOnClickListener {
            titleClickListener?.let { it1 -> it1(item.industry) }
        }

    }


    /*
  * 替换某个Item
  * */
    fun refreshStockQuotation(stock: Stock) {
        // Linear scan: the first FHSLevel1 whose non-null result has the same symbol is replaced
        // and the method returns, so later rows with that symbol stay as they are; with no match
        // nothing changes.
        for (index in 0 until this.data.size) {
            val info = data[index]
            if (info is FHSLevel1) {
                val stockItem = info as FHSLevel1
                if (stockItem.result != null && stockItem.result?.symbol == stock.symbol) {
                    // A new FHSLevel1 with the old title and isLastInGroup but the new stock takes
                    // the list slot, rather than the old entry being changed.
                    val update = FHSLevel1()
                    update.title = stockItem.title
                    update.isLastInGroup = stockItem.isLastInGroup
                    update.result = stock
                    data[index] = update
                    Log.d(
                        "更新股票行情",
                        "po:$index,name:${stock.name},price:${stock.dynaQuotation?.lastPrice}"
                    )
                    // Only this position is rebound, and unlike refreshStocks it does not wait for
                    // scrolling or a raised finger.
                    notifyItemChanged(index)
                    return
                }
            }
        }
    }

    /*
   * 刷新全部数据，滑动中或手指按下时延后到停止滑动再刷新
   * */
    fun refreshStocks() {
        // Example: called mid-fling, the state is nonzero, so needRefresh becomes true; when the
        // fling ends at state 0 with no finger down, the scroll listener calls
        // notifyDataSetChanged once and clears the flag.
        if (recycleviewScrollState == 0 && !isFingerDown) {
            notifyDataSetChanged()
        } else {
            needRefresh = true
        }
    }
}
