/*
 * Shows one paged ranking list of stocks in a pull-to-refresh RecyclerView, with the rank type and
 * sub ranking chosen through fragment arguments. onViewCreated binds the views, then initData
 * reads the arguments and derives the request category and the header labels. onResume,
 * pull-to-refresh, the retry button and the load-more footer all lead into loadData. loadData
 * fetches one page off the main thread, picks the matching page model out of the response by rank
 * type, and fills or appends to HSRankItemAdapter on the main thread. The shared page counter, the
 * one-time description model and the footer state tie these calls together.
 */
package com.sina.lcs.quotation.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.lcs.aquote.quote.enums.HSRankType
import com.sina.lcs.aquote.utils.DimensionUtil
import com.sina.lcs.aquote.widgets.HsRankDescDialog
import fcl.com.recycleview.library.FcRecycleView
import fcl.com.recycleview.library.adapter.LoadMoreCombinationFcAdapter
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.adapter.HSRankItemAdapter
import com.sina.lcs.quotation.api.CommonApi
import com.sina.lcs.quotation.model.NHSStockModel
import com.sina.lcs.quotation.model.NPageStockModel
import com.sina.lcs.quotation.mvp.BaseFragmentPresenter
import com.sina.lcs.quotation.widget.ProgressLayout
import com.pelrezo.framework.network.DataWrapper
import com.pelrezo.framework.network.httpserver.Domain
import com.pelrezo.framework.network.httpserver.RetrofitUtil
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Acts as its own refresh and load-more listener, so both paths reach loadData, each with its own
 * isRefresh flag.
 */
@NBSInstrumented
class ShapeNewStockFragment : BaseFragment<BaseFragmentPresenter<*, *>>(), OnRefreshListener, LoadMoreCombinationFcAdapter.OnLoadMoreListener {

    /**
     * Slot for the NBS tracing instrumentation; no code in this class reads or writes it.
     */
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    /**
     * Rank type from the arguments; mapped to HSRankType and to the request category in
     * getRequestParam.
     */
    private var rankType: Int = 0

    /**
     * Sub ranking within the rank type, 1 by default; sent with every request, and for RISE it
     * selects which of five ranking lists to show.
     */
    private var rankingType: Int = 1

    private var tvDescription: TextView? = null
    private var llDesc: RelativeLayout? = null

    /**
     * Request category, set only for the eight shape and ipo rank types named in getRequestParam.
     */
    private var requestType: String? = null

    /**
     * Copies of rankingType sent as separate request values; each stays 0 unless its category
     * applies.
     */
    private var good_shape_type: Int = 0

    private var ipo_type: Int = 0

    private lateinit var loadMoreCombinationFcAdapter: LoadMoreCombinationFcAdapter<*>

    /**
     * First page model whose item text was non-blank; it feeds the description line and its dialog
     * and is never replaced afterwards.
     */
    private var stockModel: NPageStockModel? = null

    private var adapter: HSRankItemAdapter? = null

    private var mHSRankType: HSRankType? = null

    /**
     * Page of the last request. It is reset to 1 on refresh, advanced on load more and stepped
     * back when a load more fails, so a retry asks for the same page.
     */
    private var page = 1

    /**
     * Rows requested per page.
     */
    private val num = 20

    private lateinit var mRecyclerView: FcRecycleView
    private lateinit var smartRefreshLayouts: SmartRefreshLayout
    private lateinit var mTvRate: TextView
    private lateinit var mProgressWidget: ProgressLayout
    /**
     * Optional header labels for the price, percent and rate columns, in that order.
     */
    private var mTypeNames: Array<String>? = null

    /**
     * Views must be bound before initData, which writes into mTvRate and the header views.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        initData()
    }

    override fun onLoadMore() {
        loadData(false)
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        loadData(true)
    }


    private fun initView(view: View) {
        tvDescription = view.findViewById(R.id.tv_description)
        llDesc = view.findViewById(R.id.ll_description)
        mTvRate = view.findViewById(R.id.tv_rate)
        mRecyclerView = view.findViewById(R.id.recycler_view)
        smartRefreshLayouts = view.findViewById(R.id.swipe_container_view)
        mProgressWidget = view.findViewById(R.id.progress_widget)
        mProgressWidget.showProgress()
        // Load more is turned off on the refresh layout because paging comes from the adapter
        // footer, which calls onLoadMore.
        smartRefreshLayouts.setEnableLoadMore(false)
        mRecyclerView.setLayoutManager(LinearLayoutManager(context))
        adapter = HSRankItemAdapter()
        // Wraps the row adapter with a footer whose state loadData sets to idle, all loaded or
        // error.
        loadMoreCombinationFcAdapter = LoadMoreCombinationFcAdapter<Any>(context, adapter)
        loadMoreCombinationFcAdapter.setOnLoadMoreListener(this)
        mRecyclerView.setAdapter(loadMoreCombinationFcAdapter)
        smartRefreshLayouts.setOnRefreshListener(this)
        initProgressWidget()
        if (tvDescription != null) {
            // Opens the full description dialog only once a stockModel with an item has arrived,
            // with the title falling back to an empty string. The click is tracked in both
            // branches.
            tvDescription!!.setOnClickListener {
                var title = ""
                if (stockModel != null && stockModel!!.title != null)
                    title = stockModel!!.title!!
                val item = if (stockModel == null) null else stockModel!!.item
                if (item == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    return@setOnClickListener
                }
                HsRankDescDialog.newInstance(title, item).show(childFragmentManager, "HsRankDescDialog")
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    private fun initData() {
        // rankingType must be read before getRequestParam, which copies it into good_shape_type or
        // ipo_type.
        rankType = arguments!!.getInt(RANK_TYPE, 0)
        rankingType = arguments!!.getInt(RANKING_TYPE, 1)
        mTypeNames = arguments!!.getStringArray(RANK_TYPES)
        getRequestParam(rankType)
        mHSRankType = HSRankType.getFromType(rankType)
        // Fixed text for type 0, otherwise the column name from HSRankType; the rankingType cases
        // below may replace it.
        mTvRate.setText(if (mHSRankType!!.type == 0) "历史涨跌" else mHSRankType!!.columnName)
        // The four MACD and KDJ ranks and the behaviour rank hide the rate column.
        if (mHSRankType == HSRankType.BEHAVIOUR || mHSRankType == HSRankType.MACDCROSS || mHSRankType == HSRankType.MACDAWAY || mHSRankType == HSRankType.KDJCROSS || mHSRankType == HSRankType.KDJAWAY) {
            mTvRate.setVisibility(View.GONE)
        } else {
            mTvRate.setVisibility(View.VISIBLE)
        }
        // Only 1, 3 and 5 have their own label; other values keep the one set above.
        when (rankingType) {
            1 -> mTvRate.setText("连涨天数")
            3 -> mTvRate.setText("连跌天数")
            5 -> mTvRate.setText("历史涨停")
        }

        // A non-empty names array overrides the text and visibility of all three headers,
        // including tv_rate, and a missing or empty entry hides its header. Example: a one-element
        // array shows tv_price and hides tv_percent and tv_rate.
        mTypeNames?.let {
            if (it.size > 0) {
                setTypeName(view!!.findViewById(R.id.tv_price), it.getOrNull(0))
                setTypeName(view!!.findViewById(R.id.tv_percent), it.getOrNull(1))
                setTypeName(view!!.findViewById(R.id.tv_rate), it.getOrNull(2))
            }
        }
    }

    private fun setTypeName(tv: TextView, str: String?) {
        if (TextUtils.isEmpty(str)) {
            tv.visibility = View.GONE
        } else {
            tv.visibility = View.VISIBLE
            tv.text = str
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(javaClass.name, "com.sina.lcs.quotation.fragment.ShapeNewStockFragment", container)
        val inflate = inflater.inflate(R.layout.lcs_quotation_fragment_new_shape_rank_stock, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(javaClass.name, "com.sina.lcs.quotation.fragment.ShapeNewStockFragment")
        return inflate
    }

    /**
     * Ends the pull-to-refresh as successful, then shows the empty text when the adapter holds no
     * rows, or the list otherwise.
     */
    private fun showContent() {
        setRefreshing(true)
        if (adapter!!.itemCount == 0) {
            mProgressWidget.showEmpty()
            mProgressWidget.setEmptyText("暂无数据")
        } else {
            mProgressWidget.showContent()
        }
    }

    /**
     * Ends the refresh rather than starting it; the flag is passed to finishRefresh as its success
     * result.
     */
    private fun setRefreshing(refreshing: Boolean) {
        smartRefreshLayouts.finishRefresh(refreshing)
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(javaClass.name, "com.sina.lcs.quotation.fragment.ShapeNewStockFragment")
        super.onResume()
        // Fetches the first page whenever the list is still empty, which covers the first display
        // and a return after an empty or failed load.
        if (adapter!!.itemCount == 0) {
            loadData(true)
        }
        NBSFragmentSession.fragmentSessionResumeEnd(javaClass.name, "com.sina.lcs.quotation.fragment.ShapeNewStockFragment")
    }

    private fun initProgressWidget() {
        // Retry button inside the progress widget: it shows the spinner again and reloads from
        // page 1.
        mProgressWidget.findViewById<View>(R.id.tv_refresh).setOnClickListener { v ->
            mProgressWidget.showProgress()
            loadData(true)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    // Picks the request category and its sub type from the rank type
    private fun getRequestParam(rankType: Int) {
        // The four MACD and KDJ ranks use one category, and the behaviour, rise, price limit and
        // tumble ranks use the other. Any other rank type leaves requestType and both sub types
        // unchanged.
        if (rankType == HSRankType.MACDCROSS.type
                || rankType == HSRankType.MACDAWAY.type
                || rankType == HSRankType.KDJCROSS.type
                || rankType == HSRankType.KDJAWAY.type) {
            requestType = "good_shape_stock"
            good_shape_type = rankingType
        } else if (rankType == HSRankType.BEHAVIOUR.type
                || rankType == HSRankType.CONSTANT_RISE.type
                || rankType == HSRankType.PRICE_LIMIT.type
                || rankType == HSRankType.IPO_TUMBLE.type) {
            requestType = "ipo"
            ipo_type = rankingType
        }
    }

    /**
     * Used only for the RISE rank: rankingType 1 to 5 picks one of the ranking lists, while any
     * other value or a missing ranking yields null.
     */
    private fun getNPageStockModel(hsStockModel: NHSStockModel?): NPageStockModel? {
        return if (hsStockModel?.ranking == null) {
            null
        } else when (rankingType) {
            1 -> hsStockModel?.ranking!!.up_five
            2 -> hsStockModel?.ranking!!.up_ten
            3 -> hsStockModel?.ranking!!.down_five
            4 -> hsStockModel?.ranking!!.down_ten
            5 -> hsStockModel?.ranking!!.limit_up
            else -> null
        }
    }

    /**
     * Shows the description row and fills it with the item text of stockModel, with line breaks
     * removed and the text clipped to fit.
     */
    private fun setDesc() {
        if (llDesc != null)
            llDesc!!.visibility = View.VISIBLE
        if (tvDescription != null) {
            tvDescription!!.setText(getConstraintDesc(if (stockModel?.item != null) stockModel?.item!!.replace("\n", "") else ""))
        }
    }

    /**
     * Keeps the text to about two lines of a view taken as screen width less 50dp, with 30dp held
     * back. Example: a 1080px screen at density 3 gives a 930px width and a limit of 1770px, so a
     * 100-character text measuring 2360px is cut at 1770/2360*100 = 75 characters plus an
     * ellipsis.
     */
    private fun getConstraintDesc(desc: String): String {
        var textWidth: Float? = null
        if (tvDescription != null && tvDescription!!.getPaint() != null)
            textWidth = tvDescription!!.getPaint()!!.measureText(desc)
        // Without a paint to measure with, the text is returned untouched.
        if (textWidth == null) {
            return desc
        }
        val realTextW = textWidth
        val realViewW = DimensionUtil.getScreenWidth(context) - DimensionUtil.dp2px(context, 50f)
        if (realViewW <= 0) {
            return desc
        }
        var max = (2 * realViewW - DimensionUtil.dp2px(context, 30f)).toFloat()
        if (realTextW < max) {
            return desc
        }
        // The cut point scales the character count by the share of the width that fits, which
        // treats all characters as equally wide.
        var index = (max * 1.0f / realTextW * desc.length).toInt()
        var showText = desc.substring(0, index) + "..."
        return showText
    }

    /**
     * isRefresh chooses between replacing the list from page 1 and appending the next page.
     */
    private fun loadData(isRefresh: Boolean) {
        if (isRefresh) {
            page = 1
        } else {
            page++
        }
        // The request runs on an IO thread, its results arrive on the main thread, and AutoDispose
        // ends it at the matching lifecycle event of this fragment.
        RetrofitUtil.getApiServer(CommonApi::class.java, Domain.APP).getHSStockQuotation(requestType!!, rankingType.toString(), 0, good_shape_type, ipo_type, page, num, 1)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(object : Observer<DataWrapper<NHSStockModel>> {
                    override fun onSubscribe(d: Disposable) {}

                    override fun onNext(nhsStockModelDataWrapper: DataWrapper<NHSStockModel>) {
                        if (nhsStockModelDataWrapper.isSuccessful && nhsStockModelDataWrapper.data != null) {
                            // Rank types not listed below keep this fresh model, and so do the
                            // shape and ipo ranks when their section of the response is missing.
                            var pageDataWrapper: NPageStockModel? = NPageStockModel()
                            when (mHSRankType) {
                                HSRankType.RISE -> pageDataWrapper = getNPageStockModel(nhsStockModelDataWrapper.data)
                                HSRankType.TURNOVER -> pageDataWrapper = nhsStockModelDataWrapper.data!!.turnover
                                HSRankType.HANDOFF -> pageDataWrapper = nhsStockModelDataWrapper.data!!.turnover_rate
                            HSRankType.RATIO -> pageDataWrapper = nhsStockModelDataWrapper.data!!.quantity
                                HSRankType.MACDCROSS -> if (nhsStockModelDataWrapper.data!!.good_shape_stock != null) {
                                    pageDataWrapper = nhsStockModelDataWrapper.data!!.good_shape_stock.macd_jc
                                }
                                HSRankType.MACDAWAY -> if (nhsStockModelDataWrapper.data!!.good_shape_stock != null) {
                                    pageDataWrapper = nhsStockModelDataWrapper.data!!.good_shape_stock.macd_bdl
                                }
                                HSRankType.KDJCROSS -> if (nhsStockModelDataWrapper.data!!.good_shape_stock != null) {
                                    pageDataWrapper = nhsStockModelDataWrapper.data!!.good_shape_stock.kdj_jc
                                }
                                HSRankType.KDJAWAY -> if (nhsStockModelDataWrapper.data!!.good_shape_stock != null) {
                                    pageDataWrapper = nhsStockModelDataWrapper.data!!.good_shape_stock.kdj_bdl
                                }
                                HSRankType.BEHAVIOUR -> if (nhsStockModelDataWrapper.data!!.ipo != null) {
                                    pageDataWrapper = nhsStockModelDataWrapper.data!!.ipo.now
                                }
                                HSRankType.CONSTANT_RISE -> if (nhsStockModelDataWrapper.data!!.ipo != null) {
                                    pageDataWrapper = nhsStockModelDataWrapper.data!!.ipo.up_sum
                                }
                                HSRankType.PRICE_LIMIT -> if (nhsStockModelDataWrapper.data!!.ipo != null) {
                                    pageDataWrapper = nhsStockModelDataWrapper.data!!.ipo.up_rate
                                }
                                HSRankType.IPO_TUMBLE -> if (nhsStockModelDataWrapper.data!!.ipo != null) {
                                    pageDataWrapper = nhsStockModelDataWrapper.data!!.ipo.tumble_publish_price
                                }
                                else -> {}
                            }

                            // Comparing with true treats a null item as false, so only the first
                            // response with a non-blank item sets stockModel and the description.
                            if (stockModel == null && (if (pageDataWrapper?.item != null) !pageDataWrapper?.item!!.isBlank() else null) == true) {
                                stockModel = pageDataWrapper
                                setDesc()
                            }

                            // With no page model or no rows, the list, the footer and the progress
                            // widget are left as they are.
                            if (pageDataWrapper == null || pageDataWrapper.data == null) {
                                return
                            }

                            // A refresh replaces the rows and passes the rank type to the adapter,
                            // while a load more appends them.
                            if (isRefresh) {
                                adapter!!.setDataList(pageDataWrapper.getData(), mHSRankType)
                            } else {
                                adapter!!.add(pageDataWrapper.getData())
                            }
                            // The footer shows all loaded when the returned page equals the page
                            // count, for example page 3 of 3. Otherwise it goes idle, ready for
                            // the next load more.
                            if (pageDataWrapper.getPage() == pageDataWrapper.getPages()) {
                                loadMoreCombinationFcAdapter.setLoadItemType(LoadMoreCombinationFcAdapter.LoadItemType.LOADED_ALL)
                            } else {
                                loadMoreCombinationFcAdapter.setLoadItemType(LoadMoreCombinationFcAdapter.LoadItemType.NO_LOADING)
                            }
                            showContent()
                        } else if (!isRefresh) {
                            // An unsuccessful response on load more undoes the page advance and
                            // shows the footer error; on refresh nothing changes.
                            page--
                            loadMoreCombinationFcAdapter.setLoadItemType(LoadMoreCombinationFcAdapter.LoadItemType.ERROR)
                        }

                    }

                    override fun onError(e: Throwable) {
                        // Same rollback as an unsuccessful load more. The refresh is then ended as
                        // failed, and the error view appears only if no rows are shown yet.
                        if (!isRefresh) {
                            page--
                            loadMoreCombinationFcAdapter.setLoadItemType(LoadMoreCombinationFcAdapter.LoadItemType.ERROR)
                        }
                        setRefreshing(false)
                        if (adapter!!.itemCount == 0) {
                            mProgressWidget.showError()
                        }
                    }

                    override fun onComplete() {}
                })
    }

    /**
     * Argument keys; initData reads the first three.
     */
    companion object {
        val RANK_TYPE = "rank_type"
        val RANKING_TYPE = "ranking_type"
        val RANK_TYPES = "rank_types"
        val RANK_TITLE = "rank_title"
        private val TAG = ShapeNewStockFragment::class.java!!.getSimpleName()
    }

    /**
     * This override and the three that follow only add NBS session calls around the superclass
     * call.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(ShapeNewStockFragment::class.java.getName())
        super.onCreate(savedInstanceState)
        NBSFragmentSession.fragmentOnCreateEnd("com.sina.lcs.quotation.fragment.ShapeNewStockFragment")
    }

    public override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause("com.sina.lcs.quotation.fragment.ShapeNewStockFragment", this.isVisible())
        super.onPause()
    }

    public override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted("com.sina.lcs.quotation.fragment.ShapeNewStockFragment", "com.sina.lcs.quotation.fragment.ShapeNewStockFragment")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd("com.sina.lcs.quotation.fragment.ShapeNewStockFragment", "com.sina.lcs.quotation.fragment.ShapeNewStockFragment")
    }

    override public fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, "com.sina.lcs.quotation.fragment.ShapeNewStockFragment")
        super.setUserVisibleHint(isVisibleToUser)
    }
}
