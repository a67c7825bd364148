/*
 * Shows a bottom-anchored, full-width dialog that uses layout dialog_frgm_push_oppo, sends the
 * user to the app's settings through PushHelper and logs each tap as an AppClickEvent. The window
 * is styled inside onCreateView before inflation, and onViewCreated then calls initView to set the
 * starting visibility and attach the listeners. Both stored PushHelper flags shape the screen:
 * first-open-guide hides the toggle, the confirm button and a spacer on the first opening only,
 * and no-longer-remind drives the toggle's selected state and the "1"/"2" value sent with every
 * event.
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
class GuideEnableOppoPushDialog : DialogFragment() {

    companion object {

        /**
         * Factory with no arguments; showing the dialog is left to the caller.
         */
        fun build() = GuideEnableOppoPushDialog()
    }

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(javaClass.name, "cn.bravelix.perofficial.dialog.GuideEnableOppoPushDialog", container)
        // When dialog is null, these safe calls skip all window styling and only the inflation
        // below runs.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.apply {
            // The transparent background and unclipped decor view mean only the inflated content
            // is drawn.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            decorView.clipToOutline = false
        }
        // These changes take effect only through the assignment back to window.attributes: full
        // width, content height, bottom gravity, BottomToTopAnim transitions.
        val layoutParams = dialog?.window?.attributes
        layoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams?.height = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams?.gravity = Gravity.BOTTOM
        layoutParams?.windowAnimations = R.style.BottomToTopAnim
        dialog?.window?.attributes = layoutParams
        isCancelable = true
        val contentView = inflater.inflate(R.layout.dialog_frgm_push_oppo, container)
        NBSFragmentSession.fragmentOnCreateViewEnd(javaClass.name, "cn.bravelix.perofficial.dialog.GuideEnableOppoPushDialog")
        return contentView
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run after onCreateView, because initView calls requireView().
        initView()
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * 初始化控件
     */
    private fun initView() {
        // Initial state is applied before any listener is attached.
        initHasEnabledView()
        requireView().findViewById<TextView>(R.id.tv_close).setOnClickListener {
            // dismissAllowingStateLoss does not throw if the activity has already saved its state.
            // The log's second parameter is "1" when no-longer-remind is stored and "2" otherwise.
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
            // The confirm button and toggle appear before settings opens, so they are ready when
            // the user returns.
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

        // Reads the stored flag, not the view, and inverts both: stored false becomes selected
        // plus stored true, and stored true becomes unselected plus stored false.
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
            // Setting the flag before dismissal means the event's flag read sees this write.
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
        // The toggle mirrors the stored flag on every opening, including the first, when it is
        // hidden.
        requireView().findViewById<TextView>(R.id.tv_not_remind).isSelected = noLongerRemind
        // The first opening hides the three views and clears the flag. From the second opening on,
        // the else branch shows them at once.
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
        // Hidden as GONE, so they take no space; showHasEnabledView restores the same three views.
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
        // Fragment tracing begins ahead of super.onCreate so the creation itself is measured.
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
        // isVisible is sampled before super.onPause runs.
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name, isVisible)
        super.onPause()
    }

    @SensorsDataInstrumented
    override fun onResume() {
        // Resume is bracketed by the NBS begin and end calls, and SensorsData is notified last.
        NBSFragmentSession.fragmentSessionResumeBegin(javaClass.name, "cn.bravelix.perofficial.dialog.GuideEnableOppoPushDialog")
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(javaClass.name, "cn.bravelix.perofficial.dialog.GuideEnableOppoPushDialog")
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(javaClass.name, "cn.bravelix.perofficial.dialog.GuideEnableOppoPushDialog")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(javaClass.name, "cn.bravelix.perofficial.dialog.GuideEnableOppoPushDialog")
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // NBS gets the hint before super stores it, and SensorsData gets it after.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
