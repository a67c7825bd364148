/*
 * Shows a pending order, lets the user pay for it with WeChat or Alipay, then polls the server
 * until the order reports a final status. onCreate checks login and the order id, then loads the
 * order detail and the agreement PDF link and wires the buttons. buy asks the server for payment
 * parameters and hands them to the Alipay SDK on a background thread or to the WeChat SDK. A
 * success code from Alipay or a matching EventBus event calls onPaySuccess, which shows the shared
 * loading dialog and starts queryTaskRunnable on the main-thread handler. Dismissing that dialog,
 * by code or by the user, clears the handler and ends polling.
 */
package cn.bravelix.perofficial.ui.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.widget.CheckBox
import android.widget.TextView

import cn.bravelix.perofficial.dialog.LcsLoadingDialog
import cn.bravelix.perofficial.model.RechargeOrderInfo
import cn.bravelix.perofficial.model.WxPayInfo
import cn.bravelix.perofficial.ui.dialog.PaymentModeDialog
import cn.bravelix.perofficial.util.PayResult
import cn.bravelix.perofficial.util.UserUtil

import com.alibaba.fastjson.JSONObject
import com.alipay.sdk.app.PayTask
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.sina.lcs.quotation.view.NumberTextView
import com.sina.licaishi.R
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader
import com.sina.licaishicircle.api.PayApis
import com.sina.licaishicircle.model.CommenOrderDataModel
import com.sina.licaishilibrary.constants.Constants
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.sina.licaishilibrary.ui.view.RoundedImageView
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.network.volley.NetworkEvent
import com.pelrezo.framework.util.ToastUtil
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.reactivex.Observable

import org.greenrobot.eventbus.EventBus
@NBSInstrumented
class CommenOrderDetailActivity : BaseActionBarActivity2() {
    companion object {
        /**
         * Intent extra key for the order id; if the extra is missing or empty, onCreate finishes
         * the activity at once.
         */
        const val COMMEN_ORDER_ID = "commen_order_id"
    }
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
    /**
     * Stays null until getPDF succeeds; while it is empty, tapping the agreement link does
     * nothing.
     */
    var mPdfUrl: String? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Reset to "0" by onPaySuccess and set to "2" once a poll sees a paid order, so a late poll
     * response cannot toast or finish a second time.
     */
    private var orderStatus = "0"
    /**
     * One polling step: with no loaded model it stops without rescheduling; otherwise it sends one
     * status request and re-posts itself 3 s later, looping until the handler is cleared.
     */
    private val queryTaskRunnable = Runnable {
        model ?: return@Runnable
        queryOrderStatus()
        startQueryOrderTimer(3)
    }
    /**
     * Assigned in onCreate only after the login and order-id checks pass, so showLoading or
     * dismissLoading must not run on the early-finish paths.
     */
    private lateinit var dialog:LcsLoadingDialog

    /**
     * Set only when the detail request returns status 1; while null, buying, polling and
     * onPaySuccess all do nothing.
     */
    var model:CommenOrderDataModel? = null
    var orderId:String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super<BaseActionBarActivity2>.onCreate(savedInstanceState)
        // Registered before the early returns, so the unregister in onDestroy always has a
        // matching registration.
        EventBus.getDefault().register(this@CommenOrderDetailActivity)
        setContentView(R.layout.layout_commen_order_detail_layout)
        title = "订单确认"
        if(UserUtil.isToLogin(this@CommenOrderDetailActivity)){
            finish()
            NBSAppInstrumentation.activityCreateEndIns()

            return
        }
        orderId = intent.getStringExtra(COMMEN_ORDER_ID)
        if(TextUtils.isEmpty(orderId)){
            finish()
            NBSAppInstrumentation.activityCreateEndIns()

            return
        }
        findViewById<TextView>(R.id.order_detail_buyname_tv).text = UserUtil.getUserName(this@CommenOrderDetailActivity)

        dialog = LcsLoadingDialog.Builder(this@CommenOrderDetailActivity).setCancelable(true).create()
        // Because every handler callback is removed here, a user closing the cancelable dialog
        // also stops any status polling in progress.
        dialog.setOnDismissListener {
            stopQueryOrderTimer()
        }
        // The loading dialog stays up until loadData's success or failure callback dismisses it.
        showLoading()
        loadData()
        getPDF()
        setOnClick()
        NBSAppInstrumentation.activityCreateEndIns()

    }
    /**
     * Builds the agreement URL by prefixing the returned "url" with the base PDF address; a
     * failure is ignored and leaves the link inactive.
     */
    fun getPDF(){
        PayApis.getPDF(this,object : HttpCallback<JSONObject>{
            override fun onFailure(p0: Int, p1: String?) {
            }

            override fun onSuccess(p0: JSONObject?) {
                p0?:return
                mPdfUrl = Constants.getBasePdfUrl() + p0.getString("url")
            }

        })
    }
    /**
     * Fetches the order detail for orderId and fills the views; only a payable order is kept in
     * model.
     */
    fun loadData(){
        PayApis.getCaiShangOrderDetail(this@CommenOrderDetailActivity,orderId,object : HttpCallback<CommenOrderDataModel>{
            override fun onSuccess(p0: CommenOrderDataModel?) {
                dismissLoading()
                p0?:return
                // Only status 1 is treated as payable; any other status shows a toast and closes
                // the screen.
                if(p0.status != 1){
                    ToastUtil.showRedToast("订单已经操作")
                    finish()
                    return
                }
                model = p0
                LcsImageLoader.loadImage(findViewById<RoundedImageView>(R.id.order_detail_head_riv),model!!.product_img)
                findViewById<TextView>(R.id.order_detail_order_name).setText(model!!.product_name)
                // The quantity gets an "x" prefix, so 2 is shown as "x2".
                findViewById<TextView>(R.id.order_detail_order_num).setText("x${model!!.product_quantity}")
                findViewById<TextView>(R.id.order_detail_ordernum_tv).setText(model!!.order_id)
                findViewById<NumberTextView>(R.id.order_detail_money_tv).setText(model!!.product_price)

            }

            override fun onFailure(p0: Int, p1: String?) {
                dismissLoading()
            }

        })
    }
    fun setOnClick(){
        findViewById<TextView>(R.id.order_detail_buy_tv).setOnClickListener {
            // The agreement checkbox must be ticked before any payment dialog opens.
            if(!findViewById<CheckBox?>(R.id.order_detail_cb)!!.isChecked){
                ToastUtil.showGrayToast("请先勾选协议")
                return@setOnClickListener
            }
            // When the user still has to bind a phone, the helper returns true and the click stops
            // here.
            if(ModuleProtocolUtils.isToBindPhone(this@CommenOrderDetailActivity)){
                return@setOnClickListener
            }
            model?:return@setOnClickListener
            // The dialog receives the order's pay_type list under "pay_way", and the chosen
            // channel string is passed to buy.
            val d = PaymentModeDialog()
            d.arguments = Bundle().also {
                it.putStringArrayList("pay_way",model!!.pay_type)
            }
            d.show(supportFragmentManager,javaClass.simpleName)
            d.setOnItemSelectedListener { channel ->
                buy(channel)
            }
        }
        findViewById<TextView>(R.id.order_detail_tv2).setOnClickListener{
            if(TextUtils.isEmpty(mPdfUrl)){
                return@setOnClickListener
            }
            ModuleProtocolUtils.getCommonModuleProtocol(this).jumpToH5(this,mPdfUrl,false,false,"购买协议",true)
        }
    }

    /**
     * Maps the channel to the pay-type code sent to the server: "wx" gives "23", "ali" gives "32",
     * and anything else gives an empty string.
     */
    fun buy(channel:String){
        val payType = when(channel){
            "wx" ->{
                "23"
            }
            "ali" ->{
                "32"
            }
            else ->{
                ""
            }
        }
        // model!! relies on the click handler having returned early while model was null.
        PayApis.pay(this@CommenOrderDetailActivity,payType,model!!.order_id,object : HttpCallback<JSONObject>{
            override fun onSuccess(p0: JSONObject?) {
                p0?:return
                val preOldWeChatOrderModel = p0.getJSONObject("order_info")?.toJavaObject(RechargeOrderInfo::class.java)
                if(channel == "ali"){
                    alipay(p0.getJSONObject("ali")?.getString("param"))
                }else if(channel == "wx"){
                    val wxInfo = p0.getJSONObject("wx")?.toJavaObject(WxPayInfo::class.java)
                    val wechat = Intent(Intent.ACTION_VIEW, Uri.parse("weixin://"))
                    val activities = this@CommenOrderDetailActivity.packageManager.queryIntentActivities(wechat, PackageManager.MATCH_DEFAULT_ONLY);
                    if (activities.size > 0)
                        gotoWechat(wxInfo)
                    else
                        ToastUtil.showToast(this@CommenOrderDetailActivity, "您未安装微信,无法使用微信支付")
                }
            }

            override fun onFailure(p0: Int, p1: String?) {
                // Shows the server's message, or a generic failure text when it is empty.
                ToastUtil.showRedToast(if (TextUtils.isEmpty(p1)) "支付失败" else p1)
            }

        })
    }
    /**
     * Copies the server-issued fields into a PayReq and sends it through the WeChat API; a null
     * payInfo sends nothing.
     */
    private fun gotoWechat(payInfo: WxPayInfo?) {
        payInfo ?: return
        val wxApi = WXAPIFactory.createWXAPI(this@CommenOrderDetailActivity, payInfo.appId);
        val payRequest = PayReq()
        payRequest.appId = payInfo.appId
        payRequest.partnerId = payInfo.partnerId
        payRequest.prepayId = payInfo.prepayId
        payRequest.packageValue = payInfo.package_value
        payRequest.nonceStr = payInfo.nonceStr
        payRequest.timeStamp = payInfo.timeStamp
        payRequest.sign = payInfo.sign
        wxApi.sendReq(payRequest)
    }
    private fun alipay(payInfo: String?) {
        if (TextUtils.isEmpty(payInfo)) return
        // payV2 blocks while the Alipay flow runs, so it is moved to the io scheduler and only the
        // result is handled on the main thread.
        Observable.just(payInfo)
                .map { payInfo ->
                    PayTask(this@CommenOrderDetailActivity).payV2(payInfo, true)
                }.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe { result ->
                    val aliResult = PayResult(result)
                    Log.i("TAG", result.toString())
                    val resultStatus = aliResult.resultStatus
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        //支付成功
                        onPaySuccess();
                    }
                }
    }

    /**
     * Clears orderStatus so a new polling round can report again; the first check runs after 2 s,
     * and later checks run every 3 s.
     */
    private fun onPaySuccess(){
        model?:return
        orderStatus = "0"
        showLoading()
        startQueryOrderTimer(2)
    }
    private fun showLoading(){
        dialog.show()
    }
    private fun dismissLoading(){
        dialog.dismiss()
    }
    private fun startQueryOrderTimer(delaySeconds: Int) {
        // Seconds are converted to milliseconds, so 3 becomes 3000L.
        handler.postDelayed(queryTaskRunnable, delaySeconds * 1000L)
    }

    private fun stopQueryOrderTimer() {
        // Removes every pending callback and message on the handler, not only the polling
        // runnable.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this@CommenOrderDetailActivity)
        // Clears any pending poll so none runs after the activity is destroyed.
        handler.removeCallbacksAndMessages(null)
    }
    /**
     * Re-reads the same order-detail endpoint. Status 2 ends with a success toast and finish, 3
     * ends with a cancelled toast, and 4 ends silently. Any other status, or a failed request,
     * leaves the loop running because the runnable has already rescheduled itself.
     */
    fun queryOrderStatus(){
        PayApis.getCaiShangOrderDetail(this@CommenOrderDetailActivity,orderId,object : HttpCallback<CommenOrderDataModel>{
            override fun onSuccess(p0: CommenOrderDataModel?) {
                p0?:return

                // Responses still in flight after a confirmed payment are ignored.
                if(orderStatus == "2")return

                when(p0.status){
                    2 ->{//支付成功
                        dismissLoading()
                        stopQueryOrderTimer()
                        orderStatus  = "2"
                        ToastUtil.showRedToast("支付成功")
                        finish()

                    }
                    3 ->{
                        dismissLoading()
                        stopQueryOrderTimer()
                        ToastUtil.showRedToast("支付已取消")
                    }
                    4 ->{
                        dismissLoading()
                        stopQueryOrderTimer()
                    }
                }
            }

            override fun onFailure(p0: Int, p1: String?) {
            }

        })
    }

    override fun onReceiverMessageEvent(message: NetworkEvent?) {
        var status = message?.code
        // Events with this code are treated as a payment success and start the same polling as an
        // Alipay success.
        if (status == 8947848) {
            //支付成功
            onPaySuccess()
        }
    }
    override fun reloadData() {
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Records the key press with the trace engine before the default key handling runs.
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        return super<BaseActionBarActivity2>.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        // The restart callback is wrapped in begin and end markers for the instrumentation.
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()

    }

    override fun onResume() {
        // The resume callback is wrapped in begin and end markers the same way.
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()

    }

    override fun onStart() {
        // Reports the activity as started to the state monitor before the superclass runs.
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        // Reports the activity as stopped before the superclass stop runs.
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }

}
