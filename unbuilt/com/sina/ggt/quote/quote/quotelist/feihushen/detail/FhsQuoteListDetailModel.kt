/*
 * Builds the list of stocks in one industry: it fetches the symbols for a page of that industry,
 * turns each into a Stock tied to the industry's exchange and market, and then asks the quote API
 * for these stocks in one batch request. Names from that response are copied onto the matching
 * stocks, and the same stock objects are emitted as one list.
 */
package com.sina.ggt.quote.quote.quotelist.feihushen.detail

import com.nortevio.mvp.framework.model.BaseModel
import com.lorneza.data.Industry
import com.lorneza.data.Stock
import com.lorneza.httpprovider.ApiFactory
import com.lorneza.socketprovider.RxQuotes
import com.sina.ggt.quote.quote.quotelist.feihushen.getDisPalycode
import com.sina.ggt.quote.quote.quotelist.feihushen.getExchangeSymbol
import rx.Observable

class FhsQuoteListDetailModel : BaseModel() {

    fun loadData(industry: Industry, offset: Long, limit: Long): Observable<List<Stock>> {
        return RxQuotes.fetchIndustryInstruments(industry, offset, limit)
            .flatMap {
                // Collects every stock's exchange symbol into one comma-separated string for the
                // batch request. For example, two stocks with exchange symbols p and q give
                // "p,q,", which the trim below turns into "p,q".
                var ss = ""
                val stockList = ArrayList<Stock>()
                for (symbol in it) {
                    val s = Stock().apply {
                        this.exchange = industry.exchange // 保证后面能取到市场
                        this.market = industry.market
                        this.symbol = symbol
                        this.symbol = getDisPalycode()
                        this.exchange = industry.exchange
                    }
                    ss += s.getExchangeSymbol() + ","
                    stockList.add(s)
                }
                if (ss.endsWith(",")) {
                    ss = ss.substring(0, ss.length - 1)
                }
                ApiFactory.getFdzqQuoteApi().getStockInfos("", ss)
                    .flatMap {
                        // Each stock is compared with every entry of the response map by exchange
                        // symbol. A stock with no matching entry keeps the name it had.
                        for (stock in stockList) {
                            val map = it.data.stockMap
                            val iterator = map.entries.iterator()
                            while (iterator.hasNext()) {
                                val entry = iterator.next()
                                if (stock.getExchangeSymbol() == entry.key) {
                                    stock.name = entry.value.name
                                }
                            }
                        }
                        // Emits the same Stock instances that were built above, now with names
                        // filled in.
                        Observable.just(stockList)
                    }
            }
    }
}
