/*
 * Declares the contract for filling a row's price, limit and rate views from one MOptionalModel,
 * plus the shared placeholder text.
 */
package com.sina.lcs.quotation.optional.strategy

import android.widget.TextView
import com.sina.lcs.quotation.model.MOptionalModel

/** 无数据时的默认显示文本 */
const val DEFAULT_STOCK_TEXT = "--"

interface RateSortStrategy {
    fun onSort(priceView: TextView, limitView: TextView, rateView: TextView, optionModel: MOptionalModel)
}
