/*
 * Runs a WeChat-only login screen where the login button works only after the user ticks the
 * protocol checkbox, and then sends a WeChat SendAuth request. WeChat's answer arrives as a local
 * broadcast. A success code is passed through a weakly held Handler to handleMessage, which calls
 * the backend login with that code. After the login flow completes, the screen opens the bind page
 * when the user has no phone number, and finishes in every case. canClickLoginBtn blocks repeated
 * taps from the moment a request starts until a cancel, failure or missing-WeChat path sets it
 * back to true. onDestroy unregisters the receiver, cancels tagged requests and clears pending
 * messages.
 */
package cn.bravelix.perofficial.ui.activity.kotlin

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import cn.bravelix.perofficial.api.UserApi
import cn.bravelix.perofficial.common.login.BindHandler
import cn.bravelix.perofficial.common.login.LoginHandler
import cn.bravelix.perofficial.dialog.LcsLoadingDialog
import cn.bravelix.perofficial.model.LoginModel
import cn.bravelix.perofficial.ui.activity.BaseActivity
import cn.bravelix.perofficial.ui.activity.MainTabActivity
import cn.bravelix.perofficial.util.LCSLoginComplDialogUtil
import cn.bravelix.perofficial.util.UserUtil

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.pelredex.AppClickEvent
import com.pelredex.AppVisitEvent
import com.pelredex.EventSender
import com.sina.licaishi.R
import com.sina.licaishi.commonuilib.utils.ProgressDialogUtil
import com.sina.licaishi.commonuilib.utils.StatusBarUtil
import com.sina.licaishilibrary.constants.Constants
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.sina.licaishilibrary.user.UserLoginType
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.network.volley.RequestManager
import com.pelrezo.framework.util.ToastUtil
import com.pelrezo.framework.util.ViewUtil
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.lang.ref.WeakReference

/**
 * 微信一键登录
 */
class WxLoginActivity : BaseActivity(), LCSLoginComplDialogUtil.LcsLoginComplDialogListner {
    //传递微信登录授权码标识码
    private val GET_WECHAT_TOKEN_SUCC = 263
    //传递微信登录失败提示信息标识码
    private val GET_WECHAT_TOKEN_FAIL = 264
    //传递微信帐户已被绑定提示标识码
    private val GET_WECHAT_TOKEN_BOUND = 265
    //传递微信登录code标识码
    private val GET_WECHAT_LOGIN_CODE = 0x301

    //当前Activity TAG标识
    private var TAG : String = ""

    /**
     * Created in onCreate only after initWeChat and checkLoginState have run. Until then, the
     * receiver's null check silently drops success broadcasts. destroyActivity removes every
     * pending message and callback from it.
     */
    private var handler: ActivityHandler? = null
    /**
     * Set in registerWechatListener and used again in unregisterWeChatListener, so both methods
     * must use the same instance for unregistering to work.
     */
    private var localBroadcastManager : LocalBroadcastManager? = null
    private var wechatReceiver : BroadcastReceiver? = null

    /**
     * Cleared at the start of each weChatAuth call and on every failure path. It is read only by
     * onActivityResult, to supply the access_token passed to UserUtil.login.
     */
    private var weChatToken : LoginModel? = null

    //微信相关
    private var mIWXAPI : IWXAPI? = null

    //等待框
    private var mLoadingDialog : LcsLoadingDialog? = null


    private var repeatCount = 0
    /**
     * Tap guard for the login button. It becomes false when a request starts and returns to true
     * only on cancel, failure or error paths. On success it stays false because the activity
     * finishes.
     */
    private var canClickLoginBtn = true
    /**
     * Listener callback from LCSLoginComplDialogUtil; it simply closes this screen.
     */
    override fun lcsLoginClickSucc() {
        finish()
    }

    /**
     * Order matters. The content view must be set before initView looks up views. initWeChat
     * registers the broadcast receiver. checkLoginState may finish the activity at once. TAG is
     * assigned before any login request can start, because requests only begin on a click.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(this.javaClass.name)
        super.onCreate(savedInstanceState)

        StatusBarUtil.setContentAndStatusBarWithSystemActionBar(this, R.layout.activity_wx_login , com.nortevio.chart.R.drawable.bg_white, true)

        initView()

        initWeChat()

        checkLoginState()
        handler = ActivityHandler(this)
        TAG = this::class.java.simpleName
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * 初始化布局组件
     */
    fun initView() {

        // Toolbar back logs the same click event as the hardware back key in onKeyDown, then uses
        // normal back handling.
        findViewById<ImageView>(R.id.iv_toolbar).setOnClickListener {
            EventSender.sendEvent(AppClickEvent().setElementContent("登录页面_返回"))
            onBackPressed()
        }
        findViewById<LinearLayout>(R.id.ll_login_wx).setOnClickListener {
            hiddenKeyboard()
            AppClickEvent().setElementContent("登录页面_点击微信一键登录").send()
            // Widens the checkbox's touch area by 20 on every login tap, not just once.
            ViewUtil.expandTouchArea(findViewById(R.id.v_radio), 20)
            // When the box is unticked, the tip text blinks in 300 ms steps: hidden, shown,
            // hidden, then shown. It ends visible roughly 900 ms after the tap. No request is
            // made.
            if(!findViewById<View>(R.id.v_radio).isSelected){// 如果未勾选协议
                findViewById<TextView>(R.id.protocol_tips_text).visibility = View.GONE
                findViewById<TextView>(R.id.protocol_tips_text).postDelayed({ findViewById<TextView>(R.id.protocol_tips_text).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.protocol_tips_text).postDelayed({
                        findViewById<TextView>(R.id.protocol_tips_text).visibility = View.GONE
                        findViewById<TextView>(R.id.protocol_tips_text).postDelayed({ findViewById<TextView>(R.id.protocol_tips_text).visibility = View.VISIBLE },300)
                    },300)
                },300)
            }else{
                // Disables the button, shows the dialog, then asks WeChat for authorisation.
                // weChatAuth re-enables the button itself if WeChat is unavailable.
                if (canClickLoginBtn) {
                    canClickLoginBtn = false
                    showLoadingDialog()
                    weChatAuth()
                }
            }
        }

        // Each protocol link opens a PDF page in the shared H5 viewer, with the URL prefixed by
        // Constants.getBasePdfUrl() and a page title.
        findViewById<View>(cn.com.galvevio.licaishi.client.R.id.tv_protocol_service).setOnClickListener {
            ModuleProtocolUtils.getCommonModuleProtocol(this).jumpToH5(this, "${Constants.getBasePdfUrl()}https://files.example/js/userProtocol.pdf", false, false, "用户协议", true)
        }
        findViewById<View>(cn.com.galvevio.licaishi.client.R.id.tv_protocol_privacy).setOnClickListener {
            ModuleProtocolUtils.getCommonModuleProtocol(this).jumpToH5(this, "${Constants.getBasePdfUrl()}https://files.example/js/privacyProtocol.pdf", false, false, "个人隐私保护指引", true)
        }

        findViewById<View>(cn.com.galvevio.licaishi.client.R.id.tv_protocol_disclaimer).setOnClickListener {
            ModuleProtocolUtils.getCommonModuleProtocol(this).jumpToH5(this, "${Constants.getBasePdfUrl()}https://files.example/js/statement.pdf", false, false, "免责声明", true)
        }

        // Toggles the checkbox. The tips bubble shows while it is unticked. The event sends "1"
        // when the box is now unticked and "0" when it is now ticked.
        findViewById<View>(R.id.v_radio).setOnClickListener {
            findViewById<View>(R.id.v_radio).isSelected = !findViewById<View>(R.id.v_radio).isSelected
            if(!findViewById<View>(R.id.v_radio).isSelected){
                findViewById<RelativeLayout>(R.id.protocol_tips).visibility = View.VISIBLE
                EventSender.sendEvent(AppClickEvent().setElementContent("登录页面_勾选状态").setCustomParams("1"))
            } else {
                findViewById<RelativeLayout>(R.id.protocol_tips).visibility = View.INVISIBLE
                EventSender.sendEvent(AppClickEvent().setElementContent("登录页面_勾选状态").setCustomParams("0"))
            }
        }

        // Tapping the protocol label toggles the same checkbox, with the same bubble and event
        // logic as the checkbox listener.
        findViewById<TextView>(R.id.tv_protocol_login).setOnClickListener {
            findViewById<View>(R.id.v_radio).isSelected = !findViewById<View>(R.id.v_radio).isSelected
            if(!findViewById<View>(R.id.v_radio).isSelected){
                findViewById<RelativeLayout>(R.id.protocol_tips).visibility = View.VISIBLE
                EventSender.sendEvent(AppClickEvent().setElementContent("登录页面_勾选状态").setCustomParams("1"))
            } else {
                findViewById<RelativeLayout>(R.id.protocol_tips).visibility = View.INVISIBLE
                EventSender.sendEvent(AppClickEvent().setElementContent("登录页面_勾选状态").setCustomParams("0"))
            }
        }

        // Tapping the tips bubble always ticks the box. If the bubble is showing, it is hidden
        // after 300 ms.
        findViewById<RelativeLayout>(R.id.protocol_tips).setOnClickListener {
            findViewById<View>(R.id.v_radio).isSelected = true
            if(findViewById<RelativeLayout>(R.id.protocol_tips).visibility == View.VISIBLE){
                findViewById<RelativeLayout>(R.id.protocol_tips).postDelayed({findViewById<RelativeLayout>(R.id.protocol_tips).visibility = View.INVISIBLE},300)
            }
        }
    }

    /**
     * Only logs the back event; the return value still comes from the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.javaClass.name)
        if(keyCode == KeyEvent.KEYCODE_BACK){
            EventSender.sendEvent(AppClickEvent().setElementContent("登录页面_返回"))
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 初始化微信相关组件
     */
    private fun initWeChat() {
        // The same app id is used both to create and to register the API; the SDK needs
        // registration before sendReq.
        mIWXAPI = WXAPIFactory.createWXAPI(applicationContext, "YOUR_WECHAT_APP_ID")
        mIWXAPI?.registerApp("YOUR_WECHAT_APP_ID")

        registerWechatListener()
    }

    /**
     * 使用微信登录
     */
    fun weChatAuth(){
        // On success the button stays disabled until the broadcast receiver or handleMessage
        // reports a result.
        weChatToken = null
        if(checkWeChatLoginEnvironment()){
            Log.d("LcsApp", "==weChatAuth()")
            val req = SendAuth.Req()
            // snsapi_userinfo asks for user-info permission. WeChat echoes the state string back
            // with its response.
            req.scope = "snsapi_userinfo"
            req.state = "licaishi_wechat_login_android"
            mIWXAPI?.sendReq(req)
        }else{
            canClickLoginBtn = true
        }
    }

    /**
     * 检查微信登录环境是否正常
     */
    private fun checkWeChatLoginEnvironment() : Boolean {
        // A null API and an uninstalled WeChat get the same toast. Both hide the dialog and return
        // false, so weChatAuth re-enables the button.
        if (mIWXAPI == null) {
            hideLoadingDialog()
            ToastUtil.showToast("您尚未安装微信，请点击其他登录方式")
            return false
        }
        val isWeChatInstall = mIWXAPI!!.isWXAppInstalled
        if (!isWeChatInstall) {
            hideLoadingDialog()
            ToastUtil.showToast("您尚未安装微信，请点击其他登录方式")
            return false
        }
        return true
    }

    /**
     * 注册微信事件监听
     */
    private fun registerWechatListener() {
        localBroadcastManager = LocalBroadcastManager.getInstance(this)
        //微信回调广播
        wechatReceiver = object : BroadcastReceiver() {

            // Only broadcasts with type 1 are handled; anything else is ignored. A missing errCode
            // defaults to -3 and a missing data value is null.
            override fun onReceive(context: Context, intent: Intent) {
                val action = intent.action
                if (action == "com.sina.licaishi.wechat") {
                    val type = intent.getIntExtra("type", 0)
                    val errCode = intent.getIntExtra("errCode", -3)
                    val data = intent.getStringExtra("data")
                    if (1 == type) {
                        when (errCode) {
                            BaseResp.ErrCode.ERR_OK -> {//微信授权成功
                                // The auth code is routed through the handler rather than used
                                // here. A null code ends up in handleMessage's error branch, which
                                // re-enables the button.
                                val message = Message()
                                message.what = GET_WECHAT_LOGIN_CODE
                                message.obj = data
                                if (null != handler) {
                                    handler!!.sendMessage(message)
                                }
                            }
                            BaseResp.ErrCode.ERR_USER_CANCEL -> {//授权取消
                                hideLoadingDialog()
                                ToastUtil.showToast(R.string.wechat_toast_auth_canceled)
                                canClickLoginBtn = true
                            }
                            else -> {//授权失败

                                // Builds the toast from a format resource, with errCode as text.
                                // If formatting throws or yields empty text, the fallback is used
                                // instead; for example, errCode -4 gives "授权失败(ERR:-4)".
                                var reason : String?
                                try {
                                    val contentFormat = getResources().getString(R.string.wechat_toast_auth_failed_code)
                                    reason = String.format(contentFormat, "" + errCode)
                                } catch (e: Throwable) {
                                    reason = null
                                }

                                if (TextUtils.isEmpty(reason)) {
                                    reason = "授权失败(ERR:" + errCode + ")"
                                }
                                hideLoadingDialog()
                                ToastUtil.showToast(reason)
                                canClickLoginBtn = true
                            }
                        }
                    }

                }

            }
        }

        // The filter's action must match the action string checked in onReceive.
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.sina.licaishi.wechat")
        if (null != localBroadcastManager) {
            localBroadcastManager!!.registerReceiver(this.wechatReceiver!!, intentFilter)
        }
    }

    /**
     * 注销微信事件监听
     */
    private fun unregisterWeChatListener() {
        // Unregisters only when both the manager and the receiver exist, so calling this before
        // registration does nothing.
        if (localBroadcastManager != null && wechatReceiver != null) {
            if (this.wechatReceiver != null && localBroadcastManager != null) {
                localBroadcastManager!!.unregisterReceiver(this.wechatReceiver!!)
            }
        }
    }

    /**
     * 销毁微信相关
     */
    private fun destroyWeChat() {
        // The receiver is removed before the API is unregistered and detached, so no callback can
        // arrive afterwards and use the API.
        unregisterWeChatListener()
        mIWXAPI?.unregisterApp()
        mIWXAPI?.detach()
    }

    /**
     * 处理handler消息
     */
    fun handleMessage(msg: Message?) {
        // Dispatches on msg.what. Only the login-code and token-fail codes are handled; any other
        // code is ignored.
        if (msg == null) {
            return
        }
        val what = msg.what
        if (what == GET_WECHAT_LOGIN_CODE) {
            // A null or non-String payload is treated as a failed login: the dialog is hidden, an
            // error toast shown, and the button re-enabled.
            if (msg.obj != null && msg.obj is String) {
                val loginCode = msg.obj as String
                showLoadingDialog()
                weChatLogin(loginCode)
            } else {
                hideLoadingDialog()
                ToastUtil.showToast(R.string.login_toast_login_error)
                canClickLoginBtn = true
            }
        } else if (what == GET_WECHAT_TOKEN_FAIL) {
            weChatToken = null
            hideLoadingDialog()
            ToastUtil.showToast(msg.obj as String)
        }
    }

    /**
     * 使用微信登录,调用后台验证
     */
    private fun weChatLogin(code: String) {
        // Tagging the request with TAG lets destroyActivity's cancelAll(TAG) drop it if the screen
        // closes mid-request.
        UserApi.wechatLogin(TAG, this, code, object : HttpCallback<LoginModel> {

            // LoginHandler receives the response, which may be null. The phone check runs only
            // after its flow reports completion.
            override fun onSuccess(data: LoginModel?) {
                LoginHandler.onWxLoginSuccess(data, object : LoginHandler.OnLoginFlowCompleteListener {
                    override fun onLoginFlowCompleted() {
                        var mobile: String? = null
                        // If any of data, user_info or user is null, mobile stays null and the
                        // bind page is opened before finishing.
                        if(data != null && data.user_info != null && data.user_info?.user != null) {
                            mobile = data.user_info?.user?.phone
                        }
                        // 未绑定手机号时跳转绑定页
                        if (TextUtils.isEmpty(mobile)) {
                            BindHandler.startBindActivity(this@WxLoginActivity)
                        }
                        finish()
                    }
                })
            }

            // The dialog is hidden and the button re-enabled so the user can retry; the server's
            // reason text is shown as the toast.
            override fun onFailure(errorcode: Int, reason: String) {
                hideLoadingDialog()
                canClickLoginBtn = true
                ToastUtil.showToast(reason)
            }
        })
    }

    /**
     * Results are sorted by request code. For 2304, resultCode 257, 258 or anything else chooses
     * the branch. The pairs 999/999 and 273/273 just close the screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (2304 == requestCode) {

            when (resultCode) {
                257 -> {//授权成功

                    var access_token: String? = null
                    if (weChatToken != null) {
                        access_token = weChatToken!!.access_token

                    }

                    // access_token is null whenever weChatToken is null, and it is passed to
                    // UserUtil.login as is.
                    UserUtil.login(applicationContext, UserLoginType.WECHAT, access_token)
                    UserUtil.syncUserOption()

                }
                // Cancel and failure both clear the token, hide the dialog and re-enable the
                // button; they differ only in the toast text.
                258 -> {//授权取消
                    weChatToken = null
                    hideLoadingDialog()
                    ToastUtil.showToast(R.string.wechat_toast_auth_canceled)
                    canClickLoginBtn = true
                }
                else -> {//授权失败
                    weChatToken = null
                    hideLoadingDialog()
                    ToastUtil.showToast(R.string.wechat_toast_auth_failed)
                    canClickLoginBtn = true
                }
            }

        } else if(999 == requestCode && 999 == resultCode) {
            finish()
        }

        // A separate if statement, checked after the branches above whatever their outcome.
        if(273 == requestCode && 273 == resultCode){
            finish()
        }
    }

    /**
     * When UserUtil.isVisitor(-1001) returns false, the screen jumps to the main tab activity
     * instead of offering login.
     */
    private fun checkLoginState() {
        if (!UserUtil.isVisitor(-1001)) {
            turn2MainActionBarActivity()
        }
    }

    /**
     * Finishing after startActivity removes this screen from the back stack.
     */
    private fun turn2MainActionBarActivity() {
        startActivity(Intent(this@WxLoginActivity, MainTabActivity::class.java))
        finish()
    }

    /**
     * Logs a visit event on each resume, marked with markFirstTime.
     */
    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)
        super.onResume()
        AppVisitEvent().setElementContent("登录页面访问").markFirstTime().send()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    /**
     * WeChat teardown and request cancellation run before the dialogs are dismissed, so no late
     * callback can reopen a dialog or post to the handler.
     */
    override fun onDestroy() {
        destroyWeChat()
        destroyActivity()

        // Dismisses shared progress dialogs only when the list exists and is non-empty.
        if (ProgressDialogUtil.getDialog() != null && ProgressDialogUtil.getDialog().size > 0) {
            ProgressDialogUtil.dismissAll()
        }

        hideLoadingDialog()
        super.onDestroy()
    }

    private fun destroyActivity() {
        // Cancels only requests tagged with this activity's TAG. Passing null to
        // removeCallbacksAndMessages clears every pending message and runnable.
        val requestManager = RequestManager.getInstance()
        if (null != requestManager) {
            requestManager.cancelAll(TAG)
        }

        if (null != handler) {
            handler!!.removeCallbacksAndMessages(null)
        }
    }

    /**
     * 显示等待框
     */
    private fun showLoadingDialog() {
        // Built lazily once and then reused. Back cancels it, but outside touches do not.
        if (mLoadingDialog == null) {
            val builder = LcsLoadingDialog.Builder(this)
            builder.setMessage("正在登录")
            builder.setCancelable(true)
            builder.setCancelOutside(false)
            mLoadingDialog = builder.create()
        }
        mLoadingDialog?.show()
    }

    /**
     * 隐藏等待框
     */
    private fun hideLoadingDialog() {
        // Does nothing when the dialog was never created.
        mLoadingDialog?.dismiss()
    }

    private fun showLoginSucToast() {
        ToastUtil.showToast(this, "登录成功")
    }

    /**
     * Handler() binds to the looper of the thread that constructs it, which is the main thread in
     * onCreate. Holding the activity through a WeakReference means pending messages do not keep a
     * destroyed activity alive, and messages are dropped once it is collected.
     */
    private class ActivityHandler(activity : WxLoginActivity) : Handler(){
        private val activityWeakReference = WeakReference<WxLoginActivity>(activity)

        override fun handleMessage(msg: Message) {
            if( activityWeakReference.get() != null) {
                val activity = activityWeakReference.get()
                activity!!.handleMessage(msg)
            }
        }
    }

    /**
     * The restart, start and stop overrides only wrap the superclass calls with tracing and
     * state-monitor hooks.
     */
    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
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
}
