/*
 * A FrameLayout that inflates a layout holding a web view and a comment input bar. It configures
 * the web view and loads signed URLs, and it switches the input bar, the emotion panel and the
 * soft keyboard between states. A submit passes several checks before the text goes to the
 * BottomCommentController: login, a five-second gap since the last comment, non-empty text, and
 * the isOverCounts flag that the text watcher keeps current. Several methods also call page
 * JavaScript (showSoftInput, HideSoftInput, LcsBridge.callByNative) so the page follows the
 * keyboard and input state. The emotion panel's state is mirrored in imgExp's icon and tag string,
 * and these are always reset together.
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
import android.util.AttributeSet
import android.view.LayoutInflater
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

import kotlinx.android.synthetic.main.layout_bottom_comment_webview.*

import org.json.JSONObject

class BottomCommentWebView : FrameLayout {


    private var mInputView: InputLinearLayout? = null
    private var etMsg: EditText? = null
    private var imgExp: ImageView? = null
    private var ll_exp_root: LinearLayout? = null
    private var mCommentController: BottomCommentController? = null
    private var mHandler: Handler? = null
    /**
     * The limit applies to NumberUtil.calculateLength of the text, not its raw character count,
     * and it also appears in the over-limit toast.
     */
    private val MAX_TEXT_COUNT = 120
    /**
     * Recomputed after every edit by the text watcher and checked by submit. replyItem clears it
     * because it empties the field.
     */
    var isOverCounts: Boolean = false

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?) : this(context, null, 0)
    /**
     * context!! throws if a null context is passed. The layout is inflated before initViews
     * because the synthetic properties (mWebView, inputView) look up children of this inflated
     * layout.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context!!,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(this.context).inflate(R.layout.layout_bottom_comment_webview, this)
        initViews()
    }

    fun setBottomCommentController(bottomCommentController: BottomCommentController) {
        mCommentController = bottomCommentController
    }

    fun setHandler(handler: Handler) {
        mHandler = handler
    }

    private fun initViews() {
        setWebView()
        setInputView()
    }

    private fun setWebView() {
        mWebView.visibility = View.VISIBLE
        mWebView.settings.javaScriptEnabled = true
        // Appends a backslash, a fixed tag and the app version to the existing user agent string.
        mWebView.settings.userAgentString = (mWebView.settings.userAgentString + "\\"
                + "lcs_caidao_android_" + SinaUtils.getAppVersion(context))
        mWebView.settings.domStorageEnabled = true
        // The app cache is capped at 8 * 1024 * 1024 = 8388608 bytes and stored in the app's cache
        // directory.
        mWebView.settings.setAppCacheMaxSize((8 * 1024 * 1024).toLong())
        val appCachePath = context.cacheDir.absolutePath
        mWebView.settings.setAppCachePath(appCachePath)
        mWebView.settings.setAppCacheEnabled(true)
        mWebView.settings.allowFileAccess = true
        mWebView.settings.setAllowFileAccessFromFileURLs(false)
        mWebView.settings.useWideViewPort = true
        mWebView.settings.setSupportMultipleWindows(true)
        mWebView.settings.defaultTextEncodingName = "utf-8"
        mWebView.settings.javaScriptCanOpenWindowsAutomatically = true
        mWebView.settings.loadsImagesAutomatically = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.settings.mixedContentMode = 2
        }
        SensorsDataAPI.sharedInstance().showUpX5WebView(mWebView, true)
    }

    fun loadUrl(url: String) {
        // The URL is signed by UrlSigner and then loaded through the analytics helper rather than
        // directly.
        SensorsDataAutoTrackHelper.loadUrl(mWebView, UrlSigner.sign(url))
    }

    fun reload() {
        mWebView.reload()
    }

    private fun setInputView() {
        mInputView = inputView
        // The bar starts hidden and is shown by showCommentBox, replyItem or showTalkInputView.
        mInputView?.visibility = View.GONE
        ll_exp_root = mInputView?.findViewById<LinearLayout>(R.id.ll_plan_input_root)
        imgExp = mInputView?.findViewById<ImageView>(R.id.img_plan_input_exps)
        // The tag string records the emotion icon state: "exps_unfocused" goes with input_icon and
        // "exps_focused" with input_icon_select.
        imgExp?.tag = "exps_unfocused"
        etMsg = mInputView?.findViewById<EditText>(R.id.et_talk_content)

        mInputView?.setInputSubmitListener(object : InputLinearLayout.InputSubmitListener {
            override fun submit(flag: Boolean) {
                // Stops here when UserUtil.isToLogin returns true, so nothing is submitted.
                if (UserUtil.isToLogin(context)) return
                if (!isAbleReply) {
                    ToastUtil.showToast("评论过于频繁，请稍后再试！")
                    return
                }
                val content = etMsg?.text.toString()
                if (!TextUtils.isEmpty(content)) {

                    if (isOverCounts) {
                        ToastUtil.showToast("超过${this@BottomCommentWebView.MAX_TEXT_COUNT}字数限制！")
                        return
                    }
                    mCommentController?.submitComment(content)
                    // The field is cleared and the keyboard hidden only after the controller has
                    // received the content. Empty or over-limit text keeps the field as it is.
                    etMsg?.setText("")
                    hideSoftInput()
                } else {
                    ToastUtil.showToast("评论内容不能为空！")
                }
            }
        })


        // Returns false so the EditText's own touch handling, such as cursor placement, still runs
        // after focus is forced.
        etMsg?.setOnTouchListener { v, event ->
            etMsg?.requestFocus()
            etMsg?.isFocusable = true
            etMsg?.isFocusableInTouchMode = true
            return@setOnTouchListener false
        }

        imgExp?.setOnClickListener {
            // toggle between the emotion panel and the soft keyboard
            if (ll_exp_root?.visibility != VISIBLE) {
                imgExp?.setImageResource(R.drawable.input_icon_select)
                imgExp?.tag = "exps_focused"
                val msg = Message()
                msg.what = 17
                mCommentController?.sendMessageDelayed(msg, 100L)
                mCommentController?.hideSoftInput()
            } else {

                imgExp?.setImageResource(R.drawable.input_icon)
                imgExp?.tag = "exps_unfocused"
                // Closing hides the panel and brings the keyboard back through
                // showSoftInputMethod.
                ll_exp_root?.visibility = View.GONE
                showSoftInputMethod()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        etMsg?.addTextChangedListener(object : TextWatcher {
            private var editStart: Int = 0
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Returns early if etMsg is null. Otherwise the cursor position is saved so it can
                // be restored after the update.
                editStart = etMsg?.selectionStart ?: return
                // The watcher detaches itself while it changes the field's background and
                // selection, then reattaches at the end.
                etMsg?.removeTextChangedListener(this)
                // For example, text whose calculated length is 121 sets the flag and turns the
                // background yellow. A length of 120 or less restores the normal drawable.
                if (NumberUtil.calculateLength(s.toString()) > MAX_TEXT_COUNT) {
                    this@BottomCommentWebView.isOverCounts = true
                    etMsg?.setBackgroundColor(Color.YELLOW)
                } else {
                    this@BottomCommentWebView.isOverCounts = false
                    etMsg?.setBackgroundResource(R.drawable.edit_comment_normal)
                }
                etMsg?.setSelection(editStart)
                etMsg?.addTextChangedListener(this)
            }
        })
    }


    fun getWebView(): WebView{
        return mWebView
    }

    /**
     * These accessors expose the inflated child views to callers. This one returns the resize
     * layout.
     */
    fun getRootScollView(): View{
        return mWebResizeLayout
    }

    fun getInputView(): InputLinearLayout?{
        return mInputView
    }

    fun getEmotionView(): ImageView?{
        return imgExp
    }

    fun getFrameLayout(): FrameLayout?{
        return mWebLayout
    }

    /**
     * Hides the input bar and calls the page's showSoftInput function.
     */
    fun resizeHide(){
        mWebView.evaluateJavascript("javascript:showSoftInput()", null)
        mInputView?.visibility = View.GONE
    }

    fun setConditionVisibile(){
            // Hides the input bar's condition part by passing View.GONE to InputLinearLayout.
            mInputView?.setConditionVisibile(View.GONE)
    }

    fun hideCommentBox(){
        // Returns the icon, tag and panel to their closed state before hiding the bar, so the next
        // showing starts without the panel.
        imgExp?.setImageResource(R.drawable.input_icon)
        imgExp?.tag = "exps_unfocused"
        ll_exp_root?.visibility = View.GONE
        mInputView?.visibility = View.GONE
        mWebView?.evaluateJavascript("javascript:showSoftInput()", null)
    }

    fun showCommentBox(){
        // Sets the default hint. replyItem replaces it with a reply prefix.
        etMsg?.hint = "爱评论的人，股票都会涨"
        mInputView?.visibility = VISIBLE
        showSoftInputMethod()
    }

    fun replyItem(commentId: String, posterName: String) {
        etMsg?.setText("")
        // For a posterName of "abc", the hint becomes "回复 @abc ".
        val str = "回复 @$posterName "
        val styledStr: Spannable = SpannableString(str)
        styledStr.setSpan(
            ForegroundColorSpan(resources.getColor(com.nortevio.chart.R.color.color_input_hint_grey)),
            0,
            styledStr.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        etMsg?.hint = styledStr.toString()
        isOverCounts = false
        mInputView?.visibility = View.VISIBLE
        showSoftInputMethod()
    }

    fun showTalkInputView() {
        // Slides the bar in with the panel open and tells the page, through HideSoftInput, that
        // the keyboard is not in use.
        val animation = AnimationUtils.loadAnimation(context, R.anim.menu_enter)
        mInputView?.startAnimation(animation)
        mInputView?.visibility = View.VISIBLE
        ll_exp_root?.visibility = View.VISIBLE
        mWebView.evaluateJavascript("javascript:HideSoftInput()", null)
    }

    fun hideEmotionLayout() {
        // Only hides the panel when it is visible, so calling this repeatedly has no further
        // effect.
        if (ll_exp_root?.visibility == View.VISIBLE) {
            ll_exp_root?.visibility = View.GONE
        }
    }

    fun callbackJs(res: JSONObject) {
        var resultStr = res.toString()
        try {
            // URLEncoder turns spaces into "+", which is then rewritten as %20. For example, "a b"
            // becomes "a+b" and then "a%20b". If encoding fails, the raw JSON string is sent.
            resultStr = URLEncoder.encode(resultStr, "UTF-8").replace("+", "%20")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        // The encoded JSON goes unquoted into a javascript: URL as the argument to the page's
        // LcsBridge.callByNative.
        SensorsDataAutoTrackHelper.loadUrl(mWebView, "javascript:LcsBridge.callByNative($resultStr)")
    }

    fun showSoftInputMethod() {
        ll_exp_root?.visibility = GONE
        imgExp?.setImageResource(R.drawable.input_icon)
        imgExp?.tag = "exps_unfocused"
        // etMsg takes focus before the keyboard is toggled so that input goes to the comment
        // field.
        etMsg?.requestFocus()
        etMsg?.isFocusable = true
        etMsg?.isFocusableInTouchMode = true
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
        // Tells the page the keyboard is now in use.
        mWebView.evaluateJavascript("javascript:showSoftInput()", null)
    }

    fun hideSoftInput() {
        try {
            val imm = context
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // The cast to Activity and requireNonNull on the current focus both throw when they do
            // not hold. The catch below then only prints the error and leaves the keyboard as it
            // was.
            imm.hideSoftInputFromWindow(
                    Objects.requireNonNull((context as Activity).currentFocus)
                            .windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private val isAbleReply: Boolean
        get() {
            // The method compares the current time against LcsUtil's stored last comment time. A
            // comment 3000 ms ago gives false, and one 6000 ms ago gives true. Exactly 5000 ms
            // still gives false because the comparison is strict.
            val lastCommentTime = LcsUtil.getLastCommentTime(context)
            return System.currentTimeMillis() - lastCommentTime > 5000L
        }

    companion object {
        const val GONE_CONDITION = 5
        const val VISIBILE_CONDITION = 4
    }

}
