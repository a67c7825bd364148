/*
 * Shows a stock's total market value (all_rate, formatted by NumberUtil.formatRate) in the rate
 * view, with a background colour taken from the sign of drift_rate, and writes the current price.
 * Suspended and other abnormal quotes swap the value for status text or "--" according to
 * StockUtil. Any exception resets the row to gray dashes.
 */
package com.sina.lcs.quotation.optional.strategy

import android.content.Context
import android.text.TextUtils
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.model.MOptionalModel
import com.sina.lcs.quotation.optional.StockUtil
import com.pelrezo.framework.util.NumberUtil
import com.pelrezo.framework.util.HtmlColorUtil

/**
 * @des 总市值算法
 */
class MarketSortStrategy(val context: Context) : RateSortStrategy {

    override fun onSort(priceView: TextView, limitView: TextView, rateView: TextView, model: MOptionalModel) {
        // The tag is set outside the try block, so it survives the catch branch.
        rateView.tag = "总市值"
        val resources = context.resources
        try {
            val all_rate = model.all_rate
            if (!TextUtils.isEmpty(all_rate)) {
                // Emptiness is checked on all_rate, but colour comes from drift_rate. An empty or
                // non-numeric drift_rate is treated as zero.
                val parseFloat = model.drift_rate?.toFloatOrNull() ?: 0f
                var cur_price = model.cur_price

                // This is an exact string match, so "0" or "0.00" does not match and is shown as a
                // formatted value. In this case the price is shown as received, with no "--"
                // substitution.
                if ("0.0" == all_rate) {
                    rateView.text = "--"
                    rateView.background = ContextCompat.getDrawable(context, R.drawable.quote_circle_stock_gray_btn)
                    priceView.text = cur_price
                } else {
                    // Example: drift_rate "-0.5" gives green and "1.2" gives red, while empty or
                    // non-numeric gives gray.
                    if (parseFloat > 0) {
                        rateView.background = ContextCompat.getDrawable(context, R.drawable.quote_circle_stock_red_btn)
                    } else if (parseFloat < 0) {
                        rateView.background = ContextCompat.getDrawable(context, R.drawable.quote_circle_stock_green_btn)
                    } else {
                        if (HtmlColorUtil.isEmpty(cur_price)) {
                            cur_price = "--"
                        }

                        rateView.setBackgroundDrawable(resources.getDrawable(R.drawable.quote_circle_stock_gray_btn))
                        // Of the two background assignments, this later one is the one that
                        // remains on the view.
                        rateView.background = ContextCompat.getDrawable(context, R.drawable.quote_circle_stock_gray_btn)
                    }

                    // Formatting is applied only to normal quotes; suspended quotes show "停牌" and
                    // keep the price.
                    if (StockUtil.isStockNormalByQuote(model)) {
                        rateView.text = NumberUtil.formatRate(all_rate)
                        priceView.text = cur_price
                    } else {
                        //停牌退市等
                        if ("停牌" == StockUtil.getStockInfoByQuote(model)) {
                            rateView.text = "停牌"
                            priceView.text = cur_price
                        } else {
                            // Other abnormal statuses hide the price and show StockUtil's status
                            // text.
                            priceView.text = "--"

                            rateView.text = StockUtil.getStockInfoByQuote(model)
                        }
                        rateView.background = ContextCompat.getDrawable(context, R.drawable.quote_circle_stock_gray_btn)
                    }
                }
            } else {
                //无总市值数据
                rateView.background = ContextCompat.getDrawable(context, R.drawable.quote_circle_stock_gray_btn)
                priceView.text = "--"
                // Without market value data, only a suspended quote shows "停牌"; every other status
                // shows "--", unlike the populated branch above.
                if (StockUtil.isStockNormalByQuote(model)) {
                    rateView.text = "--"
                } else {

                    //停牌退市等
                    if ("停牌" != StockUtil.getStockInfoByQuote(model)) {
                        rateView.text = "--"
                    } else {
                        rateView.text = "停牌"
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception here, for example from formatting, leaves gray dashes.
            e.printStackTrace()
            rateView.background = ContextCompat.getDrawable(context, R.drawable.quote_circle_stock_gray_btn)
            priceView.text = "--"
            rateView.text = "--"

        }

    }

}
