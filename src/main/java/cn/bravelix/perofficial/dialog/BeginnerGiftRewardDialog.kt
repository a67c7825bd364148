/*
 * Shows a beginner gift dialog as either a bottom sheet or a right-side panel, with a horizontal
 * list of gifts and one action button. The secondary constructor stores the flags and gifts in the
 * fragment arguments. onCreate picks the style, onCreateView inflates the layout once and reuses
 * it, and onViewCreated sizes the window before initView sets margins and texts, binds GiftAdapter
 * and wires the buttons. The lifecycle overrides only wrap the framework calls with NBS and
 * Sensors tracing hooks. setNameAndId only takes effect if it is called before a button is tapped.
 */
package cn.bravelix.perofficial.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.bravelix.perofficial.model.BeginnerGiftModel
import cn.bravelix.perofficial.push.PushHelper

import com.bumptech.glide.Glide
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.pelredex.AppClickEvent
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sina.licaishi.R
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.pelrezo.framework.network.httpserver.UrlSigner
import com.pelrezo.framework.util.ScreenUtil
import com.pelrezo.framework.util.PreferenceUtil

/**
 * 新手奖励弹窗
 */
@NBSInstrumented
class BeginnerGiftRewardDialog() : DialogFragment() {
    /**
     * Set by the secondary constructor; after the no-argument constructor runs, onCreate fills it
     * from requireContext, so it must not be read before onCreate.
     */
    lateinit var mContext: Context
    // Not kept when the system recreates the dialog; the push guide then does not follow the button.
    var callback: (() -> Unit)? = null

    // Kept in the arguments, so that a dialog the system recreates shows the same gifts.
    val isTomorrow: Boolean get() = arguments?.getBoolean("isTomorrow") == true
    /**
     * Decides the whole geometry: style, window gravity and size, animation, background drawable
     * and the button's bottom margin.
     */
    val isLandscape: Boolean get() = arguments?.getBoolean("isLandscape") == true
    val tomorrowGift: String? get() = arguments?.getString("tomorrowGift")
    /**
     * Returns null when no list was passed; GiftAdapter then reports zero items.
     */
    val giftList: List<BeginnerGiftModel>? get() = arguments?.getParcelableArrayList("giftList")

    /**
     * callback is the last parameter, so callers can pass it as a trailing lambda. The gift list
     * is copied into an ArrayList because the Bundle only stores parcelable lists of that type.
     */
    constructor(mContext: Context, isTomorrow: Boolean = false, isLandscape: Boolean = false, tomorrowGift: String? = null, giftList: List<BeginnerGiftModel>? = null, callback: () -> Unit) : this() {
        this.mContext = mContext
        this.callback = callback
        arguments = Bundle().apply {
            putBoolean("isTomorrow", isTomorrow)
            putBoolean("isLandscape", isLandscape)
            putString("tomorrowGift", tomorrowGift)
            putParcelableArrayList("giftList", giftList?.let { ArrayList(it) })
        }
    }

    /**
     * JvmField exposes this as a plain public Java field instead of a property with accessors.
     */
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    private var rootView: View? = null

    /**
     * Only attached to the two click events; both stay null unless setNameAndId was called.
     */
    private var lcsId: String? = null
    private var lcsName: String? = null

    /**
     * The values are read inside the click listeners, so a call made after the view exists still
     * reaches the events.
     */
    fun setNameAndId(name: String?, id: String?) {
        this.lcsName = name
        this.lcsId = id

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate so the measured span covers the framework's own
        // work.
        NBSTraceEngine.startTracingInFragment(this.javaClass.name)
        super.onCreate(savedInstanceState)
        if (!this::mContext.isInitialized) mContext = requireContext()
        // The style has to be set here, before the dialog is created, or it is ignored.
        setStyle(DialogFragment.STYLE_NO_FRAME, if (isLandscape) R.style.dialog_right_with_anim else R.style.dialog_bottom_with_anim)
        NBSFragmentSession.fragmentOnCreateEnd(this.javaClass.name)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.javaClass.name, "cn.bravelix.perofficial.dialog.BeginnerGiftRewardDialog", container)
        // The root view is cached across view recreation, so on a later call it must first be
        // detached from its old parent; adding a view that still has a parent throws.
        if (rootView == null) {
            rootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_beginner_gift_reward, null, false)
        } else if (rootView?.parent != null) {
            (rootView?.parent as? ViewGroup)?.removeView(rootView)
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(this.javaClass.name, "cn.bravelix.perofficial.dialog.BeginnerGiftRewardDialog")
        return rootView
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The dialog can be dismissed with back or by touching outside, and neither of these runs
        // the button logic.
        dialog?.setCancelable(true)
        dialog?.setCanceledOnTouchOutside(true)
        // A transparent window background leaves only the layout's drawable background visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.run {
            attributes?.run {
                dimAmount = 0.3f
                if (isLandscape) {
                    gravity = Gravity.RIGHT
                    // The landscape panel has a fixed width of 375 dp and spans the full height,
                    // docked on the right.
                    width = ScreenUtil.dp2px(mContext, 375f).toInt()
                    height = WindowManager.LayoutParams.MATCH_PARENT
                } else {
                    gravity = Gravity.BOTTOM
                    width = WindowManager.LayoutParams.MATCH_PARENT
                    height = WindowManager.LayoutParams.WRAP_CONTENT
                }
                // Uses the same orientation flag as the gravity, so the enter animation matches
                // the side the panel is docked on.
                windowAnimations = if (isLandscape) R.style.RightToLeftAnim else R.style.BottomToTopAnim
            }
        }
        initView()
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * Reads rootView rather than the view parameter; these are the same object because
     * onCreateView returns rootView.
     */
    private fun initView() {
        val ivBg = rootView?.findViewById<ImageView>(R.id.iv_background)
        val tvTitle = rootView?.findViewById<View>(R.id.tv_title)
        val ivStar = rootView?.findViewById<View>(R.id.iv_star)
        val llGiftBlock = rootView?.findViewById<View>(R.id.ll_gift_block)
        val rvGiftList = rootView?.findViewById<RecyclerView>(R.id.rc_list)
        val tvDesc1 = rootView?.findViewById<TextView>(R.id.tv_desc1)
        val tvDesc2 = rootView?.findViewById<TextView>(R.id.tv_desc2)
        val tvButton = rootView?.findViewById<TextView>(R.id.tv_button)
        val ivClose = rootView?.findViewById<View>(R.id.iv_close)
        ivBg?.setBackgroundDrawable(if (isLandscape) ContextCompat.getDrawable(mContext, R.drawable.shape_bg_newuser_gift_right) else ContextCompat.getDrawable(mContext, R.drawable.shape_bg_newuser_gift_bottom))
        // Each margin is edited on the view's existing params. The safe cast skips the change if
        // the parent does not supply MarginLayoutParams.
        tvTitle?.apply {
            if (isTomorrow) {
                (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = ScreenUtil.dp2px(mContext, 17.5f).toInt()
            } else {
                (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = ScreenUtil.dp2px(mContext, 19.0f).toInt()

            }
        }
        ivStar?.apply {
            if (isTomorrow) {
                (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = ScreenUtil.dp2px(mContext, 13.0f).toInt()
            } else {
                (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = ScreenUtil.dp2px(mContext, 29.5f).toInt()
            }

        }
        // The gift block uses a 24.5 dp top and 18 dp bottom margin in the isTomorrow mode, and
        // 30.5 dp and 15 dp otherwise.
        llGiftBlock?.apply {
            if (isTomorrow) {
                (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = ScreenUtil.dp2px(mContext, 24.5f).toInt()
                (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin = ScreenUtil.dp2px(mContext, 18.0f).toInt()
            } else {
                (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = ScreenUtil.dp2px(mContext, 30.5f).toInt()
                (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin = ScreenUtil.dp2px(mContext, 15.0f).toInt()
            }
        }
        tvButton?.let {
            val layoutParams = it.layoutParams
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                if (isLandscape) {
                    // Uses the fragment's nullable context instead of mContext; the landscape
                    // button sits 10 dp from the bottom, the other orientation 44 dp.
                    layoutParams.bottomMargin = ScreenUtil.dp2px(context, 10.0f).toInt()
                } else {
                    layoutParams.bottomMargin = ScreenUtil.dp2px(context, 44.0f).toInt()
                }
            }
        }
        // tvDesc1 gets the same text in both modes. Only tvDesc2 and the button label depend on
        // isTomorrow, and tvDesc2 is hidden in the isTomorrow mode.
        if (isTomorrow) {
            tvDesc1?.text = "礼物请在“我的-互动中心-福利”中查看"
            tvDesc2?.visibility = View.GONE
            tvButton?.text = "前往查看"
        } else {
            tvDesc1?.text = "礼物请在“我的-互动中心-福利”中查看"
            tvDesc2?.text = "明天来直播间还可以领取\n${tomorrowGift}"
            tvDesc2?.visibility = View.VISIBLE
            tvButton?.text = "明天提醒我"
        }


        rvGiftList?.apply {
            // The adapter receives the same flag, so the item layout matches the dialog's mode.
            adapter = GiftAdapter(isTomorrow, giftList)
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }
        tvButton?.setOnClickListener {
            if (isTomorrow) {//领取礼物
                // Navigation needs an attached activity; when the activity is null, neither the
                // event nor the link is sent, but the dialog is still dismissed below.
                if (activity != null) {
                    AppClickEvent().setElementContent("视频直播页_新用户奖励_第二日领取").setLcsName(lcsName).setLcsId(lcsId).send()
                    ModuleProtocolUtils.getCommonModuleProtocol(context).turnToLinkDetailActivity(context, UrlSigner.Companion.sign("http://test-welfare.example/FE_vue_wap/welfareCenter.html"))
                }
            } else {//明天再来
                AppClickEvent().setElementContent("视频直播页_新用户奖励_明日提醒我").setLcsName(lcsName).setLcsId(lcsId).send()
                // The timestamp is saved before callback runs, so the callback already sees the
                // updated value. When the guide is not needed, or callback is null, the tap only
                // sends the event and dismisses.
                if (PushHelper.isNeedShowPushGuide(mContext)) {
                    PreferenceUtil.put(mContext, "PG_LAST_SHOW_TIME", System.currentTimeMillis())
                    callback?.invoke()
                }
            }
            // dismissAllowingStateLoss avoids the exception a plain dismiss throws after the host
            // has saved its state.
            dismissAllowingStateLoss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Closing only dismisses the dialog; it sends no click event and never runs callback.
        ivClose?.setOnClickListener {
            dismissAllowingStateLoss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        // The pause hook runs before super, and it records whether the fragment was visible at
        // that moment.
        NBSFragmentSession.getInstance().fragmentSessionPause(this.javaClass.name, isVisible)
        super.onPause()
    }

    @SensorsDataInstrumented
    override fun onResume() {
        // Begin and end hooks bracket super.onResume, so the traced span covers the framework
        // resume.
        NBSFragmentSession.fragmentSessionResumeBegin(this.javaClass.name, "cn.bravelix.perofficial.dialog.BeginnerGiftRewardDialog")
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(this.javaClass.name, "cn.bravelix.perofficial.dialog.BeginnerGiftRewardDialog")
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    override fun onStart() {
        // Same bracketing pattern as onResume, applied around super.onStart.
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.javaClass.name, "cn.bravelix.perofficial.dialog.BeginnerGiftRewardDialog")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(this.javaClass.name, "cn.bravelix.perofficial.dialog.BeginnerGiftRewardDialog")
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    /**
     * An inner class, so it can reach mContext for inflating item views.
     */
    inner class GiftAdapter(var isTomorrow: Boolean = false, var giftList: List<BeginnerGiftModel>?) : RecyclerView.Adapter<GiftViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftViewHolder {
            // Inflating with a null parent drops the item root's XML layout params; GiftViewHolder
            // sets new ones in init.
            return GiftViewHolder(LayoutInflater.from(mContext).inflate(if (isTomorrow) R.layout.item_gift_reward_tomorrow else R.layout.item_gift_reward_today, null, false))
        }

        override fun onBindViewHolder(holder: GiftViewHolder, position: Int) {
            // The position is always below getItemCount, so the get cannot go past the list; a
            // null list yields zero items and bind is never called.
            holder.onBind(giftList?.get(position))
        }

        override fun getItemCount(): Int {
            return giftList?.size ?: 0
        }

    }

    inner class GiftViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var giftImageView: ImageView? = null
        var tvNameView: TextView? = null
        var giftNumView: TextView? = null

        init {
            // Items wrap their width and fill the list's height, as a horizontal row needs.
            itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            giftImageView = itemView.findViewById<ImageView>(R.id.iv_gift)
            tvNameView = itemView.findViewById<TextView>(R.id.tv_gift_name)
            giftNumView = itemView.findViewById<TextView>(R.id.tv_gift_num)
        }

        fun onBind(giftInfo: BeginnerGiftModel?) {
            giftInfo?.run {
                giftImageView?.let {
                    // Loads the model's image, showing the default gift drawable while loading and
                    // when loading fails.
                    Glide.with(itemView.context).load(image).placeholder(R.drawable.gift_default_image).error(R.drawable.gift_default_image).into(it)
                }
                tvNameView?.text = giftInfo.name
                // A missing or non-positive count is shown as 1: number null gives "1", 0 gives
                // "1", and 3 gives "3".
                val number = giftInfo.number ?: 0
                val num = if (number <= 0) 1 else giftInfo.number
                giftNumView?.text = "$num"
            }
        }
    }
}
