/*
 * Shows a planner's profile panel inside a live page: avatar, name, summary, counts, tags,
 * certificate and brand logo, plus buttons to follow, unfollow, share or open the planner's home
 * page. onCreate reads the arguments written by the companion factories. Once the view exists,
 * loadData either renders a model passed in or fetches one by uid and circle id, and renderView
 * fills the layout from it. Follow state is kept in mAttentionStatus. addAttention and
 * cancelAttention change it only after the server succeeds, then updateAttentionStatus toggles the
 * buttons and an AttentionEvent is posted on EventBus, which this fragment also receives.
 */
package cn.bravelix.perofficial.ui.activity.live.ui

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import cn.bravelix.perofficial.api.UserApi
import cn.bravelix.perofficial.model.event.AttentionEvent
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control
import cn.bravelix.perofficial.ui.activity.live.parentFragmentManager
import cn.bravelix.perofficial.ui.activity.live.vm.EventData
import cn.bravelix.perofficial.ui.activity.live.vm.LiveViewModel
import com.sina.lcs.quotation.view.NumberTextView
import cn.bravelix.perofficial.util.UserUtil

import com.bumptech.glide.Glide
import com.pelredex.AppClickEvent
import com.sina.licaishi.R
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader
import com.sina.licaishilibrary.model.LcsNewPageModel
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.network.volley.NetworkEvent
import com.pelrezo.framework.util.ToastUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class IntroduceFragment : Fragment() {
    /**
     * Stays 0 when the factory without openFrom was used. A value of 2 switches
     * updateAttentionStatus to the single lcs_intro_rl button layout.
     */
    private var mOpenFrom: Int = 0
    /**
     * Either id may be empty. loadData needs at least one of them to fetch, and follow/unfollow
     * need mPUid.
     */
    private var mPUid: String? = ""
    private var mCircleId: String? = ""
    /**
     * When set, the first load renders this model directly without a request. Later forced fetches
     * render their result but never store it here.
     */
    private var mLcsInfo: LcsNewPageModel? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is registered from onCreate until onDestroy, so events can arrive while no
        // view exists. renderView and updateAttentionStatus check getView() for that case.
        EventBus.getDefault().register(this)
        // Needs arguments set by a newInstance factory, because readArguments dereferences them
        // with !!.
        readArguments()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_introduce, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // Passing false lets a model supplied in the arguments render without a network request.
        loadData(false)

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun readArguments() {
        mOpenFrom = arguments!!.getInt("OPEN_FROM")!!
        mPUid = arguments!!.getString("P_UID", "")
        mCircleId = arguments!!.getString("CIRCLE_ID", "")
        // Explicit P_UID and CIRCLE_ID take priority, and empty ones fall back to the model. For
        // example, if CIRCLE_ID was passed as "" and the model carries a free circle id, mCircleId
        // takes that id. Without one, getCircleId yields "".
        val itemSerializable = arguments!!.getSerializable("LCS_INFO")
        if (itemSerializable is LcsNewPageModel) {
            mLcsInfo = itemSerializable as LcsNewPageModel
            if (TextUtils.isEmpty(mPUid)) {
                mPUid = mLcsInfo!!.getPlanner().getPlanner_info().getP_uid()
            }
            if (TextUtils.isEmpty(mCircleId)) {
                mCircleId = getCircleId(mLcsInfo)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Close the panel when the configuration changes
        parentFragmentManager()?.beginTransaction()?.remove(this)?.commitNowAllowingStateLoss()
    }

    private fun initView() {
        // The click event is sent right after the request starts, whether or not following later
        // succeeds.
        getView()!!.findViewById<TextView>(R.id.btn_attention).setOnClickListener {
            addAttention()

            AppClickEvent()
                .setElementContent("理财师主页_上滑title理财师头像_简介弹窗_关注")
                .setLcsId(mPUid)
                .setLcsName(mLcsInfo?.getPName())
                .markFirstTime()
                .send()
        }

        getView()!!.findViewById<TextView>(R.id.btn_cancel_attention).setOnClickListener {
            cancelAttention()

            AppClickEvent()
                .setElementContent("理财师主页_上滑title理财师头像_简介弹窗_取消关注")
                .setLcsId(mPUid)
                .setLcsName(mLcsInfo?.getPName())
                .markFirstTime()
                .send()
        }

        getView()!!.findViewById<TextView>(R.id.btn_go_home).setOnClickListener {
            // liveViewModel is the companion-level instance stored by newInstance. The safe call
            // skips posting if it was never set, and the panel is popped either way.
            liveViewModel?.eventLv?.value = EventData("showLiveOnPersonalPage", null)

            parentFragmentManager()?.popBackStack()
        }

        getView()!!.findViewById<TextView>(R.id.btn_go_focus).setOnClickListener {
            // One button does two jobs chosen by mAttentionStatus: 0 follows, anything else
            // shares. Its label is set in updateAttentionStatus when mOpenFrom is 2.
            if (mAttentionStatus == 0) {
                addAttention()

                AppClickEvent()
                    .setElementContent("视频直播页_简介弹窗_关注")
                    .setLcsId(mPUid)
                    .setLcsName(mLcsInfo?.getPName())
                    .markFirstTime()
                    .send()
            } else {
                // Sharing uses the activity-scoped LiveViewModel from ViewModelProvider, not the
                // companion field.
                ViewModelProvider(activity!!).get(LiveViewModel::class.java)
                    .share(activity!!.supportFragmentManager, "live_go_wx_frd")

                AppClickEvent()
                    .setElementContent("视频直播页_简介弹窗_分享")
                    .setLcsId(mPUid)
                    .setLcsName(mLcsInfo?.getPName())
                    .markFirstTime()
                    .setCustomParams("分享直播间")
                    .send()

                // The panel closes only after sharing. After following it stays open, so the
                // button's label can switch to share.
                parentFragmentManager()?.popBackStack()
            }
        }

        getView()!!.findViewById<ImageView>(R.id.iv_avatar).setOnClickListener {
            ActivityTurn2Control.turn2LcsPersonHomePage(context, mPUid)
            AppClickEvent()
                .setElementContent("视频直播页_简介弹窗_进主页")
                .setLcsId(mPUid)
                .setLcsName(mLcsInfo?.getPName())
                .markFirstTime().send()
        }
    }

    /**
     * foucs = true forces a network fetch even when mLcsInfo exists; the NetworkEvent handler uses
     * this to refresh. A failed fetch leaves the current view untouched.
     */
    private fun loadData(foucs: Boolean) {
        if (mLcsInfo != null && !foucs) {
            renderView(mLcsInfo)
            return
        }

        // With neither id there is nothing to ask for, so the layout keeps whatever it already
        // shows.
        if (TextUtils.isEmpty(mPUid) && TextUtils.isEmpty(mCircleId)) {
            return
        }

        // Both casts require the host context to be an AppCompatActivity.
        UserApi.getLcsInfo(context as Activity, context as AppCompatActivity, mPUid, mCircleId, object : HttpCallback<LcsNewPageModel> {
            override fun onSuccess(data: LcsNewPageModel?) {
                renderView(data)

            }

            override fun onFailure(errorCode: Int, reason: String) {

            }
        })
    }

    private fun renderView(lcsInfo: LcsNewPageModel?) {
        // Missing view or planner info means nothing is rendered at all.
        if (getView() == null || lcsInfo == null || lcsInfo!!.planner == null || lcsInfo!!.planner.planner_info == null) return
        val planner_info = lcsInfo!!.planner.planner_info
        LcsImageLoader.loadCircleImage(getView()!!.findViewById(R.id.iv_avatar), planner_info.image)
        getView()!!.findViewById<TextView>(R.id.tv_name).text = planner_info.name
        // The server's follow flag overrides the local state so the buttons match it.
        mAttentionStatus = planner_info.getIs_attention()
        updateAttentionStatus(mAttentionStatus)
        var html: String?
        if (!TextUtils.isEmpty(planner_info.getNew_summary().getShort_summary())) {
            html = planner_info.getNew_summary().getShort_summary()
        } else {
            html = planner_info.company + planner_info.position
        }
        getView()!!.findViewById<TextView>(R.id.tv_intro).text = html
        setPopularLikedFans(planner_info)
        setTags(lcsInfo!!.planner.planner_info.getNew_summary().getTags())
        val cert_number = lcsInfo!!.planner.planner_info.getCert_number()
        // The certificate row is only ever made visible: when the number is null or the literal
        // "无", the view keeps its current visibility.
        if (null != cert_number && !TextUtils.equals(cert_number, "无")) {
            getView()!!.findViewById<TextView>(R.id.tv_cert_number).visibility = View.VISIBLE
            getView()!!.findViewById<TextView>(R.id.tv_cert_number).text = cert_number
        }
        val band_logo = lcsInfo!!.planner.planner_info.getBand_logo()
        // The logo appears only for a non-blank URL, and tapping it shows the notice only when a
        // notice string exists.
        if (null != band_logo && !TextUtils.equals(band_logo.trim(), "")) {
            getView()!!.findViewById<ImageView>(R.id.iv_trader).visibility = View.VISIBLE
            Glide.with(getView()!!.findViewById<ImageView>(R.id.iv_trader).getContext()).load(band_logo)
                .into(getView()!!.findViewById(R.id.iv_trader))
            val band_logo_notice = lcsInfo!!.planner.planner_info.getBand_logo_notice()
            if (null != band_logo_notice) {
                getView()!!.findViewById<ImageView>(R.id.iv_trader).setOnClickListener {
                    showTxtPop(band_logo_notice, getView()!!.findViewById<View>(R.id.iv_trader))
                }
            }
        }
    }

    /**
     * Shows a one-line text bubble 27dp tall, with wrap-content width (-2), above the anchor view.
     */
    private fun showTxtPop(str: String, view: View) {
        val dip = view.resources.displayMetrics.density
        val findViewById = PopupWindow(view.context)
        findViewById.width = -2
        findViewById.height = (dip * 27f).toInt()
        // Together with the background drawable set below, this lets a touch outside the bubble
        // dismiss it.
        findViewById.isOutsideTouchable = true
        findViewById.isTouchable = true
        findViewById.setBackgroundDrawable(view.resources.getDrawable(R.drawable.bg_black_dialog))
        val txt_view = TextView(view.context)
        txt_view.text = str
        val dip_5: Int = (dip * 5f).toInt()
        val dip_3: Int = (dip * 3f).toInt()
        txt_view.setPadding(dip_5, dip_3, dip_5, 0)
        txt_view.textSize = 12f
        // showAsDropDown places the popup below the anchor. A y offset of -(popupHeight +
        // anchorHeight) lifts it so its bottom meets the anchor's top. For x at density 2, with
        // 100px of text and a 40px anchor, the offset is -((100 - 20 - 40) / 2) = -20. With a 54px
        // popup, y is -(54 + 40) = -94.
        findViewById.contentView = txt_view
        // Center the popup horizontally above the anchor
        findViewById.showAsDropDown(
            view,
            -(
                    (
                            txt_view.paint.measureText(str)
                                    - dip * 10
                                    - view.width
                            ) / 2f
                    ).toInt(), -(findViewById.height + view.height)
        )
    }

    /**
     * A null info hides the whole counts row. Otherwise the praise count is always set and the
     * follower count is conditional.
     */
    private fun setPopularLikedFans(planner_info: LcsNewPageModel.PlannerBean.PlannerInfoBean?) {
        if (planner_info == null) {
            getView()!!.findViewById<LinearLayout>(R.id.ll_notability).visibility = View.GONE
            return
        } else {
            getView()!!.findViewById<LinearLayout>(R.id.ll_notability).visibility = View.VISIBLE
        }
        getView()!!.findViewById<NumberTextView>(R.id.tv_praise_num).text =
            planner_info.praise_num
        // An empty follower count, or "--", hides both the number and its label instead of showing
        // a placeholder.
        if (!TextUtils.isEmpty(planner_info.attention_num) && planner_info.attention_num != "--") {
            getView()!!.findViewById<NumberTextView>(R.id.tv_attention_num).visibility = View.VISIBLE
            getView()!!.findViewById<TextView>(R.id.tv_attention_text).visibility = View.VISIBLE
            getView()!!.findViewById<NumberTextView>(R.id.tv_attention_num).text =
                planner_info.attention_num
        } else {
            getView()!!.findViewById<NumberTextView>(R.id.tv_attention_num).visibility = View.GONE
            getView()!!.findViewById<TextView>(R.id.tv_attention_text).visibility = View.GONE
        }

    }

    /**
     * Lays tags out in a single row no wider than the screen minus 67dp. Existing tags are removed
     * first, so a re-render replaces them and a null or empty list leaves the row cleared.
     */
    private fun setTags(tags: List<String>?) {
        getView()!!.findViewById<LinearLayout>(R.id.ll_tags).removeAllViews()
        // Unit 1 in applyDimension is dip, so these sizes scale with density.
        val mAvatarSize =
            TypedValue.applyDimension(1, 67f, resources.displayMetrics).toInt()
        val TAG_HEAD_MARGIN_LEFT_SIZE =
            TypedValue.applyDimension(1, 5f, resources.displayMetrics).toInt()
        val TAG_HEIGHT = TypedValue.applyDimension(1, 18f, resources.displayMetrics).toInt()
        val TAG_TEXT_END_MARGIN_SIZE =
            TypedValue.applyDimension(1, 10f, resources.displayMetrics).toInt()
        val TAG_MAX_WIDTH = resources.displayMetrics.widthPixels - mAvatarSize
        if (tags == null || tags.isEmpty()) {
            return
        }
        var totalWidth = 0
        val textColor = Color.parseColor("#401E1E")
        var count = 0
        // Empty tags are skipped and do not count toward the leading margin.
        for (tag in tags) {
            if (!TextUtils.isEmpty(tag)) {
                val textView = AppCompatTextView(context!!)
                textView.textSize = 10.0f
                textView.setTextColor(textColor)
                textView.setBackgroundResource(R.drawable.lcs_home_tag_bg_b88d23)
                textView.gravity = Gravity.CENTER
                textView.text = tag
                textView.setPadding(TAG_TEXT_END_MARGIN_SIZE, 0, TAG_TEXT_END_MARGIN_SIZE, 0)
                textView.maxLines = 1
                textView.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(6))
                // Each tag is as wide as its measured text plus 10dp on each side, and every tag
                // after the first also adds a 5dp left margin to the running width. At density 2
                // on a 1080px screen, the limit is 1080 - 134 = 946. A first tag with 60px of text
                // is 100px, and a second identical one brings the total to 210.
                val w =
                    (textView.paint.measureText(tag) + TAG_TEXT_END_MARGIN_SIZE * 2).toInt()
                totalWidth += w
                val layoutParams = LinearLayout.LayoutParams(w, TAG_HEIGHT)
                if (count > 0) {
                    layoutParams.leftMargin = TAG_HEAD_MARGIN_LEFT_SIZE
                    totalWidth += TAG_HEAD_MARGIN_LEFT_SIZE
                }
                textView.layoutParams = layoutParams
                // Stop once the tags no longer fit in one row
                if (totalWidth > TAG_MAX_WIDTH) {
                    // The row stops at the first tag that overflows, so later tags are not tried
                    // even if they are shorter.
                    return
                }
                getView()!!.findViewById<LinearLayout>(R.id.ll_tags).addView(textView)
                ++count
            }
        }
    }

    /**
     * Builds a full-width row with an icon and a 16sp title indented 11dp.
     */
    private fun createItemViewDescription(title: String): RelativeLayout {
        val dip = TypedValue.applyDimension(
            1,
            1f,
            resources.displayMetrics
        )
        val wrapView = RelativeLayout(context)
        val wrapParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        wrapParams.topMargin = (3 * dip).toInt()
        wrapView.layoutParams = wrapParams
        val textView = TextView(context)
        textView.setTextColor(Color.parseColor("#ff333333"))
        textView.textSize = 16f
        textView.gravity = Gravity.CENTER_VERTICAL
        textView.text = title
        val textLayoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        textLayoutParams.leftMargin = (11 * dip).toInt()
        textView.layoutParams = textLayoutParams
        val icon = ImageView(context)
        val drawable = context!!.getDrawable(R.drawable.icon_item_index)!!
        icon.setImageDrawable(drawable)
        val iconParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Centers the icon vertically against one line of title text: (line height - icon height)
        // / 2. A 44px line and a 24px icon give a 10px top margin.
        iconParams.topMargin = ((textView.paint.fontMetrics.bottom - textView.paint.fontMetrics.top - drawable.intrinsicHeight) / 2).toInt()
        icon.layoutParams = iconParams
        wrapView.addView(icon)
        wrapView.addView(textView)
        return wrapView
    }

    /**
     * The state is stored before the view check, so clicks made after a view-less update still see
     * the latest value.
     */
    private fun updateAttentionStatus(isAttention: Int) {
        mAttentionStatus = isAttention
        if (getView() == null) return
        if (mAttentionStatus == 0) {
            // With mOpenFrom 2 the separate follow and unfollow buttons stay hidden. lcs_intro_rl
            // shows instead, and btn_go_focus reads as follow or share depending on state.
            if (mOpenFrom == 2) {
                getView()!!.findViewById<TextView>(R.id.btn_attention).visibility = View.GONE
                getView()!!.findViewById<TextView>(R.id.btn_cancel_attention).visibility = View.GONE
                getView()!!.findViewById<RelativeLayout>(R.id.lcs_intro_rl).visibility = View.VISIBLE
                getView()!!.findViewById<TextView>(R.id.btn_go_focus).text = "+关注"
            } else {
                // In every other mode exactly one of follow or unfollow is visible, and the
                // combined row is hidden.
                getView()!!.findViewById<TextView>(R.id.btn_attention).visibility = View.VISIBLE
                getView()!!.findViewById<TextView>(R.id.btn_cancel_attention).visibility = View.GONE
                getView()!!.findViewById<RelativeLayout>(R.id.lcs_intro_rl).visibility = View.GONE
            }
        } else {
            if (2 == mOpenFrom) {
                getView()!!.findViewById<TextView>(R.id.btn_attention).visibility = View.GONE
                getView()!!.findViewById<TextView>(R.id.btn_cancel_attention).visibility = View.GONE
                getView()!!.findViewById<RelativeLayout>(R.id.lcs_intro_rl).visibility = View.VISIBLE
                getView()!!.findViewById<TextView>(R.id.btn_go_focus).text = "分享给好友"
            } else {
                getView()!!.findViewById<TextView>(R.id.btn_attention).visibility = View.GONE
                getView()!!.findViewById<TextView>(R.id.btn_cancel_attention).visibility = View.VISIBLE
                getView()!!.findViewById<RelativeLayout>(R.id.lcs_intro_rl).visibility = View.GONE
            }
        }
    }

    /**
     * 0 means not followed and any other value means followed. It is set from rendered data, from
     * successful requests and from AttentionEvents.
     */
    private var mAttentionStatus: Int = 0

    private fun addAttention() {
        // Nothing happens without a uid, or when UserUtil.isToLogin reports true.
        if (TextUtils.isEmpty(mPUid)) {
            return
        }
        if (UserUtil.isToLogin(context)) {
            return
        }
        // On success the state becomes 1 and an AttentionEvent is posted. This fragment receives
        // that event too, so updateAttentionStatus runs again with the same value.
        UserApi.userPlanner("LcsIntroDialog", this, mPUid, "add", object : HttpCallback<Any> {
            override fun onSuccess(data: Any?) {
                ToastUtil.showToast("成功关注理财师")
                mAttentionStatus = 1
                updateAttentionStatus(mAttentionStatus)
                EventBus.getDefault().post(AttentionEvent(mPUid, 1))
            }

            // On failure the server's reason is shown and the follow state is left unchanged.
            override fun onFailure(errorcode: Int, reason: String) {
                ToastUtil.showToast(reason)
            }
        })
    }

    private fun cancelAttention() {

        if (TextUtils.isEmpty(mPUid)) {
            return
        }
        if (UserUtil.isToLogin(context)) {
            return
        }

        // Mirrors addAttention with the "del" action, setting state 0 on success.
        UserApi.userPlanner("LcsIntroDialog", this, mPUid, "del", object : HttpCallback<Any> {
            override fun onSuccess(data: Any?) {
                mAttentionStatus = 0
                ToastUtil.showToast("已取消关注")
                updateAttentionStatus(mAttentionStatus)
                EventBus.getDefault().post(AttentionEvent(mPUid, 0))
            }

            override fun onFailure(errorcode: Int, reason: String) {
                ToastUtil.showToast(reason)
            }
        })
    }

    /**
     * Walks planner, then planner info, then free circle info, null-checking each level. It
     * returns "" rather than null when any level is missing.
     */
    private fun getCircleId(lcsInfo: LcsNewPageModel?): String? {
        var cId = ""
        if (lcsInfo != null && lcsInfo.getPlanner() != null && lcsInfo.getPlanner().getPlanner_info() != null && lcsInfo.getPlanner()
                .getPlanner_info().getFree_circle_info() != null && lcsInfo.getPlanner().getPlanner_info().getFree_circle_info().getId() != null
        ) {
            cId = lcsInfo.getPlanner().getPlanner_info().getFree_circle_info().getId()
        }
        return cId
    }

    // Reload on event 9001 unless it is a circle refresh
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: NetworkEvent?) {
        // Data that is null or not a String also triggers the reload. Only the exact string
        // "circle_refresh" is ignored.
        if (event != null && event.code == 9001 && (event.data == null || event.data !is String || event.data != "circle_refresh")) {
            loadData(true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AttentionEvent?) {
        if (event != null) {
            // event.attention is applied without comparing the event's uid to mPUid.
            updateAttentionStatus(event.attention)
        }
    }

    companion object {
        /**
         * Shared by every instance of this fragment and overwritten by each newInstance call. It
         * is read only by the home-page button.
         */
        private var liveViewModel: LiveViewModel? = null
        private const val OPEN_FROM = "OPEN_FROM"
        private const val P_UID = "P_UID"
        private const val CIRCLE_ID = "CIRCLE_ID"
        private const val LCS_INFO = "LCS_INFO"
        /**
         * OPEN_FROM is not written here, so readArguments yields 0 and the separate
         * follow/unfollow buttons are used.
         */
        fun newInstance(
            liveViewModel: LiveViewModel,
            pUid: String?,
            circleId: String?, lcsInfo: LcsNewPageModel
        ): IntroduceFragment {
            IntroduceFragment.liveViewModel = liveViewModel
            val fragment = IntroduceFragment()
            val args = Bundle()
            args.putString(P_UID, pUid)
            args.putString(CIRCLE_ID, circleId)
            args.putSerializable(LCS_INFO, lcsInfo)
            fragment.arguments = args
            return fragment
        }

        fun newInstance(
            liveViewModel: LiveViewModel,
            openFrom: Int,
            pUid: String?,
            circleId: String?,
            lcsInfo: LcsNewPageModel
        ): IntroduceFragment {
            IntroduceFragment.liveViewModel = liveViewModel
            val fragment = IntroduceFragment()
            val args = Bundle()
            args.putInt(OPEN_FROM, openFrom)
            args.putString(P_UID, pUid)
            args.putString(CIRCLE_ID, circleId)
            args.putSerializable(LCS_INFO, lcsInfo)
            fragment.arguments = args
            return fragment
        }

        /**
         * No model is passed, so the first loadData always fetches, and it does so only if pUid or
         * circleId is non-empty.
         */
        fun newInstance(
            liveViewModel: LiveViewModel,
            openFrom: Int,
            pUid: String?,
            circleId: String?
        ): IntroduceFragment {
            IntroduceFragment.liveViewModel = liveViewModel
            val fragment = IntroduceFragment()
            val args = Bundle()
            args.putInt(OPEN_FROM, openFrom)
            args.putString(P_UID, pUid)
            args.putString(CIRCLE_ID, circleId)
            fragment.arguments = args
            return fragment
        }
    }
}
