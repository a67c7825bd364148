/*
 * Shows a bottom-anchored help dialog for enabling push notifications, opened from the help link
 * of GuideEnableXmPushDialog. It sets up its window the same way as that dialog, using the
 * dialog_frgm_push_help_xm layout. It offers two actions: close, which dismisses it, and enable,
 * which opens the push settings through PushHelper without dismissing. Unlike the guide dialog, it
 * reads and writes no PushHelper flags and sends no AppClickEvent. The lifecycle overrides only
 * report stages to the tracing and analytics libraries around the superclass calls.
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
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sina.licaishi.R

@NBSInstrumented
class GuideEnableXmPushHelpDialog : DialogFragment() {
    companion object {
        /**
         * Takes no arguments, so every instance is the same.
         */
        fun build(): GuideEnableXmPushHelpDialog {
            return GuideEnableXmPushHelpDialog()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(
            javaClass.name,
            "cn.bravelix.perofficial.dialog.GuideEnableXmPushHelpDialog",
            container
        )
        // The title feature must be removed before the view becomes the dialog content. The
        // transparent background and the disabled outline clipping leave the layout's own
        // background as the visible shape.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog?.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.decorView?.clipToOutline = false
        val attributes = window?.attributes
        // Full width, wrapped height and bottom gravity place the dialog along the bottom edge,
        // and writing the attributes back to the window is what applies these edits.
        attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes?.height = WindowManager.LayoutParams.WRAP_CONTENT
        attributes?.gravity = Gravity.BOTTOM
        attributes?.windowAnimations = R.style.BottomToTopAnim
        window?.attributes = attributes
        // Back and an outside touch also dismiss this dialog.
        isCancelable = true
        // With a null container, as when the fragment is shown as a dialog, this returns the
        // inflated root without attaching it.
        val inflate = inflater.inflate(R.layout.dialog_frgm_push_help_xm, container)
        NBSFragmentSession.fragmentOnCreateViewEnd(
            javaClass.name,
            "cn.bravelix.perofficial.dialog.GuideEnableXmPushHelpDialog"
        )
        return inflate
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView, once the fragment's view property is set, which initView
        // depends on.
        initView()
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    private fun initView() {
        view!!.findViewById<TextView>(R.id.tv_close).apply {
            setOnClickListener {
                // Only this dialog closes, and the guide dialog beneath it stays shown.
                dismissAllowingStateLoss()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
        view!!.findViewById<TextView>(R.id.btn_enable).apply {
            setOnClickListener {
                // The dialog stays open, so it is still there when the user comes back from the
                // settings screen.
                PushHelper.startPushSetting(activity)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before the superclass call so that its work is covered.
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(savedInstanceState)
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)
    }

    /**
     * Trace-unit field of the tracing library's type, which this class never assigns or reads.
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
        // Visibility is reported before the superclass pause runs.
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name, this.isVisible)
        super.onPause()
    }

    @SensorsDataInstrumented
    override fun onResume() {
        // The tracing Begin and End calls wrap super.onResume, and the analytics resume event
        // follows.
        NBSFragmentSession.fragmentSessionResumeBegin(
            javaClass.name,
            "cn.bravelix.perofficial.dialog.GuideEnableXmPushHelpDialog"
        )
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(
            javaClass.name,
            "cn.bravelix.perofficial.dialog.GuideEnableXmPushHelpDialog"
        )
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    override fun onStart() {
        // Same tracing bracket as onResume, around super.onStart.
        NBSFragmentSession.getInstance().fragmentSessionStarted(
            javaClass.name,
            "cn.bravelix.perofficial.dialog.GuideEnableXmPushHelpDialog"
        )
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(
            javaClass.name,
            "cn.bravelix.perofficial.dialog.GuideEnableXmPushHelpDialog"
        )
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // The tracing library is told of the hint before the superclass updates it, and the
        // analytics library after.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
