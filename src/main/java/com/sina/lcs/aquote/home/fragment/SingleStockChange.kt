/*
 * Shows a paged list of stock changes in a RecyclerView with load-more, backed by
 * SingleStockAdapter. onViewCreated wires the retry button and then calls initData, which builds
 * the adapter and starts the first load. loadData fetches num rows for the current page counter
 * and, on the main thread, either replaces the list on a refresh or appends to it on a load-more.
 * The page counter is shared between requests: it moves before each request and steps back when a
 * load-more fails. The remaining lifecycle overrides wrap the superclass calls with NBS session
 * tracing.
 */
package com.sina.lcs.aquote.home.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.lcs.lcs_quote_service.model.FdResult
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.api.CommonApi
import com.sina.lcs.quotation.fragment.BaseFragment
import com.sina.lcs.quotation.model.SinglePlateModel
import com.sina.lcs.quotation.mvp.BaseFragmentPresenter
import com.pelrezo.framework.network.httpserver.Domain
import com.pelrezo.framework.network.httpserver.RetrofitUtil
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ObservableSubscribeProxy
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.lcs_quotation_single_stock_recyclerview.*

@NBSInstrumented
class SingleStockChange : BaseFragment<BaseFragmentPresenter<*, *>>() {
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
    // Page size sent with every request.
    private val num: Int = 20
    // Number of the page last requested, starting at 1; loadData changes it before each call.
    private var page: Int = 1
    // Created in initData, so loadData and its callbacks must not run before initData.
    private lateinit var adapter: SingleStockAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(this@SingleStockChange.javaClass.name, "com.sina.lcs.aquote.home.fragment.SingleStockChange", container)
        val view = inflater.inflate(R.layout.lcs_quotation_single_stock_recyclerview, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(this@SingleStockChange.javaClass.name, "com.sina.lcs.aquote.home.fragment.SingleStockChange")
        return view
    }

    // The retry button is wired first, then initData starts the first request, which needs the
    // widgets of the inflated view.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initProgressWidget()
        initData()
    }

    fun initData() {
        // Scrolling to the end requests the next page.
        smartRefreshLayout.setOnLoadMoreListener { loadData(false) }
        recycler_view.layoutManager = LinearLayoutManager(context)
        adapter = SingleStockAdapter(java.util.ArrayList())
        recycler_view.adapter = adapter
        loadData(true)
    }

    // Called after each usable page. It first marks the refresh as finished successfully, then
    // shows the empty state when the adapter has no items and the list otherwise.
    private fun showContent() {
        setRefreshing(true)
        if (adapter.itemCount == 0) {
            progress_layout.showEmpty()
            progress_layout.setEmptyText("暂无数据")
        } else {
            progress_layout.showContent()
        }
    }

    private fun setRefreshing(b: Boolean) {
        smartRefreshLayout.finishRefresh(b)
    }

    private fun initProgressWidget() {
        // The retry button restarts from page 1 and shows progress while the request runs.
        progress_layout.findViewById<View>(R.id.tv_refresh).setOnClickListener { v ->
            progress_layout.showProgress()
            loadData(true)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /**
     * 加载数据
     */
    private fun loadData(isRefresh: Boolean) {
        // A refresh resets the counter to page 1. A load-more advances it first, so after page 3
        // the request asks for page 4.
        if (isRefresh) {
            page = 1
        } else {
            page += 1
        }

        // The request runs on the io scheduler and its results come back on the main thread, where
        // the views are updated.
        RetrofitUtil.getApiServer(CommonApi::class.java, Domain.APP).getStockMarket(2, page, num)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .`as`<ObservableSubscribeProxy<FdResult<SinglePlateModel>>>(AutoDispose.autoDisposable<FdResult<SinglePlateModel>>(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(object : Observer<FdResult<SinglePlateModel>> {

                    // Nothing is kept from the subscription; AutoDispose handles disposal.
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(result: FdResult<SinglePlateModel>) {
                        // The load-more indicator is closed for every result, before any check.
                        smartRefreshLayout.finishLoadMore()
                        // A failed result or one without data leaves the list untouched. On a
                        // load-more, the counter goes back so that the next attempt asks for the
                        // same page again, for example from 4 back to 3.
                        if (!result.isSuccess || result.data == null) {
                            if (!isRefresh) {
                                page -= 1
                            }
                            return
                        }
                        val modelList = result.data.stock_changes.data
                        if (isRefresh) {
                            // Any end footer from an earlier last page is removed before the list
                            // is replaced.
                            adapter.removeFooter()
                            adapter.setData(modelList)
                        } else {
                            adapter.add(modelList)
                        }


                        //列表状态更新
                        if (result.data.stock_changes.page == result.data.stock_changes.pages) {
                            smartRefreshLayout?.setEnableLoadMore(false)
                            adapter.addFooter()
                        } else {
                            smartRefreshLayout?.setEnableLoadMore(true)
                        }
                        showContent()
                    }

                    // Errors stop the load-more indicator and leave the list as it is. A failed
                    // refresh ends the refresh indicator and shows the error with its retry when
                    // the list is empty; a failed load-more steps the page counter back.
                    override fun onError(e: Throwable) {
                        smartRefreshLayout.finishLoadMore()
                        if (isRefresh) {
                            setRefreshing(false)
                            if (adapter.itemCount == 0) {
                                progress_layout.showError()
                            } else {
                                progress_layout.showContent()
                            }
                        } else {
                            page -= 1
                        }
                    }

                    override fun onComplete() {

                    }
                })
    }

    override fun onCreate(bundle: Bundle?) {
        // Tracing starts before the superclass call and the create phase is closed after it; the
        // other lifecycle overrides bracket their super calls the same way.
        NBSTraceEngine.startTracingInFragment(this@SingleStockChange.javaClass.name)
        super.onCreate(bundle)
        NBSFragmentSession.fragmentOnCreateEnd(this@SingleStockChange.javaClass.name)
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this@SingleStockChange.javaClass.name, isVisible())
        super.onPause()
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this@SingleStockChange.javaClass.name, "com.sina.lcs.aquote.home.fragment.SingleStockChange")
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(this@SingleStockChange.javaClass.name, "com.sina.lcs.aquote.home.fragment.SingleStockChange")
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this@SingleStockChange.javaClass.name, "com.sina.lcs.aquote.home.fragment.SingleStockChange")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(this@SingleStockChange.javaClass.name, "com.sina.lcs.aquote.home.fragment.SingleStockChange")
    }

    override fun setUserVisibleHint(z: Boolean) {
        NBSFragmentSession.setUserVisibleHint(z, this@SingleStockChange.javaClass.name)
        super.setUserVisibleHint(z)
    }

}
