/*
 * Runs the checkout screen for one order: it reads order data from the launching intent, makes
 * sure a server order number exists (creating one when it is missing), loads the order and renders
 * its title, price, service period, coupon row and payment choices. On confirm it binds the chosen
 * coupon, then pays by account balance, by Alipay (in-app SDK or a web page), by WeChat or by the
 * Huawei pay SDK. orderNum, orderInfo, type/subType, curCoupon and the tv_pay_money text are
 * shared by all of these steps. The pay amount is always read back from tv_pay_money, so the
 * coupon handlers must keep that text current. The balance, Alipay SDK, polled and event-driven
 * success paths refresh user info and then either finish with result 1 (type 7) or move on to the
 * success page.
 */
package com.sina.licaishi.ui.activity.kotlin

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.core.content.ContextCompat
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.Toast

import com.alipay.sdk.app.PayTask
import com.android.uilib.widget.MaterialDialog
import com.huawei.android.hms.agent.pay.PaySignUtil
import com.huawei.android.hms.agent.pay.handler.GetOrderHandler
import com.huawei.android.hms.agent.pay.handler.PayHandler
import com.huawei.android.hms.lcsagent.HMSAgent
import com.huawei.hms.support.api.pay.OrderResult
import com.huawei.hms.support.api.pay.PayResultInfo
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.sina.deviceidjnisdk.LcsGetKey
import cn.bravelix.perofficial.LCSApp
import com.sina.licaishi.R
import cn.bravelix.perofficial.api.CommenApi
import cn.bravelix.perofficial.api.MsgApi
import cn.bravelix.perofficial.api.UserApi
import cn.bravelix.perofficial.model.OrderModel
import cn.bravelix.perofficial.model.PayTypeModel
import cn.bravelix.perofficial.model.VMCouponModel
import cn.bravelix.perofficial.ui.activity.AlipayWebActivity
import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity2
import cn.bravelix.perofficial.ui.activity.LcsStaticPageActivity
import cn.bravelix.perofficial.ui.activity.PaySuccActivity
import com.sina.licaishi.ui.activity.UseCouponActivity
import com.sina.licaishi.ui.activity.VirtualRechargeActivity
import com.sina.licaishi.ui.view.PayStatusDialog
import cn.bravelix.perofficial.util.LcsUtil
import cn.bravelix.perofficial.util.PayResult
import cn.bravelix.perofficial.util.UserUtil
import com.sina.licaishi_discover.event.PayResultEvent
import com.sina.licaishi_tips_lib.ui.activity.SilkDetailActivity
import com.sina.licaishilibrary.model.MCouPonModel
import com.sina.licaishilibrary.model.MPropMatchModel
import com.pelrezo.framework.network.volley.VolleyCallback
import com.pelrezo.framework.network.volley.HttpCallback
import com.sina.licaishilibrary.model.VMLUserModel
import com.pelrezo.framework.network.volley.NetworkEvent
import com.pelrezo.framework.util.HtmlColorUtil
import com.pelrezo.framework.util.ToastUtil
import com.pelrezo.framework.util.DateUtils2
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.activity_pay.*

import org.greenrobot.eventbus.EventBus
import org.json.JSONException

/**
 * Useage: 支付界面
 */
@NBSInstrumented
class PayConfirmNewActivity : BaseActionBarActivity2(), View.OnClickListener {

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    /**
     * Resolves to this activity. It is used where a Context or Activity is needed inside
     * callbacks, including the Alipay worker thread and the handler toast.
     */
    private val instance: PayConfirmNewActivity by lazy { this }
    /**
     * Created only in renderOrderInfo for unpaid orders opened from the order list, and cancelled
     * in onDestroy.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * An empty value means no server order exists yet. preLoadData, payTheOrder, payByAccount and
     * getOrderInfo then call createOrderNum, which fills it from the "order_no" field of the
     * response.
     */
    private var orderNum = ""
    private var typeInfo = ""
    private var cId = ""
    private var serviceTime = ""
    private var vipServiceTime = ""
    private var discount_content = ""
    /**
     * Only the exact value "need_show_coupon" counts. It makes the coupon row display-only:
     * onClick will not open the picker, and renderOrderInfo skips the coupon-list request.
     */
    private var needShowCoupon = ""
    private var relationId = ""
    private var propMatchModel: MPropMatchModel? = null
    /**
     * Integer price sent as a string to createOrders. When it comes from an OrderModel, the
     * fraction is dropped.
     */
    private var price = 0
    /**
     * Client-side order category. initOrderType rewrites it from server codes (for example server
     * 12 becomes 3). It picks the title icon, the service-time row, the order type string and the
     * success routing (7 finishes, 3 and 2 post events).
     */
    private var type = 0
    /**
     * 301 or 302 for question orders. turn2PaySuccActivity skips the success page only when this
     * is 301.
     */
    private var subType = 0
    /**
     * Number of 30-day periods. It defaults to 1 when read from extras and feeds getServiceTime,
     * getPkgTypeInfo and createOrders.
     */
    private var amount = 0
    private var code = ""
    private var isFromOrder = false
    /**
     * Channel code sent to getPayUrlByOrderNum: "10" after choosing Alipay (also the initial
     * value) and "17" after choosing WeChat. Choosing balance or Huawei leaves it unchanged.
     */
    private var paySdkType = "10"
    private var couponList: List<MCouPonModel>? = null
    private var orderInfo: OrderModel? = null
    /**
     * Coupon that subOrders binds to the order before paying. It is set from the intent, from
     * orderInfo.coupon_info, by setCouponUse or by the coupon picker result, and may be null.
     */
    private var curCoupon: MCouPonModel? = null
    /**
     * Set from a failed createOrderNum. While it is non-empty, processOrder shows it instead of
     * paying. Only the exact not-logged-in message is cleared there.
     */
    private var failReason = ""

    /**
     * Intentionally empty; this screen does not reload on the base class's request.
     */
    override fun reloadData() {

    }

    /**
     * getIntentData must run first, because checkHuaWei and preLoadData rely on orderNum, type and
     * the views it sets. The EventBus registration here is undone in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay)

        getIntentData()
        checkHuaWei()
        setViewListener()
        preLoadData()
        EventBus.getDefault().register(this)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * Two sources: a full OrderModel under "orderModel", or loose extras. The OrderModel branch
     * takes precedence for order number, type, price, amount and coupon.
     */
    private fun getIntentData() {
        if (intent != null) {
            code = intent.getStringExtra("code") ?: ""
            cId = intent.getStringExtra("c_id") ?: ""
            isFromOrder = intent.getBooleanExtra("is_from_order", false)
            needShowCoupon = intent.getStringExtra("need_show_coupon") ?: ""

            // Unchecked cast of the caller's list. This list backs the coupon picker until
            // renderCouponInfo replaces it with the server's available list.
            if (intent.getSerializableExtra("coupon_list") != null) {
                couponList = intent.getSerializableExtra("coupon_list") as List<MCouPonModel>
            }

            // Stays null unless the extra really is an MPropMatchModel. A non-empty propId
            // switches type-4 orders to "prop_subscription" and makes that id the created order's
            // id.
            val serializableExtra = intent.getSerializableExtra("propMatchModel")
            propMatchModel = if (serializableExtra is MPropMatchModel) {
                serializableExtra
            } else {
                null
            }

            orderInfo = intent.getSerializableExtra("orderModel")?.let { it as OrderModel }

            // Example: price 19.9 is stored as 19. serviceTime is computed from amount at the
            // current date.
            if (orderInfo != null) {
                orderNum = orderInfo!!.order_no
                type = orderInfo!!.type
                relationId = orderInfo!!.relation_id.toString()
                amount = orderInfo!!.amount
                price = orderInfo!!.price.toInt()
                curCoupon = orderInfo!!.coupon_info
                serviceTime = getServiceTime(amount)

                // Converts the server type code to the client type and typeInfo, for example
                // server 12 gives type 3, subType 302, "问答解锁". It needs orderInfo set, which holds
                // here.
                initOrderType(orderInfo!!.type)
            } else {
                // Fallback when no OrderModel was passed. Missing extras become "" or 0, except
                // amount, which becomes 1.
                orderNum = intent.getStringExtra("order_num") ?: ""
                type = intent.getIntExtra("type", 0)
                relationId = intent.getStringExtra("relation_id") ?: ""
                amount = intent.getIntExtra("amount", 1)
                price = intent.getIntExtra("price", 0)
                typeInfo = intent.getStringExtra("type_info") ?: ""
                subType = intent.getIntExtra("subType", 0)
                serviceTime = intent.getStringExtra("service_time") ?: ""
                vipServiceTime = intent.getStringExtra("vip_service_time") ?: ""

                discount_content = intent.getStringExtra("discount_content") ?: ""
                // The discount notice is toggled only on this extras path. With an OrderModel the
                // layout's own visibility stays.
                if (TextUtils.isEmpty(discount_content)) {
                    noticeTxt.visibility = View.GONE
                } else {
                    noticeTxt.visibility = View.VISIBLE
                    noticeTxt.text = discount_content
                }

                curCoupon = intent.getSerializableExtra("default_coupon") as? MCouPonModel

                // For question orders the subtype comes from typeInfo. Text that contains "问答" but
                // not "提问" gives 302, for example "问答解锁". Anything else, including "" or "提问",
                // gives 301.
                if (3 == type) {
                    subType = if (!TextUtils.isEmpty(typeInfo) && !typeInfo.contains("提问") && (typeInfo.contains("问答解锁") || typeInfo.contains("问答"))) {
                        302
                    } else {
                        301
                    }
                }
            }
        }
    }

    // 华为渠道处理
    private fun checkHuaWei() {
        // In the "huaweipay" market channel only the Huawei option is shown and pre-checked. With
        // every other box cleared, payTheOrder takes the Huawei branch unless the pay amount is 0.
        if ("huaweipay" == LCSApp.getInstance().marketChannel) {
            lay_hwpay.visibility = View.VISIBLE
            lay_zfb.visibility = View.GONE
            lay_wxpay.visibility = View.GONE
            view_hw_pay_div.visibility = View.VISIBLE
            view_pay_div2.visibility = View.GONE
            view_pay_div.visibility = View.GONE

            checkbox_hwpay.isChecked = true
            checkbox_virtural.isChecked = false
            checkbox_zfb.isChecked = false
            checkbox_wxpay.isChecked = false
        }
    }

    /**
     * Every tappable item on the screen routes to onClick, which dispatches on view id.
     */
    private fun setViewListener() {
        tv_title.setOnClickListener(this)
        rl_coupon.setOnClickListener(this)
        checkbox_virtural.setOnClickListener(this)
        checkbox_zfb.setOnClickListener(this)
        checkbox_wxpay.setOnClickListener(this)
        checkbox_hwpay.setOnClickListener(this)
        lay_virtual.setOnClickListener(this)
        lay_zfb.setOnClickListener(this)
        lay_hwpay.setOnClickListener(this)
        lay_wxpay.setOnClickListener(this)
        lcs_page.setOnClickListener(this)
        btn_sure.setOnClickListener(this)
        lcs_page_course.setOnClickListener(this)
    }

    /**
     * With no order number, an order is created with returnContent "coupon", and its success path
     * loads the order details. Otherwise the existing order is fetched directly.
     */
    private fun preLoadData() {
        if (TextUtils.isEmpty(orderNum)) {
            createOrderNum(true, "coupon", 0)
        } else {
            getOrderInfo()
        }
    }

    /**
     * The NBS enter and exit calls must pair, so the null-view early return also calls
     * onClickEventExit.
     */
    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        if (v == null) {
            NBSActionInstrumentation.onClickEventExit()
            return
        }

        when (v.id) {
            R.id.rl_coupon -> {
                // orderInfo is dereferenced only when isFromOrder is true. For a paid order
                // (status 2) reopened from the order list, or in display-only coupon mode, the
                // picker is not opened.
                if ("need_show_coupon" != needShowCoupon && !(isFromOrder && orderInfo!!.status == 2)) {
                    turn2UserCouponActivity()
                }
            }
            // Choosing Huawei clears only the balance box; the Alipay and WeChat boxes are left as
            // they are.
            R.id.checkbox_hwpay, R.id.lay_hwpay -> {
                if (!checkbox_hwpay.isChecked) {
                    checkbox_hwpay.isChecked = true
                }
                if (checkbox_virtural.isChecked) {
                    checkbox_virtural.isChecked = false
                }
            }
            // Balance payment clears the three other boxes, so payTheOrder's first branch wins.
            // paySdkType is left as it was.
            R.id.checkbox_virtural, R.id.lay_virtual -> {
                if (!checkbox_virtural.isChecked) {
                    checkbox_virtural.isChecked = true
                }
                if (checkbox_zfb.isChecked) {
                    checkbox_zfb.isChecked = false
                }
                if (checkbox_wxpay.isChecked) {
                    checkbox_wxpay.isChecked = false
                }
                if (checkbox_hwpay.isChecked) {
                    checkbox_hwpay.isChecked = false
                }
            }
            R.id.checkbox_zfb, R.id.lay_zfb -> {
                if (!checkbox_zfb.isChecked) {
                    checkbox_zfb.isChecked = true
                }
                if (checkbox_virtural.isChecked) {
                    checkbox_virtural.isChecked = false
                }
                if (checkbox_wxpay.isChecked) {
                    checkbox_wxpay.isChecked = false
                }
                paySdkType = "10"
            }
            R.id.checkbox_wxpay, R.id.lay_wxpay -> {
                if (!checkbox_wxpay.isChecked) {
                    checkbox_wxpay.isChecked = true
                }
                if (checkbox_virtural.isChecked) {
                    checkbox_virtural.isChecked = false
                }
                if (checkbox_zfb.isChecked) {
                    checkbox_zfb.isChecked = false
                }
                paySdkType = "17"
            }
            // Agreement page type is 8 for order type 66 and 2 otherwise, scoped to the advisor
            // p_uid. Nothing happens until orderInfo is loaded.
            R.id.lcs_page -> {
                orderInfo?.let {
                    val intent = Intent(this, LcsStaticPageActivity::class.java)
                    intent.putExtra("type", if (it.type == 66) 8 else 2)
                    intent.putExtra("p_uid", it.p_uid)
                    startActivity(intent)
                }
            }
            // Course agreement link, shown by renderOrderInfo only for type-66 orders without a
            // partner.
            R.id.lcs_page_course -> {
                orderInfo?.let {
                    val intent = Intent(this, LcsStaticPageActivity::class.java)
                    intent.putExtra("type", 11)
                    startActivity(intent)
                }
            }
            R.id.btn_sure -> {
                processOrder()
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * Opens the picker only with a non-empty list, passing the current selection. The choice comes
     * back in onActivityResult under REQUEST_SELECT_COUPON.
     */
    private fun turn2UserCouponActivity() {
        if (couponList != null && !couponList!!.isEmpty()) {
            val intent = Intent(instance, UseCouponActivity::class.java)
            intent.putExtra("cur_coupon", curCoupon as Serializable?)
            intent.putExtra("coupon_list", couponList!! as Serializable)
            startActivityForResult(intent, REQUEST_SELECT_COUPON)
        }
    }

    /**
     * Gate order: agreement checkbox, then the login check (it returns when UserUtil.isToLogin
     * reports true), then failReason from an earlier order creation.
     */
    private fun processOrder() {
        if (!cb_check.isChecked) {
            val materialDialog = MaterialDialog(this)
            materialDialog.setPositiveButton(R.string.ok, View.OnClickListener { materialDialog.dismiss() })
                    .setCanceledOnTouchOutside(true)
                    .setTitle("提示")
                    .setMessage("请勾选协议")
                    .show()
            return
        }
        if (UserUtil.isToLogin(getContext())) return
        // The not-logged-in failure is stale once the login check has passed, so it is dropped and
        // payment may proceed. Any other stored reason still blocks with a toast.
        if ("还没有登录" == failReason) {
            failReason = ""
        }
        if ("" == failReason) {
            subOrders()
        } else {
            Toast.makeText(this, failReason, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 为已经存在的订单绑定优惠券
     */
    private fun subOrders() {
        // With no coupon id, payment starts at once. Otherwise the coupon is bound to the order on
        // the server first, and payment starts only after that succeeds. A failure keeps the row
        // editable for another try.
        showProgressBar()

        val coupon_id = curCoupon?.coupon_id ?: ""

        if ("" == coupon_id) {
            dismissProgressBar()
            // The coupon row is locked before paying, so the selection cannot change while a
            // payment is in flight.
            rl_coupon.isClickable = false
            payTheOrder()
        } else {
            CommenApi.subOrders(PayConfirmNewActivity::class.java.simpleName, orderNum, coupon_id, object : HttpCallback<OrderModel> {
                override fun onSuccess(data: OrderModel) {
                    dismissProgressBar()
                    rl_coupon.isClickable = false
                    iv_coupon_arrow.visibility = View.GONE
                    payTheOrder()
                }

                override fun onFailure(errorcode: Int, reason: String) {
                    ToastUtil.show(reason)
                    dismissProgressBar()
                }
            })
        }
    }

    /**
     * The amount is parsed from the displayed pay text, which already reflects the chosen coupon.
     */
    private fun payTheOrder() {
        val payMoney = tv_pay_money.text.toString().toFloat()
        // A 0 amount always takes the balance route, whatever method is checked. The balance is
        // truncated, so a balance of 29.8 against an amount of 30 compares 30 > 29 and opens the
        // recharge dialog.
        if (checkbox_virtural.isChecked || payMoney == 0f) { // 余额支付：余额不足时提示充值，否则直接扣除余额
            if (payMoney > UserUtil.getBalance(this).toInt()) {
                showRechargeDialog()
            } else {
                payByAccount()
            }
            return
        }
        if (checkbox_zfb.isChecked || checkbox_wxpay.isChecked) { // 支付宝或微信支付
            // If the order number is still empty, createOrderNum only creates the order and
            // reloads its details. Payment is not started from that path, so another tap on the
            // confirm button is needed.
            if (!TextUtils.isEmpty(orderNum)) {
                getPayUrl()
            } else {
                createOrderNum(true, "", 0)
            }
        } else if (checkbox_hwpay.isChecked) // 华为支付
        {
            // The Huawei request is built from the same displayed float amount.
            gotoHwPay(payMoney)
        }

    }

    /**
     * Sends the server order type from orderInfo plus paySdkType. Error -14002 shows the server's
     * reason text; every other error shows a generic failure toast.
     */
    private fun getPayUrl() {
        showProgressBar()
        CommenApi.getPayUrlByOrderNum(PayConfirmNewActivity::class.java.simpleName, orderNum, orderInfo!!.type.toString(), paySdkType, object : HttpCallback<PayTypeModel> {
            override fun onSuccess(payTypeModel: PayTypeModel) {
                dismissProgressBar()
                payOrder(payTypeModel)
            }

            override fun onFailure(errorCode: Int, reason: String) {
                ToastUtil.show(if (errorCode != -14002) "支付失败"
                else reason)
                dismissProgressBar()
            }
        })
    }

    private fun payOrder(payTypeModel: PayTypeModel) {
        if (checkbox_zfb.isChecked) {
            // 慧付接口时，返回的支付信息
            if ("1" == payTypeModel.m_pay_type) {
                val aliPayUrl = payTypeModel.hf_pay_url
                gotoAliPayForHuiFu(aliPayUrl)
            } else if ("2" == payTypeModel.m_pay_type) {
                val payInfo = payTypeModel.pay_url
                gotoAlipay(payInfo)
            }
        } else if (checkbox_wxpay.isChecked) { // 微信支付
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("weixin://")
            val activities = context.packageManager.queryIntentActivities(intent,
                    PackageManager.MATCH_DEFAULT_ONLY)
            val isInstallWX = activities.size > 0

            if (isInstallWX) {
                val model = payTypeModel
                goToWeChatPay(model)
            } else {
                Toast.makeText(context, "您未安装微信,无法使用微信支付", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result map
     * is posted back to the main thread as an SDK_PAY_FLAG message.
     */
    private fun gotoAlipay(payInfo: String) {
        val payRunnable = Runnable {
            val payResult = PayTask(instance).payV2(payInfo, true)

            Log.i("msp", payResult.toString())

            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = payResult
            // A handler bound to the main looper, so handleMessage can touch views and start
            // activities.
            AliPayHandler(Looper.getMainLooper()).sendMessage(msg)
        }

        val payThread = Thread(payRunnable)
        payThread.start()
    }

    /**
     * Requires the Alipay app to be installed. The web page is opened for a result under
     * PAY_SUCCESS_CODE, and RESULT_OK there opens the status dialog. An empty URL does nothing.
     */
    private fun gotoAliPayForHuiFu(payUrl: String?) {
        if (!LcsUtil.checkAliPayInstalled(context)) {
            dismissProgressBar()
            ToastUtil.show("请安装支付宝客户端")
            return
        }
        if (!TextUtils.isEmpty(payUrl)) {
            // 跳到新界面
            val intent = Intent(this, AlipayWebActivity::class.java)
            val bundle = Bundle()
            bundle.putString("url", payUrl)
            intent.putExtras(bundle)
            startActivityForResult(intent, PAY_SUCCESS_CODE)
        }
    }

    /**
     * Copies the server's prepay fields into a WeChat PayReq and hands it to the WeChat app. No
     * outcome comes back through this method, and a null pay_info sends nothing.
     */
    private fun goToWeChatPay(payTypeModel: PayTypeModel?) {
        val wePayModel = payTypeModel?.pay_info
        if (wePayModel != null) {
            val msgApi = WXAPIFactory.createWXAPI(context, wePayModel.appId)

            val req = PayReq()
            req.appId = wePayModel.appId
            req.partnerId = wePayModel.partnerId
            req.prepayId = wePayModel.prepayId
            req.packageValue = wePayModel.packageX
            req.nonceStr = wePayModel.nonceStr
            req.timeStamp = wePayModel.timeStamp
            req.sign = wePayModel.paySign
            msgApi.sendReq(req as BaseReq)
        }
    }

    /**
     * For event code 8947848 this runs the same completion as a balance payment, without its toast
     * and statistics: refresh user info, finish with result 1 (type 7) or go to the success page,
     * then post PayResultEvent 9 with q_id (type 3) or 18 with v_id (type 2).
     */
    override fun onMessageEvent(event: NetworkEvent) {
        super.onMessageEvent(event)
        when (event.code) {
            8947848 -> {
                getUserInfo()
                if (type == 7) {
                    setResult(1, Intent())
                    finish()
                } else {
                    turn2PaySuccActivity()
                }

                if (type == 3) {
                    val resultEvent = PayResultEvent()
                    resultEvent.resultCode = 9
                    val data = Intent()
                    data.putExtra("q_id", relationId)
                    resultEvent.data = data
                    EventBus.getDefault().post(resultEvent)
                } else if (type == 2) {
                    val resultEvent = PayResultEvent()
                    resultEvent.resultCode = 18
                    val data = Intent()
                    data.putExtra("v_id", relationId)
                    resultEvent.data = data
                    EventBus.getDefault().post(resultEvent)
                }
            }
        }
    }

    // 调用华为原生支付sdk
    private fun gotoHwPay(price: Float) {
        // The product name and description are the title and type texts currently shown, tied to
        // orderNum by LcsUtil.createPayReq.
        val productName = tv_title.text.toString()
        val productDesc = tv_type.text.toString()
        val payReq = LcsUtil.createPayReq(price, productName, productDesc, orderNum)

        HMSAgent.Pay.pay(payReq, object : PayHandler {
            override fun onResult(retCode: Int, payInfo: PayResultInfo?) {
                // A failed or empty result whose code is -1005, 30002 or 30005 is followed by an
                // order query using the request id. Any other failure code only shows a toast.
                if (retCode != 0 || payInfo == null) {
                    if (retCode == -1005 || retCode == 30002
                            || retCode == 30005) {

                        val requestId = payReq.requestId
                        getOrderDetail(requestId)
                    } else {
                        Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    // A success result counts as paid only if its signature verifies against the
                    // key from LcsGetKey.getHwPubKey. Otherwise the order detail is queried
                    // instead of showing the dialog.
                    val isSign = PaySignUtil.checkSign(payInfo, LcsGetKey.getHwPubKey())
                    if (isSign) {
                        dismissProgressBar()

                        showPayDialog()
                    } else {
                        val requestId = payReq.requestId
                        getOrderDetail(requestId)
                    }

                }
            }
        })
    }

    /**
     * Return code 0 opens the status dialog, which then polls the server. Any other code shows the
     * SDK's returnDesc, or a generic failure text when orderRst is null.
     */
    private fun getOrderDetail(requestId: String) {
        // 查询订单支付结果
        val orderRequest = LcsUtil.createOrderRequest(requestId)
        HMSAgent.Pay.getOrderDetail(orderRequest, object : GetOrderHandler {
            override fun onResult(rtnCode: Int, orderRst: OrderResult?) {
                if (rtnCode == 0) {
                    dismissProgressBar()
                    showPayDialog()
                } else {
                    dismissProgressBar()
                    Toast.makeText(context, orderRst?.returnDesc ?: "支付失败", Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    /**
     * 使用账户余额支付
     */
    private fun payByAccount() {
        // Creates the order first when none exists. As in payTheOrder, the balance payment is not
        // resumed from there.
        if (TextUtils.isEmpty(orderNum)) {
            createOrderNum(true, "", 0)
        } else {
            showProgressBar()
            CommenApi.payByAccount(PayConfirmNewActivity::class.java.simpleName, orderNum, object : HttpCallback<Any> {
                override fun onSuccess(result: Any) {
                    ToastUtil.show("支付成功")
                    // The statistics event is sent with "1" on success and "0" in onFailure, with
                    // the same relation id and server order type.
                    LCSApp.getInstance().sensorStatisticEvent.Immediate_payment(relationId.toString(), "1", orderInfo!!.type, "1")
                    dismissProgressBar()

                    getUserInfo()

                    // Type 7 returns result 1 to the caller and closes. Every other type goes
                    // through turn2PaySuccActivity, which also finishes this screen.
                    if (type == 7) {
                        val data = Intent()
                        setResult(1, data)
                        finish()
                    } else {
                        turn2PaySuccActivity()
                    }

                    // Question orders (type 3) post result 9 with q_id, and viewpoint orders (type
                    // 2) post result 18 with v_id, so screens listening on EventBus can react.
                    if (type == 3) {
                        val resultEvent = PayResultEvent()
                        resultEvent.resultCode = 9
                        val data = Intent()
                        data.putExtra("q_id", relationId)
                        resultEvent.data = data
                        EventBus.getDefault().post(resultEvent)
                    } else if (type == 2) {
                        val resultEvent = PayResultEvent()
                        resultEvent.resultCode = 18
                        val data = Intent()
                        data.putExtra("v_id", relationId)
                        resultEvent.data = data
                        EventBus.getDefault().post(resultEvent)
                    }
                }

                override fun onFailure(errorcode: Int, reason: String) {
                    ToastUtil.show(reason)
                    LCSApp.getInstance().sensorStatisticEvent.Immediate_payment(relationId.toString(), "1", orderInfo!!.type, "0")
                    dismissProgressBar()
                }
            })
        }
    }

    /**
     * subType 301 skips the success page but still finishes with result 1. Before opening the
     * page, a live SilkDetailActivity instance is closed through its static reference.
     */
    private fun turn2PaySuccActivity() {
        if (301 != this.subType) {
            if (SilkDetailActivity.silkDetailActivity != null)
                SilkDetailActivity.silkDetailActivity.finish()

            val intent = Intent(this@PayConfirmNewActivity, PaySuccActivity::class.java)
            intent.putExtra("share_sub_type", subType)
            intent.putExtra("share_type", type)
            intent.putExtra("relation_id", relationId)

            // Both branches put the same relationId under "share_relation_id".
            when (type) {
                4, 5 -> intent.putExtra("share_relation_id", relationId)
                else -> intent.putExtra("share_relation_id", relationId)
            }
            startActivity(intent)
        }

        setResult(1)
        finish()
    }

    /**
     * Only RESULT_OK results are handled. PAY_SUCCESS_CODE comes from the Alipay web page and
     * opens the status dialog, which then confirms payment with the server.
     */
    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PAY_SUCCESS_CODE -> { // 支付成功
                    dismissProgressBar()
                    showPayDialog()
                }
                REQUEST_SELECT_COUPON -> { // 选择优惠券
                    if (data != null) {
                        // A null result means the user chose no coupon. curCoupon is cleared, so
                        // subOrders will not bind any coupon.
                        curCoupon = data.getSerializableExtra("data") as MCouPonModel?
                        if (curCoupon != null) {
                            // Coupon type "2" shows min(price_old, coupon price) as the saving,
                            // for example 100 and 120 give 100. The pay amount is the coupon's
                            // order_price truncated, for example "79.9" gives 79.
                            if ("2" == curCoupon!!.coupon_type) {
                                tv_coupon_number.text = Html.fromHtml("已优惠<big><font color=\"#ff484a\">¥" + getCashPrice(orderInfo!!.price_old.toInt(), curCoupon!!.price?.toFloat()?.toInt() ?: 0) + "</font></big>")
                                tv_pay_money.text = curCoupon!!.order_price?.let { it.toFloat().toInt().toString() } ?: ""
                            } else if ("4" == curCoupon!!.coupon_type) {
                                val salePrice = orderInfo!!.price_old - (curCoupon!!.order_price?.toFloat()?.toInt())!!
                                tv_coupon_number.text = Html.fromHtml("已优惠<big><font color=\"#ff484a\">¥" + salePrice.toInt() + "</font></big>")
                                tv_pay_money.text = curCoupon!!.order_price?.let { it.toFloat().toInt().toString() } ?: ""
                            } else {
                                tv_coupon_number.text = Html.fromHtml("已优惠<big><font color=\"#ff484a\">¥" + (curCoupon!!.price?.toFloat()?.toInt()) + "</font></big>")
                                tv_pay_money.text = curCoupon!!.order_price?.let { it.toFloat().toInt().toString() } ?: ""
                            }
                        } else {
                            // With no coupon chosen, the row shows the number of available
                            // coupons, or the unused text when the list is null or empty.
                            if (couponList != null) {
                                if (!couponList!!.isEmpty()) {
                                    tv_coupon_number.text = Html
                                            .fromHtml(HtmlColorUtil
                                                    .wrapColor(resources
                                                            .getString(
                                                                    R.string.tv_available_coupon_count,
                                                                    couponList!!.size.toString()),
                                                            "#ec940e"))
                                } else {
                                    tv_coupon_number.text = Html
                                            .fromHtml(HtmlColorUtil.wrapColor(resources.getString(R.string.tv_coupon_unused), "#ec940e"))
                                }
                            } else {
                                tv_coupon_number.text = Html
                                        .fromHtml(HtmlColorUtil.wrapColor(resources.getString(R.string.tv_coupon_unused), "#ec940e"))
                            }

                            // 如果选择 “不使用优惠券”，则支付需要把实际价格还原到价格栏
                            tv_pay_money.text = orderInfo!!.price.toInt().toString()
                        }
                    }
                }
            }
        }
    }

    /**
     * The sure and reload buttons both clear the failure view and ask the server whether the order
     * is paid. setWindowAlpa is switched on when the dialog shows and off when it is dismissed.
     */
    private fun showPayDialog() {
        val dialog = PayStatusDialog(this)

        dialog.show()
        dialog.setWindowAlpa(true)
        dialog.setOnButClickListener(object : PayStatusDialog.OnButtonClickListener {
            override fun sure(dialog: PayStatusDialog) {
                dialog.showfail(false, null)
                getOrderInfoPay(dialog)
            }

            override fun cancel(dialog: PayStatusDialog) {
                dialog.dismiss()
            }

            override fun roload(dialog: PayStatusDialog) {
                dialog.showfail(false, null)
                getOrderInfoPay(dialog)
            }
        })
        dialog.setOnDismissListener(DialogInterface.OnDismissListener { dialog.setWindowAlpa(false) })
    }

    /**
     * 下单
     */
    private fun createOrderNum(needShowProgress: Boolean, returnContent: String, payType: Int) {
        if (needShowProgress) showProgressBar()
        val orderType = getOrderType(type)
        val orderId = getOrderId(relationId)
        CommenApi.createOrders(PayConfirmNewActivity::class.java.simpleName,
                orderType, orderId, amount, code, returnContent, price.toString(), "", object : VolleyCallback<String> {

            override fun onSuccess(response: String?) {
                try {
                    val json = NBSJSONObjectInstrumentation.init(response as String)
                    orderNum = json.optString("order_no")
                    if (!TextUtils.isEmpty(orderNum)) {
                        getOrderInfo()
                    } else if (needShowProgress) {
                        dismissProgressBar()
                    }
                } catch (e: JSONException) {
                    // A malformed response is routed to onFailure with a fixed reason, so
                    // failReason is set and later payment attempts are blocked.
                    e.printStackTrace()
                    onFailure(-1, "创建订单号失败")
                }

                // 计划类订单未返回订单号时直接视为购买成功
                if (TextUtils.isEmpty(orderNum) && type == 4) {
                    ToastUtil.show("购买成功")
                    setResult(1)
                    finish()
                }
            }

            override fun onFailure(errorCode: Int, reason: String?) {
                if (needShowProgress) dismissProgressBar()
                // A stored reason makes processOrder show it instead of paying; only the
                // not-logged-in reason is cleared there.
                failReason = reason ?: ""
                ToastUtil.show(reason)
            }
        })
    }

    /**
     * Returns relationId, except for type 4 with a non-empty propId, where the prop id is the item
     * being ordered.
     */
    private fun getOrderId(relationId: String): String? {
        var orderId: String? = relationId
        when (type) {
            4 -> if (propMatchModel != null && !TextUtils.isEmpty(propMatchModel!!.propId)) {
                orderId = propMatchModel!!.propId
            }
        }
        return orderId
    }

    /**
     * 获取订单详细信息
     */
    private fun getOrderInfo() {
        // Never queries with an empty number; it creates the order instead, and that success path
        // calls back here.
        if (TextUtils.isEmpty(orderNum)) {
            createOrderNum(true, "coupon", 0)
            return
        }

        showProgressBar()
        MsgApi.getOrderInfo(PayConfirmNewActivity::class.java.simpleName, orderNum, true, object : VolleyCallback<OrderModel> {
            // The progress bar is dismissed later by renderOrderInfo or by the coupon-list
            // callback. A visitor error code sends the user to login.
            override fun onSuccess(data: OrderModel) {
                orderInfo = data
                renderOrderInfo()
            }

            override fun onFailure(errorcode: Int, reason: String) {
                dismissProgressBar()
                if (UserUtil.isVisitor(errorcode)) {
                    turn2LoginActivity()
                }
            }
        })
    }

    /**
     * 获取订单信息
     */
    private fun getOrderInfoPay(dialog: PayStatusDialog) {
        // Unlike getOrderInfo, this passes false as the third argument and shows no progress bar.
        // Status 2 counts as paid and runs the shared completion; any other status keeps the
        // dialog open with a not-paid message.
        MsgApi.getOrderInfo(PayConfirmNewActivity::class.java.simpleName, orderNum, false, object : VolleyCallback<OrderModel> {
            override fun onSuccess(data: OrderModel) {
                if (data.status == 2) {
                    dialog.dismiss()
                    LCSApp.getInstance().sensorStatisticEvent.Immediate_payment(relationId.toString(), "1", orderInfo!!.type, "1")
                    getUserInfo()
                    if (type == 7) {
                        val intent = Intent()
                        setResult(1, intent)
                        finish()
                    } else {
                        turn2PaySuccActivity()
                    }
                    if (type == 3) {
                        val resultEvent = PayResultEvent()
                        resultEvent.resultCode = 9
                        val intent = Intent()
                        intent.putExtra("q_id", relationId)
                        resultEvent.data = intent
                        EventBus.getDefault().post(resultEvent)
                    } else if (type == 2) {
                        val resultEvent = PayResultEvent()
                        resultEvent.resultCode = 18
                        val intent = Intent()
                        intent.putExtra("v_id", relationId)
                        resultEvent.data = intent
                        EventBus.getDefault().post(resultEvent)
                    }
                } else {
                    dialog.showfail(true, "订单未支付")
                }
            }

            override fun onFailure(errorcode: Int, reason: String) {
                ToastUtil.show("支付失败")
                dialog.showfail(true, null)
                LCSApp.getInstance().sensorStatisticEvent.Immediate_payment(relationId.toString(), "1", orderInfo!!.type, "0")
            }
        })
    }

    /**
     * 获取订单type
     */
    private fun getOrderType(type: Int): String? {
        // Types not listed, such as 6 and 7, yield "". Type 4 becomes prop_subscription when a
        // propId is present, otherwise plan_subscription. Both 13 and 66 map to course_package.
        var orderType: String? = ""
        when (type) {
            1 -> orderType = "package_subscription"
            2 -> orderType = "view_subscription"
            3 -> orderType = "unlock_question"
            4 -> orderType = if (TextUtils.isEmpty(propMatchModel?.propId)) "plan_subscription" else "prop_subscription"
            5 -> orderType = "unlock_tran_dynamic"
            8 -> orderType = "course"
            9 -> orderType = "class"
            12 -> orderType = "silk"
            13, 66 -> orderType = "course_package"
            101 -> orderType = "trade"
            111 -> orderType = "vip_subscription"
        }
        return orderType
    }

    /**
     * 渲染订单
     */
    private fun renderOrderInfo() {
        if (orderInfo == null) return

        // initOrderType must run before setTitleInfo and the type checks below, because it
        // overwrites type and typeInfo from the server code.
        initPayChoice(orderInfo!!.pay_type, orderInfo!!.status)
        initOrderType(orderInfo!!.type)
        amount = orderInfo!!.amount
        relationId = orderInfo!!.relation_id.toString()
        serviceTime = getServiceTime(amount)
        curCoupon = orderInfo!!.coupon_info

        // The countdown appears only for unpaid orders (status 1) opened from the order list. Its
        // length comes from the server time and the creation time, ticking once a second.
        if (isFromOrder && orderInfo!!.status == 1) {
            val time = LcsUtil.getCountDownTime(orderInfo!!.sys_time, orderInfo!!.c_time)
            countDownTimer = MyCountDownTimer(time, 1000)
            countDownTimer!!.start()
            ll_order_countdown.visibility = View.VISIBLE
        } else {
            ll_order_countdown.visibility = View.GONE
        }

        setTitleInfo()
        tv_price.text = "¥" + orderInfo!!.price_old.toInt()
        tv_order_no.text = orderInfo!!.order_no
        tv_order_time.text = orderInfo!!.c_time
        tv_type.text = typeInfo
        ll_order_info.visibility = View.VISIBLE

        // Type 1 shows the computed range, for example amount 3 gives today to today plus 90 days,
        // but hides it for orders reopened from the list. Type 6 shows months, prop plans show
        // validity days, and VIP shows the passed text. Other cases hide the row.
        if (type == 1) {
            tv_serve_time.text = serviceTime
            if (isFromOrder) {
                view_service_time_div.visibility = View.GONE
                lay_pkg_serve_time.visibility = View.GONE
            }
        } else if (type == 6) {
            serviceTime = "服务时间:" + orderInfo!!.amount + "个月"
            tv_serve_time.text = serviceTime
        } else if (type == 4 && !TextUtils.isEmpty(propMatchModel?.propId)) {
            tv_serve_time_title.text = "最长期限"
            tv_serve_time.text = "" + propMatchModel!!.efficientDay + "天"
        } else if (type == 111 && !TextUtils.isEmpty(vipServiceTime)) {
            tv_serve_time.text = vipServiceTime
        } else {
            view_service_time_div.visibility = View.GONE
            lay_pkg_serve_time.visibility = View.GONE
        }

        // Partner orders hide balance payment and show the partner's agreement name.
        // Course-package orders (66) show the course agreement plus the extra course link.
        val mpartnerInfo = orderInfo!!.partner_info
        lcs_page_course.visibility = View.GONE
        if (mpartnerInfo != null) {
            lay_virtual.visibility = View.GONE
            lcs_page.text = getString(R.string.tv_org_agreement, mpartnerInfo.name)
        } else {
            if (orderInfo!!.type == 66) {
                lcs_page.text = "《用户课程服务协议》"
                lcs_page_course.visibility = View.VISIBLE
            } else {
                lcs_page.text = "《示例平台付费/免费服务使用协议》"
            }
        }

        // 获取用户virtual
        val balance = UserUtil.getBalance(LCSApp.getInstance()).toInt()
        // The balance is shown truncated to whole units, matching the comparison in payTheOrder.
        tv_virtual.text = "余额:" + balance + "牛币"

        // 设置按钮状态
        setBtnState(orderInfo!!.status)

        // In display-only mode the row is static and the full order price is shown, so the
        // progress bar is closed here. Otherwise the coupon request closes it.
        if ("need_show_coupon" == needShowCoupon) {
            rl_coupon.visibility = View.VISIBLE
            rl_coupon.setBackgroundColor(resources.getColor(R.color.white))
            tv_coupon_number.text = Html.fromHtml(HtmlColorUtil
                    .wrapColor(resources.getString(R.string.tv_coupon_have_no_used), "#ec940e"))
            iv_coupon_arrow.visibility = View.GONE
            tv_pay_money.text = orderInfo!!.price.toInt().toString()
            dismissProgressBar()
        } else {
            rl_coupon.setBackgroundResource(R.drawable.lcs_item_selector)
            getAvailableCouponList()
        }
    }

    /**
     * 获取用户可使用的优惠券
     */
    private fun getAvailableCouponList() {
        // Both callbacks close the progress bar opened by getOrderInfo. A failure locks the row
        // and shows the full order price.
        if (orderInfo != null) {
            CommenApi.getAvailableCouponList(PayConfirmNewActivity::class.java.simpleName, orderNum, object : HttpCallback<VMCouponModel> {
                override fun onSuccess(data: VMCouponModel) {
                    renderCouponInfo(data)
                    dismissProgressBar()
                }

                override fun onFailure(errorcode: Int, reason: String) {

                    rl_coupon.isClickable = false
                    rl_coupon.setBackgroundColor(resources.getColor(R.color.white))
                    tv_coupon_number.text = Html.fromHtml(HtmlColorUtil.wrapColor(resources.getString(R.string.tv_coupon_unused), "#ec940e"))
                    iv_coupon_arrow.visibility = View.GONE
                    tv_pay_money.text = orderInfo!!.price.toInt().toString()
                    dismissProgressBar()
                }
            })
        }
    }

    /**
     * 渲染优惠券
     */
    private fun renderCouponInfo(vmCoupon: VMCouponModel) {
        val useMCouponModel = vmCoupon.use_coupon
        // If the server reports a coupon already bound, the row is locked and the stored price
        // already includes the discount. Only the saving text is computed, from the bound coupon's
        // type.
        if (1 == orderInfo!!.is_use_coupon && orderInfo!!.coupon_info != null && useMCouponModel != null) {
            rl_coupon.isClickable = false
            iv_coupon_arrow.visibility = View.GONE
            tv_pay_money.text = orderInfo!!.price.toInt().toString()

            if (isFromOrder) {
                if (2 == orderInfo!!.status) {// 已经支付, 显示已经使用的优惠券
                    rl_coupon.setBackgroundColor(resources.getColor(R.color.white))
                }
            }

            if ("2" == useMCouponModel.coupon_type) {
                tv_coupon_number.text = Html.fromHtml("已优惠<big><font color=\"#ff484a\">¥" + getCashPrice(orderInfo!!.price_old.toInt(), useMCouponModel.price.toFloat().toInt()) + "</font></big>")
            } else if ("4" == useMCouponModel.coupon_type) {
                // For type "4" the saving is price_old - price, for example 100 - 80 gives 20.
                val saveMoney = orderInfo!!.price_old - (orderInfo!!.price)
                tv_coupon_number.text = Html.fromHtml("已优惠<big><font color=\"#ff484a\">¥" + saveMoney.toInt() + "</font></big>")
            } else {
                tv_coupon_number.text = Html.fromHtml("已优惠<big><font color=\"#ff484a\">¥" + useMCouponModel.price.toFloat().toInt() + "</font></big>")
            }

        } else if (0 == orderInfo!!.is_use_coupon && orderInfo!!.coupon_info == null) { // 订单尚未使用优惠券
            val isCanUse = vmCoupon.available_list != null
            if (isCanUse && vmCoupon.available_list.size > 0) {
                rl_coupon.setBackgroundResource(R.drawable.lcs_item_selector)
                iv_coupon_arrow.visibility = View.VISIBLE
                couponList = vmCoupon.available_list
                rl_coupon.isClickable = true
                iv_coupon_arrow.visibility = View.VISIBLE
                setCouponUse(couponList)
            } else if (!isCanUse) {
                rl_coupon.isClickable = false
                rl_coupon.setBackgroundColor(resources.getColor(R.color.white))
                iv_coupon_arrow.visibility = View.GONE
                tv_pay_money.text = orderInfo!!.price.toInt().toString()
                if (orderInfo!!.status == 1) {
                    tv_coupon_number.text = Html.fromHtml(HtmlColorUtil.wrapColor(resources.getString(R.string.tv_coupon_have_no_used), "#ec940e"))
                } else {
                    tv_coupon_number.text = Html.fromHtml(HtmlColorUtil.wrapColor(resources.getString(R.string.tv_coupon_unused), "#ec940e"))
                }
            }
        } else {
            // Mixed flag states, for example is_use_coupon 1 without coupon info, are treated as
            // no coupon: locked row at full price.
            rl_coupon.isClickable = false
            rl_coupon.setBackgroundColor(resources.getColor(R.color.white))
            tv_coupon_number.text = Html.fromHtml(HtmlColorUtil.wrapColor(resources.getString(R.string.tv_coupon_have_no_used), "#ec940e"))
            iv_coupon_arrow.visibility = View.GONE
            tv_pay_money.text = orderInfo!!.price.toInt().toString()
        }

    }

    /**
     * 选出默认优惠券并显示优惠后的价格
     */
    private fun setCouponUse(couponList: List<MCouPonModel>?) {
        if (couponList == null || couponList.isEmpty()) {
            tv_coupon_number.text = Html.fromHtml(HtmlColorUtil.wrapColor(resources.getString(R.string.tv_coupon_have_no_used), "#ec940e"))
            return
        }

        // Scans in list order and stops at the first item whose coupon_id or default_select is
        // "1". If no item matches, curCoupon keeps any value it already had from the intent or the
        // order.
        for (item in couponList) {
            if ("1" == item.coupon_id) {
                curCoupon = item
                break
            }
            if ("1" == item.default_select) {
                curCoupon = item
                break
            }
        }

        // With no default found the row stays open for manual choice, and the full order price is
        // shown as the pay amount.
        if (curCoupon == null) {
            rl_coupon.isClickable = true
            iv_coupon_arrow.visibility = View.VISIBLE
            tv_pay_money.text = orderInfo!!.price.toInt().toString()
            return
        }

        // The saving is price_old minus the truncated order_price, for example 100 - 85 gives 15,
        // and the pay text becomes 85.
        tv_coupon_number.text = Html.fromHtml("已优惠<big><font color=\"#ff484a\">¥" + (orderInfo!!.price_old - (curCoupon!!.order_price?.toFloat()?.toInt() ?: 0)).toInt() + "</font></big>")
        tv_pay_money.text = curCoupon!!.order_price?.let { it.toFloat().toInt().toString() } ?: ""
    }

    /**
     * 返回价格与优惠券， 价格的最小值
     */
    private fun getCashPrice(price_old: Int, price_discount: Int): Int {
        // Caps the shown saving at the original price, for example (100, 30) gives 30 and (50, 80)
        // gives 50.
        return if (price_old <= price_discount) price_old else price_discount
    }

    /**
     * 余额不足提示充值
     */
    private fun showRechargeDialog() {
        // Only opens the recharge screen; the payment is not resumed afterwards.
        val materialDialog = MaterialDialog(this).setTitle("牛币余额不足")
                .setMessage("请充值")
        materialDialog.setPositiveButton("确定", View.OnClickListener {
            val intent = Intent(this@PayConfirmNewActivity, VirtualRechargeActivity::class.java)
            // Recharge amount is the shown pay amount minus the truncated balance, for example pay
            // amount 100 and balance 30 give 70.
            intent.putExtra("price", tv_pay_money.text.toString().toFloat().toInt() - UserUtil.getBalance(this).toInt())
            startActivity(intent)
            materialDialog.dismiss()
        }).setNegativeButton("取消", View.OnClickListener { materialDialog.dismiss() })
                .setCanceledOnTouchOutside(true)
        materialDialog.show()
    }

    /**
     * 刷新用户信息
     */
    private fun getUserInfo() {
        // Both callbacks are empty, so this only issues the request. Nothing here waits for or
        // uses the returned user model.
        UserApi.getUserInfo("PayConfirmNewActivity", object : HttpCallback<VMLUserModel> {
            override fun onSuccess(data: VMLUserModel) {
            }

            override fun onFailure(errorcode: Int, reason: String) {
            }
        })
    }

    /**
     * 按钮状态
     */
    private fun setBtnState(status: Int) {
        // Every non-unpaid status hides the agreement and disables a grey button. Closed and both
        // refund-failure states also make the title unclickable. Status 1 only sets the label, and
        // unknown statuses leave the button as laid out.
        when (status) {
            2 -> { // 已支付
                ll_agreement.visibility = View.GONE
                btn_sure.text = "已支付"
                btn_sure.setBackgroundResource(R.drawable.btn_grey_radus)
                btn_sure.isClickable = false
            }
            -1 -> { // 已关闭
                ll_agreement.visibility = View.GONE
                btn_sure.text = "已关闭"
                btn_sure.setBackgroundResource(R.drawable.btn_grey_radus)
                btn_sure.isClickable = false
                tv_title.isClickable = false
            }
            3 -> { // 退款中
                ll_agreement.visibility = View.GONE
                btn_sure.text = "退款中"
                btn_sure.setBackgroundResource(R.drawable.btn_grey_radus)
                btn_sure.isClickable = false
            }
            4 -> { // 退款成功
                ll_agreement.visibility = View.GONE
                btn_sure.text = "已退款"
                btn_sure.setBackgroundResource(R.drawable.btn_grey_radus)
                btn_sure.isClickable = false
            }
            -2 -> { // 退款失败
                ll_agreement.visibility = View.GONE
                btn_sure.text = "退款失败"
                btn_sure.setBackgroundResource(R.drawable.btn_grey_radus)
                btn_sure.isClickable = false
                tv_title.isClickable = false
            }
            -3 -> { // 运营退款
                ll_agreement.visibility = View.GONE
                btn_sure.text = "运营退款"
                btn_sure.setBackgroundResource(R.drawable.btn_grey_radus)
                btn_sure.isClickable = false
                tv_title.isClickable = false
            }
            1 -> { // 未支付
                btn_sure.text = "立即支付"
            }
        }
    }

    /**
     * 设置标题信息
     */
    private fun setTitleInfo() {
        if (orderInfo == null) return

        // The title text is the order description. Types 1 to 9, 12, 13, 66, 101 and 111 add a
        // left icon, type 5 also shows the peek badge, and 101 rewrites the text through
        // UserUtil.getWeNeedName.
        tv_title.text = orderInfo!!.description
        when (type) {
            1 ->  // 观点包
                tv_title.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.icon_pay_pkg), null, null, null)
            2 ->  // 解锁观点
                tv_title.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.icon_pay_unlock), null, null, null)
            3 ->  // 问答解锁
                tv_title.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.icon_pay_answer), null, null, null)
            4 ->  // 计划
                tv_title.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.icon_pay_plan), null, null, null)
            5 -> {  // 解锁调仓记录
                tv_title.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.icon_pay_plan), null, null, null)
                iv_buy_peep.visibility = View.VISIBLE
            }
            6 ->  // 直播间购买
                tv_title.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.icon_pay_live), null, null, null)
            8,
            13,
            66 ->  // 课程购买
                tv_title.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_pay_curri_course), null, null, null)
            9 ->  // 课时购买
                tv_title.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_pay_curri_course), null, null, null)
            12 ->  // 锦囊购买
                tv_title.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.pay_silk_icon), null, null, null)
            7 ->  // 礼物
                tv_title.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.order_list_gift_icon), null, null, null)
            101 -> {  // 选手动态
                tv_title.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_pay_contestant), null, null, null)
                tv_title.text = UserUtil.getWeNeedName(orderInfo!!.description)
            }
            111 ->  // VIP订阅
                tv_title.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_pay_subscription), null, null, null)
        }
    }

    /**
     * 默认支付渠道
     */
    private fun initPayChoice(pay_type: String?, pay_status: Int) {
        // Unpaid orders and orders without a recorded method keep every choice open. Otherwise the
        // recorded method is checked and locked: "3" balance, "1" or "16" Alipay, "17" WeChat. Any
        // other value hides the whole method row.
        if (pay_status == 1 || pay_type == null) return

        view_pay_div.visibility = View.GONE
        when (pay_type) {
            "3" -> {
                checkbox_virtural.isChecked = true
                checkbox_virtural.isClickable = false
                lay_zfb.visibility = View.GONE
                lay_wxpay.visibility = View.GONE
                tv_virtual.visibility = View.GONE
            }
            "1", "16" -> {
                checkbox_zfb.isChecked = true
                checkbox_zfb.isClickable = false
                lay_virtual.visibility = View.GONE
                lay_wxpay.visibility = View.GONE
            }
            "17" -> {
                checkbox_wxpay.isChecked = true
                checkbox_wxpay.isClickable = false
                lay_zfb.visibility = View.GONE
                lay_virtual.visibility = View.GONE
            }
            else -> ll_pay_type.visibility = View.GONE
        }
    }

    /**
     * 订单类型处理
     *
     * @param intType 服务端订单类型
     */
    private fun initOrderType(intType: Int) {
        // Unknown server codes leave type and typeInfo unchanged. Code 31 keeps a caller-provided
        // typeInfo, and code 111 reads orderInfo.amount, which both callers set beforehand.
        when (intType) {
            11 -> {
                type = 3
                subType = 301
                typeInfo = "提问"
            }
            12 -> {
                type = 3
                subType = 302
                typeInfo = "问答解锁"
            }
            21 -> {
                type = 4
                typeInfo = "计划"
            }
            22 -> {
                type = 5
                typeInfo = "偷看一下 - 建仓"
            }
            31 -> {
                type = 1
                if (TextUtils.isEmpty(typeInfo)) typeInfo = getPkgTypeInfo(amount)
            }
            32 -> {
                type = 2
                typeInfo = "解锁观点"
            }
            61 -> {
                type = 6
                typeInfo = "直播"
            }
            71 -> {
                type = 4
                typeInfo = "体验卡"
            }
            91 -> {
                type = 12
                typeInfo = "锦囊"
            }
            101 -> {
                type = 101
                typeInfo = "选手动态"
            }
            111 -> {
                type = 111
                typeInfo = getVipTypeInfo(orderInfo!!.amount)
            }
            65 -> {
                type = 9
                typeInfo = "课时"
            }
            64 -> {
                type = 8
                typeInfo = "课程"
            }
            66 -> {
                type = 13
                typeInfo = "课程"
            }
            80 -> {
                type = 7
                typeInfo = "礼物"
            }
        }
    }

    /**
     * 获取观点包的typeInfo信息
     */
    private fun getPkgTypeInfo(amount: Int): String {
        // Amounts 1, 3, 6 and 12 get a period label; any other amount gets the plain package name.
        return when (amount) {
            1 -> "观点包(1个月）"
            3 -> "观点包(三个月)"
            6 -> "观点包(六个月)"
            12 -> "观点包(1年)"
            else -> "观点包"
        }
    }

    /**
     * 获取VIP的typeInfo信息
     */
    private fun getVipTypeInfo(amount: Int): String {
        // Each unit is 30 days, for example amount 3 gives "VIP服务(90天)". Zero or negative amounts
        // give the plain label.
        return if (amount > 0) {
            "VIP服务(" + 30 * amount + "天)"
        } else "VIP服务"
    }

    /**
     * 服务时间
     */
    private fun getServiceTime(amount: Int): String {
        // Returns "start ~ end" as yyyy-MM-dd, from today to today plus 30 × amount days. Amount 0
        // gives the same date on both sides.
        val sDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        val calendar = Calendar.getInstance()
        val startDate = Date()
        calendar.time = startDate
        calendar.add(Calendar.DATE, 30 * amount)
        val endDate = calendar.time
        return sDateFormat.format(startDate) + " ~ " + sDateFormat.format(endDate)
    }

    inner class AliPayHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            msg ?: return

            when (msg.what) {
                SDK_PAY_FLAG -> {
                    @Suppress("UNCHECKED_CAST")
                    val payResult = PayResult(msg.obj as Map<String, String>)
                    val resultStatus = payResult.resultStatus
                    dismissProgressBar()
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.show("支付成功")
                        getUserInfo()
                        if (type == 7) {
                            val data = Intent()
                            setResult(1, data)
                            finish()
                        } else {
                            showPayDialog()
                        }
                    } else {
                        Toast.makeText(instance, "支付失败", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    /**
     * Each tick rewrites the remaining-time text. On finish the row is hidden, but the order
     * itself is not refreshed.
     */
    inner class MyCountDownTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            val time = DateUtils2.formatCountdown(millisUntilFinished)
            tv_order_countdown.text = getString(R.string.tv_order_invalid_time, time)
        }

        override fun onFinish() {
            ll_order_countdown.visibility = View.GONE
        }
    }

    /**
     * This and the following lifecycle overrides only wrap the super calls with NetworkBench begin
     * and end hooks.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops ticks from touching views after destroy. The unregister pairs with the
        // registration in onCreate.
        countDownTimer?.cancel()
        EventBus.getDefault().unregister(this)
    }

    /**
     * SDK_PAY_FLAG tags Alipay result messages, PAY_SUCCESS_CODE is the request code for the web
     * payment page, and REQUEST_SELECT_COUPON is the request code for the coupon picker.
     */
    companion object {
        const val SDK_PAY_FLAG = 1
        const val PAY_SUCCESS_CODE = 291
        const val REQUEST_SELECT_COUPON = 2
        const val ACTIVITY_RESULT = 1
    }
}
