/*
 * Renders a flat list of group headers, stock rows and separator rows, binding each row by its
 * entity's class. Taps are reported through two function properties that the owner assigns. A
 * scroll listener, a touch listener on stock rows and refreshIfIdle share scrollState, touching
 * and pendingRefresh. A refresh requested while the list scrolls or a row is pressed is held and
 * runs once scrolling stops. Stock rows show the stock resolved through GgtQuoteManager, with an
 * exchange label, the last price and a change ratio coloured by StockFormatter.
 */
package com.calrinor.gmgquote.quote.quotelist.feihushen.adapter

import androidx.recyclerview.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lorneza.StockFormatter
import com.sina.lcs.lcs_quote_service.fd.Industry
import com.sina.lcs.lcs_quote_service.fd.Stock
import com.calrinor.gmgquote.GgtQuoteManager
import com.calrinor.gmgquote.R
import com.calrinor.gmgquote.quote.item.FHSLevel0
import com.calrinor.gmgquote.quote.item.FHSLevel1
import com.calrinor.gmgquote.quote.item.FHSLevel2
import com.calrinor.gmgquote.util.StockUtils

class HSTQuoteListAdapter(data: MutableList<MultiItemEntity>, recycleview: RecyclerView) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data){
    private var recyclerView: RecyclerView
    /**
     * Latest scroll state reported by the RecyclerView; it starts at 0, which is
     * RecyclerView.SCROLL_STATE_IDLE.
     */
    private var scrollState = 0
    /**
     * Set by refreshIfIdle when a refresh arrives during scrolling or touch, and cleared once the
     * held refresh runs.
     */
    private var pendingRefresh = false
    /**
     * True while a stock row sees ACTION_DOWN or ACTION_MOVE, and false after any other action.
     */
    private var touching = false

    init {
        recyclerView = recycleview
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                scrollState = newState
                // A held refresh runs when scrolling settles to idle, unless a finger is still on
                // a row. Example: a refresh during a fling sets pendingRefresh, and the IDLE event
                // then redraws and clears it.
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE && pendingRefresh && !touching) {
                    notifyDataSetChanged()
                    pendingRefresh = false
                }
            }
        })
        // Types 1 and 4 share the group layout, and type 2 uses the stock row layout.
        addItemType(1, R.layout.item_group_hst_more)
        addItemType(2, R.layout.item_optional_quote_list)
        addItemType(4, R.layout.item_group_hst_more)
    }

    private val TAG = "FHSQuoteListAdapter"

    override fun convert(helper: BaseViewHolder?, item: MultiItemEntity?) {
        // A null holder or item returns without binding anything.
        bindEntity(helper?: return, item?: return)
    }


    /**
     *  Adjust UI for entity based on type;
     */
    protected fun bindEntity(holder: BaseViewHolder?, entity: MultiItemEntity?) {
        // Headers and separators use the same group layout: a header shows the bottom cut line and
        // hides ll_more, and a separator does the reverse.
        if (entity is FHSLevel0) {
            holder?.getView<View>(R.id.v_bottom_cut_line)?.visibility = View.VISIBLE
            holder?.getView<View>(R.id.ll_more)?.visibility = View.GONE
        }
        else if (entity is FHSLevel1) {
            val stockNameTv = holder?.getView<TextView>(R.id.tv_stock_name)
            val lastQuotedPriceTv = holder?.getView<TextView>(R.id.tv_lastest_quoted_price)
            val stockIdTv = holder?.getView<TextView>(R.id.tv_stock_id)
            val priceRatioTv = holder?.getView<TextView>(R.id.tv_quoted_price_change)
            val exgIcon = holder?.getView<ImageView>(R.id.iv)
            // The row shows the stock returned by GgtQuoteManager for entity.result, and both the
            // tag and the click listener use that resolved stock.
            val stock = GgtQuoteManager.getInstance().resolveStock(entity.result)
            stockNameTv?.text = stock.name
            stockIdTv?.text = stock.symbol
            setExchangeIcon(exgIcon, stock)
            setLastPriceText(lastQuotedPriceTv, stock)
            setPriceChangeText(priceRatioTv, stock)
            holder?.itemView?.tag = stock.symbol
            holder?.itemView?.setOnClickListener(StockClickListener(stock))
            // Each stock row feeds the touching flag that refreshIfIdle and the scroll listener
            // check.
            holder?.itemView?.setOnTouchListener(TouchStateListener())
        }
        else if (entity is FHSLevel2) {
            holder?.getView<View>(R.id.v_bottom_cut_line)?.visibility = View.GONE
            holder?.getView<View>(R.id.ll_more)?.visibility = View.VISIBLE
            holder?.getView<View>(R.id.ll_more)?.setOnClickListener(IndustryClickListener(entity))
        }
    }
    private fun setExchangeIcon(imageView: ImageView?, quote: Stock?) {
        // Cleared first because views are recycled; a stock that matches none of the checks would
        // otherwise keep the previous row's label.
        imageView?.setImageDrawable(null)
        quote?.let {
            // Checks run in the order US, HK, Shanghai, Shenzhen, and the first match sets the
            // label.
            if (it.isUsExchange) {
                imageView?.setImageResource(R.mipmap.label_us);
            } else if (it.isHkExchange) {
                imageView?.setImageResource(R.mipmap.label_hk);
            } else if (StockUtils.isShanghai(it)) {
                imageView?.setImageResource(R.mipmap.label_sh);
            } else if (StockUtils.isShenzhen(it)) {
                imageView?.setImageResource(R.mipmap.label_sz);
            }
        }
    }

    /* 设置涨跌幅 */
    private fun setPriceChangeText(textView: TextView?, quote: Stock?) {
        // A missing dynaQuotation or statistics block gives 0 for that price before formatting.
        val price = if (quote?.dynaQuotation != null) quote.dynaQuotation.lastPrice.toFloat() else 0F;
        val preClosePrice = if (quote?.statistics != null) quote.statistics.preClosePrice.toFloat() else 0F;
        val data = StockFormatter.formatChangeRatio(price, preClosePrice, 2);
        // With no TextView or context the method returns before setting text or colour.
        val color = textView?.context?.let{
            StockFormatter.changeColor(it, quote);
        } ?: return
        textView?.text = data
        textView?.setTextColor(color)
    }

    /* 最新价  */
    private fun setLastPriceText(textView: TextView?, quote: Stock?) {
        // A missing dynaQuotation shows the formatted value of 0.
        val lastPrice = if (quote?.dynaQuotation != null) quote.dynaQuotation.lastPrice else 0.toDouble()
        val price = StockFormatter.formatValue(lastPrice, false, 3);
        val statusColor = textView?.context?.let{
            StockFormatter.changeColor(it, quote);
        } ?: return
        textView?.text = price
        textView?.setTextColor(statusColor)
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder?) {
        super.onViewAttachedToWindow(holder)
        // A null holder reads position 0.
        val entity = data[holder?.getAdapterPosition() ?: 0]
        val cutLine = holder?.getView<View>(R.id.v_bottom_cut_line)
        if (entity is FHSLevel1 && cutLine != null) {
            updateDivider(cutLine, entity.isLastInGroup)
        }
    }

    // intentionally leaves the divider unchanged
    private fun updateDivider(cutLine: View, isLastInGroup: Boolean) {
    }


    /**
     * Assigned by the owning fragment after construction; while null, taps do nothing.
     */
    var stockClickListener: ((Stock)->Unit)? = null
    var industryClickListener: ((Industry)-> Unit)? = null
    /* stock btn 点击事件监听 */
    inner class StockClickListener(stock: Stock) : View.OnClickListener {
        private val stock = stock

        override fun onClick(v: View?) {
           // The listener is read at click time, so one assigned after binding still takes effect.
           stockClickListener?.invoke(stock)
        }
    }

    inner class IndustryClickListener(item: FHSLevel2) : View.OnClickListener {
        private val item = item
        override fun onClick(v: View?) {
            industryClickListener?.invoke(item.industry)
        }
    }

    inner class TouchStateListener : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent): Boolean {
             // ACTION_UP, ACTION_CANCEL and every other action set touching back to false.
             touching = when(event.action) {
                MotionEvent.ACTION_DOWN -> true
                MotionEvent.ACTION_MOVE -> true
                else -> false
             }
            // Returning false leaves the event unconsumed, so the row's click listener still
            // fires.
            return false
        }

    }
    /**
     * Redraws at once when the list is idle and untouched; otherwise it marks the refresh as
     * pending for the scroll listener to run later.
     */
    fun refreshIfIdle() {
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE && !touching) {
            notifyDataSetChanged()
        }
        else {
            pendingRefresh = true
        }
    }
}
