/*
 * Shows a message list screen that hosts two fragments from the layout, a MsgFragment and a
 * GirlMsgFragment, under one pull-to-refresh layout. A pull reloads both fragments, and the
 * GirlMsgFragment callback stops the refresh indicator. Each lifecycle override wraps its super
 * call between NBS instrumentation calls, and the back view closes the screen.
 */
package cn.bravelix.perofficial.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import cn.bravelix.perofficial.ui.fragment.GirlMsgFragment
import com.sina.licaishi.ui.fragment.MsgFragment
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.licaishi.R
import com.sina.licaishi.commonuilib.utils.StatusBarUtil
import kotlinx.android.synthetic.main.activity_msg_list.*

@NBSInstrumented
class MsgActivity : AppCompatActivity(), MsgFragment.OnMsgUpdateListener {

    // @JvmField makes this a plain public JVM field rather than a property with accessors, and it
    // starts as null.
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    companion object {
        /**
         * Builds an explicit intent for this activity with no extras attached; callers pass it to
         * startActivity.
         */
        fun newIntentInstance(context: Context): Intent {
            return Intent(context, MsgActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate and activityCreateEndIns runs last, so the traced
        // span covers layout inflation and all view setup.
        NBSTraceEngine.startTracing(this::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_msg_list)
        StatusBarUtil.setStatusBarColor(this, Color.WHITE)
        StatusBarUtil.setCommonUI(this, true)
        initView()
        setViewListener()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    private fun initView() {
        lcs_refresh_layout.setEnableRefresh(true)
        lcs_refresh_layout.setOnRefreshListener {
            // The fragments are looked up by their container ids on each pull, and the safe casts
            // skip a fragment that is missing or of another type.
            val mMsgFragment = supportFragmentManager.findFragmentById(R.id.msg_fragment)
            val msgFragment: MsgFragment? = mMsgFragment as? MsgFragment
            msgFragment?.loadData(false )
            val girMsgFragment = supportFragmentManager.findFragmentById(R.id.girl_msg_fragment)
            val girlMsgFragment = girMsgFragment as? GirlMsgFragment
            // Only this callback ends the refresh animation, and the safe call skips finishRefresh
            // when the synthetic view lookup returns null.
            girlMsgFragment?.refreshMsgList {
                lcs_refresh_layout?.finishRefresh()
            }

        }
    }

    override fun onUpdateMsgUnreadNum(unread_num: Int, flag: Boolean) {

    }

    private fun setViewListener() {
        mBackView.setOnClickListener { view ->
            finish()
            // The click is reported after finish() is requested, because finish only schedules the
            // close and the view is still usable here.
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

    }

    public override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this::class.java.name)
        return super.onKeyDown(keyCode, event)

    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this::class.java.name)
        super.onStop()
    }
}
