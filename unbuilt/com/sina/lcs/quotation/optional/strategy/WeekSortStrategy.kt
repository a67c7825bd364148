package com.sina.lcs.quotation.optional.strategy

import android.content.Context
import android.text.TextUtils

/** 近一周策略 */
class WeekSortStrategy(context: Context) : BaseSortStrategy() {
    override fun getSortTag(): String = RateSortHelper.RECENT_WEEK

    override fun setSelfRate() {
        val curPrice = getOptionModel()?.cur_price
        // A literal "null" price is skipped as missing.
        if (TextUtils.isEmpty(curPrice) || curPrice == "null") return
        // Only a positive w_close is used, which avoids division by zero. With a price of 11 and
        // w_close of 10, weekRate is "0.1", a fraction, not a percent.
        if ((getOptionModel()?.stock_status?.w_close ?: 0f) > 0) {
            val week = curPrice!!.toFloat() - (getOptionModel()?.stock_status?.w_close ?: 0f)
            val weekRate = week / (getOptionModel()?.stock_status?.w_close ?: 0f)
            getOptionModel()?.weekRate = weekRate.toString()
        }
    }
}
