/*
 * Shows one stock ranking as a paged list of 20 rows per page, loaded from
 * CommonApi.getStockRankList with the rank type and subtype taken from the arguments. Page 1 loads
 * on resume while the adapter is empty, or when the retry button is tapped, and it replaces the
 * rows. Further pages come from load-more and are appended. The page counter moves forward before
 * each request and steps back when that request fails, so the next load-more asks for the same
 * page again. Up to three column headers come from the RANK_TYPES argument, and an empty name
 * hides both the header and, on refresh, the matching adapter column.
 */
package com.sina.lcs.quotation.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.pelredex.EventSender
import com.pelredex.ReportEvent
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.lcs.aquote.viewholder.StockRankPageVH
import fcl.com.recycleview.library.adapter.LoadMoreCombinationFcAdapter
import com.sina.lcs.lcs_quote_service.model.FdResult
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.adapter.HSRankItemAdapter
import com.sina.lcs.quotation.api.CommonApi
import com.sina.lcs.quotation.model.NHSStockModel
import com.sina.lcs.quotation.mvp.BaseFragmentPresenter
import com.sina.licaishi.commonuilib.refreshlayout.LcsRefreshLayout
import com.sina.licaishi.commonuilib.view.ProgressLayout
import com.pelrezo.framework.network.httpserver.Domain
import com.pelrezo.framework.network.httpserver.RetrofitUtil
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

@NBSInstrumented
class StockRankFragment :BaseFragment<BaseFragmentPresenter<*, *>?>(), LoadMoreCombinationFcAdapter.OnLoadMoreListener {
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
    /**
     * Header names from RANK_TYPES. They are set in initIntent and required by initView, so the
     * arguments must hold this array.
     */
    private lateinit var mTypeNames : Array<String>
    private var rank_type = 0 //排行类型
    private var rank_subtype = 0//排行子类型
    private var adapter = HSRankItemAdapter()
    /**
     * Last page requested. It starts at 1 and goes back to 1 on each refresh.
     */
    private var page = 1
    /**
     * Page size passed with every request.
     */
    private val num = 20

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(javaClass.name, "com.sina.lcs.quotation.fragment.StockRankFragment", container)
        val view = inflater.inflate(R.layout.quote_fragment_stock_rank_new, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(javaClass.name, "com.sina.lcs.quotation.fragment.StockRankFragment")
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initIntent must run before initView, which reads mTypeNames and rank_type.
        initIntent()
        // The content view is shown first; the progress view appears only when the retry button is
        // used.
        getView()?.findViewById<ProgressLayout>(R.id.progress_layout)!!.showContent()
        initView()
    }

    private fun initIntent() {
        arguments?.let {
            // Missing keys give type and subtype 0, but the names array is required and a missing
            // one throws here.
            rank_type = it.getInt(StockRankFragment.RANK_TYPE, 0)
            rank_subtype = it.getInt(StockRankFragment.RANK_SUBTYPE, 0)
            mTypeNames = it.getStringArray(StockRankFragment.RANK_TYPES)!!
        }
    }

    private fun initView() {
        // Pulling up on the refresh layout loads the next page, the same as the adapter's
        // onLoadMore.
        getView()?.findViewById<LcsRefreshLayout>(R.id.smartRefreshLayout)!!.setOnLoadMoreListener { loadData(false) }
        getView()?.findViewById<RecyclerView>(R.id.recycler_view)!!.layoutManager = LinearLayoutManager(context)
        // Clicks are reported only for rank type 512, with the clicked stock's symbol and name.
        adapter.setCallBack { t: String?, t2: String? ->
            if (rank_type == 512) {
                EventSender.sendAppClick(ReportEvent()
                        .setElementContent("行情_科创_科创行情_个股")
                        .setSymbol(t)
                        .setStockName(t2))
            }
        }
        getView()?.findViewById<RecyclerView>(R.id.recycler_view)!!.adapter = adapter
        initProgressWidget()
        setTypeNames(mTypeNames)
    }

    /**
     * Uses getOrNull, so a shorter array hides the remaining headers. For example, two names leave
     * tv_rate hidden.
     */
    private fun setTypeNames(params: Array<String>) {
        setTypeName(getView()?.findViewById<TextView>(R.id.tv_price)!!, params.getOrNull(0))
        setTypeName(getView()?.findViewById<TextView>(R.id.tv_percent)!!, params.getOrNull(1))
        setTypeName(getView()?.findViewById<TextView>(R.id.tv_rate)!!, params.getOrNull(2))
    }

    private fun setTypeName(tv: TextView, param: String?) {
        // isEmpty treats both null and the empty string as missing.
        if (TextUtils.isEmpty(param)){
            tv.visibility = View.GONE
        }else{
            tv.visibility = View.VISIBLE
            tv.text = param
        }
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(javaClass.name, "com.sina.lcs.quotation.fragment.StockRankFragment")
        super.onResume()
        // Only an empty adapter triggers a load, so a return to a filled list keeps its rows and
        // page.
        if (adapter.itemCount == 0) {
            loadData(true)
        }
        NBSFragmentSession.fragmentSessionResumeEnd(javaClass.name, "com.sina.lcs.quotation.fragment.StockRankFragment")
    }

    private fun loadData(isRefresh: Boolean) {
        // The callbacks below capture this local page, so a failure rolls back exactly the page
        // this call asked for.
        val page: Int
        if (isRefresh) {
            page = 1
            this.page = page
        } else {
            // Pre-increment: with this.page at 2, the request is for page 3, and this.page becomes
            // 3 before any response arrives.
            page = ++this.page
        }
        // AutoDispose ties the subscription to the fragment's lifecycle and ends it at the
        // matching closing event, so no callback arrives after that.
        RetrofitUtil.getApiServer(CommonApi::class.java, Domain.APP)
                .getStockRankList(rank_type, rank_subtype, page, num)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(object : Observer<FdResult<NHSStockModel.RankingBean>> {
                    override fun onSubscribe(d: Disposable) {}

                    override fun onNext(result: FdResult<NHSStockModel.RankingBean>) {
                        // The load-more indicator ends on every response, whether it succeeded or
                        // not.
                        getView()?.findViewById<LcsRefreshLayout>(R.id.smartRefreshLayout)!!.finishLoadMore()
                        if (result.isSuccess) {
                            result.data?.let {
                                // Picks the list that matches this type and subtype out of the
                                // ranking result.
                                val selectedList = StockRankPageVH.getSelectedList(it, rank_type, rank_subtype)
                                if (isRefresh) {
                                    // A refresh replaces the rows and re-applies the column flags
                                    // from the header names; load-more only appends.
                                    adapter.setDataList(selectedList?.data)
                                    adapter.setColoumVisiable(*booleanArrayOf(!TextUtils.isEmpty(mTypeNames.getOrNull(0)), !TextUtils.isEmpty(mTypeNames.getOrNull(1)), !TextUtils.isEmpty(mTypeNames.getOrNull(2))))
                                } else {
                                    adapter.add(selectedList?.data)
                                }
                                // Reached only for a successful result with data. A successful
                                // result with null data changes nothing but the indicator.
                                showContent()
                            }
                        } else if (!isRefresh) {
                            // A failed refresh needs no rollback, because page was already reset
                            // to 1.
                            rollBackPage(page)
                        }
                    }

                    override fun onError(e: Throwable) {
                        // An error stops the load-more indicator and steps the page back, and the
                        // rows already shown stay.
                        getView()?.findViewById<LcsRefreshLayout>(R.id.smartRefreshLayout)!!.finishLoadMore()
                        if (!isRefresh) {
                            rollBackPage(page)
                        }
                    }

                    override fun onComplete() {}
                })
    }

    /**
     * 对View进行监听
     */
    private fun initProgressWidget() {
        // Retry shows the progress view, reloads page 1 and reports the click to the Sensors SDK.
        getView()?.findViewById<ProgressLayout>(R.id.progress_layout)!!.findViewById<View>(R.id.tv_refresh).setOnClickListener {
            getView()?.findViewById<ProgressLayout>(R.id.progress_layout)!!.showProgress()
            loadData(true)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    private fun showContent() {
        setRefreshing(true)
        val itemCount = adapter.itemCount
        // Zero rows after a successful load shows the empty view, with its text set to 暂无数据.
        if (itemCount == 0) {
            getView()?.findViewById<ProgressLayout>(R.id.progress_layout)!!.showEmpty()
            getView()?.findViewById<ProgressLayout>(R.id.progress_layout)!!.setEmptyText("暂无数据")
        } else {
            getView()?.findViewById<ProgressLayout>(R.id.progress_layout)!!.showContent()
        }
    }

    override fun onLoadMore() {
        loadData(false)
    }

    private fun setRefreshing(b: Boolean) {

    }

    private fun rollBackPage(failedPage: Int) {
        // Steps back only if no later request has moved the counter. For example, if page 3 fails
        // while page is 3, page becomes 2. If a refresh has already set page to 1, it stays 1.
        if (page == failedPage) {
            page = failedPage - 1
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(savedInstanceState)
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name, isVisible)
        super.onPause()
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(javaClass.name, "com.sina.lcs.quotation.fragment.StockRankFragment")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(javaClass.name, "com.sina.lcs.quotation.fragment.StockRankFragment")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * Argument keys read in initIntent; the two ints and the names array must be stored under
     * these keys.
     */
    companion object {
        const val RANK_TYPE = "rank_type"
        const val RANK_SUBTYPE = "rank_subtype"
        const val RANK_TYPES = "rank_types"
    }



}
