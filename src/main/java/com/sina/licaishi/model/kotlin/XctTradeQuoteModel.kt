package com.sina.licaishi.model.kotlin

/**
 * Every field is required and non-null; equality compares all four.
 */
data class XctTradeQuoteModel(
        val id:String,//股票ID
        val name:String,//股票名称
        val market:String,//交易市场
        val marketName:String//交易市场名称
)
