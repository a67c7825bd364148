/*
 * Loads one market's quote screen (stock list, index list and market list), shows the last saved
 * copy first, keeps live quote subscriptions open only while the page is visible, and applies
 * pushed quotes to the items it holds. setMarketType must run first: it sets the lateinit
 * marketType, builds cacheKey and replays the cached JSON. onUserVisible then either loads from
 * the network or resubscribes the held lists, and onUserInvisible releases them. Pushed quotes
 * come from the GlobalCommonStockCache listener, EventBus StockEvents and aQuoteListener; each
 * changes an element of stocks or fhsIndexList in place and asks the view to redraw one row or the
 * top index strip.
 */
package com.sina.lcs.quotation.presenter

import android.os.Handler
import android.text.TextUtils
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.google.gson.GsonBuilder
import com.sina.lcs.QuotationApi
import com.sina.lcs.asocket.MessageListener
import com.sina.lcs.aquote.home.model.MCommonStockInfo
import com.prisalio.gbs.quote.network.Command
import com.sina.lcs.lcs_quote_service.astock.model.AQuote
import com.nortevio.chart.model.SubArrayNew
import com.sina.lcs.lcs_quote_service.event.StockEvent
import com.sina.lcs.lcs_quote_service.fd.Stock
import com.sina.lcs.lcs_quote_service.model.FdResult
import com.sina.lcs.quotation.GlobalCommonStockCache
import com.sina.lcs.quotation.model.FHSQuoteListModel
import com.calrinor.gmgquote.quote.quotelist.feihushen.data.FhsIndexData
import com.sina.lcs.quotation.model.MarketIndexItem
import com.sina.lcs.quotation.model.MarketType
import com.sina.lcs.quotation.model.QuotationListData
import com.sina.lcs.quotation.mvp.BaseFragmentPresenter
import com.sina.lcs.quotation.util.SpUtils
import com.sina.lcs.quotation.view.FHSQuoteListView
import com.sina.lcs.stock_chart.db.ConvertDataHelper
import com.sina.lcs.stock_chart.util.DataHelper
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.Locale

class FHSQuoteListPresenter(
    model: FHSQuoteListModel,
    view: FHSQuoteListView,
    val lifecircleOwner: LifecycleOwner,
) : BaseFragmentPresenter<FHSQuoteListModel, FHSQuoteListView>(model, view) {


    private val TAG = "FHSQuoteListPresenter"

    /**
     * Guards scheduleReRefresh so that at most one delayed list refresh is pending; it is cleared
     * when that callback runs or in resetScheduleRefresh.
     */
    private var isScheduleRefresh = false
    /**
     * Set by onUserVisible and onUserInvisible; the loadData callbacks check it, so a response
     * that arrives after the page is hidden neither registers EventBus nor opens subscriptions.
     */
    private var isPageVisible = false
    /**
     * Whether the quote subscriptions of stocks and of fhsIndexList are held, so that each list is
     * released once, and before it is replaced.
     */
    private var isStocksSubscribed = false
    private var isIndexesSubscribed = false
    /**
     * Built without an explicit Looper, so it posts to the looper of the thread that creates the
     * presenter.
     */
    private var handler = Handler()
    /**
     * Built by showCacheData. All three loadData responses are saved under this same key, so the
     * stored JSON is whichever response arrived last.
     */
    private var cacheKey = ""

    /**
     * Checks isRegistered first because EventBus throws when the same subscriber registers twice,
     * and this runs on every loadData response.
     */
    private fun registEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Paired with onDestroy so the shared cache does not keep calling this presenter after
     * destruction.
     */
    override fun onCreate() {
        GlobalCommonStockCache.getInstance().addOnUpdateCommonStockInfoListener(onUpdateCommonStockInfoListener)
    }

    override fun onDestroy() {
        GlobalCommonStockCache.getInstance().removeOnUpdateCommonStockInfoListener(onUpdateCommonStockInfoListener)
    }

    /**
     * Matches on market and symbol. A stock match returns at once, so the index list is searched
     * only when no stock matched.
     */
    private val onUpdateCommonStockInfoListener = object : GlobalCommonStockCache.OnUpdateCommonStockInfoListener {
        override fun onUpdate(market: String?, instrument: String?, info: MCommonStockInfo?) {
            if (view.isResume() && info != null) {
                stocks?.let { stocks ->
                    for (stock in stocks) {
                        if (stock.market == market && stock.symbol == instrument) {
                            ConvertDataHelper.setValuesForStock(stock, info)
                            refreshStockListItem(stock)
                            return
                        }
                    }
                }
                // Stocks are updated even without dyna, but index prices are taken only when dyna
                // is present.
                if (info.dyna == null) return
                //查找对应的指数对象，更新其中的值，并发出一个更新指数请求
                fhsIndexList?.let { indexList ->
                    for (data in indexList) {
                        // marketOfInstrument and instrument are filled in by subscribeIndexes, so
                        // only US and HK indexes can match here.
                        if (data.marketOfInstrument == market && data.instrument == instrument) {
                            data.price = info.lastPrice
                            data.preClose = info.preClosePrice
                            // Example: preClose 100 and lastPrice 102 give upDrop 2 and
                            // upDropPercent 2.0. An invalid preClose sets both to zero and avoids
                            // the division.
                            if (!MCommonStockInfo.IsValidPrice(info.preClosePrice)) {
                                data.upDrop = 0.0
                                data.upDropPercent = 0.0
                            } else {
                                data.upDrop = data.price - data.preClose
                                data.upDropPercent = data.upDrop / data.preClose * 100
                            }
                            refreshTopIndexes()
                            break
                        }
                    }
                }
            }
        }
    }


    private var mSubArrayTop: SubArrayNew? = null
    /**
     * Null means nothing has been loaded or restored yet; onUserVisible uses that to choose a full
     * load over resubscribing.
     */
    var stocks: MutableList<Stock>? = null
    var fhsIndexList: MutableList<FhsIndexData>? = null
    /**
     * Read by loadData and by every subscribe and unsubscribe call, so setMarketType must come
     * before them.
     */
    private lateinit var marketType: MarketType
    override fun onUserVisible() {
        super.onUserVisible()
        isPageVisible = true
        registEventBus()
        if (null == stocks) {
            loadData(false)
        } else {
            //发送订阅消息
            subScribeStocksAndIndexes()
        }

    }

    /**
     * Delivered only while registered, which is between onUserVisible or a loadData response and
     * onUserInvisible or refreshData.
     */
    @Subscribe
    fun onStockEvent(stockEvent: StockEvent) {
        Log.d(TAG, "onStockEvent")
        refreshStockListItem(stockEvent.stock)
    }

    internal fun refreshTopIndexes() {
        view.refreshTopIndexes()
    }

    internal fun refreshStockListItem(stock: Stock?) {
        if (null != stock) {
            view.refreshStockQuotation(stock)
        }
    }

    /**
     * Folds any number of calls within one second into a single view.refreshStockList, run 1000 ms
     * after the first call.
     */
    private fun scheduleReRefresh() {
        if (isScheduleRefresh) return
        isScheduleRefresh = true
        handler.postDelayed({
            view.refreshStockList()
            isScheduleRefresh = false
        }, 1000)
    }

    /**
     * Sends three independent requests with no order between them. Each onNext passes only its own
     * partial data to the view, and each error goes to showViewError.
     */
    fun loadData(isRefresh: Boolean) {
        if (!isRefresh) {
            view.showLoading()
        }

        model.getStockList(marketType.exchange)?.subscribe(object : Observer<QuotationListData> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(t: QuotationListData) {
                saveDataToSp(cacheKey, t)
                if (isPageVisible) registEventBus()
                view.showSimapleListData(t, isRefresh)
                // The old stocks must be unsubscribed before the list is replaced, because
                // unScribeFDZQStocks walks the current list; replacing it first would leave the
                // old symbols subscribed.
                unScribeFDZQStocks()
                stocks = ArrayList()
                stocks?.addAll(t.stockList ?: arrayListOf())
                if (isPageVisible) subscribeFDZQStocks()
            }

            override fun onError(e: Throwable) {
                showViewError()
            }

            override fun onComplete() {
            }
        })

        model.getIndexList(marketType.exchange)?.subscribe(object : Observer<QuotationListData> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(t: QuotationListData) {
                saveDataToSp(cacheKey, t)

                if (isPageVisible) registEventBus()
                view.showSimapleListData(t, isRefresh)
                // Releases the old indexes before replacing the list, for the same reason as the
                // stock list.
                unsubscribeIndex()
                fhsIndexList = ArrayList()
                fhsIndexList?.addAll(t.indexList ?: arrayListOf())
                if (isPageVisible) subscribeIndexes()
            }

            override fun onError(e: Throwable) {
                showViewError()
            }

            override fun onComplete() {
            }
        })
        // "us" for the US market, and "hk" for every other type, CN included.
        model.getMarketList(if (marketType == MarketType.US) "us" else "hk")
            ?.subscribe(object : Observer<QuotationListData> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: QuotationListData) {
                    saveDataToSp(cacheKey, t)
                    if (isPageVisible) registEventBus()
                    view.showSimapleListData(t, isRefresh)
                }

                override fun onError(e: Throwable) {
                    showViewError()
                }

                override fun onComplete() {
                }
            })
    }


    /**
     * Shows the error view only when the model holds nothing to display: a non-empty indexList, a
     * marketIndexItem or a non-empty stockListMap each count as content.
     */
    private fun showViewError() {
        var isEmpty = true
        if (model.quotationListData != null) {
            if (model.quotationListData.indexList != null && model.quotationListData.indexList.isNotEmpty()) {
                isEmpty = false
            } else if (model.quotationListData.marketIndexItem != null) {
                isEmpty = false
            } else if (model.quotationListData.stockListMap != null && model.quotationListData.stockListMap.isNotEmpty()) {
                isEmpty = false
            }
        }

        if (isEmpty)
            view.showError()
    }

    /**
     * Saves only when the view is a Fragment. Complex map key serialization writes maps with
     * non-string keys as arrays, and getDataFromSp parses with the same setting. Failures are
     * printed and ignored.
     */
    private fun saveDataToSp(key: String, t: QuotationListData) {
        if (view is Fragment)
            try {
                SpUtils.setParam(
                    (view as Fragment).activity, key,
                    GsonBuilder().enableComplexMapKeySerialization().create()
                        .toJson(t)
                )
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
    }

    /**
     * Returns null when the view is not a Fragment or nothing is stored. Observable.just parses
     * the JSON on the calling thread; the schedulers only move the emission.
     */
    private fun getDataFromSp(key: String): Observable<QuotationListData>? {
        if (view is Fragment) {
            val s = SpUtils.getParam((view as Fragment).activity, key, "").toString()
            if (!TextUtils.isEmpty(s))
                return Observable.just(
                    GsonBuilder().enableComplexMapKeySerialization().create()
                        .fromJson(
                            s,
                            QuotationListData::class.java
                        )
                ).subscribeOn(Schedulers.io()).observeOn(
                    AndroidSchedulers.mainThread()
                )
        }
        return null
    }

    /**
     * Uses the same "us"/"hk" mapping as the market list request in loadData.
     */
    fun loadMarketIndex() {
        model.requestMarketIndex(if (marketType == MarketType.US) "us" else "hk")
            .subscribe(object : Observer<FdResult<MarketIndexItem>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: FdResult<MarketIndexItem>) {
                    view.refreshMarketIndex(t.data!!)
                }

                override fun onError(e: Throwable) {
                    view.showError()
                }

                override fun onComplete() {
                }
            })
    }


    /**
     * Unsubscribing first stops repeated calls from subscribing a symbol twice. The flag is set
     * even when stocks is null.
     */
    private fun subscribeFDZQStocks() {
        unScribeFDZQStocks()
        stocks?.let {
            for (stock in it) {
                QuotationApi.getInstance()
                    .subscribeDyna(stock.market, stock.symbol)
            }
        }
        isStocksSubscribed = true
    }

    /**
     * Does the same work as subscribeIndexes followed by subscribeFDZQStocks.
     */
    private fun subScribeStocksAndIndexes() {
        subscribeIndexes()
        //发送订阅消息
        unScribeFDZQStocks()
        stocks?.let {
            for (stock in it) {
                QuotationApi.getInstance()
                    .subscribeDyna(stock.market, stock.symbol)
            }
        }
        isStocksSubscribed = true
    }

    /**
     * CN uses marketCode and other markets use code. HK codes get an "hk" prefix with their case
     * kept, and all others are lowercased; for example, HK "HSI" becomes "hkHSI" and US "DJI"
     * becomes "dji".
     */
    private fun getIndexListCodes(): List<String> {
        val mAllSubCodes: MutableList<String> = ArrayList()
        val size = fhsIndexList?.size ?: 0
        for (index in 0 until size) {
            val code = if (marketType == MarketType.CN) {
                fhsIndexList?.get(index)?.marketCode ?: ""
            } else {
                fhsIndexList?.get(index)?.code ?: ""
            }
            mAllSubCodes.add(
                if (marketType != MarketType.HK) code.lowercase(Locale.getDefault()) else "hk$code"
            )
        }
        return mAllSubCodes
    }

    /**
     * Releases everything onUserVisible set up: EventBus, both subscription lists and any pending
     * delayed refresh.
     */
    override fun onUserInvisible() {
        super.onUserInvisible()
        isPageVisible = false
        unregisterEventBus()
        unScribeStocksAndIndexes()
        resetScheduleRefresh()
        view.resetViewState()
    }

    /**
     * Passing null removes every callback and message on the handler, not just the scheduled
     * refresh.
     */
    private fun resetScheduleRefresh() {
        handler.removeCallbacksAndMessages(null)
        isScheduleRefresh = false
    }


    /**
     * Returns early unless a subscription is recorded, so a list is never unsubscribed twice.
     */
    private fun unScribeFDZQStocks() {
        if (!isStocksSubscribed) return
        stocks?.let { stocks ->
            for (stock in stocks) {
                QuotationApi.getInstance()
                    .unsubscribeDyna(stock.market, stock.symbol)
            }
        }
        isStocksSubscribed = false
    }

    private fun unScribeStocksAndIndexes() {
        unScribeFDZQStocks()
        unsubscribeIndex()
    }

    private fun unregisterEventBus() {
        EventBus.getDefault().unregister(this)

    }


    /**
     * Entry point for the market. It replays the cache right away, before any network load.
     */
    fun setMarketType(marketType: MarketType) {
        this.marketType = marketType
        showCacheData(true)
    }

    /**
     * Example key: "<exchange>::us" for the US market and "<exchange>::hk" otherwise. This opens
     * subscriptions whether or not the page is visible.
     */
    private fun showCacheData(isRefresh: Boolean) {
        cacheKey = "${marketType.exchange}::${if (marketType == MarketType.US) "us" else "hk"}"
        getDataFromSp(cacheKey)?.subscribe {
            if (it != null) {
                model.quotationListData = it
                view.showSimapleListData(it, isRefresh)
                // Releases the old lists before the cached ones replace them.
                unScribeStocksAndIndexes()
                stocks = ArrayList()
                stocks?.addAll(it.stockList ?: arrayListOf())
                fhsIndexList = ArrayList()
                fhsIndexList?.addAll(it.indexList ?: arrayListOf())
                subscribeIndexes()
                subscribeFDZQStocks()
            }
        }
    }

    /**
     * Clears EventBus, pending refreshes and subscriptions first. loadData(true) skips the loading
     * indicator, and each response registers and subscribes again if the page is visible.
     */
    fun refreshData() {
        unregisterEventBus()
        resetScheduleRefresh()
        unScribeStocksAndIndexes()
        loadData(true)
    }

    /**
     * US pairs the market from getUSIndexMarket with the code itself. HK takes both parts from
     * getHKIndexMarketInstrument and skips entries where that is null. CN entries are skipped. The
     * pair is stored on each item so the stock-cache listener can match pushed quotes.
     */
    private fun subscribeIndexes() {
        unsubscribeIndex()
        fhsIndexList?.let { indexes ->
            for (data in indexes) {
                var ss: Array<String>? = null
                ss = if (marketType == MarketType.US) {
                    arrayOf(ConvertDataHelper.getUSIndexMarket(data.code), data.code)
                } else if (marketType == MarketType.HK) {
                    ConvertDataHelper.getHKIndexMarketInstrument(data.code)
                } else {
                    continue
                }
                if (ss == null) continue
                data.marketOfInstrument = ss[0]
                data.instrument = ss[1]
                QuotationApi.getInstance().subscribeDyna(ss[0], ss[1])
            }
        }
        isIndexesSubscribed = true
    }

    /**
     * Works out each pair again from the code and the current marketType instead of reading the
     * stored fields.
     */
    private fun unsubscribeIndex() {
        if (!isIndexesSubscribed) return
        fhsIndexList?.let { indexes ->
            for (data in indexes) {
                var ss: Array<String>? = null
                ss = if (marketType == MarketType.US) {
                    arrayOf(ConvertDataHelper.getUSIndexMarket(data.code), data.code)
                } else if (marketType == MarketType.HK) {
                    ConvertDataHelper.getHKIndexMarketInstrument(data.code)
                } else {
                    continue
                }
                if (ss == null) continue
                QuotationApi.getInstance().unsubscribeDyna(ss[0], ss[1])
            }
        }
        isIndexesSubscribed = false
    }

    /**
     * HK results match when quoteId contains the index code, and US results need a
     * case-insensitive equal code. Only the first match is updated; its price and change are
     * recomputed from LsPri and PreClPri, and then the top strip is redrawn.
     */
    private val aQuoteListener = object : MessageListener {
        override fun onProcess(command: Int, result: AQuote?) {
            if (command == Command.SUBSCRIBE_QUOTE_BACK_HK.getId()) {
                if (marketType == MarketType.HK) {
                    fhsIndexList?.let { indexes ->
                        for (data in indexes) {
                            if (result?.quoteId?.contains(data.code)!!) {
                                data.price = result.LsPri
                                data.upDrop = result.LsPri - result.PreClPri
                                data.upDropPercent =
                                    DataHelper.calculatePercent(data.upDrop, result.PreClPri)
                                        ?.toDouble()!!
                                refreshTopIndexes()
                                return
                            }
                        }
                    }
                }
            } else if (command == Command.SUBSCRIBE_QUOTE_BACK_US.getId()) {
                if (marketType == MarketType.US) {
                    fhsIndexList?.let { indexes ->
                        for (data in indexes) {
                            if (data.code.equals(result?.quoteId, ignoreCase = true)) {
                                data.price = result?.LsPri!!
                                data.upDrop = result!!.LsPri - result.PreClPri
                                data.upDropPercent =
                                    DataHelper.calculatePercent(data.upDrop, result.PreClPri)
                                        ?.toDouble()!!
                                refreshTopIndexes()
                                return
                            }
                        }
                    }
                }
            }
        }

        // Failures are ignored, and the held index values stay as they were.
        override fun onFailure(throwable: Throwable?) {
        }

    }
}
