/*
 * Shows the saved-stock list in a full-screen landscape activity that follows the device sensor.
 * Tilting to either side flips between landscape and reverse landscape, and turning upright closes
 * the screen unless it is locked. Before closing, by sensor or by the return button, it posts a
 * RefreshTabEvent carrying 4 and the fragment's selected position. A lock button toggles isLock
 * and hides itself three seconds after opening or after its last tap, through the shared handler
 * and runnable. The sensor listener is enabled at the end of onCreate and disabled in onDestroy.
 */
package com.sina.lcs.quotation

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.KeyEvent
import android.view.OrientationEventListener
import android.view.View
import android.view.Window
import android.view.WindowManager

import androidx.fragment.app.FragmentActivity

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.pelredex.AppClickEvent
import com.pelredex.EventSender
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.lcs.aquote.event.RefreshTabEvent
import com.sina.lcs.quotation.optional.ui.tab.LandscapeNewMyStockListFragment
import kotlinx.android.synthetic.main.activity_new_my_stock_list_landscape.*
import org.greenrobot.eventbus.EventBus

/**
 * 横屏自选股列表页
 */
@NBSInstrumented
class LandscapeNewMyStockListActivity : FragmentActivity() {
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
    /**
     * Both exit paths read the selected position from this fragment; it is the restored fragment
     * when one exists, else a new one.
     */
    var fragment: LandscapeNewMyStockListFragment? = null
    private var myOrientationEventListener: MyOrientationListener? = null
    /**
     * When true, turning the device upright is ignored. It starts from the intent's isLock extra
     * and flips on each lock-button tap.
     */
    var isLock: Boolean = false

    /**
     * Only the constructor taking the activity stores it; the other two leave activity null, so
     * onOrientationChanged does nothing.
     */
    class MyOrientationListener : OrientationEventListener {
        private var activity: LandscapeNewMyStockListActivity? = null
        constructor(context: Context?): super(context)
        constructor(context: Context?, rate: Int):super(context, rate)
        constructor(fragmentActivity: LandscapeNewMyStockListActivity): super(fragmentActivity) {
            this.activity = fragmentActivity
        }

        override fun onOrientationChanged(orientation: Int) {
            activity?.let {
                val deviceOrientation = it.resources.configuration.orientation
                Settings.System.getInt(it.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0)
                // Angles are in degrees, or -1 when unknown. For example, 10 or 350 counts as
                // upright, 270 selects landscape and 90 selects reverse landscape; -1, exactly 45,
                // exactly 315 and 135 through 225 match no branch and change nothing.
                if (orientation >= 0 && orientation < 45 || orientation > 315) {
                    if (deviceOrientation != Configuration.ORIENTATION_PORTRAIT && orientation != 9) {
                        //rotate vertical
                        if (!it.isLock) {
                            // Same event and finish as the return button, so both exits report the
                            // selected position.
                            it.fragment?.let { fragment ->
                                EventBus.getDefault().post(RefreshTabEvent.event(4, fragment.getSelectPosition()))
                            }
                            it.finish()
                        }
                    }
                } else if (orientation > 225 && orientation < 315) {
                    //rotate by left
                    if (it.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        // Assigning only on change keeps each sensor callback from re-requesting
                        // an orientation that is already set.
                        it.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    }
                } else if (orientation > 45 && orientation < 135) {
                    //rotate revered by left
                    if (it.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                        it.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                    }
                }
            } ?: return
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        // requestWindowFeature has to run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_new_my_stock_list_landscape)

        isLock = intent.getBooleanExtra("isLock", false)

        // When no restored fragment is found, a new one is built and added. Missing group extras
        // become empty strings.
        fragment = supportFragmentManager.findFragmentById(R.id.fl_newMyStockListLand_activity) as? LandscapeNewMyStockListFragment
        if (fragment == null) {
        fragment = LandscapeNewMyStockListFragment()
        fragment?.arguments = Bundle().apply {
            putString("groupId", intent.getStringExtra("groupId") ?: "")
            putString("groupName", intent.getStringExtra("groupName") ?: "")
        }
        supportFragmentManager.beginTransaction().add(R.id.fl_newMyStockListLand_activity, fragment!!).commit()
        }

        // Both states schedule the runnable after 3000 ms, hiding the lock button three seconds
        // after opening.
        if (isLock) {
            iv_newMyStockListLand_activity.setImageResource(R.drawable.icon_white_close_lock)
            tv_newMyStockListLand_activity.text = "已锁定"
            handler.postDelayed(runnable, 3000)
        } else {
            iv_newMyStockListLand_activity.setImageResource(R.drawable.icon_white_open_lock)
            tv_newMyStockListLand_activity.text = "点击锁定"
            handler.postDelayed(runnable, 3000)
        }

        ll_lockBtn_newMyStockListLand_activity.setOnClickListener {lockView ->
            EventSender.sendEvent(AppClickEvent().setElementContent("自选tab-横屏模式-锁定点击"))

            // Removing and then reposting restarts the countdown, so the button stays until 3 s
            // after the last tap.
            handler.removeCallbacks(runnable)
            handler.postDelayed(runnable, 3000)
            if (isLock) {
                isLock = false
                iv_newMyStockListLand_activity.setImageResource(R.drawable.icon_white_open_lock)
                tv_newMyStockListLand_activity.text = "点击锁定"
            } else {
                isLock = true
                iv_newMyStockListLand_activity.setImageResource(R.drawable.icon_white_close_lock)
                tv_newMyStockListLand_activity.text = "已锁定"
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(lockView)
        }

        // Leaves landscape directly, whatever isLock holds, after reporting the selected position.
        iv_toVerticalBtn_newMyStockListLand_activity.setOnClickListener { verView ->
            EventSender.sendEvent(AppClickEvent().setElementContent("自选tab-横屏模式-恢复竖屏点击"))

            fragment?.let {
                EventBus.getDefault().post(RefreshTabEvent.event(4, it.getSelectPosition()))
            }
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(verView)
        }

        // Passing this selects the constructor that stores the activity; enabling here pairs with
        // disable in onDestroy.
        myOrientationEventListener = MyOrientationListener(this)
        myOrientationEventListener?.enable()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        // Re-forces landscape before super.onResume, undoing any reverse landscape the listener
        // had requested.
        if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the pending hide and stops sensor callbacks, so neither reaches views or calls
        // finish after destruction.
        handler.removeCallbacks(runnable)
        myOrientationEventListener?.disable()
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

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }

    /**
     * The no-argument Handler is created while the activity is constructed on the main thread, so
     * it posts to the main looper, where the runnable may touch views.
     */
    private val handler = Handler()

    /**
     * GONE takes the lock container out of layout as well as hiding it.
     */
    private val runnable = Runnable {
        ll_lockBtn_newMyStockListLand_activity.visibility = View.GONE
    }
}
