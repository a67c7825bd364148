/*
 * Hosts a web page in an X5 web view and links it to native screens. onCreate signs the base URL,
 * loadData and synCookies put the user's tokens and device id into the web view's cookie store,
 * and then the page loads while a loading dialog stays up until progress reaches 100. The page
 * calls native code through JavaScript prompts in WebChrome.onJsPrompt. Those prompts can register
 * callback names into mapAbily, add a stock, bind a phone, resize the back strip or fetch cookies,
 * and each prompt overwrites the shared token. switchStockData sends the page viewPage 1 after
 * registration and viewPage 0 from finish. A shared-preference flag shows a one-time swipe-up hint
 * on the first complete load.
 */
package cn.bravelix.perofficial.business.aidiagnosisstock

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.bravelix.perofficial.LCSApp
import cn.bravelix.perofficial.api.CommenApi
import cn.bravelix.perofficial.model.JsResponseModel
import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity
import cn.bravelix.perofficial.ui.activity.H5ControllerActivity
import cn.bravelix.perofficial.ui.activity.VerifyPhoneNumberActivity
import cn.bravelix.perofficial.util.LcsSharedPreferenceUtil
import cn.bravelix.perofficial.util.UserUtil
import cn.bravelix.perofficial.util.WebUtils
import cn.bravelix.perofficial.util.deviceid.SylDeviceId

import com.airbnb.lottie.LottieAnimationView
import com.alibaba.fastjson.JSON
import com.android.uilib.browser.CookieModel
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.licaishi.R
import com.sina.licaishi.commonuilib.utils.ProgressDialogUtil
import com.sina.licaishi.commonuilib.utils.StatusBarUtil
import com.sina.licaishi.commonuilib.widget.webview.FixedWebView
import com.sina.licaishi_library.stock.util.SinaUtils
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.pelrezo.framework.network.httpserver.UrlSigner
import com.pelrezo.framework.network.volley.NetworkEvent
import com.pelrezo.framework.util.ScreenUtil
import com.tencent.smtt.export.external.interfaces.JsPromptResult
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.CookieSyncManager
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

import java.net.URI

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject

/**
 * Besides the web bridge, each lifecycle override wraps its super call in the tracing library's
 * begin and end hooks. The class also listens for NetworkEvent through EventBus between onCreate
 * and onDestroy.
 */
@NBSInstrumented
class AIandTrendNewActivity : BaseActionBarActivity() {
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
    /**
     * Holds the token of the most recent JS prompt, whatever its name. Each prompt overwrites it,
     * and optInt gives 0 when the key is missing. It is echoed in the getCookies reply and in the
     * reload after the network event.
     */
    private var token = 0
    /**
     * Maps each ability name registered by the page to the JS global function to call back. It is
     * cleared and rebuilt on every registerAbility prompt, so a later registration drops earlier
     * entries.
     */
    private val mapAbily = mutableMapOf<String, Any>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate so the whole creation is measured, and
        // activityCreateEndIns closes it at the end of this method.
        NBSTraceEngine.startTracing(AIandTrendNewActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ai_new)
        val activity: Activity = this
        StatusBarUtil.setTranslucentStatus(activity)
        hideActionBar()
        initWebView()
        // The loading dialog is dismissed only in WebChrome.onProgressChanged when progress
        // reaches 100.
        ProgressDialogUtil.showLoading(activity)
        // If the signer returns null, the unsigned URL is kept. base_url keeps this signed value,
        // which isBaseHost and synCookies later parse for its host.
        base_url = UrlSigner.Companion.sign(base_url) ?: base_url
        loadData(base_url)
        initListener()
        // Registration lets onMessageEvent receive NetworkEvent on the main thread, and onDestroy
        // undoes it.
        EventBus.getDefault().register(this)
        // Closing goes through the overridden finish, which also tells the page viewPage 0 and
        // plays the slide-out animation.
        findViewById<ImageView>(R.id.im_up_close).setOnClickListener(View.OnClickListener { v: View? ->
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        })
        // The flag is set after the first full load has shown the hint. On every later visit the
        // close icon appears at once instead of the animated hint.
        if (LcsSharedPreferenceUtil.getBoolean(baseContext, "firstInAiTrend", false)) {
            findViewById<View>(R.id.im_up_close).setVisibility(View.VISIBLE)
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The bus is unregistered before the web view is destroyed, so no event can reach a
        // destroyed view.
        EventBus.getDefault().unregister(this)
        findViewById<FixedWebView>(R.id.webview).destroy()
    }

    private fun initListener() {
        // A tap on the back strip goes back, while the touch listener below handles a swipe on the
        // same view.
        findViewById<LinearLayout>(R.id.lin_back).setOnClickListener(View.OnClickListener { v: View? ->
            onBackPressed()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        })
        // The lambda captures these locals, so they persist across the events of one gesture. For
        // example, a down at y=100 followed by a move to y=60 gives -40, which closes the page,
        // while a move only to y=80 gives an offset of 20 and does nothing.
        var mPosY = 0f
        var mCurPosY = 0f
        // The listener returns false, so it never consumes the touch and the click listener still
        // receives the tap.
        findViewById<LinearLayout>(R.id.lin_back).setOnTouchListener { v: View?, event: MotionEvent ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    mPosY = event.y
                    mCurPosY = event.y
                }
                MotionEvent.ACTION_UP -> {
                    // an upward swipe of more than 25px closes the page
                    if (mCurPosY - mPosY < 0 && Math.abs(mCurPosY - mPosY) > 25) {
                        onBackPressed()
                        mPosY = 0f
                        mCurPosY = 0f
                    }
                }
                MotionEvent.ACTION_MOVE -> mCurPosY =
                    event.y
                else -> {
                }
            }
            false
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        // Hooks this X5 web view into the analytics SDK before the clients and settings are
        // attached.
        SensorsDataAPI.sharedInstance().showUpX5WebView(findViewById<FixedWebView>(R.id.webview), true)
        findViewById<FixedWebView>(R.id.webview).setWebChromeClient(WebChrome())
        findViewById<FixedWebView>(R.id.webview).setWebViewClient(MyWebViewClient())
        val webSettings = findViewById<FixedWebView>(R.id.webview).settings
        webSettings.setJavaScriptEnabled(true)
        // Appends a marker and the app version to the existing user agent instead of replacing it.
        webSettings.setUserAgentString(webSettings.userAgentString + "\\lcs_caidao_android_" + SinaUtils.getAppVersion(this))
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true)
    }

    /**
     * Signed in onCreate. Its host decides which pages may ask for cookies and which domain the
     * cookies are set on.
     */
    private var base_url = "http://app.example/FE_vue_wap/investingStock.html"

    /**
     * Both overloads treat a lcsjumpnative URL the same way: they pass the whole URI to
     * H5ControllerActivity and return true so the web view does not load it. Any other URL returns
     * false and loads normally.
     */
    inner class MyWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            val uri = Uri.parse(url)
            if ("lcsjumpnative" == uri.scheme) {
                val intent = Intent(this@AIandTrendNewActivity, H5ControllerActivity::class.java)
                intent.data = uri
                startActivity(intent)
                return true
            }
            return false
        }

        override fun shouldOverrideUrlLoading(view: WebView, webResourceRequest: WebResourceRequest): Boolean {
            if ("lcsjumpnative" == webResourceRequest.url.scheme) {
                val intent = Intent(this@AIandTrendNewActivity, H5ControllerActivity::class.java)
                intent.data = webResourceRequest.url
                startActivity(intent)
                return true
            }
            return false
        }
    }

    inner class WebChrome : WebChromeClient() {
        override fun onProgressChanged(webView: WebView?, newProgress: Int) {
            super.onProgressChanged(webView, newProgress)
            // Progress can reach 100 again on later navigations. The dialog dismiss repeats each
            // time, but the flag makes the hint show only once ever.
            if (newProgress == 100) {
                ProgressDialogUtil.dismiss(this@AIandTrendNewActivity)
                if (!LcsSharedPreferenceUtil.getBoolean(baseContext, "firstInAiTrend", false)) {
                    findViewById<TextView>(R.id.tv_up_close).setVisibility(View.VISIBLE)
                    findViewById<LottieAnimationView>(R.id.lottieBack).setVisibility(View.VISIBLE)
                    findViewById<ImageView>(R.id.im_up_close).setVisibility(View.GONE)
                    LcsSharedPreferenceUtil.saveBoolean(baseContext, "firstInAiTrend", true)
                }
            }
        }

        /**
         * The message must be JSON with a name, an optional token and a param whose shape depends
         * on the name. Parse errors are printed and unknown names are ignored. In every case the
         * prompt is confirmed and true is returned, so no browser prompt dialog appears.
         */
        override fun onJsPrompt(
            webView: WebView?,
            url: String?,
            message: String?,
            defaultValue: String?,
            jsPromptResult: JsPromptResult?
        ): Boolean {
            try {
                val json = JSONObject(message)
                val name = json.getString("name")
                token = json.optInt("token")
                if ("registerAbility" == name) {
                    // Here param is a string holding a JSON array. For example,
                    // [{"ability":"switchStockData","globalNames":"cb1"}] gives mapAbily
                    // {switchStockData: cb1}, and switchStockData(true) then calls cb1 with
                    // viewPage 1.
                    val array = JSONArray(json.getString("param"))
                    mapAbily.clear()
                    for (i in 0 until array.length()) {
                        val `object` = array.getJSONObject(i)
                        val ability = `object`.optString("ability") //调用方式
                        val globalNames = `object`.optString("globalNames") //回调函数名称
                        mapAbily[ability] = globalNames
                    }
                    switchStockData(true)
                } else if ("addstock".equals(name, ignoreCase = true)) {
                    val param: JSONObject = json.getJSONObject("param")
                    call_reload_stockstatus = param?.optString("callback")
                    // Only a present, non-empty symbol opens the add-stock screen. Otherwise only
                    // the callback name is stored.
                    if (param.has("symbol") && "" != param.optString("symbol")) {
                        ModuleProtocolUtils.getCommonModuleProtocol(applicationContext)
                            .turntoAddCustomChooseActivity(
                                this@AIandTrendNewActivity,
                                param.optString("symbol"),
                                "",
                                true
                            )
                    }
                } else if ("bindPhone" == name) {
                    val intent = Intent(applicationContext, VerifyPhoneNumberActivity::class.java)
                    startActivity(intent)
                } else if ("scrollViewHeight" == name) {
                    // The heights arrive as strings and are parsed to floats before
                    // setScrollViewHeight applies its range checks.
                    val param = json.getJSONObject("param")
                    val clientHeight = param.optString("clientHeight")
                    val bottomHeight = param.optString("bottomHeight")
                    var mClientHeight = 0.0f
                    var mBottomHeight = 0.0f
                    if (clientHeight != null) {
                        mClientHeight = clientHeight.toFloat()
                    }
                    if (bottomHeight != null) {
                        mBottomHeight = bottomHeight.toFloat()
                    }
                    setScrollViewHeight(mClientHeight, mBottomHeight)
                } else if ("getCookies" == name && isBaseHost(url)) {
                    try {
                        val cookieModel = CommenApi.getSinaCookie()
                        // The reply carries this prompt's token and the cookie JSON parsed into an
                        // object, serialized for the bridge call.
                        val model = JsResponseModel<Any>().apply {
                            this.token = this@AIandTrendNewActivity.token
                            this.ret = JSON.parseObject(cookieModel.data)
                        }
                        WebUtils.lcsBrigeCallByNative(findViewById<View>(R.id.webview) as WebView,
                            JSON.toJSONString(model))

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            jsPromptResult?.confirm()
            return true
        }
    }

    private fun getActivity(): Activity {
        return this
    }

    private fun isBaseHost(url: String?): Boolean {
        if (url == null) return false
        return try {
            val host = URI(url).host
            host != null && host.equals(URI(base_url).host, ignoreCase = true)
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Sends {"data":{"viewPage":"1"},"isSuccess":"1"}, or "0" for false, to the registered
     * callback. If the page never registered switchStockData, nothing is sent.
     */
    private fun switchStockData(switch: Boolean) {
        for (key in mapAbily.keys) {
            if ("switchStockData" == key) {
                val viewPage = if (switch) "1" else "0"
                val callback = mapAbily[key] as String
                WebUtils.lcsBrigeCallByNative(
                    findViewById<FixedWebView>(R.id.webview),
                    "",
                    callback,
                    "{\"data\":{\"viewPage\":\"" + viewPage + "\"},\"isSuccess\":\"1\"}"
                )
            }
        }
    }

    /**
     * putOpt skips null values, so a missing token produces no cookie at all rather than an empty
     * one. The cookies are synced before the URL is loaded, so the first request already carries
     * them.
     */
    private fun loadData(url: String) {
        val cookieModel = CookieModel()
        val jsonObject = JSONObject()
        try {
            jsonObject.putOpt("client_token", UserUtil.getApiAccessToken(LCSApp.getInstance()))
            jsonObject.putOpt("token_fr", UserUtil.getApiAccessTokenFrom(LCSApp.getInstance()))
            jsonObject.putOpt("wb_actoken", UserUtil.getApiToken(LCSApp.getInstance()))
            jsonObject.putOpt("lcs_deviceId", SylDeviceId.getDeviceId(LCSApp.getInstance()))
            jsonObject.putOpt("access-token", UserUtil.getNewApiAccessToken(LCSApp.getInstance()))
            jsonObject.putOpt("fr", "lcs_client_caidao_android")
            cookieModel.data = NBSJSONObjectInstrumentation.toString(jsonObject)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        synCookies(this, cookieModel)
        SensorsDataAutoTrackHelper.loadUrl(findViewById<FixedWebView>(R.id.webview), UrlSigner.Companion.sign(url))
    }

    /**
     * Each JSON key becomes a cookie on base_url's host and on a fixed parent domain. For example,
     * fr gives "fr=lcs_client_caidao_android;path=/;domain=<host>". An exception stops the
     * remaining cookies and skips the final sync.
     */
    private fun synCookies(context: Context, cookieModel: CookieModel) {
        CookieSyncManager.createInstance(context)
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        try {
            val uri = URI(base_url)
            val domain = uri.host
            val jsonObject = JSONObject(cookieModel.data)
            val keys = jsonObject.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val value = jsonObject.optString(key)
                val cookie = key + "=" + value + ";path=/;domain=" + domain
                cookieManager.setCookie(base_url, cookie)
                val cookieNew = key + "=" + value + ";path=/;domain=.galvevio.com.cn"
                cookieManager.setCookie(base_url, cookieNew)
            }
            extraSetCookie(cookieManager, base_url, domain)
            CookieSyncManager.getInstance().sync()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Adds s_uid and wx_unionid cookies for the given domain and a parent domain. This happens
     * only when the URL contains one of the two checked domain fragments and a logged-in user with
     * user data exists.
     */
    fun extraSetCookie(cookieManager: CookieManager, url: String, domain: String) {
        if (!TextUtils.isEmpty(url) && (url.contains(".sina.com") || url.contains(".sina.cn"))) {
            val userInfo = UserUtil.getUserInfo(LCSApp.getInstance())
            if (userInfo != null && userInfo.user != null) {
                cookieManager.setCookie(
                    url,
                    "s_uid=" + userInfo.user.s_uid + ";path=/;domain=" + domain
                )
                cookieManager.setCookie(
                    url,
                    "wx_unionid=" + userInfo.user.wx_unionid + ";path=/;domain=" + domain
                )
                cookieManager.setCookie(
                    url,
                    "s_uid=" + userInfo.user.s_uid + ";path=/;domain=.sina.cn"
                )
                cookieManager.setCookie(
                    url,
                    "wx_unionid=" + userInfo.user.wx_unionid + ";path=/;domain=.sina.cn"
                )
            }
        }
    }

    /**
     * Zero values return early, which also avoids dividing by zero. Height is screenHeight × (1 −
     * bottom/client). For example, a 2000 px screen with client 800 and bottom 700 gives 250 px,
     * which is applied only if it is above 0 and below 120 dp (360 px at density 3). When bottom
     * is at least client, the result is 0 or less and nothing changes.
     */
    fun setScrollViewHeight(clientHeight: Float, bottomHeight: Float) {
        if (bottomHeight == 0f || clientHeight == 0f) {
            return
        }
        val height = ScreenUtil.getScreenHeight(getActivity()).toFloat() * (1 - bottomHeight / clientHeight)
        if (height > 0 && height < ScreenUtil.dp2px(this, 120f)) {
            // The cast requires lin_back's parent to be a RelativeLayout.
            val layoutParams =
                findViewById<LinearLayout>(R.id.lin_back).getLayoutParams() as RelativeLayout.LayoutParams
            layoutParams.height = height.toInt()
            findViewById<LinearLayout>(R.id.lin_back).layoutParams = layoutParams
        }
    }

    override fun turn2LoginActivity() {
        super.turn2LoginActivity()
    }

    /**
     * After super.finish the page is told viewPage 0. overridePendingTransition must follow finish
     * to replace the default exit animation.
     */
    override fun finish() {
        super.finish()
        switchStockData(false)
        overridePendingTransition(R.anim.activity_out_to_down_anim, R.anim.activity_out_to_up_anim)
    }

    private var call_reload_stockstatus: String? = ""

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(event: NetworkEvent?) {
        super.onMessageEvent(event)
        val id = event?.getCode()
        // Only this single event code triggers the reload. It sends the token of the latest prompt
        // of any name.
        if (id!=null && id == 10086) {
            WebUtils.reloadAddStockStatusForAi(findViewById<FixedWebView>(R.id.webview), token.toString())
        }
    }

    /**
     * This and the lifecycle overrides below only bracket the super call with the tracing
     * library's hooks and add no behavior of their own.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }
}
