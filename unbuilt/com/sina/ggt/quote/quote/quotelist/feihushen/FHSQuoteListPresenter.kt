/*
 * Shows a quote list of stocks and a row of top indexes for one market type. loadData fetches both
 * lists through the model, copies them into stocks and fhsIndexList, then opens a batch socket
 * subscription for the stocks and a realtime subscription for the index codes. EventBus events
 * update matching entries in place: index changes post a top-index redraw, and stock changes are
 * batched into at most one list redraw per second. Becoming visible either loads or resubscribes,
 * while becoming invisible or refreshing tears down events, the request, the subscriptions and
 * pending handler work. setMarketType must run before any load or event, because marketType is
 * lateinit.
 */
package com.sina.ggt.quote.quote.quotelist.feihushen

import android.os.Handler
import android.util.Log
import com.nortevio.ngt.quotation.socket.Subscription
import com.nortevio.ngt.quotation.socket.Subscriptions
import com.nortevio.ngt.quotation.utils.QuotationUtils
import com.lorneza.data.Stock
import com.lorneza.data.enums.MarketType
import com.lorneza.socketprovider.RequestFactory
import com.lorneza.socketprovider.SubscriptionGroup
import com.calrinor.gmgquote.GgtQuoteManager
import com.calrinor.gmgquote.LazyVisibleFragment
import com.calrinor.gmgquote.net.ResponseResult
import com.calrinor.gmgquote.quote.item.MarketIndexItem
import com.calrinor.gmgquote.quote.quotelist.feihushen.data.FhsIndexData
import com.sina.ggt.quote.quote.quotelist.feihushen.data.FHSQuoteListData
import com.sina.lcs.quotationui.events.HkIndexEvent
import com.sina.lcs.quotationui.events.QuotationEvent
import com.sina.lcs.quotationui.events.StockEvent
import com.sina.lcs.quotationui.events.UsIndexEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import rx.Subscriber
import com.nortevio.ngt.quotation.socket.Subscription as RxSubscription

class FHSQuoteListPresenter(model: FHSQuoteListModel, view: FHSQuoteListView) : LazyVisibleFragment<FHSQuoteListModel, FHSQuoteListView>(model, view) {
    private lateinit var marketType: MarketType
    private var subscribe: RxSubscription? = null
    private var subscribeMarketIndex: RxSubscription? = null
    var stocks: MutableList<Stock>? = null
    private var stockCombineSubscription: SubscriptionGroup? = null
    var fhsIndexList:  MutableList<FhsIndexData>? = null
    var fhsIndexSubscribe: Subscription?=null
    /**
     * True while a delayed list redraw is pending, so scheduleReRefresh can fold a burst of stock
     * events into one redraw.
     */
    @Volatile
    private var isScheduleRefresh:Boolean = false
    private val TAG = "FHSQuoteListPresenter"
    /**
     * Bound to the looper of the thread that builds the presenter; view redraws triggered by
     * socket events are posted here.
     */
    private var handler: Handler = Handler()

    override fun onUserVisible() {
        super.onUserVisible()
        registEventBus()
        // With no cached data this is a first showing, so it does a full load with the loading
        // view; otherwise it keeps the cached lists and only reopens the subscriptions.
        if(stocks==null){
            loadData(false)
        }else{
            unScribeFDZQStocks()
            // Creation is posted to subscribeThread, where unScribeFDZQStocks also sends its
            // unsubscribe, and happens only when no open group is held.
            GgtQuoteManager.getInstance().subscribeThread.post {
                if (stockCombineSubscription == null || stockCombineSubscription!!.isClosed) {
                    stocks?.let {
                        stockCombineSubscription = RequestFactory.createBatchSubscription(it)
                    }
                }
            }
            subscribeIndexes()
        }
    }

    /**
     * 注册事件订阅
     */
    private fun registEventBus() {
        // Both onUserVisible and each successful load call this, and greenrobot EventBus rejects a
        // second register of the same object, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    @Subscribe
    fun onStockEvent(stockEvent: StockEvent) {
        Log.d(TAG, "onStockEvent")
        refreshStockListItem(stockEvent.stock)
    }

    @Subscribe
    fun onUsIndexEvent(usindexEvent: UsIndexEvent) {
        Log.d(TAG, "onUsIndexEvent ${usindexEvent.usIndex.code}")
        if (marketType == MarketType.US) {
            fhsIndexList?.let {
                for (data in it) {
                    // Codes are compared ignoring case, and only the first match is updated before
                    // the loop stops.
                    if (data.code.equals(usindexEvent.usIndex.code, true)) {
                        data.price = usindexEvent.usIndex.price
                        data.upDrop = usindexEvent.usIndex.upDrop
                        data.upDropPercent = usindexEvent.usIndex.upDropPercent
                        refreshTopIndexes()
                        break
                    }
                }
            }
        }
    }

    private fun refreshTopIndexes() {
        // EventBus delivers on the posting thread by default, so the view call is moved onto the
        // handler's thread.
        handler.post {
            view.refreshTopIndexes()
        }
    }

    @Subscribe
    fun onHkIndexEvent(hkindexEvent: HkIndexEvent) {
        Log.d(TAG, "onHkIndexEvent ${hkindexEvent.hkIndex.code}")
        if (marketType == MarketType.HK) {
            fhsIndexList?.let {
                for (data in it) {
                    if (data.code.equals(hkindexEvent.hkIndex.code, true)) {
                        data.price = hkindexEvent.hkIndex.price
                        data.upDrop = hkindexEvent.hkIndex.upDrop
                        data.upDropPercent = hkindexEvent.hkIndex.upDropPercent
                        refreshTopIndexes()
                        break
                    }
                }
            }
        }
    }

    @Subscribe
    fun onHSGTIndexEvent(quotationEvent: QuotationEvent) {
        Log.d(TAG, "onHSGTIndexEvent ${quotationEvent.quotation.code}")
        if (marketType == MarketType.CN) {
            fhsIndexList?.let {
                for (data in it) {
                    // Chinese indexes are matched by marketCode, not code, and their change values
                    // are derived from the quotation by QuotationUtils.
                    if (data.marketCode.equals(quotationEvent.quotation.marketCode, true)) {
                        data.price = quotationEvent.quotation.now
                        data.upDrop = QuotationUtils.getUpDown(quotationEvent.quotation)
                        data.upDropPercent = QuotationUtils.getUpDownPercent(quotationEvent.quotation)
                        refreshTopIndexes()
                        break
                    }
                }
            }
        }
    }



    /**
     * Copies dynaQuotation and statistics from the incoming stock into the first cached stock with
     * the same symbol. A null stock, null symbol or unknown symbol updates nothing but still
     * schedules a redraw.
     */
    private fun refreshStockListItem(stock: Stock?) {
        stocks?.let {
            for (mstock in it) {
                val originSymbol = mstock.symbol
                val symbol = stock?.symbol
                if (symbol != null && originSymbol == symbol) {
                    mstock.dynaQuotation = stock.dynaQuotation
                    mstock.statistics = stock.statistics
                    break
                }
            }
            scheduleReRefresh()
        }
    }

    /**
     * 降低东方智启刷新频率到1s
     */
    private fun scheduleReRefresh() {
        // For example, events at 0, 200 and 900 ms give one redraw at about 1000 ms, and an event
        // at 1100 ms opens a new one-second window.
        if (!isScheduleRefresh) {
            isScheduleRefresh = true
            handler.postDelayed({
                isScheduleRefresh = false
                view.refreshStockList()
            }, 1000)
        }
    }

    fun loadData(isRefresh: Boolean) {
        // refreshData passes true, so a pull-style refresh keeps the current content instead of
        // showing the loading view.
        if (!isRefresh) {
            view.showLoading()
        }
        // Cancels any earlier request so its late result cannot overwrite the lists built here.
        unsubscribe(subscribe)
        // The last argument is "us" only for US; HK, CN and every other market send "hk".
        subscribe = model.requestIndexInstrumentList("", marketType.exchange, if (marketType== MarketType.US) "us" else "hk")?.subscribe(object : Subscriber<FHSQuoteListData?>() {
            override fun onNext(t: FHSQuoteListData?) {
                registEventBus()
                view.showSimapleListData(t,isRefresh)
                // Both lists are rebuilt as fresh copies, and a missing list in the response
                // becomes empty. After any successful response stocks is non-null, so the next
                // onUserVisible resubscribes instead of reloading.
                stocks= mutableListOf()
                stocks?.let {
                    it.addAll(t?.stockList?: mutableListOf())
                }
                fhsIndexList= mutableListOf()
                fhsIndexList?.let {
                    it.addAll(t?.indexList?: mutableListOf())
                }
                subscribeFDZQStocks()
                subscribeIndexes()
            }

            override fun onCompleted() {

            }

            // On failure stocks keeps its previous value, so a first load that fails is retried on
            // the next onUserVisible.
            override fun onError(e: Throwable?) {
                view.showError()
            }

        })
    }

    fun loadMarketIndex(){
        unsubscribe(subscribeMarketIndex)
        // Uses the same "us" or "hk" market key as loadData and hands the response's data item to
        // the view.
        subscribeMarketIndex = model.requestMarketIndex(if (marketType== MarketType.US) "us" else "hk")?.subscribe(object : Subscriber<ResponseResult< MarketIndexItem>?>(){
            override fun onNext(t: ResponseResult< MarketIndexItem>?) {

                view.refreshMarketIndex(t?.data!!)


            }

            override fun onCompleted() {

            }

            override fun onError(e: Throwable?) {
                view.showError()
            }

        })
    }

    private fun unsubscribe(subscription: RxSubscription?) {
        // Skips null and already-cancelled subscriptions, so calling it twice is harmless.
        if (subscription != null && !subscription.isUnsubscribed) {
            subscription.unsubscribe()
        }
    }

    /**
     * 行情接口订阅
     */
    private fun subscribeFDZQStocks() {
        unScribeFDZQStocks()
        GgtQuoteManager.getInstance().subscribeThread.post {
            if (stockCombineSubscription == null || stockCombineSubscription!!.isClosed) {
                stocks?.let {
                    stockCombineSubscription = RequestFactory.createBatchSubscription(it)
                }
            }
        }
    }

    private fun subScribeStocksAndIndexes(){
        subscribeFDZQStocks()
        subscribeIndexes()
    }

    private fun subscribeIndexes() {
        // Drops the previous index subscription first, so at most one is held at a time.
        unsubscribeIndexes()
        // HK and US use their own realtime channels, and CN and any other market fall through to
        // the stock channel.
        if(marketType== MarketType.HK){
            fhsIndexSubscribe= Subscriptions.subscribeHkRealtime(*getIndexListCodes())
        }else if(marketType==MarketType.US){
            fhsIndexSubscribe= Subscriptions.subscribeUsers(*getIndexListCodes())
        }else{
            fhsIndexSubscribe= Subscriptions.subscribeStocks(*getIndexListCodes())
        }
    }

    /**
     * CN uses marketCode and the others use code, with null entries or codes becoming "". Codes
     * are lowercased except for HK, so a US code "ABC" becomes "abc". A null list gives an empty
     * array.
     */
    private fun getIndexListCodes(): Array<String> {
        return fhsIndexList?.let {
            Array(it.size) {i -> (if(marketType== MarketType.CN) it[i]?.marketCode?:"" else it[i]?.code?:"")
                .run {
                    if(marketType== MarketType.HK) this else toLowerCase()
                }
            }
        }?: arrayOf<String>()
    }

    /**
     * Tears down in the reverse order of setup, and resetViewState lets the view clear its own
     * state.
     */
    override fun onUserInvisible() {
        super.onUserInvisible()
        unregisterEventBus()
        unsubscribe(subscribe)
        unScribeStocksAndIndexes()
        resetScheduleRefresh()
        view.resetViewState()
    }

    private fun resetScheduleRefresh() {
        // A null token removes every pending post, including the delayed list redraw and queued
        // top-index redraws. The flag is cleared so the next event can schedule again.
        handler.removeCallbacksAndMessages(null)
        isScheduleRefresh=false
    }

    private fun unScribeFDZQStocks() {
        // Only an open group is closed, and the close is posted to subscribeThread, where groups
        // are also created.
        if (stockCombineSubscription != null && !stockCombineSubscription!!.isClosed) {
            GgtQuoteManager.getInstance().subscribeThread.post { stockCombineSubscription?.unsubscribe() }
        }
    }

    private fun unScribeStocksAndIndexes(){
        unScribeFDZQStocks()
        unsubscribeIndexes()
    }

    private fun unsubscribeIndexes() {
        fhsIndexSubscribe?.unsubscribe()
        fhsIndexSubscribe=null
    }

    private fun unregisterEventBus() {
        EventBus.getDefault().unregister(this)
    }

    fun setMarketType(marketType: MarketType) {
        this.marketType=marketType
    }

    /**
     * Tears everything down and reloads without the loading view; loadData's onNext registers the
     * events again and resubscribes.
     */
    fun refreshData() {
        unregisterEventBus()
        unsubscribe(subscribe)
        resetScheduleRefresh()
        unScribeStocksAndIndexes()
        loadData(true)
    }
}
