/*
 * Holds four required, non-null, read-only strings; data-class equality compares all four.
 */
package cn.bravelix.perofficial.model.kotlin

data class XctTradeQuoteModel(
    val id: String,
    val name: String,
    val market: String,
    val marketName: String
)
