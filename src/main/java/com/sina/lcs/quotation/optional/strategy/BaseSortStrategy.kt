/*
 * Fills one watchlist row for a recent-period sort (week, month or year). onSort first stores the
 * three views and the model in fields, then lets the subclass run setSelfRate, and then writes the
 * price, the change and a percentage computed against the period's closing price. getSortTag picks
 * which close getPrePrice reads. Because getPrePrice, getStockRadio and setLimitView all read the
 * stored fields, they only reflect a row after onSort has run for it.
 */
package com.sina.lcs.quotation.optional.strategy

import android.text.TextUtils
import android.util.Log
import android.widget.TextView

import com.sina.lcs.aquote.quote.QuoteUtil
import com.sina.lcs.quotation.model.MOptionalModel

/**
 * 按近期（周、月、年）涨跌幅排序的基类
 */
abstract class BaseSortStrategy() : RateSortStrategy {

    /**
     * These fields are overwritten on every onSort call, so they describe only the most recent
     * row; before the first call they are null and setLimitView changes nothing.
     */
    var limitView: TextView? = null
    var priceView: TextView? = null
    var rateView: TextView? = null
    var optionModel: MOptionalModel? = null

    override fun onSort(priceView: TextView, limitView: TextView, rateView: TextView, model: MOptionalModel) {
        this.priceView = priceView
        this.limitView = limitView
        this.rateView = rateView
        optionModel = model
        // setSelfRate runs before any text is written, so a subclass can store its rate on the
        // model from the current price first.
        setSelfRate()

        val drift_rate = optionModel?.drift_rate
        val cur_price = optionModel?.cur_price

        Log.d("WeekSortStrategy", "=====symbol=${optionModel?.symbol}====")
        Log.d("WeekSortStrategy", "=====cur_price=$cur_price====")

        // With no change rate or no price, every field shows "--" or the status text, and both
        // views get the neutral colour for 0.
        if (TextUtils.isEmpty(drift_rate) || TextUtils.isEmpty(cur_price)) {
            this.limitView!!.text = "--"
            this.priceView!!.text = "--"
            this.rateView!!.text = RateSortHelper.getStockStatusText(optionModel!!)
            QuoteUtil.setStockColor(this.limitView, 0f)
            QuoteUtil.setStockColor(this.priceView, 0f)
        } else {
            // stock_status为空但有现价，或股票状态正常时，按正常行情显示
            if (optionModel?.stock_status == null && !TextUtils.isEmpty(cur_price)
                    || RateSortHelper.isStockNormal(model)) {

                // The percentage shown here comes from the period close, not from drift_rate;
                // limitView shows the raw drift_date value.
                this.rateView!!.text = getStockRadio()
                this.priceView!!.text = cur_price
                this.limitView!!.text = optionModel?.drift_date

                val prePrice = getPrePrice()
                val parseFloat = optionModel?.drift_rate?.toFloat()
                // drift_rate is non-empty on this branch, and its sign drives the colour of both
                // the change view and the price view.
                QuoteUtil.setStockColor(this.limitView, parseFloat!!)
                QuoteUtil.setStockColor(this.priceView, parseFloat)
            } else {
                // For an abnormal status such as a halt, the row keeps any price it has but shows
                // the status text in place of a percentage.
                QuoteUtil.setStockColor(this.limitView, 0f)
                QuoteUtil.setStockColor(this.priceView, 0f)
                this.rateView!!.text = RateSortHelper.getStockStatusText(optionModel!!)
                this.priceView!!.text = if (TextUtils.isEmpty(cur_price)) "--" else cur_price
                this.limitView!!.text = optionModel?.drift_date ?: "--"
            }
        }
    }

    /**
     * 涨跌点
     */
    fun setLimitView(cur_price: String?, prePrice: Float) {

        // Shows the two-decimal difference, for example "10.5" against 10 gives "0.50"; a
        // non-positive reference gives "--".
        if (!TextUtils.isEmpty(cur_price) && prePrice > 0) {
            limitView?.text = String.format("%.2f", ((cur_price)!!.toFloat() - prePrice))
        } else {
            limitView?.text = "--"
        }
    }

    abstract fun setSelfRate()

    abstract fun getSortTag(): String

    /**
     * 近期收盘价格
     * 如果返回0 表示近一周,月,年，没有该数据字段
     */
    private fun getPrePrice(): Float {

        // Returns 0 when there is no stock_status. An unknown tag falls back to the current price
        // itself, so the percentage then works out as 0.00%.
        var prePrice = 0f
        if (optionModel?.stock_status == null) return prePrice
        when (getSortTag()) {
            "近一年" -> {
                prePrice = if (optionModel?.stock_status == null) {
                    prePrice
                } else {
                    optionModel?.stock_status?.getY_close() ?: prePrice
                }
            }
            "近一月" -> {
                prePrice = if (optionModel?.stock_status == null) {
                    prePrice
                } else {
                    optionModel?.stock_status?.getM_close() ?: prePrice
                }
            }
            "近一周" -> {
                prePrice = if (optionModel?.stock_status == null) {
                    prePrice
                } else {
                    optionModel?.stock_status?.getW_close() ?: prePrice
                }
            }
            else -> {
                prePrice = optionModel?.cur_price?.toFloat() ?: 0f
            }
        }
        return prePrice
    }

    /**
     * 涨跌幅
     */
    private fun getStockRadio(): String {
        //没有收盘价格信息
        if (optionModel?.stock_status == null) {
            return "--"
        }
        //近期收盘价
        val prePrice = getPrePrice()
        // A zero close means the period has no data; returning here also avoids dividing by zero.
        if (prePrice == 0f) {
            return "--"
        }
        //当前价格
        val cur_price = optionModel?.cur_price
        if (TextUtils.isEmpty(cur_price)) {
            return "--"
        }
        // Example: cur_price "11" with close 10 gives rate 0.1 and "+10.00%", and "9" gives
        // "-10.00%". A non-numeric price is caught and shows "--".
        return try {
            val curPrePrice = cur_price?.toFloat()!!
            val rate = (curPrePrice - prePrice) / prePrice
            var text = String.format("%.2f", (rate * 100)) + "%"
            if (rate > 0) {
                text = "+$text"
            }
            return text

        } catch (e: Exception) {
            "--"
        }
    }
}
