/*
 * Shows wallet records in two swipeable tabs, consume then charge, and opens on the tab named by
 * the "relationId" intent extra. onCreate reads that extra into tabIndex and then builds the pager
 * and tab strip, so parseIntent must run before initView. The lifecycle overrides wrap the
 * superclass calls with NBS tracing begin and end hooks.
 */
package cn.bravelix.perofficial.ui.activity

import android.os.Bundle
import android.view.KeyEvent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import cn.bravelix.perofficial.ui.fragment.WalletChargeRecordFragment
import cn.bravelix.perofficial.ui.fragment.WalletConsumeRecordFragment
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.sina.licaishi.R
import com.sina.licaishi.commonuilib.utils.StatusBarUtil
import kotlinx.android.synthetic.main.activity_charge_record.*

@NBSInstrumented
class ChargeRecordActivity : BaseActionBarActivity2() {

    // @JvmField makes this a plain public Java field with no getter or setter.
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    // Page to open on; 0 means the consume tab.
    private var tabIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate and ends after initView, so the whole setup is
        // measured.
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_charge_record)
        StatusBarUtil.setStatusBarDarkTheme(this, true)
        title = "充值记录"
        parseIntent()
        initView()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    private fun parseIntent() {
        val intent = intent ?: return
        val relationId: String? = intent.getStringExtra("relationId")
        var id = 0
        if (relationId != null) {
            // A non-numeric value such as "abc" falls back to 0, the consume tab; "1" selects the
            // charge tab.
            id = try {
                Integer.parseInt(relationId)
            } catch (e: Exception) {
                0
            }
        }
        tabIndex = id
    }

    private fun initView() {
        val tabList = listOf("消费", "充值")
        val chargeFragment: Fragment = WalletChargeRecordFragment()
        val consumeFragment: Fragment = WalletConsumeRecordFragment()
        // The same two fragment instances are returned on every getItem call.
        view_pager.adapter = object : FragmentStatePagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                // Position 0 is consume and every other position is charge, matching the order in
                // tabList.
                return if (position == 0) consumeFragment else chargeFragment
            }

            override fun getCount(): Int {
                return tabList.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return tabList[position]
            }
        }
        tabIndicator.setupWithViewPager(view_pager)

        if (tabIndex < 0) {
            return
        } else if (tabIndex >= tabIndicator.viewPager.adapter?.count ?: 0) {
            return
        } else {
            view_pager.currentItem = tabIndex
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    // Each lifecycle override records a begin event, calls super, then records an end event.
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

    // This override does nothing.
    override fun reloadData() {

    }
}
