/*
 * Month variant: it uses the month close as the reference price and stores monthRate on the model.
 */
package com.sina.lcs.quotation.optional.strategy

import android.content.Context
import android.text.TextUtils

/**
 * 近一月
 */
class MonthSortStrategy(context: Context) : BaseSortStrategy() {

    override fun getSortTag(): String {
        return "近一月"
    }

    override fun setSelfRate() {
        if (!TextUtils.isEmpty(optionModel?.cur_price) && optionModel?.cur_price != "null") {
            if (optionModel?.stock_status != null && optionModel?.stock_status?.getM_close()!! > 0) {
                // Stored as a fraction, not a percentage: price "11" against close 10 gives "0.1".
                // This is skipped when the close is not positive.
                optionModel?.monthRate =
                        ((optionModel?.cur_price!!.toFloat() - optionModel?.stock_status?.getM_close()!!) / optionModel?.stock_status?.getM_close()!!).toString()
            }
        }
    }
}
