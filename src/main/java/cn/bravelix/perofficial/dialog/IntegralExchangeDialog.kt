/*
 * Shows a dialog that the user cannot cancel. It displays a score passed in at build time and
 * lists gift titles from the integral store in a ViewFlipper. build puts the score in the
 * arguments bundle and the listener on the instance, and onCreate reads the score back into
 * mScoreNum before any view exists. onViewCreated then binds both buttons and starts the gift
 * request, whose success callback adds one TextView per gift title to the flipper. Both buttons
 * dismiss the dialog and tell the listener; the exchange button also opens the exchange page and
 * sends a click event.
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
class IntegralExchangeDialog : DialogFragment() {

    /**
     * Only the score is read back from arguments. If the system recreates the dialog, this
     * listener stays null and the safe calls below skip the callbacks.
     */
    private var mOnExchangeDialogClickedListener: OnExchangeDialogClickedListener? = null
    /**
     * Score text for the banner. It stays "0" until onCreate runs, and "0" is also the fallback
     * when the argument is missing.
     */
    private var mScoreNum = "0"

    companion object {
        /**
         * Bundle key for the score. Because the value travels in arguments, it is kept when the
         * fragment is recreated.
         */
        private const val ARG_SCORE = "ARG_SCORE" // 兑换积分

        /**
         * Use this factory rather than the constructor. For example, build("20", l) makes the
         * banner read "+20盈币" and routes clicks to l.
         */
        fun build(score: String, listener: OnExchangeDialogClickedListener): IntegralExchangeDialog {
            val fragment = IntegralExchangeDialog()
            fragment.setOnExchangeDialogClickedListener(listener)
            val args = Bundle()
            args.putString(ARG_SCORE, score)
            fragment.arguments = args
            return fragment
        }
    }

    fun setOnExchangeDialogClickedListener(listener: OnExchangeDialogClickedListener) {
        this.mOnExchangeDialogClickedListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(savedInstanceState)
        // This relies on build having set the arguments; the !! throws if the fragment was made
        // any other way.
        arguments!!.run {
            mScoreNum = getString(ARG_SCORE, "0")
        }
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
        // Back presses and outside taps do not close the dialog; only the two buttons do.
        isCancelable = false
        val fragmentIntegralExchangeStartBinding =
                inflater.inflate(R.layout.dialog_fragment_integral_exchange, container)
        NBSFragmentSession.fragmentOnCreateViewEnd(javaClass.name, javaClass.name)
        return fragmentIntegralExchangeStartBinding
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView and the gift callback both use view!!, so they must run here, after the view
        // exists.
        initView()
        loadProductList()
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    private fun initView() {

        // A score of "50" gives "+50盈币".
        view!!.findViewById<TextView>(R.id.tv_integral)
                .text = "+" + mScoreNum + "盈币"

        // The exchange page is opened first, then the dialog is dismissed, then the listener is
        // told. dismissAllowingStateLoss avoids an exception if the click lands after the state
        // has been saved.
        view!!.findViewById<TextView>(R.id.btn_exchange).setOnClickListener {
            exchange()
            dismissAllowingStateLoss()
            mOnExchangeDialogClickedListener?.onExchangeClicked()
            val appClickEvent = AppClickEvent()
                    .setElementContent("内容详情页_盈币宝箱_领取弹窗_引导按钮")
                    .setCustomParams("0")
            EventSender.sendEvent(appClickEvent)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // Close only dismisses and notifies the listener. It opens no page and sends no
        // AppClickEvent.
        view!!.findViewById<TextView>(R.id.tv_close).setOnClickListener {
            dismissAllowingStateLoss()
            mOnExchangeDialogClickedListener?.onCloseClicked()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * 获取奖品信息
     */
    private fun loadProductList() {

        // The result arrives through the callback. On failure only the server message is shown as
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
        // A null or empty giftList adds nothing. Each title otherwise gets its own page, in list
        // order. view!! assumes the response arrives while the view still exists.
        if (productModel.giftList != null && productModel.giftList.isNotEmpty()) {
            val tittles: MutableList<String> = ArrayList()
            for (item in productModel.giftList) {
                tittles.add(item.gift_title)
                view!!.findViewById<ViewFlipper>(R.id.view_flipper).addView(makeView(item.gift_title))
            }
        }
    }

    /**
     * 跳转兑换
     */
    private fun exchange() {
        // Opens a fixed web page in the common link-detail screen, using the host context.
        ModuleProtocolUtils.getCommonModuleProtocol(context).turnToLinkDetailActivity(context, "http://app.example/FE_vue_wap/signIn.html", true)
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
     * These lifecycle overrides only call the tracing and analytics helpers around super; they add
     * no dialog behaviour.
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

    /**
     * Contract for the two buttons. Each click calls one method, after the dialog has been
     * dismissed.
     */
    interface OnExchangeDialogClickedListener {
        fun onExchangeClicked()
        fun onCloseClicked()
    }

}
