/*
 * Shows a centered pop-up after a sign-in action, whose content depends on whether the user is a
 * visitor who has not signed and on the `MallModel` passed in the arguments. `onCreate` reads the
 * model and a `source` tag from the arguments. `onViewCreated` then fills the views in `initView`
 * and wires the clicks in `setViewListener`. Both of those steps ask the store service, reached
 * through `LcsIntegralStoreInitHelper`, for the visitor and signed state. Each click reports an
 * event tagged with `source` before it dismisses the dialog, and every dismissal calls `saveSign`
 * and is passed on to a parent fragment that listens for it.
 */
package com.sina.lcs.lcs_integral_store.ui.fragment

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.lcs.lcs_integral_store.LcsIntegralStoreInitHelper
import com.sina.lcs.lcs_integral_store.R
import com.sina.lcs.lcs_integral_store.model.MallModel

/**
 * Bundle key under which callers put the serializable `MallModel`; the `source` tag uses the
 * literal key "source" instead.
 */
const val INTEGRAL_SIGN_MODEL = "integral_sign_model"


@NBSInstrumented
class LcsIntegralLoginDialog : DialogFragment() {
    /**
     * Null when the arguments hold no model; every read below uses safe calls, so a missing model
     * only leaves texts empty and buttons unchanged.
     */
    private var mallModel: MallModel? = null
    private var source = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(this.javaClass.name)
        super.onCreate(savedInstanceState)
        // The cast to a nullable type accepts an absent entry, but a stored value of another class
        // would throw `ClassCastException`.
        mallModel = arguments?.getSerializable(INTEGRAL_SIGN_MODEL) as MallModel?
        source = arguments?.getString("source") ?: ""
        NBSFragmentSession.fragmentOnCreateEnd(this.javaClass.name)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // `requestFeature` must run before the window gets its content, which `DialogFragment`
        // sets in `super.onActivityCreated`, so this line has to come first.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        // This full-screen size is temporary, because `onStart` runs later and sets the window to
        // wrap its content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.javaClass.name, "com.sina.lcs.lcs_integral_store.ui.fragment.LcsIntegralLoginDialog", container)
        val view: View = inflater.inflate(R.layout.lcs_integral_dialog_login, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(this.javaClass.name, "com.sina.lcs.lcs_integral_store.ui.fragment.LcsIntegralLoginDialog")
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        setViewListener()
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * The branches must match the ones in the `btn_login` click handler, so the button text the
     * user sees fits the action that runs.
     */
    private fun initView() {
        // A visitor who has not signed gets the login prompt and a visible logo and button, and
        // the early return skips the model-based texts.
        if (!LcsIntegralStoreInitHelper.getInstance().getLcsIntegralStoreService().isUserSigned(context) && LcsIntegralStoreInitHelper.getInstance().getLcsIntegralStoreService().isVisitor()) {
            requireView().findViewById<TextView>(R.id.tv_sign_success).text = "签到领好礼"
            requireView().findViewById<ImageView>(R.id.iv_logo).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.btn_login).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.btn_login).text = "去登录"
            return
        }
        requireView().findViewById<TextView>(R.id.tv_show_text).text = mallModel?.sign?.show_text ?: ""
        // Index 6 is the seventh day entry; with fewer than seven entries `getOrNull` gives null
        // and the title keeps its layout text.
        val bean = mallModel?.user_sign?.sign_days?.getOrNull(6)
        if (bean?.select == "1") {
            requireView().findViewById<TextView>(R.id.tv_sign_success).text = "签到7天，恭喜获得"
        }

        // Only `sign_type` "1" makes the button visible here; in other cases its visibility stays
        // as the layout defines it.
        if (mallModel?.sign?.sign_type == "1") {
            requireView().findViewById<TextView>(R.id.btn_login).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.btn_login).text = "去福利中心查看"
        }
    }

    private fun setViewListener() {
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            // The event name depends only on `isVisitor`, unlike `initView`, which also checks the
            // signed state.
            if (LcsIntegralStoreInitHelper.getInstance().getLcsIntegralStoreService().isVisitor()) {
                com.pelredex.EventSender.sendAppClick(
                        com.pelredex.ReportEvent()
                                .setElementContent("签到弹窗_未登录弹窗_关闭")
                                .setCustomParams(source))
            } else {
                com.pelredex.EventSender.sendAppClick(
                        com.pelredex.ReportEvent()
                                .setElementContent("签到弹窗_签到成功关闭")
                                .setCustomParams(source))
            }
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        requireView().findViewById<TextView>(R.id.btn_login).setOnClickListener {
            // Same test as in `initView`: the visitor is sent to login and the dialog closes
            // without looking at the model.
            if (!LcsIntegralStoreInitHelper.getInstance().getLcsIntegralStoreService().isUserSigned(context) && LcsIntegralStoreInitHelper.getInstance().getLcsIntegralStoreService().isVisitor()) {
                com.pelredex.EventSender.sendAppClick(
                        com.pelredex.ReportEvent()
                                .setElementContent("签到弹窗_未登录弹窗")
                                .setCustomParams(source))
                LcsIntegralStoreInitHelper.getInstance().getLcsIntegralStoreService().isToLogin(context)
                dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                return@setOnClickListener
            }
            // For `sign_type` "1" the link in `sign.url` is opened; if that url is null, the run
            // block records the click and returns, so the dialog stays open.
            if (mallModel?.sign?.sign_type == "1") {
                com.pelredex.EventSender.sendAppClick(
                        com.pelredex.ReportEvent()
                                .setElementContent("签到弹窗_签到成功福利中心弹窗点击")
                                .setCustomParams(source))
                LcsIntegralStoreInitHelper.getInstance().getLcsIntegralStoreService().turnToLinkDetailActivity(context, mallModel?.sign?.url
                        ?: run {
                            SensorsDataAutoTrackHelper.trackViewOnClick(it)
                            return@setOnClickListener
                        }, false, false)
            }
            // Reached after the link opens, or directly when `sign_type` is not "1", in which case
            // the button only closes the dialog.
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal, whether from the close icon, the button or any other path, so
        // the sign state is saved whichever way the dialog ends.
        LcsIntegralStoreInitHelper.getInstance().getLcsIntegralStoreService().saveSign(context)
        // Lets a parent fragment react to the dismissal, if it implements the listener.
        if (parentFragment is DialogInterface.OnDismissListener) {
            (parentFragment as DialogInterface.OnDismissListener).onDismiss(dialog)
        }
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.javaClass.name, "com.sina.lcs.lcs_integral_store.ui.fragment.LcsIntegralLoginDialog")
        super.onStart()
        // Without a window the trace is still ended before returning, so each start call gets its
        // matching end call.
        val mWindow = dialog?.window ?: run {
            NBSFragmentSession.fragmentStartEnd(this.javaClass.name, "com.sina.lcs.lcs_integral_store.ui.fragment.LcsIntegralLoginDialog")
            return
        }
        // Centers the window and sizes it to its content, replacing the full-screen layout set in
        // `onActivityCreated`; the transparent background is applied again here.
        val params = mWindow.attributes
        params.gravity = Gravity.CENTER
        params.width = WindowManager.LayoutParams.WRAP_CONTENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        mWindow.attributes = params
        mWindow.setBackgroundDrawable(ColorDrawable(0))
        NBSFragmentSession.fragmentStartEnd(this.javaClass.name, "com.sina.lcs.lcs_integral_store.ui.fragment.LcsIntegralLoginDialog")
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.javaClass.name, this.isVisible)
        super.onPause()
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.javaClass.name, "com.sina.lcs.lcs_integral_store.ui.fragment.LcsIntegralLoginDialog")
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(this.javaClass.name, "com.sina.lcs.lcs_integral_store.ui.fragment.LcsIntegralLoginDialog")
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    /**
     * Public field without accessors, set by the tracing hooks used in this class.
     */
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
}
