/*
 * Renders an advisor's personal home-page header inside a fragment, from a page model passed in
 * its arguments. onViewCreated reads the model once, wires click handlers, sets the header theme
 * and then fills every section from that model through renderView and its helpers. The banner and
 * college child fragments start hidden, and the banner is then shown or hidden from the model's
 * banner list. Live-notice subscription changes flow back through onChangeVideoLiveNoticeStatus,
 * which patches the shared model in place and updates the notify button. showPosterShareDialog is
 * a separate entry point that loads live-outline data and opens a share-poster dialog.
 */
package cn.bravelix.perofficial.ui.fragment

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import cn.bravelix.perofficial.dialog.LiveAdvanceNoticeListDialogFragment
import cn.bravelix.perofficial.presenter.LiveSubscribePresenter
import cn.bravelix.perofficial.ui.activity.LcsIntroduceActivity
import cn.bravelix.perofficial.ui.activity.live.repo.LiveRepo
import com.sina.lcs.quotation.view.NumberTextView
import cn.bravelix.perofficial.ui.view.listener.BannerClickListener
import cn.bravelix.perofficial.ui.viewHolder.LiveAdvanceNoticeListViewHolder

import de.hdodenhof.circleimageview.CircleImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.pelredex.AppClickEvent
import com.pelredex.EventSender
import com.pelredex.ReportEvent
import com.sina.lcs.lcs_integral_store.tools.formatTenThousand
import com.sina.licaishi.R
import com.sina.licaishi_discover.model.NodeMapModel
import com.sina.licaishi_discover.model.NodeModel
import com.sina.licaishi_discover.sections.ui.dialog.NodeSuccDialog
import com.sina.licaishilibrary.model.BannerDataModel
import com.sina.licaishilibrary.model.LcsNewPageModel
import com.sina.licaishilibrary.model.TalkTopModel
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.sina.licaishilibrary.ui.view.ResizeLinearLayout
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.util.ScreenUtil
import com.pelrezo.framework.util.ToastUtil

import java.text.SimpleDateFormat

/**
 * Must be given arguments before its view is created: "lcs_model" is required, while "p_uid" and
 * "circle_id" are optional strings that default to empty.
 */
@NBSInstrumented
class LcsPersonalFragment : Fragment() {

    /**
     * Bound in onViewCreated to the attention button, and left public so the host can update the
     * button text or state.
     */
    var tvOtherAttention: TextView? = null
    var tvShowMore: TextView? = null
    /**
     * Attached only once, in onViewCreated, so the host must assign it before the view is created;
     * a later assignment is never wired to the button.
     */
    var attentionClick: View.OnClickListener? = null
    /**
     * Located by id in the inflated layout in initBannerFragment; it stays null if the layout has
     * no such child fragment, and every use goes through a safe call.
     */
    private var mBannerFragment: LcsHomePersonalBanner? = null
    private var mFortuneCircleFragment: LcsPersonalHomeCollege? = null
    /**
     * Assigned in onViewCreated from the arguments, and read by almost every method and listener;
     * any access before that throws UninitializedPropertyAccessException. Its notice list is also
     * changed in place by onChangeVideoLiveNoticeStatus.
     */
    lateinit var mLcsModel: LcsNewPageModel

    /**
     * 0 means dark-gray (#333333) header text and 1 means white. initTopHeaderTheme and the public
     * style setters write it, and setTopPartViews reads it to recolor the name and description.
     */
    private var mTopThemeStyle:Int = 0
    /**
     * Both come from the arguments and are forwarded to the introduce activity; mPUid is also used
     * for the ask-question flow and its click report.
     */
    private var mPUid :String? = ""
    private var mCircleId :String? = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_lcs_personal, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tvOtherAttention  = view.findViewById(cn.com.galvevio.licaishi.client.R.id.lcs_personal_attention_line);
        tvShowMore = view.findViewById(R.id.tv_show_more);
        tvShowMore?.setOnClickListener { showMoreClick(it) }

        view.findViewById<ConstraintLayout>(R.id.lcs_personal_pre_cl).setOnClickListener { preClick(it) }

        // The cast is to a non-null type, so a missing "lcs_model" argument makes this line throw
        // instead of yielding null.
        mLcsModel = arguments?.getSerializable("lcs_model") as LcsNewPageModel

        mPUid = arguments?.getString("p_uid", "")
        mCircleId = arguments?.getString("circle_id", "")

        // The order matters. setListener installs the ll_tags resize listener that setTopPartViews
        // (inside renderView) invokes with !!, and initTopHeaderTheme sets mTopThemeStyle before
        // setTopPartViews reads it.
        setListener()
        initTopHeaderTheme()
        renderView(mLcsModel)

        // Only has an effect if the host assigned attentionClick before this point.
        attentionClick?.let {
            view?.findViewById<TextView>(R.id.lcs_personal_attention_line)?.setOnClickListener(it)
        }
        view.findViewById<TextView>(R.id.tv_notify).setOnClickListener(notifyListener)

        // The click proceeds only when isToLogin returns false; it then reports an event with the
        // planner name and mPUid and opens the ask-question screen for mPUid.
        view.findViewById<TextView>(R.id.answer_operation).setOnClickListener {
            if (!ModuleProtocolUtils.getCommonModuleProtocol(context).isToLogin(context)) {
                val appClickEvent = AppClickEvent().setElementContent("投顾主页“立即提问”点击")
                appClickEvent.setLcsName(mLcsModel.planner.planner_info.name).setLcsId(mPUid).report();
                ModuleProtocolUtils.getBaseApp(context)?.commonModuleProtocol?.run {
                    turnToAskQuestionActivity(context, mPUid)
                }
            }
        }

        // Both init calls hide their child fragments, so they must come before setBannerFragment,
        // which may make the banner visible again.
        initBannerFragment()
        initFortuneCollegeFragment()

        setBannerFragment(mLcsModel.banner)

        // The college fragment stays hidden from initFortuneCollegeFragment; this call only hands
        // it the fortune data and planner info.
        mFortuneCircleFragment?.refreshData(mLcsModel.fortune_info,
            mLcsModel.planner?.planner_info)

    }

    /**
     * Opens the full notice list in a dialog. The list is copied into a new ArrayList for the
     * bundle, and any status change the dialog reports is routed back into
     * onChangeVideoLiveNoticeStatus. key_lcs_id and key_lcs_planner_id both carry p_uid.
     */
    private fun showMoreClick(view:View) {
        EventSender.sendAppClick(AppClickEvent().setElementContent("理财师主页_直播预告_查看更多"))
        val fragment = LiveAdvanceNoticeListDialogFragment(this@LcsPersonalFragment)
        fragment.setDialogFragmentListener { bean -> onChangeVideoLiveNoticeStatus(bean) }

        val bundle = Bundle()
        bundle.putParcelableArrayList("data", ArrayList(mLcsModel.circle.video_notice_info))
        bundle.putString("key_lcs_id", mLcsModel.planner?.planner_info?.p_uid)
        bundle.putString("key_lcs_name", mLcsModel.planner?.planner_info?.p_name)
        bundle.putString("key_lcs_planner_id", mLcsModel.planner?.planner_info?.p_uid)
        fragment.arguments = bundle
        // Shown through childFragmentManager, so the dialog is owned by this fragment's lifecycle.
        fragment.show(childFragmentManager, null)
    }

    /**
     * Opens the route of the first notice and then reports the click. The !! operators require
     * circle and its notice list to be non-null, and a first notice with a null route makes the
     * tap do nothing.
     */
    private fun preClick(view: View) {
        if (mLcsModel.circle!!.video_notice_info!!.size > 0 && (mLcsModel.circle.video_notice_info[0]).route != null) {
            BannerClickListener(context, (mLcsModel.circle.video_notice_info[0]).route, 0).onClick(null)
            val notice = mLcsModel.circle.video_notice_info[0]
            AppClickEvent().setElementContent("理财师主页_预告详情点击").setContentTitle(notice?.title)
                .setContentId(notice?.notice_id)
                .setLcsName(mLcsModel.planner?.planner_info?.p_name)
                .setLcsId(mLcsModel.planner?.planner_info?.p_uid).send()
        }
    }

    /**
     * Goes through the same listener as a user tap, so it also sends the "view more" click event;
     * it does nothing if tvShowMore was never bound.
     */
    fun popLiveAdvanceListDialog() {
        tvShowMore?.performClick()
    }

    /**
     * A null or empty list hides both the divider and the banner. Otherwise each BannerDataModel
     * is converted into a TalkTopModel carrying its image and route fields, and the result is
     * passed to the banner's refresh.
     */
    private fun setBannerFragment(banner: List<BannerDataModel>?) {
        if (banner == null || banner.isEmpty()) {
            view?.findViewById<View>(R.id.v_divider_banner)?.visibility = View.GONE
            mBannerFragment?.view?.visibility = View.GONE
        } else {
            view?.findViewById<View>(R.id.v_divider_banner)?.visibility = View.VISIBLE
            mBannerFragment?.view?.visibility = View.VISIBLE

            val banners = arrayListOf<TalkTopModel>()
            for (item in banner) {
                TalkTopModel().run {
                    img = item.img
                    // Each route?. assignment is skipped when the new TalkTopModel's route is
                    // null, so the route fields are copied only if the constructor created a route
                    // object.
                    route?.url = item.route?.url
                    route?.type = item.route?.type
                    route?.relation_id = item.route?.relation_id
                    route?.isTransparentNavigationBar = item.route?.isTransparentNavigationBar
                    route?.path = item.route?.path
                    route?.button_color = item.route?.button_color
                    banners.add(this)
                }
            }

            mBannerFragment?.refresh(banners)
        }
    }

    private fun initBannerFragment() {
        // The id comes from a library R class, not the app's, so the layout must declare the
        // banner fragment under that id.
        mBannerFragment = childFragmentManager.findFragmentById(com.android.uilib.R.id.fragment_banner)
                as LcsHomePersonalBanner?
        mBannerFragment?.setCallBack(object : LcsHomePersonalBanner.CallBack {
            // The report event is sent only when both planner_info and the clicked banner's route
            // are non-null, but navigation through entranceclickInvoke happens on every click.
            override fun onBannerClick(data: TalkTopModel) {
                mLcsModel.planner?.planner_info?.let { pInfo ->
                    data.route?.let {
                        EventSender.sendEvent(ReportEvent().setElementContent("理财师主页_banner").setLcsName(pInfo.p_name)
                                .setLcsId(pInfo.p_uid)
                                .setContentType(data.route.type).putParam("v1_url", data.route.url))
                    }
                }
                ModuleProtocolUtils.getCommonModuleProtocol(context).entranceclickInvoke(context, data, 0)
            }
        })
        // Hidden by default; setBannerFragment decides visibility once banner data is known.
        view?.findViewById<View>(R.id.v_divider_banner)?.visibility = View.GONE
        mBannerFragment?.view?.visibility = View.GONE
    }

    private fun initFortuneCollegeFragment(){
        mFortuneCircleFragment = childFragmentManager.findFragmentById(R.id.fr_forturn_college)
                as LcsPersonalHomeCollege?

        //默认状态不显示
        mFortuneCircleFragment?.view?.visibility = View.GONE
    }

    /**
     * Ignores a null notice or an empty list. If the changed notice is the first one, the notify
     * button is updated (subscribed gives 2, otherwise 3). The matching item is then swapped in at
     * the same index, so for [A, B, C] and B' with B's notice_id, B is removed from index 1 and B'
     * inserted there, giving [A, B', C]. When no item matches, the method returns after the
     * possible button update.
     */
    fun onChangeVideoLiveNoticeStatus(notice: LcsNewPageModel.CircleBean.NoticeInfoBean?) {
        if (notice == null || mLcsModel.circle.video_notice_info == null || mLcsModel.circle.video_notice_info!!.isEmpty())
            return
        if ((mLcsModel.circle.video_notice_info!![0] as LcsNewPageModel.CircleBean.NoticeInfoBean).notice_id == notice.notice_id)
            setNotifyStatus(if (notice.isSubscribed) 2 else 3)
        val oldItem = mLcsModel.circle.video_notice_info.find { it.notice_id == notice.notice_id } ?: return
        val oldItemIndex = mLcsModel.circle.video_notice_info.indexOf(oldItem)
        mLcsModel.circle.video_notice_info.remove(oldItem)
        mLcsModel.circle.video_notice_info.add(oldItemIndex, notice)
    }

    /**
     * Acts only on the first notice, the one the header shows. It reports the click, labelled as
     * "cancel" or "book" by the current state, then calls unsubscribe when the notice is already
     * subscribed and subscribe otherwise; subscribe also receives childFragmentManager.
     */
    private val notifyListener = View.OnClickListener {
        if (mLcsModel.circle != null && mLcsModel.circle.video_notice_info != null
                && !mLcsModel.circle.video_notice_info.isEmpty()) {
            var item = mLcsModel.circle.video_notice_info[0] as LcsNewPageModel.CircleBean.NoticeInfoBean
            var isNotify = item.isSubscribed
            var liveTitle: String = item.title
            var noticeId: String = item.notice_id

            AppClickEvent()
                    .setElementContent("理财师主页_直播预告_预约")
                    .setContentTitle(liveTitle)
                    .setContentId(noticeId)
                    .setLcsId(mLcsModel.planner.planner_info.p_uid)
                    .setLcsName(mLcsModel.planner.planner_info.p_name)
                    .setContentType(if (item.isSubscribed) "取消预约" else "预约")
                    .run {
                        EventSender.sendAppClick(this)
                    }

            // The state is read before the request starts. Updating the UI afterwards is left to
            // the callback, which gets the item and this fragment.
            if (isNotify) {
                LiveSubscribePresenter.unsubscribe(activity, noticeId,
                        LcsPersonalFragmentNotifyCallback(
                                item,
                                this@LcsPersonalFragment
                        ))
            } else {
                LiveSubscribePresenter.subscribe(activity, childFragmentManager, noticeId,
                        LcsPersonalFragmentNotifyCallback(
                                item,
                                this@LcsPersonalFragment
                        ))
            }
        }
    }

    /**
     * Public so the host can open the introduction screen; request code 11 identifies this
     * launch's result.
     */
    fun turn2PersonalIntroduce() {
        val intent = Intent(activity, LcsIntroduceActivity::class.java)
        intent.putExtra("p_uid",mPUid)
        intent.putExtra("circle_id",mCircleId)
        startActivityForResult(intent, 11)
    }

    /**
     * The casts are to non-null types, so both views must exist in the layout. The resize listener
     * rebuilds the tags only when the width changes; a height-only change leaves them as they are.
     */
    private fun setListener() {
        (view?.findViewById<View>(R.id.ll_tags) as ResizeLinearLayout).setOnResizeListener { maxWidth, maxHeight, oldMaxWidth, oldMaxHeight ->
            if (maxWidth != oldMaxWidth)
                setTags(mLcsModel.planner.planner_info.new_summary.tags, maxWidth)
        }

        (view?.findViewById<View>(R.id.rl_planner_info) as RelativeLayout).setOnClickListener {
            turn2PersonalIntroduce()
        }
    }

    /**
     * A planner without image_photo gets the dark theme (style 1, white text), and one with a
     * photo gets the light theme (style 0, #333333 text).
     */
    private fun initTopHeaderTheme() {
        val lcsModel = mLcsModel
        if(TextUtils.isEmpty(lcsModel.planner.planner_info.image_photo)){
            mTopThemeStyle = 1
            view?.findViewById<TextView>(R.id.tv_planner_name)?.setTextColor(Color.WHITE)
            view?.findViewById<TextView>(R.id.tv_planner_des)?.setTextColor(Color.WHITE)
        }else{
            mTopThemeStyle = 0
            val textColor = Color.parseColor("#333333")
            view?.findViewById<TextView>(R.id.tv_planner_name)?.setTextColor(textColor)
            view?.findViewById<TextView>(R.id.tv_planner_des)?.setTextColor(textColor)
        }
    }

    /**
     * Returns before touching any view if planner, planner_info or new_summary is null. In that
     * case the advance section, the top views, the tags and the notify button all keep their
     * layout defaults.
     */
    private fun renderView(lcsModel: LcsNewPageModel) {
        var plannerBean = lcsModel.planner ?: return
        var lcsPlanner = plannerBean.planner_info ?: return
        var summary = lcsPlanner.new_summary ?: return

        view?.findViewById<TextView>(R.id.tv_planner_name)!!.text = lcsPlanner.p_name
        val position = lcsPlanner.position
        // A non-empty short summary wins. Otherwise the description is company plus position,
        // joined with "·" (company "A" and position "B" give "A·B"), unless the company is null or
        // equals the literal "空", in which case the position alone is shown.
        if (TextUtils.isEmpty(summary.getShort_summary())) {
            if (lcsPlanner.company_name != null && "空" != lcsPlanner.company_name) {
                view?.findViewById<TextView>(R.id.tv_planner_des)!!.text =
                        lcsPlanner.company_name!! + "·" + position
            } else {
                view?.findViewById<TextView>(R.id.tv_planner_des)!!.text = position
            }
        } else {
            view?.findViewById<TextView>(R.id.tv_planner_des)!!.text =
                    summary.getShort_summary()
        }

        // A value that fails to parse, such as an empty or non-numeric string, leaves praiseNum at
        // 0. With the threshold of 500, "499" hides the count while "500" shows it, formatted by
        // formatTenThousand.
        var praiseNum = 0
        try {
            praiseNum = Integer.parseInt(lcsPlanner.getPraise_num())
        } catch (e: Exception) {
        }

        if (500 <= praiseNum) {
            view?.findViewById<NumberTextView>(R.id.tv_praise_num)!!.run {
                text = lcsPlanner.getPraise_num().formatTenThousand()
                visibility = View.VISIBLE
            }
            view?.findViewById<TextView>(R.id.text_praise_num)!!.visibility = View.VISIBLE
        } else {
            view?.findViewById<NumberTextView>(R.id.tv_praise_num)!!.visibility = View.GONE
            view?.findViewById<TextView>(R.id.text_praise_num)!!.visibility = View.GONE
        }

        // The attention count is hidden when it is empty or equals "--"; otherwise it is formatted
        // the same way as the praise count.
        if (TextUtils.isEmpty(lcsPlanner.getAttention_num()) || "--" == lcsPlanner.getAttention_num()) {
            view?.findViewById<NumberTextView>(R.id.tv_attention_num)!!.visibility = View.GONE
            view?.findViewById<TextView>(R.id.text_attention_num)!!.visibility = View.GONE
        } else {
            view?.findViewById<NumberTextView>(R.id.tv_attention_num)!!.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.text_attention_num)!!.visibility = View.VISIBLE
            view?.findViewById<NumberTextView>(R.id.tv_attention_num)!!.text =
                lcsPlanner.getAttention_num().formatTenThousand().toString()
        }

        setAdvance(lcsModel)

        setTopPartViews(lcsPlanner.image_photo, lcsPlanner.getP_image())
        // The description rows are hidden when the viewer already follows the planner
        // (is_attention above 0).
        setLcsDescription(lcsPlanner.getIs_attention() > 0, summary)

        resetTopButton(lcsPlanner.is_attention)
        // The certificate number shows only when it is non-empty and not equal to the literal "无".
        if (!TextUtils.isEmpty(lcsPlanner.cert_number)
                && !TextUtils.equals(lcsPlanner.cert_number, "无")) {
            view?.findViewById<TextView>(R.id.tv_cert_number)!!.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.tv_cert_number)!!.text =
                lcsPlanner.cert_number.toString()
        } else {
            view?.findViewById<TextView>(R.id.tv_cert_number)!!.visibility = View.GONE
        }

        // A null qa_status fails both checks, so the ask button stays visible. It is hidden when
        // status is -1, or when fast and exact are both -1.
        if(plannerBean.qa_status?.status == -1){
            view?.findViewById<TextView>(R.id.answer_operation)!!.visibility = View.GONE
        }else{
            if(plannerBean.qa_status?.fast == -1  && plannerBean.qa_status?.exact == -1){
                view?.findViewById<TextView>(R.id.answer_operation)!!.visibility = View.GONE
            }else {
                view?.findViewById<TextView>(R.id.answer_operation)!!.visibility = View.VISIBLE
            }
        }

        // Sets the notify button's initial state from the first notice, the same rule used later
        // in onChangeVideoLiveNoticeStatus.
        var circleBean = lcsModel.circle
        if(circleBean != null && circleBean!!.video_notice_info != null && !circleBean!!.video_notice_info!!.isEmpty()){
            circleBean!!.video_notice_info?.get(0)?.let {
                setNotifyStatus(if (it.isSubscribed) 2 else 3)
            }
        }
    }

    /**
     * Unlike setTopPartViews, this only recolors the two header texts; the stored style then
     * affects later renders.
     */
    fun setTopPartStyleDark() {
        this.mTopThemeStyle = 1
        view?.findViewById<TextView>(R.id.tv_planner_name)?.setTextColor(Color.WHITE)
        view?.findViewById<TextView>(R.id.tv_planner_des)?.setTextColor(Color.WHITE)
    }

    fun setTopPartStyleLight() {
        this.mTopThemeStyle = 0
        val textColor = Color.parseColor("#333333")
        view?.findViewById<TextView>(R.id.tv_planner_name)?.setTextColor(textColor)
        view?.findViewById<TextView>(R.id.tv_planner_des)?.setTextColor(textColor)
    }

    /**
     * Only 1 counts as followed (gray text and gray background); any other value shows the red
     * follow button.
     */
    private fun resetTopButton(mAttention : Int) {
        if (mAttention == 1) {
            view?.findViewById<TextView>(R.id.lcs_personal_attention_line)!!.setText("已关注")
            view?.findViewById<TextView>(R.id.lcs_personal_attention_line)!!.setTextColor(Color.parseColor("#999999"))
            view?.findViewById<TextView>(R.id.lcs_personal_attention_line)!!.setBackgroundResource(
                R.drawable.bg_lcs_home_person_attention_grey)
        } else {
            view?.findViewById<TextView>(R.id.lcs_personal_attention_line)!!.setText("+关注")
            view?.findViewById<TextView>(R.id.lcs_personal_attention_line)!!.setTextColor(Color.parseColor("#FF2319"))
            view?.findViewById<TextView>(R.id.lcs_personal_attention_line)!!.setBackgroundResource(
                R.drawable.bg_lcs_home_person_attention_red)
        }
    }

    /**
     * This method only ever hides the advance section and never sets it visible, so it keeps the
     * layout's visibility otherwise. The "more" affordances appear only with two or more notices.
     * The section is hidden when the first notice is null or has an empty start_time, and the
     * title is set before that start_time check.
     */
    private fun setAdvance(lcsModel: LcsNewPageModel) {
        val circleBean = lcsModel.getCircle()
        if (circleBean.video_notice_info == null || circleBean.video_notice_info!!.isEmpty()) {
            view?.findViewById<View>(R.id.v_divider_advance)?.visibility = View.GONE
            view?.findViewById<LinearLayout>(R.id.ll_advance)?.visibility = View.GONE
            return
        }
        if(circleBean.video_notice_info.size > 1){
            tvShowMore?.visibility = View.VISIBLE
            view?.findViewById<ImageView>(R.id.iv_circle)?.visibility = View.VISIBLE
            view?.findViewById<View>(R.id.v_line)?.visibility = View.VISIBLE
            view?.findViewById<ImageView>(R.id.iv_more_icon)?.visibility = View.VISIBLE
        }else {
            view?.findViewById<ImageView>(R.id.iv_circle)?.visibility = View.GONE
            view?.findViewById<View>(R.id.v_line)?.visibility = View.GONE
            view?.findViewById<ImageView>(R.id.iv_more_icon)?.visibility = View.GONE

            tvShowMore?.visibility = View.GONE
        }
        val noticeInfoBean = circleBean.video_notice_info!![0] as LcsNewPageModel.CircleBean.NoticeInfoBean?
        if (noticeInfoBean == null) {
            view?.findViewById<View>(R.id.v_divider_advance)?.visibility = View.GONE
            view?.findViewById<LinearLayout>(R.id.ll_advance)?.visibility = View.GONE
            return
        }
        view?.findViewById<TextView>(R.id.tv_advance_title)?.text = noticeInfoBean.title
        if (TextUtils.isEmpty(noticeInfoBean.start_time)) {
            view?.findViewById<View>(R.id.v_divider_advance)?.visibility = View.GONE
            view?.findViewById<LinearLayout>(R.id.ll_advance)?.visibility = View.GONE
        } else {
            // The time text comes from the first notice's start and end times, formatted by the
            // list view holder so it matches the dialog's rows.
            view?.findViewById<TextView>(R.id.tv_advance_time)?.let {
                it.text = LiveAdvanceNoticeListViewHolder.getFormatTime(
                    noticeInfoBean.start_time,
                    noticeInfoBean.end_time
                )
            }
        }
    }

    /**
     * 标签信息
     */
    private fun setLcsDescription(isAttention: Boolean, summary: LcsNewPageModel.PlannerBean.PlannerInfoBean.SummaryV2?) {
        // Rebuilds the rows from scratch on each call. Education, position, certificate, book and
        // prize are added in that order when non-empty, then custom entries until the running
        // count reaches 5.
        if (isAttention || summary == null) {
            view?.findViewById<LinearLayout>(R.id.ll_description)?.visibility = View.GONE
            view?.findViewById<RelativeLayout>(R.id.rl_lcs_brief_intro_header)?.visibility = View.GONE
        } else {
            view?.findViewById<LinearLayout>(R.id.ll_description)!!.removeAllViews()
            val education = summary.education
            val job = summary.position
            val certificate = summary.certificate
            val book = summary.book
            val awards = summary.prize
            val custom = summary.custom
            var count = 0
            if (!TextUtils.isEmpty(education)) {
                count++
                view?.findViewById<LinearLayout>(R.id.ll_description)!!.addView(createItemViewDescription(education))
            }
            if (!TextUtils.isEmpty(job)) {
                count++
                view?.findViewById<LinearLayout>(R.id.ll_description)!!.addView(createItemViewDescription(job))
            }
            if (!TextUtils.isEmpty(certificate)) {
                count++
                view?.findViewById<LinearLayout>(R.id.ll_description)!!.addView(createItemViewDescription(certificate))
            }
            if (!TextUtils.isEmpty(book)) {
                count++
                view?.findViewById<LinearLayout>(R.id.ll_description)!!.addView(createItemViewDescription(book))
            }
            if (!TextUtils.isEmpty(awards)) {
                count++
                view?.findViewById<LinearLayout>(R.id.ll_description)!!.addView(createItemViewDescription(awards))
            }

            // Example: with 3 fixed rows and custom ["a", "", "b", "c"], "a" makes 4, the empty
            // entry is skipped, and "b" makes 5 and stops the loop, so "c" is dropped. With 5
            // fixed rows, custom entries are not considered at all.
            if(view?.findViewById<LinearLayout>(R.id.ll_description)!!.childCount < 5 && custom != null && !custom.isEmpty()){
                for(item in custom){
                    if(TextUtils.isEmpty(item)){
                        continue;
                    }
                    view?.findViewById<LinearLayout>(R.id.ll_description)!!.addView(createItemViewDescription(item))
                    count++
                    if(count >= 5){
                        break;
                    }
                }

            }
            // Visibility is decided after custom entries are appended.
            view?.findViewById<LinearLayout>(R.id.ll_description)?.visibility = if (view?.findViewById<LinearLayout>(R.id.ll_description)!!.childCount > 0) View.VISIBLE else View.GONE
            // The header follows the rows: it is shown only when at least one row was added.
            view?.findViewById<RelativeLayout>(R.id.rl_lcs_brief_intro_header)?.visibility = if (view?.findViewById<LinearLayout>(R.id.ll_description)!!.childCount > 0) View.VISIBLE else View.GONE
        }
    }

    /**
     * 标签icon
     */
    private fun createItemViewDescription(operationDesc: String): RelativeLayout {
        // Builds one row: a bullet icon and 14sp text offset 11dp to its right, inside a
        // full-width container with an 8dp top margin.
        val dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, resources.displayMetrics)
        val relativeLayout = RelativeLayout(context)
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.topMargin = (8 * dp).toInt()
        relativeLayout.layoutParams = layoutParams
        val textView = TextView(context)
        textView.setTextColor(Color.parseColor("#ff333333"))
        textView.textSize = 14f
        textView.gravity = Gravity.CENTER_VERTICAL
        textView.text = operationDesc
        val textViewLayoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        textViewLayoutParams.leftMargin = (11 * dp).toInt()
        textView.layoutParams = textViewLayoutParams
        val imageView = ImageView(context)
        // context!! throws if the fragment is detached when rows are built.
        val iconIndex = context!!.getDrawable(R.drawable.icon_item_index)
        imageView.setImageDrawable(iconIndex)
        val imageViewLayoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        if (iconIndex != null) {
            // Centers the icon against one text line. With a font line height of 40px and an icon
            // 12px tall, the top margin is (40 - 12) / 2 = 14px.
            imageViewLayoutParams.topMargin = ((textView.paint.fontMetrics.bottom - textView.paint.fontMetrics.top - iconIndex.intrinsicHeight) / 2).toInt()
        }
        imageView.layoutParams = imageViewLayoutParams
        relativeLayout.addView(imageView)
        relativeLayout.addView(textView)
        return relativeLayout
    }


    /**
     * Without image_photo, the small circular avatar loads p_image and the tags take the screen
     * width minus 105dp. With a photo, the large image loads asynchronously and the tag and
     * description widths are set once it arrives.
     */
    private fun setTopPartViews(head: String?, backPicture: String) { //有头像时使用大头像样式。无头像使用图片。
        val isEmpty = TextUtils.isEmpty(head)
        if (isEmpty) {
            if (mTopThemeStyle == 1) {
                view?.findViewById<TextView>(R.id.tv_planner_name)?.setTextColor(Color.WHITE)
                view?.findViewById<TextView>(R.id.tv_planner_des)?.setTextColor(Color.WHITE)
            } else {
                val textColor = Color.parseColor("#333333")
                view?.findViewById<TextView>(R.id.tv_planner_name)?.setTextColor(textColor)
                view?.findViewById<TextView>(R.id.tv_planner_des)?.setTextColor(textColor)
            }
            view?.findViewById<CircleImageView>(R.id.iv_planner_picture)!!.visibility = View.VISIBLE
            view?.findViewById<ImageView>(R.id.iv_big_photo)!!.visibility = View.GONE

            val plannerHeadUrl = backPicture
            Glide.with(this).load(plannerHeadUrl).into(view?.findViewById<ImageView>(R.id.iv_planner_picture)!!)

            var layoutParams: RelativeLayout.LayoutParams = view?.findViewById<ResizeLinearLayout>(R.id.ll_tags)?.layoutParams as RelativeLayout.LayoutParams
            layoutParams.width = (resources.displayMetrics.widthPixels - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 105f, resources.displayMetrics)).toInt()
            view?.findViewById<ResizeLinearLayout>(R.id.ll_tags)!!.layoutParams = layoutParams
            // Passing 0 as the old width makes the resize listener's width-change check pass,
            // which forces setTags to run with the new width; the listener must already be
            // installed by setListener.
            view?.findViewById<ResizeLinearLayout>(R.id.ll_tags)?.onResizeListener!!.onResize(layoutParams.width, layoutParams.height, 0, layoutParams.height)
            layoutParams = view?.findViewById<TextView>(R.id.tv_planner_name)?.layoutParams as RelativeLayout.LayoutParams
            layoutParams!!.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, resources.displayMetrics).toInt()
            view?.findViewById<TextView>(R.id.tv_planner_name)!!.layoutParams = layoutParams
        } else {
            view?.findViewById<CircleImageView>(R.id.iv_planner_picture)!!.visibility = View.GONE
            view?.findViewById<ImageView>(R.id.iv_big_photo)!!.visibility = View.VISIBLE
            var layoutParams = view?.findViewById<TextView>(R.id.tv_planner_name)?.layoutParams as RelativeLayout.LayoutParams
            layoutParams!!.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, resources.displayMetrics).toInt()
            view?.findViewById<TextView>(R.id.tv_planner_name)!!.layoutParams = layoutParams

            // Runs after the image loads and scales it to 149dp tall, keeping its aspect ratio.
            // Example at 3px per dp: the height is 447; a 300x600 image gives ratio 0.745 and
            // width 223; the tag right margin is 223 + 60 = 283, and on a 1080px screen the tag
            // width is 1080 - 75 - 283 = 722.
            Glide.with(this).load(head).into(object : SimpleTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    val dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, resources.displayMetrics)
                    val picHeight = (149 * dp).toInt()
                    val ratio = picHeight * 1.0f / resource.intrinsicHeight
                    val picWidth = (resource.intrinsicWidth * ratio).toInt()
                    Log.i("理财师个人主页", "形象照缩放:w=" + picWidth + ",h=" + picHeight)
                    var layoutParams: RelativeLayout.LayoutParams = view?.findViewById<ImageView>(R.id.iv_big_photo)?.layoutParams as RelativeLayout.LayoutParams
                    layoutParams.width = picWidth
                    layoutParams.height = picHeight
                    view?.findViewById<ImageView>(R.id.iv_big_photo)!!.layoutParams = layoutParams
                    view?.findViewById<ImageView>(R.id.iv_big_photo)!!.setImageDrawable(resource)
                    layoutParams = view?.findViewById<TextView>(R.id.tv_planner_des)?.layoutParams as RelativeLayout.LayoutParams
                    layoutParams!!.rightMargin = (picWidth + 25 * dp).toInt()
                    view?.findViewById<TextView>(R.id.tv_planner_des)!!.layoutParams = layoutParams
                    layoutParams = view?.findViewById<ResizeLinearLayout>(R.id.ll_tags)?.layoutParams as RelativeLayout.LayoutParams
                    layoutParams!!.rightMargin = (picWidth + dp * 20).toInt()
                    layoutParams!!.width = (resources.displayMetrics.widthPixels - 25 * dp - layoutParams.rightMargin).toInt()
                    view?.findViewById<ResizeLinearLayout>(R.id.ll_tags)!!.layoutParams = layoutParams
                    view?.findViewById<ResizeLinearLayout>(R.id.ll_tags)!!.onResizeListener.onResize(layoutParams.width, layoutParams.height, 0, layoutParams.height)
                }
            })
            // The colors are applied right away, before the image callback runs.
            if (mTopThemeStyle == 1) {
                view?.findViewById<TextView>(R.id.tv_planner_name)?.setTextColor(Color.WHITE)
                view?.findViewById<TextView>(R.id.tv_planner_des)?.setTextColor(Color.WHITE)
            } else {
                val textColor = Color.parseColor("#333333")
                view?.findViewById<TextView>(R.id.tv_planner_name)?.setTextColor(textColor)
                view?.findViewById<TextView>(R.id.tv_planner_des)?.setTextColor(textColor)
            }
        }
    }

    /**
     * Clears the tag row, then adds tags until the next one would overflow maxWidth. A null or
     * empty list leaves the row empty.
     */
    private fun setTags(tags:List<String>?,maxWidth: Int) {
        view?.findViewById<ResizeLinearLayout>(R.id.ll_tags)!!.removeAllViews()
        if (tags == null || tags!!.isEmpty()) { return }
        val txtColor = tagTxtColor
        var viewWidthSum = 0
        var i = 0
        for (temp in tags) {
            if (TextUtils.isEmpty(temp)) { continue }
            val tagItem = AppCompatTextView(context!!)
            tagItem.textSize = 10f
            tagItem.setTextColor(txtColor)
            tagItem.setBackgroundResource(R.drawable.lcs_home_tag_bg_dfbe71)
            tagItem.gravity = Gravity.CENTER
            tagItem.text = temp
            val paddingH = ScreenUtil.dpToPx(context!!, 5f).toInt()
            val paddingV = ScreenUtil.dpToPx(context!!, 2f).toInt()
            tagItem.setPadding(paddingH, paddingV, paddingH, paddingV)
            tagItem.maxLines = 1
            tagItem.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(6))
            // The width is measured from the full tag text plus both horizontal paddings, and it
            // is added to the running sum before the overflow check.
            val width = (tagItem.paint.measureText(temp) + paddingH * 2).toInt()
            viewWidthSum += width
            val height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18f, resources.displayMetrics).toInt()
            val layoutParams = LinearLayout.LayoutParams(width, height)
            // Each tag after the first also adds an 8dp gap to the sum. Example with maxWidth 300
            // and a 24px gap: tag widths 100 and 120 give 244 and fit; a third tag of 90 gives
            // 358, so it and every later tag are dropped, because the loop breaks rather than
            // skips.
            if (i > 0) {
                layoutParams.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, resources.displayMetrics).toInt()
                viewWidthSum += layoutParams.leftMargin
            }
            tagItem.layoutParams = layoutParams
            tagItem.measure(View.MeasureSpec.makeMeasureSpec(layoutParams.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(layoutParams.height, View.MeasureSpec.EXACTLY))
            if (viewWidthSum > maxWidth) {
                break
            }
            view?.findViewById<ResizeLinearLayout>(R.id.ll_tags)!!.addView(tagItem)
            i++
        }
        // Requests a new layout pass so the row picks up the tags added here.
        view?.findViewById<ResizeLinearLayout>(R.id.ll_tags)!!.forceLayout()
    }

    /**
     * Only 2 gives the booked appearance; callers pass 3 for unsubscribed, and any value other
     * than 2 gives the bookable look.
     */
    fun setNotifyStatus(status:Int) {
        if(status == 2){
            view?.findViewById<TextView>(R.id.tv_notify)!!.setBackgroundResource(R.drawable.bg_lcs_home_notified);
            view?.findViewById<TextView>(R.id.tv_notify)!!.setText("已预约")
        }else{
            view?.findViewById<TextView>(R.id.tv_notify)!!.setBackgroundResource(R.drawable.bg_lcs_home_notify);
            view?.findViewById<TextView>(R.id.tv_notify)!!.setText("预约")
        }
    }

    /**
     * Read on each setTags call, once per rebuild, for every tag's text color.
     */
    private val tagTxtColor: Int
        get() = if (mTopThemeStyle == 0) {
            Color.parseColor("#492725")
        } else {
            Color.parseColor("#492725")
        }

    /**
     * Fetches live-outline data and opens a share-poster dialog on the given FragmentManager. A
     * failed request, or a response with no planner, empty live_title or empty share_url, only
     * shows a failure toast.
     */
    fun showPosterShareDialog(planner_id:String?,circle_notice_id:String?, fm: FragmentManager) {
        LiveRepo.getLiveOutlineNode(activity, activity, planner_id, circle_notice_id,
                object : HttpCallback<NodeModel> {
                    override fun onSuccess(nodeModel: NodeModel?) {
                        if(nodeModel == null || nodeModel!!.planner == null || TextUtils.isEmpty(nodeModel!!.live_title) || TextUtils.isEmpty(nodeModel!!.planner.share_url)){
                            ToastUtil.showToast(context, "生成海报失败")
                            return;
                        }
                        // A non-empty short summary is used as is; otherwise company and position
                        // names are concatenated without a separator, missing parts counting as
                        // empty (company "A" with no position gives "A").
                        val liveType = if (!TextUtils.isEmpty(nodeModel.planner?.summary_ext?.short_summary)) {
                            nodeModel.planner?.summary_ext?.short_summary!!
                        } else if (TextUtils.isEmpty(nodeModel.planner?.company?.name)
                                && TextUtils.isEmpty(nodeModel.planner?.position?.name)) {
                            ""
                        } else {
                            (nodeModel.planner?.company?.name ?: "") + (nodeModel.planner?.position?.name ?: "")
                        }
                        var startTime = ""
                        if(!TextUtils.isEmpty(nodeModel!!.start_time)){
                            // start_time is reformatted from "yyyy-MM-dd HH:mm:ss" to "MM月dd日
                            // HH:mm"; a value that does not match the source pattern makes parse
                            // throw ParseException.
                            val dateSourceFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                            val date = dateSourceFormat.parse(nodeModel!!.start_time)
                            val dateTemplate = SimpleDateFormat("MM月dd日 HH:mm")
                            startTime = dateTemplate.format(date)
                        }
                        // An empty node map opens the dialog without node names and with the first
                        // callback type. Otherwise the title of every node is collected, each one
                        // required to be non-null by !!, and passed in with the second callback
                        // type. Both variants append "&tab=" to the share URL.
                        if(nodeModel!!.node_map.size <= 0) {
                            val dialog = NodeSuccDialog.shareInstance(
                                    nodeModel!!.live_title,
                                    startTime,
                                    nodeModel.planner?.image_photo,
                                    nodeModel.planner?.name,
                                    liveType,
                                    nodeModel.planner?.share_url + "&tab="
                            ).apply {
                                setCallBack (
                                        LcsPersonalFragmentPosterCallbackOne(
                                                fm,
                                                nodeModel!!,
                                                this@LcsPersonalFragment
                                        )
                                )
                            }
                            dialog.show(fm, "")
                        } else {
                            val nodeNames = arrayListOf<String>()
                            for (index in nodeModel!!.node_map!!.indices) {
                                nodeNames.add((nodeModel!!.node_map?.get(index) as NodeMapModel?)?.title!!)
                            }
                            val dialog = NodeSuccDialog.shareInstance(
                                    nodeModel!!.live_title,
                                    startTime,
                                    nodeModel.planner?.image_photo,
                                    nodeModel.planner?.name,
                                    liveType,
                                    nodeModel.planner?.share_url + "&tab=",
                                    nodeNames
                            ).apply {
                                setCallBack (
                                        LcsPersonalFragmentPosterCallbackTwo(
                                                fm,
                                                nodeModel!!,
                                                this@LcsPersonalFragment
                                        )
                                )
                            }
                            dialog.show(fm, "")
                        }

                    }

                    // Any request failure ends the same way as invalid data: only a toast is
                    // shown, whatever the status code.
                    override fun onFailure(status: Int, desc: String?) {
                        ToastUtil.showToast(context, "生成海报失败")
                    }
                }
        )
    }
}
