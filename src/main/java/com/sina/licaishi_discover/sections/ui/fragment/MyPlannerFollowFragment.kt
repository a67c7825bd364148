/*
 * Shows a paged list of followed items in a RecyclerView, with pull-to-refresh, load-more, and
 * reporting of page visits and exits. onCreateView inflates the layout once and runs init, which
 * sets up views, listeners and the first request in that order; later calls reuse the cached root
 * view. Every request goes through getData, whose callback switches the progress layout between
 * progress, empty, error and content states and either replaces or appends list items. The page
 * field is shared by the listeners and the failure callback, while onResume and onPause share
 * startTime.
 */
package com.sina.licaishi_discover.sections.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.pelredex.AppLeaveEvent
import com.pelredex.EventSender
import com.pelredex.ReportEvent
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sina.licaishi.commonuilib.refreshlayout.LcsRefreshLayout
import com.sina.licaishi.commonuilib.view.ProgressLayout
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.api.FollowApi
import com.sina.licaishi_discover.model.NMyFollowModel
import com.sina.licaishi_discover.sections.ui.viewhodler.MyFollowIntermediary
import com.pelrezo.framework.network.volley.HttpCallback

@NBSInstrumented
class MyPlannerFollowFragment : Fragment() {
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
    private var pageSize: Int = 10
    private val defaultPage: Int = 1
    /**
     * Last page requested by load-more. It is reset to 1 by either refresh listener and moved back
     * one step when a load-more fails.
     */
    private var page: Int = defaultPage
    /**
     * Kept across view recreation so the layout, adapter and first request are set up only once
     * per fragment instance.
     */
    private var rootView: View? = null
    private var startTime: Long = 0
    private var mIntermediary: MyFollowIntermediary? = null
    var mRecyclerView: RecyclerView? = null
    var mProgressLayout: ProgressLayout? = null
    var mRefreshLayout: LcsRefreshLayout? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(javaClass.name, "com.sina.licaishi_discover.sections.ui.fragment.MyPlannerFollowFragment", container)
        // Only the first call inflates and initialises. Later calls return the same view tree with
        // its list contents intact.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_my_planner_follow, container, false)
            init()
        } else {
            // A cached root view must be detached from its old parent before reuse
            val parent = rootView?.parent
            if (parent != null) {
                (parent as? ViewGroup)?.removeView(rootView)
            }
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(javaClass.name, "com.sina.licaishi_discover.sections.ui.fragment.MyPlannerFollowFragment")
        return rootView
    }

    /**
     * initView must run first because the listeners and the request callback use the view fields
     * it assigns.
     */
    private fun init() {
        initView()
        setViewListener()
        initData()
    }

    private fun initView() {
        mRecyclerView = rootView?.findViewById(R.id.mRecyclerView)
        mProgressLayout = rootView?.findViewById(R.id.mProgressLayout)
        mRefreshLayout = rootView?.findViewById(R.id.mRefreshLayout)

         // With no context attached, no adapter is built and mIntermediary stays null, so the
         // later addData and refreshData calls do nothing.
         context?.also {
             val linear = LinearLayoutManager(it)
             mIntermediary = MyFollowIntermediary(it)
             mRecyclerView?.layoutManager = linear
             // The intermediary keeps a reference to the adapter that wraps it, so it can notify
             // the list after addData or refreshData.
             val mAdapter = RecyclerViewHeaderFooterAdapter(linear, mIntermediary)
             mIntermediary?.mAdapter = mAdapter
             mRecyclerView?.adapter = mAdapter
         }
    }

    private fun initData() {
        // Shows the progress state until the first response switches it to content, empty or
        // error.
        mProgressLayout?.showProgress()
        getData(defaultPage, pageSize)

    }

    private fun setViewListener() {
        // Pull-to-refresh always reloads page 1 and replaces the list rather than appending to it.
        mRefreshLayout?.setOnRefreshListener {
            page = 1
            getData(defaultPage, pageSize)
        }
        mRefreshLayout?.setOnLoadMoreListener {
            // The field is incremented before the request, so the next page is fetched. For
            // example, after pages 1 and 2 have loaded, this requests page 3.
            page++
            getData(page, pageSize, true)
        }
        // Retry from the progress layout's error or empty view behaves the same as
        // pull-to-refresh.
        mProgressLayout?.setOnRefreshListener{
            page = 1
            getData(defaultPage, pageSize)
        }
    }

    @SensorsDataInstrumented
    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(javaClass.name, "com.sina.licaishi_discover.sections.ui.fragment.MyPlannerFollowFragment")
        super.onResume()
        // Start of the visit, used in onPause to compute how long the page was shown.
        startTime = System.currentTimeMillis()
        val reportEvent = ReportEvent().setElementContent("我的关注页面访问")
        EventSender.sendAppVisit(reportEvent)
        NBSFragmentSession.fragmentSessionResumeEnd(javaClass.name, "com.sina.licaishi_discover.sections.ui.fragment.MyPlannerFollowFragment")
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name, isVisible)
        super.onPause()
        // Time on the page is reported in whole seconds through integer division. For example,
        // 4500 ms gives "4".
        EventSender.sendEvent(AppLeaveEvent().setElementContent("我的关注页面离开").setRemain(((System.currentTimeMillis() - startTime) / 1000).toString()))
    }
    /**
     * The page parameter shadows the field of the same name, so the failure callback has to
     * qualify the field explicitly to change it.
     */
    private fun getData(page: Int, pageSize: Int, isLoadMore: Boolean = false) {
        FollowApi.getMyFollowList("MyFollowActivity", this, activity, page, pageSize, object : HttpCallback<NMyFollowModel> {
            override fun onSuccess(model: NMyFollowModel) {
                // A missing page or page count defaults to 1. A response without both fields is
                // then treated as the last page, and load-more is disabled.
                val curPage = model.page ?: 1
                val totalPage = model.pages ?: 1
                mProgressLayout?.apply {
                    // The empty state is shown only when a refresh returns no items; a load-more
                    // keeps the content already shown.
                    if(model.data.isNullOrEmpty() && !isLoadMore){
                        showEmpty()
                        setEmptyView(R.drawable.icon_my_follow_empty)
                        setEmptyText("暂无关注")
                    }else{
                        showContent()
                    }
                }
                if (isLoadMore) {
                    mRefreshLayout?.finishLoadMore()
                    // An empty load-more response leaves the list and the no-more-data flag
                    // unchanged, and only stops the loading indicator.
                    if (model.data.isNullOrEmpty().not()) {
                        model.data?.also {
                            mIntermediary?.addData(it)
                        }
                        // For example, page 3 of 3 satisfies 3 >= 3, so further load-more is
                        // switched off.
                        if (curPage >= totalPage) {
                            mRefreshLayout?.finishLoadMoreWithNoMoreData()
                        }
                    }
                } else {
                    if(isLoadMore.not()){
                        // A refresh clears any earlier no-more-data flag before the list is
                        // replaced, so load-more works again unless this response is itself the
                        // last page.
                        mRefreshLayout?.resetNoMoreData()
                    }
                    mRefreshLayout?.finishRefresh()
                    mIntermediary?.refreshData(model.data)
                    if (curPage >= totalPage) {
                        mRefreshLayout?.finishLoadMoreWithNoMoreData()
                    }
                }
            }
            override fun onFailure(errorCode: Int, errorMsg: String?) {
                // The error view is shown only when a refresh failed. Only the matching
                // refresh or load-more indicator is then stopped.
                if (!isLoadMore) {
                    mProgressLayout?.showError()
                }

                if (isLoadMore) {
                    // Undoes the increment from the load-more listener. For example, if page 3
                    // fails, the field goes back to 2 and the next load-more asks for page 3
                    // again.
                    this@MyPlannerFollowFragment.page--
                    mRefreshLayout?.finishLoadMore()
                } else {
                    mRefreshLayout?.finishRefresh()
                }
            }
        })
    }
    override fun onCreate(bundle: Bundle?) {
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(bundle)
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)
    }
    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(javaClass.name, "com.sina.licaishi_discover.sections.ui.fragment.MyPlannerFollowFragment")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(javaClass.name, "com.sina.licaishi_discover.sections.ui.fragment.MyPlannerFollowFragment")
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }
    @SensorsDataInstrumented
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, bundle)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(z: Boolean) {
        NBSFragmentSession.setUserVisibleHint(z, javaClass.name)
        super.setUserVisibleHint(z)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, z)
    }
}
