/*
 * Hosts one list-detail fragment for an Industry passed under KEY_INDUSTRY, on a white status bar.
 * Each lifecycle callback is bracketed by NBS instrumentation calls: the begin call comes before
 * super and the end call after it, so the agent can time each step.
 */
package com.sina.lcs.quotation

import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent

import androidx.appcompat.app.AppCompatActivity

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.sina.lcs.lcs_quote_service.fd.Industry
import com.sina.lcs.quotation.fragment.buildListDetailFragment
import com.sina.licaishi.commonuilib.utils.StatusBarUtil

@NBSInstrumented
class FhsQuoteListDetailActivity : AppCompatActivity() {

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate and is closed by activityCreateEndIns on the last
        // line, which brackets the whole creation.
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lcs_quotation_list_detail_activity)
        StatusBarUtil.setStatusBarColor(this, Color.WHITE)
        StatusBarUtil.setCommonUI(this, true)
        // Adds the fragment only when the container is empty, because after recreation the
        // fragment manager has already restored it and adding again would stack a second copy.
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) supportFragmentManager.beginTransaction().apply {
            // The Industry comes from saved state first, then from the launching intent; if
            // neither holds one, the !! throws NullPointerException.
            add(
                    R.id.fragment_container,
                    buildListDetailFragment(savedInstanceState?.getParcelable<Industry>(KEY_INDUSTRY)
                            ?: intent.getParcelableExtra<Industry>(KEY_INDUSTRY)!!)
            )
        }.commit()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Copies the intent's extra into the saved bundle so that onCreate's first lookup finds
        // it; it is the same value the intent carries.
        outState.putParcelable(KEY_INDUSTRY, intent.getParcelableExtra(KEY_INDUSTRY))
    }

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
