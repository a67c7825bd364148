/*
 * Hosts a full-screen WebView page for stock analysis, fills it with login cookies, and answers a
 * JavaScript bridge that works through prompt(). onCreate sets up the WebView and shows a loading
 * dialog, then loadData writes token cookies through synCookies and loads base_url. WebChrome
 * closes the dialog when progress reaches 100 and plays a hint animation once. onJsPrompt handles
 * page messages: registerAbility fills mapAbily, which switchStockData reads to call back into the
 * page, and scrollViewHeight resizes lin_back. The token from the latest prompt is used when an
 * EventBus NetworkEvent with code 10086 arrives, so onCreate's register must stay paired with
 * onDestroy's unregister.
 */
package com.sina.licaishi.business.aidiagnosisstock

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.JsPromptResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout

import com.talmetec.EventReporter
import com.talmetec.PageLeaveEvent
import com.talmetec.PageVisitEvent
import com.android.uilib.browser.CookieModel
import com.tortatec.SensorStatisticEvent
import cn.bravelix.perofficial.LCSApp
import com.sina.licaishi.R
import com.sina.licaishi.commonuilib.utils.ProgressDialogUtil
import com.sina.licaishi.commonuilib.utils.StatusBarUtil
import com.sina.licaishi.ui.activity.BaseActionBarActivity
import com.sina.licaishi.ui.activity.H5ControllerActivity
import com.sina.licaishi.ui.activity.VerifyPhoneNumberActivity
import cn.bravelix.perofficial.util.LcsSharedPreferenceUtil
import cn.bravelix.perofficial.util.UserUtil
import com.sina.licaishi.util.WebUtils
import com.sina.licaishi.util.kotlin.DeviceIdFromUuid
import com.sina.licaishi_library.stock.util.SinaUtils
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.pelrezo.framework.network.volley.NetworkEvent
import com.pelrezo.framework.util.ScreenUtil

import java.net.URI

import kotlinx.android.synthetic.main.activity_ai_new.*
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject

class AIandTrendNewActivity : BaseActionBarActivity() {
    /**
     * Set from the "token" of every prompt message, whatever its name; optInt gives 0 when the
     * field is absent.
     */
    private var token: Int = 0
    /**
     * Maps ability name to the globalNames string from the latest registerAbility message. It is
     * cleared before refilling, so if an ability name repeats, its last entry wins.
     */
    private var mapAbily = mutableMapOf<String, Any>()
    /**
     * The page to load, and also the source of the cookie host and the URL that cookies are set
     * against.
     */
    private var base_url = "https://finance.example/wap/analyseStock.html"
    /**
     * Holds the callback name from the latest addstock message.
     */
    private var call_reload_stockstatus: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ai_new)
        StatusBarUtil.setTranslucentStatus(this)
        hideActionBar()
        initWebView()
        // Stays up until WebChrome.onProgressChanged sees progress 100.
        ProgressDialogUtil.showLoading(this)
        loadData(base_url)
        initListener()
        EventBus.getDefault().register(this)
        im_up_close.setOnClickListener(View.OnClickListener {
            finish()
        })

        // The flag is saved only after the hint animation has played, so the close icon shows at
        // once only on later visits.
        if (LcsSharedPreferenceUtil.getBoolean(baseContext, "firstInAiTrend", false)) {
            im_up_close.visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Unregistering first means onMessageEvent cannot reach the WebView after it is destroyed.
        webview.destroy()
    }

    private fun initListener() {
        lin_back.setOnClickListener {
            onBackPressed()
        }
        // The touch lambda captures these two values, so they carry over from DOWN through MOVE to
        // UP.
        var posY = 0f
        var curPosY = 0f


        lin_back.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    posY = event.y
                    curPosY = event.y
                }
                MotionEvent.ACTION_MOVE -> curPosY = event.y
                MotionEvent.ACTION_UP -> {
                    // Only an upward swipe of more than 25 px closes the page. Example: DOWN at
                    // y=80 and UP at y=40 gives -40, so onBackPressed runs. A downward swipe does
                    // nothing.
                    if (curPosY - posY > 0
                            && Math.abs(curPosY - posY) > 25) {
                        //向下滑动  
                    } else if (curPosY - posY < 0
                            && Math.abs(curPosY - posY) > 25) {
                        //向上滑动  
                        onBackPressed()
                        posY = 0f
                        curPosY = 0f
                    }
                }
            }
            // Returning false leaves the event unconsumed, so the click listener still fires on a
            // plain tap.
            false

        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        webview.webChromeClient = WebChrome()
        webview.webViewClient = MyWebViewClient()
        val settings = webview.settings
        settings.javaScriptEnabled = true
        // Adds a client marker and the app version to the user agent so the page can tell which
        // client loaded it.
        settings.userAgentString = settings.userAgentString + "\\lcs_caidao_android_" + SinaUtils.getAppVersion(this)
        settings.javaScriptCanOpenWindowsAutomatically = true
        // Kotlin's infix and binds tighter than !=, so remote debugging is on only when
        // FLAG_DEBUGGABLE is set.
        WebView.setWebContentsDebuggingEnabled(0 != applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE)
    }

    /**
     * Sends viewPage "1" or "0" to the callback id that the page registered under
     * "switchStockData". Nothing is sent if the page never registered that ability.
     */
    private fun switchStockData(isSwitch: Boolean) {
        for (key in mapAbily.keys) {
            if ("switchStockData" == key) {
                val onoff = if (isSwitch) "1" else "0"
                // The cast holds because registerAbility stores only optString results.
                val id = mapAbily[key] as String
                // For isSwitch=true this gives {"data":{"viewPage":"1"},"isSuccess":"1"}.
                var result = "{\"data\":{\"viewPage\":\"$onoff\"},\"isSuccess\":\"1\"}"
                WebUtils.lcsBrigeCallByNative(webview, "", id, result)
            }
        }
    }

    /**
     * putOpt skips null values, so a token that is missing produces no cookie. The cookies must be
     * synced before loadUrl so the first request carries them.
     */
    private fun loadData(url: String) {
        val model = CookieModel()
        val json = JSONObject()
        try {
            json.putOpt("client_token", UserUtil.getApiAccessToken(LCSApp.getInstance()))
            json.putOpt("token_fr", UserUtil.getApiAccessTokenFrom(LCSApp.getInstance()))
            json.putOpt("wb_actoken", UserUtil.getApiAccessToken(LCSApp.getInstance()))
            json.putOpt("lcs_deviceId", DeviceIdFromUuid.getDeviceId(LCSApp.getInstance()))
            json.putOpt("access-token", UserUtil.getNewApiAccessToken(LCSApp.getInstance()))
            json.putOpt("fr", "lcs_client_caidao_android")
            model.data = json.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        synCookies(this, model)
        webview.loadUrl(url)
    }


    /**
     * Each JSON key/value becomes two cookies, one scoped to the host of base_url and one to a
     * fixed domain. Then the user cookies are added and everything is flushed. createInstance must
     * run before CookieSyncManager.getInstance is used.
     */
    fun synCookies(context: Context, model: CookieModel) {
        CookieSyncManager.createInstance(context)
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        try {
            var host = URI(base_url).host
            val json = JSONObject(model.data)
            val keys = json.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val value = json.optString(key)
                // Example: fr=lcs_client_caidao_android;path=/;domain=<host of base_url>.
                var cookieStr = key + "=" + value + ";path=/;domain=" + host
                cookieManager.setCookie(base_url, cookieStr)
                var cookieStr2 = key + "=" + value + ";path=/;domain=.www.portal.example"
                cookieManager.setCookie(base_url, cookieStr2)
            }
            extraSetCookie(cookieManager, base_url, host)
            CookieSyncManager.getInstance().sync()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Adds s_uid and wx_unionid cookies, for the given domain and a fixed domain, only when url
     * contains one of the two domain fragments and a logged-in user is stored.
     */
    fun extraSetCookie(cookieManager: CookieManager, url: String, domain: String) {
        if (TextUtils.isEmpty(url)
                || !url.contains(".portal.example") && !url.contains(".mobile.example")
        ) {
            return
        }
        var userinfo = UserUtil.getUserInfo(LCSApp.getInstance())
        if (userinfo == null || userinfo.user == null) {
            return
        }
        cookieManager.setCookie(url, "s_uid=" + userinfo.user.s_uid + ";path=/;domain=" + domain)
        cookieManager.setCookie(url, "wx_unionid=" + userinfo.user.wx_unionid + ";path=/;domain=" + domain)
        cookieManager.setCookie(url, "s_uid=" + userinfo.user.s_uid + ";path=/;domain=.mobile.example")
        cookieManager.setCookie(url, "wx_unionid=" + userinfo.user.wx_unionid + ";path=/;domain=.mobile.example")

    }

    /**
     * Sizes lin_back as the share of the screen not covered by the page's bottom part: backH = (1
     * - bottom/total) * screen height. Example: total 1000 and bottom 950 on a 2000 px screen give
     * 100 px. The result is applied only if it is above 0 and below 120 dp. The zero check avoids
     * dividing by zero.
     */
    fun setScrollViewHeight(totalHeight: Float, bottomHeight: Float) {
        if (totalHeight == 0f || bottomHeight == 0f) {
            return
        }
        var percent = bottomHeight / totalHeight
        var backH = (1 - percent) * ScreenUtil.getScreenHeight(activity)
        if (!(backH > 0 && backH < ScreenUtil.dip2px(this, 120f))) {
            return
        }
        val params = lin_back.layoutParams as RelativeLayout.LayoutParams
        params.height = backH.toInt()
        lin_back.layoutParams = params
    }

    private val activity: Activity?
        get() = this@AIandTrendNewActivity

    override fun turn2LoginActivity() {
        super.turn2LoginActivity()
    }

    /**
     * After closing, tells the page viewPage "0", reports the close click, and sets the slide-out
     * animation. overridePendingTransition has to come after finish to take effect.
     */
    override fun finish() {
        super.finish()
        switchStockData(false)
        SensorStatisticEvent.getInstance(ModuleProtocolUtils.getUID(this)).action("click_zhengu_close", null)
        overridePendingTransition(R.anim.activity_out_to_down_anim, R.anim.activity_out_to_up_anim)
    }

    override fun onResume() {
        super.onResume()
        // Reports a page visit each time the activity resumes.
        EventReporter.report(PageVisitEvent().eventName("\u8bca\u80a1\u8be6\u60c5\u9875\u8bbf\u95ee"))
    }

    override fun onStop() {
        super.onStop()
        // Reports leaving the page, with the stay interval tracked by the base class.
        EventReporter.report(PageLeaveEvent().eventName("\u8bca\u80a1\u8be6\u60c5\u9875\u79bb\u5f00").stayInterval(mStayInterval))
    }

    internal inner class MyWebViewClient : WebViewClient() {

        /**
         * Always returns true, so the WebView never navigates by itself. Only lcsjumpnative URLs
         * are passed to H5ControllerActivity, and all other links are dropped.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            val uri = Uri.parse(url)
            if ("lcsjumpnative" == uri.scheme) {
                var intent = Intent(this@AIandTrendNewActivity, H5ControllerActivity::class.java)
                intent.data = uri
                startActivity(intent)
            }
            return true
        }

        /**
         * The request-based overload handles URLs the same way as the string one.
         */
        override fun shouldOverrideUrlLoading(view: WebView, webResourceRequest: WebResourceRequest): Boolean {
            val uri = Uri.parse(webResourceRequest.url.toString())
            if ("lcsjumpnative" == uri.scheme) {
                var intent = Intent(this@AIandTrendNewActivity, H5ControllerActivity::class.java)
                intent.data = webResourceRequest.url
                startActivity(intent)
            }
            return true
        }
    }

    internal inner class WebChrome : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // Progress 100 can arrive more than once. The saved flag means the first-visit hint is
            // shown only once.
            if (newProgress == 100) {
                ProgressDialogUtil.dismiss(this@AIandTrendNewActivity)
                if (!LcsSharedPreferenceUtil.getBoolean(baseContext, "firstInAiTrend", false)) {
                    tv_up_close.visibility = View.VISIBLE
                    lottieBack.visibility = View.VISIBLE
                    im_up_close.visibility = View.GONE
                    // Skips restarting the animation if it is already playing.
                    if (!lottieBack.isAnimating) {
                        lottieBack.loop(true)
                        lottieBack.setAnimation(R.raw.ai_up)
                        lottieBack.playAnimation()
                    }
                    LcsSharedPreferenceUtil.saveBoolean(baseContext, "firstInAiTrend", true)
                }
            }
        }

        /**
         * Parses the prompt text as JSON {name, token, param} and acts on name. It always confirms
         * the result and returns true, so no native dialog appears, and parsing errors are only
         * printed.
         */
        override fun onJsPrompt(
                view: WebView?,
                url: String?,
                message: String?,
                defaultValue: String?,
                result: JsPromptResult?
        ): Boolean {
            try {
                var json = JSONObject(message)
                var customerName = json.getString("name")
                token = json.optInt("token")
                if ("registerAbility" == customerName) {
                    val jsonArray = JSONArray(json.getString("param"))
                    mapAbily.clear()
                    // An empty param array gives an empty range, which leaves mapAbily empty.
                    for (index in 0..(jsonArray.length() - 1)) {
                        val ablilyJson = jsonArray.getJSONObject(index)
                        val abilitiy = ablilyJson?.optString("ability")
                        val globalNames = ablilyJson?.optString("globalNames")
                        mapAbily.put(abilitiy!!, globalNames!!)
                    }
                    // Once abilities are registered, tells the page it is visible.
                    switchStockData(true)
                } else if ("addstock".equals(customerName, true)) {
                    val jsonObject = json.getJSONObject("param")
                    call_reload_stockstatus = jsonObject?.optString("callback")
                    // Opens the add-stock screen only when param has a non-empty symbol.
                    if (jsonObject!!.has("symbol") && "" != jsonObject?.optString("symbol")) {
                        ModuleProtocolUtils.getCommonModuleProtocol(applicationContext).turntoAddCustomChooseActivity(this@AIandTrendNewActivity, jsonObject?.optString("symbol"), "", true)
                    }
                } else if ("bindPhone" == customerName) {
                    var intent = Intent(applicationContext, VerifyPhoneNumberActivity::class.java)
                    startActivity(intent)
                } else if ("scrollViewHeight" == customerName) {
                    var wholeJson = json.getJSONObject("param")
                    var height:Float = 0f
                    if (wholeJson!=null){
                        var heightJson = wholeJson.optString("height")
                        if (heightJson!=null){
                            height = heightJson.toFloat()
                        }
                        
                    }
                    // A missing or non-numeric clientHeight or bottomHeight throws in toFloat, and
                    // the catch below absorbs it, so no resize happens.
                    val totalHeight: Float = wholeJson?.optString("clientHeight")?.toFloat()?:0f
                    val bottomHeight: Float = wholeJson?.optString("bottomHeight")?.toFloat()?:0f
                    setScrollViewHeight(totalHeight,bottomHeight)
                }
            }catch (e:Exception){
                e.printStackTrace()
            }

            result?.confirm()
            return true
        }


    }

    /**
     * Code 10086 makes the page reload its add-stock status, passing the token from the last
     * prompt.
     */
    override fun onMessageEvent(event: NetworkEvent?) {
        super.onMessageEvent(event)
        if (event != null) {
            if (event.getCode() == 10086) {
                WebUtils.reloadAddStockStatusForAi(webview, token.toString())
            }
        }
    }


}
