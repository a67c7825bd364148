/*
 * Runs the network requests behind a stock quotation detail screen and writes each result into the
 * shared QuotationDetailViewModel. Every request follows the same chain: it does the work off the
 * main thread, delivers on the main thread so view-model values can be set directly, and is tied
 * by AutoDispose to the activity lifecycle so it is dropped when that lifecycle ends.
 * getSimpleInfoFromFd feeds parseMap, which fills the stock's name, market and exchange. It also
 * stores them in GlobalCommonStockCache before signalling simpleInfoSuccess. getStockDetail sends
 * stock.exchange, which in this class is set only by parseMap.
 */
package com.sina.lcs.quotation.modeldata

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.google.gson.internal.LinkedTreeMap
import com.sina.lcs.aquote.home.model.MHKUSStockInfo
import com.sina.lcs.aquote.utils.NetworkUtil
import com.sina.lcs.lcs_quote_service.api.FdzqQuoteApi
import com.sina.lcs.lcs_quote_service.astock.ATradeTimeCache
import com.sina.lcs.lcs_quote_service.fd.StockDetail
import com.sina.lcs.lcs_quote_service.model.FdResult
import com.sina.lcs.quotation.GlobalCommonStockCache
import com.sina.lcs.quotation.api.CommonApi
import com.sina.lcs.quotation.model.MStockScore
import com.sina.lcs.quotation.model.StockTradeInfoRequest
import com.sina.lcs.quotation.optional.net.ConsumerError
import com.sina.lcs.quotation.optional.net.ConsumerResult
import com.sina.lcs.quotation.optional.net.IMOptStockImpl
import com.sina.lcs.quotation.util.BundleHelper
import com.sina.lcs.quotation.util.GmgException
import com.sina.lcs.quotation.util.GmgSubscriber
import com.sina.lcs.quotation.util.QuotationHelper
import com.sina.lcs.quotation.viewmodel.QuotationDetailViewModel
import com.sina.lcs.stock_chart.model.DayKSignalModel
import com.pelrezo.framework.network.httpserver.Domain
import com.pelrezo.framework.network.httpserver.RetrofitUtil
import com.pelrezo.framework.util.ToastUtil
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

class QuotationDetailModelData {
    /**
     * Does nothing when the view model has no stock. On success it parses the response, copies
     * market and symbol into the instrument fields and sets simpleInfoSuccess to true. On failure
     * it sets activityFinish to true instead.
     */
    fun getSimpleInfoFromFd(activity: FragmentActivity?,viewModel: QuotationDetailViewModel){
        if (viewModel.stock != null) {
             // Network work runs on the IO scheduler and callbacks on the main thread. AutoDispose
             // ends the subscription with the activity lifecycle, so no callback touches the view
             // model afterwards.
             RetrofitUtil.getApiServer(FdzqQuoteApi::class.java, Domain.apistock_fdzq)
                     .getSimpleInfoFromFd(viewModel.stock.symbol)
                     .subscribeOn(Schedulers.io())
                     .observeOn(AndroidSchedulers.mainThread())
                     .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity)))
                     .subscribe(object : GmgSubscriber<HashMap<*, *>>() {
                         override fun onNext(searchResult: HashMap<*, *>) {
                             parseMap(viewModel, searchResult)

                             // This must come after parseMap, because market is read from the
                             // parsed response. If the response did not match, the stock's earlier
                             // market value is copied.
                             viewModel.marketOfInstrument = viewModel.stock.market
                             viewModel.instrument = viewModel.stock.symbol

                             // Success is signalled last, so observers see name, market, exchange
                             // and the instrument fields already filled.
                             viewModel.simpleInfoSuccess.setValue(true)
                         }

                         // The base GmgSubscriber handling runs before the screen is told to
                         // finish.
                         override fun onError(exception: GmgException) {
                             super.onError(exception)
                             viewModel.activityFinish.setValue(true)
                         }
                     })
        }
    }

    /**
     * 更加股票symbol获取股票信息
     */
    internal fun parseMap(mViewModel: QuotationDetailViewModel, slResult: HashMap<*, *>) {
        // Without a symbol there is no key to look up in the response, so nothing is changed.
        if (mViewModel.stock == null || TextUtils.isEmpty(mViewModel.stock.symbol)) {
            return
        }
        // The expected shape is data → list → upper-cased symbol → map with name, market and
        // exchange. For example, symbol "sh600000" is looked up as "SH600000". If any level is
        // missing or not a LinkedTreeMap, the stock stays unchanged and no error is raised.
        if (!slResult.isEmpty() && slResult["data"] != null && slResult["data"] is LinkedTreeMap<*, *>) {
            val data : LinkedTreeMap<Any,Any>? = slResult ["data"] as LinkedTreeMap<Any, Any>?
            if (data != null && data["list"] != null && data["list"] is LinkedTreeMap<*, *>) {
                val list : LinkedTreeMap<Any,Any>? = data["list"] as LinkedTreeMap<Any, Any>?
                if (list != null && list[mViewModel.stock.symbol.toUpperCase()] != null && list[mViewModel.stock.symbol.toUpperCase()] is LinkedTreeMap<*, *>) {
                    // The is-check above makes stockMap non-null here, so the !! on the next lines
                    // cannot throw. A value that is not a String would still fail the cast.
                    val stockMap = list [mViewModel.stock.symbol.toUpperCase()] as LinkedTreeMap<Any, Any>?
                    mViewModel.stock.name = stockMap?.get("name") as String?
                    mViewModel.stock.market = stockMap!!["market"] as String?
                    mViewModel.stock.exchange = stockMap["exchange"] as String?
                    GlobalCommonStockCache.getInstance()
                            .updateMap(mViewModel.stock.symbol, MHKUSStockInfo(mViewModel.stock.symbol, mViewModel.stock.name, mViewModel.stock.market, mViewModel.stock.symbol, mViewModel.stock.exchange))
                }
            }
        }
    }

    /**
     * 获取智股评分
     *
     */
    fun getStockScore(activity: FragmentActivity?,mViewModel: QuotationDetailViewModel, symbols: String) {
        // Only the first score in the returned list is used. A null or empty list leaves
        // mStockScore as it was, and errors are swallowed.
        RetrofitUtil.getApiServer(CommonApi::class.java, Domain.APP)
                .getScoreSymbol2(symbols)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity)))
                .subscribe(object : Observer<FdResult<List<MStockScore>>> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(listFdResult: FdResult<List<MStockScore>>) {
                        if (!listFdResult.data.isNullOrEmpty()) {
                            mViewModel.mStockScore.value = listFdResult.data?.get(0)
                        }
                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {

                    }
                })
    }

    /**
     * 智能指标
     */
    fun reqStockInfoSignal(activity: FragmentActivity?,mViewModel: QuotationDetailViewModel, symbol: String) {
        // A response with null data resets dayKSignalModel to null.
        RetrofitUtil.getApiServer(CommonApi::class.java, Domain.APP)
                .reqStockInfoSignal(symbol)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity)))
                .subscribe(object : Observer<FdResult<DayKSignalModel>> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(result: FdResult<DayKSignalModel>) {
                        // The tip text changes only when signal data exists, so an empty response
                        // keeps the previous tip.
                        mViewModel.dayKSignalModel.value = result.data
                        if (result.data != null) {
                            mViewModel.quoteTipText.value = result.data.optional_guidance
                        }
                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {

                    }
                })
    }

    /**
     * 上报休市
     */
    fun reportClose(activity: FragmentActivity?, symbol: String) {
        // The response and any error are discarded. The request still ends with the activity
        // lifecycle.
        RetrofitUtil.getApiServer(CommonApi::class.java, Domain.APP)
                .requestCloseGuidance(symbol)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity)))
                .subscribe({ model -> }) { throwable -> }
    }

    /**
     * 请求交易信息
     */
    fun queryStockTradeInfo(activity: FragmentActivity?,mViewModel: QuotationDetailViewModel) {
        // The market is always sent as "cn" whatever the stock's market.
        RetrofitUtil.getApiServer(CommonApi::class.java, Domain.quoteall_hz5800)
                .queryStockTradeInfo(StockTradeInfoRequest("cn", mViewModel.stock.symbol))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity)))
                .subscribe({ info ->
                    if (info.data != null) {
                        // The trade time intervals go into the ATradeTimeCache singleton, not the
                        // view model, so they are visible app-wide. Null data leaves the cache
                        // untouched.
                        ATradeTimeCache.getInstance().setTradeDateInterval(info.data.tradeTimeTs)
                    }
                }) { throwable -> }
    }

    /**
     * Opens the question screen only when the switch request returns code 0 with data. Otherwise
     * it toasts the server message, and network errors are ignored.
     */
    fun jumpToQuestion(activity: FragmentActivity?,mViewModel: QuotationDetailViewModel) {
        RetrofitUtil.getApiServer(CommonApi::class.java, Domain.APIC1)
                .getAsk_Switch()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity)))
                .subscribe({ ask_switchModel ->
                    if (ask_switchModel?.code == 0 && ask_switchModel.data != null) {
                        val ask_switch = ask_switchModel.data.ask_switch
                        // The parameters passed to the navigator are ask_switch, the stock name
                        // and the symbol.
                        val params = HashMap<String, String>()
                        params["ask_switch"] = ask_switch
                        // The name comes from BundleHelper.stockName, not from the view model's
                        // stock.
                        params["name"] = BundleHelper.stockName
                        params["symbol"] = mViewModel.stock.symbol
                        QuotationHelper.getInstance().navigator
                                .toQuestionAtctivity(activity, params)
                    } else {
                        // This branch also runs when code is 0 but data is null, showing whatever
                        // msg the response holds.
                        ToastUtil.showToast(ask_switchModel?.msg)
                    }
                }) { throwable -> }
    }

    fun findStockGroupAndRefreshBtn(activity: FragmentActivity?,mViewModel: QuotationDetailViewModel, symbol: String) {
        // With no network the request is skipped, so quoteIsFocus keeps its last value.
        if (NetworkUtil.isNetworkConnected(activity)) {
            IMOptStockImpl.getOptionStockController().getUserStockInGroups(symbol)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity)))
                    .subscribe(object : ConsumerResult<List<Int>> {
                        override fun accept(data: List<Int>) {
                            // A non-empty list sets focus to true. An empty or null list sets it
                            // to false.
                            if (!data.isNullOrEmpty()) {
                                mViewModel.quoteIsFocus.setValue(true)
                            } else {
                                mViewModel.quoteIsFocus.setValue(false)
                            }
                        }
                    }, object : ConsumerError<Throwable>() {
                        override fun onError(errorCode: Int, message: String) {

                        }
                    })
        }
    }

    /**
     * The first argument is always an empty string. Symbol and exchange come from the view model's
     * stock.
     */
    fun getStockDetail(activity: FragmentActivity?,mViewModel: QuotationDetailViewModel) {
        RetrofitUtil.getApiServer(FdzqQuoteApi::class.java, Domain.apistock_fdzq)
                .getStockDetail("", mViewModel.stock.symbol, mViewModel.stock.exchange)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity)))
                .subscribe(object : GmgSubscriber<FdResult<StockDetail>>() {
                    override fun onNext(t: FdResult<StockDetail>) {
                        // Nothing is updated on an unsuccessful result.
                        if (t.isSuccess) {
                            // The stock object is updated before stockDetail is posted, so
                            // observers that read stock see the new detail.
                            mViewModel.stock.setStockDetail(t.data)
                            mViewModel.stockDetail.setValue(t.data)
                        }
                    }
                })
    }

    /**
     * Makes the same controller call as findStockGroupAndRefreshBtn but writes to isAdded instead
     * of quoteIsFocus. It is also skipped when offline.
     */
    fun getUserStockInGroups(activity: FragmentActivity?,mViewModel: QuotationDetailViewModel, symbol: String) {
        if (NetworkUtil.isNetworkConnected(activity)) {
            IMOptStockImpl.getOptionStockController().getUserStockInGroups(symbol)
                    .observeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity)))
                    .subscribe(object : ConsumerResult<List<Int>> {
                        override fun accept(data: List<Int>) {
                            // isAdded is true exactly when the returned list is non-empty.
                            mViewModel.isAdded.setValue(!data.isNullOrEmpty())
                        }
                    }, object : ConsumerError<Throwable>() {
                        override fun onError(errorCode: Int, message: String) {

                        }
                    })
        }
    }
}
