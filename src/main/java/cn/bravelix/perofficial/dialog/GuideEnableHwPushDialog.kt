/*
 * Shows a full-width dialog pinned to the bottom of the screen that sends the user to the app's
 * settings through PushHelper and logs each button tap as an AppClickEvent. onCreateView styles
 * the dialog window and then inflates the layout. onViewCreated runs initView, which sets which
 * controls start visible before it attaches the click listeners. Two PushHelper flags drive the
 * screen: first-open-guide decides whether the secondary controls start hidden, and
 * no-longer-remind sets the toggle's selected state and the value each event reports.
 */
package cn.bravelix.perofficial.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import cn.bravelix.perofficial.push.PushHelper
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.pelredex.AppClickEvent
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sina.licaishi.R

@NBSInstrumented
class GuideEnableHwPushDialog : DialogFragment() {

    companion object {

        /**
         * Returns a new instance with no arguments; the caller still has to show it.
         */
        fun build() = GuideEnableHwPushDialog()
    }

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(javaClass.name, "cn.bravelix.perofficial.dialog.GuideEnableHwPushDialog", container)
        // Every window step uses safe calls, so if dialog is null the styling is skipped and only
        // the layout is inflated.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.apply {
            // A transparent background with no outline clipping leaves only the inflated layout
            // visible.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            decorView.clipToOutline = false
        }
        // The edited attributes are assigned back below, and that assignment applies width,
        // height, gravity and animation.
        val layoutParams = dialog?.window?.attributes
        layoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams?.height = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams?.gravity = Gravity.BOTTOM
        layoutParams?.windowAnimations = R.style.BottomToTopAnim
        dialog?.window?.attributes = layoutParams
        // Lets the back key cancel the dialog.
        isCancelable = true
        val contentView = inflater.inflate(R.layout.dialog_frgm_push_hw, container)
        NBSFragmentSession.fragmentOnCreateViewEnd(javaClass.name, "cn.bravelix.perofficial.dialog.GuideEnableHwPushDialog")
        return contentView
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView relies on requireView(), which only works after onCreateView has returned a
        // view.
        initView()
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * 初始化控件
     */
    private fun initView() {
        // Visibility and toggle state are set before any listener exists, so the first frame
        // matches the stored flags.
        initHasEnabledView()
        // Close dismisses, allowing state loss, then logs the tap. The second custom parameter is
        // "1" when no-longer-remind is set and "2" otherwise, the same rule every event here uses.
        requireView().findViewById<TextView>(R.id.tv_close).setOnClickListener {
            dismissAllowingStateLoss()
            AppClickEvent()
                .setElementContent("开启锁屏通知弹窗")
                .setCustomParams("关闭")
                .setCustomParams2(if (PushHelper.getNoLongerRemind(activity)) "1" else "2")
                .markFirstTime()
                .send()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        requireView().findViewById<TextView>(R.id.btn_enable).setOnClickListener {
            // Reveals the hidden controls before leaving for settings, so they are already showing
            // when the user comes back.
            showHasEnabledView()
            PushHelper.startAppSetting(activity)
            AppClickEvent()
                .setElementContent("开启锁屏通知弹窗")
                .setCustomParams("前往开启")
                .setCustomParams2(if (PushHelper.getNoLongerRemind(activity)) "1" else "2")
                .markFirstTime()
                .send()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // Decides from the stored flag rather than the view and flips both together: if stored
        // true, it deselects and stores false; if stored false, it selects and stores true.
        requireView().findViewById<TextView>(R.id.tv_not_remind).setOnClickListener {
            val noLongerRemind = PushHelper.getNoLongerRemind(activity)
            if (noLongerRemind) {
                requireView().findViewById<TextView>(R.id.tv_not_remind).isSelected = false
                PushHelper.setNoLongerRemindFalse(activity)
            } else {
                requireView().findViewById<TextView>(R.id.tv_not_remind).isSelected = true
                PushHelper.setNoLongerRemindTrue(activity)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        requireView().findViewById<TextView>(R.id.btn_has_enabled).setOnClickListener {
            // The flag is written before the event below reads it.
            PushHelper.setNoLongerRemindTrue(activity)
            dismissAllowingStateLoss()
            AppClickEvent()
                .setElementContent("开启锁屏通知弹窗")
                .setCustomParams("已开启")
                .setCustomParams2(if (PushHelper.getNoLongerRemind(activity)) "1" else "2")
                .markFirstTime()
                .send()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * 初始化已开启组件
     */
    private fun initHasEnabledView() {
        val noLongerRemind = PushHelper.getNoLongerRemind(activity)
        requireView().findViewById<TextView>(R.id.tv_not_remind).isSelected = noLongerRemind
        // Only the first opening hides the secondary views. Clearing the flag sends every later
        // opening to the else branch: first show hidden, next show visible.
        if (PushHelper.isFirstOpenGuide(activity)) {
            hideHasEnabledView()
            PushHelper.setFirstOpenGuideFalse(activity)
        } else {
            showHasEnabledView()
        }
    }

    /**
     * 隐藏已开启与不再提醒控件
     */
    private fun hideHasEnabledView() {
        // GONE also frees their layout space; showHasEnabledView reverses exactly these three
        // views.
        requireView().findViewById<TextView>(R.id.tv_not_remind).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.btn_has_enabled).visibility = View.GONE
        requireView().findViewById<View>(R.id.view_space).visibility = View.GONE
    }

    /**
     * 显示已开启与不再提醒控件
     */
    private fun showHasEnabledView() {
        requireView().findViewById<TextView>(R.id.tv_not_remind).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.btn_has_enabled).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.view_space).visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate, so the fragment's creation falls inside the traced
        // span.
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(savedInstanceState)
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        // The pause is reported with isVisible before super.onPause runs.
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name, isVisible)
        super.onPause()
    }

    @SensorsDataInstrumented
    override fun onResume() {
        // The NBS begin and end calls wrap super.onResume, and the SensorsData report follows
        // both.
        NBSFragmentSession.fragmentSessionResumeBegin(javaClass.name, "cn.bravelix.perofficial.dialog.GuideEnableHwPushDialog")
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(javaClass.name, "cn.bravelix.perofficial.dialog.GuideEnableHwPushDialog")
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(javaClass.name, "cn.bravelix.perofficial.dialog.GuideEnableHwPushDialog")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(javaClass.name, "cn.bravelix.perofficial.dialog.GuideEnableHwPushDialog")
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
