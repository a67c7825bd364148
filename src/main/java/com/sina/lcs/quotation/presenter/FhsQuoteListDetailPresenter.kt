/*
 * Loads the stock list for one industry and keeps its quotes live while the fragment is visible.
 * Quotes arrive from QuotationApi.subscribeDyna snapshots, StockEvent posts on the default
 * EventBus and GlobalCommonStockCache updates; each is copied into the matching Stock in place,
 * and schduleRefresh batches the redraw. onUserVisible loads or resubscribes, and onUserInvisible
 * tears down the bus, posted redraws, the request and the quote subscriptions. updateStockDatas
 * and refreshData tear down the old list before reloading, and restoreSubscriptions puts it back
 * if the reload yields nothing.
 */
package com.sina.lcs.quotation.presenter

import android.os.Handler
import android.util.Log

import com.sina.lcs.QuotationApi
import com.sina.lcs.aquote.home.model.MCommonStockInfo
import com.sina.lcs.lcs_quote_service.event.StockEvent
import com.sina.lcs.lcs_quote_service.fd.Industry
import com.sina.lcs.lcs_quote_service.fd.Stock
import com.sina.lcs.quotation.GlobalCommonStockCache
import com.sina.lcs.quotation.model.FhsQuoteListDetailModel
import com.sina.lcs.quotation.mvp.BaseFragmentPresenter
import com.sina.lcs.quotation.util.QuoteSortType
import com.sina.lcs.quotation.view.FhsQuoteListDetailView
import com.sina.lcs.stock_chart.db.ConvertDataHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class FhsQuoteListDetailPresenter(model: FhsQuoteListDetailModel, view: FhsQuoteListDetailView) : BaseFragmentPresenter<FhsQuoteListDetailModel, FhsQuoteListDetailView>(model, view) {

    private var scheduleRefreshTime: Int = 0
    /**
     * True while a delayed redraw is posted; it stops further updates from posting another until
     * that one runs or removeHandlerMessages clears it.
     */
    private var isScheduleRefresh: Boolean = false
    /**
     * Must be set before the first load, because loadData and updateStockDatas read it; an unset
     * value throws UninitializedPropertyAccessException.
     */
    lateinit var industry: Industry
    private var subscribe: Disposable? = null
    private var quoteSortType: QuoteSortType = QuoteSortType.HighDown
    /**
     * Null until a load succeeds; the view receives this same list, and later quote updates change
     * its elements in place before dynamicUpdate runs.
     */
    private var stocks: List<Stock>? = null
    private var handler: Handler = Handler()
    private var refreshTimeDelt = 250

    override fun onCreate() {
        GlobalCommonStockCache.getInstance().addOnUpdateCommonStockInfoListener(onUpdateCommonStockInfoListener)
    }

    /**
     * Registered from onCreate to onDestroy, whatever the visibility. Only the first stock with
     * equal market and symbol is updated, `and` evaluates both comparisons, and a null list
     * ignores the update.
     */
    private val onUpdateCommonStockInfoListener = object : GlobalCommonStockCache.OnUpdateCommonStockInfoListener {

        override fun onUpdate(market: String?, instrument: String?, info: MCommonStockInfo?) {
            val s = stocks ?: return
            s.forEach {
                if ((it.market == market) and (it.symbol == instrument)) {
                    it.copy(ConvertDataHelper.setValuesForStock(it, info))
                    schduleRefresh()
                    return
                }
            }
        }
    }

    override fun onDestroy() {
        GlobalCommonStockCache.getInstance().removeOnUpdateCommonStockInfoListener(onUpdateCommonStockInfoListener)
    }

    private fun getScheduleRefreshTime(): Int {
        if (scheduleRefreshTime < refreshTimeDelt * 4) {
            scheduleRefreshTime += refreshTimeDelt
        }
        return scheduleRefreshTime
    }

    override fun onUserVisible() {
        super.onUserVisible()
        if (stocks == null) {
            loadData(false)
        } else {
            // Resubscribes the existing list without reloading; unsubscribing first keeps each
            // symbol subscribed once, and any snapshot subscribeDyna returns is merged into the
            // stock at once.
            registerEventBus()
            unScribeFDZQStocks()
            stocks?.forEach {
                QuotationApi.getInstance().subscribeDyna(it.market, it.symbol)?.apply {
                    it.copy(ConvertDataHelper.setValuesForStock(it, this))
                }
            }
        }
    }

    override fun onUserInvisible() {
        super.onUserInvisible()
        // Stops the event bus, any posted redraw, an in-flight load and the quote subscriptions;
        // the cache listener stays registered.
        unRigesterEventBus()
        removeHandlerMessages()
        unsubscribe(subscribe)
        unScribeFDZQStocks()
        view.resetViewState()
    }

    private fun removeHandlerMessages() {
        // Clearing the flag is needed because a cancelled redraw never runs its own reset, so
        // schduleRefresh would otherwise never post again.
        handler.removeCallbacksAndMessages(null)
        isScheduleRefresh = false
    }

    private fun registerEventBus() {
        // EventBus throws when the same subscriber registers twice, and both onUserVisible and
        // loadData reach this.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun unRigesterEventBus() {
        EventBus.getDefault().unregister(this)
    }

    private val TAG = "DetailPresenter"

    @Subscribe
    fun onStockEvent(stockEvent: StockEvent) {
        Log.d(TAG, "onStockEvent")
        // run gives return@run a target, so both the null check and the first match leave the
        // block; later entries with the same symbol stay unchanged.
        run {
            val s = stocks ?: return@run
            s.forEach {
                // Matches by market and symbol, like the cache listener.
                if (it.market == stockEvent.stock.market && it.symbol == stockEvent.stock.symbol) {
                    it.copy(stockEvent.stock)
                    schduleRefresh()
                    return@run
                }
            }
        }
    }

    /**
     * Throttles redraws: the first update posts one dynamicUpdate 1200 ms later, and updates
     * inside that window only change data. Updates at 0, 300 and 900 ms give one redraw at 1200
     * ms; one at 1300 ms opens a new window ending at 2500 ms.
     */
    private fun schduleRefresh() {
        if (!isScheduleRefresh) {
            isScheduleRefresh = true
            handler.postDelayed({
                Log.d(TAG, "scheduleRefreshTask-----")
                isScheduleRefresh = false
                view.dynamicUpdate()
            }, 1200L)
        }
    }

    private var scheduleRefreshTask: Runnable = Runnable {
        Log.d(TAG, "scheduleRefreshTask-----")
    }

    private fun subscribeFDZQStocks() {
        unScribeFDZQStocks()
        stocks?.forEach {
            QuotationApi.getInstance().subscribeDyna(it.market, it.symbol)?.apply {
                it.copy(ConvertDataHelper.setValuesForStock(it, this))
            }
        }
    }

    private fun unScribeFDZQStocks() {
        stocks?.forEach {
            QuotationApi.getInstance().unsubscribeDyna(it.market, it.symbol)
        }
    }

    private fun loadData(isRefresh: Boolean) {
        if (!isRefresh) view.showProgress()
        // Disposing the previous request keeps a slower earlier response from overwriting this
        // one.
        unsubscribe(subscribe)
        subscribe = model.loadData(industry, 0L, 50L)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            // Only a non-null empty list counts as empty; a null result takes the
                            // else branch and sets stocks to null.
                            if (it?.isEmpty() == true) {
                                view.showEmpty()
                                restoreSubscriptions(isRefresh)
                            } else {
                                stocks = it
                                view.refreshStockList(stocks)
                                registerEventBus()
                                unScribeFDZQStocks()
                                stocks?.forEach {
                                    QuotationApi.getInstance().subscribeDyna(it.market, it.symbol)?.apply {
                                        it.copy(ConvertDataHelper.setValuesForStock(it, this))
                                    }
                                }
                                if (isRefresh) view.finishRefreshing()
                            }
                        },
                        {
                            view.showError()
                            restoreSubscriptions(isRefresh)
                        }
                )
    }

    /**
     * After an empty or failed load, stocks still holds the previous list, whose bus and quote
     * subscriptions the caller tore down, so they are put back here and a pull-to-refresh
     * indicator is ended.
     */
    private fun restoreSubscriptions(isRefresh: Boolean) {
        registerEventBus()
        subscribeFDZQStocks()
        if (isRefresh) view.finishRefreshing()
    }

    private fun unsubscribe(disposable: Disposable?) {
        disposable?.apply {
            if (!isDisposed)
                dispose()
        }
    }

    /**
     * Does nothing until a list has loaded. The new order is the opposite of the argument, not of
     * the field, so HighDown gives DownHigh; any other type keeps the current order but still
     * updates the title bar and reloads.
     */
    fun checkRaiseAndDownPriceLabel(quoteSortType: QuoteSortType) {
        stocks ?: return
        when (quoteSortType) {
            QuoteSortType.HighDown -> {
                this.quoteSortType = QuoteSortType.DownHigh
            }
            QuoteSortType.DownHigh -> {
                this.quoteSortType = QuoteSortType.HighDown
            }
            else -> {
            }
        }
        view.updateViewPageFragmentTitleBarState(this.quoteSortType)
        updateStockDatas()
    }

    private fun updateStockDatas() {
        unRigesterEventBus()
        removeHandlerMessages()
        unScribeFDZQStocks()
        // HighDown is sent as "1" and every other order as "0" before reloading with the progress
        // view.
        industry.setUpDown(if (quoteSortType === QuoteSortType.HighDown) "1" else "0")
        loadData(false)
    }

    /**
     * Pull-to-refresh: no progress view, and finishRefreshing runs once the reload completes.
     */
    fun refreshData() {
        // Same teardown as updateStockDatas, so the new list's subscriptions in loadData do not
        // stack on the old ones.
        unRigesterEventBus()
        removeHandlerMessages()
        unScribeFDZQStocks()
        loadData(true)
    }

}
