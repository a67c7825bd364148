/*
 * Shows the course channel screen: a fragment that fetches one channel page and spreads its parts
 * over header views and child fragments (banner, sign card, my courses, picks, live sections, user
 * header and two entry tiles), with a four-page ViewPager below. loadCoursePage is the single
 * fetch path. It runs when the view is first created without cached data, on a five-minute timer,
 * on pull-to-refresh, on the progress layout's retry, after a successful sign request and on
 * several EventBus codes. Each success stores loginStat and mChannelCourse and then calls
 * renderChannelCourse. loginStat is shared state: isVisitor derives from it, and most render
 * helpers and click handlers branch on it, so it must be set before anything renders. infoSigned
 * is written by updateSignLayout and gates the sign and login click handlers.
 */
package sina.com.cn.courseplugin.channnel

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.flyco.tablayout.SlidingTabLayout
import com.google.android.material.appbar.AppBarLayout
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.pelredex.AppLeaveEvent
import com.pelredex.EventSender
import com.pelredex.ReportEvent
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sina.lcs.protocol.service.ServiceManager
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader
import com.sina.licaishi.commonuilib.refreshlayout.LcsRefreshLayout
import com.sina.licaishi.commonuilib.utils.StatusBarUtil
import com.sina.licaishi.commonuilib.view.ProgressLayout
import de.hdodenhof.circleimageview.CircleImageView
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.network.volley.NetworkEvent
import com.pelrezo.framework.util.ToastUtil
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.lcs_course_fragment_course_channel.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import sina.com.cn.courseplugin.R
import sina.com.cn.courseplugin.CoursePlugin
import sina.com.cn.courseplugin.api.CourseDataLoader
import sina.com.cn.courseplugin.api.CourseRepository
import sina.com.cn.courseplugin.channnel.dialog.CourseGuideDialog
import sina.com.cn.courseplugin.channnel.model.CourseChannelAskPlannerModel
import sina.com.cn.courseplugin.channnel.model.CourseChannelTalkHotModel
import sina.com.cn.courseplugin.channnel.model.CourseChannelTalkNoticeModel
import sina.com.cn.courseplugin.channnel.model.NChannelCourse
import sina.com.cn.courseplugin.channnel.model.NChannelModuleCourseModel
import sina.com.cn.courseplugin.channnel.model.NChannelMyCourse
import sina.com.cn.courseplugin.channnel.model.NChannelUser
import sina.com.cn.courseplugin.channnel.model.NCourseBanner
import sina.com.cn.courseplugin.channnel.model.NDataWrapper
import sina.com.cn.courseplugin.channnel.model.NMallModel
import sina.com.cn.courseplugin.channnel.ui.fragment.CourseChannelPreFragment
import sina.com.cn.courseplugin.channnel.ui.fragment.CourseSignCardFragment
import sina.com.cn.courseplugin.channnel.ui.fragment.LcsCourseBannerFragment
import sina.com.cn.courseplugin.channnel.ui.fragment.LcsCourseTalkFragment
import sina.com.cn.courseplugin.channnel.ui.fragment.LcsCourseTextLiveFragment
import sina.com.cn.courseplugin.channnel.ui.fragment.LcsCourseVideoFragment
import sina.com.cn.courseplugin.model.RespCourseLiveHall
import sina.com.cn.courseplugin.model.RespCourseLiveItemModel
import sina.com.cn.courseplugin.ui.activity.CourseDetailLoadingActivity
import sina.com.cn.courseplugin.ui.activity.MyCourseActivityNew

/**
 * Fills two listener roles. As DialogInterface.OnDismissListener it only logs. As
 * ViewPager.OnPageChangeListener it is registered on the pager in initViewPager and turns page
 * selections into EventBus string posts.
 */
@NBSInstrumented
class CourseChannelFragment : Fragment(), DialogInterface.OnDismissListener, ViewPager.OnPageChangeListener {

    companion object {
        /**
         * Takes no arguments. The fragment's data comes either from the saved-state bundle read in
         * onCreate or from the network.
         */
        @JvmStatic
        fun newInstance(): CourseChannelFragment {
            val fragment = CourseChannelFragment()
            return fragment
        }
    }

    /**
     * Found once in initView. It is shown by a failed load and hidden by a successful one, and its
     * click only reports the tap.
     */
    private var emptyView: RelativeLayout? = null
    private var mChannelCourse: NChannelCourse? = null
    private var mBannerFragment: LcsCourseBannerFragment? = null
    private var mSignCardFragment: CourseSignCardFragment? = null
    private var mVideoFragment: LcsCourseVideoFragment? = null
    private var mTalkFragment: LcsCourseTalkFragment? = null
    private var mTextLiveFragment: LcsCourseTextLiveFragment? = null
    private var mPreFragment: CourseChannelPreFragment? = null

    /**
     * Last pager position seen by the page listener registered in initListeners. onResume moves
     * the pager back to it, but only when it is above 0.
     */
    private var mPageIndex: Int = 0
    /**
     * Whether the logged-in user has already signed today, as last passed to updateSignLayout. The
     * sign and login click handlers act only while it is false.
     */
    private var infoSigned: Boolean = false
    /**
     * Set in onStart and read in onStop to work out how long the tab stayed in view.
     */
    private var startTime: Long = 0
    /**
     * Assigned in initViewPager. It must not be read before onViewCreated has run.
     */
    private lateinit var adapter: CoursePagerAdapter
    /**
     * Changed only through setCurrentTab. It starts at 0, so the first page's tab is selected on a
     * fresh view.
     */
    private var mSelectedTab: Int = 0
    private var mMyCourses: List<NChannelMyCourse>? = null
    /**
     * Handle for the five-minute reload timer. initData disposes any earlier handle before
     * starting a new one, and onDestroyView disposes it and sets it to null.
     */
    private var mReloadDisposable: Disposable? = null

    /**
     * Page titles for the adapter. Its four entries line up with getCount and with positions 0 to
     * 3 in getItem and notifyTabChecked.
     */
    private val array = arrayOf("热文", "一周精选", "人气投顾", "热门股票")

    private var courseGuideDialog: CourseGuideDialog? = null
    private val tag: String = "CourseChannelFragment"

    /**
     * Stay duration in whole seconds, stored as text. It is kept across stops, so if the
     * computation throws, the previous value is sent again.
     */
    private var endTime: String = ""
    private var isShowQuotationCourseGuide = true

    /**
     * All four page fragments are built during construction, before any view exists, because these
     * property initializers call the create functions at once.
     */
    private var hotFr = createHotFragment()
    private var weeklyFr = createWeeklyFragment()
    private var plannersFr = createPlannersFragment()
    private var stocksFr = createStocksFragment()
    /**
     * Starts at 0, which makes isVisitor true until a load succeeds. loadCoursePage sets it from
     * is_login and requestSign sets it from the mall response, which may be null.
     */
    private var loginStat: Int? = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(javaClass.name, "sina.com.cn.courseplugin.channnel.CourseChannelFragment", container)
        Log.d(tag, "onCreateView")
        // Passing false for attach lets the fragment manager add the view to container itself.
        val inflate = inflater.inflate(R.layout.lcs_course_fragment_course_channel, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(javaClass.name, "sina.com.cn.courseplugin.channnel.CourseChannelFragment")
        return inflate
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The guard avoids a second registration when the fragment is attached again, since
        // EventBus rejects a subscriber that is already registered. onDetach undoes the
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        // Restores a cached page saved under "channel_course_page". Any other type, or a missing
        // key, leaves mChannelCourse null, and initData then fetches from the network.
        if (savedInstanceState != null) {
            val channelCoursePage = savedInstanceState.getSerializable("channel_course_page")
            this.mChannelCourse = if (channelCoursePage is NChannelCourse) channelCoursePage else null
            Log.d(tag, "onCreate 获取 mChannelCourse")
        }
        super.onCreate(savedInstanceState)
        Log.d(tag, "onCreate")
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        StatusBarUtil.setPaddingSmart(context, view)
        // The order matters. initView must look up emptyView and build the pager first. initData
        // may render cached data straight away and starts the timer. initListeners then binds the
        // click handlers.
        initView()
        initData()
        initListeners()
        Log.d(tag, "onViewCreated")
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    private fun initView() {

        emptyView = view?.findViewById(R.id.empty)
        // On a fresh fragment loginStat is 0, so the not-logged-in header views show until the
        // first successful load changes loginStat.
        setLoginViewVisibility(!isVisitor)
        initViewPager()
    }

    /**
     * Only an explicit 0 counts as a visitor. For example, loginStat 0 gives true, while 1 or null
     * gives false, so a null is_login from requestSign is treated as logged in.
     */
    private val isVisitor: Boolean
        get() = loginStat != null && loginStat!!.toInt() == 0

    /**
     * Every read calls the course service again. A handler that tests it twice therefore asks the
     * service twice.
     */
    private val isNeedLogin: Boolean
        get() = CoursePlugin.getInstance().getCourseService().isToLogin(context)

    /**
     * Shared by both avatar views and by the login-area handlers. A visitor is sent to login;
     * anyone else is sent to the personal page. A separate click event is reported for each case.
     */
    private fun onAvatarClick() {
        if (isVisitor) {
            EventSender.sendAppClick(ReportEvent().setElementContent("发现_未登录_点击头像"))
            CoursePlugin.getInstance().getCourseService().toLogin(context)
        } else {
            EventSender.sendAppClick(ReportEvent().setElementContent("发现_已登录_点击头像"))
            CoursePlugin.getInstance().getCourseService().turnToUserPersonalPage(context)
        }
    }

    private fun initData() {
        if (mChannelCourse == null) {
            // With no cached page the view starts empty; onActivityCreated then shows the progress
            // spinner until the response arrives.
            loadCoursePage(false)
        } else {
            Log.d(tag, "initData setChannelPage")
            // A restored page is drawn without a fetch. loginStat is still 0 at this point, so the
            // page renders in the visitor state until the next load.
            renderChannelCourse(mChannelCourse)
        }
        // Reload the page every five minutes while it is shown
        mReloadDisposable?.dispose()
        mReloadDisposable = Observable.interval(5, TimeUnit.MINUTES).subscribe {
            // Ticks keep coming while the fragment is hidden. This check turns those
            // ticks into no-ops.
            view?.post {
                if (context != null && isVisible)
                    loadCoursePage(false)
            }
        }
    }

    @SensorsDataInstrumented
    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(javaClass.name, "sina.com.cn.courseplugin.channnel.CourseChannelFragment")
        super.onResume()
        Log.d(tag, "onResume")
        // Page 0 is the pager's default, so restoring is needed only for a later page. The null
        // check covers a view without a pager.
        if (mPageIndex > 0) {
            if (view?.findViewById<View>(R.id.mViewPager) != null) {
                val mViewPager = view?.findViewById<ViewPager>(R.id.mViewPager)
                mViewPager?.currentItem = mPageIndex
            }
        }
        // Reports a page visit on every resume, including a return from another screen.
        EventSender.sendAppVisit(ReportEvent().setElementContent("发现页面访问").markFirstTime())
        NBSFragmentSession.fragmentSessionResumeEnd(javaClass.name, "sina.com.cn.courseplugin.channnel.CourseChannelFragment")
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    private fun updateTodayProfit() {
        // The trade tile shows today's profit only for a logged-in user with trading opened.
        // Otherwise it falls back to the fixed slogan and hides the profit view.
        if(!isVisitor && CoursePlugin.getInstance().getCourseService().isOpenTrade(context)){
            mTvProfitTxt?.text = "今日收益："
            mTvTodayProfit?.visibility=VISIBLE
            // If the profit view is missing, the method returns before calling the service. The
            // visible flag is passed along unchanged.
            CoursePlugin.getInstance().getCourseService().getTodayProfit(context, mTvTodayProfit ?: return, isVisible)
        }else{
            mTvProfitTxt?.text = "学以致用 检验成果"
            mTvTodayProfit?.visibility=GONE
        }

    }

    private fun updateGuessProfit() {
        // Same rule as updateTodayProfit, but it writes to the second tile's views. renderModules
        // uses it when the second module is titled "模拟交易".
        if(!isVisitor && CoursePlugin.getInstance().getCourseService().isOpenTrade(context)){
            mTvGuessResult?.text = "今日收益："
            mTvGuessProfit?.visibility=VISIBLE
            CoursePlugin.getInstance().getCourseService().getTodayProfit(context, mTvGuessProfit ?: return, isVisible)
        }else{
            mTvGuessResult?.text = "学以致用 检验成果"
            mTvGuessProfit?.visibility=GONE
        }

    }

    /**
     * Only logs. It changes no state.
     */
    override fun onDismiss(dialog: DialogInterface?) {
        Log.d(tag, "onDismiss sign refresh")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onViewCreated, so the load started by initData is already in flight. Both
        // callbacks of loadCoursePage call showContent to end the spinner.
        if (mChannelCourse == null)
            (view!!.findViewById(R.id.mProgressLayout) as ProgressLayout).showProgress()
        Log.d(tag, "onActivityCreated")
    }

    /**
     * Puts both entry tiles back to their default icons, texts and colours. renderModules calls it
     * when the server sends no modules.
     */
    fun showEntries(guess_result: String?) {
        iv_trade_icon.setImageResource(R.drawable.icon_trade_entry)
        iv_trade_text.text = "模拟交易"
        mTvProfitTxt.text = "学以致用 检验成果"
        mTvTodayProfit.visibility = GONE
        mTvProfitTxt.setTextColor(Color.parseColor("#333333"))
        mTvTodayProfit.setTextColor(Color.parseColor("#333333"))
        iv_guess_icon.setImageResource(R.drawable.icon_guess_entry)
        iv_guess_text.text = "福利中心"
        mTvGuessResult.text = "我的专享好礼"
        mTvGuessProfit.visibility = View.GONE
        mTvGuessResult.setTextColor(Color.parseColor("#333333"))
        mTvGuessProfit.setTextColor(Color.parseColor("#333333"))
        // A view keeps one click listener, so these calls replace the module or welfare handlers
        // bound earlier.
        mTradeEntry?.setOnClickListener {
            onTradeEntryClick(it)
        }
        mGuessEntry?.setOnClickListener {
            onGuessEntryClick(it)
        }

        // Both calls run after the defaults are set and may overwrite them. For example,
        // guess_result "1" replaces "我的专享好礼" with "已猜涨 等待揭晓", and a logged-in trader gets "今日收益：".
        updateTodayProfit()
        updateGuessResult(guess_result)

    }

    private fun onTradeEntryClick(view: View) {
        // Behaves the same as onMockTradeClick. The click is reported with the login state, and
        // then a visitor is sent to login instead of the trade screen.
        EventSender.sendAppClick(ReportEvent().setElementContent("我的_快捷入口上").setMessageTitle("模拟交易").setCustomParams(if (isVisitor) "未登录" else "登录"))
        if (isVisitor) {
            CoursePlugin.getInstance().getCourseService().toLogin(context)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            return
        }
        CoursePlugin.getInstance().getCourseService().turnToMockTradeActivity(context)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * There is no visitor check here. Every tap opens the welfare page in the link activity, after
     * a click report tagged with the login state.
     */
    private fun onGuessEntryClick(view: View) {
        EventSender.sendAppClick(ReportEvent().setElementContent("我的_快捷入口上").setMessageTitle("福利中心").setCustomParams(if (isVisitor) "未登录" else "登录"))
        CoursePlugin.getInstance().getCourseService().turnToLinkDetailActivity(context, "http://app.example/FE_vue_wap/welfareCenter.html#/", false, false)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Binds every static click target by id. The entry tiles get the mock trade and welfare
     * handlers, which showEntries or renderModules may later replace.
     */
    private fun initListeners() {
        (view!!.findViewById(R.id.culling_find_more) as TextView).setOnClickListener { onFindMoreClick(it) }
        // Only reports the tap. Retrying a failed load goes through the progress layout's refresh
        // listener instead.
        emptyView?.setOnClickListener { onBannerClick(it) }
        (view!!.findViewById(R.id.mNOSignedInView) as RelativeLayout?)?.setOnClickListener { onSignInClick(it) }
        (view!!.findViewById(R.id.course_channel_top_mNOSignedInView) as RelativeLayout?)?.setOnClickListener { onTopSignInClick(it) }
        (view!!.findViewById(R.id.mImageAvatar) as ImageView?)?.setOnClickListener { onAvatarImageClick(it) }
        (view!!.findViewById(R.id.course_channel_top_civ) as CircleImageView?)?.setOnClickListener { onTopAvatarClick(it) }
        (view!!.findViewById(R.id.mLoginView) as ConstraintLayout?)?.setOnClickListener { onLoginViewClick(it) }
        (view!!.findViewById(R.id.course_channel_top_login_cl) as ConstraintLayout?)?.setOnClickListener { onTopLoginClick(it) }
        (view!!.findViewById(R.id.mUnLoginView) as TextView?)?.setOnClickListener { onUnloginClick(it) }
        (view!!.findViewById(R.id.course_channel_top_un_loginview) as TextView?)?.setOnClickListener { onTopUnloginClick(it) }
        (view!!.findViewById(R.id.mRefreshLayout) as LcsRefreshLayout?)?.setOnRefreshListener { onPullRefresh() }
        (view!!.findViewById(R.id.mProgressLayout) as ProgressLayout?)?.setOnRefreshListener { loadCoursePage(false) }
        (view!!.findViewById(R.id.mMyCourseExpand) as LinearLayout?)?.setOnClickListener { onMyCourseExpandClick(it) }
        (view!!.findViewById(R.id.mMyCourseCollapse) as LinearLayout?)?.setOnClickListener { onMyCourseCollapseClick(it) }
        // This listener only records the position for onResume. The fragment itself, added in
        // initViewPager, handles the EventBus posts.
        mViewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this)
                mPageIndex = position
                NBSActionInstrumentation.onPageSelectedExit()
            }
        })
        //模拟交易入口
        mTradeEntry?.setOnClickListener { onMockTradeClick(it) }
        //福利入口
        mGuessEntry?.setOnClickListener { onWelfareClick(it) }

        // verticalOffset is 0 when the app bar is fully expanded and negative once it scrolls up,
        // for example -120. Pull-to-refresh is allowed only at the top, where the header also
        // swaps its image background for plain white.
        mAppBarLayout?.addOnOffsetChangedListener(object: AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                Log.d("verticalOffset","verticalOffset=$verticalOffset")
                if(verticalOffset>=0){
                    mRefreshLayout?.setEnableRefresh(true)
                    lcs_course_top_header_bg?.setBackgroundResource(R.drawable.course_channel_top_bg)
                }else{
                    mRefreshLayout?.setEnableRefresh(false)
                    lcs_course_top_header_bg?.setBackgroundColor(Color.parseColor("#FFFFFF"))
                }
            }

        })
    }


    private fun onFindMoreClick(view: View) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onBannerClick(v: View){
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * A visitor is sent to login. A logged-in user who has not signed triggers requestSign. In all
     * other cases only the tap is tracked.
     */
    private fun onSignInClick(view: View) {
        if (isVisitor) {
            CoursePlugin.getInstance().getCourseService().toLogin(context)
            EventSender.sendAppClick(ReportEvent().setElementContent("发现_未登录_点击签到"))
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            return
        } else if (!isNeedLogin && !infoSigned) {
            // isNeedLogin is read before infoSigned, so the service is asked even when the user
            // has already signed.
            requestSign()
            EventSender.sendAppClick(ReportEvent().setElementContent("发现_已登录_点击签到"))
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            return
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onTopSignInClick(view: View) {
        if (isVisitor) {
            CoursePlugin.getInstance().getCourseService().toLogin(context)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            return
        }
        // isNeedLogin opens the login page when it is true, so it is asked only once.
        val needLogin = isNeedLogin
        if (!needLogin && !infoSigned) {
            requestSign()
            EventSender.sendAppClick(ReportEvent().setElementContent("发现_已登录_点击签到"))
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            return
        }
        // This runs when the user is already signed or isNeedLogin is true. This top variant
        // reports the "未登录_点击签到" event on that path when isNeedLogin is true, while
        // onSignInClick reports nothing extra there.
        if (needLogin) {
            EventSender.sendAppClick(ReportEvent().setElementContent("发现_未登录_点击签到"))
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onAvatarImageClick(view: View) {
        onAvatarClick()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onTopAvatarClick(view: View) {
        onAvatarClick()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
    /**
     * The login-area handlers below share one rule. A visitor goes to login, and an unsigned user
     * who needs no login reaches onAvatarClick. A user who has already signed gets no navigation.
     */
    private fun onLoginViewClick(view: View) {
        if (isVisitor) {
            CoursePlugin.getInstance().getCourseService().toLogin(context)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            return
        } else if (!isNeedLogin && !infoSigned) {
            // The user is known not to be a visitor here, so onAvatarClick always takes its
            // personal-page path.
            onAvatarClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            return
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onTopLoginClick(view: View) {
        if (isVisitor) {
            CoursePlugin.getInstance().getCourseService().toLogin(context)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            return
        } else if (!isNeedLogin && !infoSigned) {
            onAvatarClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            return
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
    private fun onUnloginClick(view: View) {
        if (isVisitor) {
            CoursePlugin.getInstance().getCourseService().toLogin(context)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            return
        } else if (!isNeedLogin && !infoSigned) {
            onAvatarClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            return
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onTopUnloginClick(view: View) {
        if (isVisitor) {
            CoursePlugin.getInstance().getCourseService().toLogin(context)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            return
        } else if (!isNeedLogin && !infoSigned) {
            onAvatarClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            return
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * A refresh load shows a toast and stops the refresh animation when it finishes. The string
     * post lets other EventBus subscribers refresh their own parts.
     */
    private fun onPullRefresh() {
        loadCoursePage(true)
        EventBus.getDefault().post("OnDiscoverTabTopRefresh")
    }

    /**
     * Both the expand and the collapse header open the same course list screen and report the same
     * event.
     */
    private fun onMyCourseExpandClick(view: View) {
        EventSender.sendAppClick(ReportEvent().setElementContent("学炒股_我的课程_查看全部"))
        startActivity(Intent(context, MyCourseActivityNew::class.java))
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onMyCourseCollapseClick(view: View) {
        EventSender.sendAppClick(ReportEvent().setElementContent("学炒股_我的课程_查看全部"))
        startActivity(Intent(context, MyCourseActivityNew::class.java))
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Bound in initListeners, and also the default handler when the server sends no modules.
     */
    private fun onMockTradeClick(view: View) {
        EventSender.sendAppClick(ReportEvent().setElementContent("我的_快捷入口上").setMessageTitle("模拟交易").setCustomParams(if (isVisitor) "未登录" else "登录"))
        if (isVisitor) {
            CoursePlugin.getInstance().getCourseService().toLogin(context)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            return
        }
        CoursePlugin.getInstance().getCourseService().turnToMockTradeActivity(context)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Same behaviour as onGuessEntryClick, bound from initListeners.
     */
    private fun onWelfareClick(view: View) {
        EventSender.sendAppClick(ReportEvent().setElementContent("我的_快捷入口上").setMessageTitle("福利中心").setCustomParams(if (isVisitor) "未登录" else "登录"))
        CoursePlugin.getInstance().getCourseService().turnToLinkDetailActivity(context, "http://app.example/FE_vue_wap/welfareCenter.html#/", false, false)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }


    /**
     * Each pair has a body copy and a top-bar copy. isLogin true shows the logged-in layouts and
     * removes the not-logged-in texts; false does the opposite.
     */
    private fun setLoginViewVisibility(isLogin: Boolean) {
        val visibility = if (isLogin) VISIBLE else GONE
        val uninVisibility = if (isLogin) GONE else VISIBLE
        //已登录
        (this.view?.findViewById(R.id.mLoginView) as ConstraintLayout?)?.visibility = visibility
        (this.view?.findViewById(R.id.course_channel_top_login_cl) as ConstraintLayout?)?.visibility = visibility
        //未登录
        (this.view?.findViewById(R.id.mUnLoginView) as TextView?)?.visibility = uninVisibility
        (this.view?.findViewById(R.id.course_channel_top_un_loginview) as TextView?)?.visibility = uninVisibility
    }

    /**
     * Header visibility follows isVisitor, which loginStat already holds from the response being
     * rendered.
     */
    private fun bindUser(user: NChannelUser?) {
        val isLogin = isVisitor
        setLoginViewVisibility(!isLogin)
        Log.d(tag, "isVisitor=" + isVisitor)
        renderUser(user)
        val is_click = user?.is_click
        // Only is_click equal to 1 counts as signed. A null user or a null is_click leaves the
        // sign area in its unsigned state.
        this.updateSignLayout(is_click != null && is_click == 1)
    }

    /**
     * For a visitor only the avatars and the level badge are reset, so the username texts keep
     * whatever they showed before.
     */
    private fun renderUser(user: NChannelUser?) {
        if (isVisitor) {
            (view!!.findViewById(R.id.mImageAvatar) as ImageView).setImageResource(R.drawable.lcs_cours_default_avatar)
            (view!!.findViewById(R.id.course_channel_top_civ)as CircleImageView?)?.setImageResource(R.drawable.lcs_cours_default_avatar)
            (view!!.findViewById(R.id.mIvLevel)as ImageView?)?.visibility = GONE
        } else {
            (view!!.findViewById(R.id.mUsername) as TextView).text = user?.name
            (view!!.findViewById(R.id.course_channel_top_username) as TextView?)?.text = user?.name
            // A blank or null image falls back to the default avatar in both places. orEmpty only
            // satisfies the non-null parameter.
            if (!TextUtils.isEmpty(user?.image)) {
                LcsImageLoader.loadCircleImage(view!!.findViewById(R.id.mImageAvatar) as ImageView?, user?.image.orEmpty())
                LcsImageLoader.loadCircleImage(view!!.findViewById(R.id.course_channel_top_civ) as ImageView?, user?.image.orEmpty())
            } else {
                (view!!.findViewById(R.id.mImageAvatar) as ImageView).setImageResource(R.drawable.lcs_cours_default_avatar)
                (view!!.findViewById(R.id.course_channel_top_civ)as CircleImageView?)?.setImageResource(R.drawable.lcs_cours_default_avatar)

            }
            // Only a tag that is present and empty hides the badge. A null tag or a null user
            // shows the badge and passes null to the loader.
            if (user?.tag?.isEmpty() == true) {
                (view!!.findViewById(R.id.mIvLevel)as ImageView?)?.visibility = GONE
            } else {
                (view!!.findViewById(R.id.mIvLevel)as ImageView?)?.visibility = VISIBLE
                LcsImageLoader.loadImage(view!!.findViewById(R.id.mIvLevel) as ImageView?, user?.tag)
            }

        }
    }

    /**
     * "1" and "2" select the guessed-up and guessed-down texts. Anything else, including null
     * (which String?.equals treats as unequal), shows the grey practice slogan.
     */
    private fun updateGuessResult(guess_result: String?){
        if(guess_result.equals("1")){
            setGuessResultText("已猜涨 等待揭晓",Color.parseColor("#FE6565"))
        }else if(guess_result.equals("2")){
            setGuessResultText("已猜跌 等待揭晓",Color.parseColor("#23D631"))
        }else{
            mTvGuessResult.text = "课后练习 猜中翻倍"
            mTvGuessResult.setTextColor(Color.parseColor("#ff999999"))
        }
    }

    /**
     * Same mapping as updateGuessResult, written to the first tile's text. It is used when the
     * first module is titled "猜涨跌".
     */
    private fun updateProfitResult(guess_result: String?){
        if(guess_result.equals("1")){
            setProfitResultText("已猜涨 等待揭晓",Color.parseColor("#FE6565"))
        }else if(guess_result.equals("2")){
            setProfitResultText("已猜跌 等待揭晓",Color.parseColor("#23D631"))
        }else{
            mTvProfitTxt.text = "课后练习 猜中翻倍"
            mTvProfitTxt.setTextColor(Color.parseColor("#ff999999"))
        }
    }

    /**
     * Colours only the character at index 2. For "已猜涨 等待揭晓" in red that is "涨", and for "已猜跌 等待揭晓"
     * in green it is "跌". The text must be at least three characters long, or setSpan rejects the
     * range.
     */
    private fun setGuessResultText(text:String,color:Int){
        var span = SpannableString(text)
        var foregroundSpan = ForegroundColorSpan(color)
        span.setSpan(foregroundSpan,2,3,Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        mTvGuessResult.text = span
    }

    private fun setProfitResultText(text:String,color:Int){
        var span = SpannableString(text)
        var foregroundSpan = ForegroundColorSpan(color)
        span.setSpan(foregroundSpan,2,3,Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        mTvProfitTxt.text = span
    }


    /**
     * Passes the visibility hint on to both instrumentation helpers around the normal call.
     */
    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    /**
     * The field is stored first so that the click handlers see the new state. A visitor always
     * sees the unsigned views and the red packet whatever the flag says. A logged-in user's red
     * packet becomes INVISIBLE, so it keeps its space in the layout.
     */
    private fun updateSignLayout(infoSigned: Boolean) {
        this.infoSigned = infoSigned
        if (isVisitor) {
            (view?.findViewById(R.id.mNOSignedRedPacket) as ImageView?)?.visibility = VISIBLE
            (view?.findViewById(R.id.course_channel_top_mNOSignedRedPacket) as ImageView?)?.visibility = VISIBLE
            (view?.findViewById(R.id.mNOSignedInView) as RelativeLayout?)?.visibility = VISIBLE
            (view?.findViewById(R.id.course_channel_top_mNOSignedInView) as RelativeLayout?)?.visibility = VISIBLE
            (view?.findViewById(R.id.mSignedInView) as RelativeLayout?)?.visibility = GONE
            (view?.findViewById(R.id.course_channel_top_mSignedInView) as RelativeLayout?)?.visibility = GONE
        } else {
            (view?.findViewById(R.id.mNOSignedRedPacket) as ImageView?)?.visibility = INVISIBLE
            (view?.findViewById(R.id.course_channel_top_mNOSignedRedPacket) as ImageView?)?.visibility = INVISIBLE
            if (infoSigned == true) {
                (view?.findViewById(R.id.mNOSignedInView) as RelativeLayout?)?.visibility = GONE
                (view?.findViewById(R.id.course_channel_top_mNOSignedInView) as RelativeLayout?)?.visibility = GONE
                (view?.findViewById(R.id.mSignedInView) as RelativeLayout?)?.visibility = VISIBLE
                (view?.findViewById(R.id.course_channel_top_mSignedInView) as RelativeLayout?)?.visibility = VISIBLE
            } else {
                (view?.findViewById(R.id.mNOSignedInView) as RelativeLayout?)?.visibility = VISIBLE
                (view?.findViewById(R.id.course_channel_top_mNOSignedInView) as RelativeLayout?)?.visibility = VISIBLE
                (view?.findViewById(R.id.mSignedInView) as RelativeLayout?)?.visibility = GONE
                (view?.findViewById(R.id.course_channel_top_mSignedInView) as RelativeLayout?)?.visibility = GONE
            }
        }
    }

    /**
     * isRefresh only decides whether the refresh animation is finished on success and whether a
     * toast is shown. Passing this to the repository ties the request to the fragment.
     */
    private fun loadCoursePage(isRefresh: Boolean) {
        // Clears the current video section before the new data arrives.
        mVideoFragment?.reset()
        Log.d(tag, "getCourseChannelPage")
        CourseRepository.loadChannelPage(this, object : HttpCallback<NDataWrapper<NChannelCourse>> {
            override fun onSuccess(res: NDataWrapper<NChannelCourse>?) {
                emptyView?.visibility = GONE
                // If this chain yields null, for example once the view has been destroyed, the
                // callback stops here. loginStat and mChannelCourse then keep their old values.
                view?.findViewById<ProgressLayout>(R.id.mProgressLayout)?.showContent() ?: return
                // A null response counts as a visitor (0).
                loginStat = if (res == null) 0 else res.is_login.toInt()
                mChannelCourse = res?.data
                if (isRefresh) {
                    view?.findViewById<LcsRefreshLayout>(R.id.mRefreshLayout)?.finishRefresh()
                    ToastUtil.showRefreshSuccess(context)
                }
                // loginStat is set above first because updateTodayProfit and every render helper
                // decide the logged-in case through isVisitor.
                updateTodayProfit()
                renderChannelCourse(mChannelCourse)
                // The post runs after layout, when the coordinator's behaviour is attached. A
                // callback that always returns true lets the user drag the app bar directly.
                mAppBarLayout?.post {
                    if (mAppBarLayout?.layoutParams != null) {
                        val layoutParams = mAppBarLayout?.layoutParams as CoordinatorLayout.LayoutParams?
                        val behavior = layoutParams?.getBehavior()
                        if (behavior != null) {
                            (behavior as AppBarLayout.Behavior).setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
                                override fun canDrag(appBarLayout: AppBarLayout): Boolean {

                                    return true
                                }
                            })
                        }
                    }
                }
            }

            // The last page stays in mChannelCourse and on screen. The empty view is shown over
            // it, and the refresh animation is always stopped, but only a pull-to-refresh gets a
            // failure toast.
            override fun onFailure(i: Int, s: String?) {
                emptyView?.visibility = VISIBLE
                view?.findViewById<ProgressLayout>(R.id.mProgressLayout)?.showContent()
                view?.findViewById<LcsRefreshLayout>(R.id.mRefreshLayout)?.finishRefresh()
                if (isRefresh) {
                    ToastUtil.showRefreshFailure(context)
                }
            }
        })
    }

    /**
     * Asks the mall endpoint to sign the user in. Failures are ignored, so the layout stays
     * unsigned and the user can tap again.
     */
    private fun requestSign() {
        CourseDataLoader.loadMallData(this, "192", object : HttpCallback<NDataWrapper<NMallModel>> {
            override fun onSuccess(obj: NDataWrapper<NMallModel>?) {
                // A null response or a null is_login leaves loginStat null, which isVisitor reads
                // as logged in.
                loginStat = obj?.is_login
                updateSignLayout(true)
                mSignCardFragment?.showAlreadySigned()
                // Puts the toggle icons and divider into the same signed state that bindSignCard
                // shows when is_click is 1. The page reload that follows then redraws them from
                // server data.
                iv_open.visibility = GONE
                iv_close.visibility = VISIBLE
                sign_divide.visibility = GONE
                //更新课程
                loadCoursePage(false)
                // The signed dialog gets the mall model as a JSON string, and only when data is
                // present.
                val mallModel = obj?.data
                mallModel?.let {
                    val obj = JSON.toJSONString(mallModel)
                    CoursePlugin.getInstance().getCourseService().showSignedDialog(childFragmentManager, activity, obj, isVisitor)
                }
            }

            override fun onFailure(code: Int, error: String?) {}
        })
    }

    //加载 课程数据
    private fun renderChannelCourse(channelCourse: NChannelCourse?) {
        // Does nothing for a null page. bindSignCard reads loginStat, so the caller must have set
        // loginStat before calling this.
        if (channelCourse != null) {
            //Banner
            this.bindBanner(channelCourse.banner)
            //签到
            this.bindSignCard(channelCourse.user_sign, channelCourse.user, loginStat)
            mMyCourses = channelCourse.my_course
            //我的课程
            this.bindMyCourse(channelCourse.my_course, channelCourse.is_expanded, channelCourse.my_course_num)
            //精选
            this.bindCulling(channelCourse.group_course_recommend)
            this.bindMyCourseList(channelCourse.my_course)

            //用户
            bindUser(channelCourse.user)
            //视频
            this.bindVideo(channelCourse.live)
            //直播
            if (channelCourse.live != null) {
                // Counts live items. For example, 3 playbacks plus 2 notices plus a live_top gives
                // 6, which turns has_more on; with 2 playbacks, 2 notices and no live_top the
                // count is 4, so it stays off.
                var num = 0
                if (channelCourse.live!!.live_playback != null) {
                    num += channelCourse.live!!.live_playback!!.size
                }
                if (channelCourse.live!!.notice_data != null) {
                    num += channelCourse.live!!.notice_data!!.size
                }
                if (channelCourse.live!!.live_top != null) {
                    num += 1
                }

                // The pre-live section receives the notice list. When live is null the section is
                // not touched and keeps its previous visibility.
                this.bindPreLive(channelCourse.live!!.notice_data, num >= 6)
            }
            //直播提醒
            this.bindTalkNotice(channelCourse.live_notice)
            //文字直播
            this.bindTextLive(channelCourse.share_holder_text, channelCourse.ask_planner)

            // The guess state comes from the user object, so a null user passes null and the tiles
            // show the practice slogan.
            renderModules(channelCourse.modules, channelCourse.user?.guess_result)
            //未登录
            if (loginStat != null && loginStat!!.toInt() == 0) {
                setLoginViewVisibility(false)
            }
        }
    }


    /**
     * Fills the two entry tiles from server modules by index. Index 0 drives the trade tile and
     * index 1 the guess tile, and any further modules are ignored.
     */
    private fun renderModules(modules: List<NChannelModuleCourseModel>?, guess_result: String?) {
        // With no modules, both tiles go back to the built-in defaults and handlers.
        if (modules == null || modules.isEmpty()) {
            showEntries(guess_result)
        } else if (modules.size != 1) {
            //--------------------模拟交易入口----------------
            Glide.with(iv_trade_icon).load(modules.getOrNull(0)?.image).into(iv_trade_icon)

            (view!!.findViewById(R.id.iv_trade_text) as TextView).text = modules.getOrNull(0)?.title
            // The title chooses the subtitle: "模拟交易" shows profit, "猜涨跌" shows the guess state,
            // and any other title shows the module's desc in grey with the profit view hidden.
            if ("模拟交易" == modules.getOrNull(0)?.title) {
                updateTodayProfit()
            } else if ("猜涨跌" == modules.getOrNull(0)?.title) {
                updateProfitResult(guess_result)
            } else {
                (view!!.findViewById(R.id.mTvProfitTxt) as TextView).text = modules.getOrNull(0)?.desc
                (view!!.findViewById(R.id.mTvProfitTxt) as TextView).setTextColor(Color.parseColor("#ff999999"))
                (view!!.findViewById(R.id.mTvTodayProfit) as TextView?)?.visibility = GONE
            }

            //---------------------福利入口----------------------------
            Glide.with(iv_guess_icon).load(modules.getOrNull(1)?.image).into(iv_guess_icon)
            (view!!.findViewById(R.id.iv_guess_text) as TextView).text = modules.getOrNull(1)?.title
            // Same three-way title choice for the second tile, written to its own views.
            if ("模拟交易" == modules.getOrNull(1)?.title) {
                updateGuessProfit()
            } else if ("猜涨跌" == modules.getOrNull(1)?.title) {
                updateGuessResult(guess_result)
            } else {
                (view!!.findViewById(R.id.mTvGuessResult) as TextView).text = modules.getOrNull(1)?.desc
                (view!!.findViewById(R.id.mTvGuessResult) as TextView).setTextColor(Color.parseColor("#ff999999"))
                (view!!.findViewById(R.id.mTvGuessProfit) as TextView?)?.visibility = GONE
            }

            // The tile handlers capture this modules list, so they keep routing to it until the
            // next render replaces them.
            mTradeEntry.setOnClickListener {
                onModuleTradeClick(modules, it)
            }
            mGuessEntry.setOnClickListener {
                onModuleGuessClick(modules, it)
            }
        } else {
            //--------------------模拟交易入口-----------------------------
            Glide.with(iv_trade_icon).load(modules.getOrNull(0)?.image).into(iv_trade_icon)

            (view!!.findViewById(R.id.iv_trade_text) as TextView).text = modules.getOrNull(0)?.title
            if ("模拟交易" == modules.getOrNull(0)?.title) {
                updateTodayProfit()
            } else if ("猜涨跌" == modules.getOrNull(0)?.title) {
                updateProfitResult(guess_result)
            } else {
                (view!!.findViewById(R.id.mTvProfitTxt) as TextView).text = modules.getOrNull(0)?.desc
                (view!!.findViewById(R.id.mTvProfitTxt) as TextView).setTextColor(Color.parseColor("#ff999999"))
                (view!!.findViewById(R.id.mTvTodayProfit) as TextView?)?.visibility = GONE
            }
            // With exactly one module only the trade tile changes. The guess tile keeps its
            // earlier content and click handler.
            mTradeEntry.setOnClickListener {
                onModuleTradeClick(modules, it)
            }
        }
    }

    /**
     * Reports the tap with the first module's title, then opens its router through the banner
     * service. The router must be a fastjson JSONObject; otherwise only the tap is tracked.
     */
    private fun onModuleTradeClick(modules: List<NChannelModuleCourseModel>?, view: View){
        EventSender.sendAppClick(ReportEvent().setElementContent("我的_快捷入口上").setMessageTitle(modules!![0].title).setCustomParams(if (isVisitor) "未登录" else "登录"))
        val router = modules?.getOrNull(0)?.router
        // The modules list is never empty here, because renderModules binds this handler only when
        // it has at least one module.
        if (router == null || router !is JSONObject){
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            return
        }
        val bannerService = ServiceManager.getBannerService()
        bannerService?.invokeRouter(mTradeEntry.context, router)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        return
    }

    /**
     * Same flow for the second module. It is bound only when the list has at least two entries, so
     * index 1 exists.
     */
    private fun onModuleGuessClick(modules: List<NChannelModuleCourseModel>?, view: View){
        EventSender.sendAppClick(ReportEvent().setElementContent("我的_快捷入口上").setMessageTitle(modules!![1].title).setCustomParams(if (isVisitor) "未登录" else "登录"))
        val router = modules?.getOrNull(1)?.router
        if (router == null || router !is JSONObject){
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            return
        }
        val bannerService = ServiceManager.getBannerService()
        bannerService?.invokeRouter(mGuessEntry.context, router)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        return
    }

    /**
     * Only a non-empty list changes anything. An empty or null list leaves the talk container as
     * it was.
     */
    private fun bindTalkNotice(live_notice: List<CourseChannelTalkNoticeModel>?) {
        if (live_notice != null && live_notice.isNotEmpty()) {
            (view?.findViewById(R.id.fragment_talk_container) as RelativeLayout?)?.visibility = VISIBLE
            val fragment = childFragmentManager.findFragmentById(R.id.fragment_talk)
            // The child fragment is found by id. If the type does not match, the reference becomes
            // null and the update is skipped.
            mTalkFragment = if (fragment is LcsCourseTalkFragment) fragment else null

            mTalkFragment?.showTalkModels(live_notice)
        }
    }

    /**
     * The text live section shows only when there is text data. ask_planner is passed along with
     * it and may be null.
     */
    private fun bindTextLive(share_holder_text: List<CourseChannelTalkHotModel>?, ask_planner: CourseChannelAskPlannerModel?) {
        if (share_holder_text == null || share_holder_text.isEmpty()) {
            (view?.findViewById(R.id.fragment_textlive_container) as RelativeLayout?)?.visibility = GONE
        } else {
            (view?.findViewById(R.id.fragment_textlive_container) as RelativeLayout?)?.visibility = VISIBLE
            val fragment = childFragmentManager.findFragmentById(R.id.fragment_textlive)
            mTextLiveFragment = if (fragment is LcsCourseTextLiveFragment) fragment else null
            mTextLiveFragment?.showTextLive(share_holder_text, ask_planner)
        }
    }

    /**
     * An empty list still shows the section when has_more is set, with an empty list so that only
     * the "more" state is shown.
     */
    private fun bindPreLive(live_playback: List<RespCourseLiveItemModel>?, has_more: Boolean) {
        if (live_playback == null || live_playback.isEmpty()) {
            if (has_more) {
                (view?.findViewById(R.id.fragment_pre_container) as RelativeLayout?)?.visibility = VISIBLE
                val fragment = childFragmentManager.findFragmentById(R.id.fragment_pre)
                mPreFragment = if (fragment is CourseChannelPreFragment) fragment else null
                mPreFragment?.showPreCourses(ArrayList(), has_more)
            } else {
                (view?.findViewById(R.id.fragment_pre_container) as RelativeLayout?)?.visibility = GONE
            }
        } else {
            (view?.findViewById(R.id.fragment_pre_container) as RelativeLayout?)?.visibility = VISIBLE
            val fragment = childFragmentManager.findFragmentById(R.id.fragment_pre)
            mPreFragment = if (fragment is CourseChannelPreFragment) fragment else null
            mPreFragment?.showPreCourses(live_playback, has_more)
        }
    }

    /**
     * The video section is driven only by whether live exists. Its contents go to the child
     * fragment found by id.
     */
    private fun bindVideo(live: RespCourseLiveHall?) {
        if (live == null) {
            (view?.findViewById(R.id.fragment_video_container) as FrameLayout?)?.visibility = GONE
        } else {
            (view?.findViewById(R.id.fragment_video_container) as FrameLayout?)?.visibility = VISIBLE
            val fragment = childFragmentManager.findFragmentById(R.id.fragment_video)
            mVideoFragment = if (fragment is LcsCourseVideoFragment) fragment else null
            mVideoFragment?.setVideoData(live)
        }
    }

    /**
     * Hides the banner container when there are no banners. Otherwise the list is passed to the
     * banner child fragment.
     */
    private fun bindBanner(banner: List<NCourseBanner>?) {
        if (banner == null || banner.isEmpty()) {
            (view?.findViewById(R.id.mFragmentContainer) as FrameLayout?)?.visibility = GONE
        } else {
            (view?.findViewById(R.id.mFragmentContainer) as FrameLayout?)?.visibility = VISIBLE
            val fragment = childFragmentManager.findFragmentById(R.id.fragment_banner)
            mBannerFragment = if (fragment is LcsCourseBannerFragment) fragment else null
            mBannerFragment?.updateBanners(banner)
        }
    }

    /**
     * The sign card fragment receives the raw sign model, the user and the login state. The toggle
     * icons and divider here follow is_click alone.
     */
    private fun bindSignCard(user_sign: NMallModel.NUserSignModel?, user: NChannelUser?, loginState: Int?) {
        val fragment = childFragmentManager.findFragmentById(R.id.fragment_sign)
        mSignCardFragment = if (fragment is CourseSignCardFragment) fragment else null
        mSignCardFragment?.updateSignCard(user_sign, user, loginState)
        val is_click = user?.is_click
        // Any value other than 1, including null, shows the open icon and the divider.
        if (is_click == null || is_click.toInt() != 1) {
            (view!!.findViewById(R.id.sign_divide) as TextView).visibility = VISIBLE
            (view!!.findViewById(R.id.iv_close) as ImageView).visibility = GONE
            (view!!.findViewById(R.id.iv_open)as ImageView).visibility = VISIBLE
        } else {
            (view!!.findViewById(R.id.sign_divide) as TextView).visibility = GONE
            (view!!.findViewById(R.id.iv_close) as ImageView).visibility = VISIBLE
            (view!!.findViewById(R.id.iv_open)as ImageView).visibility = GONE
        }
    }

    /**
     * Delivered on the main thread, so UI work and loads can start directly. Events keep arriving
     * from onAttach to onDetach, even without a view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: NetworkEvent) {
        // The first four codes all trigger a silent reload. If the view is gone, the load's
        // success callback returns early.
        if (event.getCode() == 9001) {
            Log.d(tag, "MessageEvent Login")
            loadCoursePage(false)
        } else if (event.getCode() == 320000) {
            loadCoursePage(false)
        } else if (event.getCode() == 10016) {
            loadCoursePage(false)
        } else if (event.getCode() == 180000) {
            loadCoursePage(false)
        } else if (event.getCode() == 10020) {
            Log.d("MyStockTabFragmentLog", "=======QUOTATION_CORSE_GUIDE_SHOW====++=========")
            // Code 10020 clears the quotation-guide flag and closes the guide dialog when it is
            // showing.
            isShowQuotationCourseGuide = false
            if (courseGuideDialog?.isVisible == true) {
                courseGuideDialog?.dismiss()
            }
        }
    }

    /**
     * Hides the whole section for an empty list. Otherwise the expanded or collapsed form is
     * decided by bindMyCourseExpand.
     */
    private fun bindMyCourse(my_course: List<NChannelMyCourse>?, is_Expanded: Boolean?, myCourseNum: String?) {
        if (my_course == null || my_course.isEmpty()) {
            (view?.findViewById(R.id.mRLMyCourse) as ConstraintLayout?)?.visibility = GONE
        } else {
            (view?.findViewById(R.id.mRLMyCourse) as ConstraintLayout?)?.visibility = VISIBLE
            bindMyCourseExpand(my_course, is_Expanded, myCourseNum)
        }
    }

    /**
     * The picks section shows only with at least one recommended course, which bindCullingCourses
     * relies on for index 0.
     */
    private fun bindCulling(group_course_recommend: List<NChannelMyCourse>?) {
        if (group_course_recommend == null || group_course_recommend.isEmpty()) {
            (view?.findViewById(R.id.culling_layout) as RelativeLayout?)?.visibility = GONE
        } else {
            (view?.findViewById(R.id.culling_layout) as RelativeLayout?)?.visibility = VISIBLE
            bindCullingCourses(group_course_recommend)
        }
    }

    /**
     * Two or more courses fill both cards and ignore the rest. Exactly one fills the left card and
     * makes the right one INVISIBLE, which keeps its space in the row.
     */
    private fun bindCullingCourses(myCourses: List<NChannelMyCourse>?) {
        if (myCourses!!.size>=2) {
            (view!!.findViewById(R.id.culling_left_ll) as LinearLayout).visibility = View.VISIBLE
            (view!!.findViewById(R.id.culling_right_ll) as RelativeLayout).visibility = View.VISIBLE
            LcsImageLoader.loadImage(view!!.findViewById(R.id.culling_course_left_iv) as ImageView?, myCourses[0].image)
            LcsImageLoader.loadImage(view!!.findViewById(R.id.culling_course_right_iv) as ImageView?, myCourses[1].image)

            (view!!.findViewById(R.id.culling_course_left_title) as TextView).text = myCourses[0].title
            (view!!.findViewById(R.id.culling_course_right_title) as TextView).text =  myCourses[1].title
            (view!!.findViewById(R.id.culling_course_left_subtitle) as TextView).text = myCourses[0].recommend_desc
            (view!!.findViewById(R.id.culling_course_right_subtitle) as TextView).text =  myCourses[1].recommend_desc

            // A price of 0 shows "免费"; otherwise the number is followed by "元", so 99 becomes
            // "99元". A class_number of 12 shows as "12课时".
            if(myCourses[0].price==0){
                (view!!.findViewById(R.id.culling_course_left_price) as TextView).text =  "免费"
            }
            else{
                (view!!.findViewById(R.id.culling_course_left_price) as TextView).text =  myCourses[0].price.toString()+"元"
            }

            if(myCourses[1].price==0){
                (view!!.findViewById(R.id.culling_course_right_price) as TextView).text =  "免费"
            }
            else{
                (view!!.findViewById(R.id.culling_course_right_price) as TextView).text =  myCourses[1].price.toString()+"元"
            }

            (view!!.findViewById(R.id.culling_course_left_time) as TextView).text =  myCourses[0].class_number.toString()+"课时"
            (view!!.findViewById(R.id.culling_course_right_time) as TextView).text =  myCourses[1].class_number.toString()+"课时"

            (view!!.findViewById(R.id.culling_left_ll) as LinearLayout).setOnClickListener {
                CourseDetailLoadingActivity.start(context, myCourses[0].id)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            (view!!.findViewById(R.id.culling_right_ll) as RelativeLayout).setOnClickListener {
                CourseDetailLoadingActivity.start(context, myCourses[1].id)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        } else {
            (view!!.findViewById(R.id.culling_left_ll) as LinearLayout).visibility = View.VISIBLE
            (view!!.findViewById(R.id.culling_right_ll) as RelativeLayout).visibility = View.INVISIBLE
            // Single-course branch. Only index 0 is read, and the right card keeps any click
            // handler set before.
            LcsImageLoader.loadImage(view!!.findViewById(R.id.culling_course_left_iv) as ImageView?, myCourses[0].image)

            (view!!.findViewById(R.id.culling_course_left_title) as TextView).text = myCourses[0].title
            (view!!.findViewById(R.id.culling_course_left_subtitle) as TextView).text = myCourses[0].recommend_desc

            if(myCourses[0].price==0){
                (view!!.findViewById(R.id.culling_course_left_price) as TextView).text =  "免费"
            }
            else{
                (view!!.findViewById(R.id.culling_course_left_price) as TextView).text =  myCourses[0].price.toString()+"元"
            }

            (view!!.findViewById(R.id.culling_course_left_time) as TextView).text =  myCourses[0].class_number.toString()+"课时"

            (view!!.findViewById(R.id.culling_left_ll) as LinearLayout).setOnClickListener {
                CourseDetailLoadingActivity.start(context, myCourses[0].id)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    /**
     * Collapsed mode shows only the count text. Expanded mode shows up to two course cards.
     */
    private fun bindMyCourseExpand(myCourses: List<NChannelMyCourse>?, is_Expanded: Boolean?, myCourseNum: String?) {
        // Only an explicit false collapses. A null or true value shows the expanded cards.
        val collapse = is_Expanded == false
        if (collapse) {
            (view!!.findViewById(R.id.mMyCourseExpand) as LinearLayout).visibility = GONE
            (view!!.findViewById(R.id.mMyCourseCollapse) as LinearLayout).visibility = VISIBLE
            (view!!.findViewById(R.id.mTVCourseCount) as TextView).text = myCourseNum
            (view!!.findViewById(R.id.cl_my_course1) as ConstraintLayout).visibility = GONE
            (view!!.findViewById(R.id.cl_my_course2) as ConstraintLayout).visibility = GONE
        } else {
            (view!!.findViewById(R.id.mMyCourseCollapse) as LinearLayout).visibility = GONE
            (view!!.findViewById(R.id.mMyCourseExpand) as LinearLayout).visibility = VISIBLE
            // The list is known to be non-empty here because bindMyCourse checks it first.
            if (myCourses!!.size >= 2) {
                (view!!.findViewById(R.id.cl_my_course1) as ConstraintLayout).visibility = VISIBLE
                (view!!.findViewById(R.id.cl_my_course2) as ConstraintLayout).visibility = VISIBLE
                LcsImageLoader.loadImage(view!!.findViewById(R.id.iv_course_cover1) as ImageView?, myCourses[0].image)
                LcsImageLoader.loadImage(view!!.findViewById(R.id.iv_course_cover2) as ImageView?, myCourses[1].image)
                setTagIcon(view!!.findViewById(R.id.rl_course_tag1) as ImageView, myCourses[0].percentage)
                setTagIcon(view!!.findViewById(R.id.rl_course_tag2) as ImageView, myCourses[1].percentage)
                (view!!.findViewById(R.id.tv_course_title1) as TextView).text = myCourses[0].title
                (view!!.findViewById(R.id.tv_course_title2) as TextView).text = myCourses[1].title
                (view!!.findViewById(R.id.cl_my_course1) as ConstraintLayout).setOnClickListener {
                    CourseDetailLoadingActivity.start(context, myCourses[0].id)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
                (view!!.findViewById(R.id.cl_my_course2) as ConstraintLayout).setOnClickListener {
                    CourseDetailLoadingActivity.start(context, myCourses[1].id)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            } else {
                (view!!.findViewById(R.id.cl_my_course1) as ConstraintLayout).visibility = VISIBLE
                (view!!.findViewById(R.id.cl_my_course2)as ConstraintLayout).visibility = INVISIBLE
                LcsImageLoader.loadImage(view!!.findViewById(R.id.iv_course_cover1) as ImageView?, myCourses[0].image)
                setTagIcon(view!!.findViewById(R.id.rl_course_tag1) as ImageView, myCourses[0].percentage)
                (view!!.findViewById(R.id.tv_course_title1) as TextView).text = myCourses[0].title
                (view!!.findViewById(R.id.cl_my_course1) as ConstraintLayout).setOnClickListener {
                    CourseDetailLoadingActivity.start(context, myCourses[0].id)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }
        }
    }

    /**
     * Exactly 100 picks the studied icon. Every other value, such as 99 or 0, picks the studying
     * icon.
     */
    private fun setTagIcon(view: ImageView, percentage: Int) {
        val src: Int
        if (percentage == 100) {
            src = R.drawable.icon_my_course_studied

        } else {
            src = R.drawable.icon_my_course_studying

        }
        view.setImageResource(src)
    }

    /**
     * The fragment is built through the ARouter path. A null result falls back to an empty
     * Fragment, and a non-Fragment result would make the cast throw. Each of the four create
     * functions sets "tab" to "0".
     */
    private fun createHotFragment(): Fragment {
        val bundle = Bundle()
        bundle.putString("tab", "0")
        val f = ARouter.getInstance().build("/library/discover/fragment/hot").navigation()
        // The arguments are set on the result, so a fallback Fragment also carries the bundle.
        var fragment: Fragment = (f ?: Fragment()) as Fragment
        fragment.arguments = bundle
        return fragment
    }

    private fun createWeeklyFragment(): Fragment {
        val bundle = Bundle()
        bundle.putString("tab", "0")
        val f = ARouter.getInstance().build("/library/discover/fragment/weekly").navigation()
        var fragment: Fragment = (f ?: Fragment()) as Fragment
        fragment.arguments = bundle
        return fragment
    }

    private fun createPlannersFragment(): Fragment {
        val bundle = Bundle()
        bundle.putString("tab", "0")
        val f = ARouter.getInstance().build("/library/discover/fragment/planners").navigation()
        var fragment: Fragment = (f ?: Fragment()) as Fragment
        fragment.arguments = bundle
        return fragment
    }

    private fun createStocksFragment(): Fragment {
        val bundle = Bundle()
        bundle.putString("tab", "0")
        val f = ARouter.getInstance().build("/library/discover/fragment/stocks").navigation()
        var fragment: Fragment = (f ?: Fragment()) as Fragment
        fragment.arguments = bundle
        return fragment
    }

    /**
     * A limit of 4 is not below the page count, so the pager keeps all four pages alive once they
     * have been created.
     */
    private fun initViewPager() {
        (view!!.findViewById(R.id.mViewPager) as ViewPager).offscreenPageLimit = 4
        // Uses childFragmentManager so the pages belong to this fragment.
        adapter = CoursePagerAdapter(childFragmentManager)
        view!!.findViewById<ViewPager>(R.id.mViewPager).adapter = adapter
        val viewPager = view!!.findViewById<ViewPager>(R.id.mViewPager)
        view!!.findViewById<SlidingTabLayout>(R.id.mSlidingTabLayout).setViewPager(viewPager)
        // Selects the stored tab (0 on first use) through the tab layout and stores it again.
        setCurrentTab(mSelectedTab)
        (view!!.findViewById(R.id.mViewPager) as ViewPager).addOnPageChangeListener(this)
    }
    /**
     * Keeps mSelectedTab in step with the tab layout. This is the only place the field is written.
     */
    private fun setCurrentTab(v:Int){
        view!!.findViewById<SlidingTabLayout>(R.id.mSlidingTabLayout).setCurrentTab(v)
        mSelectedTab = v
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d(tag, "onDestroy")
    }

    /**
     * Pairs with the registration in onAttach. After this, no NetworkEvent reaches the fragment.
     */
    override fun onDetach() {
        super.onDetach()
        Log.d(tag, "onDetach")
        EventBus.getDefault().unregister(this)
    }

    /**
     * Stops the reload timer together with the view, so no tick posts to a destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mReloadDisposable?.dispose()
        mReloadDisposable = null
        Log.d(tag, "onDestroyView")
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(javaClass.name, "sina.com.cn.courseplugin.channnel.CourseChannelFragment")
        super.onStart()
        // Marks the start of a visible period for the stay time sent in onStop.
        startTime = System.currentTimeMillis()
        NBSFragmentSession.fragmentStartEnd(javaClass.name, "sina.com.cn.courseplugin.channnel.CourseChannelFragment")
    }

    override fun onStop() {
        super.onStop()
        try{
            // Integer division drops the fraction. A start at 10,000 ms and a stop at 75,500 ms
            // gives "65".
            val stayTime = ((System.currentTimeMillis().minus(startTime))/1000).toString()
            endTime = stayTime
        }catch (e: Exception){
            e.printStackTrace()
        }

        // The leave event is sent on every stop with the latest duration text.
        EventSender.sendEvent(AppLeaveEvent().setElementContent("发现tab离开").setStayDuration(endTime))
    }

    /**
     * 系统页发生改变时调用
     *
     * @param position 当前页的位置
     */
    override fun onPageSelected(position: Int) {
        // Runs for both user swipes and programmatic changes, and posts the string event matching
        // the new page.
        NBSActionInstrumentation.onPageSelectedEnter(position, this)
        notifyTabChecked(position)
        val length = array.size
        NBSActionInstrumentation.onPageSelectedExit()
    }

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    /**
     * Positions 0 to 3 map to one string event each. Any other position posts nothing.
     */
    private fun notifyTabChecked(position: Int) {
        when (position) {
            0 -> EventBus.getDefault().post("OnDiscoverTabCheck")
            1 -> EventBus.getDefault().post("OnWeeklyTabCheck")
            2 -> EventBus.getDefault().post("OnPlannersTabCheck")
            3 -> EventBus.getDefault().post("OnStocksTabCheck")
        }
    }

    private fun bindMyCourseList(myCourses: List<NChannelMyCourse>?) {}

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    /**
     * An inner class, so it can read array and the four prebuilt fragments from the outer
     * fragment.
     */
    private inner class CoursePagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getPageTitle(position: Int): CharSequence? {
            if (position >= array.size) {
                return ""
            }
            return array[position]
        }

        /**
         * Returns the same instances created at construction. A FragmentPagerAdapter asks for an
         * item only when its page fragment is not already in the manager.
         */
        override fun getItem(position: Int): Fragment {
            when (position) {
                0 -> return hotFr
                1 -> return weeklyFr
                2 -> return plannersFr
                3 -> return stocksFr

            }
            // Reached only for a position above 3, which getCount keeps from happening.
            return Fragment()
        }

        /**
         * Fixed at four pages, matching the titles and the prebuilt fragments.
         */
        override fun getCount(): Int {
            return 4
        }
    }

    /**
     * Tells the instrumentation session about the pause, together with the current visibility.
     */
    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name, isVisible)
        super.onPause()
    }

}
