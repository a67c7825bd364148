/*
 * Hosts a list page titled 科创动态: the window draws under a translucent status bar with dark icons,
 * the toolbar is pushed down by the status bar height, and a QuotationKeChuangDynamicFragment
 * created with "dynamic" is placed into fl_list. Each lifecycle callback brackets its super call
 * with NBS instrumentation calls keyed by the class name, and the toolbar's back arrow finishes
 * the activity and reports the click to SensorsData.
 */
package com.sina.lcs.aquote.home

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.lcs.aquote.home.fragment.QuotationKeChuangDynamicFragment
import com.sina.lcs.quotation.R
import com.sina.licaishi.commonuilib.utils.StatusBarUtil
import com.pelrezo.framework.util.ScreenUtil

/**
 * The annotation, the _nbs_trace field and the NBS calls in each callback together make up this
 * class's tracing hooks.
 */
@NBSInstrumented
class KcDynamicPageListActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate and activityCreateEndIns comes after initView, so
        // the measured span covers the whole creation.
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        // Status bar flags are set before setContentView so the layout is inflated into the
        // translucent window.
        StatusBarUtil.setTranslucentStatus(this)
        StatusBarUtil.setStatusBarDarkTheme(this, true)
        setContentView(R.layout.activity_kc_dynamic_page_list)
        initView()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * With a translucent status bar the toolbar would sit under it, hence the top margin; the cast
     * assumes the toolbar's parent supplies margin layout params.
     */
    private fun initView() {
        (findViewById<Toolbar>(R.id.common_toolbar).layoutParams as ViewGroup.MarginLayoutParams).topMargin = ScreenUtil.getStatusBarHeight(this)
        // finish runs before the tracking call, so the click is still reported while the activity
        // is closing.
        findViewById<Toolbar>(R.id.common_toolbar).setNavigationOnClickListener { v: View? ->
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        findViewById<TextView>(R.id.common_toolbar_title).text = "科创动态"
        findViewById<LinearLayout>(R.id.common_toolbar_right_action_container).visibility = View.GONE
        // replace swaps whatever fragment fl_list holds, including one restored after recreation,
        // for a new instance; commitAllowingStateLoss does not throw if state is already saved,
        // but the change may then be lost on restore.
        supportFragmentManager.beginTransaction()
                .replace(R.id.fl_list, QuotationKeChuangDynamicFragment.newInstance("dynamic"), "KcDynamicPageListActivity")
                .commitAllowingStateLoss()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The key code is recorded before normal handling, which decides the return value.
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        // The state monitor is told before super.onStart, mirroring onStop, which reports before
        // super.onStop.
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
}
