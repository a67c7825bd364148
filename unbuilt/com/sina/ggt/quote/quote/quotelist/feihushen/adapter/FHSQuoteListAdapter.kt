/*
 * Binds a grouped quote list with several row kinds: industry group headers that expand and
 * collapse, stock rows, a row of top index tiles, and a rise/fall breakdown row with shortcut
 * buttons. convert picks the binding by the item's runtime class. The currentIndex field links the
 * rows: tapping an unselected top tile stores its position there, and the rise/fall row later
 * reads it to choose which index's counts to show. Stock refreshes go through refreshStocks, which
 * holds a full rebind back while the list scrolls or a finger is on a row. The pending rebind then
 * runs from the scroll listener or from the touch listeners once both conditions clear.
 */
package com.sina.ggt.quote.quote.quotelist.feihushen.adapter

import android.graphics.Color
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.nortevio.ngt.quotation.data.HKIndex
import com.nortevio.ngt.quotation.data.USIndex
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lorneza.StockFormatter
import com.lorneza.data.DynaQuotation
import com.lorneza.data.Industry
import com.lorneza.data.Stock
import com.calrinor.gmgquote.GgtQuoteManager
import com.calrinor.gmgquote.R
import com.calrinor.gmgquote.quote.HGTMainActivity
import com.calrinor.gmgquote.quote.item.FHSLevel0
import com.calrinor.gmgquote.quote.item.FHSLevel1
import com.calrinor.gmgquote.quote.item.FHSLevel2
import com.calrinor.gmgquote.quote.item.FHSTopLevel1
import com.calrinor.gmgquote.util.StockUtils
import com.calrinor.gmgquote.widget.QuoteRectangleLayout
import com.calrinor.gmgquote.widget.RiseFallValue
import com.calrinor.gmgquote.widget.RiseFallView
import com.sina.lcs.webview.ToLcsWebEvent
import org.greenrobot.eventbus.EventBus

/**
 * The RecyclerView passed in is the one this adapter's rows are shown in. The constructor adds a
 * scroll listener to it, so deferred refreshes depend on this being that list.
 */
class FHSQuoteListAdapter(data: MutableList<MultiItemEntity>, recycleview: RecyclerView) :
        BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    private val TAG = "FHSQuoteListAdapter"

    /**
     * Callbacks the host sets. Each is invoked only if non-null, so an unset listener turns the
     * matching tap into a no-op. marketClickListener receives the tile position chosen in
     * refreshRiseIndexes.
     */
    var itemClickListener: ((key: Stock) -> Unit)? = null
    var titleClickListener: ((key: Industry) -> Unit)? = null
    var hkIndexClickListener: ((key: HKIndex) -> Unit)? = null
    var usIndexClickListener: ((key: USIndex) -> Unit)? = null
    var marketClickListener: ((key: Int) -> Unit)? = null

    /**
     * Rise, fall and equal counts from the last rise/fall row bind. If currentIndex is outside
     * 0..2 they keep their previous values instead of being reset.
     */
    var rise=0f
    var fall=0f
    var equal=0f

    /**
     * Position of the selected top index tile (0, 1 or 2). It sets which tile's name gets the
     * selected color, whether a tile tap opens the index or switches selection, and which index
     * feeds the rise/fall row.
     */
    private var currentIndex = 0
    /**
     * RecyclerView是否处于滚动状态
     */
    private var recycleviewScrollState = 0
    /**
     * 数据是否需要刷新
     */
    private var needRefresh = false
    /**
     * 记录手指是否按在屏幕上
     */
    private var isFingerDown = false

    /**
     * Kept so postPendingRefresh can post onto the list's message queue.
     */
    private val recycleview: RecyclerView = recycleview

    /**
     * Registers four integer view-type keys, each with a layout. The key each entity reports as
     * its item type decides which layout it is inflated with.
     */
    init {
        addItemType(1, R.layout.item_group_fhs)
        addItemType(2, R.layout.item_optional_quote_list)
        addItemType(3, R.layout.item_quote_top_fhs)
        addItemType(4, R.layout.lcs_gmg_item_group_tab)

        // The state starts at 0, which equals SCROLL_STATE_IDLE, so refreshes apply at once until
        // the list first scrolls.
        recycleview.addOnScrollListener(object: RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                recycleviewScrollState=newState
                /**
                 * 滚动至以下条件刷新
                 */
                if (recycleviewScrollState == RecyclerView.SCROLL_STATE_IDLE && needRefresh && !isFingerDown){
                    // A refresh requested mid-scroll is applied once, when scrolling settles with
                    // no finger down. needRefresh is then cleared so the next idle event does not
                    // rebind again.
                    notifyDataSetChanged()
                    needRefresh = false
                }
            }
        })
    }

    /**
     * Dispatches on the item's class, not on its view type. Any other class, or null, binds
     * nothing.
     */
    override fun convert(helper: BaseViewHolder?, item: MultiItemEntity?) {
        when (item) {
            is FHSLevel0 -> {
                helper?.getView<TextView>(R.id.tv_group_title)?.apply {
                    text = item.industry.name
                }
                helper?.getView<View>(R.id.view_right_click)?.apply {
                    setOnClickListener {
                        //带标题的点击
                        titleClickListener?.invoke(item.industry)
                    }
                }
                helper?.getView<ImageView>(R.id.iv_state)?.apply {
                    setImageResource(if (item.isExpanded) R.drawable.ic_group_state_open else R.drawable.ic_group_state_close)
                }

                helper?.getView<View>(R.id.view_left_click)?.apply {
                    setOnClickListener{
                        // adapterPosition is -1 while the holder is being removed or rebound;
                        // takeIf drops that case so expand/collapse never gets an invalid
                        // position. The state icon is updated by the rebind that expand/collapse
                        // triggers.
                        helper.adapterPosition.takeIf { it >= 0 }?.let{
                            if (item.isExpanded) {
                                collapse(it)
                            }else{
                                expand(it)
                            }
                        }
                    }
                }
            }
            is FHSLevel1 -> {
                val stockName = helper?.getView<TextView>(R.id.tv_stock_name)
                val currentPrice = helper?.getView<TextView>(R.id.tv_lastest_quoted_price)
                val stockSymbol=helper?.getView<TextView>(R.id.tv_stock_id)
                val changePercent = helper?.getView<TextView>(R.id.tv_quoted_price_change)
                val bottomCut = helper?.getView<View>(R.id.v_bottom_cut_transparent)
                val iconImage = helper?.getView<ImageView>(R.id.iv)

                // The row shows the Stock resolved from item.result, not item.result itself. The
                // click listener below captures this same resolved instance.
                val stock=GgtQuoteManager.getInstance().resolveStock(item.result)

                stockName?.apply {
                    text=stock.name
                }
                stockSymbol?.apply {
                    text=stock.symbol
                }

                bindIconImageView(iconImage,stock)

                bindStockCurrentPrice(currentPrice,stock)
                bindStockUpDownPercent(changePercent, stock)
                // The stock symbol is stored on the row view as its tag.
                helper?.itemView?.tag = stock.symbol

                // Uses !!, so the layout bound to this row must contain v_bottom_cut_transparent
                // and helper must be non-null, or binding throws. The spacer is shown only on the
                // last stock of a group.
                bottomCut!!.visibility = if (item.isLastInGroup) View.VISIBLE else View.GONE

                helper?.itemView?.setOnClickListener {
                    itemClickListener?.invoke(stock)
                }

                // DOWN and MOVE mark a finger as down. Any other action, such as UP or CANCEL,
                // clears the flag and tries the pending refresh. Refreshes are therefore not
                // applied under the finger while a row is pressed.
                helper?.itemView?.setOnTouchListener { _, event ->
                    when (event.action) {
                        MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> isFingerDown = true
                        else -> {
                            isFingerDown = false
                            postPendingRefresh()
                        }
                    }
                    // Returning false leaves the event unconsumed, so the row's click listener
                    // still fires.
                    false
                }

            }
            is FHSLevel2 -> {
                val riseColor = ContextCompat.getColor(mContext, R.color.quote_rise_bg)
                val fallColor = ContextCompat.getColor(mContext, R.color.quote_fall_bg)
                val equalColor = ContextCompat.getColor(mContext, R.color.quote_equal_bg)
                val textRiseColor = ContextCompat.getColor(mContext, R.color.quote_rise_textColor)
                val textFallColor = ContextCompat.getColor(mContext, R.color.quote_fall_textColor)

                // Picks the index whose counts to show from currentIndex and the market. For
                // example, currentIndex 1 with isUs false reads hscei. A missing index gives 0 for
                // all three counts.
                if(currentIndex==0){
                    rise =if(item.isUs) item.marketIndexItem.dJI?.rise?:0f else item.marketIndexItem.hsi?.rise?:0f
                    fall =if(item.isUs) item.marketIndexItem.dJI?.fall?:0f else item.marketIndexItem.hsi?.fall?:0f
                    equal =if(item.isUs) item.marketIndexItem.dJI?.equal?:0f else item.marketIndexItem.hsi?.equal?:0f
                }else if(currentIndex==1){
                    rise =if(item.isUs) item.marketIndexItem.ixic?.rise?:0f else item.marketIndexItem.hscei?.rise?:0f
                    fall =if(item.isUs) item.marketIndexItem.ixic?.fall?:0f else item.marketIndexItem.hscei?.fall?:0f
                    equal =if(item.isUs) item.marketIndexItem.ixic?.equal?:0f else item.marketIndexItem.hscei?.equal?:0f
                }else if(currentIndex==2){
                    rise =if(item.isUs) item.marketIndexItem.inx?.rise?:0f else item.marketIndexItem.hscci?.rise?:0f
                    fall =if(item.isUs) item.marketIndexItem.inx?.fall?:0f else item.marketIndexItem.hscci?.fall?:0f
                    equal =if(item.isUs) item.marketIndexItem.inx?.equal?:0f else item.marketIndexItem.hscci?.equal?:0f
                }

                // The labels use the counts truncated to Int, so a rise of 12.7 is formatted as
                // 12. The equal segment gets an empty label.
                var riseData = RiseFallValue(riseColor, rise, mContext.resources.getString(R.string.quote_up, rise.toInt()), textRiseColor, 3)
                var fallData = RiseFallValue(fallColor, fall, mContext.resources.getString(R.string.quote_down, fall.toInt()), textFallColor, 5)
                var equalData = RiseFallValue(equalColor, equal, "", Color.rgb(0, 0, 0), 5)

                helper?.getView<RiseFallView>(R.id.cv_up_down)?.setData(riseData, fallData, equalData)
                helper?.getView<LinearLayout>(R.id.lcs_gmg_open_etf)?.setOnClickListener {

                 // Posts an event carrying a URL and a title, both chosen by isUs, for a web page
                 // to be opened elsewhere.
                 val url=   if (item.isUs)"http://wealth.example/wap/EFTHelp?type=us" else "http://wealth.example/wap/EFTHelp?type=hk"
                 val title= if (item.isUs)"了解美股ETF" else "了解港股ETF"
                 EventBus.getDefault().post(ToLcsWebEvent.gotoLcsGG(url,title))
                }
                helper?.getView<LinearLayout>(R.id.lcs_gmg_open_hsgt)?.setOnClickListener {
                    HGTMainActivity.start(mContext)
                }
                helper?.getView<LinearLayout>(R.id.lcs_gmg_open_account)?.setOnClickListener {
                    Toast.makeText(mContext, "敬请期待", Toast.LENGTH_SHORT).show()
                }
                // The hsgt button is only ever hidden here, never made visible again. A recycled
                // view that was once bound with isUs true keeps it hidden.
                if(item.isUs){
                    helper?.getView<LinearLayout>(R.id.lcs_gmg_open_hsgt)?.visibility=View.GONE
                }
            }
            is FHSTopLevel1 -> {
                helper?.getView<LinearLayout>(R.id.fhs_top_index)?.apply {
                    // Iterates over the layout's children, not over indexList. indexList must have
                    // at least childCount entries and every child must be a QuoteRectangleLayout,
                    // or binding throws.
                    for (i in 0 until childCount) {
                        val fhsIndex = item.indexList[i]
                        val color = StockFormatter.colorForValue(mContext, fhsIndex.upDrop.toFloat())
                        (getChildAt(i) as QuoteRectangleLayout).getStockNameText().apply {
                            text = fhsIndex.name
                            setTextColor(if(i==currentIndex) Color.parseColor("#1a1a1a") else Color.parseColor("#999999"))
                        }
                        (getChildAt(i) as QuoteRectangleLayout).getCurrentPriceText().apply {
                            text = StockFormatter.formatValue(fhsIndex.price, false, 2)
                            setTextColor(color)
                        }
                        (getChildAt(i) as QuoteRectangleLayout).getUpDownText().apply {
                            text = StockFormatter.formatSignedValue(fhsIndex.upDrop, false, 2, true)
                            setTextColor(color)
                        }
                        (getChildAt(i) as QuoteRectangleLayout).getUpDownPercentText().apply {
                            text = StockFormatter.formatPercent(fhsIndex.upDropPercent, false, 2)
                            setTextColor(color)
                        }
                        (getChildAt(i) as QuoteRectangleLayout).setOnClickListener {
                            // SH and SZ match case-insensitively. HKINDEX and USINDEX must match
                            // exactly. A market that matches none of these makes the tap do
                            // nothing.
                            when {
                                //A股
                                "SH".equals(fhsIndex.market, true) || "SZ".equals(fhsIndex.market, true) -> {
                                    fhsIndex.exchange = null
                                    itemClickListener?.invoke(fhsIndex.toStock())
                                }
                            //刷新新的港股指数和美股指数(顶部推荐区域切换)
                                "HKINDEX".equals(fhsIndex.market) -> {
                                    // Tapping the tile that is already selected opens that index.
                                    // Tapping another tile only changes the selection and rebinds
                                    // the rows.
                                    if (currentIndex == i) hkIndexClickListener?.invoke(fhsIndex.toHkIndex()) else refreshRiseIndexes(i)
                                }
                                "USINDEX".equals(fhsIndex.market) -> {
                                    if (currentIndex == i) usIndexClickListener?.invoke(fhsIndex.toUsIndex()) else refreshRiseIndexes(i)
                                }
                            }
                        }
                        (getChildAt(i) as QuoteRectangleLayout).setOnTouchListener { _, event ->
                            when (event.action) {
                                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> isFingerDown = true
                                else -> {
                                    isFingerDown = false
                                    postPendingRefresh()
                                }
                            }
                            false
                        }
                    }
                }
            }
        }
    }

    /**
     * 上面三个的数据处理
     */
    private fun convertFHSTopChild(helper: BaseViewHolder?, item: FHSTopLevel1) {
        // Binds a top-tiles row the same way convert's FHSTopLevel1 branch does, with the same
        // rules. indexList needs at least childCount entries, tapping the selected tile opens it,
        // and tapping another tile switches the selection.
        helper?.getView<LinearLayout>(R.id.fhs_top_index)?.apply {
            repeat (childCount){index ->
                val fhsIndex=item.indexList[index]
                val color=StockFormatter.colorForValue(mContext, fhsIndex.upDrop.toFloat())

                (getChildAt(index) as QuoteRectangleLayout).getStockNameText().let {
                    it.text=fhsIndex.name
                    it.setTextColor(if(index==currentIndex) Color.parseColor("#1a1a1a") else Color.parseColor("#999999"))
                }
                (getChildAt(index) as QuoteRectangleLayout).getCurrentPriceText().let {
                    it.text=StockFormatter.formatValue(fhsIndex.price,false,2)
                    it.setTextColor(color)
                }
                (getChildAt(index) as QuoteRectangleLayout).getUpDownText().let {
                    it.text=StockFormatter.formatSignedValue(fhsIndex.upDrop,false,2,true)
                    it.setTextColor(color)
                }
                (getChildAt(index) as QuoteRectangleLayout).getUpDownPercentText().let {
                    it.text=StockFormatter.formatPercent(fhsIndex.upDropPercent,false,2)
                    it.setTextColor(color)
                }
                (getChildAt(index) as QuoteRectangleLayout).setOnClickListener {
                    when{
                        //a股
                        "SH".equals(fhsIndex.market,true) || "SZ".equals(fhsIndex.market,true) ->{
                            fhsIndex.exchange=null
                            itemClickListener?.invoke(fhsIndex.toStock())
                        }
                        "HKINDEX".equals(fhsIndex.market)->{
                            if(currentIndex==index){
                                hkIndexClickListener?.invoke(fhsIndex.toHkIndex())
                            }else{
                                refreshRiseIndexes(index)
                            }
                        }
                        "USINDEX".equals(fhsIndex.market)->{
                            if(currentIndex==index){
                                usIndexClickListener?.invoke(fhsIndex.toUsIndex())
                            }else{
                                refreshRiseIndexes(index)
                            }
                        }
                    }
                }
                (getChildAt(index) as QuoteRectangleLayout).setOnTouchListener { _, event ->
                    when (event.action) {
                        MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE-> isFingerDown = true
                        else -> {
                            isFingerDown = false
                            postPendingRefresh()
                        }
                    }
                    false
                }
            }
        }
    }

    /**
     * 正常股票的数据处理
     */
    private fun convertNormalChild(helper: BaseViewHolder?, item: FHSLevel1) {
        // Binds a stock row the same way convert's FHSLevel1 branch does. That includes resolving
        // the stock through GgtQuoteManager and the !! on v_bottom_cut_transparent, which throws
        // if the view is absent.
        val str = helper?.getView<TextView>(R.id.tv_stock_name)
        val currentPrice = helper?.getView<TextView>(R.id.tv_lastest_quoted_price)
        val stockId = helper?.getView<TextView>(R.id.tv_stock_id)
        val changePercent = helper?.getView<TextView>(R.id.tv_quoted_price_change)
        val bottomCut = helper?.getView<View>(R.id.v_bottom_cut_transparent)

        val iconImage = helper?.getView<ImageView>(R.id.iv)
        val stock=GgtQuoteManager.getInstance().resolveStock(item.result)

        str?.text=stock.name
        stockId?.text=stock.symbol

        bindIconImageView(iconImage,stock)

        bindStockCurrentPrice(currentPrice,stock)
        bindStockUpDownPercent(changePercent,stock)

        helper?.itemView?.tag = stock.symbol
        //判断是否是底部分割线
        bottomCut!!.visibility = if (item.isLastInGroup) View.VISIBLE else View.GONE

        helper?.itemView?.setOnClickListener {
            itemClickListener?.invoke(stock)
        }

        helper?.itemView?.setOnTouchListener { _, event ->
            when (event.action){
                MotionEvent.ACTION_DOWN,MotionEvent.ACTION_MOVE->isFingerDown=true
                else->{
                    isFingerDown=false
                    postPendingRefresh()
                }
            }
            false
        }
    }

    /**
     * 显示股票所属市场的图标
     */
    private fun bindIconImageView(iconImage:ImageView?,stock:Stock?){
        // Cleared first so a recycled row does not keep the previous stock's market label when no
        // rule matches.
        iconImage?.setImageDrawable(null)
        if (stock!=null){
            when {
                // The checks run in this order, so a stock flagged as both US and HK gets the US
                // label. If none match, the label stays cleared.
                stock.isUsExchange -> {
                    iconImage?.setImageResource(R.mipmap.label_us)
                }
                stock.isHkExchange -> {
                    iconImage?.setImageResource(R.mipmap.label_hk)
                }
                StockUtils.isShanghai(stock) ->{
                    iconImage?.setImageResource(R.mipmap.label_sh)
                }
                StockUtils.isShenzhen(stock) ->{
                    iconImage?.setImageResource(R.mipmap.label_sz)
                }
            }
        }
    }

    /**
     * 封装股票涨跌百分比
     */
    private fun bindStockUpDownPercent(changePercent:TextView?,result: Stock?) {
        val stock : DynaQuotation?=result?.dynaQuotation
        // A missing stock or quotation gives a current price of 0, and a missing statistics gives
        // a previous close of 0. Both are passed to formatChangeRatio unchanged. For example, last
        // price 10.5 with no statistics passes 10.5 and 0.
        val currentPrice = if (result != null && stock != null)stock.lastPrice.toFloat() else 0.0f
        val lastClosePrice = if (result != null && result.statistics != null)result.statistics.preClosePrice.toFloat() else 0.0f
        val changRatio = StockFormatter.formatChangeRatio(currentPrice,lastClosePrice,2)
        // The text and color are set only when the view is present. A null TextView leaves the
        // formatted ratio unused.
        changePercent?.context?.let {
            val color = StockFormatter.changeColor(it,result)
            changePercent.text=changRatio
            changePercent.setTextColor(color)
        }

    }

    /**
     * 封装股票当前价格
     */
    private fun bindStockCurrentPrice(currentPrice:TextView?,result: Stock?) {
        val stock : DynaQuotation?=result?.dynaQuotation
        val price= if (result != null && stock != null)stock.lastPrice else 0.0
        // The price is shown with three decimals, while the change ratio uses two. A missing
        // quotation formats 0.0.
        val fromat = StockFormatter.formatValue(price,false,3)
        currentPrice?.context?.let {
            val color = StockFormatter.changeColor(it,result)
            currentPrice.text=fromat
            currentPrice.setTextColor(color)
        }
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder?) {
        super.onViewAttachedToWindow(holder)
        //最底部分割线的处理
        val statusData: MultiItemEntity?=data.getOrNull(holder?.adapterPosition?:0)
        val divider: View?=holder?.getView(R.id.v_bottom_cut_line)
        when(statusData){
            is FHSLevel1 ->{
                divider?.let {
                    setNormalChildDivider(divider,statusData.isLastInGroup)
                }
            }
        }
    }

    private fun setNormalChildDivider(divider:View,lastInGroup:Boolean){
        // INVISIBLE keeps the line's space in the layout. The last row of a group hides its line,
        // while its transparent spacer is shown during binding.
        divider.visibility= if (lastInGroup) View.INVISIBLE else View.VISIBLE
    }

    private fun convertOpenNormalChild(helper: BaseViewHolder?, item: FHSLevel2) {
        val riseColor = ContextCompat.getColor(mContext, R.color.quote_rise_bg)
        val fallColor = ContextCompat.getColor(mContext, R.color.quote_fall_bg)
        val equalColor = ContextCompat.getColor(mContext, R.color.quote_equal_bg)
        val textRiseColor = ContextCompat.getColor(mContext, R.color.quote_rise_textColor)
        val textFallColor = ContextCompat.getColor(mContext, R.color.quote_fall_textColor)


        // Same count selection as convert's FHSLevel2 branch. For example, currentIndex 0 with
        // isUs true reads dJI, and a null dJI gives 0 for rise, fall and equal.
        if(currentIndex==0){
            rise =if(item.isUs) item.marketIndexItem.dJI?.rise?:0f else item.marketIndexItem.hsi?.rise?:0f
            fall =if(item.isUs) item.marketIndexItem.dJI?.fall?:0f else item.marketIndexItem.hsi?.fall?:0f
            equal =if(item.isUs) item.marketIndexItem.dJI?.equal?:0f else item.marketIndexItem.hsi?.equal?:0f
        }else if(currentIndex==1){
            rise =if(item.isUs) item.marketIndexItem.ixic?.rise?:0f else item.marketIndexItem.hscei?.rise?:0f
            fall =if(item.isUs) item.marketIndexItem.ixic?.fall?:0f else item.marketIndexItem.hscei?.fall?:0f
            equal =if(item.isUs) item.marketIndexItem.ixic?.equal?:0f else item.marketIndexItem.hscei?.equal?:0f
        }else if(currentIndex==2){
            rise =if(item.isUs) item.marketIndexItem.inx?.rise?:0f else item.marketIndexItem.hscci?.rise?:0f
            fall =if(item.isUs) item.marketIndexItem.inx?.fall?:0f else item.marketIndexItem.hscci?.fall?:0f
            equal =if(item.isUs) item.marketIndexItem.inx?.equal?:0f else item.marketIndexItem.hscci?.equal?:0f
        }

        var riseData = RiseFallValue(riseColor, rise, mContext.resources.getString(R.string.quote_up, rise.toInt()), textRiseColor, 3)
        var fallData = RiseFallValue(fallColor, fall, mContext.resources.getString(R.string.quote_down, fall.toInt()), textFallColor, 5)
        var equalData = RiseFallValue(equalColor, equal, "", Color.rgb(0, 0, 0), 5)

        helper?.getView<RiseFallView>(R.id.cv_up_down)?.setData(riseData, fallData, equalData)
        helper?.getView<LinearLayout>(R.id.lcs_gmg_open_etf)?.setOnClickListener {

            val url=   if (item.isUs)"http://wealth.example/wap/EFTHelp?type=us" else "http://wealth.example/wap/EFTHelp?type=hk"
            val title= if (item.isUs)"了解美股ETF" else "了解港股ETF"
            EventBus.getDefault().post(ToLcsWebEvent.gotoLcsGG(url,title))
        }
        helper?.getView<LinearLayout>(R.id.lcs_gmg_open_hsgt)?.setOnClickListener {
            HGTMainActivity.start(mContext)
        }
        helper?.getView<LinearLayout>(R.id.lcs_gmg_open_account)?.setOnClickListener {
            Toast.makeText(mContext, "敬请期待", Toast.LENGTH_SHORT).show()
        }
        if(item.isUs){
            helper?.getView<LinearLayout>(R.id.lcs_gmg_open_hsgt)?.visibility=View.GONE
        }
    }

    private fun convertTitle(helper: BaseViewHolder?, item: FHSLevel0) {
        // Binds a group header the same way convert's FHSLevel0 branch does. The left area toggles
        // expansion and the right area reports the industry.
        helper?.getView<TextView>(R.id.tv_group_title)?.apply {
            text = item.industry.name
        }
        helper?.getView<android.view.View>(R.id.view_right_click)?.apply {
            setOnClickListener {
                //带标题的点击
                titleClickListener?.invoke(item.industry)
            }
        }
        helper?.getView<ImageView>(R.id.iv_state)?.apply {
            setImageResource(if (item.isExpanded) R.drawable.ic_group_state_open else R.drawable.ic_group_state_close)
        }
        helper?.getView<android.view.View>(R.id.view_left_click)?.apply {
            setOnClickListener{
                helper.adapterPosition.takeIf { it >= 0 }?.let{
                    if (item.isExpanded) {
                        collapse(it)
                    }else{
                        expand(it)
                    }
                }
            }
        }
    }

    /**
     * 刷新顶部指数
     */
    fun refreshTopIndexes(){
        // Rebinds adapter position 0 only. Rows elsewhere keep their current values until the next
        // full refresh.
        notifyItemChanged(0)
    }

    fun refreshRiseIndexes(position: Int){
        // Both rebinds happen on a later layout pass, after this method has set currentIndex. So
        // positions 0 and 1 bind with the new selection even though they are notified before the
        // assignment.
        notifyItemChanged(1)
        notifyItemChanged(0)
        currentIndex = position
        marketClickListener?.invoke(position)
    }

    /**
     * Runs a refresh held back while a finger was down, once the list is idle with no finger down.
     */
    private fun postPendingRefresh() {
        // Posting runs the check after the current touch event finishes. The conditions are
        // re-read at that time, so a new DOWN that arrives first keeps the refresh pending.
        recycleview.post {
            if (recycleviewScrollState == RecyclerView.SCROLL_STATE_IDLE && needRefresh && !isFingerDown) {
                notifyDataSetChanged()
                needRefresh = false
            }
        }
    }

    //刷新数据
    fun refreshStocks(){
        //当RecyclerView不是滚动状态和没有按着屏幕的情况下会立即更新
        if (recycleviewScrollState == RecyclerView.SCROLL_STATE_IDLE && !isFingerDown) {
            // Idle with no finger down: rebinds every row at once.
            notifyDataSetChanged()
        } else {
            // Otherwise only records the request. The scroll listener or postPendingRefresh
            // applies it later, so several requests made meanwhile collapse into a single rebind.
            needRefresh = true
        }
    }
}
