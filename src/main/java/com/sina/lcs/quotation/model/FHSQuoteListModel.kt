/*
 * Builds quote-list data for an exchange from HTTP calls made through RetrofitUtil, a socket
 * request made through RxSocketApi, and a fixed index list from getMarketHome. Each network call
 * is subscribed on the io scheduler and observed on the Android main thread, so the mapping
 * lambdas after it run on the main thread. getIndexList, getMarketList and getStockList each write
 * one part (indexList, marketIndexItem or stockListMap) into the shared quotationListData and emit
 * that same object, so their results add up across calls. requestIndexInstrumentList instead
 * builds a new QuotationListData from three zipped sources and then fills in stock names from a
 * stock-info lookup.
 */
package com.sina.lcs.quotation.model

import com.calrinor.gmgquote.quote.quotelist.feihushen.data.FhsIndexData
import android.util.Log
import com.sina.lcs.lcs_quote_service.api.FdzqQuoteApi
import com.sina.lcs.lcs_quote_service.fd.Industry
import com.sina.lcs.lcs_quote_service.fd.Stock
import com.sina.lcs.lcs_quote_service.model.FdResult
import com.sina.lcs.lcs_quote_service.model.MarketHomeResult
import com.sina.lcs.lcs_quote_service.provider.RxSocketApi
import com.sina.lcs.quotation.api.CommonApi
import com.sina.lcs.quotation.mvp.BaseModel
import com.pelrezo.framework.network.httpserver.Domain
import com.pelrezo.framework.network.httpserver.RetrofitUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.Serializable

class FHSQuoteListModel : BaseModel(), Serializable {
    /**
     * Shared result object that getIndexList, getMarketList and getStockList mutate and emit;
     * requestIndexInstrumentList does not touch it.
     */
    var quotationListData: QuotationListData = QuotationListData()
    /**
     * Fetches the index item for market from the APIC1 domain with no transformation, running on
     * io and delivering on the main thread.
     */
    fun requestMarketIndex(market: String): Observable<FdResult<MarketIndexItem>> {
        return RetrofitUtil.getApiServer(CommonApi::class.java, Domain.APIC1).getMarketIndex(market)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun requestIndexInstrumentList(token: String, exchange: String, market1: String): Observable<QuotationListData>? {

        // The chain loads market home with token and exchange, zips three sources into a new
        // QuotationListData, then looks up names for the stocks it holds and emits it.
        return RetrofitUtil.getApiServer(FdzqQuoteApi::class.java, Domain.apistock_fdzq).getMarketHome(token, exchange)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    // zip waits for one item from each source: the socket instrument map, the
                    // response's index list and the market index result; an error from any of them
                    // makes the whole result fail.
                    Observable.zip(
                            RxSocketApi.requestIndexInstrumentList((it.data as MarketHomeResult).marketList)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread()),
                            Observable.just((it.data as MarketHomeResult).indexList),
                            RetrofitUtil.getApiServer(CommonApi::class.java, Domain.APIC1).getMarketIndex(market1)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread()),
                            io.reactivex.functions.Function3<MutableMap<Industry, List<String>>, MutableList<Industry>, FdResult<MarketIndexItem>, QuotationListData>
                            { t1, t2, t3 ->
                                val stockListMap = mutableMapOf<Industry, List<Stock>>()
                                // The response's index list is cleared and refilled with the fixed
                                // list from getMarketHome(exchange), so the server's indexList
                                // does not reach the output.
                                t2.clear()
                                t2.addAll(getMarketHome(exchange))
                                t1.keys.forEach {
                                    val stockList = mutableListOf<Stock>()
                                    // An industry whose code list is null is skipped and gets no
                                    // entry in stockListMap.
                                    val codeList = t1[it] ?: return@forEach
                                    codeList.forEach { code ->
                                        stockList.add(Stock().apply {
                                            // The name starts empty and is filled later only if
                                            // the stock-info lookup returns this stock's key.
                                            name = ""
                                            symbol = code
                                            market = it.market
                                            this.exchange = it.exchange
                                            // This must run after exchange is set, because
                                            // getDisPalycode reads it; for example, code "0700"
                                            // with exchange "HKEX" becomes "00700".
                                            symbol = getDisPalycode()
                                        })
                                    }
                                    stockListMap[it] = stockList
                                }
                                val indexList = mutableListOf<FhsIndexData>()
                                t2.forEach {
                                    val fhsIndexData = FhsIndexData()
                                    // A leading dot is dropped, so a symbol ".ABC" becomes code
                                    // "ABC"; every other symbol passes through unchanged.
                                    fhsIndexData.code = if (it.symbol.startsWith(".", true)) it.symbol.substring(1) else it.symbol
                                    fhsIndexData.name = it.name
                                    fhsIndexData.market = it.market
                                    indexList.add(fhsIndexData)
                                }
                                // t3.data!! throws when the index result has no data, and the zip
                                // then emits an error instead of a value.
                                return@Function3 QuotationListData(indexList, stockListMap, t3.data!!)
                            })
                }
                .flatMap {
                    Log.i("quinn-->", "name1")
                    val stockList = it.stockList
                    // Without a stock list the data is emitted unchanged and no stock-info request
                    // is made.
                    if (stockList == null) return@flatMap Observable.just(it)
                    // The loop joins symbol.exchange keys with commas; stocks 00700/HKEX and
                    // 00005/HKEX give "00700.HKEX,00005.HKEX" once the trailing comma is cut, and
                    // an empty list gives an empty string.
                    var codes = ""
                    stockList.forEach {
                        codes += it.getExchangeSymbol() + ","
                    }
                    if (codes.endsWith(",")) {
                        codes = codes.substring(0, codes.length - 1)
                    }
                    // Inside the inner flatMap, `it` is still the outer QuotationListData, so the
                    // object emitted is the same one whose stock names were just updated.
                    RetrofitUtil.getApiServer(FdzqQuoteApi::class.java, Domain.apistock_fdzq)
                            .getStockInfos("", codes)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).flatMap { responseData ->
                                if (responseData.isSuccess) {
                                    // Each returned entry is compared with every stock in every
                                    // industry by exchange-symbol key, and a match has its name
                                    // overwritten in place; on a failed response the names stay
                                    // empty.
                                    val stocks: HashMap<String, Stock> = responseData.data.stockMap
                                    val entrys: Set<MutableMap.MutableEntry<String, Stock>> = stocks.entries
                                    for (entry in entrys) {
                                        val keys = it.stockListMap.keys
                                        for (key in keys) {
                                            val stockList = it.stockListMap[key] ?: continue
                                            for (stock in stockList) {
                                                if (entry.key == stock.getExchangeSymbol()) {
                                                    stock.name = entry.value.name
                                                }
                                            }
                                        }
                                    }
                                }
                                Observable.just(it)
                            }
                }
    }

    /**
     * The shared indexList is filled only when it is null or empty, so later calls reuse the first
     * list; no network call is made and the result is emitted at once.
     */
    fun getIndexList(exchange: String): Observable<QuotationListData>? {
        if (quotationListData?.indexList.isNullOrEmpty()) {
            val indexList = mutableListOf<FhsIndexData>()
            getMarketHome(exchange).forEach {
                val fhsIndexData = FhsIndexData()
                fhsIndexData.code = if (it.symbol.startsWith(".", true)) it.symbol.substring(1) else it.symbol
                fhsIndexData.name = it.name
                fhsIndexData.market = it.market
                indexList.add(fhsIndexData)
            }
            quotationListData.indexList = indexList
        }
        return Observable.just(quotationListData)
    }

    fun getMarketList(market: String): Observable<QuotationListData>? {
        return RetrofitUtil.getApiServer(CommonApi::class.java, Domain.APIC1).getMarketIndex(market)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    // Stores the fetched item on the shared object, overwriting any earlier one,
                    // and emits that shared object rather than a copy.
                    quotationListData.marketIndexItem = it.data
                    return@flatMap Observable.just(quotationListData)
                }
    }

    fun getStockList(exchange: String): Observable<QuotationListData>? {
        // The token is passed empty here, and the socket request then turns the market list into a
        // map from industry to stock codes.
        return RetrofitUtil.getApiServer(FdzqQuoteApi::class.java, Domain.apistock_fdzq).getMarketHome("", exchange)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    RxSocketApi.requestIndexInstrumentList((it.data as MarketHomeResult).marketList)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                }
                .flatMap {
                    // Each Stock goes into both the flat list used for the lookup and its
                    // industry's list, so renaming it later also updates stockListMap.
                    val stockListMap = mutableMapOf<Industry, List<Stock>>()
                    val stockList = mutableListOf<Stock>()
                    it.keys.forEach { industry ->
                        val tmpList = mutableListOf<Stock>()
                        val stockCodeList = it[industry] ?: return@forEach
                        stockCodeList.forEach { stockCode ->
                            val stock = Stock().apply {
                                name = ""
                                symbol = stockCode
                                market = industry.market
                                this.exchange = industry.exchange
                                symbol = getDisPalycode()
                            }
                            stockList.add(stock)
                            tmpList.add(stock)
                        }
                        stockListMap[industry] = tmpList
                    }
                    // The shared stockListMap is replaced here, before the stock-info request,
                    // while the names are still empty.
                    quotationListData.stockListMap = stockListMap
                    return@flatMap Observable.just(stockList)
                }
                .flatMap {
                    // Builds the same comma-joined symbol.exchange key list as in
                    // requestIndexInstrumentList.
                    var codes = ""
                    it.forEach {
                        codes += it.getExchangeSymbol() + ","
                    }
                    if (codes.endsWith(",")) {
                        codes = codes.substring(0, codes.length - 1)
                    }
                    RetrofitUtil.getApiServer(FdzqQuoteApi::class.java, Domain.apistock_fdzq).getStockInfos("", codes)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                }
                .flatMap {
                    // When isSuccess is false, no names are filled in and the shared data is still
                    // emitted.
                    if (it.isSuccess) {
                        val stocks: HashMap<String, Stock> = it.data.stockMap
                        val entrys: Set<MutableMap.MutableEntry<String, Stock>> = stocks.entries
                        for (entry in entrys) {
                            val keys = quotationListData.stockListMap.keys
                            for (key in keys) {
                                val stockList = quotationListData.stockListMap[key] ?: continue
                                for (stock in stockList) {
                                    if (entry.key == stock.getExchangeSymbol()) {
                                        stock.name = entry.value.name
                                    }
                                }
                            }
                        }
                    }
                    return@flatMap Observable.just(quotationListData)
                }
    }

    /**
     * Returns a fixed list of three index entries: the US set when exchange is exactly "US", and
     * the HKEX set for every other value, including "us".
     */
    fun getMarketHome(exchange: String): List<Industry> {
        return if (exchange == "US")
            arrayOf(
                    Industry("道琼斯ETF", "DIA", "US", "USINDEX", ""),
                    Industry("纳斯达克ETF", "QQQ", "US", "USINDEX", ""),
                    Industry("标普500ETF", "SPY", "US", "USINDEX", "")
            ).asList()
        else arrayOf(
                Industry("恒生指数", ".HSI", "HKEX", "HKINDEX", ""),
                Industry("国企指数", ".HSCEI", "HKEX", "HKINDEX", ""),
                Industry("红筹指数", ".HSCCI", "HKEX", "HKINDEX", "")
        ).toList()
    }
}
