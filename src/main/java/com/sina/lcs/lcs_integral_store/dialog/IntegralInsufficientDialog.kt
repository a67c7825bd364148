/*
 * Shows a modal 盈币不足 dialog with a make-integral button and a close button, and reports which one
 * was pressed to an optional listener. Callers create it through the companion build functions,
 * which optionally attach an OnInsufficientDialogClickedListener before the dialog is shown.
 * onCreateView makes the dialog untitled, transparent and non-cancelable, so only the two buttons
 * can close it. Each button dismisses the dialog first and then calls the matching listener
 * method. The remaining overrides forward lifecycle timing and visibility to the NBS and Sensors
 * analytics SDKs.
 */
package com.sina.lcs.lcs_integral_store.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sina.lcs.lcs_integral_store.R

/**
 * 盈币不足弹窗
 */
@NBSInstrumented
class IntegralInsufficientDialog : DialogFragment() {
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
    /**
     * Held only in this field and not saved in the arguments, so a dialog recreated by the
     * framework has no listener; the ?. calls then skip the callback and the buttons only dismiss.
     */
    private var mOnDialogClickedListener: OnInsufficientDialogClickedListener? = null

    fun setOnInsufficientDialogClickedListener(listener: OnInsufficientDialogClickedListener) {
        this.mOnDialogClickedListener = listener
    }

    /**
     * Exactly one method is called per button press, after the dialog has been dismissed.
     */
    interface OnInsufficientDialogClickedListener {
        fun onMakeIntegralClicked()

        fun onCloseClicked()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(savedInstanceState)
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(javaClass.name, "com.sina.lcs.lcs_integral_store.dialog.IntegralInsufficientDialog", container)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // With isCancelable false, neither the back key nor outside touches close the dialog; only
        // the two buttons in initView do.
        isCancelable = false
        // This two-argument inflate attaches the inflated view to container whenever container is
        // non-null.
        val view = inflater.inflate(R.layout.dialog_fragment_integral_insufficient, container)
        NBSFragmentSession.fragmentOnCreateViewEnd(javaClass.name, "com.sina.lcs.lcs_integral_store.dialog.IntegralInsufficientDialog")
        return view
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * Must run only after onCreateView has returned a view, because view!! throws while the
     * fragment has none; onViewCreated meets this condition.
     */
    private fun initView() {
        view!!.findViewById<TextView>(R.id.btn_integral_make).setOnClickListener {
            openIntegralMall()
            // dismissAllowingStateLoss does not throw if the host state is already saved, and the
            // dismiss is committed before the listener runs, so the listener sees the dialog
            // already closing.
            dismissAllowingStateLoss()
            mOnDialogClickedListener?.onMakeIntegralClicked()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        view!!.findViewById<TextView>(R.id.tv_close).setOnClickListener {
            dismissAllowingStateLoss()
            mOnDialogClickedListener?.onCloseClicked()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    private fun openIntegralMall() {
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name, isVisible)
        super.onPause()

    }

    @SensorsDataInstrumented
    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(javaClass.name, "com.sina.lcs.lcs_integral_store.dialog.IntegralInsufficientDialog")
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(javaClass.name, "com.sina.lcs.lcs_integral_store.dialog.IntegralInsufficientDialog")
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(javaClass.name, "com.sina.lcs.lcs_integral_store.dialog.IntegralInsufficientDialog")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(javaClass.name, "com.sina.lcs.lcs_integral_store.dialog.IntegralInsufficientDialog")
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    companion object {
        /**
         * Both factories return a new instance with no arguments; this one also attaches the
         * listener.
         */
        fun build(listener: OnInsufficientDialogClickedListener): IntegralInsufficientDialog {
            val dialog = IntegralInsufficientDialog()
            dialog.setOnInsufficientDialogClickedListener(listener)
            return dialog
        }

        /**
         * Without a listener the buttons only dismiss the dialog.
         */
        fun build(): IntegralInsufficientDialog {
            return IntegralInsufficientDialog()
        }
    }
}
