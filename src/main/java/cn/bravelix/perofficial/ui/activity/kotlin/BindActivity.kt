/*
 * Binds a phone number with a verification code along one of three request paths, chosen once at
 * creation from a stored login value. Taps validate the fields and call UserApi; each HttpCallback
 * wraps its result in a Message with its own code and posts it through sendMessage to
 * ActivityHandler, which hands it to handleMessage on the main thread. canBtnClick is shared state
 * that blocks another request until a validation failure or a handled result releases it. A
 * scheduled executor posts one TIME message per second to drive the resend countdown, and
 * destroyActivity cancels tagged requests, the executor and queued messages on teardown.
 */
package cn.bravelix.perofficial.ui.activity.kotlin

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.WindowManager

import cn.bravelix.perofficial.api.UserApi
import cn.bravelix.perofficial.common.login.BindHandler
import cn.bravelix.perofficial.model.LoginModel
import cn.bravelix.perofficial.ui.activity.BaseActivity
import cn.bravelix.perofficial.util.UserUtil

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.pelredex.AppClickEvent
import com.pelredex.AppVisitEvent
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sina.licaishi.R
import com.sina.licaishi.commonuilib.utils.StatusBarUtil
import com.sina.licaishilibrary.user.UserLoginType
import com.pelrezo.framework.network.DataWrapper
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.network.volley.RequestManager
import com.pelrezo.framework.util.ToastUtil
import com.pelrezo.framework.util.HtmlColorUtil

import kotlinx.android.synthetic.main.activity_bind.*

import java.lang.ref.WeakReference
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 *
 * 新手机绑定验证码页面
 *
 */
@NBSInstrumented
class BindActivity : BaseActivity(), View.OnClickListener {

    /**
     * Countdown length in seconds. updateTimer loads it into time and each TIME tick lowers it by
     * one, so the button shows 重新获取(60) at once, then 59 down to 0 over the next 60 seconds, and
     * resets its text on the tick after that.
     */
    private val DEFAULT_TIME = 60
    /**
     * The message codes from here down are only compared by value in handleMessage. TIME is also
     * the code updateTimer removes from the queue when a countdown restarts.
     */
    private val TIME = 1
    private val GET_CAPTCHA_CODE_SUCC = 2
    private val GET_CAPTCHA_CODE_FAIL = 3
    private val VERIFY_CAPTCHA_CODE_SUCC = 4
    private val VERIFY_CAPTCHA_CODE_FAIL = 5
    private val CHECK_IS_VERIFY_SUCC = 6
    private val CHECK_IS_VERIFY_FAIL = 7
    /**
     * These two codes serve both as handler message codes and as activity result codes passed to
     * setResult before finish.
     */
    private val GET_WECHAT_VERIFY_CODE_SUCC = 257
    private val GET_WECHAT_VERIFY_CODE_FAIL = 258
    private val VERIFY_WECHAT_CAPTCHA_CODE_SUCC = 259
    private val VERIFY_WECHAT_CAPTCHA_CODE_FAIL = 260
    private val GET_HUAWEI_VERIFY_CODE_SUCC = 261
    private val GET_HUAWEI_VERIFY_CODE_FAIL = 262
    private val VERIFY_HUAWEI_CAPTCHA_CODE_SUCC = 263
    private val VERIFY_HUAWEI_CAPTCHA_CODE_FAIL = 264
    /**
     * Filled by checkPhone and checkCaptchaCode with trimmed input, so the success branches of
     * handleMessage store the number that was validated for the request, not whatever the field
     * holds later.
     */
    private var phone: String? = null
    private var captchaCode: String? = null
    /**
     * The executor is created along with the activity. updateTimer replaces it each time a
     * countdown starts.
     */
    private var service: ScheduledExecutorService? = Executors.newSingleThreadScheduledExecutor()
    /**
     * Seconds left in the current countdown; changed only on the main thread, by updateTimer and
     * by TIME messages.
     */
    private var time: Int = 0
    /**
     * Created in initActivity; the network callbacks reach the UI only through it, and
     * destroyActivity clears its queue.
     */
    private var handler: ActivityHandler? = null
    /**
     * Guard against overlapping requests: onClick starts a request only while it is true and sets
     * it false first; validation failures and handled result messages set it back to true.
     */
    private var canBtnClick: Boolean = false
    /**
     * Set once by initIntent; it picks which request method onClick calls for both the get-code
     * button and the bind button.
     */
    private var type = 0//根据登录方式判断绑定类型

    private var TYPE_NORMAL = 0
    private val TYPE_WECHAT = 1
    private val TYPE_HUAWEI = 2

    /**
     * Order matters here: setContentView must run before initView and setWbUserInfo use the
     * synthetic view fields, and initActivity creates the handler before any click can send a
     * message. FLAG_SECURE keeps the window's content out of screenshots and non-secure displays.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(BindActivity::class.java.name)
        super.onCreate(savedInstanceState)
        val win = window
        win.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        StatusBarUtil.setTranslucentStatus(this)
        StatusBarUtil.setStatusBarDarkTheme(this, true)
        StatusBarUtil.hideStatusBar()
        setContentView(R.layout.activity_bind)
        initActivity()
        initIntent()
        initView()
        setWbUserInfo()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * 设置输入框监听
     */
    private fun setWbUserInfo() {
        // Restyles the get-code button by whether the phone field has any text at all. Typing one
        // digit switches the field to size 18 and the button to the theme color; clearing it goes
        // back to 14 and gray. Format is not checked here; checkPhone does that on click.
        et_phone.addTextChangedListener(object : TextWatcher {
            override//文本改变之前执行
            fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override//文本改变的时候执行
            fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override//文本改变之后执行
            fun afterTextChanged(s: Editable) {
                if (!TextUtils.isEmpty(s)) {
                    et_phone.textSize = 18f
                    tv_get_captcha_code.setTextColor(resources.getColor(com.nortevio.chart.R.color.lcs_color_theme))
                    tv_get_captcha_code.setBackgroundResource(R.drawable.shape_theme_r16)
                } else {
                    et_phone.textSize = 14f
                    tv_get_captcha_code.setTextColor(resources.getColor(com.nortevio.chart.R.color.lcs_color_gray2))
                    tv_get_captcha_code.setBackgroundResource(R.drawable.grey_code_btn)
                }
            }
        })
        //验证码
        et_code.addTextChangedListener(object : TextWatcher {
            override//文本改变之前执行
            fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override//文本改变的时候执行
            fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override//文本改变之后执行
            fun afterTextChanged(s: Editable) {
                // The bind button is enabled only while both the code and the trimmed phone are
                // non-empty, and this is recomputed each time the code text changes.
                val phoneNumber = et_phone.text.toString().trim { it <= ' ' }
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(phoneNumber)) {
                    btn_bind.isEnabled = true
                } else {
                    btn_bind.isEnabled = false
                }
            }
        })
    }


    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(BindActivity::class.java.name)
        super.onResume()
        // Sent on every resume, so coming back from another screen counts as another visit.
        AppVisitEvent().setElementContent("验证码绑定页访问").send()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onDestroy() {
        // Teardown runs before super.onDestroy, so requests, the countdown executor and queued
        // messages are stopped while the activity is still intact.
        destroyActivity()
        super.onDestroy()
    }

    private fun initActivity() {
        // Must run before any request: sendMessage drops messages while handler is null.
        handler = ActivityHandler(this)
        canBtnClick = true
    }

    private fun initIntent() {
        // Starts at TYPE_NORMAL and switches only when the stored value from UserUtil equals one
        // of the two UserLoginType values; an empty or unmatched value keeps the normal bind path.
        type = TYPE_NORMAL
        val acc_type = UserUtil.getApiAccessTokenFrom(applicationContext)
        if (!TextUtils.isEmpty(acc_type)) {
            if (UserUtil.getApiAccessTokenFrom(applicationContext) == UserLoginType.WECHAT.value) {
                type = TYPE_WECHAT
            } else if (acc_type == UserLoginType.HUAWEI.value) {
                type = TYPE_HUAWEI
            }
        }
    }

    private fun initView() {
        iv_toolbar.setOnClickListener(this)
        tv_get_captcha_code.setOnClickListener(this)
        btn_bind.setOnClickListener(this)
        // This lambda replaces the listener set on iv_toolbar three lines above, so a toolbar tap
        // calls onBackPressed and records the click here instead of going through onClick.
        iv_toolbar.setOnClickListener { v ->
            onBackPressed()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

    }

    /**
     * The cancel tag is the class's simple name, the same tag passed to verifyPhone, bindPhone,
     * wxLoginBindPhone and huaweiLoginBindPhone. shutdownNow interrupts a running tick and drops
     * pending ones, and removing all callbacks and messages with a null token keeps late results
     * from reaching handleMessage.
     */
    private fun destroyActivity() {
        //取消网络请求
        RequestManager.getInstance()?.cancelAll(BindActivity::class.java.simpleName)
        //取消定时
        if (service != null) {
            service!!.shutdownNow()
        }
        if (handler != null) {
            handler!!.removeCallbacksAndMessages(null)
        }
    }

    @SensorsDataInstrumented
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this)
        // The home item behaves like onBackPressed but also hides the keyboard. Both return paths
        // close the NBS action trace and record the menu click before returning.
        if (item.itemId == android.R.id.home) {
            hiddenKeyboard()
            if (TYPE_WECHAT == type) {
                setResult(GET_WECHAT_VERIFY_CODE_FAIL)
            } else if (TYPE_HUAWEI == type) {
                setResult(GET_WECHAT_VERIFY_CODE_FAIL)
            }
            finish()
            NBSActionInstrumentation.onOptionsItemSelectedExit()
            SensorsDataAutoTrackHelper.trackMenuItem(this, item)
            return true
        }
        val onOptionsItemSelected = super.onOptionsItemSelected(item)
        NBSActionInstrumentation.onOptionsItemSelectedExit()
        SensorsDataAutoTrackHelper.trackMenuItem(this, item)
        return onOptionsItemSelected
    }

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        // Both buttons share the canBtnClick guard, so while a code request or a bind request is
        // outstanding, taps on either button do nothing. Only a non-empty trimmed phone is
        // required here; fuller validation happens inside the called method, which releases the
        // guard itself if it fails.
        when (v.id) {
            cn.com.galvevio.licaishi.client.R.id.iv_toolbar -> onBackPressed()
            cn.com.galvevio.licaishi.client.R.id.tv_get_captcha_code -> if (!TextUtils.isEmpty(et_phone.text.toString().trim { it <= ' ' }) && canBtnClick) {
                canBtnClick = false
                if (TYPE_WECHAT == type) {
                    getWXVerifyCode()
                } else if (TYPE_HUAWEI == type) {
                    getHWVerifyCode()
                } else {
                    getCaptchaCode()
                }
            }
            cn.com.galvevio.licaishi.client.R.id.btn_bind ->
                //绑定
            {AppClickEvent().setElementContent("验证码绑定页_绑定").send()
                if (!TextUtils.isEmpty(et_phone.text.toString().trim { it <= ' ' }) && canBtnClick) {
                    canBtnClick = false
                    if (TYPE_WECHAT == type) {
                        bindWechat()
                    } else if (TYPE_HUAWEI == type) {
                        bindHuawei()
                    } else {
                        bindWeibo()
                    }
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * 检查手机号码
     */
    private fun checkPhone(): Boolean {
        // Trimming with it <= ' ' strips spaces and control characters from both ends, as Java's
        // String.trim does. Validation then runs in order: empty first, then HtmlColorUtil's number
        // format.
        phone = et_phone.text.toString().trim { it <= ' ' }
        if (phone!!.isEmpty()) {
            showToast("请输入手机号")
            return false
        }
        if (!HtmlColorUtil.isPhoneNumber(phone)) {
            showToast("请输入正确的手机号")
            return false
        }
        return true
    }

    /**
     * 验证码
     */
    private fun checkCaptchaCode(): Boolean {
        // Only emptiness is checked; no length or character rule is applied to the code.
        captchaCode = et_code.text.toString().trim { it <= ' ' }
        if (captchaCode!!.isEmpty()) {
            showToast("请输入验证码")
            return false
        }
        return true
    }

    //获取验证码
    private fun getHWVerifyCode() {
        // Sends the code request through sendIdentifyCode with an empty third argument; success
        // starts the countdown and failure shows the returned reason, through the same message
        // codes that getWXVerifyCode uses.
        if (!checkPhone()) {
            canBtnClick = true
            return
        }
        UserApi.sendIdentifyCode(this, phone, "", object : HttpCallback<String> {
            override fun onSuccess(data: String) {
                val msg = Message()
                msg.what = GET_WECHAT_VERIFY_CODE_SUCC
                sendMessage(msg)
            }

            override fun onFailure(errorcode: Int, reason: String) {
                val msg = Message()
                msg.what = GET_WECHAT_VERIFY_CODE_FAIL
                msg.obj = reason
                sendMessage(msg)
            }
        })
    }

    //获取验证码
    private fun getWXVerifyCode() {
        // The guard is released here on a failed phone check because no result message will follow
        // to release it.
        if (!checkPhone()) {
            canBtnClick = true
            return
        }
        UserApi.sendIdentifyCode(this, phone, "", object : HttpCallback<String> {
            override fun onSuccess(data: String) {
                val msg = Message()
                msg.what = GET_WECHAT_VERIFY_CODE_SUCC
                sendMessage(msg)
            }

            override fun onFailure(errorcode: Int, reason: String) {
                val msg = Message()
                msg.what = GET_WECHAT_VERIFY_CODE_FAIL
                msg.obj = reason
                sendMessage(msg)
            }
        })
    }

    //华为登录绑定手机，重新绑定
    private fun bindHuawei() {
        // Checks run phone, then code, then agreement; the first failure shows its own toast and
        // releases the guard. The reply counts as success only when its code is the string "0";
        // any other code forwards the reply's msg for a toast.
        if (!checkPhone()) {
            canBtnClick = true
            return
        }
        if (!checkCaptchaCode()) {
            canBtnClick = true
            return
        }
        if (!checkAgree()) {
            canBtnClick = true
            return
        }
        UserApi.huaweiLoginBindPhone(BindActivity::class.java.simpleName, this, phone, captchaCode, null, object : HttpCallback<LoginModel> {
            override fun onSuccess(model: LoginModel?) {
                if (model != null) {
                    if ("0" == model.code) {
                        val msg = Message()
                        msg.what = VERIFY_HUAWEI_CAPTCHA_CODE_SUCC
                        msg.obj = model
                        sendMessage(msg)
                    } else {
                        val msg = Message()
                        msg.what = VERIFY_HUAWEI_CAPTCHA_CODE_FAIL
                        msg.obj = model.msg
                        sendMessage(msg)
                    }
                }
            }

            override fun onFailure(errorCode: Int, msg: String) {
                val message = Message()
                message.what = VERIFY_HUAWEI_CAPTCHA_CODE_FAIL
                message.obj = msg
                sendMessage(message)
            }
        })
    }

    //微信登录绑定手机，重新绑定
    private fun bindWechat() {
        if (!checkPhone()) {
            canBtnClick = true
            return
        }
        if (!checkCaptchaCode()) {
            canBtnClick = true
            return
        }
        if (!checkAgree()) {
            canBtnClick = true
            return
        }
        UserApi.wxLoginBindPhone(BindActivity::class.java.simpleName, this, phone, captchaCode, object : HttpCallback<DataWrapper<*>> {
            // Only the exact string "0" counts as bound: "0" posts
            // VERIFY_WECHAT_CAPTCHA_CODE_SUCC, while any other code posts the reply's msg as a
            // failure.
            private fun isBoundSuccess(code: String): Boolean {
                return "0" == code
            }

            override fun onSuccess(dataWrapper: DataWrapper<*>?) {
                if (dataWrapper != null) {
                    val code = dataWrapper.code
                    if (isBoundSuccess(code)) {
                        val msg = Message()
                        msg.what = VERIFY_WECHAT_CAPTCHA_CODE_SUCC
                        msg.obj = dataWrapper.code
                        sendMessage(msg)
                    } else {
                        val msg = Message()
                        msg.what = VERIFY_WECHAT_CAPTCHA_CODE_FAIL
                        msg.obj = dataWrapper.msg
                        sendMessage(msg)
                    }
                }
            }

            override fun onFailure(errorCode: Int, msg: String) {
                val message = Message()
                message.what = VERIFY_WECHAT_CAPTCHA_CODE_FAIL
                message.obj = msg
                sendMessage(message)
            }
        })
    }


    /**
     * Code request for the normal path; its success message starts the countdown through
     * updateTimer, and its failure message carries the reason string for a toast.
     */
    private fun getCaptchaCode() {
        if (!checkPhone()) {
            canBtnClick = true
            return
        }
        UserApi.verifyPhone(BindActivity::class.java.simpleName, this, phone, null, 2, object : HttpCallback<String> {
            override fun onSuccess(o: String) {
                val msg = Message()
                msg.what = GET_CAPTCHA_CODE_SUCC
                sendMessage(msg)
            }

            override fun onFailure(errorCode: Int, msg: String) {
                val message = Message()
                message.what = GET_CAPTCHA_CODE_FAIL
                message.obj = msg
                sendMessage(message)
            }
        })
    }

    /**
     * Runs on the main thread from handleMessage after a code request succeeds; it shows the full
     * count at once and grays the button so the wait is visible before the first tick.
     */
    private fun updateTimer() {
        time = DEFAULT_TIME
        tv_get_captcha_code.text = "重新获取($time)"
        tv_get_captcha_code.setTextColor(resources.getColor(com.nortevio.chart.R.color.lcs_color_gray2))
        tv_get_captcha_code.setBackgroundResource(R.drawable.grey_code_btn)
        // A shut-down executor rejects new tasks, and a running one may still hold an earlier
        // countdown. The old one is stopped, its queued ticks dropped, and a fresh one is created
        // so that asking for a code again restarts the countdown.
        service!!.shutdownNow()
        handler!!.removeMessages(TIME)
        service = Executors.newSingleThreadScheduledExecutor()
        // The task on the executor thread only posts a TIME message, so the countdown text is
        // changed on the handler's thread. The first tick comes one second after start and later
        // ones every second; handleMessage does not read the two int arguments.
        service!!.scheduleAtFixedRate({ handler!!.obtainMessage(TIME, 1, 1).sendToTarget() }, 1, 1, TimeUnit.SECONDS)
    }

    private fun bindWeibo() {
        // Same validation chain as the other bind methods; on success it posts
        // VERIFY_CAPTCHA_CODE_SUCC and also calls BindHandler.finishOkBindActivity directly from
        // the callback.
        if (!checkPhone()) {
            canBtnClick = true
            return
        }
        if (!checkCaptchaCode()) {
            canBtnClick = true
            return
        }
        if (!checkAgree()) {
            canBtnClick = true
            return
        }
        val bindType = 3

        UserApi.bindPhone(BindActivity::class.java.simpleName, this, phone, captchaCode, bindType, object : HttpCallback<String> {
            override fun onSuccess(o: String) {
                val msg = Message()
                msg.what = VERIFY_CAPTCHA_CODE_SUCC
                sendMessage(msg)
                BindHandler.finishOkBindActivity()
            }

            override fun onFailure(errorCode: Int, msg: String) {
                val message = Message()
                message.what = VERIFY_CAPTCHA_CODE_FAIL
                message.obj = msg
                sendMessage(message)
            }
        })
    }

    override fun onBackPressed() {
        // super is not called; finish ends the screen directly. The caller gets
        // GET_WECHAT_VERIFY_CODE_FAIL for either third-party type, and no result is set for
        // TYPE_NORMAL.
        if (TYPE_WECHAT == type) {
            setResult(GET_WECHAT_VERIFY_CODE_FAIL)
        } else if (TYPE_HUAWEI == type) {
            setResult(GET_WECHAT_VERIFY_CODE_FAIL)
        }
        finish()
    }

    /**
     * Takes a string resource id for fixed texts; the String overload below shows validation and
     * server messages.
     */
    private fun showToast(id: Int) {
        ToastUtil.showToast(applicationContext, id)
    }

    private fun showToast(msg: String) {
        ToastUtil.showToast(applicationContext, msg)
    }

    private fun sendMessage(msg: Message) {
        if (handler != null) {
            handler!!.sendMessage(msg)
        }
    }

    /**
     * Called by ActivityHandler on the handler's thread, so it may touch views. Every code except
     * TIME and CHECK_IS_VERIFY_SUCC releases canBtnClick, and each bind success branch stops the
     * countdown, stores the phone, refreshes user info, calls BindHandler.finishOkBindActivity and
     * finishes.
     */
    fun handleMessage(msg: Message) {
        if (msg.what == TIME) {
            // After a start at 60, the ticks show 59 down to 0; the next tick sees time 0,
            // restores 获取验证码 and stops the executor so no more ticks are posted.
            if (time <= 0) {
                tv_get_captcha_code.text = "获取验证码"
                // Ticks already queued can still arrive after the executor stops; once it is both
                // shut down and terminated there is nothing left to stop, so the branch returns
                // after resetting the text.
                if (service!!.isShutdown && service!!.isTerminated) {
                    return
                }
                service!!.shutdownNow()
            } else {
                // Pre-decrement, so the shown number is the new value: the first tick after a
                // start at 60 shows 59.
                tv_get_captcha_code.text = "重新获取(" + --time + ")"
            }
        } else if (msg.what == CHECK_IS_VERIFY_SUCC) {
            // Chains into a normal code request without releasing the guard; that request's own
            // result message releases it.
            getCaptchaCode()
        } else if (msg.what == CHECK_IS_VERIFY_FAIL) {
            showToast(msg.obj as String)
            canBtnClick = true
        } else if (msg.what == VERIFY_CAPTCHA_CODE_SUCC) {
            showToast(R.string.verify_succ)
            //取消定时
            service!!.shutdownNow()
            canBtnClick = true
            UserUtil.storeUserPhone(this, phone)
            UserApi.getUserInfo("BindActivityWb",this, null)
            BindHandler.finishOkBindActivity()
            finish()
        } else if (msg.what == VERIFY_CAPTCHA_CODE_FAIL) {
            showToast(msg.obj as String)
            canBtnClick = true
        } else if (msg.what == GET_CAPTCHA_CODE_SUCC) {
            // The guard is released as the countdown starts, so the button stays clickable;
            // another tap sends a new request and, on success, updateTimer restarts the count at
            // 60.
            updateTimer()
            canBtnClick = true
        } else if (msg.what == GET_CAPTCHA_CODE_FAIL) {
            showToast(msg.obj as String)
            canBtnClick = true
        } else if (msg.what == GET_WECHAT_VERIFY_CODE_SUCC) {
            updateTimer()
            canBtnClick = true
        } else if (msg.what == GET_WECHAT_VERIFY_CODE_FAIL) {
            showToast(msg.obj as String)
            canBtnClick = true
        } else if (msg.what == VERIFY_WECHAT_CAPTCHA_CODE_SUCC) {
            try {
                val code = msg.obj as String
            } catch (throwable: Throwable) {
            }

            service!!.shutdownNow()
            canBtnClick = true
            UserApi.getUserInfo(BindActivity::class.java.simpleName,this, null)
            showToast(R.string.wechat_toast_new_bound_phone_success)
            UserUtil.storeUserPhone(this, phone)
            UserApi.getUserInfo("BindActivityWx",this, null)
            BindHandler.finishOkBindActivity()
            // This branch sets GET_WECHAT_VERIFY_CODE_SUCC as the activity result before
            // finishing, so the screen that started this one can tell the bind went through.
            setResult(GET_WECHAT_VERIFY_CODE_SUCC)
            finish()
        } else if (msg.what == VERIFY_WECHAT_CAPTCHA_CODE_FAIL) {
            showToast(msg.obj as String)
            canBtnClick = true
        } else if (msg.what == VERIFY_HUAWEI_CAPTCHA_CODE_SUCC) {
            service!!.shutdownNow()
            canBtnClick = true
            showToast(R.string.wechat_toast_new_bound_phone_success)
            UserUtil.storeUserPhone(this, phone)
            UserApi.getUserInfo("BindActivityHw",this, null)
            BindHandler.finishOkBindActivity()
            finish()
        } else if (msg.what == VERIFY_HUAWEI_CAPTCHA_CODE_FAIL) {
            (msg.obj as? String)?.let { showToast(it) }
            // Released even when the as? cast above found no String and no toast was shown.
            canBtnClick = true
        }
    }

    //同意规则校验，始终通过
    private fun checkAgree(): Boolean {
        return true
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only reports the key to NBS instrumentation; the key handling itself is left to super.
        NBSActionInstrumentation.onKeyDownAction(keyCode, BindActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        // This and the onStart and onStop overrides only bracket the super calls with NBS tracing
        // hooks and add no behavior of their own.
        NBSAppInstrumentation.activityRestartBeginIns(BindActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(BindActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(BindActivity::class.java.name)
        super.onStop()
    }

    /**
     * Handler() binds to the Looper of the thread that builds it, here the main thread during
     * onCreate, so handleMessage runs there. Holding the activity through a WeakReference lets a
     * finished activity be collected while messages wait in the queue; once it is, get returns
     * null and the message is dropped.
     */
    private class ActivityHandler(activity: BindActivity) : Handler() {

        private val activityWeakReference: WeakReference<BindActivity>

        init {
            activityWeakReference = WeakReference(activity)
        }

        override fun handleMessage(msg: Message) {
            val activity = activityWeakReference.get()
            activity?.handleMessage(msg)
        }
    }
}
