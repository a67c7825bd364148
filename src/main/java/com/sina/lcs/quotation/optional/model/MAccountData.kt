package com.sina.lcs.quotation.optional.model

import java.io.Serializable

/**
 * The user's mock-trading account as the optional-stock screen sees it: is_hide "0" shows the
 * mock tab, anything else hides it.
 */
class MAccountData : Serializable {
    var account_id: String? = null
    var is_hide: String? = null
}
