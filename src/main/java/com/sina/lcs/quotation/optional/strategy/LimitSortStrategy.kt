/*
 * Shows a stock's price change amount (drift_date) with a red, green or gray rounded background
 * chosen by its sign, along with the current price. StockUtil decides whether the quote is normal;
 * otherwise a status text replaces the change. Any exception while parsing or rendering resets the
 * row to gray dashes.
 */
package com.sina.lcs.quotation.optional.strategy

import android.content.Context
import android.text.TextUtils
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.model.MOptionalModel
import com.sina.lcs.quotation.optional.StockUtil
import com.pelrezo.framework.util.HtmlColorUtil

/**
 * @des 涨跌额算法
 */
class LimitSortStrategy(val context: Context) : RateSortStrategy {

    override fun onSort(priceView: TextView, limitView: TextView, rateView: TextView, model: MOptionalModel) {
        // The tag is set before the try block, so it stays set even when the catch branch resets
        // the texts.
        rateView.tag = "涨跌额"
        try {
            var drift_date = model.drift_date
            var buySellPrice = model.cur_price
            // A positive value gets a "+" prefix, so "0.35" becomes "+0.35"; a non-numeric value
            // makes toFloat throw and lands in the catch branch.
            if (!TextUtils.isEmpty(drift_date)) {
                val parseFloat = model.drift_date.toFloat()
                if (parseFloat > 0) {
                    rateView.background = ContextCompat.getDrawable(context, R.drawable.quote_circle_stock_red_btn)
                    drift_date = "+$drift_date"
                } else if (parseFloat < 0) {
                    rateView.background = ContextCompat.getDrawable(context, R.drawable.quote_circle_stock_green_btn)
                } else {
                    // The price is replaced with "--" only for zero change, and only when
                    // HtmlColorUtil.isEmpty(buySellPrice) is true.
                    if (HtmlColorUtil.isEmpty(buySellPrice)) {
                        buySellPrice = "--"
                    }
                    rateView.background = ContextCompat.getDrawable(context, R.drawable.quote_circle_stock_gray_btn)
                }
                // For a non-normal quote the gray background overrides the sign colour. The price
                // stays visible only when the status text is exactly "停牌".
                if (StockUtil.isStockNormalByQuote(model)) {
                    rateView.text = drift_date
                    priceView.text = buySellPrice
                } else {
                    //停牌退市等
                    rateView.text = StockUtil.getStockInfoByQuote(model)
                    if ("停牌" == StockUtil.getStockInfoByQuote(model)) {
                        priceView.text = buySellPrice
                    } else {
                        priceView.text = "--"
                    }
                    rateView.background = ContextCompat.getDrawable(context, R.drawable.quote_circle_stock_gray_btn)
                }
            } else {
                //无涨跌额数据
                rateView.background = ContextCompat.getDrawable(context, R.drawable.quote_circle_stock_gray_btn)
                // Without change data the price is hidden whatever the stock status is.
                priceView.text = "--"
                if (StockUtil.isStockNormalByQuote(model)) {
                    rateView.text = "--"
                } else {
                    //停牌退市等
                    rateView.text = StockUtil.getStockInfoByQuote(model)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            rateView.background = ContextCompat.getDrawable(context, R.drawable.quote_circle_stock_gray_btn)
            priceView.text = "--"
            rateView.text = "--"

        }

    }

}
