package com.sina.lcs.quotation.model

import java.io.Serializable

/**
 * One column of the optional-stock list: field is the key the server sorts and reports by, name
 * the title shown; is_selected and is_disabled are 1 or 0.
 */
class HeaderFields : Serializable {
    var field: String? = null
    var name: String? = null
    @get:JvmName("getIs_selected") @set:JvmName("setIs_selected")
    var is_selected: Int = 0
    @get:JvmName("getIs_disabled") @set:JvmName("setIs_disabled")
    var is_disabled: Int = 0
    var sort: Int = 0
}
