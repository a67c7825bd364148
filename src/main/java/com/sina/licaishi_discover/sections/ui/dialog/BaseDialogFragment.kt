/*
 * Base for dialog fragments. show() first removes any earlier attachment of the same instance.
 * onCreateView inflates the layout a subclass names through getLayoutId, and onViewCreated then
 * calls initView, setViewListener and initData in that order. Once the activity is created, the
 * window gets a transparent background and fills the screen. validateBottomAnim can instead anchor
 * it to the bottom with the BottomDialogAnimation style. The lifecycle overrides forward to the
 * monitoring agent and the analytics helper around the normal calls.
 */
package com.sina.licaishi_discover.sections.ui.dialog

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sina.licaishi_discover.R

@NBSInstrumented
open class BaseDialogFragment : DialogFragment() {

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    /**
     * Any exception from the removal or from super.show, such as committing after the host saved
     * its state, is printed and swallowed, so the dialog simply does not appear.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            manager.beginTransaction().remove(this).commit()
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        // The dialog is created after onCreate, so the same feature request is repeated in
        // onCreateDialog below.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Requested right after creation and before any content view is set, which a window
        // requires for feature requests.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(javaClass.name,"com.sina.licaishi_discover.sections.ui.dialog.BaseDialogFragment",container)
        // getLayoutId defaults to 0, so a subclass that overrides neither it nor onCreateView
        // makes inflate throw Resources.NotFoundException.
        val onCreateView = inflater.inflate(getLayoutId(), container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(javaClass.name,"com.sina.licaishi_discover.sections.ui.dialog.BaseDialogFragment")
        return onCreateView
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These hooks run in this fixed order, so setViewListener can use views found in initView,
        // and initData runs last.
        initView()
        setViewListener()
        initData()
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * Subclasses return their layout resource id here for onCreateView to inflate.
     */
    open fun getLayoutId(): Int {
        return 0
    }

    open fun initView() {
    }

    open fun setViewListener() {

    }

    //缺少数据需要在此添加
    open fun initData() {

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A fully transparent background with a MATCH_PARENT size lets the inflated layout draw
        // its own backdrop across the whole screen.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0x00000000))
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * 底部显示のせる
     */
    open fun validateBottomAnim() {
        // Throws if there is no dialog or window at call time. Clearing the decor view padding
        // lets content reach the screen edges. The attributes must be written back for the gravity
        // and animation to take effect.
        val window = dialog?.window!!
        window.decorView.setPadding(0, 0, 0, 0)
        val wlp = window.attributes
        wlp.gravity = Gravity.BOTTOM
        wlp.windowAnimations = R.style.BottomDialogAnimation
        window.attributes = wlp
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reports show and hide switches to the analytics helper after the default handling.
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        // The monitoring agent is told about the pause, along with whether the fragment is
        // visible, before the default handling.
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name, isVisible)
        super.onPause()
    }

    @SensorsDataInstrumented
    override fun onResume() {
        // The begin and end calls wrap super.onResume so the agent times the resume; the analytics
        // resume event is sent after both.
        NBSFragmentSession.fragmentSessionResumeBegin(javaClass.name,"com.sina.licaishi_discover.sections.ui.dialog.BaseDialogFragment")
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(javaClass.name,"com.sina.licaishi_discover.sections.ui.dialog.BaseDialogFragment")
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    override fun onStart() {
        // The same begin and end pattern as onResume, timing super.onStart.
        NBSFragmentSession.getInstance().fragmentSessionStarted(javaClass.name,"com.sina.licaishi_discover.sections.ui.dialog.BaseDialogFragment")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(javaClass.name,"com.sina.licaishi_discover.sections.ui.dialog.BaseDialogFragment")
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Visibility is reported to the monitoring agent before the default handling and to
        // analytics after it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

}
