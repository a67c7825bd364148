/*
 * Shows one paginated stock ranking, whose category is chosen by the launching intent. initIntent
 * turns the extras into an HSRankType plus the request fields requestType, rank_type,
 * good_shape_type and ipo_type. initView builds the column headers and the adapter chain. loadData
 * fetches 20 rows per page; a response carries several lists, and onNext keeps the one that
 * matches the type. Pull-to-refresh reloads page 1, and the adapter's load-more footer appends the
 * next pages. initIntent must run before initView and loadData, because both dereference the state
 * it sets.
 */
package com.sina.lcs.aquote.quote

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.lcs.aquote.application.BaseActivity
import com.sina.lcs.aquote.quote.enums.HSRankType
import com.sina.lcs.aquote.quote.enums.HSRankType.BEHAVIOUR
import com.sina.lcs.aquote.quote.enums.HSRankType.CONSTANT_RISE
import com.sina.lcs.aquote.quote.enums.HSRankType.HANDOFF
import com.sina.lcs.aquote.quote.enums.HSRankType.IPO_TUMBLE
import com.sina.lcs.aquote.quote.enums.HSRankType.KDJAWAY
import com.sina.lcs.aquote.quote.enums.HSRankType.KDJCROSS
import com.sina.lcs.aquote.quote.enums.HSRankType.MACDAWAY
import com.sina.lcs.aquote.quote.enums.HSRankType.MACDCROSS
import com.sina.lcs.aquote.quote.enums.HSRankType.PRICE_LIMIT
import com.sina.lcs.aquote.quote.enums.HSRankType.RATIO
import com.sina.lcs.aquote.quote.enums.HSRankType.RISE
import com.sina.lcs.aquote.quote.enums.HSRankType.TURNOVER
import fcl.com.recycleview.library.FcRecycleView
import fcl.com.recycleview.library.adapter.LoadMoreCombinationFcAdapter
import fcl.com.recycleview.library.adapter.LoadMoreCombinationFcAdapter.LoadItemType
import com.jalroto.javabean.Result
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.adapter.HSRankItemAdapter
import com.sina.lcs.quotation.api.CommonApi
import com.jalroto.javabean.quote.AllStockRankRsult
import com.sina.lcs.quotation.model.NHSStockModel
import com.sina.lcs.quotation.model.NPageStockModel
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
import io.reactivex.subscribers.DisposableSubscriber

@NBSInstrumented
class NewStockRankActivity : BaseActivity(), OnRefreshListener, LoadMoreCombinationFcAdapter.OnLoadMoreListener {
    private lateinit var mRecyclerView: FcRecycleView
    private lateinit var mProgressWidget: ProgressLayout
    private lateinit var mTvRate: TextView
    private var mHSRankType: HSRankType? = null
    private var adapter: HSRankItemAdapter? = null
    /**
     * Integer code of the ranking, later resolved to mHSRankType; in the good-shape intent branch
     * it is good_shape_type + 6.
     */
    private var hsRankTpye = 0
    private var requestType: String? = null
    private var good_shape_type = 0
    private var ipo_type = 0
    private var type = 0
    /**
     * Selects the sub-list, header texts and title for some types; it is also sent to the server
     * as a string.
     */
    private var rank_type = 1
    private var mTitle: String? = null
    private var mTypeNames: Array<String>? = null
    private var smartRefreshLayouts: SmartRefreshLayout? = null
    private var subscriber: DisposableSubscriber<Result<AllStockRankRsult>>? = null
    /**
     * Current page, 1-based; loadData changes it before each request and onError rolls it back on
     * a failed load-more.
     */
    private var page = 1
    private val num = 20
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(this.javaClass.name)
        super.onCreate(savedInstanceState)
        initIntent()
        setContentView(R.layout.quote_activity_stock_rank_new)
        mTvRate = findViewById<View>(R.id.tv_rate) as TextView
        mRecyclerView = findViewById<View>(R.id.recycler_view) as FcRecycleView
        smartRefreshLayouts = findViewById<View>(R.id.swipe_container_view) as SmartRefreshLayout
        mProgressWidget = findViewById(R.id.progress_widget)
        mProgressWidget.showProgress()
        // Paging is driven by the adapter's load-more footer, so the refresh layout only handles
        // pull-to-refresh.
        smartRefreshLayouts!!.setEnableLoadMore(false)
        // the header click is only reported to analytics
        findViewById<View>(R.id.tv_rate).setOnClickListener { view -> SensorsDataAutoTrackHelper.trackViewOnClick(view) }
        initView()
        showSearchView()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * Reads the extras before the layout is built. A missing intent only logs a warning, so
     * mHSRankType comes from getFromType(0).
     */
    private fun initIntent() {
        hsRankTpye = 0
        if (intent != null) {
            type = intent.getIntExtra("type", 0)
            // A type extra of 0 means a numeric ranking code; any other value takes the good-shape
            // branch, which reads RANK_TYPE as a string.
            if (type == 0) {
                hsRankTpye = intent.getIntExtra(RANK_TYPE, 0)
                rank_type = intent.getIntExtra(RANKING_TYPE, 1)
                mTypeNames = intent.getStringArrayExtra(RANK_TYPES)
                mTitle = intent.getStringExtra(RANK_TITLE)
                getRequestParam(hsRankTpye)
            } else {
                requestType = "good_shape_stock"
                rank_type = 0
                // This local shadows the type field. Values "1" to "4" set good_shape_type to the
                // same number, e.g. "3" gives 3 and then hsRankTpye 9; any other string leaves
                // good_shape_type at 0, giving 6.
                val type = intent.getStringExtra(RANK_TYPE)
                if ("1" == type) {
                    good_shape_type = 1
                } else if ("2" == type) {
                    good_shape_type = 2
                } else if ("3" == type) {
                    good_shape_type = 3
                } else if ("4" == type) {
                    good_shape_type = 4
                }
                mTitle = intent.getStringExtra(RANK_TITLE)
                hsRankTpye = good_shape_type + 6
            }
        } else {
            Log.w(TAG, "initIntent: Intent is NULL!")
        }
        mHSRankType = HSRankType.getFromType(hsRankTpye)
    }

    /**
     * Picks the server list name from the numeric code. The four shape types copy rank_type into
     * good_shape_type, and the four IPO types copy it into ipo_type. A code matching no branch
     * leaves requestType null, and the requestType!! in loadData then throws.
     */
    private fun getRequestParam(hsRankTpye: Int) {
        if (hsRankTpye == TURNOVER.type) {
            requestType = "turnover"
        } else if (hsRankTpye == HANDOFF.type) {
            requestType = "turnover_rate"
        } else if (hsRankTpye == RATIO.type) {
            requestType = "quantity"
        } else if (hsRankTpye == RISE.type) {
            getRankingTitle()
            requestType = "ranking"
        } else if (hsRankTpye == MACDCROSS.type) {
            requestType = "good_shape_stock"
            good_shape_type = rank_type
        } else if (hsRankTpye == MACDAWAY.type) {
            requestType = "good_shape_stock"
            good_shape_type = rank_type
        } else if (hsRankTpye == KDJCROSS.type) {
            requestType = "good_shape_stock"
            good_shape_type = rank_type
        } else if (hsRankTpye == KDJAWAY.type) {
            requestType = "good_shape_stock"
            good_shape_type = rank_type
        } else if (hsRankTpye == BEHAVIOUR.type) {
            requestType = "ipo"
            ipo_type = rank_type
        } else if (hsRankTpye == CONSTANT_RISE.type) {
            requestType = "ipo"
            ipo_type = rank_type
        } else if (hsRankTpye == PRICE_LIMIT.type) {
            requestType = "ipo"
            ipo_type = rank_type
        } else if (hsRankTpye == IPO_TUMBLE.type) {
            requestType = "ipo"
            ipo_type = rank_type
        }
    }

    /**
     * Only rank_type 1, 3 and 5 replace the intent title; any other value keeps mTitle from
     * RANK_TITLE.
     */
    private fun getRankingTitle() {
        when (rank_type) {
            1 -> mTitle = "连涨表现"
            3 -> mTitle = "连跌表现"
            5 -> mTitle = "涨停表现"
        }
    }

    /**
     * Picks the RISE sub-list by rank_type, e.g. 4 gives down_ten. With a null ranking, or a
     * rank_type outside 1..5, it returns null and onNext leaves the list unchanged.
     */
    private fun getNPageStockModel(nhsStockModel: NHSStockModel): NPageStockModel? {
        val ranking = nhsStockModel.ranking
                ?: return null
        return when (rank_type) {
            1 -> ranking.up_five
            2 -> ranking.up_ten
            3 -> ranking.down_five
            4 -> ranking.down_ten
            5 -> ranking.limit_up
            else -> null
        }
    }

    private fun initView() {
        // Code 0 gets a fixed label and other types use their columnName; the later steps of this
        // method may override the text or hide the view.
        val tvRate = if (mHSRankType!!.type == 0) "历史涨跌" else mHSRankType!!.columnName
        mTvRate.text = tvRate
        val mLayoutManager = LinearLayoutManager(this)
        mRecyclerView.setLayoutManager(mLayoutManager)
        adapter = HSRankItemAdapter()
        // Wraps the row adapter so a load-more footer is appended; onNext and onError drive the
        // footer through setLoadItemType.
        loadMoreCombinationFcAdapter = LoadMoreCombinationFcAdapter<Any>(this, adapter)
        loadMoreCombinationFcAdapter!!.setOnLoadMoreListener(this)
        mRecyclerView.setAdapter(loadMoreCombinationFcAdapter)
        smartRefreshLayouts!!.setOnRefreshListener(this)
        initProgressWidget()
        // For these five types the third column is hidden, unless a mTypeNames entry below shows
        // it again.
        if (mHSRankType === BEHAVIOUR || mHSRankType === MACDCROSS || mHSRankType === MACDAWAY
                || mHSRankType === KDJCROSS || mHSRankType === KDJAWAY) {
            mTvRate.visibility = View.GONE
        } else {
            mTvRate.visibility = View.VISIBLE
        }
        // This runs after the columnName assignment, so rank_type 1, 3 or 5 wins. The good-shape
        // intent branch sets rank_type to 0 and keeps the columnName.
        when (rank_type) {
            1 -> mTvRate.text = "连涨天数"
            3 -> mTvRate.text = "连跌天数"
            5 -> mTvRate.text = "历史涨停"
        }
        // Intent-supplied names override every header. A shorter array hides the missing columns;
        // e.g. two names leave tv_rate GONE, whatever the steps above chose.
        if (mTypeNames != null) {
            setTypeName(findViewById(R.id.tv_price),
                    if (mTypeNames != null && mTypeNames!!.size > 0) mTypeNames!!.get(0) else null)
            setTypeName(findViewById(R.id.tv_percent),
                    if (mTypeNames != null && mTypeNames!!.size > 1) mTypeNames!!.get(1) else null)
            setTypeName(findViewById(R.id.tv_rate),
                    if (mTypeNames != null && mTypeNames!!.size > 2) mTypeNames!!.get(2) else null)
        }
    }

    /**
     * A null or empty name hides the column instead of showing an empty header.
     */
    private fun setTypeName(tv: TextView, typeName: String?) {
        if (TextUtils.isEmpty(typeName)) {
            tv.visibility = View.GONE
        } else {
            tv.visibility = View.VISIBLE
            tv.text = typeName
        }
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)
        super.onResume()
        // Loads only while the list is empty, so resuming over an already filled list sends no
        // request.
        if (adapter!!.itemCount == 0) {
            loadData(true)
        }
        NBSAppInstrumentation.activityResumeEndIns()
    }

    /**
     * isNeedRefresh true restarts at page 1 and replaces the rows; false requests the next page
     * and appends. For example, after page 2, a load-more asks for page 3 with 20 rows.
     */
    private fun loadData(isNeedRefresh: Boolean) {
        if (isNeedRefresh) {
            page = 1
        } else {
            page++
        }
        RetrofitUtil.getApiServer(CommonApi::class.java, Domain.APP).getHSStockQuotation(requestType!!,
                rank_type.toString() + "", 0, good_shape_type, ipo_type, page, num, 1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).`as`(AutoDispose.autoDisposable<DataWrapper<NHSStockModel>>(AndroidLifecycleScopeProvider.from(this))).subscribe(object : Observer<DataWrapper<NHSStockModel>> {
            override fun onSubscribe(d: Disposable) {}
            override fun onNext(result: DataWrapper<NHSStockModel>) {
                if (result.isSuccessful && result.data != null) {
                    // Starts as an empty model, so a shape or IPO type whose group is null still
                    // passes the null check below on the model itself.
                    var model: NPageStockModel? = NPageStockModel()
                    when (mHSRankType) {
                        RISE -> model = getNPageStockModel(result.data!!)
                        TURNOVER -> model = result.data!!.turnover
                        HANDOFF -> model = result.data!!.turnover_rate
                        RATIO -> model = result.data!!.quantity
                        MACDCROSS -> if (result.data!!.good_shape_stock != null) {
                            model = result.data!!.good_shape_stock.macd_jc
                        }
                        MACDAWAY -> if (result.data!!.good_shape_stock != null) {
                            model = result.data!!.good_shape_stock.macd_bdl
                        }
                        KDJCROSS -> if (result.data!!.good_shape_stock != null) {
                            model = result.data!!.good_shape_stock.kdj_jc
                        }
                        KDJAWAY -> if (result.data!!.good_shape_stock != null) {
                            model = result.data!!.good_shape_stock.kdj_bdl
                        }
                        BEHAVIOUR -> if (result.data!!.ipo != null) {
                            model = result.data!!.ipo.now
                        }
                        CONSTANT_RISE -> if (result.data!!.ipo != null) {
                            model = result.data!!.ipo.up_sum
                        }
                        PRICE_LIMIT -> if (result.data!!.ipo != null) {
                            model = result.data!!.ipo.up_rate
                        }
                        IPO_TUMBLE -> if (result.data!!.ipo != null) {
                            model = result.data!!.ipo.tumble_publish_price
                        }
                        else -> {
                        }
                    }
                    // When the response is unsuccessful or carries no list, nothing below runs:
                    // the rows, footer and refresh indicator are not touched.
                    if (model != null && model.data != null) {
                        if (isNeedRefresh) {
                            adapter!!.setDataList(model.data, mHSRankType)
                        } else {
                            adapter!!.add(model.data)
                        }
                        // Reaching the last page, e.g. page 3 of pages 3, switches the footer to
                        // LOADED_ALL so no further load-more is offered.
                        if (model.page == model.pages) {
                            loadMoreCombinationFcAdapter!!.setLoadItemType(LoadItemType.LOADED_ALL)
                        } else {
                            loadMoreCombinationFcAdapter!!.setLoadItemType(LoadItemType.NO_LOADING)
                        }
                        showContent()
                    }
                }
            }

            override fun onError(e: Throwable) {
                // Only a failed load-more undoes the increment, so the next attempt asks for the
                // same page again, e.g. 3 fails and page returns to 2. A refresh already sits at
                // page 1.
                if (!isNeedRefresh) {
                    page--
                    loadMoreCombinationFcAdapter!!.setLoadItemType(LoadItemType.NO_LOADING)
                }
                setRefreshing(false)
                // The error screen appears only when there is nothing to show; otherwise the rows
                // already loaded stay visible.
                if (adapter!!.itemCount == 0) {
                    mProgressWidget.showError()
                } else {
                    mProgressWidget.showContent()
                }
            }
            override fun onComplete() {}
        })
    }

    /**
     * The retry button on the error view shows the spinner again and reloads from page 1.
     */
    private fun initProgressWidget() {
        val refreshBt = mProgressWidget.findViewById<View>(R.id.tv_refresh)
        refreshBt.setOnClickListener { view ->
            mProgressWidget.showProgress()
            loadData(true)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * Ends pull-to-refresh as successful, then shows either the empty state with its text or the
     * list, depending on the rows now held.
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
     * Null-safe, because the layout is bound in onCreate. A false argument ends the refresh
     * animation as failed.
     */
    private fun setRefreshing(refreshing: Boolean) {
        smartRefreshLayouts?.finishRefresh(refreshing)
    }

    override fun onDestroy() {
        super.onDestroy()
        subscriber?.dispose()
    }

    /**
     * RISE and the four shape types use mTitle, which comes from the intent or from
     * getRankingTitle. Every other type uses its own name. This dereferences mHSRankType, so it
     * relies on initIntent having already run.
     */
    override fun onInitToolBar(toolbar: Toolbar) {
        super.onInitToolBar(toolbar)
        val title = when (mHSRankType!!.type) {
            RISE.type, MACDAWAY.type, MACDCROSS.type, KDJAWAY.type, KDJCROSS.type -> mTitle
            else -> mHSRankType!!.getName()
        }
        setTitle(title)
    }


    /**
     * Created in initView. The load-more and error paths use it with !!, so they must not run
     * before the view is built.
     */
    private var loadMoreCombinationFcAdapter: LoadMoreCombinationFcAdapter<*>? = null
    /**
     * Called by the footer adapter when the end of the list is reached; it fetches and appends the
     * next page.
     */
    override fun onLoadMore() {
        loadData(false)
    }

    /**
     * A pull gesture always restarts from page 1 and replaces the rows.
     */
    override fun onRefresh(refreshlayout: RefreshLayout) {
        loadData(true)
    }

    companion object {
        /**
         * Intent extra keys. Callers launching this screen must use them; RANK_TYPE holds an int
         * in one branch and a string in the other.
         */
        val RANK_TYPE = "rank_type"
        val RANKING_TYPE = "ranking_type"
        val RANK_TYPES = "rank_types"
        val RANK_TITLE = "rank_title"
        private val TAG = NewStockRankActivity::class.java.simpleName
        private val PROFIT_RANK = 0
        private val LOSS_RANK = 1
    }
    /**
     * Lines up with the NBS instrumentation calls in the lifecycle overrides below, which report
     * begin and end around each super call to the performance agent.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onStart() {
        // Marks the activity as started with the agent's state monitor before super runs; onStop
        // reports the matching stop.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name)
        super.onStop()
    }
}
