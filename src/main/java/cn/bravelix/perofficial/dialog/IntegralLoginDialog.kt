/*
 * Shows a login prompt that the user cannot cancel, listing gift titles from the integral store in
 * a ViewFlipper. It takes no arguments and no listener, so build only constructs it and nothing
 * needs restoring after recreation. onViewCreated binds the login and close buttons and starts the
 * gift request, whose success callback adds one TextView per gift title. Login starts the login
 * flow, dismisses the dialog and sends a click event; close only dismisses.
 */
package cn.bravelix.perofficial.dialog

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.fragment.app.DialogFragment
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.pelredex.AppClickEvent
import com.pelredex.EventSender
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sina.lcs.lcs_integral_store.api.IntegralStoreApi
import com.sina.lcs.lcs_integral_store.model.MallModel
import com.sina.licaishi.R
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.util.ToastUtil

// 引导弹窗
@NBSInstrumented
class IntegralLoginDialog : DialogFragment() {

    companion object {
        /**
         * Takes no parameters because the dialog reads nothing from arguments.
         */
        fun build(): IntegralLoginDialog {
            return IntegralLoginDialog()
        }
    }

    /**
     * Only tracing surrounds super here; there is no argument to read.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(savedInstanceState)
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?,
    ): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(javaClass.name, javaClass.name, container)
        // When shown as a dialog, the title bar is removed and the window background is made
        // transparent, so only the inflated layout is drawn.
        val dialog = dialog
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val window = dialog.window
            if (window != null) {
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
        val fragmentIntegralLoginStartBinding =
                inflater.inflate(R.layout.dialog_fragment_integral_login, container)
        NBSFragmentSession.fragmentOnCreateViewEnd(javaClass.name, javaClass.name)
        return fragmentIntegralLoginStartBinding
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        loadProductList()
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    private fun initView() {
        // Set when the view is created. Back presses and outside taps do nothing; only the two
        // buttons close the dialog.
        isCancelable = false

        // The login flow is started before the dismiss. The click event sends "1", while the
        // exchange dialog sends "0" with the same element content.
        view!!.findViewById<TextView>(R.id.btn_login).setOnClickListener {
            login()
            dismissAllowingStateLoss()
            val appClickEvent = AppClickEvent()
                    .setElementContent("内容详情页_盈币宝箱_领取弹窗_引导按钮")
                    .setCustomParams("1")
            EventSender.sendEvent(appClickEvent)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // There is no listener, so closing has no effect outside the dialog beyond the analytics
        // click.
        view!!.findViewById<TextView>(R.id.tv_close).setOnClickListener {
            dismissAllowingStateLoss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * 获取奖品信息
     */
    private fun loadProductList() {
        // Same gift request as the exchange dialog. On failure only the server message is shown as
        // a toast, and the flipper stays empty.
        IntegralStoreApi.getMallData(this, null, null, "16", object : HttpCallback<MallModel> {
            override fun onSuccess(model: MallModel) {
                startGiftsWheel(model)
            }

            override fun onFailure(errNo: Int, strMsg: String) {
                ToastUtil.showToast(strMsg)
            }
        })
    }

    /**
     * 设置奖品信息
     */
    private fun startGiftsWheel(productModel: MallModel) {
        // A null or empty giftList adds nothing. Each title otherwise becomes one page, in list
        // order, through view!!, so the view must still exist when the response arrives.
        if (productModel.giftList != null && productModel.giftList.isNotEmpty()) {
            val tittles: MutableList<String> = ArrayList()
            for (item in productModel.giftList) {
                tittles.add(item.gift_title)
                view!!.findViewById<ViewFlipper>(R.id.view_flipper).addView(makeView(item.gift_title))
            }
        }
    }

    /**
     * 跳转登录
     */
    private fun login() {
        // Passes the host context to ModuleProtocolUtils.isToLogin. The caller dismisses the
        // dialog right afterwards, whatever that call does.
        ModuleProtocolUtils.isToLogin(context)
    }

    /**
     * Builds one flipper page: a full-size view with centred, single-line, bold 15sp text in
     * #333333.
     */
    private fun makeView(text: String): TextView {
        val mView = TextView(context)
        mView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        mView.gravity = Gravity.CENTER
        mView.setTextColor(Color.parseColor("#333333"))
        mView.text = text
        mView.textSize = 15f
        mView.isSingleLine = true
        mView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        return mView
    }

    /**
     * These overrides only call the tracing and analytics helpers around super.
     */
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
        // The begin and end calls bracket super.onResume, so the tracer measures only that call.
        NBSFragmentSession.fragmentSessionResumeBegin(javaClass.name, javaClass.name)
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(javaClass.name, javaClass.name)
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(javaClass.name, javaClass.name)
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(javaClass.name, javaClass.name)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

}
