/*
 * Wraps a web view and a bottom comment input bar that are supplied from outside, and ties them to
 * a BottomCommentController. setOutWebView must be called first: it stores both views, configures
 * the web view's settings and wires the input bar's submit, touch, emoji-button and text-change
 * listeners. A submit passes through a login check, a five-second rate limit, an emptiness check
 * and the length flag isOverCounts, in that order, before the text reaches the controller.
 * Keyboard, emoji-panel and comment-bar visibility are kept in step with the page by calling page
 * JavaScript functions through evaluateJavascript. callbackJs sends JSON results back to the page.
 */
package cn.bravelix.perofficial.ui.view.web

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import cn.bravelix.perofficial.ui.view.InputLinearLayout
import cn.bravelix.perofficial.util.LcsUtil
import cn.bravelix.perofficial.util.UserUtil
import com.android.uilib.browser.SinaWebView
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.licaishi.R
import com.sina.licaishi_library.stock.util.SinaUtils
import com.sina.licaishilibrary.util.NumberUtil
import com.pelrezo.framework.network.httpserver.UrlSigner
import com.pelrezo.framework.util.ToastUtil
import com.tencent.smtt.sdk.WebView
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Objects
import org.json.JSONObject

@NBSInstrumented
class BottomCommentLinkWebView (val context: Context){

    /**
     * When this is unset, submits still clear the field but send nothing, and the emoji button
     * only swaps its icon.
     */
    private var mCommentController: BottomCommentController? = null
    /**
     * Set only by setOutWebView. Any method that touches it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mInputView: InputLinearLayout
    /**
     * This field, imgExp and ll_exp_root are looked up by id inside mInputView. Each is null if
     * the layout lacks that id, which is why every use checks for null first.
     */
    private var etMsg: EditText? = null
    private var imgExp: ImageView? = null
    private var ll_exp_root: LinearLayout? = null
    private lateinit var mWebView: com.android.uilib.browser.SinaWebView
    private lateinit var mWebLayout: FrameLayout

    /**
     * 局部变量
     */
    private var mHandler: Handler? = null

    /**
     * 常量
     */
    private val MAX_TEXT_COUNT = 120

    fun setBottomCommentController(bottomCommentController: BottomCommentController) {
        this.mCommentController = bottomCommentController
    }

    fun setHandler(handler: Handler) {
        this.mHandler = handler
    }

    /**
     * Entry point. All other public methods depend on the lateinit views assigned here.
     */
    fun setOutWebView(mWebView: com.android.uilib.browser.SinaWebView, mInputView: InputLinearLayout) {
        this.mWebView = mWebView
        this.mInputView = mInputView
        initViews()
    }

    private fun initViews() {
        setWebView()
        setInputView()
    }

    private fun setWebView() {
        mWebView.visibility = View.VISIBLE
        val settings = mWebView.getSettings()
        settings.javaScriptEnabled = true
        // Appends a marker and the app version to the default user agent, so the page can tell it
        // is running inside this app.
        settings.userAgentString = settings.userAgentString + "\\lcs_caidao_android_" + SinaUtils.getAppVersion(context)
        settings.domStorageEnabled = true
        settings.setAppCacheMaxSize(8388608L)
        settings.setAppCachePath(context.cacheDir.absolutePath)
        settings.setAppCacheEnabled(true)
        settings.allowFileAccess = true
        // Local files may be loaded, but scripts on file URLs cannot read other file URLs.
        settings.setAllowFileAccessFromFileURLs(false)
        settings.useWideViewPort = true
        settings.setSupportMultipleWindows(true)
        settings.defaultTextEncodingName = "utf-8"
        settings.javaScriptCanOpenWindowsAutomatically = true
        // 自动加载图片
        settings.loadsImagesAutomatically = true
        if (Build.VERSION.SDK_INT >= 21) {
            // 混合内容兼容模式
            settings.setMixedContentMode(2)
        }

        // Hands the web view to the analytics SDK so it can track pages inside it.
        val sensor = SensorsDataAPI.sharedInstance()
        sensor.showUpX5WebView(mWebView, true)
    }

    fun loadUrl(url: String) {
        var url = url
        //URL安全校验
        url = UrlSigner.sign(url) ?: url
        SensorsDataAutoTrackHelper.loadUrl(mWebView,url)
    }

    fun reload() {
        mWebView.reload()
    }

    private fun setInputView() {
        // The bar stays hidden until showCommentBox, replyItem or showTalkInputView makes it
        // visible.
        mInputView.setVisibility(View.GONE)
        ll_exp_root = mInputView.findViewById(com.sina.licaishi.R.id.ll_plan_input_root)
        imgExp = mInputView.findViewById(com.sina.licaishi.R.id.img_plan_input_exps)
        if (imgExp != null) {
            // The tag records the emoji-panel state: "exps_unfocused" while the panel is hidden
            // and "exps_focused" while it is shown.
            imgExp!!.tag = "exps_unfocused"
        }
        etMsg = mInputView.findViewById(com.sina.licaishi.R.id.et_talk_content)
        mInputView.setInputSubmitListener(object : InputLinearLayout.InputSubmitListener {
            override fun submit(flag: Boolean) {
                // The checks run in order: login, then rate limit, then empty text, then length.
                // The first check that fails ends the submit.
                if (UserUtil.isToLogin(context)) {
                    return
                }
                // For example, if the last comment was at 10000 ms and the time is now 14000 ms,
                // only 4000 ms have passed, so the toast is shown and nothing is sent.
                if (!isAbleReply) {
                    ToastUtil.showToast("评论过于频繁，请稍后再试！")
                    return
                }
                val et_content = etMsg?.text.toString()
                if (!TextUtils.isEmpty(et_content)) {
                    // isOverCounts is kept current by the text watcher below, so this reads the
                    // state left by the last edit.
                    if (isOverCounts) {
                        ToastUtil.showToast("超过120字数限制！")
                        return
                    }
                    // The field is cleared and the keyboard closed right after the hand-off.
                    // Whether the send succeeded is not awaited.
                    mCommentController?.submitComment(et_content)
                    etMsg?.setText("")
                    hideSoftInput()
                } else {
                    ToastUtil.showToast("评论内容不能为空！")//不能发空
                }
            }
        })
        /** 触摸输入框时获取焦点 */
        if (etMsg != null) {
            // Returning false lets the EditText still handle the touch itself, for example to
            // place the cursor.
            etMsg!!.setOnTouchListener(View.OnTouchListener { v, event ->
                etMsg?.requestFocus()
                etMsg?.isFocusable = true
                etMsg?.isFocusableInTouchMode = true
                false
            })
        }
        // 监听表情
        if (imgExp != null) {
            imgExp!!.setOnClickListener { v ->
                if (ll_exp_root?.visibility == View.VISIBLE) {
                    imgExp?.setImageResource(com.sina.licaishi.R.drawable.input_icon)
                    imgExp?.tag = "exps_unfocused"
                    ll_exp_root?.visibility = View.GONE
                    showSoftInputMethod()
                } else {
                    imgExp?.setImageResource(com.sina.licaishi.R.drawable.input_icon_select)
                    imgExp?.tag = "exps_focused"
                    val msg = Message()
                    msg.what = 17
                    if (mCommentController != null) {
                        mCommentController!!.sendMessageDelayed(msg, 100)
                    }
                    if (mCommentController != null) {
                        mCommentController!!.hideSoftInput()
                    }

                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
        // 监听输入事件
        if (etMsg != null) {
            etMsg!!.addTextChangedListener(object : TextWatcher {
                var editStart: Int = 0
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable) {
                    // If the field is gone, the callback returns before it touches the listener.
                    val selectionStart = etMsg?.selectionStart?:return
                    editStart = selectionStart

                    // 先去掉监听器
                    if (etMsg != null) {
                        // Detaching first means nothing done below can re-enter this watcher. It
                        // is attached again at the end.
                        etMsg?.removeTextChangedListener(this)
                    }

                    // 超过字数上限时标记并改变背景
                    if (NumberUtil.calculateLength(s.toString()) > MAX_TEXT_COUNT) {
                        isOverCounts = true
                        if (etMsg != null) {
                            etMsg?.setBackgroundColor(Color.YELLOW)
                        }
                    } else {
                        isOverCounts = false
                        if (etMsg != null) {
                            etMsg?.setBackgroundResource(com.sina.licaishi.R.drawable.edit_comment_normal)
                        }
                    }

                    // 恢复光标位置和监听器
                    if (etMsg != null) {
                        // Puts the cursor back at the selection position read when the callback
                        // started.
                        etMsg?.setSelection(editStart)
                    }
                    if (etMsg != null) {
                        etMsg?.addTextChangedListener(this)
                    }
                }
            })
        }

    }

    fun getWebView(): WebView{
        return mWebView
    }

    fun getEmotionView(): ImageView? {
        return imgExp
    }

    /**
     * Returns the same web view as getWebView.
     */
    fun getFrameLayout(): SinaWebView? {
        return this.mWebView
    }


    //恢复
    fun resizeHide() {
        // Calls the page's showSoftInput function and hides the input bar.
        mWebView.evaluateJavascript("javascript:showSoftInput()", null)
        mInputView.visibility = View.GONE
    }

    companion object {
        const val VISIBILE_CONDITION = 4
        const val GONE_CONDITION = 5
    }
    /**
     * Passes View.GONE to the input bar's own setConditionVisibile.
     */
    fun setConditionVisibile() {
        mInputView.setConditionVisibile(View.GONE)
    }

    /**
     * 隐藏评论框
     */
    fun hideCommentBox() {
        // Resets the emoji button the same way showSoftInputMethod does, closes the panel and the
        // bar, then notifies the page.
        if (imgExp != null) {
            imgExp!!.setImageResource(com.sina.licaishi.R.drawable.input_icon)
        }
        if (imgExp != null) {
            imgExp!!.tag = "exps_unfocused"
        }
        if (ll_exp_root != null) {
            ll_exp_root!!.visibility = View.GONE
        }
        mInputView.visibility = View.GONE
        mWebView.evaluateJavascript("javascript:showSoftInput()", null)
    }


    /**
     * 显示评论框
     */
    fun showCommentBox() {
        // Returning early matters because showSoftInputMethod uses toggleSoftInput, and a second
        // call while the bar is open could close the keyboard.
        if (mInputView?.visibility == View.VISIBLE) {
            return
        }
        //显示键盘之前，修改hint
        etMsg?.hint = "爱评论的人，股票都会涨"
        mInputView?.visibility = View.VISIBLE
        showSoftInputMethod()
    }
    /**
     * 回复评论
     */
    fun replyItem(commentId: String, posterName: String) {
        etMsg?.setText("")
        /** 设置回复名称 */
        val span = SpannableString("回复 @" + posterName + " ")
        span.setSpan(
                ForegroundColorSpan(
                        context!!.resources.getColor(
                                com.nortevio.chart.R.color.color_input_hint_grey
                        )
                ), 0, span.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        val showName = span.toString()
        etMsg?.hint = showName
        // The field was just emptied, so the length flag is cleared as well.
        isOverCounts = false


        mInputView?.visibility = View.VISIBLE
        showSoftInputMethod()
    }
    /**
     * 当前回复是否超过120字
     */
    var isOverCounts = false
    /**
     * 显示底部面板
     */
    fun showTalkInputView() {

        // Slides the bar in with the menu_enter animation, opens the emoji panel and calls the
        // page's HideSoftInput function.
        val hide_marketAnim = AnimationUtils.loadAnimation(
                context,
                com.sina.licaishi.R.anim.menu_enter
        )
        mInputView.startAnimation(hide_marketAnim)
        mInputView.visibility = View.VISIBLE
        if (ll_exp_root != null) {
            ll_exp_root!!.visibility = View.VISIBLE
        }
        mWebView.evaluateJavascript("javascript:HideSoftInput()", null)
    }

    /**
     * 验证是否可以再次回复
     */
    private val isAbleReply: Boolean
        get() {
            // Compares the current time with the last comment time stored by LcsUtil. Replies are
            // allowed only when more than 5000 ms have passed.
            val replyTime = LcsUtil.getLastCommentTime(context)
            return (System.currentTimeMillis() - replyTime > 5 * 1000)
        }

    /**
     * 隐藏底部面板 emotion panel
     */
    fun hideEmotionLayout() {
        if (ll_exp_root?.visibility == View.VISIBLE) {
            if (ll_exp_root != null) {
                ll_exp_root!!.visibility = View.GONE
            }
        }
    }

    /**
     * 回调
     */
    fun callbackJs(res: JSONObject){
        // If UTF-8 encoding throws, the raw JSON text is used instead.
        var string_res = res.toString()
        try {
            // URLEncoder turns spaces into "+". They are replaced with "%20", so {"a":"b c"}
            // becomes %7B%22a%22%3A%22b%20c%22%7D.
            string_res = URLEncoder.encode(string_res, "UTF-8").replace("+", "%20")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        // The encoded text is passed unquoted as the argument of LcsBridge.callByNative in a
        // javascript: URL.
        SensorsDataAutoTrackHelper.loadUrl(mWebView,"javascript:LcsBridge.callByNative($string_res)")
    }

    /**
     * 显示软键盘
     */
    fun showSoftInputMethod() {
        // Closes the emoji panel and resets its icon first, so the panel and the keyboard are not
        // open at the same time.
        if (ll_exp_root != null) {
            ll_exp_root!!.visibility = View.GONE
        }
        if (imgExp != null) {
            imgExp!!.setImageResource(com.sina.licaishi.R.drawable.input_icon)
        }
        if (imgExp != null) {
            imgExp!!.tag = "exps_unfocused"
        }
        if (etMsg != null) {
            etMsg?.requestFocus()
        }
        if (etMsg != null) {
            etMsg?.isFocusable = true
        }
        etMsg?.isFocusableInTouchMode = true
        val im = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // toggleSoftInput flips the keyboard's current state rather than always opening it.
        im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
        // Tells the page the keyboard is being raised.
        mWebView.evaluateJavascript("javascript:showSoftInput()", null)
    }

    /**
     * 关闭键盘事件
     */
    fun hideSoftInput() {
        try {
            val imm = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // If the context is not an Activity, or nothing has focus, the thrown exception is
            // caught and logged and the keyboard stays open.
            imm.hideSoftInputFromWindow(Objects.requireNonNull((context as Activity).currentFocus).windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
