/*
 * Fills a quote row's price, limit and rate views for the price-change sort. The drift rate
 * colours the price and limit views through QuoteUtil, and RateSortHelper decides whether the row
 * shows live figures or a status text. A missing price, an empty drift rate or any exception while
 * parsing leaves placeholder text instead.
 */
package com.sina.lcs.quotation.optional.strategy

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.widget.TextView
import com.sina.lcs.aquote.quote.QuoteUtil
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.model.MOptionalModel

/** 涨跌幅策略 */
class PriceRatioSortStrategy(val context: Context) : RateSortStrategy {
    override fun onSort(
        priceView: TextView,
        limitView: TextView,
        rateView: TextView,
        model: MOptionalModel
    ) {
        val curPrice = model.cur_price
        // The price can arrive as the literal string "null" as well as a real null. Either case
        // shows gray placeholders and white rate text, then returns before the rate view is
        // tagged.
        if (curPrice == null || curPrice == "null") {
            priceView.text = DEFAULT_STOCK_TEXT
            priceView.setTextColor(priceView.resources.getColor(R.color.equal_gray))
            limitView.text = DEFAULT_STOCK_TEXT
            limitView.setTextColor(priceView.resources.getColor(R.color.equal_gray))
            rateView.text = DEFAULT_STOCK_TEXT
            rateView.setTextColor(Color.WHITE)
            return
        }
        rateView.tag = RateSortHelper.UP_RADE
        try {
            val driftRate = model.drift_rate
            // With no drift rate, both views get the colour for a 0.0 change and the rate view
            // shows the stock's status text, or "--".
            if (TextUtils.isEmpty(driftRate)) {
                QuoteUtil.setStockColor(limitView, 0.0f)
                QuoteUtil.setStockColor(priceView, 0.0f)
                priceView.text = DEFAULT_STOCK_TEXT
                limitView.text = DEFAULT_STOCK_TEXT
                rateView.text = RateSortHelper.getStockStatusText(model)
            } else {
                // A non-numeric drift rate throws NumberFormatException here, and the catch below
                // turns that into placeholders.
                val rate = model.drift_rate!!.toFloat()
                QuoteUtil.setStockColor(limitView, rate)
                QuoteUtil.setStockColor(priceView, rate)
                when {
                    // && binds tighter than ||, so live figures show when the status is absent but
                    // a price exists, or when the helper reports a normal stock. For example, rate
                    // "1.25" shows "1.25%", with the drift date in the limit view.
                    model.stock_status == null && !TextUtils.isEmpty(curPrice) || RateSortHelper.isStockNormal(model) -> {
                        rateView.text = "$driftRate%"
                        priceView.text = curPrice
                        limitView.text = model.drift_date
                        Log.d("PriceRatioSortStrategy", "isStockNormal")
                    }
                    else -> {
                        Log.d("PriceRatioSortStrategy", "isStock not Normal")
                        Log.d(
                            "PriceRatioSortStrategy",
                            "model name=${model.title}" + "symbol=${model.symbol}" + "cur_price=$curPrice"
                        )
                        // Halted or otherwise abnormal stocks keep their price but show the status
                        // text, or "--", in the rate view.
                        val stockStatus = model.stock_status?.status_text
                        val stockStatusShow = if (stockStatus != null) stockStatus else DEFAULT_STOCK_TEXT
                        val curPriceShow = if (curPrice == null) DEFAULT_STOCK_TEXT else curPrice
                        priceView.text = curPriceShow
                        rateView.text = stockStatusShow
                        limitView.text = DEFAULT_STOCK_TEXT
                    }
                }
            }
        } catch (e: Exception) {
            Log.d("PriceRatioSortStrategy", "printStackTrace")
            e.printStackTrace()
            priceView.text = DEFAULT_STOCK_TEXT
            rateView.text = DEFAULT_STOCK_TEXT
            limitView.text = DEFAULT_STOCK_TEXT
        }
    }
}
