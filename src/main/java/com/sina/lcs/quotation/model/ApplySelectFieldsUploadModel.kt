package com.sina.lcs.quotation.model

import java.io.Serializable

/**
 * One column of the list header as it is uploaded to applySelectFields: the field key, whether
 * it is shown (1 or 0) and its position.
 */
class ApplySelectFieldsUploadModel : Serializable {
    var field: String? = null
    @get:JvmName("getIs_selected") @set:JvmName("setIs_selected")
    var is_selected: Int = 0
    var sort: Int = 0
}
