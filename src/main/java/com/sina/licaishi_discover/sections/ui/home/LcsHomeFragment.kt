/*
 * Builds the home screen: a collapsing app bar with banner, entrance, hot-stock and other section
 * child fragments, a pull-to-refresh layout with a two-level header, a search bar whose colours
 * and alpha follow the scroll offset, a floating gift button, and a single-tab pager below.
 * initData finds views, binds child fragments, wires listeners, fills sections from cached JSON,
 * then requests fresh data. loadData feeds handleData, which shows or hides each section by the
 * type bit mask and by which fields are present. The app bar offset drives the search bar, the
 * gift animation, the advertisement float and the notice pop, each gated by flags kept in fields.
 * A successful full load is saved to preferences and read as the cache next time.
 */
package com.sina.licaishi_discover.sections.ui.home

import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Space
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.pelredex.AppClickEvent
import com.pelredex.AppLeaveEvent
import com.pelredex.AppRollEvent
import com.pelredex.AppVisitEvent
import com.pelredex.EventSender
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.header.TwoLevelHeader
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.lcs.protocol.service.ServiceManager
import com.sina.lcs.quotation.optional.DateUtil
import com.sina.lcs.utils.LcsTimeUtils
import com.sina.licaishi.commonuilib.imageloader.GlideApp
import com.sina.licaishi.commonuilib.utils.StatusBarUtil
import com.sina.licaishi.commonuilib.utils.ViewUtils
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.api.DiscoverApis
import com.sina.licaishi_discover.event.RefreshEvent
import com.sina.licaishi_discover.event.SingleBannerStatusColorEvent
import com.sina.licaishi_discover.mine.UserMineActivity
import com.sina.licaishi_discover.model.HomeIndexModel
import com.sina.licaishi_discover.model.HomeMsgReplyModel
import com.sina.licaishi_discover.model.HomeSuspensionModel
import com.sina.licaishi_discover.model.LcsHomeNoticePopModel
import com.sina.licaishi_discover.model.NHomePop
import com.sina.licaishi_discover.sections.ui.adatper.HomeFragmentPageAdapter
import com.sina.licaishi_discover.sections.utils.AssetsUtil
import com.sina.licaishi_discover.sections.utils.hide
import com.sina.licaishi_discover.sections.utils.show
import com.sina.licaishi_discover.sections.view.HomeAdvertisementView
import com.sina.licaishi.mock_trade.view.NoScrollViewPager
import com.sina.licaishi_discover.vm.DayHotStockVM
import com.sina.licaishi_library.utils.LocalEventBus
import com.sina.licaishi.commonuilib.imageloader.CircleTransformation
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.sina.licaishilibrary.ui.fragment.BaseFragment
import com.pelrezo.framework.FrameworkApp
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.network.volley.NetworkEvent
import com.pelrezo.framework.util.PreferenceUtil
import com.pelrezo.framework.util.ScreenUtil
import com.pelrezo.framework.util.ToastUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import sina.com.cn.courseplugin.channnel.PrefsHelper
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.abs
import kotlin.math.min

/**
 * Key prefix for a per-day flag. HomePopShareListener stores true under it with
 * DateUtil.getCurDate() appended, and the app bar listener reads the same literal key. After a
 * click or close, the advertisement float is not shown again for that date.
 */
const val LCS_HOME_POP_WINDOW = "lcs_home_pop_window"

class LcsHomeFragment : BaseFragment(), LcsHomePushStockFragment.OnMoreClickListener, LcsHomeStockFragment.OnMoreClickListener {

    private val TAG = LcsHomeFragment::class.java.simpleName
    /**
     * Time of the latest loadAllData call, also set at construction; onResume compares against it
     * to decide whether to reload everything.
     */
    private var timeStamp: Long = System.currentTimeMillis()

    /**
     * Assigned only in onAttach(Activity); handleData returns early while it is null or the
     * activity is finishing or destroyed.
     */
    private var mActivity: Activity? = null
    /**
     * The host activity when it implements LcsHomeFragmentListener; it supplies the container for
     * the notice pop and receives channel info after each handleData. When it stays null, the
     * notice pop is never added.
     */
    private var lcsHomeFragmentListener: LcsHomeFragmentListener? = null
    private var viewPageAdapter: FragmentPagerAdapter? = null

    private var timeUtils = LcsTimeUtils()

    private var mRefreshTwoHeader: TwoLevelHeader? = null
    private var mRefreshLayout: SmartRefreshLayout? = null
    private var mFloor: View? = null
    private var mHeader: View? = null

    /**
     * True only when the arguments hold needScroll set to true; missing arguments give false.
     */
    private var needScroll: Boolean = false

    private var topBannerFragment: LcsHomeTopBannerFragment? = null
    private var enterFragment: LcsHomeEnterFragment? = null

    private var dayHotStockFragment: LcsHomeDayHotStockFragment? = null
    private var homeMarketPositionFragment: LcsHomeMarketPositionFragment2? = null
    private var lcsHomeAnnounceFragment: LcsHomeAnnounceFragment? = null
    private var lcsHomeAttentionFragment: LcsHomeAttentionFragment? = null
    private var lcsHomeLiveRecommandFragment: LcsHomeLiveRecommandFragment? = null
    private var lcsHomeSubBannerFragment: LcsHomeSubBannerFragment? = null
    private var lcsHomeStrategyFragment: LcsHomeStrategyFragment? = null
    private var lcsHomeBigShotDynamicFragment: LcsHomeBigShotDynamicFragment? = null
    private var lcsHomeInvestmentAnswerFragment: LcsHomeInvestmentAnswerFragment? = null
    /**
     * Paired guards for setGiftAminStatus: each request flips both flags, so repeated hide
     * requests during a scroll, or repeated show requests while idle, start no new animation.
     */
    private var isStartHideAnim: Boolean = false
    private var isStartShowAnim: Boolean = false
    /**
     * Absolute app bar top, in pixels, from the latest offset callback and from the one before;
     * comparing the two tells whether the bar actually moved.
     */
    private var preVerticalOffset: Int = 0
    private var verticalOffset: Int = 0

    /**
     * Index of the selected tab, updated in onTabSelected and used to pick the pager fragment for
     * refresh and scroll-to-top.
     */
    private var curPageSelected: Int = 0
    private var mSuspension: HomeSuspensionModel? = null
    /**
     * Half the scroll distance over which the search bar fades and switches style. initView and
     * handleData recompute it, and dealSearchUIAndAlpha, dealSearchAlpha and refreshTopUiStatus
     * compare offsets against it.
     */
    private var dHalfHeight = 220f
    /**
     * True while the search bar uses its white-on-banner look; only dealTopSearchUI sets it.
     */
    private var isShowTopBanner = true
    private val dayHotStockVM by activityViewModels<DayHotStockVM>()

    /**
     * handleData tests flags with (type and FLAG) == FLAG, so a gated section changes only when
     * every bit of its flag is set in the type passed to loadData.
     */
    companion object {
        //首页频道类型
        const val TYPE_BANNER = (0x0001)
        const val TYPE_ENTRANCE = (0x0002)
        const val TYPE_LIVE_RECOMMAND = (0x100000)
        const val TYPE_SUB_BANNER = (0x200000)
        const val TYPE_SINGLE_BANNER = (0x8000)
        const val TYPE_ALL = (62889987)
        const val TYPE_MARKET_POSITION = (0x10000)
        const val TYPE_ANNOUNCE = (0x20000)
        const val TYPE_ATTENTION = (0x40000)
        const val TYPE_BIGSHOT = (0x80000)
        const val TYPE_STRATEGY = (0x800000)
        const val TYPE_TAB_LIST = (0x1000000)
        const val TYPE_COMPASS = (0x2000)
        const val TYPE_DAY_HOT = (0x2000000)
    }

    private var isFirstInitTabList = true

    override fun getContentViewLayoutId(): Int {
        return R.layout.home_fragment_main
    }

    /**
     * Order matters. findView fills the refresh and floor fields that initView wires.
     * initFragments binds the child fragments before initView applies cached data to them through
     * handleData. loadAllData runs last so the network result replaces the cached one.
     */
    override fun initData() {
        findView()
        initFragments()
        initView()
        initViewPage()
        loadAllData()
    }

    private fun findView() {
        mRefreshTwoHeader = contentView?.findViewById(R.id.refresh_two_level_header)
        mRefreshLayout = contentView?.findViewById(R.id.lcs_refresh_layout)
        mHeader = contentView?.findViewById(R.id.rl_header)
        mFloor = contentView?.findViewById(R.id.rl_floor)
    }

    /**
     * Both onAttach overloads record the host as LcsHomeFragmentListener before calling super;
     * only the Activity overload also keeps mActivity.
     */
    override fun onAttach(context: Context) {
        if (context is LcsHomeFragmentListener) {
            lcsHomeFragmentListener = context
        }
        super.onAttach(context)
    }

    override fun onAttach(activity: Activity) {
        if (activity is LcsHomeFragmentListener) {
            lcsHomeFragmentListener = activity
        }
        super.onAttach(activity)
        mActivity = activity
    }

    /**
     * The as casts throw when the layout lacks one of these fragment ids or holds a different
     * type, so the layout must declare all of them. The big-shot and investment-answer fragments
     * are not looked up here.
     */
    private fun initFragments() {
        topBannerFragment = childFragmentManager.findFragmentById(R.id.fragment_top_banner) as LcsHomeTopBannerFragment
        enterFragment = childFragmentManager.findFragmentById(R.id.fragment_enter) as LcsHomeEnterFragment
        dayHotStockFragment = childFragmentManager.findFragmentById(R.id.lcs_home_fragment_day_hot) as LcsHomeDayHotStockFragment
        homeMarketPositionFragment = childFragmentManager.findFragmentById(R.id.lcs_home_fragment_market_position) as LcsHomeMarketPositionFragment2
        lcsHomeAnnounceFragment = childFragmentManager.findFragmentById(R.id.lcs_home_fragment_announce) as LcsHomeAnnounceFragment
        lcsHomeAttentionFragment = childFragmentManager.findFragmentById(R.id.lcs_home_fragment_attention) as LcsHomeAttentionFragment
        lcsHomeLiveRecommandFragment = childFragmentManager.findFragmentById(R.id.lcs_home_fragment_live_recommand) as LcsHomeLiveRecommandFragment
        lcsHomeSubBannerFragment = childFragmentManager.findFragmentById(R.id.lcs_home_fragment_sub_banner) as LcsHomeSubBannerFragment
        lcsHomeStrategyFragment = childFragmentManager.findFragmentById(R.id.lcs_home_fragment_strategy) as LcsHomeStrategyFragment
        // A scroll_to_daka event on LocalEventBus, observed with this fragment's lifecycle, runs
        // scrollToDaka.
        LocalEventBus.observe("scroll_to_daka", lifecycle) {
            scrollToDaka()
        }
    }

    /**
     * Expands the app bar first. Only when the current pager page is one of the two list fragments
     * and the matching field is set does it scroll that list to the top and collapse the bar
     * again. For any other page the bar stays expanded.
     */
    private fun scrollToDaka() {
        view!!.findViewById<AppBarLayout>(R.id.mAppBarLayout).setExpanded(true)
        when (val adapter = viewPageAdapter?.getItem(curPageSelected)) {
            is LcsHomeBigShotDynamicFragment -> {
                if (lcsHomeBigShotDynamicFragment != null) {
                    lcsHomeBigShotDynamicFragment?.scrollToListTop()
                    view!!.findViewById<AppBarLayout>(R.id.mAppBarLayout).setExpanded(false)
                }
            }
            is LcsHomeInvestmentAnswerFragment -> {
                if (lcsHomeInvestmentAnswerFragment != null) {
                    lcsHomeInvestmentAnswerFragment?.scrollToListTop()
                    view!!.findViewById<AppBarLayout>(R.id.mAppBarLayout).setExpanded(false)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Loads the avatar URL from the common module protocol through Glide, cropped to a circle; a
     * null or empty URL shows the default drawable. Both paths need the view, and the Glide path
     * also needs a context, because of the !! operators.
     */
    private fun setAvatar() {
        val url = ModuleProtocolUtils.getBaseApp(FrameworkApp.getInstance() as Context)?.commonModuleProtocol?.userImageUrl
        if (TextUtils.isEmpty(url)) {
            view!!.findViewById<ImageView>(R.id.iv_avatar).setImageResource(R.drawable.lcs_cours_default_avatar)
        } else {
            Glide.with(context!!).load(url).transform(CircleTransformation()).into(view!!.findViewById<ImageView>(R.id.iv_avatar))
        }
    }

    //间隔5分钟回首页，刷新数据
    override fun onResume() {
        super.onResume()
        // Starts the visit timer whose elapsed time onPause and setUserVisibleHint report in the
        // leave event.
        timeUtils.startVisiting()

        // 5 * 60 * 1000 = 300000 ms since the last loadAllData: returning after six minutes
        // reloads, after four does not. The reply badge below refreshes on every resume.
        if (System.currentTimeMillis() - timeStamp > 5 * 60 * 1000) {
            loadAllData()
        }

        getReplyMsg()
        AppVisitEvent().setElementContent("\u9996\u9875\u8bbf\u95ee").markFirstTime().send()
    }

    /**
     * Shows the message badge when either unread count is nonzero and hides it otherwise; a failed
     * request also hides it, so an error clears any earlier badge.
     */
    fun getReplyMsg() {
        DiscoverApis.getHomeMsgData("LcsHomeFragment", this, mActivity, object : HttpCallback<HomeMsgReplyModel> {
            override fun onFailure(errorCode: Int, msg: String?) {
                contentView.findViewById<TextView>(R.id.tv_msg_notice).visibility = View.INVISIBLE
            }

            override fun onSuccess(homeMsgReplyModel: HomeMsgReplyModel) {
                if (homeMsgReplyModel.unread_num != 0 || homeMsgReplyModel.sister_unread_num != 0) {
                    contentView.findViewById<TextView>(R.id.tv_msg_notice).visibility = View.VISIBLE
                } else {
                    contentView.findViewById<TextView>(R.id.tv_msg_notice).visibility = View.INVISIBLE
                }
            }
        })
    }

    override fun onPause() {
        super.onPause()
        // Removing the notice pop here takes it out of the host container once the page pauses;
        // hasShowNoticePop stays true, so this instance does not show it again.
        if (noticePopView != null) {
            lcsHomeFragmentListener?.getContainer()?.removeView(noticePopView)
            noticePopView = null
        }

        AppLeaveEvent().setElementContent("\u9996\u9875\u79bb\u5f00").remain(timeUtils.getVisitStringTime()).send()
    }

    private fun initView() {
        var args = arguments
        needScroll = (args?.getBoolean("needScroll", false)) == true

        //计算搜索框高度相关
        val statusBarHeight = StatusBarUtil.getStatusBarHeight(mActivity) + ScreenUtil.dp2px(context, 58f).toFloat()
        // dHalfHeight is half the gap between 220dp and the header height, where statusBarHeight
        // holds the status bar plus 58dp. Example at density 3 with a 72px status bar: 72 + 174 =
        // 246, 220dp is 660, so dHalfHeight = (660 - 246) / 2 = 207.
        val dEndHeight = ScreenUtil.dp2px(context, 220f).toFloat()
        dHalfHeight = (dEndHeight - statusBarHeight) / 2
        var statusHeight: Int = statusBarHeight.toInt()
        // The spacer, the header and the collapsing toolbar's minimum height all use the same
        // value, so the collapsed bar stops exactly at the header's height.
        view!!.findViewById<Space>(R.id.sp_top).layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusHeight)
        view!!.findViewById<RelativeLayout>(R.id.rl_header).layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusHeight)
        (view!!.findViewById<LinearLayout>(R.id.ll_search_block).layoutParams as ViewGroup.MarginLayoutParams).topMargin = (StatusBarUtil.getStatusBarHeight(context) + ScreenUtil.dp2px(context, 13f)).toInt()
        view!!.findViewById<CollapsingToolbarLayout>(R.id.mCollapsingToolbarLayout).minimumHeight = statusHeight

        //事件
        view?.findViewById<ImageView>(R.id.iv_avatar)?.setOnClickListener {
            startActivity(Intent(mActivity, UserMineActivity::class.java))
            AppClickEvent().setElementContent("\u9996\u9875_\u70b9\u51fb\u5934\u50cf").send()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        view?.findViewById<RelativeLayout>(R.id.rl_search)?.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("source", "home")
            ModuleProtocolUtils.getBaseApp(context)!!.commonModuleProtocol.turntosearch(context, bundle.getString("source"))
            AppClickEvent().setElementContent("\u9996\u9875_\u70b9\u51fb\u641c\u7d22\u6846").send()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        view!!.findViewById<ImageView>(R.id.iv_message).setOnClickListener {
            // The message center opens only when isToLogin returns false. The click event is sent
            // either way, with one of two labels chosen by whether the badge is visible, plus the
            // user id.
            if (!ModuleProtocolUtils.isToLogin(context)) {
                ModuleProtocolUtils.getBaseApp(context)?.commonModuleProtocol?.turntomsg(context, it)
            }
            AppClickEvent().setElementContent("\u9996\u9875_\u6d88\u606f\u4e2d\u5fc3")
                    .customParams(if (view?.findViewById<TextView>(R.id.tv_msg_notice)?.visibility == View.VISIBLE) "有提醒" else "无提醒")
                    .setCustomParams2(ModuleProtocolUtils.getCommonModuleProtocol(context).getUID(context))
                    .send()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // Pulling to the second level opens another activity and records a roll event; false is
        // handed back to the header.
        mRefreshTwoHeader?.setOnTwoLevelListener {
            ModuleProtocolUtils.getCommonModuleProtocol(mActivity)
                    .turnToAiAndTrendNewActivity(mActivity)
            EventSender.sendAppRoll(AppRollEvent().setElementContent("\u9996\u9875_\u4e0b\u62c9\u8fdb\u5165\u8bca\u80a1"))
            false
        }
        // Starting position for the floor view; onHeaderMoving overwrites it on every header move.
        mFloor?.translationY = -1872f
        mRefreshLayout?.setOnMultiPurposeListener(object : SimpleMultiPurposeListener() {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshData()
            }

            override fun onHeaderMoving(header: RefreshHeader?, isDragging: Boolean, percent: Float, offset: Int, headerHeight: Int, extendHeight: Int) {
                if (mFloor != null && mHeader != null && mRefreshLayout != null) {
                    // The floor's bottom edge follows the pull offset, and min caps it at the
                    // layout's bottom. Example with a 1000px floor in a 2000px layout: offset 300
                    // gives min(-700, 1000) = -700, and offset 2500 gives min(1500, 1000) = 1000.
                    mFloor!!.translationY = (min(offset - mFloor!!.height, mRefreshLayout!!.layout.height - mFloor!!.height)).toFloat()
                }
            }
        })

        // Closing lasts for this view: the offset listener, scrollRunnable and rcScrollListener
        // all check the true tag on iv_gift_close and then stop showing the gift. The event's
        // message id falls back to relation_id when id is null.
        contentView.findViewById<ImageView>(R.id.iv_gift_close)?.setOnClickListener {
            if (mSuspension != null && mSuspension!!.route != null) {
                AppClickEvent().setElementContent("\u9996\u9875_\u60ac\u6d6e\u5165\u53e3_\u6536\u8d77\u6309\u94ae")
                        .messageId(mSuspension?.route?.id ?: mSuspension?.route?.relation_id)
                        .setMessageTitle(mSuspension?.route?.title).send()
            }
            contentView.findViewById<ImageView>(R.id.iv_gift_close)?.tag = true
            startHideGiftAnimation()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        view!!.findViewById<AppBarLayout>(R.id.mAppBarLayout).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            preVerticalOffset = this.verticalOffset
            // The field is written from appBarLayout.top rather than from the lambda's own
            // verticalOffset parameter; the this. prefix selects the field over the parameter.
            this.verticalOffset = abs(appBarLayout?.top ?: 0)
            if (view?.findViewById<ImageView>(R.id.iv_gift_close)?.tag != true && preVerticalOffset != this.verticalOffset) {
                setGiftAminStatus(false)
                // Any movement hides the gift and restarts a 2000 ms timer, so the gift slides
                // back in 2 s after the last offset change unless the user closed it.
                scrollHandler.removeCallbacks(scrollRunnable)
                scrollHandler.postDelayed(scrollRunnable, 2000)
            }

            // The empty branch inverts the check. The float appears when pop_window is set, it has
            // not been shown yet, the offset exceeds half the screen height, and today's flag is
            // unset. Example: on a 2000px screen it needs an offset above 1000.
            if (!(pop_window != null && !isFloatShowed && abs(this.verticalOffset) > ScreenUtil.getScreenHeight(mActivity) / 2 && !(PrefsHelper.get("lcs_home_pop_window" + DateUtil.getCurDate(), false) as Boolean))) {
            } else {
                isFloatShowed = true
                view?.findViewById<HomeAdvertisementView>(R.id.mAdvertisementView)?.visibility = View.VISIBLE
                if (pop_window != null && !TextUtils.isEmpty((pop_window as NHomePop).title)) {
                    view?.findViewById<HomeAdvertisementView>(R.id.mAdvertisementView)?.setData(pop_window?.title!!)
                }
                // A new HomePopShareListener is attached each time the float appears, which
                // isFloatShowed limits to once per fragment instance.
                view?.findViewById<HomeAdvertisementView>(R.id.mAdvertisementView)?.setOnShareListener(HomePopShareListener(this))

            }
            // Both run on every offset change; showChannelNoticePop returns at once after its
            // first display.
            dealSearchUIAndAlpha(this.verticalOffset)
            showChannelNoticePop(this.verticalOffset)
        }
        )

        //单独进来读取缓存
        try {
            // The asset file is the default when no cached JSON is stored, and "{}" is the default
            // when the asset is missing. A parse failure is logged and no section is touched.
            val cache = AssetsUtil.getString(context, "data_home.json") ?: "{}"
            val cacheData = PreferenceUtil.get(context, "Cache_LcsHomeFragment", cache)
            val data = JSON.parseObject(cacheData as String, HomeIndexModel::class.java)
            // handleData returns early here if mActivity is not set yet.
            handleData(data, TYPE_ALL, true)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("首页", "缓存数据解析异常：$e")
        }
        setAvatar()
    }

    private var isFirstDealTopSearch = true
    private fun initViewPage() {
        // The big-shot fragment is reused if this fragment already created it. It receives
        // rcScrollListener, so its list scrolling drives the gift animation. It is the only page,
        // so offscreenPageLimit becomes 1.
        lcsHomeBigShotDynamicFragment = lcsHomeBigShotDynamicFragment ?: LcsHomeBigShotDynamicFragment(rcScrollListener)
        val fragments = ArrayList<Fragment>().apply {
            add(lcsHomeBigShotDynamicFragment!!)
        }
        viewPageAdapter = HomeFragmentPageAdapter(childFragmentManager, fragments)
        view!!.findViewById<NoScrollViewPager>(R.id.no_scroll_viewpage).adapter = viewPageAdapter
        view!!.findViewById<NoScrollViewPager>(R.id.no_scroll_viewpage).offscreenPageLimit = fragments.size

        view!!.findViewById<TabLayout>(R.id.tabLayout1).apply {
            initTabLayout(this)
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    tab?.customView?.apply {
                        val tv_indicator = findViewById<TextView>(R.id.tv_indicator)
                        tv_indicator.setTextColor(Color.parseColor("#BBBBBB"))
                        tv_indicator.typeface = Typeface.DEFAULT
                    }
                }

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tab?.customView?.apply {
                        val tv_indicator = findViewById<TextView>(R.id.tv_indicator)
                        tv_indicator.setTextColor(Color.parseColor("#333333"))
                        tv_indicator.typeface = Typeface.DEFAULT_BOLD
                    }
                    // A null tab falls back to page 0; setting currentItem keeps the pager in step
                    // with the tab.
                    curPageSelected = tab?.position ?: 0
                    this@LcsHomeFragment.view!!.findViewById<NoScrollViewPager>(R.id.no_scroll_viewpage).currentItem = curPageSelected
                    SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab)
                }

            })
        }
    }

    /**
     * Rebuilds the tab strip with one tab, then gives each tab a custom view carrying its text.
     * The style is bold dark when the tab's index equals curPageSelected and regular grey
     * otherwise; the selection listener later swaps the same two styles.
     */
    private fun initTabLayout(tabLayout: TabLayout) {
        tabLayout.removeAllTabs()
        val tab1 = tabLayout.newTab().apply {
            setText("投顾论市")
        }
        tabLayout.addTab(tab1)

        val tabCount = tabLayout.getTabCount()
        if (tabCount > 0) {
            for (i in 0 until tabCount) {
                val tab = tabLayout.getTabAt(i)
                val customView = LayoutInflater.from(tabLayout.context).inflate(R.layout.item_home_tab, null, false).apply {
                    val tv_indicator = findViewById<TextView>(R.id.tv_indicator)
                    if (i == curPageSelected) {
                        tv_indicator.text = tab?.text ?: ""
                        tv_indicator.setTextColor(Color.parseColor("#333333"))
                        tv_indicator.typeface = Typeface.DEFAULT_BOLD
                    } else {
                        tv_indicator.text = tab?.text ?: ""
                        tv_indicator.setTextColor(Color.parseColor("#BBBBBB"))
                        tv_indicator.typeface = Typeface.DEFAULT
                    }
                }
                tab?.customView = customView
            }
        }
    }

    /**
     * Set from every handleData result, including null; public so HomePopShareListener can read
     * its router.
     */
    var pop_window: NHomePop? = null
    /**
     * Once true, this fragment instance does not show the advertisement float again.
     */
    private var isFloatShowed: Boolean = false

    private var noticePopView: View? = null
    private var lcsHomeNoticePopModel: LcsHomeNoticePopModel? = null
    private var hasShowNoticePop = false
    /**
     * Checks run in order: already shown, offset below half the screen height, incomplete model or
     * no host container, and today's date already stored. Example on a 2000px screen: offset 900
     * returns and 1100 proceeds. The date, formatted yyyy-MM-dd in the default time zone, is
     * stored before the view is added, so the pop shows at most once per stored date. Any
     * exception is caught and ignored.
     */
    private fun showChannelNoticePop(verticalOffset: Int = 0) {
        if (hasShowNoticePop) {
            return
        }
        if (ScreenUtil.getScreenHeight(mActivity) / 2 > verticalOffset) {
            return
        }
        try {
            if (lcsHomeNoticePopModel == null || lcsHomeNoticePopModel?.route == null || lcsHomeNoticePopModel?.title == null || lcsHomeNoticePopModel?.title?.length == 0 || lcsHomeFragmentListener == null || lcsHomeFragmentListener?.getContainer() == null) {
                return
            }
            val dateStr = SimpleDateFormat("yyyy-MM-dd").format(Date())
            val noticeDate = PreferenceUtil.get(context, CHANNEL_NOTICE_POP, "") as? String
            if (TextUtils.equals(noticeDate, dateStr)) {
                hasShowNoticePop = true
                return
            }
            hasShowNoticePop = true
            PreferenceUtil.put(context, CHANNEL_NOTICE_POP, dateStr)
            AppClickEvent().setElementContent("\u9996\u9875_\u8d44\u8baf\u5f39\u7a97")
                    .setMessageTitle(lcsHomeNoticePopModel?.title)
                    .send()
            noticePopView = LayoutInflater.from(context).inflate(R.layout.lcs_home_pop_notice, null, false)
            // The pop is 82dp tall and pinned to the container's bottom, with a 75dp bottom margin
            // and 9dp side margins.
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(context, 82f).toInt())
            params.gravity = Gravity.BOTTOM
            params.bottomMargin = ScreenUtil.dp2px(context, 75f).toInt()
            params.leftMargin = ScreenUtil.dp2px(context, 9f).toInt()
            params.rightMargin = ScreenUtil.dp2px(context, 9f).toInt()
            lcsHomeFragmentListener?.getContainer()?.addView(noticePopView, params)
            noticePopView?.findViewById<TextView>(R.id.tv_notice_comment)?.apply {
                text = lcsHomeNoticePopModel?.title
            }
            noticePopView?.setOnClickListener(this::showChannelNoticePopClick)
            noticePopView?.findViewById<View>(R.id.iv_close)?.setOnClickListener(this::showChannelNoticePopClose)
        } catch (e: Exception) {
        }
    }

    /**
     * With a host listener it removes the pop and then routes through BannerClickListenerInvoke
     * with the model's route. If the pop was already removed, it only tracks the click and returns
     * without routing. Without a host listener it routes directly.
     */
    private fun showChannelNoticePopClick(view: View) {
        if (lcsHomeFragmentListener != null) {
            val container = lcsHomeFragmentListener!!.getContainer()
            if (noticePopView == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                return
            }

            container.removeView(noticePopView)
        }
        noticePopView = null
        ModuleProtocolUtils.getCommonModuleProtocol(context).BannerClickListenerInvoke(context, lcsHomeNoticePopModel?.route, 0, null, 0)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Same removal as the click handler, but without routing.
     */
    private fun showChannelNoticePopClose(view: View) {
        if (lcsHomeFragmentListener != null) {
            val container = lcsHomeFragmentListener!!.getContainer()
            if (noticePopView == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                return
            }
            container.removeView(noticePopView)
        }
        noticePopView = null
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Expands the app bar, reloads all sections as a refresh, and refreshes the current pager
     * page.
     */
    private fun refreshData() {
        view!!.findViewById<AppBarLayout>(R.id.mAppBarLayout).setExpanded(true)
        loadAllData(true)
        refreshFragmentData()
    }

    private fun refreshFragmentData() {
        // Guards against a missing adapter, or an index past its page count, before getItem is
        // called.
        if (viewPageAdapter == null || curPageSelected >= viewPageAdapter!!.count) {
            return
        }
        when (val adapter = viewPageAdapter?.getItem(curPageSelected)) {
            is LcsHomeBigShotDynamicFragment -> {
                lcsHomeBigShotDynamicFragment?.refreshData()
            }
            is LcsHomeInvestmentAnswerFragment -> {
                lcsHomeInvestmentAnswerFragment?.refreshData()
            }
            else -> {
            }
        }
    }

    /**
     * Example: a scroll starts and a hide request sets isStartHideAnim. Further hide requests are
     * ignored until a show request clears that flag, and the same holds in reverse.
     */
    private fun setGiftAminStatus(isShow: Boolean) {
        if (isShow) {
            if (!isStartShowAnim) {
                isStartShowAnim = true
                isStartHideAnim = false
                startShowGiftAnim()
            }
        } else if (!isStartHideAnim) {
            isStartHideAnim = true
            isStartShowAnim = false
            startHideGiftAnimation()
        }
    }

    private var hasTopBanner: Boolean? = null
    private var hasNoTopBannerTrans = true

    /**
     * Slides rl_gift right by 104.5dp over 300 ms and shows the collapsed iv_gift_hide when the
     * slide ends; it returns early when the translation already equals that distance.
     */
    private fun startHideGiftAnimation() {
        val valueAnimator: Animation? = contentView.findViewById<RelativeLayout>(R.id.rl_gift).animation
        valueAnimator?.cancel()
        val end = ViewUtils.dp2px(104.5f)
        if (contentView.findViewById<RelativeLayout>(R.id.rl_gift).translationX.toInt() == end) {
            return
        }

        contentView.findViewById<RelativeLayout>(R.id.rl_gift).animate().translationX(end.toFloat()).setDuration(300)
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {}

                    override fun onAnimationEnd(animation: Animator) {
                        contentView.findViewById<ImageView>(R.id.iv_gift_hide).visibility = View.VISIBLE
                    }

                    override fun onAnimationCancel(animation: Animator) {}

                    override fun onAnimationStart(animation: Animator) {

                    }
                })
                .start()
    }

    /**
     * Slides rl_gift back to zero translation over 300 ms and hides iv_gift_hide as the slide
     * starts; it returns early when the translation is already zero.
     */
    private fun startShowGiftAnim() {
        val valueAnimator: Animation? = contentView.findViewById<RelativeLayout>(R.id.rl_gift).animation
        valueAnimator?.cancel()
        if (contentView.findViewById<RelativeLayout>(R.id.rl_gift).translationX.toInt() == 0) {
            return
        }

        contentView.findViewById<RelativeLayout>(R.id.rl_gift).animate().translationX(0f).setDuration(300)
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {}

                    override fun onAnimationEnd(animation: Animator) {

                    }

                    override fun onAnimationCancel(animation: Animator) {}

                    override fun onAnimationStart(animation: Animator) {
                        contentView.findViewById<ImageView>(R.id.iv_gift_hide).visibility = View.INVISIBLE
                    }
                })
                .start()
    }

    override fun reloadData() {
        loadAllData()
    }

    private fun loadAllData(isRefresh: Boolean = false) {
        // Resetting timeStamp before the request means onResume's five-minute window counts from
        // the request, not from its result.
        timeStamp = System.currentTimeMillis()
        // Only a non-null result is written to the cache key that initView reads; a failure passes
        // null and leaves the cache unchanged.
        loadData(TYPE_ALL, null, isRefresh, null) {
            if (it != null) {
                PreferenceUtil.put(context, "Cache_LcsHomeFragment", JSON.toJSONString(it))
            }
        }
        setAvatar()
    }

    /**
     * A null showCard hides the hot-stock section, and any other value shows it.
     */
    private fun handleDayHotStock(showCard: String?) {
        if (showCard == null) {
            dayHotStockFragment?.hide()
        } else {
            dayHotStockFragment?.show()
        }
    }

    /**
     * Wraps one home request, and both outcomes finish the pull-to-refresh and post
     * RefreshEvent(false). On failure, the network toast appears only while the fragment is at
     * least STARTED, and callback gets null. On success, callback runs before the null check, then
     * handleData applies the model with the same type. If context is null or the activity is
     * finishing or destroyed, a success does nothing, not even finish the refresh.
     */
    fun loadData(type: Int, haspic: String? = null, isRefresh: Boolean = false, channelId: String? = null, callback: ((HomeIndexModel?) -> Unit)? = null) {
        val httpCallback = object : HttpCallback<HomeIndexModel> {

            override fun onFailure(errCode: Int, msg: String?) {
                if (context == null) return
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                    ToastUtil.showNetworkError(context)
                }
                callback?.invoke(null)
                EventBus.getDefault().post(RefreshEvent(false))
                if (mRefreshLayout != null) {
                    mRefreshLayout!!.finishRefresh()
                }
            }

            override fun onSuccess(homeIndexModel: HomeIndexModel?) {
                if (context == null || mActivity?.isDestroyed == true || mActivity?.isFinishing() == true) {
                    return
                }
                callback?.invoke(homeIndexModel)

                if (mRefreshLayout != null) {
                    mRefreshLayout!!.finishRefresh()
                }
                EventBus.getDefault().post(RefreshEvent(false))
                if (homeIndexModel == null) {
                    return
                }
                handleData(homeIndexModel, type)
            }
        }
        DiscoverApis.getHomeData("LcsHomeFragment", this, mActivity, type, haspic, channelId, 0, 0, httpCallback)
    }

    /**
     * Created once in loadGiftLayout and shared by both gift views; it reads mSuspension at click
     * time, so later data needs no new listener.
     */
    private var clickListener: View.OnClickListener? = null

    private fun handleData(it: HomeIndexModel, type: Int, isCache: Boolean = false) {
        if (mActivity == null || mActivity?.isDestroyed == true || mActivity?.isFinishing == true) {
            return
        }

        // Replaced on every call, even with null, which keeps the advertisement float and the
        // notice pop from showing.
        pop_window = it.pop_window
        lcsHomeNoticePopModel = it.index_float_window

        //单个banner
        if ((type and TYPE_SINGLE_BANNER) == TYPE_SINGLE_BANNER) {
            // With no single banner image, both banner views are removed and dHalfHeight drops to
            // 10dp, so the search bar switches style after very little scrolling.
            if (it.index_banner == null || it.index_banner?.image.isNullOrEmpty()) {
                view!!.findViewById<ImageView>(R.id.iv_single_banner).visibility = View.GONE
                view!!.findViewById<LottieAnimationView>(R.id.lv_single_banner).visibility = View.GONE
                dHalfHeight = ScreenUtil.dp2px(context, 10f).toFloat()
            } else {
                // Banner height keeps a 220:375 ratio to the screen width. Example: a 1080px width
                // gives 1080 * 220 / 375 = 633.6, truncated to 633, so dHalfHeight = 316.5.
                val bannerHeight = (ScreenUtil.getScreenWidth(mActivity) * 1.0f * 220 / 375).toInt()
                dHalfHeight = ((bannerHeight) * 1f) / 2
                // A .json image plays as an endlessly repeating Lottie animation loaded from its
                // URL. Any other image is loaded into the ImageView by Glide, after a running
                // Lottie animation is stopped.
                if (it.index_banner?.image?.endsWith(".json") == true) {
                    view!!.findViewById<LottieAnimationView>(R.id.lv_single_banner).layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight)
                    view!!.findViewById<ImageView>(R.id.iv_single_banner).visibility = View.GONE
                    view!!.findViewById<LottieAnimationView>(R.id.lv_single_banner).visibility = View.VISIBLE
                    view!!.findViewById<LottieAnimationView>(R.id.lv_single_banner).repeatCount = LottieDrawable.INFINITE
                    view!!.findViewById<LottieAnimationView>(R.id.lv_single_banner).setAnimationFromUrl(it.index_banner?.image)
                    view!!.findViewById<LottieAnimationView>(R.id.lv_single_banner).playAnimation()
                    view!!.findViewById<LottieAnimationView>(R.id.lv_single_banner).setOnClickListener { v ->
                        var product_name: String? = null
                        try {
                            // JSONObject.toJSON of a null or non-object route makes the cast
                            // throw; the catch ignores it, so the click event below is still sent.
                            ServiceManager.getBannerService()
                                    ?.invokeRouter(context!!, JSONObject.toJSON(it.index_banner?.route) as JSONObject)
                        } catch (e: Exception) {
                        }
                        product_name = it.index_banner?.title
                        AppClickEvent().setElementContent("\u9996\u9875_\u9876\u90e8\u4e3bbanner")
                                .setMessageTitle(product_name)
                                .send()
                        SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    }
                } else {
                    view!!.findViewById<ImageView>(R.id.iv_single_banner).layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight)
                    if (view!!.findViewById<LottieAnimationView>(R.id.lv_single_banner).isAnimating) {
                        view!!.findViewById<LottieAnimationView>(R.id.lv_single_banner).repeatCount = 0
                        view!!.findViewById<LottieAnimationView>(R.id.lv_single_banner).cancelAnimation()
                    }
                    view!!.findViewById<LottieAnimationView>(R.id.lv_single_banner).visibility = View.GONE
                    view!!.findViewById<ImageView>(R.id.iv_single_banner).visibility = View.VISIBLE
                    if (context != null) {
                        Glide.with(context!!).load(it.index_banner?.image).into(view!!.findViewById<ImageView>(R.id.iv_single_banner))
                    }

                    view!!.findViewById<ImageView>(R.id.iv_single_banner).setOnClickListener { v ->
                        var product_name: String? = null
                        try {
                            ServiceManager.getBannerService()
                                    ?.invokeRouter(context!!, JSONObject.toJSON(it.index_banner?.route) as JSONObject)
                        } catch (e: Exception) {
                        }
                        product_name = it.index_banner?.title
                        AppClickEvent().setElementContent("\u9996\u9875_\u9876\u90e8\u4e3bbanner")
                                .setMessageTitle(product_name)
                                .send()
                        SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    }
                }
            }
        }

        refreshTopUiStatus(it)
        //顶部banner
        if (it.banner != null && (it.banner?.size ?: 0) > 0) {
            // The top banner, entrance and hot-stock sections are updated on every call whatever
            // the type, so a response lacking them hides them.
            topBannerFragment?.refresh(it.banner)
            topBannerFragment?.show()
        } else {
            topBannerFragment?.hide()
        }

        //入口
        if (it.entrance != null && (it.entrance?.size ?: 0) > 0) {
            enterFragment?.refresh(it.entrance)
            enterFragment?.show()
        } else {
            enterFragment?.hide()
        }

        //日热榜
        if (it.symbol_hot != null && (it.symbol_hot?.size ?: 0) > 0) {
            dayHotStockFragment?.refresh(it.symbol_hot)
            dayHotStockFragment?.show()
        } else {
            dayHotStockFragment?.hide()
        }


        // Sections from here on change only when their bit is set in type; otherwise they keep
        // whatever was shown before.
        if ((type and TYPE_MARKET_POSITION) == TYPE_MARKET_POSITION) {
            if (!it.index_marketing.isNullOrEmpty()) {
                homeMarketPositionFragment?.refreshData(it.index_marketing)
                homeMarketPositionFragment?.let {
                    it.show()
                }
            } else {
                homeMarketPositionFragment?.let {
                    it.hide()
                }
            }
        }
        if ((type and TYPE_ANNOUNCE) == TYPE_ANNOUNCE) {
            if (it.index_live_notice != null) {
                lcsHomeAnnounceFragment?.refreshData(it.index_live_notice)
                lcsHomeAnnounceFragment?.show()
            } else {
                lcsHomeAnnounceFragment?.hide()
            }
        }
        // Either bit refreshes and shows the attention section, even when both fields are null.
        if ((type and TYPE_ATTENTION) == TYPE_ATTENTION || (type and TYPE_BIGSHOT) == TYPE_BIGSHOT) {
            lcsHomeAttentionFragment?.refreshData(it.index_user_attention, it.index_super_start)
            lcsHomeAttentionFragment?.show()
        }
        if ((type and TYPE_LIVE_RECOMMAND) == TYPE_LIVE_RECOMMAND) {
            if (it.index_recommend_live != null) {
                lcsHomeLiveRecommandFragment?.refreshData(it.index_recommend_live)
                lcsHomeLiveRecommandFragment?.show()
            } else {
                lcsHomeLiveRecommandFragment?.hide()
            }
        }
        if ((type and TYPE_SUB_BANNER) == TYPE_SUB_BANNER) {
            if (!it.index_banner_two.isNullOrEmpty()) {
                lcsHomeSubBannerFragment?.refreshDatas(it.index_banner_two)
                lcsHomeSubBannerFragment?.show()
            } else {
                lcsHomeSubBannerFragment?.hide()
            }
        }
        if ((type and TYPE_STRATEGY) == TYPE_STRATEGY) {
            if (!it.index_strategy.isNullOrEmpty()) {
                lcsHomeStrategyFragment?.refreshdata(it.index_strategy)
                lcsHomeStrategyFragment?.show()
            } else {
                lcsHomeStrategyFragment?.hide()
            }
        }
        // Every pass also resets the extension flag, reports index_type to the host, and rebuilds
        // the gift from suspension.
        ModuleProtocolUtils.getCommonModuleProtocol(context).setIsExtension(false)
        lcsHomeFragmentListener?.setChannelInfo(it.index_type)
        loadGiftLayout(it.suspension)
    }

    /**
     * A banner counts if the banner list is non-empty or the single banner has a non-empty image.
     * The look is reapplied only on the first call or when that answer changes. Without a banner,
     * the search background turns transparent with full alphas and the dark style, and
     * SingleBannerStatusColorEvent(false) is posted. With one, the background turns white, and
     * alpha and style follow the current offset.
     */
    private fun refreshTopUiStatus(it: HomeIndexModel) {
        val hasBanner = if (it.banner != null && (it.banner?.size ?: 0) > 0) {
            true
        } else {
            if (it.index_banner != null) {
                !TextUtils.isEmpty(it.index_banner?.image)
            } else {
                false
            }
        }
        if (isFirstDealTopSearch || hasBanner != hasTopBanner) {
            isFirstDealTopSearch = false
            hasTopBanner = hasBanner
            if (hasTopBanner != null) {
                if (!hasTopBanner!!) {
                    hasNoTopBannerTrans = true
                    view!!.findViewById<TextView>(R.id.tv_search_bg).setBackgroundColor(Color.TRANSPARENT)
                    dealTopSearchAlpha(1f, 1f)

                    dealTopSearchUI(false)
                    EventBus.getDefault().post(SingleBannerStatusColorEvent(hasTopBanner!!))
                } else {
                    view!!.findViewById<TextView>(R.id.tv_search_bg).setBackgroundColor(Color.WHITE)
                    dealSearchAlpha(verticalOffset)
                    dealTopSearchUI(verticalOffset <= dHalfHeight)
                }
            }
        }
    }

    //处理搜索栏ui及透明度
    private fun dealSearchUIAndAlpha(verticalOffset: Int) {
        // With a top banner, alpha follows every offset, and the style switches only when the
        // offset crosses dHalfHeight; isShowTopBanner is posted after dealTopSearchUI changes it.
        // Example with dHalfHeight 300: offset 250 keeps the white style, and 350 switches to dark
        // and posts false once. Without a banner, only the background colour toggles at the same
        // threshold, and hasNoTopBannerTrans records the current colour.
        if (hasTopBanner == true) {
            dealSearchAlpha(verticalOffset)
            if (dHalfHeight < verticalOffset) {
                if (isShowTopBanner) {
                    dealTopSearchUI(false)
                    EventBus.getDefault().post(SingleBannerStatusColorEvent(isShowTopBanner))
                }
            } else {
                if (!isShowTopBanner) {
                    dealTopSearchUI(true)
                    EventBus.getDefault().post(SingleBannerStatusColorEvent(isShowTopBanner))
                }
            }
        } else {
            if (dHalfHeight < verticalOffset) {
                if (hasNoTopBannerTrans) {
                    hasNoTopBannerTrans = false
                    view!!.findViewById<TextView>(R.id.tv_search_bg).setBackgroundColor(Color.WHITE)
                }
            } else if (!hasNoTopBannerTrans) {
                hasNoTopBannerTrans = true
                view!!.findViewById<TextView>(R.id.tv_search_bg).setBackgroundColor(Color.TRANSPARENT)
            }
        }

    }

    private fun dealSearchAlpha(verticalOffset: Int) {
        // Background alpha rises linearly from 0 at offset 0 to 1 at 2 * dHalfHeight. The icons'
        // alpha falls from 1 to 0 at dHalfHeight and climbs back to 1 at twice that, so they are
        // invisible just where the style switches. Example with dHalfHeight 300: offset 150 gives
        // 0.25 and 0.5, 300 gives 0.5 and 0, and 450 gives 0.75 and 0.5. Both values are clamped
        // to 0..1.
        var ratio: Float = verticalOffset.toFloat() / (dHalfHeight * 2)
        if (ratio < 0) {
            ratio = 0f
        }
        if (1 < ratio) {
            ratio = 1f
        }
        var componentRatio: Float = if (verticalOffset <= dHalfHeight) {
            1 - verticalOffset / dHalfHeight
        } else {
            (verticalOffset - dHalfHeight) / dHalfHeight
        }
        if (componentRatio < 0) {
            componentRatio = 0f
        }
        if (1 < componentRatio) {
            componentRatio = 1f
        }

        dealTopSearchAlpha(bgAlpha = ratio, componentAlpha = componentRatio)
    }

    /**
     * true applies white icons, light hint text and a translucent rounded background for use over
     * the banner; false applies dark icons and a grey background. The flag is stored first so
     * callers can post it afterwards.
     */
    private fun dealTopSearchUI(showTopBanner: Boolean) {
        isShowTopBanner = showTopBanner
        if (isShowTopBanner) {
            contentView.findViewById<ImageView>(R.id.lcs_home_search_icon).setImageResource(R.drawable.icon_search_hint_white)
            contentView.findViewById<TextView>(R.id.tv_search_hit).setTextColor(Color.parseColor("#FBFBFB"))
            contentView.findViewById<RelativeLayout>(R.id.rl_search).setBackgroundResource(R.drawable.shape_rectangle_r18dp_47ffffff)
            contentView.findViewById<ImageView>(R.id.iv_message).setImageResource(R.drawable.ic_home_message_white)
        } else {
            contentView.findViewById<ImageView>(R.id.lcs_home_search_icon).setImageResource(R.drawable.icon_search_hint)
            contentView.findViewById<TextView>(R.id.tv_search_hit).setTextColor(Color.parseColor("#A6A9B6"))
            contentView.findViewById<RelativeLayout>(R.id.rl_search).setBackgroundResource(R.drawable.shape_rectangle_r18dp_eff1f5)
            contentView.findViewById<ImageView>(R.id.iv_message).setImageResource(R.drawable.ic_home_message_black)
        }
    }

    private fun dealTopSearchAlpha(bgAlpha: Float = 1f, componentAlpha: Float = 1f) {
        view?.findViewById<TextView>(R.id.tv_search_bg)?.alpha = bgAlpha
        view?.findViewById<RelativeLayout>(R.id.rl_search)?.alpha = componentAlpha
        view?.findViewById<ImageView>(R.id.iv_message)?.alpha = componentAlpha
    }

    /**
     * A null suspension or route hides both gift views and returns. If the collapsed iv_gift_hide
     * is showing, only its image is refreshed and the gift stays tucked away; otherwise the full
     * gift is shown and both images load. Each load uses the current drawable as placeholder, so
     * the old image stays until the new one arrives.
     */
    private fun loadGiftLayout(suspension: HomeSuspensionModel?) {
        mSuspension = suspension
        if (suspension == null || suspension.route == null) {
            view!!.findViewById<RelativeLayout>(R.id.rl_gift).visibility = View.GONE
            view!!.findViewById<ImageView>(R.id.iv_gift_hide).visibility = View.GONE
            return
        }
        if (clickListener == null) {
            clickListener = View.OnClickListener {
                ModuleProtocolUtils.getCommonModuleProtocol(context).entranceclickInvoke(context, mSuspension?.route, 0)
                AppClickEvent().setElementContent("\u9996\u9875_\u60ac\u6d6e\u7403").setMessageTitle(mSuspension?.title).send()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
        view!!.findViewById<ImageView>(R.id.gif_gift).setOnClickListener(clickListener)
        view!!.findViewById<ImageView>(R.id.iv_gift_hide).setOnClickListener(clickListener)

        if (view!!.findViewById<ImageView>(R.id.iv_gift_hide).visibility == View.VISIBLE) {
            val context = context ?: return
            GlideApp.with(context).load(suspension.img2).placeholder(view!!.findViewById<ImageView>(R.id.iv_gift_hide).drawable).error(R.drawable.lcs_pic_home_gift_hide).into(view?.findViewById<ImageView>(R.id.iv_gift_hide)!!)
        } else {
            view!!.findViewById<RelativeLayout>(R.id.rl_gift).visibility = View.VISIBLE
            view!!.findViewById<ImageView>(R.id.iv_gift_hide).visibility = View.GONE
            val context = context ?: return
            GlideApp.with(context).load(suspension.img).placeholder(view!!.findViewById<ImageView>(R.id.gif_gift).drawable).error(R.drawable.lcs_pic_home_gift).into(view?.findViewById<ImageView>(R.id.gif_gift)!!)
            val context2 = this.context ?: return
            GlideApp.with(context2).load(suspension.img2).placeholder(view!!.findViewById<ImageView>(R.id.iv_gift_hide).drawable).error(R.drawable.lcs_pic_home_gift_hide).into(view?.findViewById<ImageView>(R.id.iv_gift_hide)!!)
        }
    }

    /**
     * Both OnMoreClickListener callbacks are accepted and ignored.
     */
    override fun onMoreClick() {
    }

    override fun onPushMoreClick() {
    }

    //当前频道信息
    interface LcsHomeFragmentListener {
        fun setChannelInfo(channel: String?)
        fun getContainer(): ViewGroup
    }

    /**
     * True only while the refresh layout is idle; a null layout gives false.
     */
    fun canPullRefresh():Boolean{
        return mRefreshLayout?.state == RefreshState.None
    }
    fun setRefreshFlag(){

    }

    /**
     * The animated path has the layout auto-refresh over 300 ms and reaches refreshData through
     * onRefresh; otherwise refreshData runs at once without the header animation.
     */
    fun refreshWithAnimator(showAnim:Boolean){
        if(showAnim){
            mRefreshLayout?.autoRefresh(0,300,1f,false)
        }else{
            refreshData()
        }
    }

    //用于在home界面是否可见
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // A leave event is sent whenever this hint marks the page hidden, in addition to the one
        // onPause sends.
        super.setUserVisibleHint(isVisibleToUser)
        if (!isVisibleToUser) {
            AppLeaveEvent().setElementContent("\u9996\u9875\u79bb\u5f00").remain(timeUtils.getVisitStringTime()).send()
        }
    }

    /**
     * Code 0x12345678 refreshes without animation, and 9000 and 9001 both reload the avatar and
     * all data as a refresh; other codes and null are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshEvent(networkEvent: NetworkEvent?) {
        if (networkEvent != null && networkEvent.getCode() == 0x12345678) {
            refreshWithAnimator(false)
        } else if (networkEvent != null && networkEvent.getCode() == 9000) {
            setAvatar()
            loadAllData(true)
        } else if (networkEvent != null && networkEvent.getCode() == 9001) {
            setAvatar()
            loadAllData(true)
        }
    }

    override fun onDestroyView() {
        mRefreshLayout?.finishRefresh()
        super.onDestroyView()
        contentView?.findViewById<RelativeLayout>(R.id.rl_gift)?.run {
            this.animation?.cancel()
        }
        // The pending show is removed so no delayed gift animation runs after the view is gone;
        // the refresh was finished before super.
        scrollHandler.removeCallbacks(scrollRunnable)
    }

    /**
     * Handler() binds to the looper of the thread that constructs the fragment; here it only
     * delays scrollRunnable.
     */
    private val scrollHandler: Handler = Handler()
    /**
     * Slides the gift back in unless the user closed it.
     */
    private val scrollRunnable: Runnable = Runnable {
        if (!(view?.findViewById<ImageView>(R.id.iv_gift_close)?.tag == true)) {
            setGiftAminStatus(true)
        }
    }

    /**
     * Only 0 and 1 are handled; any other value does nothing, as does a missing pager or tab
     * layout. Selecting a tab also runs onTabSelected, which updates curPageSelected.
     */
    fun updateSelectSubTab(subTab: Int) {
        if (view?.findViewById<NoScrollViewPager>(R.id.no_scroll_viewpage) == null || view?.findViewById<TabLayout>(R.id.tabLayout1) == null) {
            return
        }
        when (subTab) {
            0 -> {
                view?.findViewById<NoScrollViewPager>(R.id.no_scroll_viewpage)?.setCurrentItem(0, false)
                view?.findViewById<TabLayout>(R.id.tabLayout1)?.getTabAt(0)?.select()
            }
            1 -> {
                view?.findViewById<NoScrollViewPager>(R.id.no_scroll_viewpage)?.setCurrentItem(1, false)
                view?.findViewById<TabLayout>(R.id.tabLayout1)?.getTabAt(1)?.select()
            }
        }
    }

    /**
     * Initialised with the fragment, so it exists when initViewPage hands it to the big-shot
     * fragment. An idle list shows the gift and any other scroll state hides it, unless the user
     * closed it.
     */
    private val rcScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (!(view?.findViewById<ImageView>(R.id.iv_gift_close)?.tag == true)) {
                    setGiftAminStatus(true)
                }
            } else {
                if (!(view?.findViewById<ImageView>(R.id.iv_gift_close)?.tag == true)) {
                    setGiftAminStatus(false)
                }
            }
        }
    }

    //频道弹窗
    private val CHANNEL_NOTICE_POP = "channel_notice_pop"
}
