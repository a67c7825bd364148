/*
 * Shows a full-screen guide image that the user dismisses by tapping it. The style is set in
 * onCreate so that the dialog is built full screen, and the layout is inflated in onCreateView.
 * initView then sizes the guide image to the width from DimensionUtils at a fixed 617:750
 * height-to-width ratio and makes its container close the dialog. The remaining overrides report
 * lifecycle stages to the tracing and analytics libraries around the superclass calls.
 */
package cn.bravelix.perofficial.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.fragment.app.DialogFragment

import cn.bravelix.perofficial.ui.fragment.kotlin.DimensionUtils

import com.android.uilib.R
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

@NBSInstrumented
class GuideMsgIndexReplyDialog : DialogFragment() {

    companion object {
        /**
         * Takes no arguments, so every instance shows the same layout.
         */
        fun build(): GuideMsgIndexReplyDialog {
            return GuideMsgIndexReplyDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the Dialog is created, which happens after onCreate.
        // Calling it here builds the dialog with Dialog_FullScreen from the imported uilib R
        // class.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_FullScreen)
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(
            javaClass.name,
            "cn.bravelix.perofficial.dialog.GuideMsgIndexReplyDialog",
            container
        )
        // The layout and ids are qualified with the app's R class because the imported R is the UI
        // library's.
        val inflate = inflater.inflate(com.sina.licaishi.R.layout.dialog_fragment_guide_msg_index, container)
        NBSFragmentSession.fragmentOnCreateViewEnd(
            javaClass.name,
            "cn.bravelix.perofficial.dialog.GuideMsgIndexReplyDialog"
        )
        return inflate
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    private fun initView() {
        // Back and an outside touch can also close the guide, besides tapping it.
        isCancelable = true
        // A new RelativeLayout params object is built from the image's current params, given the
        // computed size, and then set back on the image.
        val params = RelativeLayout.LayoutParams(
            view!!.findViewById<ImageView>(com.sina.licaishi.R.id.iv_guide).layoutParams
        )
        params.width = DimensionUtils.getScreenWidth(activity)
        // Multiplying before dividing keeps integer precision. A width of 1080 gives 617 * 1080 /
        // 750 = 888 (888.48 truncated), and a width of 750 gives 617.
        params.height = 617 * params.width / 750
        view!!.findViewById<ImageView>(com.sina.licaishi.R.id.iv_guide).layoutParams = params
        // Tapping rl_guide dismisses the guide even if the activity state is already saved, and
        // the click is still tracked.
        view!!.findViewById<RelativeLayout>(com.sina.licaishi.R.id.rl_guide).apply {
            setOnClickListener {
                dismissAllowingStateLoss()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    /**
     * Trace-unit field of the tracing library's type, which is not assigned or read in this class.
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
        // Visibility is reported before super.onPause runs.
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name, this.isVisible)
        super.onPause()
    }

    @SensorsDataInstrumented
    override fun onResume() {
        // The tracing Begin and End calls wrap super.onResume, and then the analytics resume event
        // is sent.
        NBSFragmentSession.fragmentSessionResumeBegin(
            javaClass.name,
            "cn.bravelix.perofficial.dialog.GuideMsgIndexReplyDialog"
        )
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(
            javaClass.name,
            "cn.bravelix.perofficial.dialog.GuideMsgIndexReplyDialog"
        )
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    override fun onStart() {
        // Same tracing bracket as onResume, around super.onStart.
        NBSFragmentSession.getInstance().fragmentSessionStarted(
            javaClass.name,
            "cn.bravelix.perofficial.dialog.GuideMsgIndexReplyDialog"
        )
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(
            javaClass.name,
            "cn.bravelix.perofficial.dialog.GuideMsgIndexReplyDialog"
        )
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // The tracing library hears of the hint before the superclass, and the analytics library
        // after.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
