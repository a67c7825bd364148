/*
 * Stores the one-year change ratio (cur_price − y_close) / y_close in the inherited optionModel,
 * so 9 against 10 gives "-0.1". A missing or "null" price, or a y_close that is null or not
 * positive, leaves yearRate unchanged.
 */
package com.sina.lcs.quotation.optional.strategy

import android.content.Context
import android.text.TextUtils

/** 近一年策略 */
class YearSortStrategy(val context: Context) : BaseSortStrategy() {
    override fun getSortTag(): String = RateSortHelper.RECENT_YEAR

    override fun setSelfRate() {
        val curPrice = optionModel?.cur_price
        if (TextUtils.isEmpty(curPrice) || curPrice == "null") return
        if ((optionModel?.stock_status?.y_close ?: 0f) > 0) {
            val year = curPrice!!.toFloat() - (optionModel?.stock_status?.y_close ?: 0f)
            val yearRate = year / (optionModel?.stock_status?.y_close ?: 0f)
            optionModel?.yearRate = yearRate.toString()
        }
    }
}
