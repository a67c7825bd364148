/*
 * Holds the sort-tag names, stock status codes and background drawables shared by the sort
 * strategies. It answers two questions about a row: whether the stock trades normally and which
 * background its rate view gets. Callers pass an MOptionalModel, whose stock_status is read, or a
 * TextView, which is written to directly.
 */
package com.sina.lcs.quotation.optional.strategy

import android.text.TextUtils
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.model.MOptionalModel
import com.sina.lcs.quotation.optional.StockUtil

object RateSortHelper {
    /**
     * These are sort names, and PriceRatioSortStrategy stores UP_RADE as the rate view's tag.
     */
    const val UP_RADE = "涨跌幅"
    const val CLOSE_RADE = "涨跌额"
    const val RECENT_WEEK = "近一周"
    const val RECENT_MONTH = "近一月"
    const val RECENT_YEAR = "近一年"
    const val ALL_DATA = "总市值"

    /**
     * These codes are compared with stock_status.status, though only STOCK_STATUS_NORMAL is
     * checked in this object.
     */
    val STOCK_STATUS_NORMAL = "L"
    val STOCK_STATUS_PAUSE = "S"
    val STOCK_STATUS_PREPARE = "UN"
    val STOCK_STATUS_EXITED = "DE"
    val STOCK_STATUS_ST = "ST"

    val red = R.drawable.shape_rectangle_f22323_4dp
    val green = R.drawable.quote_circle_stock_green_btn
    val gray = R.drawable.quote_circle_stock_gray_btn

    // 判断是否为正常股票
    fun isStockNormal(status: String?): Boolean {
        return !TextUtils.isEmpty(status) && status == STOCK_STATUS_NORMAL
    }

    // 判断是否为正常股票
    // 停牌，其他，退市，则不同
    fun isStockNormal(optionModel: MOptionalModel): Boolean {
        // Type 3 stocks are judged by StockUtil from quote data rather than by the status code.
        // For other types, a null status counts as not normal.
        if (optionModel.stockType == 3) {
            return StockUtil.isStockNormalByQuote(optionModel)
        }
        val status = optionModel.stock_status
        return status?.status == STOCK_STATUS_NORMAL
    }

    // 获取股票状态文字，为空时返回默认文本
    fun getStockStatusText(optionModel: MOptionalModel): String {
        var text = DEFAULT_STOCK_TEXT
        val status = optionModel.stock_status?.status_text
        if ((status?.length ?: 0) == 0) {
            return text
        }
        optionModel.stock_status?.let {
            text = it.status_text ?: DEFAULT_STOCK_TEXT
            return text
        }
        return text
    }

    // 设置背景颜色
    fun setRateBackGround(curPrice: String?, prePrice: Float?, rateView: TextView) {
        // The view is gray when the current price is empty or the previous price is null or 0.
        // Otherwise the sign of current minus previous picks red for a rise, green for a fall and
        // gray for no change, so "10.5" against 10f gives red. A non-numeric curPrice throws
        // NumberFormatException.
        if (TextUtils.isEmpty(curPrice) || prePrice == null || prePrice == 0f) {
            setGrayDrawable(rateView)
        } else {
            val curPriceFloat = curPrice!!.toFloat()
            when {
                curPriceFloat - prePrice > 0 -> {
                    setRedDrawable(rateView)
                }
                curPriceFloat - prePrice < 0 -> {
                    setGreenDrawable(rateView)
                }
                else -> {
                    setGrayDrawable(rateView)
                }
            }
        }

    }

    // 红色背景
    fun setRedDrawable(rateView: TextView) {
        rateView.background = ContextCompat.getDrawable(rateView.context, red)
    }

    // 绿色背景
    fun setGreenDrawable(rateView: TextView) {
        rateView.background = ContextCompat.getDrawable(rateView.context, green)
    }

    // 灰色背景
    fun setGrayDrawable(rateView: TextView) {
        rateView.background = ContextCompat.getDrawable(rateView.context, gray)
    }

}
