/*
 * Shows a network-loaded list with pull-to-refresh and load-more paging, plus a header that swaps
 * from a floating back button to a full top bar once the list scrolls far enough. loadData fetches
 * the first page and hands it to the adapter. loadMore reads the adapter's groupLastSequence as a
 * cursor and appends the next page. Both loaders share noMoreFooterDecoration and the refresh
 * layout's load-more switch. initView must run before initData because the network callbacks touch
 * refresh_layout and mAdapter.
 */
package com.sina.licaishi_discover.sections.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.pelredex.AppClickEvent
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.licaishi.commonuilib.adapter.NoMoreDataFooterDecoration
import com.sina.licaishi.commonuilib.refreshlayout.LcsRefreshLayout
import com.sina.licaishi.commonuilib.utils.StatusBarUtil
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.api.DiscoverApis
import com.sina.licaishi_discover.model.WealthCollegeZoneModel
import com.sina.licaishi_discover.model.WealthCollegeZoneMore
import com.sina.licaishi_discover.sections.ui.adatper.WealthCollegeAdapter
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.network.volley.NetworkEvent
import com.pelrezo.framework.ui.YinBaseActivity
import com.pelrezo.framework.util.ScreenUtil
import com.pelrezo.framework.util.ToastUtil
import kotlinx.android.synthetic.main.activity_wealth_college.*

@Route(path = "/wealth_college/home")
@NBSInstrumented
class WealthCollegeActivity : YinBaseActivity() {

    // Trace unit for the tracing library; @JvmField exposes it as a plain Java field rather than
    // through accessors.
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
    // Created in initView; nullable, so the callbacks reach it through ?. and silently skip if it
    // is absent.
    var mAdapter: WealthCollegeAdapter? = null
    // Running sum of every dy since creation; it is never reset, not even when the list is
    // refreshed.
    var totalYScroll = 0
    // Remembers which header is showing, so view and status-bar changes happen only when the
    // threshold is crossed, not on every scroll event.
    var showTopBar = false
    var noMoreFooterDecoration = NoMoreDataFooterDecoration()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate so the whole creation is covered;
        // activityCreateEndIns closes it at the end.
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wealth_college)
        // With a translucent status bar, content draws under it, which is why initView offsets the
        // header views by the status bar height.
        StatusBarUtil.setTranslucentStatus(this)
        StatusBarUtil.setStatusBarDarkTheme(this, false)
        AppClickEvent()
            .setElementContent("财富学院访问")
            .send()
        initView()
        initData()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    private fun initView() {
        val statusHeight = StatusBarUtil.getStatusBarHeight(this)
        var paramsNew = iv_back.layoutParams as RelativeLayout.LayoutParams
        // The floating back button sits 4dp below the status bar; for example, a 24px status bar
        // at density 3 gives 12 + 24 = 36px.
        paramsNew.topMargin = (ScreenUtil.dip2px(this, 4.0F) + statusHeight).toInt()
        var paramsHead = rl_head_block.layoutParams as RelativeLayout.LayoutParams
        // The top bar is the status bar height plus 40dp, and the top padding keeps its content in
        // the 40dp band below the status bar.
        paramsHead.height = (statusHeight + ScreenUtil.dip2px(this, 40.0F)).toInt()
        rl_head_block.setPadding(0, statusHeight, 0, 0)
        // Both back buttons finish the activity; the scroll listener keeps only one of them
        // visible at a time.
        iv_back.setOnClickListener { view ->
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        iv_head_back.setOnClickListener { view ->
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        mAdapter = WealthCollegeAdapter(this)
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.addItemDecoration(noMoreFooterDecoration)
        recycler_view.adapter = mAdapter
        recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // dy is positive when scrolling down, so the sum tracks how far the list is from
                // its top.
                totalYScroll += dy
                // Swap to the top bar once the list has scrolled past 151dp, and back again
                if (ScreenUtil.dip2px(this@WealthCollegeActivity, 151.0f) < totalYScroll) {
                    // For example, at density 3 the threshold is 453px; the first scroll that
                    // takes the total past it shows rl_head_block, hides iv_back and darkens the
                    // status bar.
                    if (!showTopBar) {
                        rl_head_block.visibility = View.VISIBLE
                        iv_back.visibility = View.GONE
                        StatusBarUtil.setStatusBarDarkTheme(this@WealthCollegeActivity, true)
                        showTopBar = true
                    }
                } else {
                    // At or below the threshold the swap is undone, but only if the top bar is
                    // currently showing.
                    if (showTopBar) {
                        rl_head_block.visibility = View.GONE
                        iv_back.visibility = View.VISIBLE
                        StatusBarUtil.setStatusBarDarkTheme(this@WealthCollegeActivity, false)
                        showTopBar = false
                    }
                }
            }
        })
        refresh_layout.setEnableRefresh(true)
        refresh_layout.setEnableLoadMore(true)
        refresh_layout.setOnRefreshListener {
            loadData()
        }
        refresh_layout.setOnLoadMoreListener {
            loadMore()
        }
    }

    private fun initData() {
        loadData()
    }

    private fun loadData() {
        DiscoverApis.loadWealthCollegeData(this, object : HttpCallback<WealthCollegeZoneModel> {
            override fun onSuccess(response: WealthCollegeZoneModel?) {
                // finishRefresh runs even when the load came from initData or an event, with no
                // refresh gesture pending.
                refresh_layout.finishRefresh()
                // A null or empty first page ends paging. Otherwise load-more is re-enabled,
                // because an earlier loadMore may have switched it off.
                if (response == null || response.group_list == null || response.group_list.isEmpty()) {
                    refresh_layout.setEnableLoadMore(false)
                    noMoreFooterDecoration.setNoMoreData(true)
                } else {
                    refresh_layout.setEnableLoadMore(true)
                    noMoreFooterDecoration.setNoMoreData(false)
                }
                // The response is passed even when it is null or empty, so the adapter receives it
                // whatever the outcome.
                mAdapter?.setData(response)

            }

            // On failure the existing list and load-more state are left as they are.
            override fun onFailure(code: Int, msg: String?) {
                refresh_layout.finishRefresh()
                // A server message is preferred; a null or empty one falls back to the generic
                // network error toast.
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.showToast(msg)
                } else {
                    ToastUtil.showNetworkError()
                }
            }
        })
    }

    private fun loadMore() {
        // The paging cursor comes from the adapter; a missing adapter gives null, which ends
        // paging below.
        val down = mAdapter?.groupLastSequence
        if (down.isNullOrEmpty()) {
            // The load-more spinner is finished before load-more is disabled; otherwise it would
            // stay spinning.
            refresh_layout.finishLoadMore()
            refresh_layout.setEnableLoadMore(false)
            return
        }
        DiscoverApis.loadMoreWealthCollegeData(this, down, object : HttpCallback<WealthCollegeZoneMore> {
            override fun onSuccess(response: WealthCollegeZoneMore?) {
                refresh_layout.finishLoadMore()
                // An empty page ends paging. A non-empty page is appended and load-more stays
                // enabled for the next cursor.
                if (response == null || response.group_list == null || response.group_list.isEmpty()) {
                    refresh_layout.setEnableLoadMore(false)
                    noMoreFooterDecoration.setNoMoreData(true)
                } else {
                    mAdapter?.add(response.group_list)
                    noMoreFooterDecoration.setNoMoreData(false)
                }
            }

            override fun onFailure(code: Int, msg: String?) {
                // Load-more stays enabled after a failure, so the user can retry by pulling up
                // again.
                refresh_layout.finishLoadMore()
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.showToast(msg)
                } else {
                    ToastUtil.showNetworkError()
                }

            }
        })
    }

    // Event 9015 triggers a reload of the page data
    override fun onEventReceived(networkEvent: NetworkEvent?) {
        // A null event yields a null code, which does not equal 9015, so nothing happens.
        if (networkEvent?.code == 9015) {
            loadData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The lifecycle and key overrides below report to the tracing library and otherwise defer
        // to the superclass; the begin and end calls bracket super.
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }
}
