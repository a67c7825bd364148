/*
 * Shows a title-less dialog with a transparent background from a fixed layout, and closes it as
 * soon as a touch on its window is released. onCreateView builds the view, onViewCreated sets
 * whether it can be cancelled, and each onResume installs the close-on-release listener on the
 * dialog's decor view. Every lifecycle override also reports to the NBS session and Sensors Data
 * tracking helpers, placing the framework call between a begin hook and an end hook where both
 * exist.
 */
package com.sina.licaishi_discover.sections.ui.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.fragment.app.DialogFragment

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sina.licaishi_discover.R

@NBSInstrumented
class GuideVideo1stDialog : DialogFragment() {

    companion object {
        /**
         * Takes no arguments, so each new instance holds only its default state.
         */
        fun build(): GuideVideo1stDialog {
            return GuideVideo1stDialog()
        }
    }

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.javaClass.name,"com.sina.licaishi_discover.sections.ui.dialog.GuideVideo1stDialog",container)
        // The dialog already exists when onCreateView runs. The title feature has to be requested
        // before the dialog's content view is set, and the framework sets it after this method
        // returns.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Replaces the default window background, so only the drawn parts of the layout show.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        // When container is non-null, the two-argument inflate attaches the layout to container
        // and returns container rather than the layout.
        val r =inflater.inflate(R.layout.dialog_fragment_video_guide_1st, container)
        NBSFragmentSession.fragmentOnCreateViewEnd(this.javaClass.name,"com.sina.licaishi_discover.sections.ui.dialog.GuideVideo1stDialog")
return r
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.javaClass.name,"com.sina.licaishi_discover.sections.ui.dialog.GuideVideo1stDialog")
        super.onResume()
        //dismiss when the touch on the dialog is released
        dialog!!.window!!.decorView.setOnTouchListener(
                View.OnTouchListener { v, event ->
                    if (event.action == MotionEvent.ACTION_UP) {
                        // dismissAllowingStateLoss does not throw if the host's state has already
                        // been saved; the dismissal may instead be lost on restore.
                        dismissAllowingStateLoss()
                    }
                    // Returning true for every event, ACTION_DOWN included, claims the gesture, so
                    // this listener keeps receiving events until ACTION_UP. The !! calls above
                    // throw if the fragment has no dialog, so this class must be shown as a
                    // dialog.
                    true
                })
        NBSFragmentSession.fragmentSessionResumeEnd(this.javaClass.name,"com.sina.licaishi_discover.sections.ui.dialog.GuideVideo1stDialog")
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    private fun initView() {
        // Lets the back key and touches outside the window cancel the dialog, in addition to the
        // release listener.
        isCancelable = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate, and the create hook is reported after it, so the
        // two calls bracket the framework's own onCreate.
        NBSTraceEngine.startTracingInFragment(this.javaClass.name)
        super.onCreate(savedInstanceState)
        NBSFragmentSession.fragmentOnCreateEnd(this.javaClass.name)
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        // isVisible tells whether the fragment is still added and shown at the moment it pauses.
        NBSFragmentSession.getInstance().fragmentSessionPause(this.javaClass.name, isVisible)
        super.onPause()
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.javaClass.name,"com.sina.licaishi_discover.sections.ui.dialog.GuideVideo1stDialog")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(this.javaClass.name,"com.sina.licaishi_discover.sections.ui.dialog.GuideVideo1stDialog")
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

}
