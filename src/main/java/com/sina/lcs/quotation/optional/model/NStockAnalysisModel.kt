/*
 * One analysis entry: symbol keys live quote updates, rate is overwritten in place by them, and
 * signal feeds the nested list.
 */
package com.sina.lcs.quotation.optional.model

import java.io.Serializable

data class NStockAnalysisModel(
    var symbol: String? = null,
    var symbol_name: String? = null,
    var rate: String? = null,
    var signal: List<NSignalModel>? = null
) : Serializable
