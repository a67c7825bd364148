/*
 * Wraps a list of big-shot feed entries together with its symbol info.
 */
package com.sina.lcs.quotation.model

import java.util.ArrayList

class QuotDetailListBigShotModelRequest {
    /**
     * list  动态列表
     */
    var list: ArrayList<QuotDetailListBigShotModel>? = null
    var symbol_info: Symbol_info? = null
}
