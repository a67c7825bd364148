/*
 * Shows the question-and-answer list for one adviser, who is identified by the plannerId and
 * lcsName extras read in onCreate. onCreate wires the pull-to-refresh layout and the list, then
 * calls loadData, which every refresh also calls. A response either creates the adapter on the
 * first success or hands the new list to the existing one. The ProgressLayout switches between its
 * content and empty states, and every load path ends by stopping the refresh spinner. Visit and
 * leave events carrying the same id and name are sent from onResume and onDestroy, while the other
 * lifecycle overrides only wrap the superclass calls in tracing hooks.
 */
package cn.bravelix.perofficial.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.bravelix.perofficial.api.UserApi
import cn.bravelix.perofficial.model.LcsAnsweredListModel
import cn.bravelix.perofficial.ui.adapter.LcsAnsweredListAdapter
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.pelredex.AppLeaveEvent
import com.pelredex.EventSender
import com.pelredex.ReportEvent
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.lcs.aquote.application.BaseActivity
import com.sina.licaishi.R
import com.sina.licaishi.commonuilib.view.ProgressLayout
import com.pelrezo.framework.network.volley.HttpCallback

@NBSInstrumented
class LcsAnsweredListActivity : BaseActivity() {

    /**
     * Trace unit field left public for the instrumentation library; nothing in this class reads
     * it.
     */
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    /**
     * Created on the first response that has items, so later refreshes reuse it through updateData
     * instead of replacing the RecyclerView adapter.
     */
    private var lcsAnsweredListAdapter: LcsAnsweredListAdapter? = null

    private var refreshLayout: SmartRefreshLayout? = null

    /**
     * Both values default to an empty string when the extra is absent, and they feed the request
     * as well as the visit and leave events.
     */
    private var plannerId: String = ""
    private var lcsName: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lcs_answered_list)

        plannerId = intent.getStringExtra("plannerId") ?: ""
        lcsName = intent.getStringExtra("lcsName") ?: ""
        initView()
        loadData()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        EventSender.sendAppVisit(ReportEvent().setElementContent("投顾问答列表访问").setLcsId(plannerId).setLcsName(lcsName))
        NBSAppInstrumentation.activityResumeEndIns()
    }

    private fun initView() {
        refreshLayout = findViewById<SmartRefreshLayout>(R.id.lrl_lcsAnsweredList_activity)
        // Pull-to-refresh reruns the whole request, and load-more is switched off below, so the
        // screen never pages.
        refreshLayout?.setOnRefreshListener {
            loadData()
        }

        findViewById<LinearLayout>(R.id.ll_back_lcsAnsweredList_activity).setOnClickListener {
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        refreshLayout?.setEnableLoadMore(false)

        findViewById<RecyclerView>(R.id.rv_lcsAnsweredList_activity).layoutManager = LinearLayoutManager(this)
    }

    private fun loadData() {
        // Both fixed "1" arguments are sent unchanged on every call, so each refresh issues an
        // identical request.
        UserApi.getLcsAnsweredList(this, plannerId, "1", "1", object : HttpCallback<LcsAnsweredListModel> {
            override fun onSuccess(model: LcsAnsweredListModel?) {
                // A null model, a null qa list and an empty qa list all fall through to the empty
                // state; only a list with at least one item shows content.
                if (model != null && model.qa?.isEmpty() == false) {
                    findViewById<ProgressLayout>(R.id.pl_lcsAnsweredList_activity).showContent()
                    if (lcsAnsweredListAdapter == null) {
                        lcsAnsweredListAdapter = LcsAnsweredListAdapter(model.qa!!, this@LcsAnsweredListActivity)
                        findViewById<RecyclerView>(R.id.rv_lcsAnsweredList_activity).adapter = lcsAnsweredListAdapter
                    } else {
                        // A refresh passes the fresh list with the flag true; how the list is
                        // merged is decided by the adapter.
                        lcsAnsweredListAdapter?.updateData(true, model.qa!!)
                    }
                } else {
                    findViewById<ProgressLayout>(R.id.pl_lcsAnsweredList_activity).showEmpty()
                }
                // Called on both success and failure so the refresh header never stays spinning.
                refreshLayout?.finishRefresh()
            }

            override fun onFailure(code: Int, message: String?) {
                findViewById<ProgressLayout>(R.id.pl_lcsAnsweredList_activity).showEmpty()
                refreshLayout?.finishRefresh()
            }

        })
    }

    /**
     * Acts only on request code 0 returning RESULT_OK; the "id" extra, which may be null, goes to
     * the adapter to change the lock state of that entry.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            lcsAnsweredListAdapter?.updateLockType(data?.extras?.getString("id"))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        AppLeaveEvent().setElementContent("投顾问答列表离开").setLcsId(plannerId).setLcsName(lcsName).send()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }
}
