/*
 * Offers one-tap sign-in with WeChat, Weibo or Huawei, plus a phone-number entry, and drives each
 * one through its SDK, the app's user API and a shared post-login sequence. Network and SDK
 * callbacks never act directly. They post Message codes to an ActivityHandler, which calls
 * handleMessage on the thread that created it, so every state change and UI step runs there. Once
 * a provider token is stored with UserUtil.login, addUserOption uploads the visitor's stocks, then
 * getUserInfo runs, then the GET_USER_INFO_SUCC branch loads groups and permissions and either
 * requests a device token or finishes. canClickLoginBtn blocks a second provider tap until a
 * failure or cancel path frees it, and weChatToken and huaweiToken carry provider data across the
 * phone-verification screen whose result comes back to onActivityResult.
 */
package com.sina.licaishi.ui.activity.kotlin

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Message
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.Toast

import com.huawei.android.hms.lcsagent.HMSAgent
import com.huawei.android.hms.lcsagent.hwid.handler.SignInHandler
import com.huawei.hms.support.api.hwid.SignInHuaweiId
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.tortatec.SensorStatisticEvent
import com.sina.lcs.aquote.data.DBManager
import com.sina.lcs.quotation.model.GkpPermissionEntry
import com.sina.lcs.quotation.model.MGroupModel
import cn.bravelix.perofficial.LCSApp
import com.sina.licaishi.R
import com.sina.licaishi.SwitchConstans
import cn.bravelix.perofficial.api.CommenApi
import cn.bravelix.perofficial.api.UserApi
import com.sina.licaishi.commonuilib.utils.ProgressDialogUtil
import com.sina.licaishi.commonuilib.utils.StatusBarUtil
import com.sina.licaishi.model.MCoursePkgModule
import cn.bravelix.perofficial.ui.activity.BaseActivity
import com.sina.licaishi.ui.activity.LoginActivity
import cn.bravelix.perofficial.ui.activity.MainTabActivity
import com.sina.licaishi.util.ActivityUtils
import com.sina.licaishi.util.EventTrack
import cn.bravelix.perofficial.util.LcsSharedPreferenceUtil
import com.sina.licaishi.util.LcsUtil
import cn.bravelix.perofficial.util.UserUtil
import com.sina.licaishi_library.huawei.HuaweiToken
import com.sina.licaishi_library.wechat.MWXToken
import com.sina.licaishicircle.model.UserAdvertisingModel
import com.sina.licaishilibrary.bootstrap.CircleSocketManagerNew
import com.sina.licaishilibrary.model.VMLUserModel
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.sina.licaishilibrary.user.UserLoginType
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.auth.Oauth2AccessToken
import com.sina.weibo.sdk.auth.WeiboAuthListener
import com.sina.weibo.sdk.auth.sso.SsoHandler
import com.sina.weibo.sdk.exception.WeiboException
import com.pelrezo.framework.network.DataWrapper
import com.pelrezo.framework.network.error.NetworkErrorCode
import com.pelrezo.framework.network.volley.RequestManager
import com.pelrezo.framework.network.volley.VolleyCallback
import com.pelrezo.framework.network.volley.NetworkEvent
import com.pelrezo.framework.util.ToastUtil
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_fast_login.*
import org.greenrobot.eventbus.EventBus

import java.lang.ref.WeakReference

/**
 * onCreate must set up the views, the WeChat API and its receiver, the Weibo AuthInfo and the
 * handler before any login button can complete; the lifecycle overrides near the end only wrap the
 * superclass calls with the NBS agent's begin and end hooks.
 */
@NBSInstrumented
class FastLoginActivity : BaseActivity() {

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    /**
     * Gate shared by the WeChat, Weibo and Huawei buttons: a tap sets it false, and only the
     * failure, cancel and decline paths in the receiver, handleMessage, AuthListener, huaWeiAuth
     * and onActivityResult set it true again; success paths leave it false. The phone entry never
     * checks it.
     */
    private var canClickLoginBtn: Boolean = true
    /**
     * Wires the toolbar and the four login entries; it must run after the layout is set in
     * onCreate, because the synthetic view properties look views up in the inflated layout.
     */
    fun initView() {
        toolbar.setOnClickListener {
            onBackPressed()
            SensorStatisticEvent.getInstance(ModuleProtocolUtils.getUID(this@FastLoginActivity))
                    .action("click_wx1login_return", null)
        }
        //微信登录
        con_login_wx.setOnClickListener {

            // Ignore taps while another provider's sign-in is still pending; weChatAuth sets the
            // flag back itself if the environment check fails.
            if(canClickLoginBtn){
                canClickLoginBtn = false
                SensorStatisticEvent.getInstance(ModuleProtocolUtils.getUID(this@FastLoginActivity))
                        .action("click_wx1_login", null)
                this@FastLoginActivity.weChatAuth()
            }

        }
        // The Huawei entry is shown only for the "huaweipay" market channel; for any other channel
        // it is GONE, so its listener can't fire.
        val channelId = LCSApp.getInstance().marketChannel
        if ("huaweipay" == channelId) {
            huaweiLogin.visibility = View.VISIBLE
        } else {
            huaweiLogin.visibility = View.GONE
        }
        //微博登录
        weiboLogin.setOnClickListener {
            // Same gate as WeChat; AuthListener sets the flag back on an exception, a cancel or an
            // invalid token.
            if(canClickLoginBtn){
                canClickLoginBtn = false
                this@FastLoginActivity.weiboAuth()
                LCSApp.getInstance().sensorStatisticEvent.click_weibologin_entrance()
            }
        }
        //华为登录
        huaweiLogin.setOnClickListener {
            // Same gate; huaWeiAuth sets it back when sign-in returns a nonzero code or no
            // account.
            if(canClickLoginBtn){
                canClickLoginBtn = false
                this@FastLoginActivity.huaWeiAuth()
            }

        }
        //手机号登录
        phoneLogin.setOnClickListener {
            // Phone login skips the gate; request code 999 is matched in onActivityResult, where a
            // result code that is also 999 closes this screen.
            var intent = Intent(this@FastLoginActivity, LoginActivity::class.java)
            this@FastLoginActivity.startActivityForResult(intent, 999)
            SensorStatisticEvent.getInstance(ModuleProtocolUtils.getUID(this@FastLoginActivity))
                    .action("click_phone_login", null)
        }
    }

    /**
     * Holds the signed-in account's openid, photo and display name; handleHuaweiLogin later adds
     * hw_actoken to it, and onActivityResult reads it on result 4353.
     */
    private var huaweiToken: HuaweiToken? = null
    private fun huaWeiAuth() {
        // A retCode of 0 together with a non-null account counts as success and builds the token;
        // any other outcome only frees the login buttons.
        HMSAgent.Hwid.signIn(true, object : SignInHandler() {
            override fun onResult(retCode: Int, signInHuaweiId: SignInHuaweiId?) {
                if (retCode == 0 && signInHuaweiId != null) {
                    huaweiToken = HuaweiToken()
                    huaweiToken?.openid = signInHuaweiId.openId
                    huaweiToken?.image = signInHuaweiId.photoUrl
                    huaweiToken?.name = signInHuaweiId.displayName
                    // The field is passed rather than a local copy, so this same object later
                    // carries hw_actoken into onActivityResult.
                    handleHuaweiLogin(huaweiToken)
                }else{
                    canClickLoginBtn = true
                }
            }
        })
    }

    /**
     * Exchanges the openid for the app's account state through UserApi.getHuaiweiToken and turns
     * the reply into one handler message: SUCC carrying the hw_actoken string, BOUND carrying
     * hwToken itself with hw_actoken filled in, or FAIL carrying a reason string. A null token or
     * an empty openid returns without sending any message.
     */
    private fun handleHuaweiLogin(hwToken: HuaweiToken?) {
        if (hwToken == null || TextUtils.isEmpty(hwToken.openid)) {
            return
        }
        UserApi.getHuaiweiToken(TAG, hwToken.openid,object : VolleyCallback<DataWrapper<*>>{
            override fun onFailure(errorcode: Int, reason: String) {
                val message = Message()
                message.what = GET_HUAWEI_TOKEN_FAIL
                message.obj = reason
                handler?.sendMessage(message)
            }

            override fun onSuccess(t: DataWrapper<*>?) {
                val data = t?.data
                if (data != null) {

                    // has_bound picks the message: 1 sends SUCC with the server's hw_actoken, 0
                    // sends BOUND, and any other value sends nothing.
                    val wrapper = data as HuaweiToken
                    if (wrapper.has_bound == 1) {
                        val message = Message()
                        message.what = GET_HUAWEI_TOKEN_SUCC
                        message.obj = wrapper.hw_actoken
                        handler?.sendMessage(message)
                    } else if (wrapper.has_bound == 0) {
                        val message = Message()
                        message.what = GET_HUAWEI_TOKEN_BOUND
                        // Copying hw_actoken onto the caller's object, which is the huaweiToken
                        // field, lets the 4353 branch of onActivityResult log in with it after
                        // phone verification.
                        hwToken.hw_actoken = wrapper.hw_actoken
                        message.obj = hwToken
                        handler?.sendMessage(message)
                    }
                } else {
                    // A reply with no data is reported with the generic connection-error text, so
                    // the FAIL branch in handleMessage always has a String to toast.
                    val message = Message()
                    message.what = GET_HUAWEI_TOKEN_FAIL
                    message.obj = NetworkErrorCode.NET_CONNECTION_ERROR.description
                    handler?.sendMessage(message)
                }
            }


        })

    }

    private var mSsoHandler: SsoHandler? = null
    private var authInfo: AuthInfo? = null
    /**
     * Builds the Weibo AuthInfo from an app key, a redirect URL and a comma-joined scope list;
     * weiboAuth can only authorize after this has run.
     */
    private fun initWeiBo() {
        authInfo = AuthInfo(this, "YOUR_WEIBO_APP_KEY",
                "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,"
                        + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                        + "follow_app_official_microblog,"
                        + "invitation_write")
    }

    /**
     * Each attempt builds a new SsoHandler from authInfo. It is kept in mSsoHandler because
     * onActivityResult must pass the SSO result back to it, and that call is what reaches
     * AuthListener.
     */
    fun weiboAuth() {
        authInfo?.let { mSsoHandler = SsoHandler(this, it) }
        mSsoHandler?.authorize(AuthListener())
    }

    private var mIWXAPI: IWXAPI? = null
    /**
     * Creates and registers the WeChat API object, then the local receiver; the auth result
     * reaches this activity only as a local broadcast handled by that receiver.
     */
    private fun initWeChat() {
        mIWXAPI = WXAPIFactory.createWXAPI(applicationContext, "YOUR_WECHAT_APP_ID")
        mIWXAPI?.registerApp("YOUR_WECHAT_APP_ID")
        registerWechatListener()
    }

    private var weChatToken: MWXToken? = null

    /**
     * Clears any earlier weChatToken, then sends a SendAuth request with scope snsapi_userinfo;
     * the outcome arrives later through the broadcast receiver, not as a return value.
     */
    fun weChatAuth() {

        weChatToken = null

        if (checkWeChatLoginEnvironment()) {
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "licaishi_wechat_login_android"
            mIWXAPI?.sendReq(req)
        }else{
            canClickLoginBtn = true
        }
    }

    /**
     * Passes only when the API object exists and WeChat is installed; both failures show the same
     * toast.
     */
    private fun checkWeChatLoginEnvironment(): Boolean {

        var checkSuccess = false

        if (null == mIWXAPI) {
            ToastUtil.show("您尚未安装微信，请点击其他登录方式")
        } else if (!mIWXAPI!!.isWXAppInstalled()) {
            ToastUtil.show("您尚未安装微信，请点击其他登录方式")
        } else {
            checkSuccess = true
        }

        return checkSuccess

    }

    private var localBroadcastManager: LocalBroadcastManager? = null
    private var wechatReceiver: BroadcastReceiver? = null
    /**
     * The receiver reads three extras: type (default 0), errCode (default -3) and data. Only type
     * 1 is handled: errCode 0 forwards data as the auth code, while -2 and every other code toast
     * and free the login buttons.
     */
    private fun registerWechatListener() {

        localBroadcastManager = LocalBroadcastManager.getInstance(this)

        wechatReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {

                if ("com.sina.licaishi.wechat" == intent.action) {

                    val type = intent.getIntExtra("type", 0)
                    // An intent with no errCode extra defaults to -3, so it falls into the else
                    // branch and is shown as a failure code.
                    val resultCode = intent.getIntExtra("errCode", -3)
                    val result = intent.getStringExtra("data")

                    // type 1: auth result; errCode 0: ok, -2: user canceled
                    if (1 == type) {
                        when (resultCode) {
                            // The code goes to the handler instead of calling handleWeChatLogin
                            // here, so the token exchange starts from the handler's thread like
                            // every other step.
                            0 -> {

                                var message = Message()
                                message.what = GET_WECHAT_LOGIN_CODE
                                message.obj = result
                                handler?.sendMessage(message)
                            }

                            -2 -> {
                                ToastUtil.show(R.string.wechat_toast_auth_canceled)
                                canClickLoginBtn = true
                            }
                            else -> run {

                                // Formats the error through a string resource with the code as
                                // text, so errCode -4 becomes format(resource, "-4"). If the
                                // lookup or the formatting throws, errTips is null and the inline
                                // fallback with the raw code is shown.
                                var errTips: String?
                                try {
                                    val errFormat = resources.getString(R.string.wechat_toast_auth_failed_code)
                                    errTips = String.format(errFormat, "" + resultCode)
                                } catch (err: Throwable) {
                                    errTips = null
                                }

                                ToastUtil.show(if (TextUtils.isEmpty(errTips)) "授权失败(ERR:" + resultCode + ")" else errTips)
                                canClickLoginBtn = true
                            }
                        }
                    }
                }
            }
        }

        val filter = IntentFilter()
        filter.addAction("com.sina.licaishi.wechat")

        // The receiver is registered during onCreate through initWeChat and removed during
        // onDestroy through destroyWeChat.
        localBroadcastManager!!.registerReceiver(wechatReceiver!!, filter)
    }

    /**
     * Unregisters only when registerWechatListener has run and created both objects.
     */
    private fun unregisterWeChatListener() {

        if (null != localBroadcastManager && null != wechatReceiver) {
            localBroadcastManager?.unregisterReceiver(wechatReceiver!!)
        }
    }

    /**
     * Stops receiving broadcast results first, then unregisters and detaches the WeChat API.
     */
    private fun destroyWeChat() {

        unregisterWeChatListener()
        mIWXAPI?.unregisterApp()
        mIWXAPI?.detach()
    }

    /**
     * Created in onCreate. Every sender uses handler?., so a message sent while it is null is
     * dropped, and destroyActivity clears any queued messages.
     */
    private var handler: ActivityHandler? = null

    /**
     * Central state machine for login: each network or SDK callback posts a what code, and this
     * branch chain runs the next step. Main path: provider token, then UserUtil.login, then
     * addUserOption, then an ADD_MY_STOCK result, then getUserInfo, then GET_USER_INFO_SUCC. That
     * branch loads stock groups, GKP permission and comment_pay, then either requests a device
     * token for WeChat or notifies the push service and finishes.
     */
    fun handleMessage(msg: Message?) {

        if (null != msg) {

            // Sets the analytics user id first, so the public params built by
            // sensorEventInitPubParams include it.
            if (msg.what == GET_USER_INFO_SUCC) {
                LCSApp.getInstance().sensorStatisticEvent.user_id = UserUtil.getUId(this@FastLoginActivity)
                EventTrack.sensorEventInitPubParams()
                //获取配置权限
                initStockGroup()
                initGkpPermission()
                initComment_pay()
                // WeChat logins wait for turn2WelcomeActivity's token request, which finishes the
                // screen through GET_TOKEN_SUCC or GET_TOKEN_FAIL; every other login type finishes
                // here at once.
                if (UserLoginType.WECHAT == UserUtil.getUserLoginType(this@FastLoginActivity)) {
                    turn2WelcomeActivity()
                } else {

                    // The push server is told only for a non-visitor with a stored CID; an empty
                    // CID skips the call.
                    if (!UserUtil.isVisitor(-1001)) {
                        //获取先关CID，连接服务器
                        val cid = LcsSharedPreferenceUtil.readCID(this@FastLoginActivity)
                        if (!TextUtils.isEmpty(cid)) {
                            noticeService(cid)
                        }
                    }
                    ProgressDialogUtil.dismiss(applicationContext)
                    // Posts NetworkEvent code 9001 on the EventBus before finishing;
                    // GET_TOKEN_SUCC and GET_TOKEN_FAIL post the same event.
                    EventBus.getDefault().post(NetworkEvent(9001, null))
                    finish()
                }
                // Runs on every successful user-info result after the branch above; finish() does
                // not stop this method, so the circle socket reconnects in both cases.
                CircleSocketManagerNew.getInstance(LCSApp.getInstance()).reConnect(LCSApp.getInstance())
            } else if (msg.what == GET_TOKEN_SUCC) {
                if (!UserUtil.isVisitor(-1001)) {
                    //获取先关CID，连接服务器
                    val cid = LcsSharedPreferenceUtil.readCID(this@FastLoginActivity)
                    if (!TextUtils.isEmpty(cid)) {
                        noticeService(cid)
                    }
                }
                ProgressDialogUtil.dismiss(applicationContext)
                EventBus.getDefault().post(NetworkEvent(9001, null))
                finish()
            } else if (msg.what == GET_TOKEN_FAIL) {
                // A failed device token logs the user out again, but the screen still closes after
                // the error toast.
                UserUtil.logout(this@FastLoginActivity)
                ProgressDialogUtil.dismiss(applicationContext)
                ToastUtil.show(R.string.login_toast_login_error)
                EventBus.getDefault().post(NetworkEvent(9001, null))
                finish()
            } else if (msg.what == GET_USER_INFO_FAIL) {
                // Unlike GET_TOKEN_FAIL, the screen stays open and the buttons are freed; the
                // provider login already stored by UserUtil.login is not undone here.
                ProgressDialogUtil.dismiss(applicationContext)
                ToastUtil.show(R.string.login_toast_login_error)
                canClickLoginBtn = true
            } else if (msg.what == ADD_MY_STOCK_SUCC || msg.what == ADD_MY_STOCK_FAIL) {
                // The visitor-stock upload is best effort: success and failure both go on to
                // getUserInfo.
                getUserInfo()
            } else if (msg.what == GET_WECHAT_LOGIN_CODE) {

                // Only a non-null String payload is exchanged for a token.
                if (null != msg.obj && msg.obj is String) {
                    var code= msg.obj as String
                    handleWeChatLogin(code)
                } else {
                    ToastUtil.show(R.string.login_toast_login_error)
                }
            } else if (msg.what == GET_WECHAT_TOKEN_SUCC) {
                // Logs in with weChatToken, which handleWeChatLogin saved, rather than msg.obj,
                // although both carry wx_actoken.
                UserUtil.login(applicationContext, UserLoginType.WECHAT, weChatToken?.wx_actoken)
                addUserOption()
            } else if (msg.what == GET_WECHAT_TOKEN_FAIL) {
                // Clears the saved token, then toasts the reason string that the sender put in
                // msg.obj.
                weChatToken = null
                ToastUtil.show(msg.obj as String)
                canClickLoginBtn = true
            } else if (msg.what == GET_WECHAT_TOKEN_BOUND) {
                // Opens phone verification with type 1 and the saved token; its outcome returns to
                // onActivityResult under request code 2304.
                ActivityUtils.turn2VerifyPhoneNumberActivity(this, 1, weChatToken, 2304)
            } else if (msg.what == GET_HUAWEI_LOGIN_CODE) {

                if (null != msg.obj && msg.obj is String) {
                    var code = msg.obj as String
                    handleWeChatLogin(code)
                } else {
                    ToastUtil.show(R.string.login_toast_login_error)
                    canClickLoginBtn = true
                }
            } else if (msg.what == GET_HUAWEI_TOKEN_SUCC) {
                // msg.obj is the hw_actoken String sent by the has_bound 1 branch of
                // handleHuaweiLogin.
                var token=msg.obj as String
                UserUtil.login(applicationContext, UserLoginType.HUAWEI, token)
                addUserOption()
            } else if (msg.what == GET_HUAWEI_TOKEN_FAIL) {

                ToastUtil.show(msg.obj as String)
                canClickLoginBtn = true
            } else if (msg.what == GET_HUAWEI_TOKEN_BOUND) {

                // Stores a HUAWEI login with a null token before opening verification with type 2.
                // This is what lets the 258 and else branches of onActivityResult see the HUAWEI
                // login type and log out.
                var token=msg.obj as HuaweiToken
                UserUtil.login(applicationContext, UserLoginType.HUAWEI, null)
                ActivityUtils.turn2VerifyPhoneNumberActivity(this, 2, token, 2304)
            }
        }
    }
    /**
     * Message what codes tested by handleMessage; each value must stay distinct within this set,
     * or one branch would catch another's messages.
     */
    private val GET_USER_INFO_SUCC = 0x101
    private val GET_USER_INFO_FAIL = 0x102
    private val GET_TOKEN_SUCC = 0x103
    private val GET_TOKEN_FAIL = 0x104
    private val ADD_MY_STOCK_SUCC = 0x105
    private val ADD_MY_STOCK_FAIL = 0x106
    private val GET_WECHAT_TOKEN_SUCC = 0x107
    private val GET_WECHAT_TOKEN_FAIL = 0x108
    private val GET_WECHAT_TOKEN_BOUND = 0x109
    /**
     * 微信授权成功
     */
    private val GET_WECHAT_LOGIN_CODE = 0x301
    private val GET_HUAWEI_TOKEN_SUCC = 0x110
    private val GET_HUAWEI_TOKEN_FAIL = 0x111
    private val GET_HUAWEI_TOKEN_BOUND = 0x112
    /**
     * 华为授权成功
     */
    private val GET_HUAWEI_LOGIN_CODE = 0x302

    /**
     * Exchanges the WeChat auth code for an MWXToken, and the reply's code field decides. "0"
     * stores the token and sends TOKEN_SUCC, "1" stores it and sends TOKEN_BOUND, and any other
     * code, an empty code or a null reply sends TOKEN_FAIL. That failure carries the server msg or
     * the generic connection-error text.
     */
    private fun handleWeChatLogin(code: String) {

        UserApi.getWeChatToken(TAG, code, object : VolleyCallback<MWXToken>{
            override fun onSuccess(data: MWXToken?) {
                if (null != data) {

                    var code= data.code

                    if(!TextUtils.isEmpty(code)){
                        when(code){
                            "0"->{
                                weChatToken = data
                                var message = Message()
                                message.what = GET_WECHAT_TOKEN_SUCC
                                message.obj = data.wx_actoken
                                handler?.sendMessage(message)
                                // The return skips the shared failure message below; falling out
                                // of the when means an unknown code.
                                return
                            }
                            "1"->{
                                weChatToken = data
                                var message = Message()
                                message.what = GET_WECHAT_TOKEN_BOUND
                                message.obj = data
                                handler?.sendMessage(message)
                                return
                            }
                        }
                    }
                    // Reached for an empty code or a code other than "0" and "1"; an empty msg is
                    // replaced, so the FAIL branch always gets a String.
                    var msg = data.msg
                    if (TextUtils.isEmpty(msg)) {
                        msg = NetworkErrorCode.NET_CONNECTION_ERROR.description
                    }
                    var message = Message()
                    message.what = GET_WECHAT_TOKEN_FAIL
                    message.obj = msg
                    handler?.sendMessage(message)
                } else {
                    var message = Message()
                    message.what = GET_WECHAT_TOKEN_FAIL
                    message.obj = NetworkErrorCode.NET_CONNECTION_ERROR.description
                    handler?.sendMessage(message)
                }
            }

            override fun onFailure(errorcode: Int, reason: String) {
                var message = Message()
                message.what = GET_WECHAT_TOKEN_FAIL
                message.obj = reason
                handler?.sendMessage(message)
            }

        })
    }

    /**
     * 微博用户授权回调
     */
    private inner class AuthListener : WeiboAuthListener {

        /**
         * Parses the Bundle into an Oauth2AccessToken. A valid session is stored as a WEIBO login,
         * then a new app login token is requested and the post-login sequence starts.
         * getAccessToken and addUserOption each fire their requests without waiting on the other.
         */
        override fun onComplete(values: Bundle) {

            val accessToken = Oauth2AccessToken.parseAccessToken(values)

            if (null != accessToken && accessToken.isSessionValid) {

                UserUtil.login(applicationContext, UserLoginType.WEIBO, accessToken)
                getAccessToken()
                addUserOption()
            } else {

                ToastUtil.show(R.string.login_toast_login_error)
                canClickLoginBtn = true
            }
        }

        /**
         * SDK errors show the exception's message and free the login buttons.
         */
        override fun onWeiboException(e: WeiboException) {
            ToastUtil.show(e.message)
            canClickLoginBtn = true
        }

        override fun onCancel() {
            // A cancel shows the cancel toast and frees the login buttons.
            ToastUtil.show(R.string.weibosdk_demo_toast_auth_canceled)
            canClickLoginBtn = true
        }
    }

    /**
     * Sets RESULT_OK with the extra login=login, shows the loading dialog, then uploads the
     * visitor's saved stocks if there are any. handleMessage or initStockGroup dismisses the
     * dialog later.
     */
    private fun addUserOption() {
        val intent = Intent()
        intent.putExtra(
                "login", "login")
        setResult(Activity.RESULT_OK, intent)
        ProgressDialogUtil.showLoading(this)
        val mList = UserUtil.getVistorStock(this)
        if (mList != null && !mList.isEmpty()) {
            // Joins the symbols with commas and no trailing separator; for example, symbols a, b,
            // c give "a,b,c".
            val stockId = StringBuilder()

            val length = mList.size
            for (i in 0 until length) {
                if (i < length - 1) {
                    stockId.append(mList[i].symbol).append(",")
                } else {
                    stockId.append(mList[i].symbol)
                }
            }

            CommenApi.addMyStock(TAG, "add", stockId.toString(),object : VolleyCallback<String>{
                override fun onSuccess(result: String?) {
                    var message = Message()
                    message.what = ADD_MY_STOCK_SUCC
                    handler?.sendMessage(message)
                }

                override fun onFailure(errorcode: Int, reason: String) {
                    var message = Message()
                    message.what = ADD_MY_STOCK_FAIL
                    handler?.sendMessage(message)
                }

            })
        } else {
            // No visitor stocks: skip the upload and go straight to user info.
            getUserInfo()
        }
    }

    /**
     * Fire and forget: success is ignored, and a failure only toasts the reason.
     */
    private fun getAccessToken() {
        UserApi.getNewLoginToken(TAG, object : VolleyCallback<String> {
            override fun onSuccess(result: String?) {
            }

            override fun onFailure(errorcode: Int, reason: String?) {
                Toast.makeText(this@FastLoginActivity, reason, Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Success needs both user and user.corps. VIP info, if present, goes to shared preferences
     * under vip_puid, vip_status and vip_url, and the team name and tag color go to the common
     * module protocol. Then GET_USER_INFO_SUCC is sent. Any missing part falls through to
     * GET_USER_INFO_FAIL, the same as a network failure.
     */
    private fun getUserInfo() {

        UserApi.getUserInfo(TAG, object : VolleyCallback<VMLUserModel>{
            override fun onSuccess(data: VMLUserModel?) {
                if (null != data) {

                    if (null != data.user) {

                        if (null != data.user.corps) {

                            if (null != data.userVipInfoModel) {

                                val p_uid = data.userVipInfoModel.p_uid
                                val status = data.userVipInfoModel.status
                                val url = data.userVipInfoModel.url
                                LcsSharedPreferenceUtil.saveString(this@FastLoginActivity, "vip_puid", p_uid)
                                LcsSharedPreferenceUtil.saveString(this@FastLoginActivity, "vip_status", status)
                                LcsSharedPreferenceUtil.saveString(this@FastLoginActivity, "vip_url", url)
                            }
                            val corps = data.user.corps

                            ModuleProtocolUtils.getCommonModuleProtocol(this@FastLoginActivity).setTeamStatus(SwitchConstans.TEAM_NAME, corps.teamName, this@FastLoginActivity)
                            ModuleProtocolUtils.getCommonModuleProtocol(this@FastLoginActivity).setTeamStatus(SwitchConstans.TEAM_TAG_COLOR, corps.teamTagColor, this@FastLoginActivity)

                            /*
                             * 神策，获取用户信息
                             * */
                            var message = Message()
                            message.what = GET_USER_INFO_SUCC
                            handler?.sendMessage(message)
                            // The return skips the failure message below.
                            return
                        }
                    }
                }
                var message = Message()
                message.what = GET_USER_INFO_FAIL
                handler?.sendMessage(message)
            }

            override fun onFailure(errorcode: Int, reason: String) {
                var message = Message()
                message.what = GET_USER_INFO_FAIL
                handler?.sendMessage(message)
            }

        })
    }

    /**
     * Saves the stock groups to the local database through stocksGroupDao. For a non-visitor, both
     * outcomes dismiss the dialog and finish, so this can close the screen apart from the branch
     * in handleMessage. Its tag is the qualified class name, not TAG, so cancelAll(TAG) does not
     * cancel it.
     */
    private fun initStockGroup() {
        CommenApi.getStockGroups(FastLoginActivity::class.java.name,object : VolleyCallback<List<MGroupModel>>{
            override fun onSuccess(data: List<MGroupModel>) {
                val dbManager = DBManager.getInstance()
                dbManager.stocksGroupDao.addGroups(data)
                if (!UserUtil.isVisitor()) {
                    ProgressDialogUtil.dismiss(applicationContext)
                    finish()
                }
            }

            override fun onFailure(errorcode: Int, reason: String) {
                if (!UserUtil.isVisitor()) {
                    ProgressDialogUtil.dismiss(applicationContext)
                    finish()
                }
            }

        })
    }

    /**
     * Saves gkp_permission as true only if a module with the listed p_uid has a course with id
     * "1001", type "6" and a non-empty end_time. A null or empty list, no match or a failed
     * request all store false. Only the true case posts GkpPermissionEntry(true) on the EventBus.
     */
    private fun initGkpPermission() {
        CommenApi.getGKPPermission("GkpPermission",object : VolleyCallback<List<MCoursePkgModule>>{
            override fun onSuccess(data: List<MCoursePkgModule>?) {
                if (null == data || data.isEmpty()) {
                    LcsSharedPreferenceUtil.saveBoolean(this@FastLoginActivity, "gkp_permission", false)
                    return
                }
                var granted = false
                loop1@ for (mCoursePkgModule in data) {
                    if (mCoursePkgModule == null) {
                        continue
                    }
                    if ("1451326947" == mCoursePkgModule!!.p_uid) {
                        if (mCoursePkgModule.course == null || mCoursePkgModule.course!!.isEmpty()) {
                            continue
                        }
                        for (bean in mCoursePkgModule.course) {

                            if (bean == null) {
                                continue
                            }

                            if ("1001" == bean.id && "6" == bean.type && !TextUtils.isEmpty(bean.end_time)) {
                                granted = true
                                // The labelled break leaves both loops at the first match, since
                                // one matching course is enough.
                                break@loop1
                            }
                        }
                    }
                }

                if (!granted) {
                    LcsSharedPreferenceUtil.saveBoolean(this@FastLoginActivity, "gkp_permission", false)
                } else {
                    LcsSharedPreferenceUtil.saveBoolean(this@FastLoginActivity, "gkp_permission", true)
                    EventBus.getDefault().post(GkpPermissionEntry(true))
                }
            }

            override fun onFailure(errorcode: Int, reason: String) {
                LcsSharedPreferenceUtil.saveBoolean(this@FastLoginActivity, "gkp_permission", false)
            }

        })

    }

    /**
     * Stores comment_pay from the advertising reply when one arrives; a null reply or a failure
     * leaves the stored value as it was. The tag is LoginActivity's simple name, not TAG, so
     * cancelAll(TAG) in destroyActivity does not cancel this request.
     */
    private fun initComment_pay() {

        UserApi.userAdvertising(LoginActivity::class.java.getSimpleName(), "8", object : VolleyCallback<UserAdvertisingModel>{
            override fun onSuccess(data: UserAdvertisingModel?) {
                data?.let { LcsSharedPreferenceUtil.writeComment_pay(it.getComment_pay(), this@FastLoginActivity) }
            }

            override fun onFailure(errorcode: Int, reason: String) {
            }

        })
    }

    private fun turn2WelcomeActivity() {
        // Requests a token keyed by the device uid; the result goes into msg.obj for
        // GET_TOKEN_SUCC, which does not read it.
        CommenApi.getToken(TAG, LcsUtil.getDeviceUid(this),object : VolleyCallback<Any>{
            override fun onSuccess(result: Any) {
                var message = Message()
                message.what = GET_TOKEN_SUCC
                message.obj = result
                handler?.sendMessage(message)
            }

            override fun onFailure(errorcode: Int, reason: String) {
                var message = Message()
                message.what = GET_TOKEN_FAIL
                handler?.sendMessage(message)
            }

        })
    }

    /**
     * Retry counter for noticeService; it goes back to 0 on success and after the last retry.
     */
    private var repeatCount: Int = 0

    /**
     * Tells the server that the push connection for CID aid is up. On failure with any code other
     * than -1001, it calls itself again, up to three extra times. Four failures in a row set the
     * count to 1, 2 and 3, then reset it to 0 and stop.
     */
    private fun noticeService(aid: String) {
        CommenApi.noticeServicePushConnected(FastLoginActivity::class.java.simpleName, aid, object : VolleyCallback<Any>{
            override fun onSuccess(data: Any) {
                Log.i("SPNS", "通知服务器连接成功 == $data")
                repeatCount = 0
            }

            override fun onFailure(errorcode: Int, reason: String) {
                Log.i("SPNS", "通知服务器连接 == $errorcode   :　　$reason")
                if (-1001 != errorcode) {
                    if (repeatCount < 3) {
                        repeatCount++
                        noticeService(aid)
                    } else {
                        repeatCount = 0
                    }
                }
            }

        })
    }


    /**
     * Handles results from three sources: the Weibo SSO flow, forwarded first whenever a handler
     * exists; the phone-verification screen under request 2304; and the phone login screen under
     * request 999.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // SSO 授权回调
        if (null != mSsoHandler) {
            mSsoHandler?.authorizeCallBack(requestCode, resultCode, data)
        }

        if (2304 == requestCode) {

            when (resultCode) {
                // Result 257 logs in as WECHAT with the saved wx_actoken and continues with
                // addUserOption.
                257 -> {

                    UserUtil.login(applicationContext, UserLoginType.WECHAT, weChatToken?.wx_actoken)
                    addUserOption()
                }
                // Undoes the null-token HUAWEI login stored by GET_HUAWEI_TOKEN_BOUND, clears
                // weChatToken, toasts and frees the login buttons; the else branch does the same
                // with a different toast.
                258 -> {
                    if (UserLoginType.HUAWEI == UserUtil.getUserLoginType(this@FastLoginActivity)) {
                        UserUtil.logout(this@FastLoginActivity)
                    }
                    weChatToken = null
                    ToastUtil.show(R.string.wechat_toast_auth_canceled)
                    canClickLoginBtn = true
                }
                // Result 4353 logs in as HUAWEI with the hw_actoken that handleHuaweiLogin copied
                // onto huaweiToken.
                4353 -> {
                    UserUtil.login(applicationContext, UserLoginType.HUAWEI, huaweiToken?.hw_actoken)
                    addUserOption()
                }
                else -> {
                    if (UserLoginType.HUAWEI == UserUtil.getUserLoginType(this@FastLoginActivity)) {
                        UserUtil.logout(this@FastLoginActivity)
                    }
                    weChatToken = null
                    ToastUtil.show(R.string.wechat_toast_auth_failed)
                    canClickLoginBtn = true
                }
            }
        } else if (999 == requestCode && resultCode == 999) {
            finish()
        }
        // Checked apart from the branches above; both the request code and the result code must be
        // 0x111 to close.
        if (requestCode == 0x111 && resultCode == 0x111) {
            finish()
        }
    }

    /**
     * Called from onCreate: a user who is not a visitor goes straight to the main tab screen, and
     * this one finishes.
     */
    private fun checkLoginState() {
        if (!UserUtil.isVisitor(-1001)) {
            turn2MainActionBarActivity()
        }

    }


    /**
     * 跳转到主界面
     */
    private fun turn2MainActionBarActivity() {
        val intent = Intent(this@FastLoginActivity, MainTabActivity::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * Tears down the WeChat registration, pending requests and queued messages before the base
     * class runs its own cleanup, and dismisses any progress dialogs still tracked.
     */
    override fun onDestroy() {
        destroyWeChat()
        destroyActivity()

        if (null != ProgressDialogUtil.getDialog() && ProgressDialogUtil.getDialog().size > 0) {
            ProgressDialogUtil.dismissAll()
        }
        super.onDestroy()
    }

    private fun destroyActivity() {
        // 清理请求，销毁handler，释放资源
        RequestManager.getInstance()?.cancelAll(TAG)
        // The null token removes every queued message and callback, so none reach handleMessage
        // after destroy.
        handler?.removeCallbacksAndMessages(null)
    }

    override fun initBannerBar() {
    
    }

    override fun hasBanner(): Boolean {
        return false
    }
    /**
     *  Instrumented class.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        com.networkbench.agent.impl.background.NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        com.networkbench.agent.impl.background.NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }

    /**
     * Handler消息处理类，防止内存泄露
     */
    private class ActivityHandler(activity: FastLoginActivity) : Handler() {

        /**
         * Only a weak reference is kept, so a queued message does not hold the activity; once the
         * activity is collected, later messages are dropped.
         */
        private val activityWeakReference: WeakReference<FastLoginActivity> =  WeakReference(activity)

        override fun handleMessage(msg: Message) {
            activityWeakReference.get()?.handleMessage(msg)
        }
    }
    /**
     * Order matters here. The layout is set before initView touches the synthetic views, WeChat
     * and Weibo are set up before any button can be tapped, and checkLoginState may finish at once
     * for a logged-in user. The handler and TAG are set before onCreate returns, so both exist
     * before any click or API callback runs on this thread.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        
        StatusBarUtil.setContentAndStatusBarWithSystemActionBar(this, R.layout.activity_fast_login, R.drawable.bg_white, true)
        initView()
        initWeChat()
        initWeiBo()
        checkLoginState()
        handler = ActivityHandler(this)
        // Requests made with TAG are the ones that cancelAll(TAG) removes in onDestroy.
        TAG = FastLoginActivity::class.java.simpleName
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityCreateEndIns()
    }
    /**
     * Starts empty and gets the simple class name in onCreate.
     */
    private var TAG: String = ""
}
