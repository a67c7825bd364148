/*
 * Shows every subject in a two-column grid, loaded one page at a time with load-more paging.
 * getAllSubjects is the single loader: it is called from onCreate, from the ProgressLayout retry
 * listener and from the SmartRefreshLayout load-more listener, and it always requests the current
 * page. The page counter goes up only after a successful response, so a failed request is retried
 * with the same page number. The first page replaces the data and resets the footer and load-more
 * state. Later pages append data and switch load-more off once the loaded count equals the
 * reported total.
 */
package com.sina.licaishi_discover.sections.ui.activity

import android.os.Bundle
import android.view.KeyEvent

import androidx.appcompat.widget.Toolbar
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter
import com.android.uilib.recyclerview.GridSpaceDecoration
import com.android.uilib.util.NoMoreUtil
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.lcs.aquote.utils.DimensionUtil
import com.sina.lcs.quotation.widget.ProgressLayout
import com.sina.licaishi.commonuilib.utils.StatusBarUtil
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.api.DiscoverApis
import com.sina.licaishi_discover.model.MainSubjectsModel
import com.sina.licaishi_discover.sections.ui.adatper.MainSubjectIntermediary
import com.pelrezo.framework.network.volley.HttpCallback

@NBSInstrumented
@Route(path = "/news/subject/main")
class MainSubjectActivity : AppCompatActivity() {
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
    /**
     * This is the next page to request, starting at 1. It is only incremented in onSuccess.
     */
    private var page = 1
    private lateinit var intermediary: MainSubjectIntermediary
    private lateinit var adapter: RecyclerViewHeaderFooterAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        StatusBarUtil.setContentAndStatusBarWithSystemActionBar(this, R.layout.activity_main_subject, R.drawable.bg_white, true)
        initView()
        findViewById<ProgressLayout>(R.id.progress_layout).setOnRefreshListener { getAllSubjects() }

        getAllSubjects()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    private fun initView() {
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            onBackPressed()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        title = ""
        findViewById<RecyclerView>(R.id.recycler_view).run {
            layoutManager = GridLayoutManager(this@MainSubjectActivity, 2)
            val top = DimensionUtil.dp2px(this@MainSubjectActivity, 15f)
            val bottom = DimensionUtil.dp2px(this@MainSubjectActivity, 12f)
            addItemDecoration(GridSpaceDecoration(top, bottom))
            // The intermediary is wrapped by the header/footer adapter and is then handed that
            // adapter back. Both are set up before the RecyclerView gets the adapter.
            intermediary = MainSubjectIntermediary(this@MainSubjectActivity)
            this@MainSubjectActivity.adapter = RecyclerViewHeaderFooterAdapter(this@MainSubjectActivity, intermediary)
            intermediary.setAdapter(this@MainSubjectActivity.adapter)
            this.adapter = this@MainSubjectActivity.adapter
        }
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).run {
            setEnableLoadMore(true)
            // Pull-to-refresh is off, so page is never reset to 1 after the first successful load.
            // Only load-more drives further requests.
            setEnableRefresh(false)
            setOnLoadMoreListener { getAllSubjects() }
        }
    }

    private fun getAllSubjects() {
        // The full-screen progress state is shown only for the first page; later pages use the
        // load-more indicator instead.
        if (page == 1) {
            findViewById<ProgressLayout>(R.id.progress_layout).showProgress()
        }
        DiscoverApis.getAllSubjects("MainSubjectActivity", this, this, page, object : HttpCallback<MainSubjectsModel> {
            override fun onSuccess(result: MainSubjectsModel) {
                findViewById<ProgressLayout>(R.id.progress_layout).showContent()
                // For page 1, any "no more" footer left from before is removed, load-more is
                // turned back on, and a copy of the result list replaces the data.
                if (page == 1) {
                    adapter!!.removeFooter(adapter!!.getFooterView())
                    findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(true)
                    intermediary.refreshData(ArrayList(result.getList()))
                } else {
                    intermediary.loadmore(result.getList())
                    findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                    // Load-more stops only when the size of the loaded data exactly equals the
                    // total reported by the server. For example, with a total of 25 and pages of
                    // 10, the third page brings mDatas to 25, so the footer is added.
                    if (intermediary.mDatas.size == result.getTotal()) {
                        adapter!!.addFooter(NoMoreUtil(this@MainSubjectActivity).getView())
                        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
                    }
                }
                page++
            }

            // When page 1 fails, the error state is shown and its retry listener calls
            // getAllSubjects again for page 1. A failure on a later page only stops the load-more
            // spinner, so the next swipe asks for the same page.
            override fun onFailure(code: Int, msg: String?) {
                if (page == 1) {
                    findViewById<ProgressLayout>(R.id.progress_layout).showError()
                } else {
                    findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                }
            }
        })
    }

    /**
     * This override and the lifecycle overrides below only add NBS tracing calls around the
     * superclass behaviour.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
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
