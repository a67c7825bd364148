/*
 * Runs the stock list page for one industry and follows the page's visibility. When the page
 * becomes visible it loads up to 50 stocks through the model, or, if a list is already held, only
 * re-registers for events and renews the live quote subscription. Live StockEvents update the held
 * stocks in place, and screen updates are batched through a delayed handler task. Hiding the page,
 * changing the sort or refreshing first clears the event bus registration, pending handler tasks
 * and the quote subscription, and the last two then reload.
 */
package com.sina.ggt.quote.quote.quotelist.feihushen.detail

import android.os.Handler
import android.util.Log
import com.lorneza.data.Industry
import com.lorneza.data.Stock
import com.lorneza.socketprovider.RequestFactory
import com.lorneza.socketprovider.SubscriptionGroup
import com.calrinor.gmgquote.GgtQuoteManager
import com.calrinor.gmgquote.LazyVisibleFragment
import com.calrinor.gmgquote.quote.quotelist.QuoteSortType
import com.sina.lcs.quotationui.events.StockEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class FhsQuoteListDetailPresenter(model: FhsQuoteListDetailModel, view: FhsQuoteListDetailView) :
    LazyVisibleFragment<FhsQuoteListDetailModel, FhsQuoteListDetailView>(model, view) {

    /**
     * Null means nothing has loaded yet, so onUserVisible starts a full load. The list is also
     * what onStockEvent updates in place.
     */
    var stocks: List<Stock>? = null
    lateinit var industry: Industry
    private var quoteSortType: QuoteSortType = QuoteSortType.HighDown
    var stockCombineSubscription: SubscriptionGroup? = null
    private var subscribe: Subscription? = null
    private var handler = Handler()
    /**
     * Stays true while a dynamicUpdate task is pending, so many events inside one delay lead to a
     * single screen update.
     */
    private var isScheduleRefresh: Boolean = false

    private var refreshTimeDelt = 250
    private var scheduleRefreshTime: Int = 0
    private val TAG = "DetailPresenter"
    private val scheduleRefreshTask = Runnable {
        Log.d(TAG, "scheduleRefreshTask-----")
    }

    override fun onUserInvisible() {
        super.onUserInvisible()
        unRigesterEventBus()
        removeHandlerMessages()
        unsubscribe(subscribe)
        unScribeFDZQStocks()
        view.resetViewState()
    }

    private fun removeHandlerMessages() {
        handler.removeCallbacksAndMessages(null)
        isScheduleRefresh = false
    }

    private fun registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun unRigesterEventBus() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * Matches on symbol alone and stops at the first match. The matching stock is updated in
     * place, so the view sees the new values on its next dynamicUpdate.
     */
    @Subscribe
    fun onStockEvent(stockEvent: StockEvent) {
        Log.d(TAG, "onStockEvent")
        stocks?.let {
            for (stock in it) {
                if (stock.symbol == stockEvent.stock.symbol) {
                    stock.copy(stockEvent.stock)
                    schduleRefresh()
                    break
                }
            }
        }
    }

    /**
     * The first event starts a 1200 ms timer, and later events before it fires add nothing.
     * removeHandlerMessages clears the flag as well, because without that a removed task would
     * leave it true and block all later updates.
     */
    private fun schduleRefresh() {
        if (!isScheduleRefresh) {
            isScheduleRefresh = true
            handler.postDelayed({
                Log.d(TAG, "scheduleRefreshTask-----")
                isScheduleRefresh = false
                view.dynamicUpdate()
            }, 1200)
        }
    }

    private fun getScheduleRefreshTime(): Int {
        if (getScheduleRefreshTime() < 4 * refreshTimeDelt) {
            scheduleRefreshTime += refreshTimeDelt
        }
        return scheduleRefreshTime
    }

    /***************FDZQ 行情订阅*****************/
    private fun subscribeFDZQStocks() {
        // Drops the old subscription first. Creating the new one is posted to the same
        // subscribeThread.
        unScribeFDZQStocks()
        GgtQuoteManager.getInstance().subscribeThread.post {
            if (stockCombineSubscription == null || stockCombineSubscription!!.isClosed) {
                //把列表中的股票加入订阅
                stocks?.let {
                    val stocks = RequestFactory.createBatchSubscription(it)
                    stockCombineSubscription = stocks
                }
            }
        }
    }

    private fun unScribeFDZQStocks() {
        if (stockCombineSubscription != null && !stockCombineSubscription!!.isClosed) {
            GgtQuoteManager.getInstance().subscribeThread.post {
                stockCombineSubscription?.unsubscribe()
            }
        }
    }

    /***************订阅结束****************/


    private fun loadData(isRefresh: Boolean) {
        if (!isRefresh) {
            view.showProgress()
        }
        // Cancels any load still running so that an older response cannot replace the newer list.
        unsubscribe(subscribe)
        subscribe = model.loadData(industry, 0, 50)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<List<Stock>>() {
                override fun onCompleted() {

                }

                override fun onError(e: Throwable) {
                    view.showError()
                }

                override fun onNext(t: List<Stock>?) {
                    // An empty result shows the empty state and keeps the previous stocks and
                    // subscriptions unchanged.
                    if (t != null && t.isEmpty()) {
                        view.showEmpty()
                    } else {
                        stocks = t
                        view.refreshStockList(t)
                        registerEventBus()
                        subscribeFDZQStocks()
                        // Only a pull refresh needs finishing, because it does not show the
                        // progress view.
                        if (isRefresh) {
                            view.finishRefreshing()
                        }
                    }
                }
            })
    }

    private fun unsubscribe(k: Subscription?) {
        if (k != null && !k.isUnsubscribed)
            k.unsubscribe()
    }

    override fun onUserVisible() {
        super.onUserVisible()
        if (stocks == null) {
            loadData(false)
        } else {
            registerEventBus()
            subscribeFDZQStocks()
        }
    }

    /**
     * Nothing happens until a list has loaded. HighDown and DownHigh swap with each other, while
     * any other sort type stays as it is but still updates the title bar and reloads.
     */
    fun checkRaiseAndDownPriceLabel(quoteSortType: QuoteSortType) {
        if (stocks != null) {
            when (quoteSortType) {
                QuoteSortType.HighDown -> this.quoteSortType = QuoteSortType.DownHigh
                QuoteSortType.DownHigh -> this.quoteSortType = QuoteSortType.HighDown
                else -> {
                }
            }
            view.updateViewPageFragmentTitleBarState(this.quoteSortType)
            updateStockDatas()
        }
    }

    private fun updateStockDatas() {
        unRigesterEventBus()
        removeHandlerMessages()
        unScribeFDZQStocks()

        // The order is stored on industry as "1" for HighDown and "0" otherwise. model.loadData
        // then receives that same industry object.
        industry.upDown = if (quoteSortType == QuoteSortType.HighDown) 1.toString() else 0.toString()
        loadData(false)
    }

    fun refreshData() {
        unRigesterEventBus()
        removeHandlerMessages()
        unScribeFDZQStocks()

        loadData(true)
    }



}
