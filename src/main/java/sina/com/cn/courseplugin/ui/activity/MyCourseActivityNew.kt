/*
 * Shows a paged course list with pull-to-refresh and load-more. onCreate builds the views and
 * wires the refresh layout and the progress layout's refresh listener to loadData, then starts the
 * first load. loadData asks CourseRepository for page pageIndex. On success it stops the matching
 * spinner, marks the end of data when pageIndex reaches the reported page count, advances
 * pageIndex, and then replaces or appends adapter items. Visit and leave events are sent on create
 * and destroy, and the remaining overrides only report lifecycle steps to the NBS agent.
 */
package sina.com.cn.courseplugin.ui.activity

import android.os.Bundle
import android.view.KeyEvent
import com.alibaba.android.arouter.facade.annotation.Route
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.pelredex.AppVisitEvent
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.util.ToastUtil
import kotlinx.android.synthetic.main.lcs_course_activity_mycourse_new.*
import sina.com.cn.courseplugin.R
import sina.com.cn.courseplugin.adapter.MyCourseAdapter
import sina.com.cn.courseplugin.api.CourseRepository
import sina.com.cn.courseplugin.model.CourseBean
import sina.com.cn.courseplugin.ui.baseCommon.CourseBaseActivity

@Route(path = "/course/mycourse/page")
@NBSInstrumented
class MyCourseActivityNew : CourseBaseActivity() {
    /**
     * This is the next page to request. A refresh sets it to 1, each successful response advances
     * it by one, and a failure leaves it unchanged.
     */
    private var pageIndex = 1
    private var adapter = MyCourseAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate, and activityCreateEndIns closes it only after the
        // layout is set and the first load is issued.
        NBSTraceEngine.startTracing(this.javaClass.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lcs_course_activity_mycourse_new)
        initViews()
        // The first load runs as a refresh, so it asks for page 1 and shows the empty view when
        // there are no courses.
        refresh()
        AppVisitEvent().setElementContent("我的课程页面访问").send()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onDestroy() {
        super.onDestroy()
        AppVisitEvent().setElementContent("我的课程页面离开").send()
    }

    private fun initViews() {
        setToolbarTitle("我的课程")
        hideShareButton()

        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadData(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadData(true)
            }
        })

        rv_courses.adapter = adapter

        progress_layout.setOnRefreshListener { loadData(true) }
    }

    private fun loadData(refresh: Boolean) {
        // Only a refresh resets the page; load-more reuses whatever pageIndex the last success
        // left.
        if (refresh) pageIndex = 1
        CourseRepository.loadCourses(MyCourseActivityNew::class.java.simpleName, this, pageIndex.toString(), object : HttpCallback<CourseBean> {
            override fun onSuccess(data: CourseBean?) {
                // When activityContext is null the response is dropped, and neither the spinners
                // nor the list are touched.
                if (activityContext == null) return
                if (refresh)
                    refresh_layout.finishRefresh()
                else
                    refresh_layout.finishLoadMore()
                // With pages = 3 and pageIndex = 3, further load-more is turned off. A null data
                // or pages never matches, because an Int compared with null is false.
                if (pageIndex == data?.my_course?.pages) {
                    refresh_layout.finishLoadMoreWithNoMoreData()
                }
                // This advances even when the returned list is null or empty, so the next
                // load-more asks for the following page.
                pageIndex++
                val list = data?.my_course?.data
                if (refresh) {
                    // On an empty refresh setItems is not called, so this branch only switches to
                    // the empty view and does not clear the adapter.
                    if (!list.isNullOrEmpty()) {
                        adapter.setItems(list)
                    } else {
                        progress_layout.showEmpty()
                        progress_layout.setEmptyText("暂无课程")
                        progress_layout.setEmptyView(R.drawable.icon_empty_data)
                    }
                } else {
                    adapter.addItems(list)
                }
            }

            override fun onFailure(errorcode: Int, reason: String) {
                if (activityContext == null) return
                // A failed refresh shows the error view, while a failed load-more only stops its
                // spinner. Because pageIndex is unchanged, the next attempt requests the same page
                // again.
                if (refresh) {
                    refresh_layout.finishRefresh();
                    progress_layout.showError();
                } else {
                    refresh_layout.finishLoadMore();
                }
                if (activityContext != null) {
                    ToastUtil.showToast(reason)
                }
            }

        })
    }

    /**
     * This is the public way to reload from page 1, through the same path as pull-to-refresh.
     */
    fun refresh() {
        loadData(true)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name)
        super.onStop()
    }
}
