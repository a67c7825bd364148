/*
 * Stores the one-week change ratio (cur_price − w_close) / w_close in the inherited optionModel,
 * so 11 against 10 gives "0.1". A missing or "null" price, or a w_close that is null or not
 * positive, leaves weekRate unchanged.
 */
package com.sina.lcs.quotation.optional.strategy

import android.content.Context
import android.text.TextUtils

/** 近一周策略 */
class WeekSortStrategy(context: Context) : BaseSortStrategy() {
    override fun getSortTag(): String = RateSortHelper.RECENT_WEEK

    override fun setSelfRate() {
        val curPrice = optionModel?.cur_price
        if (TextUtils.isEmpty(curPrice) || curPrice == "null") return
        if ((optionModel?.stock_status?.w_close ?: 0f) > 0) {
            val week = curPrice!!.toFloat() - (optionModel?.stock_status?.w_close ?: 0f)
            val weekRate = week / (optionModel?.stock_status?.w_close ?: 0f)
            optionModel?.weekRate = weekRate.toString()
        }
    }
}
