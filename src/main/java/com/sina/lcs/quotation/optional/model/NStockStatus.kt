package com.sina.lcs.quotation.optional.model

import java.io.Serializable

/**
 * Whether the user holds a stock in the optional list (is_user_stock "1") and its trading state.
 */
class NStockStatus : Serializable {
    var symbol: String? = null
    var name: String? = null
    var is_user_stock: String? = null
    var status: String? = null
}
