/*
 * Shows a bottom-anchored dialog that guides the user to turn on push notifications. It sets up
 * its own window in onCreateView and wires its buttons through initView once the view exists.
 * Which controls show depends on flags kept by PushHelper: on the first showing the help link, the
 * no-longer-remind toggle and the already-enabled button are hidden, and they appear on later
 * showings or once the enable button is tapped. The close, enable and already-enabled buttons each
 * send an AppClickEvent, and the help link opens GuideEnableXmPushHelpDialog on top. The lifecycle
 * overrides report each stage to the tracing and Sensors Data analytics libraries around the
 * superclass call.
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
import android.widget.LinearLayout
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
class GuideEnableXmPushDialog : DialogFragment() {
    companion object {
        /**
         * Plain factory that takes no arguments, so every instance starts from the PushHelper
         * flags alone.
         */
        fun build(): GuideEnableXmPushDialog {
            return GuideEnableXmPushDialog()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The Begin and End calls bracket all of the view setup, and every hook in this class
        // passes the same class-name literal to the tracing library.
        NBSFragmentSession.fragmentOnCreateViewBegin(
            javaClass.name,
            "cn.bravelix.perofficial.dialog.GuideEnableXmPushDialog",
            container
        )
        // DialogFragment creates its Dialog before onCreateView, so dialog is normally non-null
        // here, and the title feature has to be requested before the returned view is set as the
        // dialog content.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog?.window
        // A transparent window background lets the layout's own background define the visible
        // shape, and turning off outline clipping keeps the decor view from cutting it.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.decorView?.clipToOutline = false
        val attributes = window?.attributes
        // Full width, wrapped height and bottom gravity make the dialog sit along the bottom edge,
        // and it enters with the BottomToTopAnim style.
        attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes?.height = WindowManager.LayoutParams.WRAP_CONTENT
        attributes?.gravity = Gravity.BOTTOM
        attributes?.windowAnimations = R.style.BottomToTopAnim
        // Reassigning the attributes is what makes the window apply the edited width, height,
        // gravity and animation.
        window?.attributes = attributes
        // Back and an outside touch can also dismiss the dialog, besides the close button.
        isCancelable = true
        // When the container is non-null, inflate attaches the layout and returns the container.
        // When it is null, as when the fragment is shown as a dialog, inflate returns the layout
        // root.
        val inflate = inflater.inflate(R.layout.dialog_frgm_push_xm, container)
        NBSFragmentSession.fragmentOnCreateViewEnd(
            javaClass.name,
            "cn.bravelix.perofficial.dialog.GuideEnableXmPushDialog"
        )
        return inflate
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs here rather than in onCreateView because it reads the fragment's view
        // property, which is set only after onCreateView has returned.
        initView()
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    private fun initView() {
        // Sets the starting layout from the stored flags before any listener can change it.
        initHasEnabledView()
        view!!.findViewById<TextView>(R.id.tv_close).apply {
            setOnClickListener {
                // dismissAllowingStateLoss does not throw if the activity state is already saved.
                // The event below is still built and sent after the dismissal is requested.
                dismissAllowingStateLoss()
                // In each of these events the second parameter is "1" when the no-longer-remind
                // flag is set and "2" otherwise, and the flag is read at click time.
                AppClickEvent().setElementContent("开启锁屏通知弹窗")
                    .setCustomParams("关闭")
                    .setCustomParams2(if (PushHelper.getNoLongerRemind(activity)) "1" else "2")
                    .markFirstTime()
                    .send()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
        view!!.findViewById<TextView>(R.id.btn_enable).apply {
            setOnClickListener {
                // Switches to the full layout before opening the system settings, so that on
                // return the user can confirm with the already-enabled button or pick
                // no-longer-remind.
                showHasEnabledView()
                PushHelper.startPushSetting(activity)
                AppClickEvent().setElementContent("开启锁屏通知弹窗")
                    .setCustomParams("前往开启")
                    .setCustomParams2(if (PushHelper.getNoLongerRemind(activity)) "1" else "2")
                    .markFirstTime()
                    .send()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
        view!!.findViewById<LinearLayout>(R.id.ll_help).apply {
            // If activity is null, no help dialog is shown, but the click is still tracked.
            setOnClickListener { clicked ->
                activity?.supportFragmentManager?.let { fm ->
                    fm.let {
                        // The help dialog is shown through the activity's fragment manager, so it
                        // stacks over this dialog instead of replacing it.
                        GuideEnableXmPushHelpDialog.build()
                            .show(it, "guide_enable_push_help")
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(clicked)
            }
        }
        view!!.findViewById<TextView>(R.id.tv_not_remind).apply {
            setOnClickListener {
                // The stored flag, not the view's selected state, decides which way the toggle
                // goes. Each branch updates both so that they stay in step.
                if (PushHelper.getNoLongerRemind(activity)) {
                    view!!.findViewById<TextView>(R.id.tv_not_remind).isSelected = false
                    PushHelper.setNoLongerRemindFalse(activity)
                } else {
                    view!!.findViewById<TextView>(R.id.tv_not_remind).isSelected = true
                    PushHelper.setNoLongerRemindTrue(activity)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
        view!!.findViewById<TextView>(R.id.btn_has_enabled).apply {
            setOnClickListener {
                // Because the flag is set before the event is built, the event's second parameter
                // is read after this change.
                PushHelper.setNoLongerRemindTrue(activity)
                dismissAllowingStateLoss()
                AppClickEvent().setElementContent("开启锁屏通知弹窗")
                    .setCustomParams("已开启")
                    .setCustomParams2(if (PushHelper.getNoLongerRemind(activity)) "1" else "2")
                    .markFirstTime()
                    .send()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    private fun initHasEnabledView() {
        // Each time the view is created, the toggle's selected look mirrors the stored flag.
        view!!.findViewById<TextView>(R.id.tv_not_remind).isSelected =
            PushHelper.getNoLongerRemind(activity)
        // On the first showing the follow-up controls are hidden and the first-open flag is
        // cleared, so every later showing takes the else branch. For example, the first call hides
        // the four views and the second call shows them.
        if (PushHelper.isFirstOpenGuide(activity)) {
            hideHasEnabledView()
            PushHelper.setFirstOpenGuideFalse(activity)
        } else {
            showHasEnabledView()
        }
    }

    /**
     * This method and showHasEnabledView set opposite visibility on the same five views.
     * view_bottom_space is the only one of them shown in the compact state, where it takes the
     * place of view_space.
     */
    private fun hideHasEnabledView() {
        view!!.findViewById<LinearLayout>(R.id.ll_help).visibility = View.GONE
        view!!.findViewById<TextView>(R.id.tv_not_remind).visibility = View.GONE
        view!!.findViewById<TextView>(R.id.btn_has_enabled).visibility = View.GONE
        view!!.findViewById<View>(R.id.view_space).visibility = View.GONE
        view!!.findViewById<View>(R.id.view_bottom_space).visibility = View.VISIBLE
    }

    private fun showHasEnabledView() {
        view!!.findViewById<LinearLayout>(R.id.ll_help).visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.tv_not_remind).visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.btn_has_enabled).visibility = View.VISIBLE
        view!!.findViewById<View>(R.id.view_space).visibility = View.VISIBLE
        view!!.findViewById<View>(R.id.view_bottom_space).visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate so that the superclass work falls inside it.
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(savedInstanceState)
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)
    }

    /**
     * Public trace-unit field of the tracing library's type, which nothing in this class assigns
     * or reads.
     */
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        //该方法的第一个参数为当前 Fragment 的 hidden 状态，当 fragment 可见时，hidden 参数为 false，不可见时，为 true
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this,hidden)
    }

    override fun onPause() {
        // Reports whether the fragment is still visible before the superclass pauses it.
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name, this.isVisible)
        super.onPause()
    }

    @SensorsDataInstrumented
    override fun onResume() {
        // The tracing Begin and End calls wrap super.onResume, and the analytics resume event is
        // sent afterwards.
        NBSFragmentSession.fragmentSessionResumeBegin(
            javaClass.name,
            "cn.bravelix.perofficial.dialog.GuideEnableXmPushDialog"
        )
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(
            javaClass.name,
            "cn.bravelix.perofficial.dialog.GuideEnableXmPushDialog"
        )
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    override fun onStart() {
        // Same bracketing as onResume, around super.onStart.
        NBSFragmentSession.getInstance().fragmentSessionStarted(
            javaClass.name,
            "cn.bravelix.perofficial.dialog.GuideEnableXmPushDialog"
        )
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(
            javaClass.name,
            "cn.bravelix.perofficial.dialog.GuideEnableXmPushDialog"
        )
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // The tracing library hears of the hint change before the superclass updates it, and the
        // analytics library after.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
