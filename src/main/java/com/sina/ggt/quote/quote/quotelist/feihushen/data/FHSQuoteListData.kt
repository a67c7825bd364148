/*
 * Bundles a quote list's index rows and its stocks grouped by Industry, plus an optional
 * MarketIndexItem; stockList flattens the grouped stocks into one list each time it is read.
 */
package com.sina.ggt.quote.quote.quotelist.feihushen.data

import com.sina.lcs.lcs_quote_service.fd.Industry
import com.sina.lcs.lcs_quote_service.fd.Stock
import com.calrinor.gmgquote.quote.item.MarketIndexItem
import com.calrinor.gmgquote.quote.quotelist.feihushen.data.FhsIndexData

class FHSQuoteListData {

    var indexList: List<FhsIndexData>
    var stockListMap: Map<Industry, List<Stock>>
    /**
     * Only the three-argument constructor assigns this, so reading it on an object built with the
     * two-argument constructor throws UninitializedPropertyAccessException.
     */
    lateinit var marketIndexItem: MarketIndexItem

    constructor(indexList: List<FhsIndexData>, stockListMap: Map<Industry, List<Stock>>) {
        this.indexList = indexList
        this.stockListMap = stockListMap
    }

    constructor(indexList: List<FhsIndexData>, stockListMap: Map<Industry, List<Stock>>, marketIndexItem: MarketIndexItem) {
        this.indexList = indexList
        this.stockListMap = stockListMap
        this.marketIndexItem = marketIndexItem
    }

    /**
     * Built fresh on every read, following the map's key order: {A: [s1, s2], B: [s3]} yields [s1,
     * s2, s3]; a key whose value is null adds nothing.
     */
    val stockList: List<Stock>
        get() {
            val list = ArrayList<Stock>()
            for (industry in stockListMap.keys) {
                val l = stockListMap[industry]
                l?.map {
                    list.add(it)
                }
            }
            return list
        }
}
