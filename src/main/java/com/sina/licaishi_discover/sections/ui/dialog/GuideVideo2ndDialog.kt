/*
 * Shows a title-less dialog with a transparent background from a fixed layout, like the first
 * guide dialog. Unlike that dialog, it cannot be cancelled by the back key or an outside touch,
 * and it records where a touch starts and ends. A listener installed on the decor view in each
 * onResume stores the ACTION_DOWN point in x1/y1 and the ACTION_UP point in x2/y2. On the release
 * it dismisses the dialog and then compares the two points. The other lifecycle overrides call
 * through to the framework and report to the NBS session and Sensors Data tracking helpers.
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
class GuideVideo2ndDialog : DialogFragment() {

    companion object {
        fun build(): GuideVideo2ndDialog {
            return GuideVideo2ndDialog()
        }
    }

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    //touch down (x1, y1) and touch up (x2, y2) positions on the dialog
    var x1 = 0f
    var x2 = 0f
    var y1 = 0f
    var y2 = 0f

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.javaClass.name,"com.sina.licaishi_discover.sections.ui.dialog.GuideVideo2ndDialog",container)
        // This must run before the framework sets the dialog's content, which happens after
        // onCreateView returns.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        // When container is non-null, this inflate attaches the layout to container and returns
        // container itself.
        val r =inflater.inflate(R.layout.dialog_fragment_video_guide_2nd, container)
        NBSFragmentSession.fragmentOnCreateViewEnd(this.javaClass.name,"com.sina.licaishi_discover.sections.ui.dialog.GuideVideo2ndDialog")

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
        NBSFragmentSession.fragmentSessionResumeBegin(this.javaClass.name,"com.sina.licaishi_discover.sections.ui.dialog.GuideVideo2ndDialog")
        // Registering again on each resume replaces the earlier listener, so only one is ever
        // active.
        super.onResume()
        //record the touch positions and dismiss when the touch is released
        dialog!!.window!!.decorView.setOnTouchListener(
                View.OnTouchListener { v, event ->
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        // event.x and event.y are in pixels relative to the decor view. The fields
                        // start at 0 and keep their last values between gestures, so an ACTION_UP
                        // with no ACTION_DOWN before it is compared against the previous start
                        // point.
                        x1 = event.x
                        y1 = event.y
                    }
                    if (event.action == MotionEvent.ACTION_UP) {
                        x2 = event.x
                        y2 = event.y
                        // The dialog is dismissed before the comparison, which still reads the
                        // stored fields. The chain tests vertical movement first, with a 50-pixel
                        // threshold. For example, a touch down at (100, 300) and up at (180, 280)
                        // gives a y difference of 20, which fails both vertical tests; x2 - x1 =
                        // 80 then selects the last, rightward branch.
                        dismissAllowingStateLoss()
                        // move up
                        if (y1 - y2 > 50) {
                        } else if (y2 - y1 > 50) {

                            // move to left
                        } else if (x1 - x2 > 50) {

                            // right
                        } else if (x2 - x1 > 50) {

                        }
                    }
                    // Returning true on ACTION_DOWN keeps later events coming. Without it the
                    // release would never arrive here, and x2 and y2 would not update.
                    true
                })
        NBSFragmentSession.fragmentSessionResumeEnd(this.javaClass.name,"com.sina.licaishi_discover.sections.ui.dialog.GuideVideo2ndDialog")
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    private fun initView() {
        // With cancelling off, the back key and outside taps leave the dialog open, so it closes
        // only through the release listener or a direct dismiss call.
        isCancelable = false

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The tracing start and the create hook bracket the framework's onCreate.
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
        // isVisible reports whether the fragment is still added and shown when the pause happens.
        NBSFragmentSession.getInstance().fragmentSessionPause(this.javaClass.name, isVisible)
        super.onPause()
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.javaClass.name,"com.sina.licaishi_discover.sections.ui.dialog.GuideVideo2ndDialog")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(this.javaClass.name,"com.sina.licaishi_discover.sections.ui.dialog.GuideVideo2ndDialog")
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
