/*
 * Lists stock-change entries from getStockMarket in a RecyclerView, with pull-up paging, an empty
 * or error state and a retry button. onViewCreated first wires the retry button, then calls
 * initData, which builds the adapter from the "chartsBean" argument and issues the first load.
 * loadData keeps the page counter and page size. It replaces the adapter data on a refresh,
 * appends on a load-more, and sets the no-more-data state from the response's page counters.
 * Responses are observed on the main thread and tied to the fragment lifecycle through
 * AutoDispose, and both callbacks return early when the view no longer exists. formatUDR and
 * setComparePriceAndData pass values from a host straight to the adapter.
 */
package com.sina.lcs.aquote.home.fragment

import android.os.Bundle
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
import com.sina.lcs.aquote.adapter.HandicapChangePlateAdapter
import com.sina.lcs.aquote.logic.QuoteLogic
import com.sina.lcs.lcs_quote_service.model.FdResult
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.api.CommonApi
import com.sina.lcs.quotation.fragment.BaseFragment
import com.sina.lcs.quotation.model.NHSStockModel
import com.sina.lcs.quotation.model.SinglePlateModel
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
class PlateStockChangeFragment : BaseFragment<BaseFragmentPresenter<*, *>>() {

    /**
     * Null until initData runs; before that, the adapter calls made through ?. do nothing.
     */
    private var adapter: HandicapChangePlateAdapter? = null

    private lateinit var logic: QuoteLogic
    /**
     * The page is 1-based and num items are requested per call; after the first load and two
     * load-mores, page is 3 and the request asks for page 3 with num 20.
     */
    private var page = 1
    private val num = 20
    override fun onCreate(bundle: Bundle?) {
                    NBSTraceEngine.startTracingInFragment(this.javaClass.name)

        super.onCreate(bundle)
        
                    NBSFragmentSession.fragmentOnCreateEnd(this.javaClass.name)

    }

    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
                    NBSFragmentSession.fragmentOnCreateViewBegin(this.javaClass.name,"com.sina.lcs.aquote.home.fragment.PlateStockChangeFragment",viewGroup)

        val vp = inflater.inflate(R.layout.lcs_quotation_single_stock_recyclerview, viewGroup, false)
        
                    NBSFragmentSession.fragmentOnCreateViewEnd(this.javaClass.name,"com.sina.lcs.aquote.home.fragment.PlateStockChangeFragment")

        return vp
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        initProgressWidget()
        initData()
    }

    fun initData() {
        logic = QuoteLogic()
        // Arguments must be present, but chartsBean itself may be missing.
        val chartsBean = arguments!!.getParcelable<NHSStockModel.ChartsBean>("chartsBean")
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(context)
        // With no chartsBean or no pre_close_price, the adapter is built with -1.0.
        adapter = HandicapChangePlateAdapter(chartsBean?.pre_close_price ?: -1.0)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        // The first load counts as a refresh, so page is reset to 1 and the adapter data is
        // replaced.
        loadData(true)
        // Each pull-up requests the next page and appends its rows.
        requireView().findViewById<LcsRefreshLayout>(R.id.smartRefreshLayout).setOnLoadMoreListener {
            loadData(false)
        }
    }


    /**
     * This does nothing until initData has created the adapter.
     */
    fun formatUDR(udr: String, tv_udr: TextView, flag: Boolean) {
        // The flag parameter is forwarded to the adapter.
        adapter?.formatUDR(udr, tv_udr, flag)
    }

    /**
     * This overwrites the comparison price the adapter was built with in initData.
     */
    fun setComparePriceAndData(comparePrice: Double) {
        adapter?.comparePrice = comparePrice
    }

    /**
     * An adapter that is missing or holds no rows shows the empty view with its text; otherwise
     * the list is shown.
     */
    private fun showContent() {
        setRefreshing(true)
        if (adapter == null || adapter!!.itemCount == 0) {
            requireView().findViewById<ProgressLayout>(R.id.progress_layout).showEmpty()
            requireView().findViewById<ProgressLayout>(R.id.progress_layout).setEmptyText("暂无数据")
        } else {
            requireView().findViewById<ProgressLayout>(R.id.progress_layout).showContent()
        }
    }

    /**
     * The flag is passed straight to finishRefresh on the refresh layout.
     */
    private fun setRefreshing(refreshing: Boolean) {
        requireView().findViewById<LcsRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(refreshing)
    }

    /**
     * The retry button lives inside the progress layout; tapping it shows the spinner and reloads
     * from page 1.
     */
    private fun initProgressWidget() {
        requireView().findViewById<ProgressLayout>(R.id.progress_layout).findViewById<View>(R.id.tv_refresh)
                .setOnClickListener {
                    requireView().findViewById<ProgressLayout>(R.id.progress_layout).showProgress()
                    loadData(true)
                }
    }

    /**
     * page is advanced before the request is sent and is stepped back only when a load-more
     * request fails.
     */
    private fun loadData(isRefresh: Boolean) {
        // A refresh restarts at page 1, while a load-more moves one page ahead before the request
        // is built.
        if (isRefresh) {
            page = 1
        } else {
            page++
        }
        // The request runs on the io scheduler, results are delivered on the main thread, and
        // AutoDispose ends the subscription with the fragment lifecycle.
        RetrofitUtil.getApiServer(CommonApi::class.java, Domain.APP).getStockMarket(1, page, num)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(object : Observer<FdResult<SinglePlateModel>> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(plateStockResult: FdResult<SinglePlateModel>) {
                        // The load-more footer is stopped on every response while the view exists,
                        // including unsuccessful ones.
                        val refreshLayout = view?.findViewById<LcsRefreshLayout>(R.id.smartRefreshLayout) ?: return
                        refreshLayout.finishLoadMore()
                        // An unsuccessful response or one with null data leaves the list and the
                        // progress view unchanged.
                        if (plateStockResult.isSuccess && plateStockResult.data != null) {
                            val plateChangesBeanList = plateStockResult.data!!.plate_changes.data
                            if (isRefresh) {
                                adapter?.setData(plateChangesBeanList)
                            } else {
                                adapter?.addData(plateChangesBeanList)
                            }
                            // The footer is disabled when the returned page equals the page count;
                            // for example, page 3 of 3 disables it, while page 2 of 3 re-enables
                            // it.
                            if (plateStockResult.data!!.plate_changes.page == plateStockResult.data!!.plate_changes.pages) {
                                view?.findViewById<LcsRefreshLayout>(R.id.smartRefreshLayout)?.setNoMoreData(true)
                            } else {
                                view?.findViewById<LcsRefreshLayout>(R.id.smartRefreshLayout)?.setNoMoreData(false)
                            }
                            showContent()
                        }
                    }

                    // Errors stop the load-more footer and the refresh indicator, step back the page
                    // of a failed load-more, and leave the progress view showing the list or the
                    // error with its retry.
                    override fun onError(e: Throwable) {
                        // The decrement runs before the view check, so the counter is corrected
                        // even if the view is gone; a failed load-more that asked for page 3
                        // returns to 2, and the next pull asks for 3 again.
                        if (!isRefresh) page--
                        val root = view ?: return
                        root.findViewById<LcsRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
                        setRefreshing(false)
                        // With no rows loaded, the error view with its retry button replaces the
                        // list; otherwise the rows already loaded stay visible.
                        if (adapter == null || adapter!!.itemCount == 0) {
                            root.findViewById<ProgressLayout>(R.id.progress_layout).showError()
                        } else {
                            root.findViewById<ProgressLayout>(R.id.progress_layout).showContent()
                        }
                    }

                    override fun onComplete() {}
                })
    }

    var _nbs_trace: NBSTraceUnit? = null
    /**
     * This override records the visibility change before passing it on.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,this.javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
        

    }

    /**
     * The resume trace wraps the super call on both sides.
     */
    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.javaClass.name,"com.sina.lcs.aquote.home.fragment.PlateStockChangeFragment")
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(this.javaClass.name,"com.sina.lcs.aquote.home.fragment.PlateStockChangeFragment")
    }

    /**
     * The pause is recorded with the current visibility before super runs.
     */
    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.javaClass.name, isVisible)

        super.onPause()
        
    }

    /**
     * The start trace is opened before super and closed after it.
     */
    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.javaClass.name,"com.sina.lcs.aquote.home.fragment.PlateStockChangeFragment")

        super.onStart()
        
        NBSFragmentSession.fragmentStartEnd(this.javaClass.name,"com.sina.lcs.aquote.home.fragment.PlateStockChangeFragment")

    }
}
