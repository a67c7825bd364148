/*
 * Drives a multi-type quote list, where convert dispatches each entity by its class to a binder
 * for group titles, stock rows, the row of top index cards or the market rise/fall breadth row.
 * Full refreshes are gated on the list being idle and untouched: refreshStocks either notifies at
 * once or sets needRefresh, and the scroll listener and the touch-up handlers on cards and rows
 * call flushPendingRefresh to release it later. currentIndex is state shared by the index cards
 * and the breadth row. Tapping a different HK or US card stores its index through
 * refreshRiseIndexes and rebinds both rows, so the breadth row shows that index's counts.
 */
package com.sina.lcs.quotation.adapter

import android.graphics.Color
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.pelredex.AppClickEvent
import com.sina.lcs.aquote.home.model.MCommonStockInfo
import com.sina.lcs.lcs_quote_service.fd.Industry
import com.sina.lcs.lcs_quote_service.fd.Stock
import com.nortevio.ngt.quotation.data.HKIndex
import com.nortevio.ngt.quotation.data.USIndex
import com.sina.lcs.quotation.GlobalCommonStockCache
import com.sina.lcs.quotation.HgtListActivity
import com.sina.lcs.quotation.R
import com.sina.lcs.webview.WebViewActivity
import com.sina.lcs.quotation.item.FHSLevel0
import com.sina.lcs.quotation.item.FHSLevel1
import com.sina.lcs.quotation.item.FHSLevel2
import com.calrinor.gmgquote.quote.item.FHSTopLevel1
import com.sina.lcs.quotation.util.FdStockUtils
import com.sina.lcs.quotation.util.QuotationHelper
import com.nortevio.chart.widget.data.ColorItem
import com.sina.lcs.quotation.widget.QuoteRectangleLayout
import com.sina.lcs.quotation.widget.RiseFallBar
import com.sina.lcs.stock_chart.db.ConvertDataHelper

/**
 * The RecyclerView is passed in only so its scroll state can be watched. The data list is the same
 * one the base adapter binds from, so data[index] writes change what is shown.
 */
class FHSQuoteListAdapter(data: MutableList<MultiItemEntity>, private val recycleview: RecyclerView) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
    private val TAG = "FHSQuoteListAdapter"
    private var isUS = false
    /**
     * Holds the last state reported by the scroll listener. It starts at 0, which equals
     * SCROLL_STATE_IDLE, so refreshes are allowed before any scroll happens.
     */
    private var recycleviewScrollState = 0
    /**标记是否需要刷新行情*/
    private var needRefresh = false
    /**
     * Called both by stock rows and by SH/SZ top index cards.
     */
    var itemClickListener: ((stock: Stock) -> Unit)? = null
    var titleClickListener: ((industry: Industry) -> Unit)? = null
    /**
     * Receives the new currentIndex after refreshRiseIndexes has stored it.
     */
    var marketClickListener: ((position: Int) -> Unit)? = null
    var hkIndexClickListener: ((hkIndex: HKIndex) -> Unit)? = null
    var usIndexClickListener: ((usIndex: USIndex) -> Unit)? = null

    /**
     * Overwrites the true value that init assigns.
     */
    fun setType(boolean: Boolean) {
        isUS = boolean
    }

    /**
     * The type numbers must match the itemType of the entities in data, or the base adapter cannot
     * find a layout for them.
     */
    init {
        isUS = true
        addItemType(1, R.layout.lcs_quotation_item_group_fhs)
        addItemType(2, R.layout.lcs_quotation_optional_quote_list)
        addItemType(3, R.layout.lcs_quotation_item_top_fhs)
        addItemType(4, R.layout.lcs_quotation_item_group_tab)
        addItemType(5, R.layout.lcs_quotation_stock_tips)
        recycleview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                recycleviewScrollState = newState
                // Posting runs the pending-refresh check after the current scroll callback has
                // returned rather than from inside it.
                recyclerView.post { flushPendingRefresh() }
            }
        })
    }

    /**
     * All three conditions must hold. For example, refreshStocks during a drag sets needRefresh;
     * when the state goes to idle this runs, but if a finger is still on a card it waits for that
     * card's ACTION_UP to call it again.
     */
    private fun flushPendingRefresh() {
        if (needRefresh && recycleviewScrollState == RecyclerView.SCROLL_STATE_IDLE && !isFingerDown) {
            needRefresh = false
            notifyDataSetChanged()
        }
    }

    /**
     * Entities of any other class, and a null item, get no binding here.
     */
    override fun convert(baseViewHolder: BaseViewHolder?, item: MultiItemEntity?) {
        when (item) {
            is FHSLevel0 -> {
                convertTitle(baseViewHolder, item)
            }
            is FHSLevel1 -> {
                convertNormalChild(baseViewHolder, item)
            }
            is FHSLevel2 -> {
                convertOpenNormalChild(baseViewHolder, item)
            }
            is FHSTopLevel1 -> {
                convertFHSTopChild(baseViewHolder, item)
            }
        }
    }

    /**
     * Pairs the i-th child of fhs_top_index with indexList[i]. Extra children keep whatever they
     * showed before, extra list entries are ignored, and children that are not
     * QuoteRectangleLayout are skipped.
     */
    private fun convertFHSTopChild(baseViewHolder: BaseViewHolder?, item: FHSTopLevel1) {
        val mIndexLayout = baseViewHolder?.getView<LinearLayout?>(R.id.fhs_top_index) ?: return
        val childCount = mIndexLayout.childCount
        if (childCount > 0) {
            (0 until childCount).forEachIndexed { index, i ->
                if (index in item.indexList.indices) {
                    val topIndex = item.indexList[index]
                    // Uses the sign of upDrop to pick the card background through FdStockUtils.
                    val indexBackground = FdStockUtils.getPriceBackgroundColor(mContext, topIndex.upDrop.toFloat())
                    if (mIndexLayout.getChildAt(index) is QuoteRectangleLayout) {
                        val getChildAt: QuoteRectangleLayout = mIndexLayout.getChildAt(index) as QuoteRectangleLayout
                        getChildAt.stockNameText!!.text = topIndex.name
                        getChildAt.currentPriceText!!.text = FdStockUtils.formatNum(topIndex.price, false, 2)
                        getChildAt.upDownText!!.text = FdStockUtils.formatNumber(topIndex.upDrop, false, 2, true)
                        getChildAt.upDownPercentText!!.text = FdStockUtils.formatPercent(topIndex.upDropPercent, false, 2)
                        getChildAt.rlmarketblock.setBackground(indexBackground)
                        (mIndexLayout.getChildAt(index) as QuoteRectangleLayout).setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                // 沪深指数
                                if ("SH".equals(topIndex.market, ignoreCase = true) || "SZ".equals(topIndex.market, ignoreCase = true)) {
                                    // This changes the index object held in the item itself, so
                                    // the cleared exchange stays on it for later binds.
                                    topIndex.exchange = null
                                    itemClickListener?.invoke(topIndex.toStock())
                                }
                                // 港股指数
                                if ("HKINDEX".equals(topIndex.market)) {
                                    if (currentIndex == index) {
                                        hkIndexClickListener?.invoke(topIndex.toHkIndex())
                                    } else {
                                        refreshRiseIndexes(index)
                                    }
                                }
                                // 美股指数
                                if ("USINDEX".equals(topIndex.market)) {
                                    if (currentIndex == index) {
                                        usIndexClickListener?.invoke(topIndex.toUsIndex())
                                    } else {
                                        refreshRiseIndexes(index)
                                    }
                                }
                            }
                        })
                        (mIndexLayout.getChildAt(index) as QuoteRectangleLayout).setOnTouchListener { _, event ->
                            // 记录手指是否按下
                            when (event.action) {
                                MotionEvent.ACTION_DOWN -> isFingerDown = true
                                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                                    isFingerDown = false
                                    flushPendingRefresh()
                                }
                            }
                            false
                        }
                    }
                }
            }
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        Log.d("测试列表滑动", "position:" + position)
        super.onBindViewHolder(holder, position)
    }

    /**
     * Resolves the row's Stock through QuotationHelper. When that stock has no dynaQuotation, it
     * is filled from the global common stock cache, keyed by market plus symbol, before anything
     * is shown.
     */
    private fun convertNormalChild(baseViewHolder: BaseViewHolder?, item: FHSLevel1) {
        val mTitle = baseViewHolder?.getView<TextView>(R.id.tv_stock_name)
        val mStockPrice = baseViewHolder?.getView<TextView?>(R.id.tv_lastest_quoted_price)
        val mStockSymbol = baseViewHolder?.getView<TextView?>(R.id.tv_stock_id)
        val mStockPriceState = baseViewHolder?.getView<TextView?>(R.id.tv_quoted_price_change)
        val tv = baseViewHolder?.getView<TextView?>(R.id.tv)
        val bean = item.result
        val stock = QuotationHelper.getInstance().getStock(bean)
        Log.d("更新港美股行情列表item", "name:" + stock.name + ",price:" + stock.dynaQuotation?.lastPrice)
        if (stock.dynaQuotation == null) {
            ConvertDataHelper.setValuesForStock(stock, GlobalCommonStockCache.getInstance().getInfo(MCommonStockInfo.CombineKey(stock.market, stock.symbol)))
            Log.w("更新港美股行情列表item-重新赋值", "name:" + stock.name + ",price:" + stock.dynaQuotation?.lastPrice)
        }
        mTitle?.text = stock.name
        mStockSymbol?.text = stock.symbol
        bindIconImageView(tv, stock)
        bindStockCurrentPrice(mStockPrice, stock)
        bindStockUpDownPercent(mStockPriceState, stock)
        // The tag lets other code find a row's view by stock symbol.
        baseViewHolder?.itemView?.tag = stock.symbol
        baseViewHolder?.itemView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                itemClickListener?.invoke(stock)
            }
        })
        // Same finger tracking as on the index cards, so a deferred refresh waits until a row tap
        // ends.
        baseViewHolder?.itemView?.setOnTouchListener { _, event ->
            // 记录手指是否按下
            when (event.action) {
                MotionEvent.ACTION_DOWN -> isFingerDown = true
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    isFingerDown = false
                    flushPendingRefresh()
                }
            }
            false
        }
    }

    /**
     * Clearing the label first keeps a recycled view from showing the previous row's label when
     * the new stock gets none.
     */
    private fun bindIconImageView(textView: TextView?, stock: Stock?) {
        textView?.text = ""
        // A null stock leaves the label cleared. US is checked before HK. A stock that is
        // neither gets no label.
        val isSHSZ = stock?.isUsExchange() ?: return
        when {
            isSHSZ -> {
                textView?.text = "US"
                textView?.setTextColor(Color.parseColor("#307BFF"))
            } stock.isHkExchange() -> {
            textView?.text = "HK"
            textView?.setTextColor(Color.parseColor("#FB6EBC"))
        }
        }
    }

    /**
     * Computes the percentage from last price against previous close, to 2 decimals. A missing
     * value enters as 0f, and a null TextView returns before any text is set.
     */
    private fun bindStockUpDownPercent(changePercent: TextView?, result: Stock?) {
        val percent = FdStockUtils.getUpDropPercent(result?.dynaQuotation?.lastPrice?.toFloat() ?: 0f, result?.statistics?.preClosePrice?.toFloat()
                ?: 0f, 2)
        val c = changePercent?.context ?: return
        val priceColor = FdStockUtils.getPriceColor(c, result)
        changePercent!!.text = percent
        changePercent.setTextColor(priceColor)
    }

    /**
     * Formats the last price to 3 decimals, showing 0 formatted when the quote is missing. Its
     * colour comes from the same FdStockUtils rule used for the percentage.
     */
    private fun bindStockCurrentPrice(currentPrice: TextView?, result: Stock?) {
        val price = FdStockUtils.formatNum(result?.dynaQuotation?.lastPrice ?: 0.0, false, 3)
        val c = currentPrice?.context ?: return
        val priceColor = FdStockUtils.getPriceColor(c, result)
        currentPrice!!.text = price
        currentPrice.setTextColor(priceColor)
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        val item = data[holder.adapterPosition] as MultiItemEntity
    }

    private fun setNormalChildDivider(divider: View, lastInGroup: Boolean) {
        if (lastInGroup) divider.visibility = View.INVISIBLE else divider.visibility = View.VISIBLE
    }

    /**
     * Chooses rise, fall and equal counts by currentIndex: 0 takes DJI or hsi, 1 takes ixic or
     * hscei, and 2 takes inx or hscci, with US picking the first of each pair. Any other
     * currentIndex keeps the values stored in the fields from the previous bind. An exception is
     * printed and skips the rest of the binding.
     */
    private fun convertOpenNormalChild(baseViewHolder: BaseViewHolder?, item: FHSLevel2) {
        val riseBgColor = ContextCompat.getColor(mContext, R.color.lcs_quotation_quote_rise_bg)
        val fallBgColor = ContextCompat.getColor(mContext, R.color.lcs_quotation_quote_fall_bg)
        val equalBgColor = ContextCompat.getColor(mContext, R.color.lcs_quotation_quote_equal_bg)
        val riseTxtColor = ContextCompat.getColor(mContext, R.color.lcs_quotation_quote_red)
        val fallTxtColor = ContextCompat.getColor(mContext, R.color.lcs_quotation_quote_green)

        try {
            if (currentIndex == 0) {
                rise = if (item.isUs) item.marketIndexItem.DJI.rise else item.marketIndexItem.hsi.rise
                fall = if (item.isUs) item.marketIndexItem.DJI.fall else item.marketIndexItem.hsi.fall
                equal = if (item.isUs) item.marketIndexItem.DJI.equal else item.marketIndexItem.hsi.equal
            } else if (currentIndex == 1) {
                rise = if (item.isUs) item.marketIndexItem.ixic.rise else item.marketIndexItem.hscei.rise
                fall = if (item.isUs) item.marketIndexItem.ixic.fall else item.marketIndexItem.hscei.fall
                equal = if (item.isUs) item.marketIndexItem.ixic.equal else item.marketIndexItem.hscei.equal
            } else if (currentIndex == 2) {
                rise = if (item.isUs) item.marketIndexItem.inx.rise else item.marketIndexItem.hscci.rise
                fall = if (item.isUs) item.marketIndexItem.inx.fall else item.marketIndexItem.hscci.fall
                equal = if (item.isUs) item.marketIndexItem.inx.equal else item.marketIndexItem.hscci.equal
            }
            ColorItem(riseBgColor, rise, mContext.getResources().getString(R.string.lcs_quotation_quote_up, rise.toInt()), riseTxtColor, 3)
            ColorItem(fallBgColor, fall, mContext.getResources().getString(R.string.lcs_quotation_quote_down, fall.toInt()), fallTxtColor, 5)
            ColorItem(equalBgColor, equal, "", Color.rgb(0, 0, 0), 5)

            // Counts are truncated to Int, so 12.0f shows as "12".
            baseViewHolder?.getView<TextView?>(R.id.tv_rise_num)?.text = rise.toInt().toString()
            baseViewHolder?.getView<TextView?>(R.id.tv_fail_num)?.text = fall.toInt().toString()
            baseViewHolder?.getView<RiseFallBar?>(R.id.cv_up_down)?.setData(RiseFallBar.Data(rise.toInt(), fall.toInt(), equal.toInt()))

            // The web page, its title and the click event are chosen by isUs, then WebViewActivity
            // is started from mContext.
            baseViewHolder?.getView<LinearLayout?>(R.id.lcs_gmg_open_etf)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val url = if (item.isUs == true) "http://quotes.example/wap/EFTHelp?type=us" else "http://quotes.example/wap/EFTHelp?type=hk"
                    val title = if (item.isUs == true) "了解美股ETF" else "了解港股ETF"
                    if (item.isUs == true) {
                        AppClickEvent().setElementContent("行情_美股页_点击 了解ETF").send()
                    } else {
                        AppClickEvent().setElementContent("行情_港股页_点击了解ETF").send()
                    }
                    mContext.startActivity(WebViewActivity.build(mContext, url, title))
                }
            })
            // Logs a click event and opens HgtListActivity.
            baseViewHolder?.getView<LinearLayout?>(R.id.lcs_gmg_open_hsgt)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    AppClickEvent().setElementContent("行情_港股页_点击深沪港通").send()
                    HgtListActivity.startAction(mContext)
                }
            })

            // Hides the ETF/HSGT row for US and shows it otherwise, which a recycled view needs
            // because it may carry the other state.
            if (item.isUs == true) {
                baseViewHolder?.getView<LinearLayout?>(R.id.ll_etf_hsg)?.visibility = View.GONE
            } else {
                baseViewHolder?.getView<LinearLayout?>(R.id.ll_etf_hsg)?.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Maps a group name to its click event, using the "_更多" variant when more is true. A name not
     * listed sends nothing. convertTitle calls this with more set to true.
     */
    internal fun statistic(industryName: String, more: Boolean) {
        when (industryName) {
        // 美股页
            "纽交所" -> {
                AppClickEvent().setElementContent(if (more) "行情_美股页_纽交所_更多" else "行情_美股页_纽交所").send()
            }
            "美交所" -> {
                AppClickEvent().setElementContent(if (more) "行情_美股页_美交所_更多" else "行情_美股页_美交所").send()
            }
            "纳斯达克" -> {
                AppClickEvent().setElementContent(if (more) "行情_美股页_纳斯达克_更多" else "行情_美股页_纳斯达克").send()
            }
        // 港股页
            "主板涨幅榜" -> {
                AppClickEvent().setElementContent(if (more) "行情_港股页_主板涨幅榜_更多" else "行情_港股页_主板涨幅榜").send()
            }
            "主板跌幅榜" -> {
                AppClickEvent().setElementContent(if (more) "行情_港股页_主板跌幅榜_更多" else "行情_港股页_主板跌幅榜").send()
            }
        }
    }

    /**
     * Writes the industry name into both title views, then shows only tv_group_title and iv_state
     * and hides the US variants. A tap on view_right_click logs the statistic and passes the
     * industry to titleClickListener.
     */
    private fun convertTitle(baseViewHolder: BaseViewHolder?, item: FHSLevel0) {
        baseViewHolder?.getView<TextView>(R.id.tv_group_title)?.text = item.industry.name
        baseViewHolder?.getView<TextView>(R.id.tv_group_title_us)?.text = item.industry.name

        baseViewHolder?.getView<View>(R.id.view_right_click)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                statistic(item.industry.name, true)
                titleClickListener?.invoke(item.industry)
            }
        })

        val mTitleImageView = baseViewHolder?.getView<ImageView>(R.id.iv_state)
        val mTitleImageViewUS = baseViewHolder?.getView<ImageView>(R.id.iv_state_us)
        baseViewHolder?.getView<TextView>(R.id.tv_group_title)?.visibility = View.VISIBLE
        baseViewHolder?.getView<TextView>(R.id.tv_group_title_us)?.visibility = View.GONE
        mTitleImageView?.visibility = View.VISIBLE
        mTitleImageViewUS?.visibility = View.GONE
        mTitleImageViewUS?.setImageResource(if (item.isExpanded) R.drawable.lcs_quotation_group_state_open else R.drawable.lcs_quotation_group_state_close)
        baseViewHolder?.getView<View>(R.id.view_left_click)?.setOnClickListener {}
    }


    /**
     * Written by refreshRiseIndexes and read by the card click handlers and by
     * convertOpenNormalChild.
     */
    var currentIndex = 0
    /**
     * These are fields, not locals, so a currentIndex outside 0..2 reuses the counts from the last
     * bind.
     */
    var rise = 0.0f
    var fall = 0.0f
    var equal = 0.0f
    /**
     * Set by touch listeners on cards and rows, and checked by both refreshStocks and
     * flushPendingRefresh.
     */
    internal var isFingerDown = false


    /**
     * Rebinds only adapter position 0, where the top index cards are expected to be.
     */
    fun refreshTopIndexes() {
        val index = 0
        notifyItemChanged(index)
    }

    /**
     * Example: with currentIndex 0, tapping HK card 2 marks positions 1 and 0 changed, sets
     * currentIndex to 2 and passes 2 to marketClickListener. Rebinding happens on a later layout
     * pass, so both rows already see the new currentIndex even though it is assigned after the
     * notify calls.
     */
    fun refreshRiseIndexes(index: Int) {
        val riseIndex = 1
        notifyItemChanged(riseIndex)
        val topIndex = 0
        notifyItemChanged(topIndex)
        currentIndex = index
        marketClickListener?.invoke(currentIndex)
    }

    /**
     * Notifies at once only when idle and no finger is down. Otherwise it marks the refresh as
     * pending for flushPendingRefresh.
     */
    fun refreshStocks() {
        if (recycleviewScrollState == RecyclerView.SCROLL_STATE_IDLE && !isFingerDown) {
            notifyDataSetChanged()
        } else {
            needRefresh = true
        }
    }

    /**
     * Replaces the first FHSLevel1 whose stock symbol matches with a new FHSLevel1 that keeps its
     * title and isLastInGroup but holds the new stock, then rebinds only that position. The match
     * is by symbol alone, and this path is not held back by scrolling or touch.
     */
    fun refreshStockQuotation(stock: Stock) {
        data.forEachIndexed { index, multiItemEntity ->
            if (multiItemEntity is FHSLevel1) {
                if (multiItemEntity.result != null && multiItemEntity.result.symbol == stock.symbol) {
                    val level1 = FHSLevel1()
                    level1.title = multiItemEntity.title
                    level1.isLastInGroup = multiItemEntity.isLastInGroup
                    level1.result = stock
                    data[index] = level1
                    Log.d("更新股票行情", "po:" + index + ",name:" + stock.name + ",price:" + stock.dynaQuotation?.lastPrice)
                    notifyItemChanged(index)
                    // forEachIndexed is inline, so this returns from refreshStockQuotation itself.
                    // Any later rows with the same symbol are left unchanged.
                    return
                }
            }
        }
    }
}
