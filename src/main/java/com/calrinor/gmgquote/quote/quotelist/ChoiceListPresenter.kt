/*
 * Presenter for a stock list screen that loads the list for one market type, hands it to the view
 * and keeps it live while the page is visible. Data arrives once from the model through an Rx
 * subscriber and then as StockEvent updates on EventBus, which are copied into the held stocks in
 * place. Updates do not redraw at once: each one schedules sortRefreshTask on the main handler
 * with a growing delay, so a burst of updates becomes one refresh. Socket subscription work is
 * posted to the GgtQuoteManager subscribe thread. Going invisible tears down the bus, socket,
 * pending sort and request in turn. setMarketType must be called before any load.
 */
package com.calrinor.gmgquote.quote.quotelist

import android.os.Handler
import android.util.Log
import com.sina.lcs.lcs_quote_service.fd.Stock
import com.sina.lcs.quotation.model.MarketType
import com.sina.lcs.lcs_quote_service.model.FdResult
import com.lorneza.data.result.JXResult
import com.lorneza.socketprovider.RequestFactory
import com.lorneza.socketprovider.SubscriptionGroup
import com.calrinor.gmgquote.GgtQuoteManager
import com.calrinor.gmgquote.LazyVisibleFragment
import com.calrinor.gmgquote.quote.sort.QuoteComparators
import com.sina.ggt.quote.quote.choicelist.ChoiceListModel
import com.sina.ggt.quote.quote.choicelist.ChoiceListView
import com.sina.lcs.quotationui.events.StockEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import rx.Subscription
import rx.Subscriber

class ChoiceListPresenter(model: ChoiceListModel, view: ChoiceListView) : LazyVisibleFragment<ChoiceListModel, ChoiceListView>(model, view) {
    private lateinit var marketType: MarketType
    private var socketSubscriber: SubscriptionGroup? = null
    /**
     * Reused sorted mirror of stocks, so sorting never reorders the held list itself.
     */
    private var stockCopy: MutableList<Stock>? = ArrayList()
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the presenter.
     */
    private val handler = Handler()
    private var sortType = QuoteSortType.Normal
    private var sortComparator = QuoteComparators.PercentChangeComparator(sortType)

    /**
     * Delay step in milliseconds; currentDelay grows from it up to four steps.
     */
    private val baseDelay = 250
    private var currentDelay = baseDelay.toLong()
    private var subscription: Subscription? = null

    private var stocks: List<Stock>? = null

    /**
     * Clears refreshPending first so the next update can schedule again. In Normal mode the held
     * list is shown as it is, and nothing happens if no list has loaded; otherwise the copy is
     * resynced and sorted with the current comparator.
     */
    private val sortRefreshTask = Runnable {
        Log.d("ChoiceListPresenter","sortRefreshTask-------")
        refreshPending = false
        val temp = if (sortType == QuoteSortType.Normal) {
            stocks ?: return@Runnable
        } else {
            val sorted = syncStockCopy(stocks)
            sorted.sortWith(sortComparator)
            sorted
        }
        view.refreshStocks(temp)
    }

    override fun onUserVisible() {
        super.onUserVisible()
        // On the first visible time, or after a failed load, there is nothing to show, so it
        // fetches with the loading state.
        if (stocks == null) {
            loadChoiceList(false)
        } else {
            Log.d("ChoiceListPresenter","subscribeFDZQStocks")
            // Drops any open socket subscription, then posts a check that creates a batch
            // subscription for the held stocks only if none exists or the last one is closed.
            reconnectSocket()
            GgtQuoteManager.getInstance().subscribeThread.post { if (stocks != null && (socketSubscriber == null || socketSubscriber!!.isClosed)) { socketSubscriber = RequestFactory.createBatchSubscription(stocks) } }
        }
        registerEventBus()
    }

    private fun cancelSubscription(subscription: Subscription?) {
        if (subscription != null && !subscription.isUnsubscribed) {
            subscription.unsubscribe()
        }
    }

    /**
     * Only posts an unsubscribe of an open socket subscription to the subscribe thread; callers
     * create the new one separately.
     */
    private fun reconnectSocket() {
        if (socketSubscriber != null && !socketSubscriber!!.isClosed) {
            GgtQuoteManager.getInstance().subscribeThread.post { if (socketSubscriber != null) { socketSubscriber!!.unsubscribe() }
            }
        }
    }

    /**
     * 解除订阅socket事件的注册
     */
    private fun unregisterEventBus() {
        EventBus.getDefault().unregister(this)
    }

    private fun registerEventBus() {
        // The guard prevents a second registration on repeated visibility changes, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

    }

    @Subscribe
    fun onStockEvent(stockEvent: StockEvent) {
        Log.d("ChoiceListPresenter","onStockEvent")
        if (stocks == null) {
            return
        }

        // A linear scan by marketCode updates only the first match, copying the data into the
        // existing object so the list keeps the same instances.
        for (stock in stocks!!) {
            if (stock.marketCode == stockEvent.stock.marketCode) {
                stock.copy(stockEvent.stock)
                break
            }
        }
        scheduleSortRefresh()
    }

    private var refreshPending = false

    /**
     * While a refresh is pending, later events only change data, and the one queued task shows
     * them all.
     */
    private fun scheduleSortRefresh() {
        if (refreshPending) {
            return
        }
        refreshPending = true
        handler.postDelayed(sortRefreshTask, nextDelay())
    }

    /**
     * Returns the reused copy list filled from unsorted. On a size change, for example 10 held
     * copies against 12 stocks, the list is rebuilt with fresh Stock objects; with equal sizes
     * each copy is overwritten by index. A null input returns a new empty list and leaves the
     * cache untouched.
     */
    private fun syncStockCopy(unsorted: List<Stock>?): MutableList<Stock> {
        if (unsorted != null) {
            if (stockCopy == null || stockCopy!!.size != unsorted.size) {
                stockCopy = ArrayList()
                for (i in unsorted.indices) {
                    val stockCopy = Stock()
                    stockCopy.copy(unsorted[i])
                    this.stockCopy!!.add(stockCopy)
                }
            } else {
                for (i in unsorted.indices) {
                    stockCopy!![i].copy(unsorted[i])
                }
            }
            return stockCopy!!
        } else {
            return ArrayList()
        }
    }

    /**
     * Adds one step before returning while the delay is below four steps: starting from 250 it
     * returns 500, 750, 1000, then 1000 from then on. Only a successful refresh resets it to 250.
     */
    private fun nextDelay(): Long {
        if (currentDelay < baseDelay * 4) {
            currentDelay += baseDelay.toLong()
        }
        return currentDelay
    }

    /**
     * The next type comes from the argument, not the stored sortType: Normal goes to HighDown,
     * then DownHigh, then back to Normal. Ignored until a list has loaded.
     */
    fun toggleSortType(currentSortType: QuoteSortType) {
        if (stocks == null) {
            return
        }
        when (currentSortType) {
            QuoteSortType.Normal -> sortType = QuoteSortType.HighDown
            QuoteSortType.HighDown -> sortType = QuoteSortType.DownHigh
            QuoteSortType.DownHigh -> sortType = QuoteSortType.Normal
        }
        view.updateViewPageFragmentTitleBarState(sortType)
        applySort(sortType)
    }

    /**
     * Drops any delayed refresh before swapping the comparator, then posts an immediate refresh so
     * the new order shows without waiting for a quote update.
     */
    private fun applySort(type: QuoteSortType) {
        cancelPendingSort()
        sortComparator = QuoteComparators.PercentChangeComparator(type)
        handler.post(sortRefreshTask)
    }

    /**
     * Event delivery stops first, so no update can schedule a refresh after the pending ones are
     * cleared.
     */
    override fun onUserInvisible() {
        super.onUserInvisible()
        unregisterEventBus()
        reconnectSocket()
        cancelPendingSort()
        cancelSubscription(subscription)
        view.resetViewState()
    }

    private fun cancelPendingSort() {
        refreshPending = false
        // A null token removes every callback and message on this handler, not only
        // sortRefreshTask.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Tears down as when going invisible, then reloads without the loading state; the bus is
     * registered again only when the reload returns data.
     */
    fun refresh() {
        unregisterEventBus()
        reconnectSocket()
        cancelPendingSort()
        cancelSubscription(subscription)
        loadChoiceList(true)
    }

    fun loadChoiceList(isRefresh: Boolean) {
        if (!isRefresh) {
            view.showLoading()
        }
        // Only one list request stays active; a newer load discards the results of the previous
        // one.
        cancelSubscription(subscription)
        subscription = model.getChoiceList(marketType)
                .subscribe(object : Subscriber<FdResult<JXResult<Stock>>>() {
                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable?) {
                        Log.d("ChoiceListPresenter","onError"+e?.message)
                        view.showError()
                    }

                    override fun onNext(result: FdResult<JXResult<Stock>>?) {
                        // A null or failed response shows the error state and a missing or empty
                        // list shows the empty state; in both cases the previous stocks are kept.
                        if (result == null || !result.isSuccess) {
                            view.showError()
                        } else if (result.data.list == null || result.data.list.isEmpty()) {
                            view.showEmpty()
                        } else {
                            stocks = result.data.list
                            // On a first load, onUserVisible does the registration, so only the
                            // refresh path registers here and restarts the delay at its base.
                            if (isRefresh) {
                                registerEventBus()
                                view.finishRefreshing()
                                currentDelay = baseDelay.toLong()
                            }
                            // Shows the new list right away in the current order, before the
                            // socket feed starts.
                            applySort(sortType)
                            Log.d("ChoiceListPresenter","subscribeFDZQStocks")
                            reconnectSocket()
                            GgtQuoteManager.getInstance().subscribeThread.post { if (stocks != null && (socketSubscriber == null || socketSubscriber!!.isClosed)) { socketSubscriber = RequestFactory.createBatchSubscription(stocks) } }
                        }
                    }
                })
    }

    fun setMarketType(marketType: MarketType) {
        this.marketType = marketType
    }

}
