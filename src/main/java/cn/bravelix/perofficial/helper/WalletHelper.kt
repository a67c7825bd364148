/*
 * Runs the wallet recharge flow: it fetches recharge options and the first-recharge flag, shows a
 * payment-mode dialog, posts a recharge order and hands it to Alipay or WeChat. It can also query
 * an order's status. One shared instance from get() keeps a list of WalletRequestListner objects,
 * and every result reaches callers only through those callbacks. Order polling is separate.
 * startQueryOrderTimer posts queryTaskRunnable, which calls checkStatu on each listener and then
 * re-posts itself. The loop continues until resetHandler clears the handler.
 */
package cn.bravelix.perofficial.helper

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import cn.bravelix.perofficial.api.CommenApi
import cn.bravelix.perofficial.api.PayApi
import cn.bravelix.perofficial.model.ChargeIndexModel
import cn.bravelix.perofficial.model.CourseOrderStatus
import cn.bravelix.perofficial.model.RechargeOrderInfo
import cn.bravelix.perofficial.model.WxPayInfo
import cn.bravelix.perofficial.ui.activity.CoursePayActivity
import cn.bravelix.perofficial.ui.activity.live.beans.FirstRechargeBean
import cn.bravelix.perofficial.ui.dialog.PaymentModeDialog
import cn.bravelix.perofficial.ui.dialog.WalletDialog
import cn.bravelix.perofficial.util.PayResult

import com.alibaba.fastjson.JSONObject
import com.alipay.sdk.app.PayTask
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.util.ToastUtil
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

class WalletHelper() {
    /**
     * Bound to the main looper, so queryTaskRunnable and every checkStatu it triggers run on the
     * UI thread. Passing null to removeCallbacksAndMessages in resetHandler drops all pending
     * posts, including the polling task.
     */
    private val handler = Handler(Looper.getMainLooper())
    // Polls listeners every 3 seconds until the handler is reset
    private val queryTaskRunnable = Runnable {
        for (listner in mWalletListener) {
            listner.checkStatu()
        }
        // Re-posting with a delay of 3 keeps the loop going. Each extra startQueryOrderTimer call
        // while a post is pending queues another copy, so more than one chain can then run.
        startQueryOrderTimer(3)
    }


    companion object {
        /**
         * Created lazily by getInstance and then reused, so the listener list and the polling
         * handler are shared by every caller in the process.
         */
        private var instance: WalletHelper? = null
        private fun getInstance(): WalletHelper? {
            if (instance == null) {
                instance = WalletHelper()
            }
            return instance
        }

        fun get(): WalletHelper {
            // getInstance assigns instance before returning it, so on a single thread the !! does
            // not throw.
            return getInstance()!!
        }
    }

    /**
     * Each call builds a new WalletDialog tagged with this class's simple name. The planner id and
     * name go straight to its show overload.
     */
    fun startPayDialog(mManager: FragmentManager, planner_id: String, plannerName: String) {
        val dialog = WalletDialog()
        dialog.show(mManager, WalletHelper::class.java.simpleName, planner_id,plannerName)
    }

    fun resetHandler() {
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Sends paySucc to each listener. The per-listener checkStatu is called only by the polling
     * runnable.
     */
    fun checkStatu() {
        for (listner in mWalletListener) {
            listner.paySucc()
        }
    }
    fun startQueryOrderTimer(delay:Int){
        // delay is in seconds; for example, 3 becomes 3000 ms.
        handler.postDelayed(queryTaskRunnable,delay*1000L)
    }

    /**
     * addListener does not check for duplicates, so a listener added twice gets every callback
     * twice. removeListener removes only the first occurrence.
     */
    private val mWalletListener = mutableListOf<WalletRequestListner>()

    fun addListener(newListener: WalletRequestListner) {
        mWalletListener.add(newListener)
    }

    fun removeListener(newListener: WalletRequestListner) {
        if (mWalletListener.contains(newListener)) {
            mWalletListener.remove(newListener)
        }
    }

    interface WalletRequestListner {
        fun onWalletRechargeData(indexModel: ChargeIndexModel?)
        fun onWalletIsFirstChargeData(rechargeBean: FirstRechargeBean?)
        fun getOrderNumSucc(orderNo: String?)
        fun alpaySucc()
        fun paySucc()
        fun checkStatu()
        fun isOrderSucc(data: CourseOrderStatus?)
    }

    fun requestRechargeData(mFragemnt: Fragment) {
        // A null success body and a failure both deliver onWalletRechargeData(null), so listeners
        // cannot tell them apart. Only a failure shows a toast, and only when msg is not null.
        CommenApi.getChargeList(mFragemnt.activity, mFragemnt,
                WalletHelper::class.java.simpleName, object : HttpCallback<ChargeIndexModel> {
            override fun onSuccess(result: ChargeIndexModel?) {
                if (null == result) {
                    for (listner in mWalletListener) {
                        listner.onWalletRechargeData(null)
                    }
                    return
                }
                for (listner in mWalletListener) {
                    listner.onWalletRechargeData(result)
                }
            }

            override fun onFailure(errorCode: Int, msg: String?) {
                for (listner in mWalletListener) {
                    listner.onWalletRechargeData(null)
                }
                if (msg != null) {
                    ToastUtil.showToast(msg)
                }
            }

        })
    }
    fun requestIsFirstRecharge(mFragemnt: Fragment) {
        // Works like requestRechargeData, but a failure shows no toast.
        CommenApi.getIsFirstRecharge(mFragemnt.activity, mFragemnt,
                WalletHelper::class.java.simpleName,object :HttpCallback<FirstRechargeBean>{
            override fun onSuccess(result: FirstRechargeBean?) {
                if (null == result) {
                    for (listner in mWalletListener) {
                        listner.onWalletIsFirstChargeData(null)
                    }
                    return
                }
                for (listner in mWalletListener) {
                    listner.onWalletIsFirstChargeData(result)
                }
            }

            override fun onFailure(errorCode: Int, msg: String?) {
                for (listner in mWalletListener) {
                    listner.onWalletIsFirstChargeData(null)
                }
            }

        })
    }

    fun startPaymentDialog(context: FragmentActivity, payWays: ArrayList<String>, childFragmentManager: FragmentManager, money: String) {
        // If ModuleProtocolUtils.isToBindPhone returns true or money is empty, nothing is shown
        // and no order is posted.
        if (ModuleProtocolUtils.isToBindPhone(context)) return
        if (TextUtils.isEmpty(money)) return
        val dialog = PaymentModeDialog()
        val bundle = Bundle()
        // The offered methods reach the dialog as a string list under the key "pay_way".
        bundle.putStringArrayList("pay_way", payWays)
        dialog.arguments = bundle
        dialog.show(childFragmentManager, javaClass.simpleName)
        // The chosen method string is passed to postRecharge with the same money, so every
        // selection posts a new order.
        dialog.setOnItemSelectedListener {
            postRecharge(context, it, money)
        }
    }

    private fun postRecharge(context: FragmentActivity, payWay: String, money: String) {
        CommenApi.postRecharge(context, context, javaClass.simpleName,
                payWay, money, object : HttpCallback<JSONObject> {
            override fun onSuccess(result: JSONObject?) {
                // A null body ends here, with no listener callback and no toast.
                if (null == result) return
                val orderInfo = result.getJSONObject("order_info")?.toJavaObject(RechargeOrderInfo::class.java)

                // Listeners get the order number before any payment app opens. It is null when
                // "order_info" is missing. This number is what queryOrderStatus takes.
                for (listner in mWalletListener) {
                    listner.getOrderNumSucc(orderInfo?.order_no)
                }
                // Only "ali" and "wx" start a payment. Any other payWay still announces the order
                // number but does nothing more.
                when (payWay) {
                    "ali" -> {
                        val ali = result.getJSONObject("ali")?.getString("param")
                        alipay(ali, context)
                    }
                    "wx" -> {
                        val wxParam = result.getJSONObject("wx")?.toJavaObject(WxPayInfo::class.java)
                        val infoIntent = Intent("android.intent.action.VIEW", Uri.parse("weixin://"))

                        val activityInfo = context.packageManager.queryIntentActivities(infoIntent, PackageManager.MATCH_DEFAULT_ONLY)
                        if (activityInfo.size > 0) {
                            gotoWechat(wxParam, context)
                        } else {
                            ToastUtil.showToast("您未安装微信,无法使用微信支付")
                        }
                    }
                }
            }

            override fun onFailure(errorCode: Int, msg: String?) {
                ToastUtil.showToast(msg)
            }

        })
    }

    private fun gotoWechat(model: WxPayInfo?, context: FragmentActivity) {
        // A missing "wx" object yields a null model, and the method stops here without a callback.
        if (model == null) return
        val iwxapi = WXAPIFactory.createWXAPI(context, model?.appId)
        val req = PayReq()
        req.appId = model?.appId
        req.partnerId = model?.partnerId
        req.prepayId = model?.prepayId
        req.packageValue = model?.package_value
        req.nonceStr = model?.nonceStr
        req.timeStamp = model?.timeStamp
        req.sign = model?.sign
        // No listener is told the WeChat result here; this method only sends the request.
        iwxapi.sendReq(req)
    }

    /**
     * An empty param returns with no listener callback. payV2 blocks until the Alipay flow ends,
     * so it runs on the Schedulers.io() scheduler, and the result comes back on the main thread.
     */
    private fun alipay(param: String?, context: FragmentActivity) {
        if (TextUtils.isEmpty(param)) return

        Observable.just(param)
                .map {
                    val alipay = PayTask(context)
                    return@map alipay.payV2(it, true)
                }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    val payResult = PayResult(it)
                    android.util.Log.i("TAG", it.toString())
                    // Only a resultStatus of exactly "9000" calls alpaySucc. Any other status is
                    // logged and produces no callback.
                    if (payResult.resultStatus == "9000") {
                        for (listner in mWalletListener) {
                            listner.alpaySucc()
                        }
                    }
                }

    }

    fun queryOrderStatus(orderNo: String, context: FragmentActivity) {
        // The request is tagged with CoursePayActivity's simple name. A success forwards data to
        // every listener even when it is null.
        PayApi.queryOrderStatus(CoursePayActivity::class.java.simpleName, context, context, orderNo, object : HttpCallback<CourseOrderStatus> {
            // Empty on purpose in effect: a failed query produces no callback and no toast.
            override fun onFailure(errorcode: Int, reason: String) {
            }

            override fun onSuccess(data: CourseOrderStatus?) {
                for (listner in mWalletListener) {
                    listner.isOrderSucc(data)
                }
            }
        })
    }



}
