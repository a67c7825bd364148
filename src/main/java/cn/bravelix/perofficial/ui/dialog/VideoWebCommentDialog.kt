/*
 * A bottom dialog that shows a video's comment list as a web page and adds a native input bar for
 * posting and replying. onCreate takes the video model from the arguments and keeps its
 * unique_value as videoId. initView links the web protocol to the comment web view, so page events
 * can open the input box, start a reply, update the count or share, and the native controller
 * sends comments through submitComment. initData fetches cookies and then loads the comment URL.
 * Keyboard changes reach the dialog in two ways: ResizeLayout resizes post delayed messages to
 * mHander, and KeyboardHeightProvider shifts bottom margins.
 */
package cn.bravelix.perofficial.ui.dialog

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager
import cn.bravelix.perofficial.api.CommenApi
import cn.bravelix.perofficial.api.TalkApi
import cn.bravelix.perofficial.protocal.LcsWebViewProtocol
import cn.bravelix.perofficial.ui.view.web.BottomCommentController
import cn.bravelix.perofficial.util.LcsUtil
import com.android.uilib.browser.CookieModel
import com.android.uilib.view.KeyboardHeightProvider
import com.android.uilib.widget.ResizeLayout
import com.pelredex.AppClickEvent
import com.sina.lib.sdkproxy.share.EnumShareEvent
import com.sina.lib.sdkproxy.share.OnShareListener
import com.sina.lib.sdkproxy.share.ShareProxy
import com.sina.licaishi.R
import com.sina.licaishi_discover.constant.DiscoverConstant
import com.sina.licaishi_discover.model.NVideoPageModel
import com.sina.licaishi_discover.sections.ui.dialog.BaseDialogFragment
import com.sina.licaishilibrary.model.MTalkModel
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.util.ToastUtil
import java.util.Objects
import kotlinx.android.synthetic.main.dialog_video_bottom_comment.*
import org.json.JSONObject

/**
 * 视频评论弹窗
 */
class VideoWebCommentDialog : BaseDialogFragment(), ResizeLayout.OnResizeListener {

    /**
     * Becomes an empty string when the model or its unique_value is missing. It is appended to the
     * comment URL and sent with every submission.
     */
    private var videoId: String = ""
    /**
     * Filled when the page asks to reply to a comment, and cleared only after a successful submit.
     * After a failure it stays set, so a retry answers the same comment.
     */
    private var commentId: String = ""
    private var commentCount: String=""
    private var relation_id: String = ""
    /**
     * The value has no scheme. getVideoCommentUrl puts "https" in front of it and videoId after
     * it.
     */
    var COMMENT_URL = "://app.example/FE_vue_wap/appComment.html#/?cmn_type=video&relation_id="

    private var lcsWebViewProtocol: LcsWebViewProtocol? = null

    var videoPageModel: NVideoPageModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The key "videoId" holds the whole serialized model, as newInstance stores it. If the
        // value has another type, the safe cast gives null and videoId falls back to "".
        videoPageModel = (arguments?.getSerializable("videoId") as? NVideoPageModel)
        videoId = videoPageModel?.video?.unique_value ?: ""

        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogCommentTheme)

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        validateBottomAnim()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun initView() {
        initBottomWebView()
        mResizeLayout.setOnResizeListener(this)
    }

    override fun onDestroy() {
        mHander.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun initBottomWebView() {
        lcsWebViewProtocol = LcsWebViewProtocol(activity)
        lcsWebViewProtocol?.setWebViewListener(object : LcsWebViewProtocol.WebViewListenerImpl() {
            override fun onCommonParams(type: String, param: JSONObject) {
                if ("view_comment_box" == type) {
                    mBottomCommentWebView.showCommentBox()
                } else if ("view_replay_comment" == type) {
                    //点击已有评论的回复，弹评论框
                    commentId = param.optString("comment_id")
                    relation_id = param.optString("parent_relation_id")
                    // The poster name is passed so the input can show who is being answered.
                    mBottomCommentWebView.replyItem(commentId, param.optString("posterName"))
                }
            }

            override fun showCommentCount(commentCount: String?) {
                mCommentNum.text = "最新评论（" + commentCount + "）"
            }

            override fun callShare(param: JSONObject?) {
                share()
            }
        })
        mBottomCommentWebView.setBottomCommentController(object : BottomCommentController {
            override fun submitComment(comment: String) {
                this@VideoWebCommentDialog.submitComment(comment)
            }

            // Delayed messages from the controller go through mHander, so onDestroy's
            // removeCallbacksAndMessages also drops them.
            override fun sendMessageDelayed(msg: Message, delayMillis: Long) {
                mHander.sendMessageDelayed(msg, delayMillis)
            }

            override fun hideSoftInput() {
                // toggleSoftInput flips the keyboard state, so it is only called while the input
                // method reports active.
                if (isShowing) {
                    (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
                }
            }

        })

        lcsWebViewProtocol?.setupWithWebView(mBottomCommentWebView.getWebView(), "dynamic")
    }

    private fun share() {
        ShareProxy.Builder()
                .setTitle(videoPageModel?.planner_info?.name + "的动态：" + videoPageModel?.video?.title)
                .setDescription("陪伴，让股民生活更美好。")
                .setUrl(
                        DiscoverConstant.getShareVideoUrl(
                                videoPageModel?.planner_info?.p_uid,
                                videoPageModel?.video?.video_id,
                                videoPageModel?.video?.unique_value
                        )
                )
                .setOnShareListener(object : OnShareListener {
                    override fun onShare(eventType: EnumShareEvent) {
                        AppClickEvent().setElementContent("视频_分享_渠道")
                                .setShareChannel("${eventType.channel}").send()
                    }

                })
                .create(null)
                .show(childFragmentManager)
    }

    /**
     * This returns InputMethodManager.isActive, not whether the dialog is visible. It needs an
     * attached context, because casting a null service to InputMethodManager throws.
     */
    val isShowing: Boolean
        get() {
            return (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).isActive
        }

    fun hideSoft() {
        (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(mResizeLayout?.windowToken, 0)
    }

    fun hideSoftInput() {
        // requireNonNull throws when the activity has no focused view. The catch turns that into a
        // printed stack trace, and nothing is hidden.
        try {
            (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .hideSoftInputFromWindow(Objects.requireNonNull<View>(activity?.currentFocus).windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Example: oldh 1000 and h 1400 means growth of 400, which is over 100, so the keyboard counts
     * as closed. If the emotion view is tagged "exps_focused", the pending message 5 is cancelled.
     * Otherwise message 5 is posted after 100 ms and resizeHide runs.
     */
    override fun OnResize(w: Int, h: Int, oldw: Int, oldh: Int) {
        if (oldh > 0 && h - oldh > 100) {
            if ("exps_focused" == (mBottomCommentWebView.getEmotionView()!!.tag)) {
                mHander.removeMessages(5)
                Log.d("commen_box", "OnResize 软键盘收起 exps_focused")
            } else {
                Log.d("commen_box", "OnResize GONE_CONDITION")
                mHander.sendMessageDelayed(mHander.obtainMessage(5), 100)
                mBottomCommentWebView.resizeHide()
            }
        } else if (oldh - h > 40 && oldh - h < 150) {
            // 高度缩小在 40 到 150 之间时不处理
        } else {
            Log.d("commen_box", "OnResize VISIBILE_CONDITION")
            // Posts message 4 after 100 ms and calls the page's HideSoftInput through JavaScript.
            mHander.sendMessageDelayed(mHander.obtainMessage(4), 100)
            mBottomCommentWebView.getWebView().evaluateJavascript("javascript:HideSoftInput()", null);
        }
    }

    /**
     * 添加评论框位置的变化
     */
    fun setInputHeight(isOpen: Boolean, keyboardheight: Int) {
        // Returns early while the synthetic view lookup cannot find the web view.
        if (mBottomCommentWebView == null) return
        val mInputLinearLayout = mBottomCommentWebView?.getInputView()
        val layoutParams = mBottomCommentWebView?.layoutParams as? LinearLayout.LayoutParams
        // This cast is not safe-called, so the input view must exist and use LinearLayout params.
        val inputParams = mInputLinearLayout?.layoutParams as LinearLayout.LayoutParams
        if(isOpen){
            mInputLinearLayout?.visibility = View.VISIBLE
            // With a keyboard of 800, the web view's bottom margin becomes -800 and the input
            // row's becomes +800, which lifts the input by the keyboard height. Closing sets both
            // margins back to 0 but leaves the input row visible.
            layoutParams?.bottomMargin = -keyboardheight
            inputParams.bottomMargin = keyboardheight
            mBottomCommentWebView?.layoutParams = layoutParams
            mInputLinearLayout?.layoutParams = inputParams
        }else{
            layoutParams?.bottomMargin = 0
            inputParams.bottomMargin = 0
            mBottomCommentWebView?.layoutParams = layoutParams
            mInputLinearLayout?.layoutParams = inputParams
        }
    }

    override fun setViewListener() {

        // The provider is created here and no reference to it is kept. Each call reports height
        // and open state to setInputHeight.
        KeyboardHeightProvider(activity,activity?.windowManager,mResizeLayout,object : KeyboardHeightProvider.KeyboardHeightListener {
            override fun onKeyboardHeightChanged(keyboardHeight: Int, keyboardOpen: Boolean, isLandscape: Boolean) {
                Log.d("keyboardLayout", "keyboardHeight: $keyboardHeight" + " keyboardOpen: $keyboardOpen" + " isLandscape: $isLandscape")
                setInputHeight(keyboardOpen,keyboardHeight)
            }
        })


        mCommentClose.setOnClickListener {
            // Dismissal waits 100 ms, and both branches dismiss.
            mCommentClose.postDelayed({
                if (isShowing) {
                    dismiss()
                } else {
                    dismiss()
                }
            }, 100)
        }

        // Any touch-down on the top area dismisses a visible dialog. Returning false means the
        // container does not consume the event.
        topContainer.interceptListener = {
            if (it.action == MotionEvent.ACTION_DOWN) {
                if (isVisible) dismiss()
            }
            false
        }
    }

    override fun initData() {
        loadData(getVideoCommentUrl(), false)
    }

    fun loadUrl(videoId: String) {
        this.videoId = videoId
        loadData(getVideoCommentUrl(), false)
    }

    /**
     * reload picks reload() or loadUrl(). Both callers in this class pass false. Cookies are
     * synced into the web view before loading; on failure the page still loads, without the sync.
     */
    private fun loadData(url: String, reload: Boolean) {
        Log.d("dynamicUrl","dynamicUrl="+getVideoCommentUrl())
        CommenApi.getSinaCookie("", "video", url, object : HttpCallback<CookieModel> {

            // Set through the chained initData(url) call, so it always equals the url argument.
            private var currentUrl: String? = null

            fun initData(url: String): HttpCallback<CookieModel> {
                currentUrl = url
                return this
            }

            override fun onSuccess(result: CookieModel) {
                // The response can arrive after the view is destroyed. In that case nothing is
                // touched.
                if (view == null) return
                lcsWebViewProtocol?.synCookies(context, result, url)
                if (reload) {
                    mBottomCommentWebView.reload()
                } else {
                    mBottomCommentWebView.loadUrl(currentUrl!!)
                }
            }

            override fun onFailure(errorcode: Int, reason: String) {
                if (view == null) return
                if (reload) {
                    mBottomCommentWebView.reload()
                } else {
                    mBottomCommentWebView.loadUrl(currentUrl!!)
                }
            }

        }.initData(url))
    }

    /**
     * Message 4 comes from OnResize and hides the emotion layout. Message 5 comes from a keyboard
     * close and restores the condition view and a full-height frame. Message 17 shows the talk
     * input and can only arrive through the controller's sendMessageDelayed.
     */
    private val mHander = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                4 -> {
                    //键盘隐藏
                    mBottomCommentWebView?.hideEmotionLayout()
                }
                5 -> {
                    //键盘隐藏恢复表情
                    mBottomCommentWebView?.setConditionVisibile()
                    val layoutParams = mBottomCommentWebView.getFrameLayout()?.layoutParams
                    if (layoutParams != null)
                        layoutParams.height = (ViewGroup.LayoutParams.MATCH_PARENT)
                    mBottomCommentWebView.getFrameLayout()?.layoutParams = layoutParams
                }
                17 -> {
                    mBottomCommentWebView!!.showTalkInputView()
                }
            }
        }
    }


    private fun submitComment(comment: String) {
        // commentId is passed as the reply target along with videoId and the text.
        TalkApi.submitComment(activity, this, 92,
                videoId, comment, commentId, object : HttpCallback<MTalkModel> {
            override fun onSuccess(data: MTalkModel) {
                // Clearing this keeps the next submission from reusing the previous reply target.
                commentId = ""
                ToastUtil.showToast("评论成功")
                // The page's reloadWeChat script is run to refresh the list, and the comment time
                // is saved through LcsUtil.
                mBottomCommentWebView.getWebView().evaluateJavascript("javascript:reloadWeChat()", null)
                mBottomCommentWebView.hideCommentBox()
                val time = System.currentTimeMillis()
                LcsUtil.setLastCommentTime(context, time)
            }

            override fun onFailure(errorcode: Int, reason: String) {
                mBottomCommentWebView.hideCommentBox()
                // When the server gives no reason, a fixed retry message is shown instead.
                if (TextUtils.isEmpty(reason)) {
                    ToastUtil.showToast(context, "评论失败，请重试！")
                } else {
                    ToastUtil.showToast(context, reason)
                }
            }
        })
    }

    private fun getVideoCommentUrl(): String {
        return "https$COMMENT_URL$videoId"
    }

    fun showOrHide(){


    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_video_bottom_comment
    }

    companion object {

        const val RELATED_STOCK_LIST = "related_stock_list"

        fun newInstance(videoPage: NVideoPageModel, fragmentManager: FragmentManager): VideoWebCommentDialog {
            // A dialog already added under this tag is reused. Arguments are set only on a new
            // instance, so a reused dialog keeps its first model and ignores videoPage.
            var commentDialog = fragmentManager.findFragmentByTag("VideoWebCommentDialog") as? VideoWebCommentDialog
            if (commentDialog == null) {
                commentDialog = VideoWebCommentDialog()
                val args = Bundle()
                args.putSerializable("videoId", videoPage)
                commentDialog.arguments = args
            }
            return commentDialog
        }
    }
}
