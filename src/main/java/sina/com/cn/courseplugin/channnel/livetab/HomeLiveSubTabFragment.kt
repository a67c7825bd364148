/*
 * Shows one paged list of live-stream items for a tab picked by an integer tab type, or an
 * embedded web page for type 4. Each page is fetched through LiveTabApi with RxJava and turned
 * into LiveTabMultiTypeModel rows for LiveTabMultiTypeAdapter. getInstance stores the type in the
 * arguments, and onViewCreated reads it back and wires the refresh layout, the progress layout and
 * the adapter to loadData. Pull-refresh, load-more, failure retries, stale resumes and reload all
 * go through loadData. loadData tracks pageNum, picks the endpoint, passes responses through
 * addDataToList and reports each outcome to a LoadFinishListener. Lifecycle methods also send
 * visit, leave and log events and call the NBS and Sensors Data session hooks.
 */
package sina.com.cn.courseplugin.channnel.livetab

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.Fragment

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.pelredex.AppLeaveEvent
import com.pelredex.AppVisitEvent
import com.pelredex.EventSender
import com.pelredex.QuotLogEvent
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sina.licaishi.commonuilib.adapter.NoMoreDataFooterDecoration
import com.sina.licaishi.commonuilib.refreshlayout.LcsRefreshLayout
import com.sina.licaishi.commonuilib.view.ProgressLayout
import com.pelrezo.framework.network.DataWrapper
import com.pelrezo.framework.network.httpserver.Domain
import com.pelrezo.framework.network.httpserver.RetrofitUtil
import com.pelrezo.framework.util.DateUtils2
import com.pelrezo.framework.util.ToastUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import sina.com.cn.courseplugin.CoursePlugin
import sina.com.cn.courseplugin.R
import sina.com.cn.courseplugin.listener.LoadFinishListener
import sina.com.cn.courseplugin.channnel.model.PageBeanWrapper
import sina.com.cn.courseplugin.channnel.view.MyLinearLayoutManager
import sina.com.cn.courseplugin.model.MRecommendationPlanner

/**
 * Open so subclasses can swap the layout through getLayoutId and observe rows through
 * onDataLoaded; both are called by the loading code below.
 */
@NBSInstrumented
open class HomeLiveSubTabFragment : Fragment() {
    companion object {
        /**
         * The "key_tab_type" argument is read back in onViewCreated. A fragment built without this
         * factory keeps the default tabType of 1.
         */
        fun getInstance(tabType: Int): HomeLiveSubTabFragment {
            val bundle = Bundle()
            bundle.putInt("key_tab_type", tabType)
            return HomeLiveSubTabFragment().apply {
                arguments = bundle
            }
        }
    }

    /**
     * The three views are bound in onViewCreated. Touching them earlier, for example through
     * reload, throws UninitializedPropertyAccessException.
     */
    private lateinit var recyclerView: androidx.recyclerview.widget.RecyclerView
    private lateinit var refreshLayout: LcsRefreshLayout
    private lateinit var progressLayout: ProgressLayout
    protected var title: String? = null
        private set
    /**
     * Only ever read through the private setter's default here, so it stays 0 unless a subclass
     * path assigns it.
     */
    protected var position: Int = 0
        private set
    /**
     * Millisecond timestamp set in onResume; onPause subtracts it to report how long the tab was
     * shown.
     */
    private var resumeTime: Long = 0
    /**
     * Set only by reload. Pull-refresh, progress-layout retries and the stale-resume reload pass
     * it on, while load-more calls pass no listener.
     */
    private var loadFinishListener: LoadFinishListener? = null
    /**
     * Millisecond timestamp of the last onPause. 0 means never paused, and onResume replaces that
     * with the current time so the first resume never counts as stale.
     */
    private var pauseTime: Long = 0
    /**
     * Used only by tab 4. The web view call receives !firstLoad, so it gets false on the first
     * load and true on every later one.
     */
    private var firstLoad = true
    /**
     * Set by an onNext that carries data and by onError; onComplete shows the empty view while it
     * is still false. Nothing here resets it to false.
     */
    private var dataReceived = false
    /**
     * Counts automatic retries from the progress layout's load-fail listener. Trace: failures at
     * 0, 1 and 2 bump it to 1, 2 and 3 and reload. The next failure sees 3, resets it to 0 and
     * skips the reload, and then the cycle starts again.
     */
    private var retryCount = 0

    // 0: follow, 1: recommend, 2: advance notice, 3: look back, 4: promotion
    private var tabType = 1
    /**
     * Draws the end-of-list footer once setNoMoreData(true) is called. It is attached only for
     * tabs other than 0.
     */
    private val noMoreDataFooterDecoration: NoMoreDataFooterDecoration by lazy { NoMoreDataFooterDecoration() }

    /**
     * The same list instance is handed to the adapter, so appending here and then calling a notify
     * method keeps the adapter and the data in step. Refreshes clear it and addDataToList appends
     * to it.
     */
    private val dataList: ArrayList<LiveTabMultiTypeModel> by lazy {
        arrayListOf<LiveTabMultiTypeModel>()
    }
    /**
     * Built on first access, which is recyclerView.adapter = adapter in onViewCreated, after
     * tabType has been read from the arguments, so the adapter gets the real tab type. The lambda
     * triggers a load-more. fragmentManager!! throws if the fragment is not attached at that
     * moment.
     */
    private val adapter: LiveTabMultiTypeAdapter by lazy {
        LiveTabMultiTypeAdapter(
            this,
            tabType,
            dataList,
            fragmentManager!!
        ) { loadData(false, title) }
    }
    /**
     * Rows requested per page; each endpoint receives it together with the current pageNum.
     */
    private val pageSize = 10
    /**
     * Page counter starting at 1. Refresh resets it, load-more increments it and a failed
     * load-more rolls it back.
     */
    private var pageNum = 1

    /**
     * Inflates getLayoutId() without attaching to the container, because the fragment manager adds
     * the returned view itself. The NBS begin and end calls bracket the inflation.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(
            javaClass.name,
            "sina.com.cn.courseplugin.channnel.livetab.HomeLiveSubTabFragment",
            container
        )
        val view = inflater.inflate(getLayoutId(), container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(
            javaClass.name,
            "sina.com.cn.courseplugin.channnel.livetab.HomeLiveSubTabFragment"
        )
        return view
    }

    /**
     * The layout must contain refresh_layout, progress_layout and rv, since onViewCreated looks
     * them up by id. For tab 4 progress_layout must also be a FrameLayout, because loadData casts
     * it to one.
     */
    open fun getLayoutId(): Int {
        return R.layout.fragment_home_live_sub_tab
    }

    /**
     * The tab type must be read before anything else, because the load-more setup, the decoration
     * and the lazily built adapter all depend on it. No load starts here; loads come from the
     * listeners, onResume or reload.
     */
    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let { tabType = it.getInt("key_tab_type") }
        refreshLayout = view.findViewById(R.id.refresh_layout)
        progressLayout = view.findViewById(R.id.progress_layout)
        recyclerView = view.findViewById(R.id.rv)
        // Pull-to-refresh reloads page 1 and reports to the listener last stored by reload.
        refreshLayout.setOnRefreshListener {
            loadData(true, onLoadFinishListener = loadFinishListener)
        }
        // Tabs other than 0 page through load-more. Tab 0 switches load-more off completely and
        // marks the list as having no more data.
        if (tabType != 0) refreshLayout.setOnLoadMoreListener { loadData(false) }
        else {
            refreshLayout.setNoMoreData(true)
            refreshLayout.setEnableLoadMoreWhenContentNotFull(false)
            refreshLayout.setEnableLoadMore(false)
        }
        // The no-more-data footer is used only by paged tabs; tab 0 instead declares a fixed-size
        // RecyclerView.
        if (tabType != 0) recyclerView.addItemDecoration(
            noMoreDataFooterDecoration
        ) else recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = MyLinearLayoutManager(view.context)
        recyclerView.adapter = adapter

        // The progress layout's own refresh action is handled the same way as pull-to-refresh.
        progressLayout.setOnRefreshListener {
            loadData(true, onLoadFinishListener = loadFinishListener)
        }
        // Called when the progress layout gives up waiting. The counter allows three reloads in a
        // row and then skips one before resetting, so failures cannot loop forever.
        progressLayout.setOnLoadingFailListener {
            if (retryCount > 2) {
                retryCount = 0
                return@setOnLoadingFailListener
            } else {
                retryCount++
            }
            // Before retrying, a log event is sent with the user id, phone and current time from
            // the course service, so the stalled load can be traced.
            EventSender.sendEvent(
                QuotLogEvent().setElementContent("直播Tab问题查询Log").setCustomParams("showProgress超过5S")
                    .setLcsId(CoursePlugin.getInstance().getCourseService().getUserId(activity))
                    .setLcsName(CoursePlugin.getInstance().getCourseService().getPhone())
                    .setCustomParams2(DateUtils2.formatTime(System.currentTimeMillis()))
            )
            loadData(true, onLoadFinishListener = loadFinishListener)
        }
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * Each branch logs a start event, subscribes on the io scheduler and observes on the main
     * thread, so the callbacks can touch views. The onLoadFinishListener parameter, not the field,
     * receives a single success or failure call per finished request. Calls that omit it report to
     * nobody.
     */
    protected fun loadData(
        refresh: Boolean,
        title: String? = null,
        onLoadFinishListener: LoadFinishListener? = null
    ) {
        // A refresh restarts at page 1, and a load-more bumps pageNum before the request. The
        // callbacks read the page that was sent, and a failed load-more steps pageNum back.
        if (refresh) {
            // Re-enables load-more that an earlier short page disabled. Tab 0 keeps it off.
            if (tabType != 0) refreshLayout.setEnableLoadMore(true)
            pageNum = 1
            // The full-screen spinner appears only when nothing is listed yet. Otherwise the old
            // rows stay visible under the refresh header.
            if (adapter.itemCount == 0) progressLayout.showProgress()
        } else pageNum++
        val requestPage = pageNum
        // The service proxy is obtained again on every call for Domain.APP.
        val api: LiveTabApi = RetrofitUtil.getApiServer(LiveTabApi::class.java, Domain.APP)
        // Types other than 1 to 4, including 0, fall to the else branch, which sends no request.
        when (tabType) {
            // Tab 4 sends no API request. It hides the list and asks the course service to place a
            // web view inside progress_layout, then reports success and ends the refresh at once.
            4 -> {
                EventSender.sendEvent(
                    QuotLogEvent().setElementContent("直播Tab问题查询Log").setCustomParams("进入推广tab啦")
                        .setLcsId(CoursePlugin.getInstance().getCourseService().getUserId(activity))
                        .setLcsName(CoursePlugin.getInstance().getCourseService().getPhone())
                        .setCustomParams2(DateUtils2.formatTime(System.currentTimeMillis()))
                )
                progressLayout.showContent()
                recyclerView.visibility = View.GONE
                CoursePlugin.getInstance().getCourseService()
                    .addWebView(
                        activity,
                        "http://live.example/FE_vue_wap/livePromote.html#/index",
                        view?.findViewById(R.id.progress_layout) as FrameLayout?,
                        !firstLoad
                    )
                firstLoad = false
                refreshLayout.setEnableLoadMore(false)
                onLoadFinishListener?.OnLoadFinish(this, true)
                refreshLayout.finishRefresh()
            }
            1 -> {
                EventSender.sendEvent(
                    QuotLogEvent().setElementContent("直播Tab问题查询Log").setCustomParams("RECOMMEND_TAB 请求开始")
                        .setLcsId(CoursePlugin.getInstance().getCourseService().getUserId(activity))
                        .setLcsName(CoursePlugin.getInstance().getCourseService().getPhone())
                        .setCustomParams2(DateUtils2.formatTime(System.currentTimeMillis()))
                )
                // pageNum equals requestPage at this point, because nothing else has run since it
                // was captured.
                api.compositeVideoRecommend(pageSize, pageNum)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<DataWrapper<MLiveRecommend>> {
                        override fun onSubscribe(d: Disposable) {
                        }

                        override fun onNext(t: DataWrapper<MLiveRecommend>) {
                            Log.d("直播Tab问题查询",t.msg)
                            // Both animations are ended whichever one started the request; ending
                            // one that is not running is harmless for the layout.
                            refreshLayout.finishRefresh()
                            refreshLayout.finishLoadMore()
                            onLoadFinishListener?.OnLoadFinish(this@HomeLiveSubTabFragment, true)
                            if (t.data != null) {
                                val data = t.data
                                // The list is cleared only once a successful response arrives, so
                                // a failed refresh leaves the previous rows on screen.
                                if (refresh) dataList.clear()
                                // Page 1 builds the full layout (banner, paired live items, pro
                                // block, paired others) and resets the footer. Later pages append
                                // only paired others.
                                when (requestPage) {
                                    1 -> {
                                        addDataToList(data.banner, data.live, data.pro, data.other, null)
                                        noMoreDataFooterDecoration.setNoMoreData(false)
                                        adapter.notifyDataSetChanged()
                                    }
                                    else -> {
                                        // Example: 12 rows are present and page 2 yields 5 pair
                                        // rows, so rows are inserted at 12 with a count of 5. If
                                        // no row is added, addDataToList returns false, the footer
                                        // appears, load-more stops and the inserted count is 0.
                                        val pre = adapter.itemCount
                                        if (!addDataToList(null, null, null, data.other, null)) {
                                            noMoreDataFooterDecoration.setNoMoreData(true)
                                            refreshLayout.setEnableLoadMore(false)
                                        }
                                        adapter.notifyItemRangeInserted(pre, dataList.size - pre)
                                    }
                                }
                                // The empty view is shown only when the whole list is empty after
                                // this page, not when one page adds nothing.
                                if (dataList.isEmpty()) {
                                    dataReceived = true
                                    progressLayout.showEmpty()
                                } else {
                                    dataReceived = true
                                    progressLayout.showContent()
                                }
                            } else {
                                // A response without data logs an event and shows the empty view.
                                // dataReceived stays as it was, so onComplete may log and show the
                                // empty view a second time.
                                EventSender.sendEvent(
                                    QuotLogEvent().setElementContent("直播Tab问题查询Log").setCustomParams("RECOMMEND_TAB 返回的t.data为空")
                                        .setLcsId(CoursePlugin.getInstance().getCourseService().getUserId(activity))
                                        .setLcsName(CoursePlugin.getInstance().getCourseService().getPhone())
                                        .setCustomParams2(DateUtils2.formatTime(System.currentTimeMillis()))
                                )
                                progressLayout.showEmpty()
                            }

                        }

                        // On failure the old rows are kept: the error view is shown only if the
                        // list is empty, otherwise a network toast appears over the existing
                        // content.
                        override fun onError(e: Throwable) {
                            Log.d("直播Tab问题查询",e.message ?: "")
                            refreshLayout.finishRefresh()
                            refreshLayout.finishLoadMore()
                            onLoadFinishListener?.OnLoadFinish(this@HomeLiveSubTabFragment, false)
                            // Only a load-more is rolled back, and only if no newer load-more has
                            // changed pageNum since this request was sent.
                            if (!refresh && pageNum == requestPage) pageNum--
                            if (dataList.isEmpty()) {
                                dataReceived = true
                                progressLayout.showError()
                            } else {
                                dataReceived = true
                                ToastUtil.showNetworkError()
                                progressLayout.showContent()
                            }
                        }

                        // RxJava calls onComplete after onNext for a finished request but not
                        // after onError, so the dataReceived check here can only react to a
                        // request that completed without a usable onNext.
                        override fun onComplete() {
                            Log.d("直播Tab问题查询","onComplete")
                            if (!dataReceived) {
                                EventSender.sendEvent(
                                    QuotLogEvent().setElementContent("直播Tab问题查询Log").setCustomParams("RECOMMEND_TAB 网络请求没有走到onNext或者onError")
                                        .setLcsId(CoursePlugin.getInstance().getCourseService().getUserId(activity))
                                        .setLcsName(CoursePlugin.getInstance().getCourseService().getPhone())
                                        .setCustomParams2(DateUtils2.formatTime(System.currentTimeMillis()))
                                )
                                progressLayout.showEmpty()
                            }
                            EventSender.sendEvent(
                                QuotLogEvent().setElementContent("直播Tab问题查询Log").setCustomParams("RECOMMEND_TAB 请求结束")
                                    .setLcsId(CoursePlugin.getInstance().getCourseService().getUserId(activity))
                                    .setLcsName(CoursePlugin.getInstance().getCourseService().getPhone())
                                    .setCustomParams2(DateUtils2.formatTime(System.currentTimeMillis()))
                            )
                        }
                    })
            }
            // Advance notice tab: proList returns one MPro whose top and mid sections are shown
            // only on the first page.
            2 -> {
                EventSender.sendEvent(
                    QuotLogEvent().setElementContent("直播Tab问题查询Log").setCustomParams("ADVANCE_NOTICE_TAB 请求开始")
                        .setLcsId(CoursePlugin.getInstance().getCourseService().getUserId(activity))
                        .setLcsName(CoursePlugin.getInstance().getCourseService().getPhone())
                        .setCustomParams2(DateUtils2.formatTime(System.currentTimeMillis()))
                )
                api.proList(pageSize, pageNum)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<DataWrapper<MPro>> {
                        override fun onSubscribe(d: Disposable) {
                        }

                        override fun onNext(t: DataWrapper<MPro>) {
                            refreshLayout.finishRefresh()
                            refreshLayout.finishLoadMore()
                            onLoadFinishListener?.OnLoadFinish(this@HomeLiveSubTabFragment, true)
                            if (t.data != null) {
                                val data = t.data
                                if (refresh) dataList.clear()
                                // Later pages drop top and mid so that only the paged other.data
                                // items are appended, one row per item.
                                if (requestPage > 1) {
                                    data.top = null
                                    data.mid = null
                                }
                                val pre = adapter.itemCount
                                val hasMoreData =
                                    addDataToList(null, null, data, null, null)
                                // Here the refresh flag, not the page number, decides between a
                                // full redraw and an append.
                                if (refresh) {
                                    noMoreDataFooterDecoration.setNoMoreData(false)
                                    adapter.notifyDataSetChanged()
                                } else {
                                    if (!hasMoreData) {
                                        noMoreDataFooterDecoration.setNoMoreData(true)
                                        refreshLayout.setEnableLoadMore(
                                            false
                                        )
                                    }
                                    adapter.notifyItemRangeInserted(
                                        pre,
                                        dataList.size - pre
                                    )
                                }
                                if (dataList.isEmpty()) {
                                    dataReceived = true
                                    progressLayout.showEmpty()
                                } else {
                                    dataReceived = true
                                    progressLayout.showContent()
                                }
                            } else {
                                EventSender.sendEvent(
                                    QuotLogEvent().setElementContent("直播Tab问题查询Log").setCustomParams("ADVANCE_NOTICE_TAB 返回的t.data为空")
                                        .setLcsId(CoursePlugin.getInstance().getCourseService().getUserId(activity))
                                        .setLcsName(CoursePlugin.getInstance().getCourseService().getPhone())
                                        .setCustomParams2(DateUtils2.formatTime(System.currentTimeMillis()))
                                )
                                progressLayout.showEmpty()
                            }
                        }

                        override fun onError(e: Throwable) {
                            refreshLayout.finishRefresh()
                            refreshLayout.finishLoadMore()
                            onLoadFinishListener?.OnLoadFinish(this@HomeLiveSubTabFragment, false)
                            // Same rollback rule as in the recommend branch.
                            if (!refresh && pageNum == requestPage) pageNum--
                            if (dataList.isEmpty()) {
                                dataReceived = true
                                progressLayout.showError()
                            } else {
                                dataReceived = true
                                ToastUtil.showNetworkError()
                                progressLayout.showContent()
                            }
                        }

                        override fun onComplete() {
                            if (!dataReceived) {
                                EventSender.sendEvent(
                                    QuotLogEvent().setElementContent("直播Tab问题查询Log").setCustomParams("ADVANCE_NOTICE_TAB 网络请求没有走到onNext或者onError")
                                        .setLcsId(CoursePlugin.getInstance().getCourseService().getUserId(activity))
                                        .setLcsName(CoursePlugin.getInstance().getCourseService().getPhone())
                                        .setCustomParams2(DateUtils2.formatTime(System.currentTimeMillis()))
                                )
                                progressLayout.showEmpty()
                            }
                            EventSender.sendEvent(
                                QuotLogEvent().setElementContent("直播Tab问题查询Log").setCustomParams("ADVANCE_NOTICE_TAB 请求结束")
                                    .setLcsId(CoursePlugin.getInstance().getCourseService().getUserId(activity))
                                    .setLcsName(CoursePlugin.getInstance().getCourseService().getPhone())
                                    .setCustomParams2(DateUtils2.formatTime(System.currentTimeMillis()))
                            )
                        }
                    })
            }
            // Look-back tab: every page is a paged MLiveInfo list and is appended as pair rows
            // through the other parameter.
            3 -> {
                EventSender.sendEvent(
                    QuotLogEvent().setElementContent("直播Tab问题查询Log").setCustomParams("LOOK_BACK_TAB 请求开始")
                        .setLcsId(CoursePlugin.getInstance().getCourseService().getUserId(activity))
                        .setLcsName(CoursePlugin.getInstance().getCourseService().getPhone())
                        .setCustomParams2(DateUtils2.formatTime(System.currentTimeMillis()))
                )
                api.playBackList(pageSize, pageNum)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<DataWrapper<PageBeanWrapper<MutableList<MLiveInfo>>>> {
                        override fun onSubscribe(d: Disposable) {
                        }

                        override fun onNext(t: DataWrapper<PageBeanWrapper<MutableList<MLiveInfo>>>) {
                            refreshLayout.finishRefresh()
                            refreshLayout.finishLoadMore()
                            onLoadFinishListener?.OnLoadFinish(this@HomeLiveSubTabFragment, true)
                            if (t.data != null) {
                                val data = t.data

                                if (refresh) dataList.clear()
                                val pre = adapter.itemCount
                                val hasMoreData = addDataToList(null, null, null, data, null)
                                // A first page never disables load-more, even if it adds nothing;
                                // only later pages can end paging.
                                when (requestPage) {
                                    1 -> {
                                        noMoreDataFooterDecoration.setNoMoreData(false)
                                        adapter.notifyDataSetChanged()
                                    }
                                    else -> {
                                        if (!hasMoreData) {
                                            noMoreDataFooterDecoration.setNoMoreData(true)
                                            refreshLayout.setEnableLoadMore(
                                                false
                                            )
                                        }
                                        adapter.notifyItemRangeInserted(
                                            pre,
                                            dataList.size - pre
                                        )
                                    }
                                }
                                if (dataList.isEmpty()) {
                                    dataReceived = true
                                    progressLayout.showEmpty()
                                } else {
                                    dataReceived = true
                                    progressLayout.showContent()
                                }
                            } else {
                                EventSender.sendEvent(
                                    QuotLogEvent().setElementContent("直播Tab问题查询Log").setCustomParams("LOOK_BACK_TAB 返回的t.data为空")
                                        .setLcsId(CoursePlugin.getInstance().getCourseService().getUserId(activity))
                                        .setLcsName(CoursePlugin.getInstance().getCourseService().getPhone())
                                        .setCustomParams2(DateUtils2.formatTime(System.currentTimeMillis()))
                                )
                                progressLayout.showEmpty()
                            }
                        }

                        override fun onError(e: Throwable) {
                            refreshLayout.finishRefresh()
                            refreshLayout.finishLoadMore()
                            onLoadFinishListener?.OnLoadFinish(this@HomeLiveSubTabFragment, false)
                            if (!refresh && pageNum == requestPage) pageNum--
                            if (dataList.isEmpty()) {
                                dataReceived = true
                                progressLayout.showError()

                            } else {
                                dataReceived = true
                                ToastUtil.showNetworkError()
                                progressLayout.showContent()
                            }
                        }

                        override fun onComplete() {
                            if (!dataReceived) {
                                EventSender.sendEvent(
                                    QuotLogEvent().setElementContent("直播Tab问题查询Log").setCustomParams("LOOK_BACK_TAB 网络请求没有走到onNext或者onError")
                                        .setLcsId(CoursePlugin.getInstance().getCourseService().getUserId(activity))
                                        .setLcsName(CoursePlugin.getInstance().getCourseService().getPhone())
                                        .setCustomParams2(DateUtils2.formatTime(System.currentTimeMillis()))
                                )
                                progressLayout.showEmpty()
                            }
                            EventSender.sendEvent(
                                QuotLogEvent().setElementContent("直播Tab问题查询Log").setCustomParams("LOOK_BACK_TAB 请求结束")
                                    .setLcsId(CoursePlugin.getInstance().getCourseService().getUserId(activity))
                                    .setLcsName(CoursePlugin.getInstance().getCourseService().getPhone())
                                    .setCustomParams2(DateUtils2.formatTime(System.currentTimeMillis()))
                            )
                        }
                    })
            }
            else -> {
                // Unknown types, including 0, only send a log event and show content. No request
                // is sent and no listener or refresh finish is called.
                EventSender.sendEvent(
                    QuotLogEvent().setElementContent("直播Tab问题查询Log").setCustomParams("未知tabType类型出现啦")
                        .setLcsId(CoursePlugin.getInstance().getCourseService().getUserId(activity))
                        .setLcsName(CoursePlugin.getInstance().getCourseService().getPhone())
                        .setCustomParams2(DateUtils2.formatTime(System.currentTimeMillis()))
                )
                progressLayout.showContent()
            }
        }
    }

    /**
     * Appends rows in a fixed order: banner, live pairs, pro top, each pro mid item, each pro
     * other item, other pairs, planners. Returns true if at least one row was added, and callers
     * read false on a later page as the end of the data. The onDataLoaded hook runs only when
     * something was added.
     */
    private fun addDataToList(
        banner: List<NBanner>?,
        live: List<MLiveInfo>?,
        pro: MPro?,
        other: PageBeanWrapper<MutableList<MLiveInfo>>?,
        plannerList: List<MRecommendationPlanner>?
    ): Boolean {
        var hasMoreData = false
        // A non-null banner list always becomes one row, even when it is empty, and counts as
        // added data.
        banner?.let {
            dataList.add(LiveTabMultiTypeModel(it))
            hasMoreData = true
        }
        live?.let {
            if (it.isNotEmpty()) {
                // live items are grouped in pairs per row
                for (i in 0 until live.size step 2) {
                    val one = live[i]
                    val two = if (i + 1 < live.size) live[i + 1]
                    else null
                    if (one == null && two == null) break
                    else {
                        // Every item from the live list is marked LIVING, overwriting whatever
                        // type it arrived with.
                        one?.type = MLiveInfo.Type.LIVING
                        two?.type = MLiveInfo.Type.LIVING
                        dataList.add(
                            LiveTabMultiTypeModel(
                                null,
                                arrayOf(one, two)
                            )
                        )
                        hasMoreData = true
                    }
                }
            }
        }
        // The top section is one row, while each mid item and each other.data item gets a row of
        // its own, unpaired, unlike the lists below.
        pro?.let {
            if (!it.top.isNullOrEmpty()) {
                dataList.add(LiveTabMultiTypeModel(null, null, it.top))
                hasMoreData = true
            }
            if (!it.mid.isNullOrEmpty()) {
                it.mid.forEach { n ->
                    dataList.add(
                        LiveTabMultiTypeModel(
                            null,
                            null,
                            null,
                            n
                        )
                    )
                    hasMoreData = true
                }
            }
            if (it.other != null) {
                if (!it.other.data.isNullOrEmpty()) {
                    it.other.data.forEach { n ->
                        dataList.add(
                            LiveTabMultiTypeModel(
                                null,
                                null,
                                null,
                                null,
                                n
                            )
                        )
                        hasMoreData = true
                    }
                }
            }
        }
        other?.let {
            // Items are paired two per row as for the live list. tag_type "3" marks an item
            // LOOK_BACK and "1" marks it LIVING; any other tag keeps the item's existing type.
            if (it.data != null && !it.data.isNullOrEmpty()) {
                val list = it.data

                for (i in 0 until list.size step 2) {
                    val one = list[i]
                    val two = if (i + 1 < list.size) list[i + 1]
                    else null
                    if (one == null && two == null) break
                    else {
                        one?.let { n ->
                            if (n.tag_type == "3") n.type = MLiveInfo.Type.LOOK_BACK
                            else if (n.tag_type == "1") n.type = MLiveInfo.Type.LIVING
                        }
                        two?.let { n ->
                            if (n.tag_type == "3") n.type = MLiveInfo.Type.LOOK_BACK
                            else if (n.tag_type == "1") n.type = MLiveInfo.Type.LIVING
                        }
                        dataList.add(
                            LiveTabMultiTypeModel(
                                null,
                                arrayOf(one, two)
                            )
                        )
                        hasMoreData = true
                    }
                }
            }
        }
        // The whole planner list becomes a single row when it is non-empty.
        plannerList?.let {
            if (it.isNotEmpty()) {
                dataList.add(
                    LiveTabMultiTypeModel(
                        null,
                        null,
                        null,
                        null,
                        null,
                        plannerList
                    )
                )
                hasMoreData = true
            }
        }
        // The hook receives the shared list after the append but before the caller notifies the
        // adapter, so any change it makes is displayed too.
        if (hasMoreData) onDataLoaded(dataList)

        return hasMoreData
    }

    /**
     * Reloads page 1 if the tab was paused for five minutes or more, sends a visit event and
     * forces a refresh when the root view was hidden. Without a view it only closes the tracking
     * hooks and returns, with no load and no visit event.
     */
    @SensorsDataInstrumented
    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(
            javaClass.name,
            "sina.com.cn.courseplugin.channnel.livetab.HomeLiveSubTabFragment"
        )
        super.onResume()
        // On the first resume pauseTime is 0, so it becomes now and the elapsed time below is 0,
        // which means no stale reload.
        pauseTime = if (pauseTime <= 0) System.currentTimeMillis() else pauseTime
        if (view == null) {
            NBSFragmentSession.fragmentSessionResumeEnd(
                javaClass.name,
                "sina.com.cn.courseplugin.channnel.livetab.HomeLiveSubTabFragment"
            )
            SensorsDataAutoTrackHelper.trackFragmentResume(this)
            return
        }
        // Integer seconds: 299,999 ms gives 299, so there is no reload; 300,000 ms gives 300, so
        // page 1 is reloaded with the stored listener.
        if ((System.currentTimeMillis() - pauseTime) / 1000 >= 5 * 60) loadData(
            true,
            null,
            loadFinishListener
        )
        // Types 3 and 4 both fall to the last label, so the promotion tab is reported under the
        // look-back name.
        val tabName = when (tabType) {
            0 -> "直播tab_关注页访问"
            1 -> "直播tab_推荐页访问"
            2 -> "直播tab_预告页访问"
            else -> "直播tab_回看页访问"
        }
        EventSender.sendEvent(
            AppVisitEvent().setElementContent(tabName)
        )
        resumeTime = System.currentTimeMillis()
        // A hidden root view is made visible and refreshed. This can start a second loadData in
        // the same resume after the stale reload above.
        if (view?.visibility != View.VISIBLE) {
            view?.visibility = View.VISIBLE
            loadData(true)
        }
        NBSFragmentSession.fragmentSessionResumeEnd(
            javaClass.name,
            "sina.com.cn.courseplugin.channnel.livetab.HomeLiveSubTabFragment"
        )
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    /**
     * Stamps pauseTime for the staleness check in onResume and sends a leave event with the whole
     * seconds since resumeTime, for example 65,400 ms becomes "65".
     */
    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name, isVisible);
        super.onPause()
        pauseTime = System.currentTimeMillis()
        val tabName = when (tabType) {
            0 -> "直播tab_关注页离开"
            1 -> "直播tab_推荐页离开"
            2 -> "直播tab_预告页离开"
            else -> "直播tab_回看页离开"
        }
        EventSender.sendEvent(
            AppLeaveEvent().setElementContent(tabName)
                .setRemain((((System.currentTimeMillis() - resumeTime) / 1000)).toString())
        )
    }

    /**
     * Stores the listener so that later pull-refreshes and retries also report to it. With
     * showProgress, autoRefresh fires the refresh listener set in onViewCreated; otherwise page 1
     * loads directly without the pull animation. The views must already be bound.
     */
    fun reload(showProgress: Boolean, onLoadFinishListener: LoadFinishListener?) {
        loadFinishListener = onLoadFinishListener
        if (showProgress) refreshLayout.autoRefresh()
        else loadData(true, null, onLoadFinishListener)
    }

    /**
     * Empty hook for subclasses. It receives the live dataList after each append that added rows.
     */
    open fun onDataLoaded(dataList: ArrayList<LiveTabMultiTypeModel>) {
    }

    /**
     * Only brackets the framework onCreate with NBS tracing calls; no fragment state is set up
     * here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(savedInstanceState)
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)
    }

    /**
     * Forwards hide and show changes to Sensors Data; visibility has no effect on loading here.
     */
    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    /**
     * Brackets the framework onStart with the NBS session start calls.
     */
    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(
            javaClass.name,
            "sina.com.cn.courseplugin.channnel.livetab.HomeLiveSubTabFragment"
        )
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(
            javaClass.name,
            "sina.com.cn.courseplugin.channnel.livetab.HomeLiveSubTabFragment"
        )
    }

    /**
     * Forwards the visibility hint to both NBS and Sensors Data before and after the framework
     * call; it does not trigger a load.
     */
    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
