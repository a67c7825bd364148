/*
 * Builds a list of named Stock objects for an industry over a start/end range. The socket request
 * yields the industry's instrument codes, and each code becomes a Stock carrying the industry's
 * exchange and market. All their exchange symbols are joined into one comma-separated string, so a
 * single HTTP stock-info call covers them. Names from that response are copied onto the same Stock
 * objects, and the list is emitted on the main thread.
 */
package com.sina.lcs.quotation.model

import com.sina.lcs.lcs_quote_service.api.FdzqQuoteApi
import com.sina.lcs.lcs_quote_service.fd.Industry
import com.sina.lcs.lcs_quote_service.fd.Stock
import com.sina.lcs.lcs_quote_service.provider.RxSocketApi
import com.sina.lcs.quotation.mvp.BaseModel
import com.pelrezo.framework.network.httpserver.Domain
import com.pelrezo.framework.network.httpserver.RetrofitUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.Serializable

/**
 * Loads the stocks of an industry and fills in their names.
 */
class FhsQuoteListDetailModel : BaseModel(), Serializable {

    /**
     * Each emission of the socket request builds its own Stock list and triggers its own
     * stock-info request.
     */
    fun loadData(industry: Industry, start: Long, end: Long): Observable<List<Stock>> {
        return RxSocketApi.requestInstrumentList(industry, start, end)
                .flatMap {
                    var stocksCodes = ""
                    var stockList = mutableListOf<Stock>()
                    it.forEach {
                        var stock = Stock().apply {
                            exchange = industry.exchange
                            market = industry.market
                            symbol = it
                            // The raw code set just above is replaced with the value
                            // getDisPalycode() returns.
                            symbol = getDisPalycode()
                            exchange = industry.exchange
                        }
                        stocksCodes += stock.getExchangeSymbol() + ","
                        stockList.add(stock);
                    }
                    // Drops the trailing separator, so "A,B," becomes "A,B"; an empty code list
                    // leaves the string empty.
                    if (stocksCodes.endsWith(",")) {
                        stocksCodes = stocksCodes.substring(0, stocksCodes.length - 1)
                    }
                    RetrofitUtil.getApiServer(FdzqQuoteApi::class.java, Domain.apistock_fdzq)
                            .getStockInfos("", stocksCodes)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .flatMap { t ->
                                stockList.forEach { stock ->
                                    t.data.stockMap.forEach {
                                        // Keys are matched against the same exchange symbol used
                                        // in the request; a stock with no matching key keeps its
                                        // name unchanged.
                                        if (stock.getExchangeSymbol() == it.key) {
                                            stock.name = it.value.name
                                        }
                                    }
                                }
                                // Emits the same Stock instances that were built above, now with
                                // names filled in.
                                Observable.just(stockList)
                            }
                }
    }
}
