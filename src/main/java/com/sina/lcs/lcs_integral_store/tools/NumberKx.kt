package com.sina.lcs.lcs_integral_store.tools

import java.math.BigDecimal

/**
 *  类型:Int
 *  作用:Int转化为以万为单位的字符串
 */
fun Int.formatTenThousand(): String {
    // Below 10000 prints as is; otherwise truncates to one decimal, e.g. 12345 gives 1.2万.
    return when (this < 10000) {
        true -> "$this"
        false -> "${BigDecimal(this).movePointLeft(4).setScale(1, BigDecimal.ROUND_DOWN)}万"
    }
}

/**
 *  类型:String
 *  作用:String转化为以万为单位的字符串
 */
fun String.formatTenThousand(): String {
    // Throws NumberFormatException unless the text is an integer.
    return when (this.toInt() < 10000) {
        true -> this
        false -> "${BigDecimal(this).movePointLeft(4).setScale(1, BigDecimal.ROUND_DOWN)}万"
    }
}
