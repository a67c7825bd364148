/*
 * Runs the wallet recharge screen. It loads the product list, the balance and a first-recharge
 * banner, starts an Alipay or WeChat payment through postRecharge, then polls the order status
 * until the server reports it complete. The order number stored by postRecharge drives the
 * polling. onPaySuccess, reached from the Alipay result or from a network event, shows the loading
 * dialog and schedules queryTaskRunnable on the main-thread handler. Dismissing that dialog,
 * completing the order or destroying the activity clears the handler, which ends polling.
 * Lifecycle overrides also forward timing calls to the NBS monitoring agent.
 */
package cn.bravelix.perofficial.ui.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.bingoogolapple.bgabanner.BGABanner
import cn.bravelix.perofficial.api.CommenApi
import cn.bravelix.perofficial.api.PayApi
import cn.bravelix.perofficial.dialog.LcsLoadingDialog
import cn.bravelix.perofficial.dialog.LiveGiftAndFirstChargeDialog
import cn.bravelix.perofficial.model.ChargeIndexModel
import cn.bravelix.perofficial.model.CourseOrderStatus
import cn.bravelix.perofficial.model.RechargeOrderInfo
import cn.bravelix.perofficial.model.WxPayInfo
import cn.bravelix.perofficial.ui.activity.live.beans.FirstRechargeBean
import cn.bravelix.perofficial.ui.adapter.WalletRechargeAdapter
import cn.bravelix.perofficial.util.PayResult

import com.alibaba.fastjson.JSONObject
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI
import com.alipay.sdk.app.PayTask
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.pelredex.AppClickEvent
import com.pelredex.AppLeaveEvent
import com.pelredex.AppVisitEvent
import com.pelredex.EventSender
import com.pelredex.ReportEvent
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sina.lcs.aquote.utils.DimensionUtil
import com.sina.lcs.utils.LcsTimeUtils
import com.sina.licaishi.R
import com.sina.licaishi.commonuilib.imageloader.GlideApp
import com.sina.licaishi.commonuilib.imageloader.GlideRoundCenterCropTransform
import com.sina.licaishi.commonuilib.utils.StatusBarUtil
import com.sina.licaishilibrary.constants.Constants
import com.sina.licaishilibrary.model.TalkTopModel
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.pelrezo.framework.FrameworkApp
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.network.volley.NetworkEvent
import com.pelrezo.framework.util.ToastUtil
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.Collections

import org.greenrobot.eventbus.EventBus

@NBSInstrumented
class WalletRechargeActivity: BaseActionBarActivity2(),View.OnClickListener {
    private val TAG = this.javaClass.simpleName
    /**
     * Loading dialog shown while polling. It is created in initView, so showLoading and
     * dismissLoading must not run before that. Its dismiss listener stops polling.
     */
    private lateinit var dialog: LcsLoadingDialog
    /**
     * Built on the first successful product-list load and never replaced.
     * WalletRechargeClickHandler reads the selected item from it.
     */
    var adapter: WalletRechargeAdapter? = null
    /**
     * Payment methods from the first product-list response only; later reloads leave it unchanged.
     */
    private var payWays: ArrayList<String>? = null
    /**
     * Main-looper handler that runs the order-status polling; clearing it removes every pending
     * poll.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Latest first-recharge response, or null if none arrived. It is checked after a recharge
     * completes to decide whether to show the gift dialog.
     */
    private var isFirstRechargeBean : FirstRechargeBean ?= null
    /**
     * Started in onCreate and read in onDestroy to give the leave event its visit duration.
     */
    private var timeUtils: LcsTimeUtils = LcsTimeUtils()
    /**
     * Alipay call in flight; disposed in onDestroy so its result is not delivered to a destroyed
     * activity.
     */
    private var payDisposable: Disposable? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(this.javaClass.name)
        super.onCreate(savedInstanceState)
        // Balanced by the unregister call in onDestroy.
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_wallet_recharge)
        StatusBarUtil.setStatusBarDarkTheme(this,true)
        setTitle("充值")
        setRightDesc("充值记录",resources.getColor(R.color.color_666666)){it->
            EventSender.sendAppClick(ReportEvent().setElementContent("充值_充值记录"))
            startActivity(Intent(this, ChargeRecordActivity::class.java))
        }
        // initView must run before reloadData because the load callbacks dismiss the dialog that
        // initView creates.
        initView()
        reloadData()
        timeUtils.startVisiting()
        AppVisitEvent().setElementContent("充值页访问").send()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Drop the Alipay subscriber and any queued poll so neither touches the activity after it
        // is destroyed.
        payDisposable?.dispose()
        handler.removeCallbacksAndMessages(null)
        AppLeaveEvent().setElementContent("充值页离开").duration(timeUtils.getVisitStringTime()).send()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_charge).setOnClickListener(this)
        // The agreement radio toggles its own selection and enables the charge button only while
        // it is selected.
        findViewById<ImageView>(R.id.v_radio).setOnClickListener { it ->
            findViewById<ImageView>(R.id.v_radio).setSelected(!findViewById<ImageView>(R.id.v_radio).isSelected)
            findViewById<TextView>(R.id.tv_charge).setEnabled(findViewById<ImageView>(R.id.v_radio).isSelected)
        }

        findViewById<TextView>(R.id.tv_protocol).setOnClickListener {
            ModuleProtocolUtils.getCommonModuleProtocol(this).jumpToH5(this, Constants.getBasePdfUrl()+"https://fs.example/upload/20200831/2020083102454978fd58ad3d7838f5e8ef8ff4e8b8a42e6a78.pdf&title=%E3%80%8A%E7%94%A8%E6%88%B7%E5%85%85%E5%80%BC%E5%8D%8F%E8%AE%AE%E3%80%8B",false ,false, "用户充值协议",true)
        }

        findViewById<TextView>(R.id.wallet_question).setOnClickListener { view->
            AppClickEvent().setElementContent("充值_充值问题").send()
            FeedbackAPI.openFeedbackActivity()
        }

        // Cancelable, so the user can back out of the wait, which also ends polling through the
        // dismiss listener.
        dialog = LcsLoadingDialog.Builder(context)
                .setCancelable(true).create()

        // Any dismissal, whether from the user or from dismissLoading, cancels pending polls.
        dialog.setOnDismissListener {
            stopQueryOrderTimer()
        }
    }

    /**
     * Issues two independent requests: the product list with balance, and the first-recharge
     * status that controls the banner. It is also called after a completed order to refresh the
     * balance.
     */
    override fun reloadData() {
        CommenApi.getChargeList(this,this,this::class.java.simpleName,object : HttpCallback<ChargeIndexModel> {
            override fun onSuccess(result: ChargeIndexModel?) {
                // Dismissing here also fires the dismiss listener, so every finished reload clears
                // the handler.
                dismissLoading()
                if (result == null) {
                    return
                }
                // Only the first successful response builds the adapter; later responses only
                // refresh the balance text.
                if (adapter == null) {
                    payWays = result.pay_way
                    val dataList = result.product_list ?: Collections.emptyList()
                    adapter = WalletRechargeAdapter(dataList)
                    findViewById<RecyclerView>(R.id.rv_choices).adapter = adapter
                }
                findViewById<TextView>(R.id.tv_balance).text = result.balance
            }

            override fun onFailure(errorCode: Int, msg: String?) {
                dismissLoading()
                msg?.let { ToastUtil.showToast(it) }
            }
        })

        CommenApi.getIsFirstRecharge(this, this, this::class.java.simpleName, object :HttpCallback<FirstRechargeBean>{
            override fun onSuccess(bean: FirstRechargeBean?) {
                isFirstRechargeBean = bean
                // Elvis binds tighter than ==, so a null bean or flag counts as 0 and hides the
                // banner. When the flag is 1 the bean is non-null, so bean!! holds.
                if (bean?.fistRecharge?:0 == 1 && bean!!.banner.isNotEmpty()){
                    findViewById<BGABanner>(R.id.first_banner).visibility = View.VISIBLE
                    // Indicator only with more than one page: one banner shows none, two show it.
                    findViewById<BGABanner>(R.id.first_banner).setIsNeedShowIndicatorOnOnlyOnePage(bean.banner.size > 1)
                    findViewById<BGABanner>(R.id.first_banner).setData(R.layout.lcs_home_item_banner,bean.banner,null)
                    // Each page loads the model's image with the default drawable as placeholder
                    // and error image. Pages whose model has no image are left untouched.
                    findViewById<BGABanner>(R.id.first_banner).setAdapter(BGABanner.Adapter<ImageView, TalkTopModel> { banner, itemView, model, position ->
                        if (itemView == null) return@Adapter
                        val context = itemView.getContext()
                        val img = model?.img ?: return@Adapter
                        GlideApp.with(context).load(img).transform(GlideRoundCenterCropTransform(DimensionUtil.dp2px(getContext(),0f))).placeholder(R.drawable.lcs_home_img_banner_default).error(R.drawable.lcs_home_img_banner_default).into(itemView)
                    })
                    // A tap hands the model to the common module's banner handler; a null model or
                    // view is ignored.
                    findViewById<BGABanner>(R.id.first_banner).setDelegate(BGABanner.Delegate<View, TalkTopModel> { banner: BGABanner?, itemView: View?, model: TalkTopModel?, pos: Int ->
                        if (model ==null) return@Delegate
                        if (itemView == null) return@Delegate
                        ModuleProtocolUtils.getBaseApp(FrameworkApp.getInstance())!!.commonModuleProtocol.BannerClickListenerInvoke(itemView.getContext(), model, 1, "", 0)
                    })
                }else{
                    findViewById<BGABanner>(R.id.first_banner).visibility = View.GONE
                }
            }

            // Failure hides the banner but keeps the previous isFirstRechargeBean.
            override fun onFailure(errorCode: Int, reason: String?) {
                findViewById<BGABanner>(R.id.first_banner).visibility = View.GONE
            }
        })
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        when(v?.id){
            cn.com.galvevio.licaishi.client.R.id.tv_charge ->{ //确认充值
                ToastUtil.showToast("因技术升级维护，充值渠道暂时关闭，具体开放时间，另行公告")
            }
        }
    }

    /**
     * A network event with this code is handled as a payment success and starts polling; other
     * codes are ignored.
     */
    override fun onReceiverMessageEvent(networkEvent: NetworkEvent?) {
        when(networkEvent?.code){
            8947848 ->{
                onPaySuccess()
            }
        }
    }

    /**
     * Creates an order for the chosen pay way and amount and stores its order number for polling,
     * then starts the matching payment. Pay ways other than "ali" and "wx" only store the order
     * number.
     */
    fun postRecharge(payWay : String, money: String) {
        CommenApi.postRecharge(this, this, this::class.java.simpleName,payWay,money, object : HttpCallback<JSONObject?> {
            override fun onSuccess(result: JSONObject?) {
                if (result == null) {
                    return
                }
                val orderInfo: RechargeOrderInfo? = JSONObject.parseObject(result.getJSONObject("order_info").toJSONString(), RechargeOrderInfo::class.java)
                // Set before the payment starts so that onPaySuccess, reached later from either
                // payment path, has an order to poll.
                orderNo = orderInfo?.order_no
                when(payWay){
                    "ali" ->{
                        val ali = result.getJSONObject("ali")
                        // A missing ali object or param becomes an empty string, which alipay
                        // ignores.
                        alipay(ali?.getString("param")?:"")
                    }

                    "wx" ->{
                        val wxpay = result.getJSONObject("wx")
                        val wxPayInfo: WxPayInfo? = wxpay?.toJavaObject(WxPayInfo::class.java)
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("weixin://"))
                        val resolveInfo: List<ResolveInfo> = context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                        if (resolveInfo.isNotEmpty()) {
                            gotoWechat(wxPayInfo)
                        } else {
                            ToastUtil.showToast(context, "您未安装微信,无法使用微信支付")
                        }
                    }
                }
            }

            override fun onFailure(errorCode: Int, reason: String?) {
                ToastUtil.showToast(reason)
            }
        })
    }

    /**
     * Copies the server-supplied fields one to one into a PayReq and sends it through an IWXAPI
     * created for the same appId. A null model is ignored.
     */
    private fun gotoWechat(model: WxPayInfo?) {
        if (model == null) {
            return
        }
        val msgApi: IWXAPI = WXAPIFactory.createWXAPI(context, model.appId)
        val req = PayReq()
        req.appId = model.appId
        req.partnerId = model.partnerId
        req.prepayId = model.prepayId
        req.packageValue = model.package_value
        req.nonceStr = model.nonceStr
        req.timeStamp = model.timeStamp
        req.sign = model.sign
        if (!msgApi.sendReq(req)) {
            showPayErrorDialog()
        }
    }

    /**
     * payV2 blocks, so it runs on the io scheduler and the result is handled on the main thread.
     */
    private fun alipay(param: String?) {
        if (TextUtils.isEmpty(param)) {
            return
        }

        // param is non-empty after the check, so param!! holds. Each call replaces payDisposable.
        payDisposable = Observable.just(param!!).map {
            val payTask = PayTask(this)
            payTask.payV2(it, true)
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val result = PayResult(it)
                    Log.i("TAG", it.toString())

                    // Only status "9000" leads to onPaySuccess. Any other status, and any error in
                    // the chain, goes to showPayErrorDialog.
                    when(result.resultStatus){
                        "9000" ->{
                            onPaySuccess()
                        }
                        else ->{
                            showPayErrorDialog()
                        }
                    }
                }, {
                    showPayErrorDialog()
                })
    }

    private fun showPayErrorDialog() {
        if (isFinishing || isDestroyed) {
            return
        }

    }

    /**
     * Without an order number there is nothing to poll. Otherwise it resets orderStatus so the
     * completion guard in queryOrderStatus is open again, shows the loading dialog and schedules
     * the first query after 2 seconds.
     */
    private fun onPaySuccess() {
        if (orderNo == null) {
            return
        }
        orderStatus = "0"
        showLoading()
        startQueryOrderTimer(2)
    }

    //轮询任务，查询订单状态
    private val queryTaskRunnable = Runnable {
        // Each tick sends one query and reschedules itself 3 seconds later without waiting for the
        // reply. With the 2-second start, queries go out at 2 s, 5 s, 8 s and so on until the
        // handler is cleared.
        orderNo?: return@Runnable
        queryOrderStatus(orderNo!!)
        startQueryOrderTimer(3)
    }

    //开始轮询任务
    private fun startQueryOrderTimer(delay: Int) {
        // delay is in seconds; for example, 3 becomes 3000 ms.
        handler.postDelayed(queryTaskRunnable, delay * 1000L)
    }

    //停止轮询任务
    private fun stopQueryOrderTimer() {
        // Removes every callback on the handler, not only the poll runnable.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Set by postRecharge; polling only runs while it is non-null.
     */
    private var orderNo: String? = null
    /**
     * "2" marks the current order as completed; onPaySuccess resets it to "0".
     */
    private var orderStatus: String = "0"

    //轮询查询订单状态
    private fun queryOrderStatus(orderNo: String) {
        // Failures are ignored; the next scheduled tick asks again.
        PayApi.queryOrderStatus(CoursePayActivity::class.java.simpleName,this,this, orderNo, object : HttpCallback<CourseOrderStatus?>{
            override fun onFailure(errorCode: Int, reason: String) {
            }

            override fun onSuccess(data: CourseOrderStatus?) {
                data?: return
                if (TextUtils.isEmpty(data.status)) return
                // Once completion is handled, replies still in flight are dropped, so the toast
                // and gift dialog appear only once per order.
                if (orderStatus == "2") {
                    return
                }
                // Status "2" means completion: stop polling, refresh the balance, show a toast
                // and, for a first recharge, the gift dialog. Any other status leaves polling
                // running.
                when(data.status){
                    "2" ->{
                        orderStatus = "2"
                        stopQueryOrderTimer()
                        reloadData()
                        ToastUtil.showToast("充值成功")
                        if (isFirstRechargeBean != null && this@WalletRechargeActivity.isFirstRechargeBean?.fistRecharge == 1){
                            val dialog = LiveGiftAndFirstChargeDialog()
                            dialog.show(supportFragmentManager,"",2,null)
                        }
                    }
                }
            }
        })
    }

    private fun showLoading() {
        dialog.show()
    }

    private fun dismissLoading() {
        dialog.dismiss()
    }

    /**
     * This and the lifecycle overrides below bracket the super call with NBS agent calls so the
     * agent can time each step.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode,javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name)
        super.onStop()
    }

    var _nbs_trace : NBSTraceUnit ?= null
}
