/*
 * Shows a preview page with a playing animation and a tall image. Tapping the image, the bottom
 * area or the live area opens WelcomeActivity and closes this screen. The image height is set from
 * the screen width so that the image keeps a fixed aspect ratio. The lifecycle overrides wrap
 * their super calls in NBS instrumentation.
 */
package cn.bravelix.perofficial.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.nortevio.chart.R
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.lcs.playerlibrary.AlivcLiveRoom.ScreenUtils
import com.sina.licaishi.commonuilib.utils.StatusBarUtil
import kotlinx.android.synthetic.main.activity_preview.*

 @NBSInstrumented //监听代码
class PreviewActivity: AppCompatActivity() {
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(this::class.java.name)
        super.onCreate(savedInstanceState)
        // The status-bar appearance is set before setContentView inflates the layout.
        StatusBarUtil.setTranslucentStatus(this)
        StatusBarUtil.setStatusBarDarkTheme(this,true)
        setContentView(R.layout.activity_preview)


        lav_preview_activity.playAnimation()

        // All three click targets act the same way: they start WelcomeActivity, finish this
        // activity so that back does not return here, and then report the click.
        iv_preview_activity.setOnClickListener { view ->
            startActivity(Intent(this@PreviewActivity,WelcomeActivity::class.java))
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(view) }
        ll_bottomBg_preview_activity.setOnClickListener { view ->
            startActivity(Intent(this@PreviewActivity,WelcomeActivity::class.java))
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(view) }
        rl_liveBg_preview_activity.setOnClickListener { view ->
            startActivity(Intent(this@PreviewActivity,WelcomeActivity::class.java))
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(view) }

        // The cast assumes the image's parent is a LinearLayout; any other parent type would throw
        // a ClassCastException here.
        val params = iv_preview_activity.layoutParams as LinearLayout.LayoutParams
        // Multiplying before the integer division keeps precision. For example, a width of 1080
        // gives 1080*7592/1125 = 7288 px after truncation.
        params.height = ScreenUtils.getWidth(this)*7592/1125

        // Reassigning layoutParams requests a new layout, so the changed height takes effect.
        iv_preview_activity.layoutParams =  params

        NBSAppInstrumentation.activityCreateEndIns()

    }

    // The instrumentation records each key press before normal handling, and the super result is
    // returned unchanged.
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
