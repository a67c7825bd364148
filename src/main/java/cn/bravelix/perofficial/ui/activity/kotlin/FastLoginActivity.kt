/*
 * Signs a user in by phone and SMS code, by phone and password, or through WeChat; helpers for
 * Weibo and Huawei sign-in follow the same pattern. The phone and WeChat paths first require the
 * protocol box (v_radio) to be ticked. Each path calls a UserApi method and, on success, hands the
 * result to LoginHandler, whose completion callback hides the loading dialog, shows a toast and
 * finishes the activity. WeChat authorisation returns as a local broadcast, which is turned into a
 * Message and routed through ActivityHandler back into handleMessage. Fields such as
 * canClickLoginBtn, the loading dialog and the countdown timer carry state between these
 * callbacks, and onDestroy releases the receiver, tagged requests, queued messages and the timer.
 */
package cn.bravelix.perofficial.ui.activity.kotlin

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.EditText

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import cn.bravelix.perofficial.LCSApp
import cn.bravelix.perofficial.SwitchConstans
import cn.bravelix.perofficial.api.CommenApi
import cn.bravelix.perofficial.api.UserApi
import cn.bravelix.perofficial.common.login.LoginHandler
import cn.bravelix.perofficial.dialog.LcsLoadingDialog
import cn.bravelix.perofficial.model.LoginModel
import cn.bravelix.perofficial.model.LoginModel2
import cn.bravelix.perofficial.ui.activity.BaseActivity
import cn.bravelix.perofficial.ui.activity.MainTabActivity
import cn.bravelix.perofficial.ui.activity.RegisterActivity
import cn.bravelix.perofficial.util.LCSLoginComplDialogUtil
import cn.bravelix.perofficial.util.LcsSharedPreferenceUtil
import cn.bravelix.perofficial.util.LcsUtil
import cn.bravelix.perofficial.util.UserUtil
import cn.bravelix.perofficial.util.kotlin.UserAttributeHelper
import cn.bravelix.perofficial.util.report.EventTrack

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
import com.sina.licaishi_library.huawei.HuaweiToken
import com.sina.licaishilibrary.constants.Constants
import com.sina.licaishilibrary.model.VMLUserModel
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.sina.licaishilibrary.user.UserLoginType
import com.sina.weibo.sdk.auth.Oauth2AccessToken
import com.sina.weibo.sdk.auth.WbAuthListener
import com.sina.weibo.sdk.auth.WbConnectErrorMessage
import com.pelrezo.framework.network.error.NetworkErrorCode
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.network.volley.NetworkEvent
import com.pelrezo.framework.network.volley.RequestManager
import com.pelrezo.framework.util.ToastUtil
import com.pelrezo.framework.util.ViewUtil
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.lang.ref.WeakReference
import java.util.regex.Pattern

import kotlinx.android.synthetic.main.activity_fast_login.*

import org.greenrobot.eventbus.EventBus

class FastLoginActivity : BaseActivity(), LCSLoginComplDialogUtil.LcsLoginComplDialogListner {
    /**
     * Callback from the login-completion dialog: closes this screen unless isGoWeiBo is true. That
     * flag is set back to false in handleMessage's user-info and token branches.
     */
    override fun lcsLoginClickSucc() {

        if (!isGoWeiBo) {
            finish()
        }
    }

    /**
     * Message.what codes posted to handler by the network callbacks below. handleMessage branches
     * on GET_USER_INFO_SUCC, GET_TOKEN_SUCC, GET_TOKEN_FAIL and GET_WECHAT_LOGIN_CODE; any other
     * code passes through it with no effect.
     */
    private val GET_USER_INFO_SUCC = 257// 获取用户信息成功
    private val GET_USER_INFO_FAIL = 258// 获取用户信息失败
    private val GET_TOKEN_SUCC = 259// 获取token成功
    private val GET_TOKEN_FAIL = 260// 获取token失败
    private val ADD_MY_STOCK_SUCC = 261// 添加自选股成功
    private val ADD_MY_STOCK_FAIL = 262// 添加自选股失败
    private val GET_WECHAT_TOKEN_SUCC = 263
    private val GET_WECHAT_TOKEN_FAIL = 264
    private val GET_WECHAT_TOKEN_BOUND = 265
    /**
     * Carries a WeChat authorisation code from the broadcast receiver to handleMessage, with the
     * code string in msg.obj.
     */
    private val GET_WECHAT_LOGIN_CODE = 769

    /**
     * Cleared at the start of every WeChat authorisation and on the failing onActivityResult
     * branches. Its access_token is read when request 2304 returns 257.
     */
    private var weChatToken: LoginModel? = null
    /**
     * Its hw_actoken is passed to UserUtil.login when request 2304 returns 4353. huaweiLogin takes
     * its token as a parameter instead of reading this field.
     */
    private var huaweiToken: HuaweiToken? = null
    /**
     * Created in onCreate. Callbacks send through handler?., so a message sent while this is null
     * is dropped.
     */
    private var handler: ActivityHandler? = null
    /**
     * Set to the simple class name in onCreate and used as the request tag, so cancelAll(TAG) in
     * destroyActivity cancels the Weibo, Huawei, WeChat, user-info, token and stock requests. The
     * phone login calls pass FastLoginActivity::class.java.simpleName, which gives the same string
     * for this class.
     */
    private var TAG = ""
    /**
     * WeChat SDK handle created in initWeChat. checkWeChatLoginEnvironment refuses to authorise
     * when it is null or WeChat is not installed, and destroyWeChat unregisters and detaches it.
     */
    private var mIWXAPI: IWXAPI? = null
    /**
     * Built lazily by showLoadingDialog and then reused; hideLoadingDialog only dismisses it, so
     * repeated show/hide pairs share one instance.
     */
    private var mLoadingDialog: LcsLoadingDialog? = null
    /**
     * In-process broadcast channel and receiver that deliver the WeChat authorisation result. Both
     * are set in registerWechatListener and the receiver is removed in unregisterWeChatListener.
     */
    private var localBroadcastManager: LocalBroadcastManager? = null
    private var wechatReceiver: BroadcastReceiver? = null

    /**
     * Guards the WeChat button against repeated taps. It is set to false when authorisation starts
     * and back to true on the cancel and failure branches of the WeChat flow, AuthListener and
     * onLoginFailed.
     */
    private var canClickLoginBtn = true
    /**
     * When true, lcsLoginClickSucc keeps the activity open instead of finishing it.
     */
    var isGoWeiBo = false

    override
    fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate and is closed by activityCreateEndIns at the end of
        // the method, so the whole setup is measured.
        NBSTraceEngine.startTracing(this.javaClass.name)
        super.onCreate(savedInstanceState)
        // FLAG_SECURE keeps the window content out of screenshots, screen recordings and the
        // recent-apps thumbnail.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        StatusBarUtil.setTranslucentStatus(this)
        StatusBarUtil.setStatusBarDarkTheme(this, true)
        StatusBarUtil.hideStatusBar()
        // The layout must be set before initView, because the synthetic view references used there
        // resolve against this content view.
        setContentView(R.layout.activity_fast_login)
        initView()
        initWeChat()
        // A user who is not a visitor is sent to MainTabActivity and this activity finishes,
        // though the rest of onCreate still runs.
        checkLoginState()
        // Handler() binds to the creating thread's looper, which is the main thread here, so
        // network results posted to it are handled on the UI thread.
        handler = ActivityHandler(this)
        TAG = javaClass.simpleName
        // Attaches the text watchers that enable the two login buttons and the get-code button.
        // initView has already called initPbCheckBox, so the protocol box starts unticked.
        setEditTextChange()

        NBSAppInstrumentation.activityCreateEndIns()
    }

    private fun initPbCheckBox() {
        //默认是不选中
        uncheckPbCheckBox()
    }


    private fun checkPbCheckBox() {
        v_radio.isSelected = true
    }

    private fun uncheckPbCheckBox() {
        v_radio.isSelected = false
    }


    /**
     * Flips v_radio's selected state, which the phone and WeChat login paths read as acceptance of
     * the protocol.
     */
    private fun toggleProtocolCheck() {
        if (v_radio.isSelected) {
            uncheckPbCheckBox()
        } else {
            checkPbCheckBox()
        }
    }

    /**
     * Wires the click listeners for tab switching, the clear buttons, both login buttons, password
     * visibility, forgot-password, the document links, the WeChat button and the protocol
     * checkbox. It finishes by unticking the checkbox.
     */
    fun initView() {
        iv_toolbar.setOnClickListener {
            EventSender.sendEvent(AppClickEvent().setElementContent("登录页面_返回"))
            onBackPressed()
        }

        // Password tab: the chosen tab becomes black and bold, the other gray and normal, and the
        // visible login layout is swapped. The tv_code listener below mirrors this.
        tv_pasword.setOnClickListener {
            tv_pasword.setTextColor(resources.getColor(R.color.lcs_color_black))
            tv_pasword.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            tv_code.setTextColor(resources.getColor(R.color.lcs_color_gray2))
            tv_code.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            layout_login_code.visibility = View.GONE
            layout_login_password.visibility = View.VISIBLE
        }
        tv_code.setOnClickListener {
            tv_code.setTextColor(resources.getColor(R.color.lcs_color_black))
            tv_code.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            tv_pasword.setTextColor(resources.getColor(R.color.lcs_color_gray2))
            tv_pasword.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            layout_login_code.visibility = View.VISIBLE
            layout_login_password.visibility = View.GONE
        }
        // An empty or malformed number is ignored silently here, so only a well-formed number such
        // as 13800001111 reaches sendIdentifyCode, which validates it again.
        tv_get_code.setOnClickListener {
            val phone = et_login_phone.text.toString().trim { it <= ' ' }
            if (!TextUtils.isEmpty(phone) && isMobileNO(phone)) {
                sendIdentifyCode()
            }
        }

        iv_clean_phone.setOnClickListener {
            et_login_phone.setText(null)
        }
        iv_clean_phone2.setOnClickListener {
            et_login_phone2.setText(null)
        }
        iv_clean_pwd.setOnClickListener {
            et_login_pwd.setText(null)
        }

        // Code login button. setLoginBtnBg enables it only when both the phone and code fields are
        // non-blank.
        btn_login_action.setOnClickListener {
            hiddenKeyboard()
            AppClickEvent().setElementContent("验证码登录页_登录").send()
            phoneLogin()
        }

        // Password login button. The password field loses focus before validation, and
        // setLoginBtnBg2 enables the button only when both fields are non-blank.
        btn_login_action2.setOnClickListener {
            hiddenKeyboard()
            et_login_pwd.clearFocus()
            AppClickEvent().setElementContent("密码登录页_登录").send()
            phoneLoginAction()
        }
        iv_lcs_lookpwd.setOnClickListener {
            var et = et_login_pwd
            showOrHide(et)
        }
        tv_forgetpwd_action.setOnClickListener {
            // Opens the forgot-password flow with request code 273. onActivityResult finishes this
            // screen when that flow returns result 273.
            startActivityForResult(RegisterActivity.getNewIntent(this, 17), 273)
        }
        // Tapping the tip ticks the protocol box and hides the tip 300 ms later. INVISIBLE keeps
        // the tip's space in the layout.
        protocol_tips.setOnClickListener {
            checkPbCheckBox()
            if (protocol_tips.visibility == View.VISIBLE) {
                protocol_tips.postDelayed({
                    protocol_tips.setVisibility(View.INVISIBLE)
                }, 300)
            }
        }


        // If the protocol is not ticked, protocol_tips_text is hidden and shown again 300 ms later
        // so the tip reappears. If it is ticked, the canClickLoginBtn guard lets only one WeChat
        // authorisation start until a failure or cancel resets it.
        tv_weixin_login.setOnClickListener {
            AppClickEvent().setElementContent("验证码登录页_其他登录方式").setCustomParams("微信登录").send()
            ViewUtil.expandTouchArea(v_radio, 20)
            if (!v_radio.isSelected()) {
                protocol_tips_text.setVisibility(View.GONE)
                protocol_tips_text.postDelayed(Runnable {
                    protocol_tips_text.setVisibility(View.VISIBLE)
                }, 300)
            } else {
                if (canClickLoginBtn) {
                    canClickLoginBtn = false
                    showLoadingDialog()
                    weChatAuth()
                }
            }
        }
        // Each of the four document links opens an H5 page for a PDF whose address starts with
        // Constants.getBasePdfUrl(), passing the document's name along.
        findViewById<View>(cn.com.galvevio.licaishi.client.R.id.tv_protocol_service).setOnClickListener {
            ModuleProtocolUtils.getCommonModuleProtocol(this).jumpToH5(
                    this,
                    Constants.getBasePdfUrl() + "https://static.example/js/userProtocol.pdf", false, false, "用户协议", true)
        }
        findViewById<View>(cn.com.galvevio.licaishi.client.R.id.tv_protocol_privacy).setOnClickListener {
            ModuleProtocolUtils.getCommonModuleProtocol(this).jumpToH5(
                    this,
                    Constants.getBasePdfUrl() + "https://static.example/js/privacyProtocol.pdf", false, false, "个人信息保护指引", true)
        }

        findViewById<View>(cn.com.galvevio.licaishi.client.R.id.tv_protocol_disclaimer).setOnClickListener {
            ModuleProtocolUtils.getCommonModuleProtocol(this)
                    .jumpToH5(
                            this,
                            Constants.getBasePdfUrl() + "https://static.example/js/statement.pdf", false, false, "免责声明", true)
        }
        tv_communityConvention_settingLay_fastLogin_activity.setOnClickListener {
            ModuleProtocolUtils.getCommonModuleProtocol(this)
                    .jumpToH5(
                            this,
                            Constants.getBasePdfUrl() + "https://static.example/js/communityConvention.pdf", false, false, "社区文明公约", true)
        }

        // Toggles the protocol box. After the toggle, an unticked box shows protocol_tips and
        // reports custom param "1", and a ticked box hides the tip and reports "0".
        // tv_protocol_login below repeats this, so tapping the label toggles the box too.
        v_radio.setOnClickListener {
            v_radio.setSelected(!v_radio.isSelected)
            if (!v_radio.isSelected) {
                protocol_tips.setVisibility(View.VISIBLE)
                EventSender.sendEvent(AppClickEvent().setElementContent("登录页面_勾选状态").setCustomParams("1"))
            } else {
                protocol_tips.setVisibility(View.INVISIBLE)
                EventSender.sendEvent(AppClickEvent().setElementContent("登录页面_勾选状态").setCustomParams("0"))
            }
        }

        tv_protocol_login.setOnClickListener {
            v_radio.setSelected(!v_radio.isSelected)
            if (!v_radio.isSelected) {
                protocol_tips.setVisibility(View.VISIBLE)
                EventSender.sendEvent(AppClickEvent().setElementContent("登录页面_勾选状态").setCustomParams("1"))
            } else {
                protocol_tips.setVisibility(View.INVISIBLE)
                EventSender.sendEvent(AppClickEvent().setElementContent("登录页面_勾选状态").setCustomParams("0"))
            }
        }
        initPbCheckBox()
    }

    /**
     * Starts a 60 s countdown that ticks once per second. onTick greys out and disables the button
     * and shows the whole seconds left, for example 42,700 ms gives "42s". onFinish restores the
     * theme colour and re-enables it. The timer is kept in countDownTimer so the phone watcher and
     * onDestroy can cancel it.
     */
    private fun starTimer() {
        countDownTimer = object : CountDownTimer(1000 * 60, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                tv_get_code.setTextColor(resources.getColor(R.color.lcs_color_gray2))
                tv_get_code.background = resources.getDrawable(R.drawable.grey_code_btn)
                tv_get_code.text = "重新获取(" + millisUntilFinished / 1000 + "s)"
                tv_get_code.isClickable = false
            }

            override fun onFinish() {
                tv_get_code.text = "获取验证码"
                tv_get_code.setTextColor(resources.getColor(R.color.lcs_color_theme))
                tv_get_code.background = resources.getDrawable(
                        R.drawable.shape_theme_r16)
                tv_get_code.isClickable = true
            }

        }.start()
    }

    /**
     * 获取验证码
     */

    private var hasClickGetVeryCode = false
    /**
     * Requests an SMS code for the trimmed phone number. The 60 s countdown starts only on
     * success; a failure toasts the server's reason and leaves the button usable.
     */
    private fun sendIdentifyCode() {
        val content = et_login_phone.text.toString().trim { it <= ' ' }
        if (isMobileNO(content)) {
            UserApi.sendIdentifyCode(this, content, "", object : HttpCallback<String> {
                override fun onSuccess(token: String?) {
                    hasClickGetVeryCode = true
                    starTimer()
                }

                override fun onFailure(errorcode: Int, reason: String) {
                    hasClickGetVeryCode = false
                    ToastUtil.showToast(reason)
                }
            })
        } else {
            ToastUtil.showToast("请输入正确手机号")
        }
    }

    private fun setEditTextChange() {
        // Re-arms the WeChat tap guard, then attaches four watchers. The phone and code watchers
        // feed setLoginBtnBg, and the second phone field and the password watcher feed
        // setLoginBtnBg2.
        canClickLoginBtn = true

        et_login_phone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                if (s.length > 0) {
                    iv_clean_phone.visibility = View.VISIBLE
                    val phone = s.toString().trim { it <= ' ' }
                    // When the number becomes valid, any running countdown is cancelled and
                    // onFinish is called directly to reset the button text, so a code can be
                    // requested at once for the edited number.
                    if (isMobileNO(phone)) {
                        if (countDownTimer != null) {
                            countDownTimer!!.cancel()
                            countDownTimer!!.onFinish()
                        }
                        tv_get_code.isClickable = true
                        tv_get_code.setTextColor(resources.getColor(R.color.lcs_color_theme))
                        tv_get_code.background = resources.getDrawable(
                                R.drawable.shape_theme_r16)
                    } else {
                        tv_get_code.isClickable = false
                        tv_get_code.setTextColor(resources.getColor(R.color.lcs_color_gray2))
                        tv_get_code.background = resources.getDrawable(
                                R.drawable.grey_code_btn)
                    }
                } else {
                    tv_get_code.isClickable = false
                    iv_clean_phone.visibility = View.GONE
                    // For an empty field the button is always made unclickable, but it is
                    // recoloured grey only while ll_login_code is visible.
                    if (ll_login_code.visibility == View.VISIBLE) {
                        tv_get_code.setTextColor(resources.getColor(R.color.lcs_color_gray2))
                        tv_get_code.background = resources.getDrawable(
                                R.drawable.grey_code_btn)
                    }
                }
                setLoginBtnBg()
            }
        })
        et_login_code.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                setLoginBtnBg()
            }
        })
        et_login_phone2.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                if (s.length > 0) {
                    iv_clean_phone2.visibility = View.VISIBLE
                } else {
                    iv_clean_phone2.visibility = View.GONE
                }
                setLoginBtnBg2()
            }
        })

        et_login_pwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                if (s.length > 0) {
                    iv_clean_pwd.visibility = View.VISIBLE
                } else {
                    iv_clean_pwd.visibility = View.GONE
                }
                setLoginBtnBg2()
            }
        })
    }

    /**
     * Checks only that both trimmed fields are non-empty. Format checks happen later in
     * phoneLogin.
     */
    private fun setLoginBtnBg() {
        val phoneCode = et_login_code.text.toString().trim { it <= ' ' }
        val phone = et_login_phone.text.toString().trim { it <= ' ' }
        btn_login_action.isEnabled = !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(phoneCode)
    }

    /**
     * Same rule for the password tab's phone and password fields. Length and format are checked in
     * phoneLoginAction.
     */
    private fun setLoginBtnBg2() {
        val pwd = et_login_pwd.text.toString().trim { it <= ' ' }
        val phone = et_login_phone2.text.toString().trim { it <= ' ' }
        btn_login_action2.isEnabled = !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(pwd)
    }

    /**
     * Password login. It checks, in order, that the protocol is ticked, the password is non-empty,
     * the password length passes isRightPwd and the phone format is valid. The button is disabled
     * before the request and re-enabled only on failure, because success finishes the activity
     * through LoginHandler.
     */
    private fun phoneLoginAction() {
        // With the protocol unticked, the tip text is hidden, shown again 300 ms later and set
        // visible once more after another 300 ms. No request is sent.
        if (!v_radio.isSelected()) {
            protocol_tips_text.setVisibility(View.GONE)
            protocol_tips_text.postDelayed(object : Runnable {
                override fun run() {
                    protocol_tips_text.setVisibility(View.VISIBLE)
                    protocol_tips_text.postDelayed({
                        protocol_tips_text.setVisibility(View.VISIBLE)
                    }, 300)
                }
            }, 300)

            return
        }
        val phone = et_login_phone2.text.toString().trim { it <= ' ' }
        val pwd = et_login_pwd.text.toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.showToast("密码不能为空")
            return
        }
        if (!isRightPwd(pwd)) {
            ToastUtil.showToast("密码格式不正确");
            return
        }
        btn_login_action2.isEnabled = false
        if (isMobileNO(phone)) {
            AppClickEvent().setElementContent("手机号登录页面_密码登录_立即登录").send()
            showLoadingDialog()
            UserApi.phoneLogin(FastLoginActivity::class.java.simpleName, this, phone, pwd, object : HttpCallback<LoginModel2> {
                override fun onSuccess(model: LoginModel2?) {
                    // The response type LoginModel2 is converted to LoginModel so the password
                    // login can use the same LoginHandler.onPhoneCodeLoginSuccess as the code
                    // login.
                    val loginModel = LoginModel().from(model)
                    LoginHandler.onPhoneCodeLoginSuccess(loginModel, LoginHandler.OnLoginFlowCompleteListener {
                        hideLoadingDialog()
                        showLoginSucToast()
                        this@FastLoginActivity.finish()
                    })
                }

                override fun onFailure(errorcode: Int, reason: String) {
                    ToastUtil.showToast(reason);
                    hideLoadingDialog()
                    btn_login_action2.isEnabled = true
                }
            })
        } else {
            ToastUtil.showToast("请输入正确手机号")
        }
    }

    /**
     * Code login, following phoneLoginAction but with no length check on the code. The empty-code
     * toast comes before the button is disabled, so the button stays enabled in that case.
     */
    private fun phoneLogin() {
        if (!v_radio.isSelected()) {
            protocol_tips_text.setVisibility(View.GONE)
            protocol_tips_text.postDelayed(object : Runnable {
                override fun run() {
                    protocol_tips_text.setVisibility(View.VISIBLE)
                    protocol_tips_text.postDelayed({
                        protocol_tips_text.setVisibility(View.VISIBLE)
                    }, 300)
                }
            }, 300)

            return
        }
        val phone = et_login_phone.text.toString().trim { it <= ' ' }
        val pwd = et_login_code.text.toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.showToast("验证码不能为空")
        } else {
            btn_login_action.isEnabled = false
            if (isMobileNO(phone)) {
                AppClickEvent().setElementContent("手机号登录页面_免注册登录_立即登录").send()
                showLoadingDialog()
                UserApi.identifyCodeLogin(FastLoginActivity::class.java.simpleName, this, phone, pwd, object : HttpCallback<LoginModel2> {
                    override fun onSuccess(model: LoginModel2?) {
                        val loginModel = LoginModel().from(model)
                        LoginHandler.onPhoneCodeLoginSuccess(loginModel, LoginHandler.OnLoginFlowCompleteListener {
                            hideLoadingDialog()
                            showLoginSucToast()
                            this@FastLoginActivity.finish()
                        })
                    }

                    override fun onFailure(errorcode: Int, reason: String) {
                        ToastUtil.showToast(reason)
                        hideLoadingDialog()
                        btn_login_action.isEnabled = true
                    }
                })

            } else {
                ToastUtil.showToast("请输入正确手机号")
            }
        }
    }

    /**
     * Null until the first successful code request. The phone watcher cancels and resets it, and
     * onDestroy cancels it.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * 密码6-18位字符串
     */
    fun isRightPwd(pwd: String): Boolean {
        // Matches any 6 to 18 characters, spaces included: "abcde" (5) fails, "abc 12" (6) passes
        // and a 19-character string fails. Callers pass the trimmed password, so leading and
        // trailing whitespace is not counted.
        val regExp = "^[\\s\\S]{6,18}$"
        val p = Pattern.compile(regExp)
        val matcher = p.matcher(pwd)
        return matcher.matches()
    }

    /**
     * 手机号
     */
    fun isMobileNO(mobiles: String): Boolean {
        // Matches eleven digits starting with 1: "13800001111" passes, while "23800001111" and the
        // ten-digit "1380000111" fail. The pattern is recompiled on every call.
        val regExp = "^(1[0-9])[0-9]{9}$"

        val p = Pattern.compile(regExp)
        val m = p.matcher(mobiles)
        return m.matches()

    }

    /**
     * Switches between hidden and visible password and swaps the eye icon to match. The cursor
     * position is read before inputType changes and restored afterwards.
     */
    private fun showOrHide(etPassword: EditText) {
        //记录光标的位置
        val pos = etPassword!!.selectionStart
        // In Kotlin the infix or binds tighter than !=, so this compares the input type with the
        // combined TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD flags. Any other type, including
        // the visible-password type, becomes hidden.
        if (etPassword!!.getInputType() != InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD) {//隐藏密码
            iv_lcs_lookpwd.setImageResource(R.drawable.lcs_not_look_pwd)
            etPassword!!.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD

        } else {//显示密码
            iv_lcs_lookpwd!!.setImageResource(R.drawable.lcs_look_pwd)
            etPassword!!.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        }
        etPassword.setSelection(pos)
    }

    /**
     * Reports the back-button event, then returns the superclass result so normal back handling
     * continues.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.javaClass.name);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventSender.sendEvent(AppClickEvent().setElementContent("登录页面_返回"))
        }
        return super.onKeyDown(keyCode, event);
    }

    /******************************************华为登录******************************************/

    private fun huaweiLogin(huaweiToken: HuaweiToken?) {
        // With no token or an empty openid, the dialog is hidden and nothing is sent. A success
        // with null data is treated as a failure carrying the network connection error's
        // description.
        if (huaweiToken == null || TextUtils.isEmpty(huaweiToken!!.openid)) {
            hideLoadingDialog()
            return
        }

        UserApi.huaweiLogin(TAG, this, huaweiToken, object : HttpCallback<LoginModel> {
            override fun onSuccess(data: LoginModel?) {
                if (data != null) {
                    LoginHandler.onHwLoginSuccess(data, LoginHandler.OnLoginFlowCompleteListener {
                        hideLoadingDialog()
                        showLoginSucToast()
                        this@FastLoginActivity.finish()
                    })
                } else {
                    hideLoadingDialog()
                    onLoginFailed(NetworkErrorCode.NET_CONNECTION_ERROR.description)
                }
            }

            override fun onFailure(errorcode: Int, reason: String) {
                hideLoadingDialog()
                onLoginFailed(reason)
            }
        })
    }

    /**
     * Shared failure path: hides the dialog, shows the reason and re-arms canClickLoginBtn so the
     * WeChat button works again.
     */
    private fun onLoginFailed(reason: String) {
        hideLoadingDialog()
        ToastUtil.showToast(reason)
        canClickLoginBtn = true
    }


    /******************************************微博登录******************************************/

    /**
     * 微博登录Auth listener
     */
    private inner class AuthListener : WbAuthListener {
        /**
         * A valid Weibo token is stored through UserUtil.login with type WEIBO before weiboLogin
         * runs. An invalid session toasts the generic login error and re-arms the button.
         */
        override fun onSuccess(token: Oauth2AccessToken?) {
            if (token != null && token.isSessionValid) {
                UserUtil.login(this@FastLoginActivity.applicationContext, UserLoginType.WEIBO, token)
                weiboLogin()
            } else {
                ToastUtil.showToast(R.string.login_toast_login_error)
                canClickLoginBtn = true
            }
        }

        override fun onFailure(e: WbConnectErrorMessage?) {
            if (e != null && e.getErrorMessage() != null) {
                ToastUtil.showToast(e.getErrorMessage())
            }
            canClickLoginBtn = true
        }

        override fun cancel() {
            hideLoadingDialog()
            ToastUtil.showToast(R.string.weibosdk_demo_toast_auth_canceled)
            canClickLoginBtn = true
        }
    }

    /**
     * The success toast is shown before LoginHandler.onWbLoginSuccess, and only finish waits for
     * its completion callback.
     */
    private fun weiboLogin() {
        UserApi.weiboLogin(TAG, this, object : HttpCallback<LoginModel> {
            override fun onSuccess(data: LoginModel?) {
                hideLoadingDialog()
                showLoginSucToast()
                LoginHandler.onWbLoginSuccess(data, LoginHandler.OnLoginFlowCompleteListener {
                    this@FastLoginActivity.finish()
                })
            }

            override fun onFailure(errorcode: Int, reason: String?) {
                hideLoadingDialog()
                ToastUtil.showToast(this@FastLoginActivity, reason)
            }
        })
    }

    /******************************************微信登录******************************************/

    // 初始化微信接口
    private fun initWeChat() {
        // Creates and registers the WeChat API with the same app id, then registers the receiver
        // for the authorisation result. It runs once, from onCreate.
        mIWXAPI = WXAPIFactory.createWXAPI(applicationContext, "YOUR_WECHAT_APP_ID")
        mIWXAPI?.registerApp("YOUR_WECHAT_APP_ID")
        registerWechatListener()
    }

    /**
     * Clears any previous token, then, if WeChat is usable, sends a SendAuth request for the
     * snsapi_userinfo scope with a fixed state string. The result comes back through the broadcast
     * handled in registerWechatListener, not as a return value.
     */
    fun weChatAuth() {
        weChatToken = null

        if (checkWeChatLoginEnvironment()) {
            Log.d("LcsApp", "==weChatAuth()")
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "licaishi_wechat_login_android"
            mIWXAPI?.sendReq(req)
        } else {
            canClickLoginBtn = true
        }
    }

    /**
     * Both failure branches hide the dialog and toast the same message. weChatAuth then re-arms
     * canClickLoginBtn.
     */
    private fun checkWeChatLoginEnvironment(): Boolean {
        if (mIWXAPI == null) {
            hideLoadingDialog()
            ToastUtil.showToast("您尚未安装微信，请点击其他登录方式")
            return false
        }

        if (!mIWXAPI!!.isWXAppInstalled()) {
            hideLoadingDialog()
            ToastUtil.showToast("您尚未安装微信，请点击其他登录方式")
            return false
        }
        return true
    }


    /**
     * Acts only on broadcasts with the matching action and type 1. errCode 0 forwards the code
     * string to the handler as GET_WECHAT_LOGIN_CODE, and -2 is a user cancel. Any other value,
     * including the -3 default when the extra is absent, is shown as an authorisation failure.
     */
    private fun registerWechatListener() {
        localBroadcastManager = LocalBroadcastManager.getInstance(this)
        wechatReceiver = object : BroadcastReceiver() {

            override fun onReceive(context: Context, intent: Intent) {
                if (intent.getAction() == "com.sina.licaishi.wechat") {
                    val type = intent.getIntExtra("type", 0)
                    val errCode = intent.getIntExtra("errCode", -3)
                    val code = intent.getStringExtra("data")
                    // type 1: 授权结果
                    if (1 == type) {
                        when (errCode) {
                            0 -> {
                                // Routing through the handler moves the login to handleMessage,
                                // which checks the code and calls handleWeChatLogin.
                                val msg0 = Message()
                                msg0.what = GET_WECHAT_LOGIN_CODE
                                msg0.obj = code
                                handler?.sendMessage(msg0)
                            }
                            -2 -> {
                                hideLoadingDialog()
                                ToastUtil.showToast(R.string.wechat_toast_auth_canceled)
                                canClickLoginBtn = true
                            }
                            else -> {
                                // If formatting the resource string throws, errStr stays null and
                                // the fallback below supplies a message, for example "(ERR:-4)"
                                // for errCode -4.
                                var errStr: String? = null
                                try {
                                    errStr = String.format(
                                            resources.getString(R.string.wechat_toast_auth_failed_code),
                                            "" + errCode)
                                } catch (ignored: Throwable) {
                                }

                                if (TextUtils.isEmpty(errStr)) {
                                    errStr = "授权失败(ERR:$errCode)"
                                }
                                hideLoadingDialog()
                                ToastUtil.showToast(errStr!!)
                                canClickLoginBtn = true
                            }
                        }
                    }
                }
            }
        }

        val wechatActionFilter = IntentFilter()
        wechatActionFilter.addAction("com.sina.licaishi.wechat")
        // The receiver is registered with the local manager only, so it sees only broadcasts sent
        // inside this app's process.
        if (localBroadcastManager != null) {
            localBroadcastManager!!.registerReceiver(wechatReceiver!!, wechatActionFilter)
        }
    }

    /**
     * Called from destroyWeChat during onDestroy, undoing the registration made in onCreate.
     */
    private fun unregisterWeChatListener() {
        if (localBroadcastManager != null) {
            if (wechatReceiver != null && localBroadcastManager != null) {
                localBroadcastManager!!.unregisterReceiver(wechatReceiver!!)
            }
        }
    }

    /**
     * Removes the broadcast receiver first, then unregisters and detaches the WeChat API.
     */
    private fun destroyWeChat() {
        unregisterWeChatListener()
        if (mIWXAPI != null) {
            mIWXAPI!!.unregisterApp()
        }
        if (mIWXAPI != null) {
            mIWXAPI!!.detach() //释放
        }
    }

    /**
     * Runs on the main thread via ActivityHandler. For a WeChat-type user, GET_USER_INFO_SUCC goes
     * on to fetch a token through turn2WelcomeActivity. For other users it notifies the push
     * service of the stored CID, hides the dialog, toasts, fetches user attributes and posts
     * NetworkEvent 9001. The two token codes end the WeChat branch, and GET_WECHAT_LOGIN_CODE
     * starts the server-side WeChat login.
     */
    fun handleMessage(msg: Message?) {
        if (msg == null) {
            return
        }

        val what = msg.what
        if (what == GET_USER_INFO_SUCC) {
            EventTrack.sensorEventInitPubParams();
            if (UserLoginType.WECHAT == UserUtil.getUserLoginType(this)) {
                turn2WelcomeActivity()
            } else {
                // The push service is notified only for non-visitors whose stored CID is
                // non-empty.
                if (!UserUtil.isVisitor(-1001)) {
                    var aid = LcsSharedPreferenceUtil.readCID(this)
                    if (!TextUtils.isEmpty(aid)) {
                        noticeService(aid)
                    }
                }
                hideLoadingDialog()
                showLoginSucToast()

                UserAttributeHelper.getUserAttribute(LCSApp.getInstance(), "FastLoginActivity");

                EventBus.getDefault().post(NetworkEvent(9001, null))

                isGoWeiBo = false
            }
        } else if (what == GET_TOKEN_SUCC) {
            if (!UserUtil.isVisitor(-1001)) {
                var aid = LcsSharedPreferenceUtil.readCID(this)
                if (!TextUtils.isEmpty(aid)) {
                    noticeService(aid)
                }
            }
            hideLoadingDialog()
            showLoginSucToast()

            EventBus.getDefault().post(NetworkEvent(9001, null))

            isGoWeiBo = false
        } else if (what == GET_TOKEN_FAIL) {
            // A failed token fetch logs the user out before showing the error, and still posts
            // NetworkEvent 9001 like the success branches do.
            UserUtil.logout(this@FastLoginActivity)
            hideLoadingDialog()
            ToastUtil.showToast(R.string.login_toast_login_error)
            EventBus.getDefault().post(NetworkEvent(9001, null))
            isGoWeiBo = false
        } else if (what == GET_WECHAT_LOGIN_CODE) {
            val code = msg.obj
            // A missing or non-String code ends the WeChat flow and re-arms the button. The smart
            // cast below depends on this check.
            if (code == null || code !is String) {
                hideLoadingDialog()
                ToastUtil.showToast(R.string.login_toast_login_error)
                canClickLoginBtn = true
                return
            }
            showLoadingDialog()
            handleWeChatLogin(code)
        }
    }

    /**
     * Exchanges the authorisation code through UserApi.wechatLogin. Failures go to onLoginFailed,
     * and on success the finish waits for LoginHandler.onWxLoginSuccess to complete.
     */
    private fun handleWeChatLogin(code: String) {
        UserApi.wechatLogin(TAG, this, code, object : HttpCallback<LoginModel> {
            override fun onSuccess(data: LoginModel?) {
                LoginHandler.onWxLoginSuccess(data, LoginHandler.OnLoginFlowCompleteListener {
                    hideLoadingDialog()
                    showLoginSucToast()
                    this@FastLoginActivity.finish()
                });
            }

            override fun onFailure(errorcode: Int, reason: String) {
                onLoginFailed(reason)
            }
        })
    }

    /**
     * Sets RESULT_OK with extra login=login for the caller, then adds the stocks saved while a
     * visitor to the account. With no visitor stocks it goes straight to getUserInfo. Otherwise
     * the symbols are joined with commas, for example [A, B, C] gives "A,B,C" and one stock gives
     * "A", and ADD_MY_STOCK_SUCC or ADD_MY_STOCK_FAIL is posted.
     */
    private fun addUserOption() {
        val resultIntent = Intent()
        resultIntent.putExtra("login", "login")
        setResult(Activity.RESULT_OK, resultIntent)
        showLoadingDialog()
        /**
         * 登录后添加游客本地自选股
         */
        val visitorStocks = UserUtil.getVistorStock(this)

        if (visitorStocks == null || visitorStocks.isEmpty()) {
            getUserInfo()
            return
        }

        val symbols = StringBuilder()
        val count = visitorStocks!!.size
        var i = 0
        // Appends every symbol but the last with a trailing comma. The loop leaves i at count - 1,
        // so the last symbol is appended without one. The empty case returned above, so count is
        // at least 1 here.
        while (i < count - 1) {
            symbols.append(visitorStocks!![i].symbol)
            symbols.append(",")

            i++
        }
        symbols.append(visitorStocks!![i].symbol)

        CommenApi.addMyStock(TAG, "add", symbols.toString(), object : HttpCallback<String> {
            override fun onSuccess(result: String?) {
                val msgSuc = Message()
                msgSuc.what = ADD_MY_STOCK_SUCC
                if (handler != null) {
                    handler?.sendMessage(msgSuc)
                }
            }

            override fun onFailure(errorcode: Int, reason: String) {
                val msgSuc = Message()
                msgSuc.what = ADD_MY_STOCK_FAIL
                if (handler != null) {
                    handler?.sendMessage(msgSuc)
                }
            }
        })

    }

    /**
     * Saves the team name and tag colour from the user's corps, then posts GET_USER_INFO_SUCC. If
     * data, user or corps is null, no message is posted. A failure posts GET_USER_INFO_FAIL.
     */
    private fun getUserInfo() {
        UserApi.getUserInfo(TAG, this, object : HttpCallback<VMLUserModel> {
            override fun onSuccess(data: VMLUserModel?) {
                if (data != null && data?.user != null && data.user.corps != null) {
                    val myCorps = data.user.corps
                    ModuleProtocolUtils.getCommonModuleProtocol(this@FastLoginActivity)
                            .setTeamStatus(SwitchConstans.TEAM_NAME, myCorps.teamName, this@FastLoginActivity)
                    ModuleProtocolUtils.getCommonModuleProtocol(this@FastLoginActivity)
                            .setTeamStatus(SwitchConstans.TEAM_TAG_COLOR, myCorps.teamTagColor, this@FastLoginActivity)
                    val msgSuc = Message()
                    msgSuc.what = GET_USER_INFO_SUCC
                    if (handler != null) {
                        handler?.sendMessage(msgSuc)
                    }
                }
            }

            override fun onFailure(errorcode: Int, reason: String) {
                val msgSuc = Message()
                msgSuc.what = GET_USER_INFO_FAIL
                if (handler != null) {
                    handler?.sendMessage(msgSuc)
                }
            }
        })
    }

    /**
     * Requests a token for the device uid and passes the result to handleMessage as
     * GET_TOKEN_SUCC, with the result in msg.obj, or as GET_TOKEN_FAIL.
     */
    private fun turn2WelcomeActivity() {
        CommenApi.getToken(TAG, LcsUtil.getDeviceUid(this), object : HttpCallback<Any> {
            override fun onSuccess(result: Any) {
                val msgSuc = Message()
                msgSuc.what = GET_TOKEN_SUCC
                msgSuc.obj = result
                if (handler != null) {
                    handler?.sendMessage(msgSuc)
                }
            }

            override fun onFailure(errorcode: Int, reason: String) {
                val message = Message()
                message.what = GET_TOKEN_FAIL
                if (handler != null) {
                    handler?.sendMessage(message)
                }
            }
        })
    }

    /**
     * 登录成功之后通知推送服务器登录信息
     */

    private var repeatCount = 0

    /**
     * Reports the push connection for the given CID and retries on failure. repeatCount is a field
     * shared across calls: failures raise it from 0 to 1, 2 and 3, with a retry each time, so at
     * most four requests are made before it resets to 0 and stops. Success also resets it.
     * errorcode -1001 stops retrying at once without resetting the count.
     */
    private fun noticeService(aid: String) {
        CommenApi.noticeServicePushConnected(FastLoginActivity::class.java.simpleName, aid, object : HttpCallback<Any> {
            override fun onSuccess(data: Any?) {
                Log.i("SPNS", "通知服务器连接成功 == " + data)
                repeatCount = 0
            }

            override fun onFailure(errorcode: Int, reason: String?) {
                Log.i("SPNS", "通知服务器连接 == " + errorcode + "   :\u3000\u3000" + reason)
                if (-1001 == errorcode) {
                    return
                }
                if (repeatCount < 3) {
                    repeatCount++
                    noticeService(aid)
                } else {
                    repeatCount = 0
                }
            }

        })
    }


    /**
     * For request 2304, result 257 logs in as WeChat with weChatToken's access token, and 4353
     * logs in as Huawei and saves the returned access_token; both then continue with
     * addUserOption. 258 is handled as a cancel and any other result as a failure, and both re-arm
     * the button. Requests 66 and 273 finish the screen only when the result code equals the
     * request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (2304 == requestCode) {
            when (resultCode) {
                257 -> {
                    UserUtil.login(this@FastLoginActivity.applicationContext, UserLoginType.WECHAT, weChatToken?.access_token)
                    addUserOption()
                }
                258 -> {
                    weChatToken = null
                    hideLoadingDialog()
                    ToastUtil.showToast(R.string.wechat_toast_auth_canceled)
                    canClickLoginBtn = true
                }
                4353 -> {
                    UserUtil.login(this@FastLoginActivity.applicationContext, UserLoginType.HUAWEI, huaweiToken?.hw_actoken)
                    UserUtil.saveToken(LCSApp.getInstance(), data?.getStringExtra("access_token"), "", -1)
                    addUserOption()
                }
                else -> {
                    weChatToken = null
                    hideLoadingDialog()
                    ToastUtil.showToast(R.string.wechat_toast_auth_failed)
                    canClickLoginBtn = true
                }
            }

        } else if (requestCode == 66 && resultCode == 66) {
            finish()
        }


        if (requestCode == 273 && resultCode == 273) {
            finish()
        }
    }

    /**
     * UserUtil.isVisitor is asked with -1001, the same argument used before the push notifications
     * in handleMessage.
     */
    private fun checkLoginState() {
        val isVisitor = UserUtil.isVisitor(-1001)
        if (!isVisitor) {
            turn2MainActionBarActivity()
        }
    }

    private fun turn2MainActionBarActivity() {
        val intent = Intent(this, MainTabActivity::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * Finishes on any resume once UserUtil.isLogin() is true. The visit event is still sent
     * because finish does not stop the rest of this method.
     */
    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)
        super.onResume()
        if (UserUtil.isLogin()) {
            finish()
        }
        AppVisitEvent().setElementContent("验证码登录页访问").markFirstTime().send()

        NBSAppInstrumentation.activityResumeEndIns()

    }

    /**
     * Releases the WeChat receiver and API, cancels tagged requests and queued handler messages,
     * stops the countdown and dismisses the progress and loading dialogs. super.onDestroy is
     * called last.
     */
    override fun onDestroy() {
        destroyWeChat()
        destroyActivity()
        countDownTimer?.cancel()
        if (ProgressDialogUtil.getDialog() != null && ProgressDialogUtil.getDialog().size > 0) {
            ProgressDialogUtil.dismissAll()
        }
        hideLoadingDialog()

        super.onDestroy()
    }


    /**
     * removeCallbacksAndMessages(null) clears every pending message, so network results already
     * queued are not handled after destruction.
     */
    private fun destroyActivity() {
        RequestManager.getInstance()?.cancelAll(TAG)
        handler?.removeCallbacksAndMessages(null)
    }

    /**
     * The dialog can be dismissed with the back key but not by touching outside it.
     */
    private fun showLoadingDialog() {
        if (mLoadingDialog == null) {
            val builder = LcsLoadingDialog.Builder(this)
            builder.setMessage("正在登录")
            builder.setCancelable(true)
            builder.setCancelOutside(false)
            mLoadingDialog = builder.create()
        }

        mLoadingDialog?.show()
    }

    fun hideLoadingDialog() {
        mLoadingDialog?.dismiss()
    }

    /**
     * Holds the activity through a WeakReference so a queued message does not keep a destroyed
     * activity alive. A message that arrives after the activity is collected is dropped.
     */
    private class ActivityHandler internal constructor(activity: FastLoginActivity) : Handler() {
        private val activityWeakReference: WeakReference<FastLoginActivity>

        init {
            this.activityWeakReference = WeakReference(activity)
        }

        override fun handleMessage(msg: Message) {
            if (activityWeakReference.get() == null) {
                return
            }

            val activity = activityWeakReference.get()
            activity!!.handleMessage(msg)
        }
    }

    fun showLoginSucToast() {
        ToastUtil.showToast(this, "登录成功")
    }

    /**
     * With dark=true the window lays out under the status bar and asks for dark status-bar icons
     * (LIGHT_STATUS_BAR). With dark=false it lays out full-screen with stable insets and the
     * default icons.
     */
    private fun setAndroidNativeLightStatusBar(activity: Activity, dark: Boolean) {
        val decor = activity.window.decorView
        if (dark) {
            decor.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decor.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
    }

    /**
     * Like onStart and onStop below, this only wraps the superclass call with
     * performance-monitoring begin and end notifications.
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
