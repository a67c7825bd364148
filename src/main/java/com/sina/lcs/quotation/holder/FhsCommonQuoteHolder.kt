/*
 * Binds one stock row in a RecyclerView list: name and symbol text, the last price and percent
 * change coloured by FdStockUtils.getPriceColor, and a coloured market label. bindHolder runs each
 * bind step and then installs a click handler. The handler sends an AppClickEvent tagged with the
 * industry name before passing the stock to the optional listener.
 */
package com.sina.lcs.quotation.holder

import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelredex.AppClickEvent
import com.pelredex.EventSender
import com.sina.lcs.lcs_quote_service.fd.Industry
import com.sina.lcs.lcs_quote_service.fd.Stock
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.util.FdStockUtils

/**
 *
 * title: 通用的个股列表
 *
 **/
class FhsCommonQuoteHolder(itemView: View, var listener: ((Stock?) -> Unit)?, val industry: Industry) :
 RecyclerView.ViewHolder(itemView) {
	val stockName: TextView = itemView.findViewById(R.id.tv_stock_name)
	private val currentPrice: TextView = itemView.findViewById(R.id.tv_lastest_quoted_price)
	val stockCode: TextView = itemView.findViewById(R.id.tv_stock_id)
	private val changePercent: TextView = itemView.findViewById(R.id.tv_quoted_price_change)
	private val iconImage: TextView = itemView.findViewById(R.id.tv)

	/**
	 * A null stock clears name, code and the market label, and shows price and percent as if both
	 * were 0.
	 */
	fun bindHolder(stock: Stock?) {
		stockName.text = stock?.name
		stockCode.text = stock?.symbol
		bindCurrentPrice(currentPrice, stock)
		bindIconImageView(iconImage, stock)
		bindStockUpDownPercent(changePercent, stock)
		bindClickLis(stock)
	}

	/**
	 * The handler is set again on every bind, so after recycling it captures the stock now shown
	 * in this row.
	 */
	private fun bindClickLis(stock: Stock?) {
		itemView.setOnClickListener {
			EventSender.sendEvent(
			 AppClickEvent()
			  .setElementContent(industry.name+"-个股列表项点击")
			  .setSymbol(stock?.symbol)
			  .setStockName(stock?.name)
			)
			// listener is a var read at click time, so reassigning it after binding changes what
			// later clicks call.
			listener?.invoke(stock)
		}
	}

	private fun bindStockUpDownPercent(changePercent: TextView, stock: Stock?) {
		// Last price is compared with previous close, each 0f when missing, and the result is
		// requested with 2 decimals.
		val upDropPercent: String = FdStockUtils.getUpDropPercent(stock?.dynaQuotation?.lastPrice?.toFloat() ?: 0f, stock?.statistics?.preClosePrice?.toFloat() ?: 0f, 2)
		// With no context this returns before writing, so the recycled view keeps the previous
		// row's percent text and colour.
		val priceColor = changePercent.context?.let { FdStockUtils.getPriceColor(it,stock) }?:return
		changePercent.text = upDropPercent
		changePercent.setTextColor(priceColor)
	}

	private fun bindIconImageView(textView: TextView, stock: Stock?) {
		// Reset first because holders are recycled; without it an unmatched stock would show the
		// prior row's label.
		textView.text = ""
		val exchange = stock?.isUsExchange
		if (exchange == null) {
			// No stock: the market label stays cleared
		} else {
			// Markets are tested in order US, HK, SH, SZ, and the first match sets the label.
			if (exchange) {
				textView.text = "US"
				textView.setTextColor(Color.parseColor("#3388FF"))
			} else {
				if (stock.isHkExchange) {//香港
					textView.text = "HK"
					textView.setTextColor(Color.parseColor("#FB6EBC"))
				} else {
					// A stock in none of these markets leaves the label cleared.
					if (stock.isShMarket) {//上海
						textView.text = "SH"
						textView.setTextColor(Color.parseColor("#FF4400"))
					} else if (stock.isSzMarket) { //深圳
						textView.text = "SZ"
						textView.setTextColor(Color.parseColor("#FF4400"))
					}
				}
			}
		}
	}

	private fun bindCurrentPrice(currentPrice: TextView, stock: Stock?) {
		// The colour is resolved before formatting, so an early return here also leaves the old
		// price text in place.
		val priceColor = currentPrice.context?.let { FdStockUtils.getPriceColor(it,stock) }?:return
		val finalPriceStr: String = FdStockUtils.formatNum(stock?.dynaQuotation?.lastPrice ?: 0.00, false, 3)
		currentPrice.text = finalPriceStr
		currentPrice.setTextColor(priceColor)
	}
}
