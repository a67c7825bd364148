/*
 * Shows trade positions as rows, each bound from a Product together with the live Stock that
 * TradeHelper returns for it, from which the last price, floating profit or loss, rate and market
 * value are computed. onBindViewHolder builds the whole row, while refresh later redraws only the
 * figures of one row that is on screen, calling updateItem directly instead of notifying the
 * adapter. Click callbacks report positions with headerCount subtracted, and refresh adds it back,
 * so both rely on the same count of header rows placed before the items.
 */
package com.sina.ggt.trade.adapter

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import com.lorneza.StockPriceMath
import com.sina.fdzq.resource.view.theme.BaseTheme
import com.sina.fdzq.resource.view.theme.ThemeFactory
import com.sina.ggt.trade.R
import com.sina.ggt.trade.TradeHelper
import com.sina.ggt.trade.model.Product
import com.sina.ggt.trade.quote.QuoteUtils
import com.sina.ggt.trade.view.recyleview.BaseRecyclerAdapter
import com.sina.ggt.trade.view.recyleview.BaseViewHolder
import com.sina.utils.SPUtil

/**
 *@desc 持仓列表Adapter，用于显示持仓列表
 */
class TradePositionAdapterNew @JvmOverloads constructor(context: Context, private var mShowTradeAction: Boolean = true) :
        BaseRecyclerAdapter<Product>(context) {

    /**
     * Gives the quote text colour for a value's sign under the current colour mode.
     */
    private val theme: BaseTheme = ThemeFactory.instance(context).defaultTheme
    /**
     * Read again from SPUtil on every updateItem, so a changed colour setting shows on the next
     * bind or refresh.
     */
    private var mColorModel: Boolean = false
    /**
     * Rows placed before the items; it must match the real header count, or clicks and refresh
     * point at the wrong product.
     */
    var headerCount: Int = 0
    var onActionClickListener: OnActionClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.createViewHolder(parent.context, parent, R.layout.list_item_position1)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val product = getItem(position)
        updateItem(holder, product)
        if (mShowTradeAction) {
            // Select type 1 marks the expanded row; collapsed rows set the expand view INVISIBLE
            // so it keeps its space, while with actions turned off it is GONE.
            if (getItemViewSelectType(position) == 1) {
                holder.setVisibility(R.id.list_item_position_actions, View.VISIBLE)
                holder.setVisibility(R.id.list_item_position_expand, View.VISIBLE)
            } else {
                holder.setVisibility(R.id.list_item_position_actions, View.GONE)
                holder.setVisibility(R.id.list_item_position_expand, View.INVISIBLE)
            }
        } else {
            holder.setVisibility(R.id.list_item_position_actions, View.GONE)
            holder.setVisibility(R.id.list_item_position_expand, View.GONE)
        }

        // adapterPosition is read when the click happens, so moves after binding are reflected;
        // with one header, adapter position 3 reports item 2.
        holder.itemView.setOnClickListener(View.OnClickListener {
            onActionClickListener?.onInfo(holder.adapterPosition - headerCount)
        })
        holder.setOnClickListener(R.id.list_item_position_buy, View.OnClickListener {
            onActionClickListener?.onBuy(holder.adapterPosition - headerCount)
        })
        holder.setOnClickListener(R.id.list_item_position_sell, View.OnClickListener {
            onActionClickListener?.onSell(holder.adapterPosition - headerCount)
        })
        holder.setOnClickListener(R.id.list_item_position_quote, View.OnClickListener {
            onActionClickListener?.onQuote(holder.adapterPosition - headerCount)
        })
    }

    private fun updateItem(holder: BaseViewHolder, product: Product) {
        // US is checked first, then HK; every other exchange gets the hs background.
        if (product.isUsExchange) {
            holder.setBackgroundRes(R.id.list_item_position_exchange, R.drawable.bg_exchange_us)
        } else {
            if (product.isHkExchange) {
                holder.setBackgroundRes(R.id.list_item_position_exchange, R.drawable.bg_exchange_hk)
            } else {
                holder.setBackgroundRes(R.id.list_item_position_exchange, R.drawable.bg_exchange_hs)
            }
        }

        mColorModel = SPUtil.getInstance().getBoolean("colorstate")

        holder.setText(R.id.list_item_position_exchange, product.exchange)
        holder.setText(R.id.list_item_position_name, product.name)
        holder.setText(R.id.list_item_position_code, product.disPlayCode)
        holder.setText(R.id.list_item_position_posi, product.qty)
        holder.setText(R.id.list_item_position_cost, QuoteUtils.formatDecimalString(product.avg_cost))

        // With no Stock, only the fields set above are written, and change, rate, value, last
        // price and icon are left untouched.
        val stock = TradeHelper.getInstance().getStock(product.stock)

        if (stock != null) {
            // Only a positive last price takes the profit path; zero or a negative value uses the
            // neutral branch below.
            if (StockPriceMath.computeLastPrice(stock)>0) {
                //浮动盈亏=最新价格-成本价
                val margin = StockPriceMath.computeLastPrice(stock) - QuoteUtils.parseDouble(product.avg_cost)
                //盈亏率=浮动盈亏/成本价*100%
                val marginRate = 100 * margin / QuoteUtils.parseDouble(product.avg_cost)
                // Both colours follow the sign of the per-share margin.
                holder.setTextColor(R.id.list_item_position_change, theme.getQuoteTextColor(margin, mColorModel))
                holder.setTextColor(R.id.list_item_position_rate, theme.getQuoteTextColor(margin, mColorModel))
                // Example: last 12.5, cost 10, qty 200 give margin 2.5, rate 25, change 500.00 and
                // value 2500.00.
                holder.setText(R.id.list_item_position_change, QuoteUtils.formatSignDecimalString(margin * QuoteUtils.parseLong(product.qty), 2))
                holder.setText(R.id.list_item_position_rate, QuoteUtils.emptySignPercentString(marginRate, 2))
                holder.setText(R.id.list_item_position_value, QuoteUtils.formatDecimalString(StockPriceMath.computeLastPrice(stock) * QuoteUtils.parseDouble(product.qty), 2))
                // The last price uses the stock's own decimalDigits, while value and change always
                // use 2.
                holder.setText(R.id.list_item_position_last, QuoteUtils.formatDecimalString(StockPriceMath.computeLastPrice(stock), stock.decimalDigits))

            } else {
                // Colours are computed for 0.0, and the figures pass through the empty-string
                // helpers instead of the signed formatters.
                holder.setTextColor(R.id.list_item_position_change, theme.getQuoteTextColor(0.0, mColorModel))
                holder.setTextColor(R.id.list_item_position_rate, theme.getQuoteTextColor(0.0, mColorModel))
                holder.setText(R.id.list_item_position_change, QuoteUtils.emptySignString(QuoteUtils.parseLong(product.qty) * 0.0, 2))
                holder.setText(R.id.list_item_position_rate, QuoteUtils.emptySignPercentString(0.0, 2))
                holder.setText(R.id.list_item_position_value, QuoteUtils.emptyString(StockPriceMath.computeLastPrice(stock) * QuoteUtils.parseDouble(product.qty), 2))
                holder.setText(R.id.list_item_position_last, QuoteUtils.emptyString(StockPriceMath.computeLastPrice(stock), stock.decimalDigits))
            }

            // Only level "N" hides the icon; any other value, null included, shows it.
            holder.setVisibility(android.R.id.icon, if (product.level == "N") View.GONE else View.VISIBLE)
        }
    }


    /**
     * Does nothing while the list is hidden, and the cast requires a LinearLayoutManager. indexOf
     * finds the product through Product's equals.
     */
    fun refresh(recyclerView: RecyclerView, product: Product) {
        if(recyclerView.visibility==View.VISIBLE){
            val index = items.indexOf(product)
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            val firstItem = layoutManager.findFirstVisibleItemPosition()
            val lastItem = layoutManager.findLastVisibleItemPosition()
            // Only rows between the first and last visible positions are updated; a product's
            // position counts the header rows before it. A product missing from items gives -1
            // and is skipped.
            if(index >= 0 && index + headerCount - firstItem >= 0 && index + headerCount <= lastItem){
                // The child index is the offset from the first visible row, shifted by headerCount:
                // with one header, first visible 4 and index 6 give child 3.
                val pos = index - firstItem + headerCount
                // pos is an offset among the attached children, not an adapter position.
                val view = layoutManager.getChildAt(pos)!!
                if (recyclerView.getChildViewHolder(view) != null) {
                    val holder = recyclerView.getChildViewHolder(view)
                    // Only the figures are rebound; visibility of actions and click listeners stay
                    // as set in onBindViewHolder.
                    updateItem(holder as BaseViewHolder, product)
                }
            }
        }
    }


    /**
     * Each position is the item index after removing headerCount.
     */
    interface OnActionClickListener {
        fun onInfo(position: Int)
        fun onQuote(position: Int)
        fun onBuy(position: Int)
        fun onSell(position: Int)
    }
}
