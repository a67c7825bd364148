/*
 * Builds the mine page from network data. View creation wires the child fragments, listeners and a
 * logged-out default. Data then flows through a chain: getMallData records the login flag and a
 * user id, then calls getPageData, whose NUserMineModel goes to setPageData, which fills the
 * banner, the entry-list child fragment, the header, the counters and the two quick-entry tiles.
 * onResume, visibility changes, pull-to-refresh and EventBus codes restart that chain, while
 * querySignStatus separately drives the sign tile. The shared mIsLogin and isUserSigned fields are
 * rewritten by whichever response lands last, and they gate most click handlers.
 */
package com.sina.licaishi_discover.mine

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.google.gson.Gson
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.pelredex.AppClickEvent
import com.pelredex.AppLeaveEvent
import com.pelredex.EventSender
import com.pelredex.ReportEvent
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sina.lcs.lcs_integral_store.model.MallModel
import com.sina.lcs.lcs_integral_store.tools.LcsIntegralSPUtil
import com.sina.lcs.lcs_integral_store.tools.formatTenThousand
import com.sina.lcs.quotation.util.SpUtils
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader
import com.sina.licaishi.commonuilib.listener.OnSingleClickListener
import com.sina.licaishi.commonuilib.refreshlayout.LcsRefreshLayout
import com.sina.licaishi.commonuilib.scrollview.StickyScrollView
import com.sina.licaishi.commonuilib.view.ProgressLayout
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.api.DiscoverApis
import com.sina.licaishi_discover.api.UserApi
import com.sina.licaishi_discover.mine.LcsBannerFragment.LcsBannerProxy
import com.sina.licaishi_discover.mine.LcsBannerFragment.LcsBannerViewHolder
import com.sina.licaishi_discover.model.HomeMsgReplyModel
import com.sina.licaishi_discover.model.UserAdvertisingModel
import com.sina.licaishi_discover.model.UserSignStatusModel
import com.sina.licaishi_discover.sections.utils.ViewUtils
import com.sina.licaishi_library.view.GlideRoundTransform
import com.sina.licaishi_library.view.setSingleClickListener
import com.sina.licaishilibrary.constants.H5UrlConstants
import com.sina.licaishilibrary.model.TalkTopModel
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.pelrezo.framework.network.DataWrapper
import com.pelrezo.framework.network.httpserver.UrlSigner
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.network.volley.NetworkEvent
import com.pelrezo.framework.util.PreferenceUtil
import com.pelrezo.framework.util.ScreenUtil
import com.pelrezo.framework.util.ToastUtil
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import sina.com.cn.courseplugin.CoursePlugin
import sina.com.cn.courseplugin.channnel.model.NCourseBanner
import sina.com.cn.courseplugin.channnel.model.NDataWrapper
import sina.com.cn.courseplugin.ui.activity.MyCourseActivityNew
import java.util.ArrayList

/**
 * 用户
 */
const val EVENT_NOTIFY_LOGOUT_REFRESH: Int = 9000
/**
 * The message button posts this same value, 9002. onMessageEvent reacts only to 9000
 * (EVENT_NOTIFY_LOGOUT_REFRESH), 9001 and three other codes, so 9002 is ignored here.
 */
const val EVENT_NOTIFY_MSG_DISS = 9002

/**
 * Registered on the default EventBus from onCreate to onDestroy, so NetworkEvent posts reach
 * onMessageEvent on the main thread for the fragment's whole lifetime. Dialog dismissal is only
 * logged.
 */
@NBSInstrumented
class UserMineFragment : Fragment(), DialogInterface.OnDismissListener {

    private val TAG = "UserMineFragment"
    /**
     * Set in onStart, not onResume. onStop subtracts it to get the whole seconds on screen.
     */
    private var mResumeTime: Long = 0
    /**
     * Seconds as a string for the leave event. It is empty before the first stop and keeps its
     * previous value if the subtraction throws.
     */
    private var mStayInterval = ""

    /**
     * Both child fragments come from the layout through childFragmentManager in initFragment.
     * Either stays null if the lookup or cast fails, and every use goes through ?., so a missing
     * fragment just skips its updates.
     */
    private var mBannerFragment: LcsBannerFragment<TalkTopModel?>? = null
    private var mineFragment: UserMineItemFragment? = null

    /**
     * Server login flag. 0 marks a visitor, while null or any other value counts as logged in for
     * isVisitor. Mall, page and sign-status responses all write it, so the last to arrive wins. It
     * starts at 0, so the logged-out layout shows until a response says otherwise.
     */
    private var mIsLogin: Int? = 0
    /**
     * Set when a visitor taps the unsigned sign tile and is sent to login. toggleSignState
     * consumes it once and opens the sign page if the user then appears logged in and unsigned.
     */
    private var isToLogin = false
    /**
     * Mirrors the last state passed to toggleSignState. While true, taps on the unsigned tile and
     * on the login header rows do nothing.
     */
    private var isUserSigned = false
    /**
     * Latest page model, taken either from saved state in onCreate or from getPageData. When it is
     * set before the view exists, initData renders it without fetching.
     */
    private var mChannelCourse: NUserMineModel? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.javaClass.name, "com.sina.licaishi_discover.mine.UserMineFragment",container)
        Log.d(TAG, "onCreateView")
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val inflate = inflater.inflate(R.layout.lcs_mine_fragment, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(this.javaClass.name, "com.sina.licaishi_discover.mine.UserMineFragment")
        return inflate
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(this.javaClass.name)
        // The cached model is read before super.onCreate so it is ready for initData and
        // onActivityCreated. The safe cast leaves it null if the stored value is missing or of
        // another type.
        savedInstanceState?.apply {
            mChannelCourse = getSerializable(CHANNEL_COURSE_PAGE) as? NUserMineModel
            Log.d(TAG, "onCreate 获取 mChannelCourse")
        }
        super.onCreate(savedInstanceState)

        Log.d(TAG, "onCreate")

        // The guard stops a repeated onCreate on the same instance from registering twice;
        // onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        NBSFragmentSession.fragmentOnCreateEnd(this.javaClass.name)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initFragment()
        initView()
        initData()
        setViewListener()
        Log.d(TAG, "onViewCreated")
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this,view,savedInstanceState)

    }

    private fun initView() {
        // Back finishes the host activity. The !! on view holds because this runs from
        // onViewCreated.
        view?.findViewById<ImageView>(R.id.iv_back)!!.setOnClickListener { activity!!.finish() }
        toggleLoginState(!isVisitor())
    }

    //获取回复消息
    fun getReplyMsg() {
        // Only toggles the bell's red dot. It is visible when either unread_num or
        // sister_unread_num is nonzero: 0 and 3 shows it, 0 and 0 hides it. A failure hides the
        // dot rather than leaving a stale one.
        DiscoverApis.getHomeMsgData(TAG, this, activity, object :
            HttpCallback<HomeMsgReplyModel> {
            override fun onSuccess(homeMsgReplyModel: HomeMsgReplyModel) {
                //只显示小铃铛上的消息数小红点
                val unreadNum = homeMsgReplyModel.unread_num
                if (unreadNum == 0 && homeMsgReplyModel.sister_unread_num == 0) { //未读数都为0时隐藏小气泡
                    view?.findViewById<TextView>(R.id.tv_msg_notice_lcsMine_fragment)?.visibility = View.INVISIBLE
                } else {
                    view?.findViewById<TextView>(R.id.tv_msg_notice_lcsMine_fragment)?.visibility = View.VISIBLE
                }


            }

            override fun onFailure(code: Int, msg: String) {
                view?.findViewById<TextView>(R.id.tv_msg_notice_lcsMine_fragment)?.visibility = View.INVISIBLE
            }
        })
    }

    /**
     * Runs when the tab is tapped again. It scrolls to top, then after 100 ms either plays the
     * refresh layout's autoRefresh or calls refreshData silently. 'MineRefreshComplete' is posted
     * at once, before the delayed work has run.
     */
    fun onTabRefresh(showAnim: Boolean) {
        scrollToTop()
        if (showAnim) {
            view?.findViewById<LcsRefreshLayout>(R.id.mRefreshLayout)?.let {
                it.postDelayed({
                    // The layout is looked up again inside the runnable, so a view destroyed
                    // during the 100 ms delay is skipped.
                    view?.findViewById<LcsRefreshLayout>(R.id.mRefreshLayout)?.autoRefresh()
                }, 100)
            }
        } else {
            view?.findViewById<LcsRefreshLayout>(R.id.mRefreshLayout)?.let {
                it.postDelayed({
                    refreshData()
                }, 100)
            }
        }
        EventBus.getDefault().post("MineRefreshComplete")
    }

    /**
     * Scrolls to top only when the fragment is attached and visible and the refresh layout is idle
     * (RefreshState.None). In every other case, including a refresh in progress, it posts
     * 'CourseRefreshComplete' instead of scrolling.
     */
    private fun scrollToTop() {
        val context = context
        if (context != null && isVisible) {
            val mRefreshView: View? =
                view?.findViewById(R.id.mRefreshLayout)
            if (mRefreshView != null && (mRefreshView as LcsRefreshLayout).getState() == RefreshState.None) {
                view?.findViewById<StickyScrollView>(R.id.scroll_view)!!.smoothScrollTo(0, 0)
                return
            }
        }
        EventBus.getDefault().post("CourseRefreshComplete")
    }

    /**
     * Visitor means exactly mIsLogin == 0. A null flag, from a response without is_login, is
     * treated as logged in.
     */
    internal fun isVisitor(): Boolean {
        return mIsLogin != null && mIsLogin == 0
    }

    /**
     * Delegates to the common module protocol. Every caller treats true as "stop here" and drops
     * the click.
     */
    private fun isToLogin(): Boolean {
        return ModuleProtocolUtils.getCommonModuleProtocol(context).isToLogin(context)
    }

    /**
     * Handles avatar and header taps. Visitors go to login and others to their profile, each
     * reported with its own click label.
     */
    private fun turnToUserPersonalPage() {
        if (isVisitor()) {
            EventSender.sendAppClick(AppClickEvent().setElementContent("发现_未登录_点击头像"))
            ModuleProtocolUtils.getCommonModuleProtocol(context).login(context)
        } else {
            EventSender.sendAppClick(AppClickEvent().setElementContent("发现_已登录_点击头像"))
            ModuleProtocolUtils.getCommonModuleProtocol(context).turn2MyProfileActivity(
                context
            )
        }
    }

    private fun initData() {
        // With a restored model the page is drawn at once and nothing is fetched here. Otherwise
        // the mall → page chain starts with the default module id '128'.
        if (mChannelCourse == null) {
            getMallData()
        } else {
            Log.d(TAG, "initData setChannelPage")
            setPageData(mChannelCourse)
        }
    }

    @SensorsDataInstrumented
    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.javaClass.name, "com.sina.licaishi_discover.mine.UserMineFragment")
        super.onResume()
        Log.d(TAG, "onResume")
        EventSender.sendAppVisit(AppClickEvent().setElementContent("发现页面访问").markFirstTime())
        userAdvertising()
        querySignStatus()
        getMallData(false, "190")
        getReplyMsg()
        NBSFragmentSession.fragmentSessionResumeEnd(this.javaClass.name, "com.sina.licaishi_discover.mine.UserMineFragment")
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,this.javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
        querySignStatus()
        getMallData()

        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    fun userAdvertising(){
        // Caches the response as JSON under 'my_profile_json'. A null response is stored as Gson's
        // "null" text, and a failure leaves the old cache untouched.
        UserApi.userAdvertising("", this, "1024", object : HttpCallback<UserAdvertisingModel?> {
            override fun onSuccess(data: UserAdvertisingModel?) {
                PreferenceUtil.put(activity, "my_profile_json", NBSGsonInstrumentation.toJson(Gson(), data))
            }
            override fun onFailure(errorCode: Int, reason: String?) {
            }
        })
    }

    /**
     * Fills the left tile for mock trading. A logged-in user with trading open gets a label, and
     * the course service fills today's profit into mTvProfitTxt. Otherwise a static slogan is
     * shown and mTvTodayProfit is hidden. The ?: return in the argument list exits before the
     * service call if mTvProfitTxt is missing.
     */
    private fun setupTodayProfit() {
        val visitor = isVisitor()
        if (!visitor && CoursePlugin.getInstance().getCourseService().isOpenTrade(context)) {
            view?.findViewById<TextView>(R.id.mTvProfitTxt)?.text = "今日总收益："
            CoursePlugin.getInstance().getCourseService().getTodayProfit(
                context, view?.findViewById<TextView>(R.id.mTvProfitTxt) ?: return,
                isVisible,
                "今日总收益："
            )
        } else {
            view?.findViewById<TextView>(R.id.mTvProfitTxt)?.text = "学以致用 检验成果"
            view?.findViewById<TextView>(R.id.mTvTodayProfit)?.visibility = View.GONE
        }
        // Runs in both branches, and the !! assumes the view exists.
        view?.findViewById<TextView>(R.id.mTvProfitTxt)!!.requestFocus()
    }

    /**
     * Right-tile variant used when modules[1] is mock trading. It only switches the label and the
     * profit view's visibility; no profit value is fetched.
     */
    private fun setupTodayGuess() {
        val visitor = isVisitor()
        if (!visitor && CoursePlugin.getInstance().getCourseService().isOpenTrade(context)) {
            view?.findViewById<TextView>(R.id.mTvGuessResult)?.text = "今日收益："
            view?.findViewById<TextView>(R.id.mTvGuessProfit)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<TextView>(R.id.mTvGuessResult)?.text = "学以致用 检验成果"
            view?.findViewById<TextView>(R.id.mTvGuessProfit)?.visibility = View.GONE
        }
    }


    /**
     * Only logs. The sign tile is refreshed by querySignStatus and getPageData, not by dialog
     * dismissal.
     */
    override fun onDismiss(dialog: DialogInterface?) {
        //签到
        Log.d(TAG, "onDismiss sign refresh")
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The spinner shows only when no cached model exists. The callbacks of getMallData and
        // getPageData call showContent to end it, on success or failure.
        if (mChannelCourse == null) {
            view?.findViewById<ProgressLayout>(R.id.mProgressLayout)!!.showProgress()
        }
        Log.d(TAG, "onActivityCreated")
    }

    /**
     * Restores both quick-entry tiles to their built-in icons, titles and grey text when the
     * server sends no modules. The final texts come from the two calls at the end:
     * setupTodayProfit rewrites mTvProfitTxt, and setGuessResult rewrites mTvGuessResult from the
     * guess value.
     */
    fun resetInteger(guess: String?) {
        view?.findViewById<ImageView>(R.id.iv_trade_icon)!!
            .setImageResource(R.drawable.icon_trade_entry)
        view?.findViewById<TextView>(R.id.iv_trade_text)!!.text = "模拟交易"
        view?.findViewById<TextView>(R.id.mTvProfitTxt)!!.text = "学以致用 检验成果"
        view?.findViewById<TextView>(R.id.mTvTodayProfit)!!.visibility = View.GONE
        view?.findViewById<TextView>(R.id.mTvProfitTxt)!!
            .setTextColor(Color.parseColor("#848B99"))
        view?.findViewById<TextView>(R.id.mTvTodayProfit)!!
            .setTextColor(Color.parseColor("#848B99"))
        view?.findViewById<ImageView>(R.id.iv_guess_icon)!!
            .setImageResource(R.drawable.icon_guess_entry)
        view?.findViewById<TextView>(R.id.iv_guess_text)!!.text = "福利中心"
        view?.findViewById<TextView>(R.id.mTvGuessResult)!!.text = "我的专享好礼"
        view?.findViewById<TextView>(R.id.mTvGuessProfit)!!.visibility = View.GONE
        view?.findViewById<TextView>(R.id.mTvGuessResult)!!
            .setTextColor(Color.parseColor("#848B99"))
        view?.findViewById<TextView>(R.id.mTvGuessProfit)!!
            .setTextColor(Color.parseColor("#848B99"))
        setupTodayProfit()
        setGuessResult(guess)
    }

    private fun openSignH5Page() {
        // Opens the interaction-center page. The true flag is passed unchanged to the common
        // module.
        ModuleProtocolUtils.getCommonModuleProtocol(context).turnToLinkDetailActivity(
            context,
            H5UrlConstants.URL_MINE_INTERACTION_CENTER, true
        )
    }

    /**
     * Installs default listeners for every tappable area. setIntegerText later replaces the
     * mTradeEntry handler once any module arrives, and the mGuessEntry handler once two or more
     * arrive.
     */
    private fun setViewListener() {
        //消息按钮
        view?.findViewById<ImageView>(R.id.titleMessageIv)!!.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                // Posts 9002 before opening messages. This fragment's own onMessageEvent ignores
                // that code.
                EventBus.getDefault().post(NetworkEvent(9002, null))
                ModuleProtocolUtils.getCommonModuleProtocol(context).turntomsg(context)
            }
        })

        // Unsigned tile. A visitor is sent to login, and isToLogin is set so toggleSignState can
        // open the sign page afterwards. A logged-in user who passes the protocol check and the
        // isUserSigned guard re-runs the mall chain with module id '64' while the sign page opens.
        view?.findViewById<View>(R.id.mNOSignedInView)?.setSingleClickListener {
            if (isVisitor()) {
                ModuleProtocolUtils.getCommonModuleProtocol(context).login(context)
                isToLogin = true
                EventSender.sendAppClick(AppClickEvent().setElementContent("我的_未登录_点击签到"))
                return@setSingleClickListener
            }
            if (isToLogin()) return@setSingleClickListener
            if (isUserSigned) return@setSingleClickListener
            getMallData(false, "64")
            openSignH5Page()
            EventSender.sendAppClick(AppClickEvent().setElementContent("我的_已登录_点击签到"))
        }
        // The signed tile reopens the sign page without checking isUserSigned or visitor state.
        view?.findViewById<View>(R.id.mSignedInView)?.setSingleClickListener {
            if (isToLogin()) return@setSingleClickListener
            openSignH5Page()
        }
        view?.findViewById<ConstraintLayout>(R.id.headerView)?.setSingleClickListener {
            turnToUserPersonalPage()
        }
        view?.findViewById<ImageView>(R.id.mImageAvatar)?.setSingleClickListener {
            turnToUserPersonalPage()
        }
        // mLoginView and mUnLoginView share this logic. Visitors go to login, and logged-in users
        // reach their profile only when the protocol check passes and isUserSigned is false.
        view?.findViewById<LinearLayout>(R.id.mLoginView)?.setSingleClickListener {
            if (isVisitor()) {
                ModuleProtocolUtils.getCommonModuleProtocol(context).login(context)
                return@setSingleClickListener
            }
            if (isToLogin()) return@setSingleClickListener
            if (isUserSigned) return@setSingleClickListener
            turnToUserPersonalPage()
        }
        view?.findViewById<TextView>(R.id.mUnLoginView)?.setSingleClickListener {
            if (isVisitor()) {
                ModuleProtocolUtils.getCommonModuleProtocol(context).login(context)
                return@setSingleClickListener
            }
            if (isToLogin()) return@setSingleClickListener
            if (isUserSigned) return@setSingleClickListener
            turnToUserPersonalPage()
        }

        //点击我的关注
        view?.findViewById<LinearLayout>(R.id.mineAttentionLL)!!.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                EventSender.sendAppClick(AppClickEvent().setElementContent("我的-“我的关注”点击"))
                if (isToLogin()) return
                ModuleProtocolUtils.getCommonModuleProtocol(context)
                    .turnToMyFollowActivity(context)
            }
        })
        //点击知识社
        view?.findViewById<LinearLayout>(R.id.mineKnownLL)!!.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View?) {
                EventSender.sendAppClick(AppClickEvent().setElementContent("我的-“知识社”点击"))
                if (isToLogin()) return
                // Reads the stored switch with a default of 0. Only the value 1 opens the
                // fortune-circle list; any other value opens the view-point page.
                val isShow: Int = SpUtils.getParam(
                    context,
                    "is_show_fortune_circle",
                    0
                ) as Int
                if (isShow == 1) {
                    ReportEvent().setElementContent("我的_我的财富圈").send()
                    ModuleProtocolUtils.getCommonModuleProtocol(context).turn2MyFortuneCircleList(
                        context
                    )
                } else {
                    ModuleProtocolUtils.getCommonModuleProtocol(context).turn2MyViewPointActivity(
                        context
                    )
                }
            }
        })
        view?.findViewById<LinearLayout>(R.id.mineKeLL)!!.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                EventSender.sendAppClick(AppClickEvent().setElementContent("我的-“我的课程”点击"))
                if (isToLogin()) return
                startActivity(Intent(activity, MyCourseActivityNew::class.java))
            }
        })
        view?.findViewById<LinearLayout>(R.id.mineBiLL)!!.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                EventSender.sendAppClick(AppClickEvent().setElementContent("我的-“盈币兑换”点击"))
                if (isToLogin()) return
                // The coin-exchange URL is signed by UrlSigner just before opening. The two nulls
                // and false go straight to the common module.
                ModuleProtocolUtils.getCommonModuleProtocol(context).turn2LinkDetailActivity(
                    context,
                    UrlSigner.sign(H5UrlConstants.URL_MINE_CONIN),
                    null,
                    null, false
                )
            }
        })
        // Pull-to-refresh runs refreshData. The progress layout's retry only restarts the mall →
        // page chain and does not reload the item fragment.
        view?.findViewById<LcsRefreshLayout>(R.id.mRefreshLayout)
            ?.setOnRefreshListener { refreshData() }
        view?.findViewById<ProgressLayout>(R.id.mProgressLayout)
            ?.setOnRefreshListener {
                getMallData()
            }
        view?.findViewById<View>(R.id.mTradeEntry)?.setSingleClickListener {
            // The default trade tile reports the click with the login label first. Then visitors
            // go to login and others open the mock market.
            EventSender.sendAppClick(AppClickEvent().setElementContent("我的_快捷入口上").setMessageTitle("模拟交易")
                .setCustomParams(if (isVisitor()) "未登录" else "登录"))
            if (isVisitor()) {
                ModuleProtocolUtils.getCommonModuleProtocol(context).login(context)
                return@setSingleClickListener
            }
            ModuleProtocolUtils.getCommonModuleProtocol(context).turnToMockMarketActivity(
                context,
                false
            )
        }

        view?.findViewById<View>(R.id.mGuessEntry)?.setSingleClickListener {
            EventSender.sendAppClick(AppClickEvent().setElementContent("我的_快捷入口上").setMessageTitle("福利中心")
                .setCustomParams(if (isVisitor()) "未登录" else "登录"))
            // The default welfare tile opens a fixed web page for everyone, logged in or not.
            ModuleProtocolUtils.getCommonModuleProtocol(context).turn2LinkDetailActivity(
                context,
                "http://wap.example/FE_vue_wap/welfareCenter.html#/",
                "",
                "",
                false
            )
        }
        val scrollView = view?.findViewById<StickyScrollView>(R.id.scroll_view)
        // Fades the title bar with scroll. ViewUtils gets the offset with a 160 threshold. The
        // header's alpha stays 0 up to 160 px, then becomes scrollY / 162: 161 gives about 0.99
        // and 162 gives 1.0.
        scrollView!!.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            ViewUtils.changeTitleViewBgColor(scrollY, 160f, view?.findViewById<View>(R.id.ll_nav)!!)
            if (scrollY > 160) {
                view?.findViewById<ConstraintLayout>(R.id.headerView)!!.alpha = scrollY / 162.toFloat()
            } else {
                view?.findViewById<ConstraintLayout>(R.id.headerView)!!.alpha = 0f
            }
        })



    }


    /**
     * Full refresh. getMallData(true) makes getPageData also ask the item fragment for replies and
     * fortune-circle info, reload() refreshes that fragment directly, and the string event reaches
     * other subscribers.
     */
    private fun refreshData() {
        getMallData(true)
        if (mineFragment != null) {
            mineFragment?.reload()
        }
        EventBus.getDefault().post("OnDiscoverTabTopRefresh")
    }

    /**
     * Swaps two pairs of views: the logged-in name row and title against the logged-out prompt and
     * title. setPageData also forces the false case when mIsLogin is 0.
     */
    private fun toggleLoginState(isLogin: Boolean) {
        if (!isLogin) {
            view?.findViewById<LinearLayout>(R.id.mLoginView)?.visibility = View.GONE
            view?.findViewById<TextView>(R.id.titleName)?.visibility = View.GONE
            view?.findViewById<TextView>(R.id.mUnLoginView)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.mUnLoginTitleName)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<LinearLayout>(R.id.mLoginView)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.titleName)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.mUnLoginView)?.visibility = View.GONE
            view?.findViewById<TextView>(R.id.mUnLoginTitleName)?.visibility = View.GONE
        }
    }

    /**
     * Sets header and sign state from the page model. is_click equal to 1 counts as signed, and
     * null or any other value as unsigned. The local isUserSigned shadows the field, which
     * toggleSignState then overwrites.
     */
    private fun setUserInfo(mCoursePersonPageModel: NUserPageModel?) {
        toggleLoginState(!isVisitor())
        Log.d(TAG, "isVisitor=" + isVisitor())
        setupUserInfo(mCoursePersonPageModel)
        val signStatus: Int? = mCoursePersonPageModel?.is_click
        val isUserSigned = signStatus != null && (signStatus == 1)
        toggleSignState(isUserSigned)
    }

    /**
     * Visitors get default avatars and a hidden level badge but keep whatever name was shown.
     * Logged-in users get their name and avatar, using the default avatar when image is null or
     * empty. A non-empty image is also pushed to the common module.
     */
    private fun setupUserInfo(mCoursePersonPageModel: NUserPageModel?) {
        val isVisitor = isVisitor()
        //用户名
        if (isVisitor) {
            view?.findViewById<ImageView>(R.id.mImageAvatar)!!
                .setImageResource(R.drawable.lcs_cours_default_avatar)
            view?.findViewById<ShapeableImageView>(R.id.titleHeaderIv)!!.setImageResource(R.drawable.lcs_cours_default_avatar)
            view?.findViewById<ImageView>(R.id.mIvLevel)?.visibility = View.GONE
        } else {
            view?.findViewById<TextView>(R.id.mUsername)!!.text = mCoursePersonPageModel?.name
            view?.findViewById<TextView>(R.id.titleName)!!.text = mCoursePersonPageModel?.name
            if (mCoursePersonPageModel?.image.isNullOrEmpty()) {
                view?.findViewById<ImageView>(R.id.mImageAvatar)!!
                    .setImageResource(R.drawable.lcs_cours_default_avatar)
                view?.findViewById<ShapeableImageView>(R.id.titleHeaderIv)!!.setImageResource(R.drawable.lcs_cours_default_avatar)
            } else {
                LcsImageLoader.loadCircleImage(
                    view?.findViewById(R.id.mImageAvatar),
                    mCoursePersonPageModel?.image ?: ""
                )
                LcsImageLoader.loadCircleImage(
                    view?.findViewById(R.id.titleHeaderIv),
                    mCoursePersonPageModel?.image ?: ""
                )
                ModuleProtocolUtils.getCommonModuleProtocol(context).setUserInfoImage(
                    context,
                    mCoursePersonPageModel?.image ?: ""
                )
            }

            if (mCoursePersonPageModel?.tag?.isEmpty() == true) {
                view?.findViewById<ImageView>(R.id.mIvLevel)?.visibility = View.GONE
            } else {
                view?.findViewById<ImageView>(R.id.mIvLevel)?.visibility = View.GONE
                LcsImageLoader.loadImage(view?.findViewById(R.id.mIvLevel), mCoursePersonPageModel?.tag)
            }
        }
    }

    /**
     * Sets the right-tile guess text. '1' and '2' produce the colored waiting messages; anything
     * else, including null, gives the grey default.
     */
    private fun setGuessResult(guessResult: String?) {
        if (guessResult.equals("1")) {
            setGuessSpanner("已猜涨 等待揭晓", Color.parseColor("#FE6565"))
        } else if (guessResult.equals("2")) {
            setGuessSpanner("已猜跌 等待揭晓", Color.parseColor("#23D631"))
        } else {
            view?.findViewById<TextView>(R.id.mTvGuessResult)!!.text = "课后练习 猜中翻倍"
            view?.findViewById<TextView>(R.id.mTvGuessResult)!!
                .setTextColor(Color.parseColor("#ff999999"))
        }
    }

    /**
     * Same mapping as setGuessResult, but written into the left tile's mTvProfitTxt.
     */
    private fun setGuessResultLeft(guessResult: String?) {
        if (guessResult.equals("1")) {
            setGuessSpannerLeft("已猜涨 等待揭晓", Color.parseColor("#FE6565"))
        } else if (guessResult.equals("2")) {
            setGuessSpannerLeft("已猜跌 等待揭晓", Color.parseColor("#23D631"))
        } else {
            view?.findViewById<TextView>(R.id.mTvProfitTxt)!!.text = "课后练习 猜中翻倍"
            view?.findViewById<TextView>(R.id.mTvProfitTxt)!!.setTextColor(Color.parseColor("#848B99"))
        }
    }

    /**
     * Colors the span from index 2 up to 3, which is the third character. For '已猜涨 等待揭晓' that is
     * 涨, and the rest keeps the TextView's own color.
     */
    private fun setGuessSpanner(guessResult: String, color: Int) {
        val builder = SpannableString(guessResult)
        builder.setSpan(
            ForegroundColorSpan(color),
            2,
            3,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        view?.findViewById<TextView>(R.id.mTvGuessResult)!!.text = builder
    }

    /**
     * Same span as setGuessSpanner, placed into the left tile.
     */
    private fun setGuessSpannerLeft(guessResult: String, color: Int) {
        val builder = SpannableString(guessResult)
        builder.setSpan(
            ForegroundColorSpan(color),
            2,
            3,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        view?.findViewById<TextView>(R.id.mTvProfitTxt)!!.text = builder
    }

    /**
     * Stores the state, hides the red-packet icon, and shows the unsigned tile for visitors or
     * unsigned users and the signed tile otherwise. The trailing check completes a sign-in a
     * visitor started. The sign page opens only if isToLogin was set, the user is now logged in
     * and unsigned, and the fragment is resumed and user-visible. isToLogin is cleared in both
     * branches, so only the first call after the tap gets this chance.
     */
    private fun toggleSignState(isUserSigned: Boolean) {
        this.isUserSigned = isUserSigned
        val isVisitor = isVisitor()
        view?.findViewById<ImageView>(R.id.mNOSignedRedPacket)?.visibility = View.INVISIBLE
        if (isVisitor) {
            view?.findViewById<View>(R.id.mNOSignedInView)?.visibility = View.VISIBLE
            view?.findViewById<View>(R.id.mSignedInView)?.visibility = View.GONE
        } else {
            if (isUserSigned) {
                view?.findViewById<View>(R.id.mNOSignedInView)?.visibility = View.GONE
                view?.findViewById<View>(R.id.mSignedInView)?.visibility = View.VISIBLE
            } else {
                view?.findViewById<View>(R.id.mNOSignedInView)?.visibility = View.VISIBLE
                view?.findViewById<View>(R.id.mSignedInView)?.visibility = View.GONE
            }
        }

        //此处特殊处理，如果未签到且已登录流程执行到此，那么启动签到功能
        if (isToLogin && !this.isUserSigned && userVisibleHint && isResumed && !isVisitor()) {
            openSignH5Page()
            isToLogin = false
        } else {
            isToLogin = false
        }
    }

    private fun getPageData(isUpdate :Boolean = false) {
        // Requests page data with id '14'. On success it ends loading and pull-to-refresh, stores
        // mIsLogin (null becomes 0) and the model, and renders the model only while the view
        // exists. With isUpdate, the item fragment's reply and fortune calls fire right away,
        // without waiting for this response.
        UserApi.getUserMineData(
            TAG, this, activity, 14.toString() + "", object :
                HttpCallback<NDataWrapper<NUserMineModel>> {
                override fun onSuccess(channelSubPageCourse: NDataWrapper<NUserMineModel>?) {
                    view?.findViewById<ProgressLayout>(R.id.mProgressLayout)?.showContent()
                    view?.findViewById<LcsRefreshLayout>(R.id.mRefreshLayout)?.finishRefresh()
                    mIsLogin = channelSubPageCourse?.is_login ?: 0
                    mChannelCourse = channelSubPageCourse?.data
                    if (view != null) {
                        setPageData(mChannelCourse)
                    }
                }

                override fun onFailure(code: Int, msg: String?) {
                    view?.findViewById<ProgressLayout>(R.id.mProgressLayout)?.showContent()
                    view?.findViewById<LcsRefreshLayout>(R.id.mRefreshLayout)?.finishRefresh()
                    ToastUtil.showNetworkError()
                }
            })

        if(isUpdate){
            mineFragment?.getReplyMsg()
            mineFragment?.getFortuneCircleInfo()
        }
    }



    private fun getMallData(isUpdate :Boolean = false, moduleId: String = "128"
    ) {
        // Starts the data chain; moduleId defaults to '128', and callers also pass '190' and '64'.
        // On success mIsLogin takes is_login as-is, so a missing value becomes null, and a
        // non-empty uf_id is persisted.
        UserApi.getMallDataWithLogin(TAG, this, activity, moduleId,
            object : HttpCallback<NDataWrapper<MallModel>> {
            override fun onSuccess(mallModelData: NDataWrapper<MallModel>?) {

                mIsLogin = mallModelData?.is_login
                val ufId = mallModelData?.data?.myFortuneInfo?.uf_id
                if (!TextUtils.isEmpty(ufId)) {
                    LcsIntegralSPUtil.setUFId(context, mallModelData?.data?.myFortuneInfo?.uf_id)
                }
                // Page data is requested only after a successful mall response. If the mall call
                // fails, the page data is not requested, and onFailure resets the refresh and
                // progress states.
                getPageData(isUpdate)
            }

            override fun onFailure(code: Int, msg: String?) {
                view?.findViewById<ProgressLayout>(R.id.mProgressLayout)?.showContent()
                view?.findViewById<LcsRefreshLayout>(R.id.mRefreshLayout)?.finishRefresh()
                ToastUtil.showNetworkError()
            }
        })


    }

    private fun querySignStatus() {
        // Fetches sign status alone. mIsLogin follows the response, and anything other than
        // data.signed == 1 shows unsigned, including a null wrapper, null data or 0. A failure
        // changes nothing.
        UserApi.getUserSignState(
            TAG,
            this,
            activity,
            object : HttpCallback<DataWrapper<UserSignStatusModel?>> {
                override fun onSuccess(userSignStatusModelNDataWrapper: DataWrapper<UserSignStatusModel?>?) {
                    mIsLogin = userSignStatusModelNDataWrapper?.isLogin()
                    if (userSignStatusModelNDataWrapper == null || userSignStatusModelNDataWrapper.data?.signed != 1) {
                        toggleSignState(false)
                    } else {
                        toggleSignState(true)
                    }
                }

                override fun onFailure(code: Int, msg: String?) {

                }
            })
    }

    /**
     * Renders one model in a fixed order; a null model changes nothing. The last step re-applies
     * the logged-out layout when mIsLogin is 0, after setUserInfo has already toggled it.
     */
    private fun setPageData(channelCourse: NUserMineModel?) {
        channelCourse?.let {
            setBannerFragment(it.banner)
            refreshMineItemData(it.entrance, it)
            setUserInfo(it.user)
            setNumInfo(it)
            setIntegerText(it.modules, it.user?.guess_result)
            if (mIsLogin != null && mIsLogin == 0) {
                toggleLoginState(false)
            }
        }
    }
    //设置中间的数据
    private fun setNumInfo(channelCourse: NUserMineModel?){
        // A missing user_service sets all four counters to "0". Otherwise each value goes through
        // toString, so a null field shows as "null", and coins also pass through
        // formatTenThousand.
        if(channelCourse?.user_service == null){
            view?.findViewById<TextView>(R.id.mineAttentionNum)!!.text = "0"
            view?.findViewById<TextView>(R.id.mineKnownNum)!!.text = "0"
            view?.findViewById<TextView>(R.id.mineKeNum)!!.text = "0"
            view?.findViewById<TextView>(R.id.mineBiNum)!!.text = "0"
        }else{
            view?.findViewById<TextView>(R.id.mineAttentionNum)!!.text = channelCourse?.user_service?.attention.toString()
            view?.findViewById<TextView>(R.id.mineKnownNum)!!.text = channelCourse?.user_service?.fortune_circle.toString()
            view?.findViewById<TextView>(R.id.mineKeNum)!!.text = channelCourse?.user_service?.course.toString()
            view?.findViewById<TextView>(R.id.mineBiNum)!!.text = channelCourse?.user_service?.coin.toString().formatTenThousand()
        }

    }

    /**
     * 刷新数据
     */

    private fun refreshMineItemData(
        entrance: List<NEntranceModel>?,
        channelCourseMineModel: NUserMineModel?
    ) {
        // Copies each entrance's image, title and route fields into a TalkTopModel. A null list
        // sends an empty list, so the item fragment is still refreshed with the model.
        val talkTopModels: MutableList<TalkTopModel> = ArrayList<TalkTopModel>()
        if (entrance != null) {
            for (model in entrance) {
                val talkTopModel = TalkTopModel()
                talkTopModel.img = model.img
                talkTopModel.title = model.title
                talkTopModel.route.url = model.route?.url
                talkTopModel.route.type = model.route?.type
                talkTopModel.route.relation_id = model.route?.relation_id
                talkTopModel.route.isTransparentNavigationBar = model.route?.isTransparentNavigationBar
                talkTopModels.add(talkTopModel)
            }
        }

        if (mineFragment != null) {
            mineFragment?.refresh(talkTopModels, channelCourseMineModel)
        }
    }

    private fun initFragment() {
        // Both child fragments are looked up from the layout, not created here. The banner proxy
        // supplies image view holders and sets the banner's size.
        val fragment = childFragmentManager.findFragmentById(R.id.fragment_banner)
        mBannerFragment = fragment as? LcsBannerFragment<TalkTopModel?>
        mBannerFragment?.bannerProxy = object : LcsBannerProxy<TalkTopModel?>() {
            override fun onCreateVH(): LcsBannerViewHolder<TalkTopModel?>? {
                return BannerViewHolder(ImageView(context))
            }

            override fun setBannerParams(banner: Banner<TalkTopModel?, BannerAdapter<TalkTopModel?, LcsBannerViewHolder<TalkTopModel?>>>?) {
                if (banner == null) {
                    return
                }
                //修改宽高
                val w: Float = (ScreenUtil.getScreenWidth(banner.context as Activity?) - ScreenUtil.dip2px(
                    banner.context, 15f + 15f
                )).toFloat()
                // The width is the screen width minus 30 dp, and the height keeps a 690:140 ratio.
                // For example, a width of 1020 px gives 140 * 1020 / 690 ≈ 206.96, truncated to
                // 206 px.
                val h = 140 * w / 690
                banner.layoutParams = FrameLayout.LayoutParams(w.toInt(), h.toInt())
            }
        }
        // The banner starts hidden, and setBannerFragment shows it only for a non-empty banner
        // list.
        mBannerFragment?.view?.let { it.visibility=View.GONE }

        val findFragmentById = childFragmentManager.findFragmentById(R.id.fragment_mine_item)
        mineFragment = findFragmentById as? UserMineItemFragment

    }



    /**
     * 轮播卡片viewholder
     */
    private class BannerViewHolder(itemView: ImageView) :
        LcsBannerViewHolder<TalkTopModel?>(itemView) {

        /**
         * A null item hides its view and loads nothing. Otherwise the image loads into the
         * holder's ImageView through GlideRoundTransform with 4, and a click reports the title and
         * hands the model to entranceclickInvoke with index 0.
         */
        override fun onBindView(talkTopModel: TalkTopModel?) {
            super.onBindView(talkTopModel)
            if (talkTopModel == null) {
                itemView.visibility = View.GONE
                return
            } else {
                itemView.visibility = View.VISIBLE
            }
            itemView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            Glide.with(itemView.context)
                .load(talkTopModel.img)
                .optionalTransform(GlideRoundTransform(itemView.context, 4))
                .into(itemView as ImageView)
            itemView.setOnClickListener {
                EventSender.sendAppClick(AppClickEvent().setElementContent("我的_banner")
                    .setMessageTitle(talkTopModel?.title))
                ModuleProtocolUtils.getCommonModuleProtocol(
                    itemView.context
                ).entranceclickInvoke(itemView.context, talkTopModel, 0)
            }
        }
    }

    /**
     * Fills the two quick-entry tiles from the server modules. Null or empty restores the
     * defaults. One module fills only the left tile from modules[0], and two or more fill left
     * from modules[0] and right from modules[1], ignoring the rest. The titles '模拟交易' and '猜涨跌'
     * pick the profit or guess text; any other title shows the module's desc in grey.
     */
    private fun setIntegerText(modules: List<NUserModuleModel>?, guess: String?){
        if(modules.isNullOrEmpty()){
            resetInteger(guess)
        }else{
            // With a single module, the right tile keeps its current texts and its default click
            // handler.
            if(modules.size == 1){
                Glide.with(view?.findViewById<ImageView>(R.id.iv_trade_icon)!!).load(modules[0]?.image).into(
                    view?.findViewById<ImageView>(R.id.iv_trade_icon)!!
                )
                view?.findViewById<TextView>(R.id.iv_trade_text)!!.text = modules[0]?.title
                if("模拟交易" == modules[0]?.title) {
                    setupTodayProfit()
                }else if("猜涨跌" == modules[0]?.title) {
                    setGuessResultLeft(guess)
                }else{
                    view?.findViewById<TextView>(R.id.mTvProfitTxt)!!.text = modules[0]?.desc
                    view?.findViewById<TextView>(R.id.mTvProfitTxt)!!
                        .setTextColor(Color.parseColor("#848B99"))
                    view?.findViewById<TextView>(R.id.mTvTodayProfit)?.visibility = View.GONE
                }
                view?.findViewById<View>(R.id.mTradeEntry)!!
                    .setSingleClickListener(UserMineFragmentTradeEntryClick(modules,this))
            }else {
                Glide.with(view?.findViewById<ImageView>(R.id.iv_trade_icon)!!).load(modules[0]?.image).into(
                    view?.findViewById<ImageView>(R.id.iv_trade_icon)!!
                )
                view?.findViewById<TextView>(R.id.iv_trade_text)!!.text = modules[0]?.title

                if("模拟交易" == modules[0]?.title) {
                    setupTodayProfit()
                }else if("猜涨跌" == modules[0]?.title) {
                    setGuessResultLeft(guess)
                }else{
                    view?.findViewById<TextView>(R.id.mTvProfitTxt)!!.text = modules[0]?.desc
                    view?.findViewById<TextView>(R.id.mTvProfitTxt)!!
                        .setTextColor(Color.parseColor("#848B99"))
                    view?.findViewById<TextView>(R.id.mTvTodayProfit)?.visibility = View.GONE
                }

                Glide.with(view?.findViewById<ImageView>(R.id.iv_guess_icon)!!).load(modules[1]?.image).into(
                    view?.findViewById<ImageView>(R.id.iv_guess_icon)!!
                )
                view?.findViewById<TextView>(R.id.iv_guess_text)!!.text = modules[1]?.title
                // For the right tile, mock trading only toggles labels through setupTodayGuess.
                if("模拟交易" == modules[1]?.title) {
                    setupTodayGuess()
                }else if("猜涨跌" == modules[1]?.title) {
                    setGuessResult(guess)
                }else{
                    view?.findViewById<TextView>(R.id.mTvGuessResult)!!.text = modules[1]?.desc
                    view?.findViewById<TextView>(R.id.mTvGuessResult)!!
                        .setTextColor(Color.parseColor("#848B99"))
                    view?.findViewById<TextView>(R.id.mTvGuessProfit)?.visibility = View.GONE
                }
                view?.findViewById<View>(R.id.mTradeEntry)!!
                    .setSingleClickListener(UserMineFragmentTradeEntryClick(modules,this))
                view?.findViewById<View>(R.id.mGuessEntry)!!
                    .setSingleClickListener(UserMineFragmentGuessEntryClick(modules,this))
            }
        }
    }

    /**
     * Non-empty banners are converted to TalkTopModel with image and route only, no title, and
     * then shown. Null or empty hides the banner fragment's view.
     */
    private fun setBannerFragment(banner: List<NCourseBanner>?) {
        //添加轮播
        if (!banner.isNullOrEmpty()) {

            val talkTopModels: MutableList<TalkTopModel> = ArrayList()
            for (m in banner) {
                val talkTopModel = TalkTopModel()
                talkTopModel.img = m.img
                talkTopModel.route.url = m.route?.url
                talkTopModel.route.type = m.route?.type
                talkTopModel.route.relation_id = m.route?.relation_id
                talkTopModel.route.isTransparentNavigationBar = m.route?.isTransparentNavigationBar
                talkTopModels.add(talkTopModel)
            }
            mBannerFragment?.setDatas(talkTopModels)

            mBannerFragment?.view?.let { it.visibility = View.VISIBLE }
        } else {
            mBannerFragment?.view?.let { it.visibility = View.GONE }
        }
    }

    /**
     * Main-thread handler. Codes 9000 (EVENT_NOTIFY_LOGOUT_REFRESH) and 9001 restart the mall
     * chain and reload the item fragment. 320000, 10016 and 180000 refetch only page data, so
     * mIsLogin then comes from the page response alone. Any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(useEvent: NetworkEvent) {
        if (useEvent.getCode() == 9001 || useEvent.getCode() == 9000) {
            getMallData()
            if (mineFragment != null) {
                mineFragment?.reload()
            }
        } else if (useEvent.getCode() == 320000 || useEvent.getCode() == 10016 || useEvent.getCode() == 180000) {
            getPageData()
        }
    }


    companion object {
        private const val CHANNEL_COURSE_PAGE = "channel_course_page"

        /**
         * Returns a fresh instance with no arguments, so the page starts empty and fetches its own
         * data.
         */
        @JvmStatic
        fun newInstance(): UserMineFragment {
            return UserMineFragment()
        }
    }

    /**
     * Pairs with the guarded register in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.javaClass.name, "com.sina.licaishi_discover.mine.UserMineFragment")
        super.onStart()
        mResumeTime = System.currentTimeMillis()
        NBSFragmentSession.fragmentStartEnd(this.javaClass.name, "com.sina.licaishi_discover.mine.UserMineFragment")
    }

    /**
     * Stay time is whole seconds since onStart, truncated by integer division (65 400 ms gives
     * "65"). It is sent as the leave event on every stop.
     */
    override fun onStop() {
        super.onStop()
        try {
            mStayInterval = (((System.currentTimeMillis() - mResumeTime) / 1000).toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        EventSender.sendEvent(AppLeaveEvent().setElementContent("发现tab离开").setRemain(mStayInterval))
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this,hidden)
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.javaClass.name, isVisible)
        super.onPause()
    }
}
