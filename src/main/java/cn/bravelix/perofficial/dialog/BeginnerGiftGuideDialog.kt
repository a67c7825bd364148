/*
 * Shows a new-user gift prompt as a bottom sheet, or as a right-side panel when isLandscape is
 * set, with an avatar, one action button and a close button. Data comes in through the constructor
 * and setNameAndId. onCreate picks the style, onCreateDialog wraps outside taps and the back key,
 * onCreateView inflates the layout once, and onViewCreated sizes the window before initView binds
 * the views. callback1 runs only when a logged-in user taps the button. callback2 runs on outside
 * taps, on the back key and on each dismissAllowingStateLoss that passes the isShowing gate.
 */
package cn.bravelix.perofficial.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.bumptech.glide.Glide
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.pelredex.AppClickEvent
import com.sina.licaishi.R
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.pelrezo.framework.util.ScreenUtil

@NBSInstrumented
class BeginnerGiftGuideDialog : DialogFragment {
    /**
     * Filled from requireContext in onCreate when the no-argument constructor was used; it is used
     * for inflating, for drawables and for the login checks.
     */
    var mContext: Context? = null
    var avatarImg: String? = null
    // 横屏样式：从右侧弹出
    var isLandscape: Boolean = false
    // 按钮点击事件
    var callback1: (() -> Unit)? = null
    // 弹框关闭事件
    var callback2: (() -> Unit)? = null
    /**
     * Kept across view re-creation, so onCreateView reuses it instead of inflating again.
     */
    private var rootView: View? = null
    /**
     * lcsName and lcsId are read only when the button is clicked and sent with the click event, so
     * setNameAndId may be called after show; they stay null if it is never called.
     */
    private var lcsName: String? = null
    private var lcsId: String? = null
    /**
     * Cached so updateButtonText can relabel the button; it stays null until initView runs, and
     * before that updateButtonText changes nothing.
     */
    private var buttonView: TextView? = null
    /**
     * Set by show(manager, tag) or when the fragment is restored, and cleared by
     * dismissAllowingStateLoss; it gates that method.
     */
    private var isShowing: Boolean = false

    /**
     * The framework re-creates fragments through a no-argument constructor; the fields then keep
     * their defaults, with isLandscape false and both callbacks null.
     */
    constructor() : super()

    constructor(
        mContext: Context,
        avatarImg: String?,
        isLandscape: Boolean = false,
        callback1: () -> Unit,
        callback2: () -> Unit
    ) : super() {
        this.mContext = mContext
        this.avatarImg = avatarImg
        this.isLandscape = isLandscape
        this.callback1 = callback1
        this.callback2 = callback2
    }

    fun setNameAndId(name: String?, id: String?) {
        lcsName = name
        lcsId = id
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (mContext == null) mContext = requireContext()
        // A non-null bundle means the fragment was restored while showing, so
        // dismissAllowingStateLoss must still be allowed to act.
        if (savedInstanceState != null) isShowing = true
        setStyle(
            STYLE_NO_FRAME,
            if (isLandscape) {
                R.style.dialog_right_with_anim
            } else {
                R.style.dialog_bottom_with_anim
            }
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // context is null when the fragment is not attached, and then the plain dialog from super
        // is used.
        var dialog: Dialog? =
            context?.run {
                OutSideClickDialog(
                    this,
                    if (isLandscape) R.style.dialog_right_with_anim else R.style.dialog_bottom_with_anim
                ).apply {
                    // Outside taps call callback2 directly and not through
                    // dismissAllowingStateLoss, so isShowing is not cleared on this path.
                    setOnOutsideClickListener { callback2?.invoke() }
                    setOnKeyListener { _, keyCode: Int, event: KeyEvent ->
                        if (keyCode == KeyEvent.KEYCODE_BACK
                            && event.action == KeyEvent.ACTION_UP) {
                            callback2?.invoke()
                        }
                        // Returning false leaves the back key to the default handling, so the
                        // dialog is still cancelled after callback2 runs.
                        false
                    }
                }
            }
        // 以上为了点击空白处&返回键对关闭弹窗事件处理
        if (dialog == null) {
            dialog = super.onCreateDialog(savedInstanceState)
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView?.let {
            // A reused view must be detached from its old parent first, or adding it to the new
            // container throws IllegalStateException.
            val parent = rootView?.parent
            if (parent is ViewGroup)
                parent.removeView(rootView)
        } ?: let {
            if (isLandscape) {
                // It is inflated without a parent; its size comes from the window attributes set
                // in onViewCreated.
                rootView = LayoutInflater.from(mContext)
                    .inflate(R.layout.dialog_landscape_beginner_gift_guide, null, false)
            } else {
                rootView = LayoutInflater.from(mContext)
                    .inflate(R.layout.dialog_beginner_gift_guide, null, false)
            }
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 点击空白处&返回键对关闭弹窗事件处理
        dialog?.setCancelable(true)
        dialog?.setCanceledOnTouchOutside(true)

        // 透明背景
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0x00000000))
        //设置 dialog ui
        dialog?.window?.attributes?.apply {
            // Landscape gives a panel 375dp wide at the right edge with full height; portrait
            // gives a full-width panel at the bottom that is as tall as its content.
            this.dimAmount = 0.3f
            if (isLandscape) {
                this.gravity = Gravity.RIGHT
                this.width =
                    ScreenUtil.dp2px(mContext, 375f).toInt()    //调节dialog背景占屏幕比例
                this.height = RelativeLayout.LayoutParams.MATCH_PARENT
            } else {
                this.gravity = Gravity.BOTTOM
                this.width = RelativeLayout.LayoutParams.MATCH_PARENT   //调节dialog背景占屏幕比例
                this.height = RelativeLayout.LayoutParams.WRAP_CONTENT
            }
            // This overrides the animation from the style passed to the dialog with the matching
            // enter and exit animation.
            this.windowAnimations =
                if (isLandscape) R.style.RightToLeftAnim else R.style.BottomToTopAnim // 添加dialog进出屏幕时的动画
        }
        initView()
    }

    private fun initView() {
        val background = rootView?.findViewById<ImageView>(com.android.uilib.R.id.iv_background)
        if (background != null) {
            // The background shape follows the orientation: in landscape it is loaded through
            // mContext, in portrait through requireContext.
            val backgroundDrawable = if (isLandscape) {
                mContext?.let {
                    ContextCompat.getDrawable(it, R.drawable.shape_bg_newuser_gift_right)
                }
            } else {
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.shape_bg_newuser_gift_bottom
                )
            }
            background.setBackgroundDrawable(backgroundDrawable)
        }
        // 头像
        val avatar = rootView?.findViewById<ImageView>(cn.com.galvevio.licaishi.client.R.id.civ_avatar)
        buttonView = rootView?.findViewById(R.id.tv_login_or_receive)
        // 关闭按钮
        val closeView = rootView?.findViewById<RelativeLayout>(com.android.uilib.R.id.iv_close)

        avatar?.let {
            Glide.with(avatar.context).load(avatarImg).into(avatar)
        }
        // The label reflects the login state when the view is built; updateButtonText changes it
        // later.
        if (ModuleProtocolUtils.getCommonModuleProtocol(mContext).isLogin(mContext)) {
            buttonView?.text = "立即领取"
        } else {
            buttonView?.text = "登录领取"
        }
        // 按钮点击事件
        buttonView?.setOnClickListener {
            // Login is checked again at click time, since the user may log in while the dialog is
            // open.
            if (ModuleProtocolUtils.getCommonModuleProtocol(mContext).isLogin(mContext)) {
                AppClickEvent()
                    .setElementContent("视频直播页_新用户奖励_立即领取")
                    .setLcsName(lcsName)
                    .setLcsId(lcsId)
                    .send()
                callback1?.invoke()
            } else {
                AppClickEvent()
                    .setElementContent("视频直播页_新用户奖励_登录领取")
                    .setLcsName(lcsName)
                    .setLcsId(lcsId)
                    .send()
                // Logged-out users are sent to login, and the dialog closes, which runs callback2
                // through the override below.
                ModuleProtocolUtils.getCommonModuleProtocol(mContext).turnToLogin(mContext)
                dismissAllowingStateLoss()
            }
        }
        closeView?.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // isShowing is set after super.show, which arms dismissAllowingStateLoss for this show.
        super.show(manager, tag)
        isShowing = true
    }

    // 刷新按钮文字
    fun updateButtonText(isLogin: Boolean = false) {
        // The caller supplies the login state and nothing is queried here; the default false gives
        // the login label.
        if (isLogin) {
            buttonView?.text = "立即领取"
        } else {
            buttonView?.text = "登录领取"
        }
    }

    /**
     * Only acts after show(manager, tag) or a restore has set isShowing, and clears it first, so callback2 runs
     * once per show even if both the login branch and the close button try to dismiss.
     */
    override fun dismissAllowingStateLoss() {
        if (!isShowing) return
        isShowing = false
        callback2?.invoke()
        super.dismissAllowingStateLoss()
    }
}
