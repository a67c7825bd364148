/*
 * Shows one page-by-page stock ranking list, chosen by a rank type and subtype that arrive as
 * intent extras together with the title, column headers and a record title. onCreate reads the
 * extras and builds the views, and onResume starts the first load whenever the list is empty.
 * loadData fetches one page, replaces the rows on a refresh or appends them on load-more, and sets
 * the load-more footer by comparing the page number with the page count. Pull-to-refresh and the
 * progress widget's retry button call loadData(true), and the footer calls loadData(false). On
 * failure, onLoadFailed restores the page counter and shows either the error view or the rows
 * already loaded.
 */
package com.sina.lcs.aquote.quote.stockrank

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.pelredex.AppVisitEvent
import com.pelredex.EventSender
import com.pelredex.ReportEvent
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.lcs.aquote.application.BaseActivity
import com.sina.lcs.aquote.viewholder.StockRankVH
import fcl.com.recycleview.library.FcRecycleView
import fcl.com.recycleview.library.adapter.LoadMoreCombinationFcAdapter
import com.jalroto.javabean.Result
import com.sina.lcs.lcs_quote_service.model.FdResult
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.adapter.HSRankItemAdapter
import com.sina.lcs.quotation.api.CommonApi
import com.jalroto.javabean.quote.AllStockRankRsult
import com.sina.lcs.quotation.model.NHSStockModel
import com.sina.lcs.quotation.widget.ProgressLayout
import com.sina.licaishi.commonuilib.refreshlayout.LcsRefreshLayout
import com.pelrezo.framework.network.httpserver.Domain
import com.pelrezo.framework.network.httpserver.RetrofitUtil
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subscribers.DisposableSubscriber

/**
 * Desc: 标准行情排行页面
 */
@NBSInstrumented
class StockRankActivity : BaseActivity(), OnRefreshListener, LoadMoreCombinationFcAdapter.OnLoadMoreListener {

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    /**
     * Read from the RANK_TYPE extra, defaulting to 0, and sent with every request and to
     * StockRankVH.getSelectedList; the value 512 also turns on item click reporting.
     */
    private var rank_type: Int = 0

    /**
     * Read from the RANK_SUBTYPE extra, defaulting to 0, and used with rank_type to choose the
     * list that is requested and shown.
     */
    private var rank_subtype: Int = 0
    /**
     * 标题
     */
    private lateinit var mTitle: String
    /**
     * 三列的名称  可以没有后面两个
     */
    private lateinit var mTypeNames: Array<String>
    /**
     * Sent as the custom parameter of the visit event on every onResume.
     */
    private lateinit var mRecordTitle: String
    /**
     * Assigned in initView and dereferenced with !! in the load callbacks, so initView must run
     * before any load starts.
     */
    private var loadMoreCombinationFcAdapter: LoadMoreCombinationFcAdapter<*>? = null
    /**
     * Holds the rows. Its itemCount of zero decides whether onResume loads, whether the empty view
     * appears, and whether a failed refresh shows the error view.
     */
    private var adapter: HSRankItemAdapter = HSRankItemAdapter()


    /**
     * A 1-based number for the page last requested; loadData moves it and onLoadFailed restores
     * it.
     */
    private var page = 1
    /**
     * The number of rows requested per page.
     */
    private val num: Int = 20


    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(StockRankActivity::class.java.name)
        super.onCreate(savedInstanceState)

        // This must run before initView, because setTypeNames reads the lateinit mTypeNames that
        // initIntent assigns.
        initIntent()
        setContentView(R.layout.quote_activity_stock_rank_new)
        // The progress view stays up until the first load, started from onResume, reaches
        // showContent or onLoadFailed.
        findViewById<ProgressLayout>(R.id.progress_widget).showProgress()
        // The refresh layout's own load-more is turned off, because paging comes from the
        // LoadMoreCombinationFcAdapter footer.
        findViewById<LcsRefreshLayout>(R.id.swipe_container_view).setEnableLoadMore(false)
        // This listener only reports the header click to analytics.
        findViewById<View>(R.id.tv_rate).setOnClickListener { v -> SensorsDataAutoTrackHelper.trackViewOnClick(v) }
        initView()
        showSearchView()
        NBSAppInstrumentation.activityCreateEndIns()
    }


    private fun initIntent() {
        intent?.run {
            rank_type = getIntExtra(RANK_TYPE, 0)
            rank_subtype = getIntExtra(RANK_SUBTYPE, 0)
            mTypeNames = getStringArrayExtra(RANK_TYPES)
            mTitle = getStringExtra(TITLE)
            mRecordTitle = getStringExtra(RECORD_TITLE)
        }
    }

    private fun initView() {
        findViewById<FcRecycleView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        adapter.setCallBack(object : HSRankItemAdapter.HSRankItemClickCallBack {
            override fun onItemClick(symbol: String?, stockName: String?) {

                // Only the ranking with type 512 reports item clicks, and clicks on other types do
                // nothing here.
                if (rank_type == 512) {
                    EventSender.sendAppClick(
                        ReportEvent().setElementContent("行情_科创_科创行情_个股")
                            .setSymbol(symbol)
                            .setStockName(stockName))
                }

            }
        })
        // Wraps the row adapter so the list gets a load-more footer, whose trigger reaches
        // onLoadMore and then loadData(false).
        loadMoreCombinationFcAdapter = LoadMoreCombinationFcAdapter<Any>(this, adapter)
        loadMoreCombinationFcAdapter!!.setOnLoadMoreListener(this)

        findViewById<FcRecycleView>(R.id.recycler_view).adapter = loadMoreCombinationFcAdapter
        findViewById<LcsRefreshLayout>(R.id.swipe_container_view)!!.run {
            setOnRefreshListener(this@StockRankActivity)
        }
        initProgressWidget()

        // Headers and columns are hidden together. The same emptiness test is repeated in loadData
        // when column visibility is set after a refresh.
        setTypeNames(mTypeNames)
    }

    private fun setTypeNames(params: Array<String>) {
        // getOrNull lets the array hold fewer than three names. For example, two names leave
        // tv_rate with null, so it is hidden.
        setTypeName(findViewById<TextView>(R.id.tv_price), params.getOrNull(0))
        setTypeName(findViewById<TextView>(R.id.tv_percent), params.getOrNull(1))
        setTypeName(findViewById<TextView>(R.id.tv_rate), params.getOrNull(2))
    }

    private fun setTypeName(tv: TextView, param: String?) {
        // isEmpty is true for both null and "", so either one hides the header.
        if (TextUtils.isEmpty(param)) {
            tv.visibility = View.GONE
            return
        }
        tv.visibility = View.VISIBLE
        tv.text = param
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(StockRankActivity::class.java.name)
        super.onResume()
        EventSender.sendAppVisit(AppVisitEvent().setElementContent("行情_股票排行_查看全部访问")
            .setCustomParams(mRecordTitle))

        // Loading only when there are no rows keeps the loaded rows when the screen returns. A
        // screen left empty by an earlier failure loads again.
        if (adapter.itemCount == 0) {
            loadData(true)
        }
        NBSAppInstrumentation.activityResumeEndIns()
    }

    private fun loadData(isRefresh: Boolean) {
        // A refresh restarts at page 1; a load-more advances the page counter before the request
        // is sent, and a failed request restores the previous value.
        val previousPage = page
        // For example, from page 3 a load-more requests page 4 and a refresh requests page 1. If
        // either request fails, page goes back to 3.
        if (isRefresh) {
            page = 1
        } else {
            page += 1
        }
        // The request runs on the io scheduler and its callbacks run on the main thread.
        // AutoDispose disposes it at the lifecycle event that matches the one where it was
        // subscribed, such as onPause for a request started while resumed.
        RetrofitUtil.getApiServer(CommonApi::class.java, Domain.APP)
                .getStockRankList(rank_type, rank_subtype, page, num)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(object : Observer<FdResult<NHSStockModel.RankingBean>> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(result: FdResult<NHSStockModel.RankingBean>) {
                        // A failed response or null data ends the refresh or load-more as a
                        // failure, leaving the rows already shown in place.
                        if (result.isSuccess && result.data != null) {
                            // The selected list is handled as nullable. If it is null, a refresh
                            // passes null data and a load-more adds null.
                            val selectedList = StockRankVH.getSelectedList(result.data, rank_type, rank_subtype)
                            if (isRefresh) {
                                adapter.setDataList(selectedList?.data)
                                // The spread array has one flag per header, so a column with no
                                // header name is hidden in the rows as well.
                                adapter.setColoumVisiable(
                                    *booleanArrayOf(
                                        !TextUtils.isEmpty(mTypeNames.getOrNull(0)),
                                        !TextUtils.isEmpty(mTypeNames.getOrNull(1)),
                                        !TextUtils.isEmpty(mTypeNames.getOrNull(2))
                                    )
                                )
                            } else {
                                adapter.add(selectedList?.data)
                            }

                            // last page reached: no more loading
                            if (selectedList?.page == selectedList?.pages) {
                                loadMoreCombinationFcAdapter!!
                                    .loadItemType = LoadMoreCombinationFcAdapter.LoadItemType.LOADED_ALL
                            } else {
                                loadMoreCombinationFcAdapter!!
                                    .loadItemType = LoadMoreCombinationFcAdapter.LoadItemType.NO_LOADING
                            }
                            showContent()
                        } else {
                            onLoadFailed(isRefresh, previousPage)
                        }
                    }

                    override fun onError(e: Throwable) {
                        onLoadFailed(isRefresh, previousPage)
                    }
                })
    }



    private fun initProgressWidget() {
        // The retry button in the progress widget shows the progress view again and then runs a
        // full refresh.
        findViewById<ProgressLayout>(R.id.progress_widget).findViewById<View>(R.id.tv_refresh).setOnClickListener { v ->
            findViewById<ProgressLayout>(R.id.progress_widget).showProgress()
            loadData(true)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    private fun showContent() {
        // This passes true to finishRefresh after a successful load, and onLoadFailed passes
        // false.
        setRefreshing(true)
        // A successful load with no rows shows the empty view with its text instead of a blank
        // list.
        if (adapter.itemCount == 0) {
            findViewById<ProgressLayout>(R.id.progress_widget).showEmpty()
            findViewById<ProgressLayout>(R.id.progress_widget).setEmptyText("暂无数据")
        } else {
            findViewById<ProgressLayout>(R.id.progress_widget).showContent()
        }
    }

    private fun onLoadFailed(isRefresh: Boolean, previousPage: Int) {
        // This undoes the page change made in loadData, so the next attempt requests the same page
        // again.
        page = previousPage
        if (isRefresh) {
            setRefreshing(false)
            // The error view replaces the list only when there is nothing to show. Otherwise the
            // old rows stay visible.
            if (adapter.itemCount == 0) {
                findViewById<ProgressLayout>(R.id.progress_widget).showError()
            } else {
                findViewById<ProgressLayout>(R.id.progress_widget).showContent()
            }
        } else {
            // A failed load-more sets the footer back to NO_LOADING, so loading can be triggered
            // again.
            loadMoreCombinationFcAdapter!!.loadItemType = LoadMoreCombinationFcAdapter.LoadItemType.NO_LOADING
        }
    }

    private fun setRefreshing(refreshing: Boolean) {
        if (findViewById<LcsRefreshLayout>(R.id.swipe_container_view) != null) {
            findViewById<LcsRefreshLayout>(R.id.swipe_container_view)!!.finishRefresh(refreshing)
        }
    }

    private var subscriber: DisposableSubscriber<Result<AllStockRankRsult>>? = null

    /**
     * super.onDestroy runs first, and then the subscriber is disposed if one was set.
     */
    override fun onDestroy() {
        super.onDestroy()
        subscriber?.let {
            subscriber!!.dispose()
        }
    }

    override fun onInitToolBar(toolbar: Toolbar) {
        super.onInitToolBar(toolbar)
        // Uses the title read by initIntent, so the toolbar must be set up after the extras have
        // been read.
        setTitle(mTitle)

    }


    /**
     * A pull-to-refresh always restarts at page 1.
     */
    override fun onRefresh(refreshlayout: RefreshLayout) {
        loadData(true)
    }


    override fun onLoadMore() {
        loadData(false)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Reports the key press to the instrumentation and then leaves the event to the default
        // handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(StockRankActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onStart() {
        // The start is reported to the state monitor before super.onStart, and the stop in onStop
        // is reported the same way.
        NBSApplicationStateMonitor.getInstance().activityStarted(StockRankActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(StockRankActivity::class.java.name)
        super.onStop()
    }


    /**
     * Keys of the intent extras read by initIntent. RANK_TYPES holds a string array of up to three
     * column headers, and RECORD_TITLE holds the value sent with the visit event.
     */
    companion object {
        const val TITLE: String = "title"
        const val RANK_TYPES: String = "rank_types"

        const val RANK_TYPE = "rank_type"
        const val RANK_SUBTYPE = "rank_subtype"
        const val RECORD_TITLE = "record_title"
    }


}
