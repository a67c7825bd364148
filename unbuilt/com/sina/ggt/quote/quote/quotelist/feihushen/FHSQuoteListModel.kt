/*
 * Loads a market quote list in two chained stages. The first stage fetches the market home and
 * zips three sources: an industry map resolved from its market list, its index list, and a market
 * index request. These become nameless stock entries per industry plus index entries in one
 * FHSQuoteListData. The second stage sends the data's stockList as one comma-joined query of
 * symbol.exchange pairs, copies the returned names onto matching stocks in stockListMap, and
 * delivers the result on the main thread.
 */
package com.sina.ggt.quote.quote.quotelist.feihushen

import com.nortevio.mvp.framework.model.BaseModel
import com.lorneza.data.Industry
import com.lorneza.data.Stock
import com.lorneza.httpprovider.ApiFactory
import com.lorneza.socketprovider.RxQuotes
import com.calrinor.gmgquote.net.NetApiFactory
import com.calrinor.gmgquote.net.ResponseResult
import com.calrinor.gmgquote.quote.item.MarketIndexItem
import com.calrinor.gmgquote.quote.quotelist.feihushen.data.FhsIndexData
import com.sina.ggt.quote.quote.quotelist.feihushen.data.FHSQuoteListData
import rx.android.schedulers.AndroidSchedulers
import rx.Observable

/**
 * Pads four-digit HK symbols with a leading zero.
 */
fun Stock.getDisPalycode(): String {
    // On an exchange whose name starts with "HK", a four-character symbol such as "1234" becomes
    // "01234"; all other symbols are returned unchanged.
    if (this.exchange != null) {
        if (this.exchange.startsWith("HK") && this.symbol != null && this.symbol.length == 4) {
            return "0" + this.symbol
        }

    }
    return this.symbol

}

/**
 * Joins the symbol and the exchange with a dot, so symbol "A" and exchange "B" give "A.B", which
 * is the form the name lookup compares against response keys.
 */
fun Stock.getExchangeSymbol(): String {
    return this.symbol + "." + this.exchange
}

class FHSQuoteListModel : BaseModel() {

    fun requestMarketIndex(market: String): Observable<ResponseResult<MarketIndexItem>> {

        return NetApiFactory.getHstApi().getMarketIndex(market).observeOn(AndroidSchedulers.mainThread())
    }


    /**
     * token and exchange select the market home, and market1 only feeds the market index request.
     */
    fun requestIndexInstrumentList(token: String, exchange: String, market1: String): Observable<FHSQuoteListData>? {
        return ApiFactory.getFdzqQuoteApi().getMarketHome(token, exchange)
                .flatMap {

                    // zip pairs emissions by position, so one result is built per set of emissions
                    // from the three sources, and an error from any of them ends the stream.
                    Observable.zip(RxQuotes.fetchIndustryMap(it.data.marketList), Observable.just(it.data.indexList), NetApiFactory.getHstApi().getMarketIndex(market1),
                            { t1, t2, t3 ->
                                val industryMap = LinkedHashMap<Industry, MutableList<Stock>>()
                                t1.keys.forEach { key ->
                                    val stocks = mutableListOf<Stock>()
                                    // A key whose list is null gets no entry in industryMap.
                                    t1[key]?.let { list ->
                                        list.forEach {
                                            val s = Stock()
                                            // The name stays empty until the second stage fills it
                                            // from the stock infos.
                                            s.name = ""
                                            s.symbol = it
                                            s.market = key.market
                                            s.exchange = key.exchange
                                            // Padding runs after the exchange is set because
                                            // getDisPalycode reads the exchange; in the other
                                            // order, HK symbols would stay unpadded.
                                            s.symbol = s.getDisPalycode()
                                            stocks.add(s)
                                        }
                                        industryMap.put(key, stocks)
                                    }
                                }

                                val indexs = mutableListOf<FhsIndexData>()
                                t2.forEach {
                                    val fhsIndexData = FhsIndexData()
                                    // Drops one leading dot, so ".ABC" becomes "ABC".
                                    fhsIndexData.code = if (it.symbol.startsWith(".", true)) {
                                        it.symbol.substring(1)
                                    } else {
                                        it.symbol
                                    }
                                    fhsIndexData.name = it.name
                                    fhsIndexData.market = it.market
                                    indexs.add(fhsIndexData)
                                }

                                // The market index response must carry data; when it is null, the
                                // !! throws and the error flows downstream.
                                FHSQuoteListData(indexs, industryMap, t3?.data!!)
                            }
                    )
                }
                .flatMap {
                    val topIt = it

                    if (topIt != null) {

                        val stockList = topIt.stockList
                        if (stockList != null) {
                            // For two stocks the loop builds "A.B,C.D,", and the trailing comma is
                            // then trimmed; an empty list leaves an empty query that is still
                            // sent.
                            var exchangeSymbols = ""
                            for (stock in stockList) {
                                exchangeSymbols += stock.getExchangeSymbol() + ","
                            }
                            if (exchangeSymbols.endsWith(",")) {
                                exchangeSymbols = exchangeSymbols.substring(0, exchangeSymbols.length - 1)
                            }
                            return@flatMap ApiFactory.getFdzqQuoteApi().getStockInfos("", exchangeSymbols)
                                    .flatMap {

                                        // fill in stock names from the fetched stock infos
                                        if (it.isSuccess) {
                                            val stockInfoMap = it.data.stockMap
                                            // Every returned key is checked against every stock in
                                            // every industry, so a stock listed under several
                                            // industries gets its name in each. On an unsuccessful
                                            // response the names stay empty, but the data is still
                                            // emitted.
                                            stockInfoMap.forEach { (key, value) ->
                                                topIt.stockListMap!!.keys.forEach { industry ->
                                                    topIt.stockListMap?.get(industry)?.forEach {
                                                        if (key == it.getExchangeSymbol()) {
                                                            it.name = value.name
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        return@flatMap Observable.just(topIt)
                                    }

                        }
                    }

                    // When stockList is null, the data passes through without any name lookup.
                    return@flatMap Observable.just(it)
                }.observeOn(AndroidSchedulers.mainThread())
    }


}
