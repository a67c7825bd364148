/*
 * Bundles market index data with stock lists grouped by industry, plus an optional market index
 * item, and is Serializable.
 */
package com.sina.lcs.quotation.model

import com.calrinor.gmgquote.quote.quotelist.feihushen.data.FhsIndexData
import com.sina.lcs.lcs_quote_service.fd.Industry
import com.sina.lcs.lcs_quote_service.fd.Stock

import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

class QuotationListData(indexList: List<FhsIndexData>, stockListMap: Map<Industry, List<Stock>>) : Serializable {
    var indexList: List<FhsIndexData>
    var stockListMap: Map<Industry, List<Stock>>
    var marketIndexItem : MarketIndexItem? = null

    /**
     * Starts with an empty ArrayList and HashMap, so stockList returns an empty list.
     */
    constructor() : this(ArrayList(), HashMap())

    /**
     * Sets marketIndexItem only after the primary constructor and init block have assigned both
     * lists.
     */
    constructor(indexList: List<FhsIndexData>, stockListMap: Map<Industry, List<Stock>>,marketIndexItem : MarketIndexItem):this( indexList,stockListMap){
        this.marketIndexItem = marketIndexItem
    }

    /**
     * The properties have no initializers, so this block must assign them.
     */
    init {
        this.indexList = indexList
        this.stockListMap = stockListMap
    }
    /**
     * Builds a new list on each read by concatenating every industry's stocks in the map's key
     * order and skipping null values. For example, two industries with 2 and 3 stocks give 5
     * items.
     */
    val stockList: List<Stock> get() {
        var stocks = ArrayList<Stock>()
        var keys = stockListMap.keys
        keys.forEach {
            var stockList = stockListMap.get(it)
            if (stockList != null){
                var length = stockList.size
                for (i in 0 .. length-1){
                    var stock = stockList[i]
                    stocks.add(stock)
                }
            }
        }
        return stocks
    }



}
