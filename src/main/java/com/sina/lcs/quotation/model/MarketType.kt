package com.sina.lcs.quotation.model

/**
 * The markets of the quote lists; exchange is the exchange code the quote server takes for the
 * market ("HKEX" for Hong Kong, "US" for the US).
 */
enum class MarketType(val exchange: String) {
    CN("CN"),
    HK("HKEX"),
    US("US"),
    ZGG("ZGG");

    /** The market's number in the self-selected list request (its place in this list). */
    val type: Int get() = ordinal
}
