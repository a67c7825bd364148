package com.sina.lcs.quotation.optional.model

import java.io.Serializable

/**
 * Envelope of the optional-stock API: code 0 is success, msg tells why not.
 */
class NResult<T> : Serializable {
    var code: Int = -1
    var msg: String? = null
    var data: T? = null

    val isSuccess: Boolean
        get() = code == 0
}
