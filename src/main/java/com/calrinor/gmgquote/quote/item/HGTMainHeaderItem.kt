/*
 * Pairs a stock name and code with four Sgt values: sgt, gst, hgt and ggt.
 */
package com.calrinor.gmgquote.quote.item

data class HGTMainHeaderItem(val stockName: String,
                             val stockCode: String,
                             val sgt: Sgt,
                             val gst: Sgt,
                             val hgt: Sgt,
                             val ggt: Sgt)
