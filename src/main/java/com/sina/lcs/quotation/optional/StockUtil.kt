/*
 * Maps the state code from the quotes interface to a trading status, and the answer depends on the
 * stock type. For type 1, codes are two-digit strings: "00" means normal, and "01" to "05" and
 * "07" mean suspended. For any other type, codes are unpadded numbers. "2" to "5" and "7" to "15"
 * count as normal, and "6" and "16" to "21" count as suspended. An empty code is never normal and
 * never suspended. The label methods turn the same codes into "正常", "停牌" or "--".
 */
package com.sina.lcs.quotation.optional

import android.text.TextUtils
import com.sina.lcs.quotation.model.MOptionalModel

object StockUtil {

    /**
     * 根据quotes接口返回的状态码判断股票是否正常交易
     */
    fun isStockNormalByQuote(model: MOptionalModel?): Boolean {
        // A null model gives false. For a type other than 1, this overload returns true without
        // reading state_code, so it can disagree with the String overload, which checks the code.
        var normal = false
        if (model != null) {
            val code = model.state_code
            normal = if (model.stockType == 1) {
                if (!TextUtils.isEmpty(code)) {
                    code == "00"
                } else {
                    false
                }
            } else {
                true
            }
        }
        return normal
    }

    /**
     * 根据quotes接口返回的状态码判断股票是否正常交易
     */
    fun isStockNormalByQuote(stock_type: Int, state_code: String): Boolean {
        var normal = false
        if (stock_type == 1) {
            if (!TextUtils.isEmpty(state_code)) {
                normal = state_code == "00"
            }
        } else {
            // For example, type 2 with "7" gives true, but "6" gives false, because "6" is a
            // suspension code in isStockSuspension.
            normal = when {
                TextUtils.isEmpty(state_code) -> false
                state_code == "2" -> true
                state_code == "3" -> true
                state_code == "4" -> true
                state_code == "5" -> true
                state_code == "7" -> true
                state_code == "8" -> true
                state_code == "9" -> true
                state_code == "10" -> true
                state_code == "11" -> true
                state_code == "12" -> true
                state_code == "13" -> true
                state_code == "14" -> true
                state_code == "15" -> true

                else -> false
            }
        }
        return normal
    }

    /**
     * 根据quotes接口返回的状态码判断是否停牌
     */
    fun isStockSuspension(stock_type: Int, state_code: String): Boolean {
        var normal = false
        if (stock_type == 1) {
            if (!TextUtils.isEmpty(state_code)) {
                // "00" is not in this set, so for type 1 a code is never both normal and
                // suspended.
                normal = state_code in arrayOf("07", "04", "02", "01", "05", "03")
            }
        } else {
            // These codes do not overlap the normal set above. A code such as "1" or "22" is
            // neither normal nor suspended.
            normal = when {
                TextUtils.isEmpty(state_code) -> false
                state_code == "6" -> true
                state_code == "16" -> true
                state_code == "17" -> true
                state_code == "18" -> true
                state_code == "19" -> true
                state_code == "20" -> true
                state_code == "21" -> true
                else -> false
            }
        }
        return normal
    }

    /**
     * 根据状态码返回股票状态文案：正常、停牌或 "--"
     */
    fun getStockInfoByQuote(state_code: String, stockType: Int): String {

        // An empty code gives "--" before the stock type is looked at.
        return if (TextUtils.isEmpty(state_code)) {
            "--"
        } else {
            if (stockType == 1) {
                when (state_code) {
                    "00" -> "正常"
                    "07", "04", "02", "01", "05", "03" -> "停牌"
                    else -> "--"
                }
            } else {
                // Types other than 1 never get "正常". A code like "2", which isStockNormalByQuote
                // treats as normal, is labelled "--" here.
                when (state_code) {
                    //停牌的
                    "6", "16", "17", "18", "19", "20", "21" -> "停牌"
                    else -> "--"
                }
            }
        }
    }


    fun getStockInfoByQuote(model: MOptionalModel?): String {

        // Uses the same mapping as the String overload. A null model or an empty state_code gives
        // "--".
        return if (model != null) {
            val stateCode = model.state_code
            if (TextUtils.isEmpty(stateCode)) {
                "--"
            } else {
                if (model.stockType == 1) {
                    when (stateCode) {
                        "00" -> "正常"
                        "07", "04", "02", "01", "05", "03" -> "停牌"
                        else -> "--"
                    }
                } else {
                    when (stateCode) {
                        //停牌的
                        "6", "16", "17", "18", "19", "20", "21" -> "停牌"
                        else -> "--"
                    }
                }
            }
        } else ("--")
    }

}
