/*
 * Shows a sign-in guide dialog that the user cannot cancel, with no title and a transparent
 * window, and reports taps to analytics. A caller creates it through build, which stores a click
 * listener. Tapping the background image dismisses the dialog, calls that listener and sends a
 * click event, while the close image only dismisses and sends a report event. The listener lives
 * only in a field, so after recreation onCreate looks it up on the parent fragment or host
 * activity and dismisses the dialog when neither implements the interface. The other lifecycle
 * overrides wrap the superclass calls with tracing and auto-track hooks.
 */
package com.sina.licaishi_discover.sections.ui.fragment

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView

import androidx.fragment.app.DialogFragment

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.pelredex.AppClickEvent
import com.pelredex.EventSender
import com.pelredex.ReportEvent
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sina.licaishi_discover.R

@NBSInstrumented
class SignGuideDialog : DialogFragment() {

    // Trace unit used by the NBS agent
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    /**
     * Held only in memory, so it is null after the system recreates the dialog until onCreate
     * finds it again; every use is a safe call, so a missing listener just skips the callback.
     */
    private var mOnDialogClickedListener: OnDialogClickedListener? = null

    companion object {
        /**
         * Set the listener here before showing, because the click handlers read the field at tap
         * time and nothing else supplies it on first creation.
         */
        fun build(listener: OnDialogClickedListener): SignGuideDialog {
            val signGuideDialog = SignGuideDialog()
            signGuideDialog.setOnDialogClickedListener(listener)
            return signGuideDialog
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.javaClass.name, "com.sina.licaishi_discover.sections.ui.fragment.SignGuideDialog", container)
        // Drops the title bar and paints the window with a fully transparent color (ARGB 0), so
        // only the inflated layout is visible.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        val view = inflater.inflate(R.layout.dialog_fragment_sign_guide, container)
        NBSFragmentSession.fragmentOnCreateViewEnd(this.javaClass.name, "com.sina.licaishi_discover.sections.ui.fragment.SignGuideDialog")
        return view
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }


    private fun initView() {
        // Back presses and outside taps are ignored, so the two image handlers below are the only
        // ways to close the dialog.
        isCancelable = false
        // view!! holds because this runs from onViewCreated, after onCreateView has returned the
        // layout.
        view!!.findViewById<ImageView>(R.id.iv_background).setOnClickListener {
            dismissAllowingStateLoss()
            mOnDialogClickedListener?.onDialogClicked()
            sendAppClickEvent("签到")
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        view!!.findViewById<ImageView>(R.id.close).setOnClickListener {
            dismissAllowingStateLoss()
            EventSender.sendReportEvent(ReportEvent().setElementContent("我的_签到弹窗_关闭"))
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    private fun sendAppClickEvent(content: String) {
        EventSender.sendEvent(AppClickEvent().setElementContent("我的_签到弹窗_${content}"))
    }


    interface OnDialogClickedListener {
        fun onDialogClicked()
    }

    fun setOnDialogClickedListener(listener: OnDialogClickedListener) {
        mOnDialogClickedListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(this.javaClass.name)
        super.onCreate(savedInstanceState)
        // Runs only on recreation with no listener set; parentFragment is checked before activity,
        // and if neither implements OnDialogClickedListener the dialog dismisses itself instead of
        // showing a tap target with no receiver.
        if (savedInstanceState != null && mOnDialogClickedListener == null) {
            // After recreation the listener is taken from the host when it implements the interface.
            mOnDialogClickedListener = (parentFragment as? OnDialogClickedListener)
                ?: (activity as? OnDialogClickedListener)
            if (mOnDialogClickedListener == null) dismissAllowingStateLoss()
        }
        NBSFragmentSession.fragmentOnCreateEnd(this.javaClass.name)
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.javaClass.name, isVisible)
        super.onPause()
    }

    @SensorsDataInstrumented
    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.javaClass.name, "com.sina.licaishi_discover.sections.ui.fragment.SignGuideDialog")
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(this.javaClass.name, "com.sina.licaishi_discover.sections.ui.fragment.SignGuideDialog")
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.javaClass.name, "com.sina.licaishi_discover.sections.ui.fragment.SignGuideDialog")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(this.javaClass.name, "com.sina.licaishi_discover.sections.ui.fragment.SignGuideDialog")
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

}
