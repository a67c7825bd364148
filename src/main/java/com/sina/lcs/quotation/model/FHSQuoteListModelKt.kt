/*
 * Stock extensions that build the symbol.exchange lookup key and a display code.
 */
@file:JvmName("FHSQuoteListModelKt")

package com.sina.lcs.quotation.model

import com.sina.lcs.lcs_quote_service.fd.Stock

fun Stock.getExchangeSymbol() = "${symbol}.${exchange}"

/**
 * A four-character HK symbol "0700" becomes "00700".
 */
fun Stock.getDisPalycode(): String = if (exchange != null && exchange.startsWith("HK") && symbol != null && symbol.length == 4) {
    "0${symbol}"
} else {
    symbol
}
