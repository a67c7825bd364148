/*
 * A bottom-anchored dialog fragment that shows a planner's profile card (avatar, name, summary,
 * like and follower counts, tags, up to five description lines, certificate number and trader
 * logo) and lets the user follow, unfollow, open the home page or share. The companion build
 * overloads pack the ids, an open-source code and an optional already-loaded LcsNewPageModel into
 * the arguments bundle; onCreate reads them and registers with EventBus, and onViewCreated wires
 * the click handlers before loading data. loadData either renders the passed model directly or
 * fetches one through UserApi, and renderView fans out to helpers that each fill one section.
 * Follow state lives in mAttentionStatus: follow and unfollow requests change it, redraw the
 * buttons and post an AttentionEvent, which every registered subscriber receives, this dialog
 * included. A LiveViewModel held statically in the companion is set only by some builders and is
 * cleared on dismiss or cancel.
 */
package cn.bravelix.perofficial.dialog

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import cn.bravelix.perofficial.api.UserApi
import cn.bravelix.perofficial.model.event.AttentionEvent
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control
import cn.bravelix.perofficial.ui.activity.LcsLiveEndActivity
import cn.bravelix.perofficial.ui.activity.live.ui.LiveActivity
import cn.bravelix.perofficial.ui.activity.live.vm.EventData
import cn.bravelix.perofficial.ui.activity.live.vm.LiveViewModel
import com.sina.lcs.quotation.view.NumberTextView
import cn.bravelix.perofficial.util.UserUtil
import com.bumptech.glide.Glide
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.pelredex.AppClickEvent
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sina.licaishi.R
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader
import com.sina.licaishilibrary.model.LcsNewPageModel
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.network.volley.NetworkEvent
import com.pelrezo.framework.util.ToastUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@NBSInstrumented
class LcsIntroDialog : DialogFragment() {

    /**
     * Argument keys and follow-state values shared by the builders and readArguments; both sides
     * must use the same key strings or the values are silently lost.
     */
    companion object {
        private const val P_UID = "P_UID"
        private const val CIRCLE_ID = "CIRCLE_ID"
        private const val LCS_INFO = "LCS_INFO"
        private const val OPEN_FROM = "OPEN_FROM"
        private const val INIT_LIVE_VIEW_MODEL = "INIT_LIVE_VIEW_MODEL"

        /**
         * renderView copies the server's is_attention straight into mAttentionStatus, and
         * updateAttentionStatus compares only against 0, so any other value is drawn as following.
         */
        private const val IS_ATTENTION_FALSE = 0
        private const val IS_ATTENTION_TRUE = 1

        /**
         * Stored statically rather than in the bundle, so it is shared by every instance. Only the
         * two builders taking a LiveViewModel set it; the other builders leave whatever value is
         * already there, and only dismiss or onCancel reset it to null.
         */
        private var liveViewModel: LiveViewModel? = null

        /**
         * @param pUid 理财师 UUID
         * @param circleId 理财师圈子 UUID
         */
        fun build(pUid: String?, circleId: String?): LcsIntroDialog {
            // With no OPEN_FROM key, readArguments falls back to 0, so this dialog always uses the
            // regular follow/unfollow buttons rather than the live-room layout.
            val dialog = LcsIntroDialog()
            val args = Bundle()
            args.putString(P_UID, pUid)
            args.putString(CIRCLE_ID, circleId)
            dialog.arguments = args
            return dialog
        }

        /**
         * @param openFrom 打开来源
         * @param pUid 理财师 UUID
         * @param circleId 理财师圈子 UUID
         */
        fun build(openFrom: Int, pUid: String?, circleId: String?): LcsIntroDialog {
            // An openFrom of 2 selects the live-room button layout in updateAttentionStatus; any
            // other value gets the regular follow and unfollow buttons.
            val dialog = LcsIntroDialog()
            val args = Bundle()
            args.putInt(OPEN_FROM, openFrom)
            args.putString(P_UID, pUid)
            args.putString(CIRCLE_ID, circleId)
            dialog.arguments = args
            return dialog
        }

        /**
         * @param liveViewModel 直播页的 LiveViewModel
         * @param openFrom 打开来源
         * @param pUid 理财师 UUID
         * @param circleId 理财师圈子 UUID
         */
        fun build(
            liveViewModel: LiveViewModel,
            openFrom: Int,
            pUid: String?,
            circleId: String?
        ): LcsIntroDialog {
            // The shared static is set before the instance exists. The go-home button uses it only
            // while INIT_LIVE_VIEW_MODEL is true, which is the default when the key is absent, as
            // it is here.
            Companion.liveViewModel = liveViewModel
            val dialog = LcsIntroDialog()
            val args = Bundle()
            args.putInt(OPEN_FROM, openFrom)
            args.putString(P_UID, pUid)
            args.putString(CIRCLE_ID, circleId)
            dialog.arguments = args
            return dialog
        }

        /**
         * 通过参数传递[LcsNewPageModel]
         *
         * @param lcsInfo 理财师主页信息
         */
        fun build(lcsInfo: LcsNewPageModel): LcsIntroDialog {
            // With only the model, P_UID and CIRCLE_ID are absent, so readArguments takes the
            // planner id from planner_info.p_uid and the circle id from free_circle_info through
            // getCircleId.
            val dialog = LcsIntroDialog()
            val args = Bundle()
            args.putSerializable(LCS_INFO, lcsInfo)

            dialog.arguments = args
            return dialog
        }

        /**
         * 通过参数传递[LcsNewPageModel]
         *
         * @param pUid 理财师 UUID
         * @param circleId 理财师圈子 UUID
         * @param lcsInfo 理财师主页信息
         */
        fun build(
            pUid: String?,
            circleId: String?,
            lcsInfo: LcsNewPageModel
        ): LcsIntroDialog {
            // Explicit ids take precedence over the ones inside the model, because readArguments
            // copies from the model only when the argument came back empty.
            val dialog = LcsIntroDialog()
            val args = Bundle()
            args.putString(P_UID, pUid)
            args.putString(CIRCLE_ID, circleId)
            args.putSerializable(LCS_INFO, lcsInfo)
            dialog.arguments = args
            return dialog
        }

        /**
         * 通过参数传递[LcsNewPageModel]
         *
         * @param openFrom 打开来源
         * @param pUid 理财师 UUID
         * @param circleId 理财师圈子 UUID
         * @param lcsInfo 理财师主页信息
         */
        fun build(
            openFrom: Int,
            pUid: String?,
            circleId: String?,
            lcsInfo: LcsNewPageModel
        ): LcsIntroDialog {
            val dialog = LcsIntroDialog()
            val args = Bundle()
            args.putInt(OPEN_FROM, openFrom)
            args.putString(P_UID, pUid)
            args.putString(CIRCLE_ID, circleId)
            args.putSerializable(LCS_INFO, lcsInfo)

            dialog.arguments = args
            return dialog
        }

        /**
         * 通过参数传递[LcsNewPageModel]
         *
         * @param liveViewModel 直播页的 LiveViewModel
         * @param openFrom 打开来源
         * @param pUid 理财师 UUID
         * @param circleId 理财师圈子 UUID
         * @param lcsInfo 理财师主页信息
         */
        fun build(
            liveViewModel: LiveViewModel,
            openFrom: Int,
            pUid: String?,
            circleId: String?,
            lcsInfo: LcsNewPageModel
        ): LcsIntroDialog {
            // Same as the LiveViewModel overload without a model, but the passed model lets
            // loadData render at once without a request.
            Companion.liveViewModel = liveViewModel
            val dialog = LcsIntroDialog()
            val args = Bundle()
            args.putInt(OPEN_FROM, openFrom)
            args.putString(P_UID, pUid)
            args.putString(CIRCLE_ID, circleId)
            args.putSerializable(LCS_INFO, lcsInfo)
            dialog.arguments = args
            return dialog
        }

        /**
         * 通过参数传递[LcsNewPageModel]
         *
         * @param openFrom 打开来源
         * @param pUid 理财师 UUID
         * @param circleId 理财师圈子 UUID
         * @param lcsInfo 理财师主页信息
         */
        fun build(
            openFrom: Int,
            pUid: String?,
            circleId: String?,
            lcsInfo: LcsNewPageModel,
            initLiveViewModel: Boolean
        ): LcsIntroDialog {
            // Passing initLiveViewModel as false makes the go-home button start the home page
            // activity even if an earlier build left a static liveViewModel in place.
            val dialog = LcsIntroDialog()
            val args = Bundle()
            args.putBoolean(INIT_LIVE_VIEW_MODEL, initLiveViewModel)
            args.putInt(OPEN_FROM, openFrom)
            args.putString(P_UID, pUid)
            args.putString(CIRCLE_ID, circleId)
            args.putSerializable(LCS_INFO, lcsInfo)
            dialog.arguments = args
            return dialog
        }
    }

    /**
     * Public JVM field for the tracing library; nothing in this class reads or writes it.
     */
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    /**
     * Overwritten by readArguments. An empty mPUid turns follow and unfollow into no-ops, and when
     * both ids are empty and no model was passed, loadData stops without rendering.
     */
    private var mPUid: String? = ""
    private var mCircleId: String? = ""
    private var mLcsInfo: LcsNewPageModel? = null
    /**
     * Defaults to true, matching the default given to getBoolean in readArguments.
     */
    private var initLiveViewModel: Boolean = true

    /**
     * Starts as not-following until renderView or a follow request sets it; the go-focus button
     * reads it to choose between following and sharing.
     */
    private var mAttentionStatus = IS_ATTENTION_FALSE
    /**
     * 0 when no OPEN_FROM argument was given; only the value 2 changes the button layout.
     */
    private var mOpenFrom = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(this::class.java.name)
        super.onCreate(savedInstanceState)
        // Balanced by the unregister in onDestroy, so the subscription spans onCreate to onDestroy
        // rather than the view's lifetime.
        EventBus.getDefault().register(this)
        // Must run here, before onViewCreated, because initView and loadData both read the fields
        // it fills.
        readArguments()
        NBSFragmentSession.fragmentOnCreateEnd(this::class.java.name)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(this::class.java.name, "cn.bravelix.perofficial.dialog.LcsIntroDialog", container)
        // A window feature has to be requested before the dialog's content is added, which is why
        // this happens before inflation.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.let {
            // A transparent window background lets the layout's own background show. The window is
            // then stretched to full width, wraps its height, sits at the bottom of the screen and
            // uses the BottomToTopAnim window animation style.
            it.setBackgroundDrawable(ColorDrawable(0))
            it.decorView.setClipToOutline(false)

            val params = it.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            params.gravity = Gravity.BOTTOM
            params.windowAnimations = R.style.BottomToTopAnim

            it.attributes = params
        }
        isCancelable = true
        val result = inflater.inflate(R.layout.dialog_frgm_lcs_intro, container)
        NBSFragmentSession.fragmentOnCreateViewEnd(this::class.java.name, "cn.bravelix.perofficial.dialog.LcsIntroDialog")
        return result
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are attached before loadData, and passing false lets a model supplied through
        // the arguments render without a network request.
        initView()
        loadData(false)
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this)
    }

    /**
     * 读取传入的参数
     */
    private fun readArguments() {
        // requireArguments throws when no bundle is set; every builder sets one, so a dialog
        // created with the bare constructor fails here.
        initLiveViewModel = requireArguments().getBoolean(INIT_LIVE_VIEW_MODEL, true)
        mOpenFrom = requireArguments().getInt(OPEN_FROM)
        // Bundle.getString with a default also returns the default when null was stored, so a null
        // id passed to a builder comes back as an empty string.
        mPUid = requireArguments().getString(P_UID, "")
        mCircleId = requireArguments().getString(CIRCLE_ID, "")
        // Only an LcsNewPageModel is used, and it fills only empty ids. Example: build(lcsInfo)
        // leaves mPUid empty, so mPUid becomes planner_info.p_uid and mCircleId becomes the free
        // circle id, or empty if the model has none.
        requireArguments().getSerializable(LCS_INFO)?.let {
            if (it is LcsNewPageModel) {
                this.mLcsInfo = it
                if (TextUtils.isEmpty(mPUid)) {
                    mPUid = it.planner.planner_info.p_uid
                }
                if (TextUtils.isEmpty(mCircleId)) {
                    mCircleId = getCircleId(it)
                }
            }
        }
    }

    /**
     * 收到 9001 事件时重新加载数据，圈子刷新事件除外
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: NetworkEvent) {
        // Only code 9001 is handled. It reloads with foucs set to true, so a model passed in the
        // arguments is bypassed and fresh data is fetched; a payload equal to the string
        // circle_refresh skips the reload.
        when (event.code) {
            9001 -> {
                if (event.data is String) {
                    if ((event.data as String) == "circle_refresh") {
                        return
                    }
                }
                loadData(true)
            }
        }
    }

    private fun openFrom(): String {
        return when (mOpenFrom) {
            1 -> "理财师主页"
            2 -> "直播间"
            else -> "其他"
        }
    }

    /**
     * 初始化View
     */
    private fun initView() {

        // This button is shown only outside the live room while not following (see
        // updateAttentionStatus), so it never runs in the live-room layout.
        requireView().findViewById<TextView>(R.id.btn_attention).setOnClickListener {
            addAttention()
            AppClickEvent()
                .setElementContent("理财师主页_上滑title理财师头像_简介弹窗_关注")
                .setLcsId(mPUid)
                .setLcsName(mLcsInfo?.pName)
                .markFirstTime()
                .send()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // This button is shown only outside the live room while following.
        requireView().findViewById<TextView>(R.id.btn_cancel_attention).setOnClickListener {
            cancelAttention()
            AppClickEvent()
                .setElementContent("理财师主页_上滑title理财师头像_简介弹窗_取消关注")
                .setLcsId(mPUid)
                .setLcsName(mLcsInfo?.pName)
                .markFirstTime()
                .send()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        requireView().findViewById<TextView>(R.id.btn_go_home).setOnClickListener {
            // When a shared view model exists and is allowed, the dialog posts an event to it
            // instead of starting an activity. The analytics click event is sent only on the
            // activity path.
            if (liveViewModel != null && initLiveViewModel) {
                liveViewModel?.eventLv?.value = EventData("showLiveOnPersonalPage", null)
            } else {
                ActivityTurn2Control.turn2LcsPersonHomePage(context, mPUid)
                AppClickEvent()
                    .setElementContent("视频直播页_简介弹窗_进主页")
                    .setLcsId(mPUid)
                    .setLcsName(mLcsInfo?.pName)
                    .markFirstTime()
                    .send()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // This button lives inside lcs_intro_rl, which is visible only in the live-room layout.
        // Its label is set by updateAttentionStatus from the same mAttentionStatus read here, so
        // the label and the action stay matched.
        requireView().findViewById<TextView>(R.id.btn_go_focus).setOnClickListener {
            if (mAttentionStatus == IS_ATTENTION_FALSE) {
                addAttention()
                AppClickEvent()
                    .setElementContent("视频直播页_简介弹窗_关注")
                    .setLcsId(mPUid)
                    .setLcsName(mLcsInfo?.pName)
                    .markFirstTime()
                    .send()
            } else {
                // How sharing works depends on the host activity; any other host shares nothing,
                // but the dialog is still dismissed.
                val context = context
                if (context is LcsLiveEndActivity) {
                    context.share()
                    AppClickEvent()
                        .setElementContent("视频直播页_简介弹窗_分享")
                        .setLcsId(mPUid)
                        .setLcsName(mLcsInfo?.pName)
                        .markFirstTime()
                        .setCustomParams("分享理财师主页")
                        .send()
                } else if (context is LiveActivity) {
                    // Using the activity as owner returns the activity-scoped LiveViewModel, the
                    // same instance the activity gets from the same call, not the static one held
                    // in the companion.
                    val viewModel = ViewModelProvider(context)[LiveViewModel::class.java]
                    viewModel.share(context.supportFragmentManager, "live_go_wx_frd")
                    AppClickEvent()
                        .setElementContent("视频直播页_简介弹窗_分享")
                        .setLcsId(mPUid)
                        .setLcsName(mLcsInfo?.pName)
                        .markFirstTime()
                        .setCustomParams("分享直播间")
                        .send()
                }
                // Only the share branch dismisses; after a follow the dialog stays open so the
                // relabelled button is visible.
                dismiss()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // 头像
        requireView().findViewById<ImageView>(R.id.iv_avatar).setOnClickListener {
            // Unlike go-home, this ignores initLiveViewModel and has no activity fallback: with no
            // static view model only the analytics event is sent.
            liveViewModel?.eventLv?.value = EventData("showLiveOnPersonalPage", null)
            AppClickEvent()
                .setElementContent("视频直播页_简介弹窗_进主页")
                .setLcsId(mPUid)
                .setLcsName(mLcsInfo?.pName)
                .markFirstTime()
                .send()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * 初始化界面
     */
    private fun loadData(foucs: Boolean) {
        // A model from the arguments renders immediately with no request; foucs set to true (from
        // a NetworkEvent) forces a fetch. Fetched results are rendered but never stored in
        // mLcsInfo.
        if (mLcsInfo != null && !foucs) {
            renderView(mLcsInfo)
            return
        }

        // 没有UUID，停止加载
        if (TextUtils.isEmpty(mPUid) && TextUtils.isEmpty(mCircleId)) {
            return
        }
        // The context is cast to both Activity and AppCompatActivity, so the host must be an
        // AppCompatActivity and the fragment must be attached when this runs.
        UserApi.getLcsInfo(context as Activity, context as AppCompatActivity, mPUid, mCircleId, object : HttpCallback<LcsNewPageModel?> {
                override fun onSuccess(lcsInfo: LcsNewPageModel?) {
                    // The response can arrive after the view is destroyed; renderView calls
                    // requireView throughout and would throw without this check.
                    if (this@LcsIntroDialog.view == null) return
                    renderView(lcsInfo)
                }

                // Failures are ignored, and the dialog keeps whatever it already showed.
                override fun onFailure(code: Int, message: String) {
                }
            })
    }

    /**
     * 初始化理财师相关信息
     */
    private fun renderView(lcsInfo: LcsNewPageModel?) {
        // A missing planner or planner_info ends rendering. After this guard, lcsInfo is known to
        // be non-null, which lets the later lines read lcsInfo.planner without safe calls.
        val planner = lcsInfo?.planner?.planner_info ?: return
        LcsImageLoader.loadCircleImage(requireView().findViewById(R.id.iv_avatar), planner.image)
        requireView().findViewById<TextView>(R.id.tv_name).text = planner.name
        mAttentionStatus = planner.is_attention
        updateAttentionStatus(mAttentionStatus)
        // Falls back to the company and position joined with no separator. Example: short_summary
        // empty, company "A" and position "B" give "AB".
        val shortSummary = if (!TextUtils.isEmpty(planner.new_summary.short_summary)) {
            planner.new_summary.short_summary
        } else {
            planner.company + planner.position
        }
        requireView().findViewById<TextView>(R.id.tv_intro).text = shortSummary

        // 设置直播间点赞和粉丝数
        setPopularLikedFans(planner)
        // 设置理财师的 标签
        setTags(lcsInfo.planner.planner_info.new_summary.tags)
        // 设置理财师的简介
        setLcsDescription(lcsInfo.planner.planner_info.new_summary)
        //真正理财师的编号
        val certNumber = lcsInfo.planner.planner_info.cert_number
        // Shown only when present and not the literal placeholder "无". Nothing here hides the view
        // again, so a later render without a number leaves an earlier one on screen.
        if (certNumber != null && !TextUtils.equals(certNumber, "无")) {
            requireView().findViewById<TextView>(R.id.tv_cert_number).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_cert_number).text = certNumber.toString()
        }

        //交易商的LOGO
        val bandLogo = lcsInfo.planner.planner_info.band_logo
        // Blank or whitespace-only URLs leave iv_trader as the layout set it. The tap-to-show
        // notice is attached only when band_logo_notice is non-null.
        if (bandLogo != null && !TextUtils.equals(bandLogo.trim(), "")) {
            requireView().findViewById<ImageView>(R.id.iv_trader).visibility = View.VISIBLE
            Glide.with(requireView().findViewById<ImageView>(R.id.iv_trader).context).load(bandLogo).into(requireView().findViewById<ImageView>(R.id.iv_trader))
            val bandNotice = lcsInfo.planner.planner_info.band_logo_notice
            if (bandNotice != null) {
                requireView().findViewById<ImageView>(R.id.iv_trader).setOnClickListener { view: View ->
                    showTxtPop(bandNotice, requireView().findViewById(R.id.iv_trader))
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            }
        }
    }

    /**
     * 交易商logo 提示
     */
    private fun showTxtPop(text: String, anchor: View) {
        // Every size is scaled by density: the height is 27 dp, the side padding 5 dp and the top
        // padding 3 dp. The text is measured after textSize is set, so the offset uses the
        // rendered width.
        val density = anchor.resources.displayMetrics.density
        val popupWindow = PopupWindow(anchor.context)
        popupWindow.width = ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow.height = (27 * density).toInt()
        popupWindow.isOutsideTouchable = true
        popupWindow.isTouchable = true
        popupWindow.setBackgroundDrawable(anchor.resources.getDrawable(R.drawable.bg_black_dialog))
        val textView = TextView(anchor.context)
        textView.text = text
        val padding = (5 * density).toInt()
        textView.setPadding(padding, (3 * density).toInt(), padding, 0)
        textView.textSize = 12f
        popupWindow.contentView = textView
        // The x offset is -((textWidth - 10dp - anchorWidth) / 2). Example at density 2, text 200
        // px and anchor 40 px: -((200 - 20 - 40) / 2) = -70. The y offset -(popupHeight +
        // anchorHeight) moves the popup up from the anchor's bottom edge so its bottom sits at the
        // anchor's top.
        popupWindow.showAsDropDown(
            anchor,
            -((textView.paint.measureText(text) - 10 * density - anchor.width) / 2).toInt(),
            -popupWindow.height - anchor.height
        )
    }

    /**
     * 设置理财师（直播间）点赞和粉丝数
     *
     * @param planner PlannerInfoBean
     */
    private fun setPopularLikedFans(planner: LcsNewPageModel.PlannerBean.PlannerInfoBean?) {
        // renderView always passes a non-null planner; the null branch hides the whole counts row.
        if (planner == null) {
            requireView().findViewById<LinearLayout>(R.id.ll_notability).visibility = View.GONE
            return
        }
        requireView().findViewById<LinearLayout>(R.id.ll_notability).visibility = View.VISIBLE
        requireView().findViewById<NumberTextView>(R.id.tv_praise_num).text = planner.praise_num

        // 显示关注数
        if (!TextUtils.isEmpty(planner.attention_num) && planner.attention_num != "--") {
            requireView().findViewById<NumberTextView>(R.id.tv_attention_num).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_attention_text).visibility = View.VISIBLE
            requireView().findViewById<NumberTextView>(R.id.tv_attention_num).text =
                planner.attention_num
        } else {
            requireView().findViewById<NumberTextView>(R.id.tv_attention_num).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_attention_text).visibility = View.GONE
        }
    }

    /**
     * 设置理财师的标签
     *
     * @param tags List<String>
     */
    private fun setTags(tags: List<String>?) {
        // Clearing happens before the empty check, so a re-render removes old tags, and an empty
        // or null list leaves the row empty.
        requireView().findViewById<LinearLayout>(R.id.ll_tags).removeAllViews()
        // Reserves 35 + 16 + 16 = 67 dp. Example: a 1080 px wide screen at density 3 reserves 201
        // px, leaving maxWidth at 879 px.
        val reservedWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 35 + 16 + 16.toFloat(), resources.displayMetrics
        ).toInt()
        val maxWidth = resources.displayMetrics.widthPixels - reservedWidth
        if (tags == null || tags.isEmpty()) {
            return
        }
        val textColor = Color.parseColor("#401E1E")
        var sumWidth = 0
        var index = 0
        for (tag in tags) {
            if (!TextUtils.isEmpty(tag)) {
                val textView = AppCompatTextView(requireContext())
                textView.textSize = 10F
                textView.setTextColor(textColor)
                textView.setBackgroundResource(R.drawable.lcs_home_tag_bg_b88d23)
                textView.gravity = Gravity.CENTER
                textView.text = tag
                val padding = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 10f, resources.displayMetrics
                ).toInt()
                textView.setPadding(padding, 0, padding, 0)
                textView.maxLines = 1
                textView.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(6))
                // Each tag costs its measured text width plus 10 dp of padding on each side, and
                // every tag after the first also adds a 5 dp left margin. Example at density 3: 60
                // px of text gives 120 px, and the next tag adds 15 px of margin before its own
                // width.
                val textWidth = (textView.paint.measureText(tag) + padding * 2).toInt()
                sumWidth += textWidth
                val height = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 18f, resources.displayMetrics
                ).toInt()
                val layoutParams = LinearLayout.LayoutParams(textWidth, height)
                if (index > 0) {
                    layoutParams.leftMargin = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 5f, resources.displayMetrics
                    ).toInt()
                    sumWidth += layoutParams.leftMargin
                }
                textView.layoutParams = layoutParams

                // Stops at the first tag that would overflow, so later tags are never tried even
                // if they are shorter. Empty tags are skipped without advancing index.
                if (sumWidth > maxWidth) {
                    return
                }
                requireView().findViewById<LinearLayout>(R.id.ll_tags).addView(textView)
                index++
            }
        }
    }

    /**
     * 设置理财师的简介
     *
     * @param summary PlannerInfoBean.SummaryV2
     */
    private fun setLcsDescription(summary: LcsNewPageModel.PlannerBean.PlannerInfoBean.SummaryV2?) {
        // Cleared before the null check so re-rendering never duplicates lines.
        requireView().findViewById<LinearLayout>(R.id.ll_description).removeAllViews()
        if (summary == null) {
            requireView().findViewById<LinearLayout>(R.id.ll_description).visibility = View.GONE
            return
        }
        requireView().findViewById<LinearLayout>(R.id.ll_description).visibility = View.VISIBLE
        val education = summary.education
        val position = summary.position
        val certificate = summary.certificate
        val book = summary.book
        val prize = summary.prize
        val custom = summary.custom

        // Fixed fields are added in a fixed order, each only when non-empty, giving at most five
        // lines before custom is considered.
        if (!TextUtils.isEmpty(education)) {
            requireView().findViewById<LinearLayout>(R.id.ll_description).addView(createItemViewDescription(education))
        }
        if (!TextUtils.isEmpty(position)) {
            requireView().findViewById<LinearLayout>(R.id.ll_description).addView(createItemViewDescription(position))
        }
        if (!TextUtils.isEmpty(certificate)) {
            requireView().findViewById<LinearLayout>(R.id.ll_description).addView(createItemViewDescription(certificate))
        }
        if (!TextUtils.isEmpty(book)) {
            requireView().findViewById<LinearLayout>(R.id.ll_description).addView(createItemViewDescription(book))
        }
        if (!TextUtils.isEmpty(prize)) {
            requireView().findViewById<LinearLayout>(R.id.ll_description).addView(createItemViewDescription(prize))
        }

        // Custom lines fill the slots left up to five in total. Example: three fixed fields allow
        // at most two custom lines; with all five fixed fields present, none are added.
        var count = requireView().findViewById<LinearLayout>(R.id.ll_description).childCount
        if (count < 5 && custom != null && custom.isNotEmpty()) {
            for (i in custom.indices) {
                val des = custom[i]
                if (!TextUtils.isEmpty(des)) {
                    requireView().findViewById<LinearLayout>(R.id.ll_description).addView(createItemViewDescription(des))
                    count += 1
                    if (count >= 5) {
                        break
                    }
                }
            }
        }
    }

    private fun createItemViewDescription(des: String): RelativeLayout {
        val context = requireContext()
        // One dp converted to pixels, used as the unit for the margins below.
        val onesp = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 1f, resources.displayMetrics
        )

        // 根布局
        val contentView = RelativeLayout(context)
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.topMargin = (3 * onesp).toInt()
        contentView.layoutParams = layoutParams

        // 文字
        val textView = TextView(context)
        textView.setTextColor(Color.parseColor("#ff333333"))
        textView.textSize = 16f
        textView.gravity = Gravity.CENTER_VERTICAL
        textView.text = des
        val textViewLayoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        textViewLayoutParams.leftMargin = (11 * onesp).toInt()
        textView.layoutParams = textViewLayoutParams

        // 图标
        val imageView = ImageView(context)
        val drawable = context.getDrawable(R.drawable.icon_item_index)
        imageView.setImageDrawable(drawable)
        val imageViewLayoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        // Centres the icon against one text line: (line height from the font metrics - icon
        // height) / 2. Example: a 50 px line and a 20 px icon give a 15 px top margin. The !!
        // throws if the drawable cannot be loaded.
        imageViewLayoutParams.topMargin = ((textView.paint.fontMetrics.bottom - textView.paint.fontMetrics.top - drawable!!.intrinsicHeight) / 2).toInt()
        imageView.layoutParams = imageViewLayoutParams

        // The icon sits at the top-left, and the text's 11 dp left margin places it to the icon's
        // right within the same RelativeLayout.
        contentView.addView(imageView)
        contentView.addView(textView)
        return contentView
    }

    /**
     * 更新关注按钮的状态
     */
    private fun updateAttentionStatus(isAttention: Int) {
        // Four cases. From the live room (mOpenFrom 2), both follow buttons are hidden and
        // lcs_intro_rl is shown, with go-focus labelled as follow or share by state. Elsewhere
        // exactly one of follow or unfollow is shown and lcs_intro_rl is hidden.
        mAttentionStatus = isAttention
        if (mAttentionStatus == IS_ATTENTION_FALSE) {
            if (mOpenFrom == 2) { // 从直播间打开
                requireView().findViewById<TextView>(R.id.btn_attention).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.btn_cancel_attention).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.lcs_intro_rl).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.btn_go_focus).text = "+关注"
            } else {
                requireView().findViewById<TextView>(R.id.btn_attention).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.btn_cancel_attention).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.lcs_intro_rl).visibility = View.GONE
            }
        } else {
            if (mOpenFrom == 2) { // 从直播间打开
                requireView().findViewById<TextView>(R.id.btn_attention).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.btn_cancel_attention).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.lcs_intro_rl).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.btn_go_focus).text = "分享给好友"
            } else {
                requireView().findViewById<TextView>(R.id.btn_attention).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.btn_cancel_attention).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.lcs_intro_rl).visibility = View.GONE
            }
        }
    }

    /**
     * 关注
     */
    private fun addAttention() {
        // Without a planner id, or when UserUtil.isToLogin returns true, no request is made and
        // the state does not change.
        if (TextUtils.isEmpty(mPUid)) return
        if (UserUtil.isToLogin(context)) return
        UserApi.userPlanner(
            "LcsIntroDialog",
            this,
            mPUid,
            "add",
            object : HttpCallback<Any?> {
                override fun onSuccess(data: Any?) {
                    ToastUtil.showToast("成功关注理财师")
                    // The dialog is itself an AttentionEvent subscriber, so the posted event runs
                    // updateAttentionStatus again with the same value.
                    mAttentionStatus = IS_ATTENTION_TRUE
                    updateAttentionStatus(mAttentionStatus)
                    EventBus.getDefault().post(AttentionEvent(mPUid, IS_ATTENTION_TRUE))
                }

                // On failure the server's reason is shown and mAttentionStatus is left unchanged.
                override fun onFailure(errorcode: Int, reason: String) {
                    ToastUtil.showToast(reason)
                }
            })
    }

    /**
     * 取消关注
     */
    private fun cancelAttention() {
        if (TextUtils.isEmpty(mPUid)) return
        if (UserUtil.isToLogin(context)) return
        UserApi.userPlanner(
            "LcsIntroDialog",
            this,
            mPUid,
            "del",
            object : HttpCallback<Any?> {
                override fun onSuccess(data: Any?) {
                    // Mirrors addAttention, with the state set to not-following and the same
                    // self-delivered event.
                    mAttentionStatus = IS_ATTENTION_FALSE
                    ToastUtil.showToast("已取消关注")
                    updateAttentionStatus(mAttentionStatus)
                    EventBus.getDefault().post(AttentionEvent(mPUid, IS_ATTENTION_FALSE))
                }

                override fun onFailure(errorcode: Int, reason: String) {
                    ToastUtil.showToast(reason)
                }
            })
    }

    /**
     * Returns an empty string when any link in the chain is missing, which is the empty value
     * loadData treats as having no circle id.
     */
    private fun getCircleId(lcsInfo: LcsNewPageModel?): String {
        return if (lcsInfo?.planner?.planner_info?.free_circle_info?.id != null) {
            lcsInfo.planner.planner_info.free_circle_info.id!!
        } else {
            ""
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AttentionEvent?) {
        // Applies event.attention as-is, keeping the buttons in step with follow changes posted
        // from this dialog or elsewhere.
        if (event != null) {
            updateAttentionStatus(event.attention)
        }
    }

    override fun dismiss() {
        super.dismiss()
        // Clears the shared static so a later dialog built without a view model does not pick this
        // one up.
        liveViewModel = null
    }

    override fun onCancel(dialog: DialogInterface) {
        // A back press or outside tap cancels without going through dismiss(), so the static is
        // cleared here as well.
        super.onCancel(dialog)
        liveViewModel = null
    }

    /**
     * From here on, the lifecycle overrides only forward to the tracing and analytics hooks around
     * the super calls.
     */
    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this::class.java.name, isVisible)
        super.onPause()
    }

    @SensorsDataInstrumented
    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this::class.java.name, "cn.bravelix.perofficial.dialog.LcsIntroDialog")
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(this::class.java.name, "cn.bravelix.perofficial.dialog.LcsIntroDialog")
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    override fun onStart() {
        NBSFragmentSession.getInstance()
            .fragmentSessionStarted(this::class.java.name, "cn.bravelix.perofficial.dialog.LcsIntroDialog")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(this::class.java.name, "cn.bravelix.perofficial.dialog.LcsIntroDialog")
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this::class.java.name)
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
