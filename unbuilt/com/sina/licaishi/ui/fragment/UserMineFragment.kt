/*
 * Builds the user's "mine" tab: a header with name, avatar and coin balance, a grid of personal
 * entries, a pager of quick entrances, a market up/down guess widget, and popups for signing in or
 * guessing. initData wires the views and listeners, fills both lists with built-in defaults, and
 * then swaps in a cached entrance list loaded off the main thread. Each onResume rebuilds the grid
 * and redraws the header from the stored user. It also requests fresh user info, advertising data,
 * the unread message count and, depending on sign state, mall data that may open a dialog
 * fragment. The fields shared across these steps are itemList, entrancelist, the pending-order and
 * coupon strings, and the dialog references; the dialog references are cleared or reused so popups
 * do not stack.
 */
package com.sina.licaishi.ui.fragment

import cn.bravelix.perofficial.ui.fragment.BaseFragment

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.gson.reflect.TypeToken
import com.nostra13.universalimageloader.core.ImageLoader
import com.tortatec.SensorAction
import com.tortatec.SensorStatisticEvent
import com.sina.lcs.lcs_integral_store.LcsIntegralStoreInitHelper
import com.sina.lcs.lcs_integral_store.api.IntegralStoreApi
import com.sina.lcs.lcs_integral_store.model.MallModel
import com.sina.lcs.lcs_integral_store.tools.formatTenThousand
import com.sina.lcs.lcs_integral_store.ui.fragment.LcsIntegralGuessFragment
import com.sina.lcs.lcs_integral_store.ui.fragment.LcsIntegralSignFragment
import com.sina.lcs.lcs_integral_store.view.LadderProgressView
import cn.bravelix.perofficial.LCSApp
import com.sina.licaishi.R
import cn.bravelix.perofficial.SwitchConstans
import cn.bravelix.perofficial.api.BrokerApi
import cn.bravelix.perofficial.api.MsgApi
import cn.bravelix.perofficial.api.UserApi
import com.sina.licaishi.commonuilib.SinaBanner.SinaViewHolder
import com.sina.licaishi.commonuilib.dialog.CenterTitleDialog
import com.sina.licaishi.commonuilib.dialog.DialogUtil
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader
import com.sina.licaishi.commonuilib.utils.StatusBarUtil
import cn.bravelix.perofficial.model.BrokerModel
import cn.bravelix.perofficial.model.VMMsgModel
import cn.bravelix.perofficial.model.VMMyBrokerModel
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control
import com.sina.licaishi.ui.activity.CouponActivity
import com.sina.licaishi.ui.activity.CourseIMWebActivity
import cn.bravelix.perofficial.ui.activity.MainTabActivity
import com.sina.licaishi.ui.activity.MyAccountBrokerLoginActivity
import cn.bravelix.perofficial.ui.activity.MyProfileActivity
import cn.bravelix.perofficial.ui.activity.MyViewPointActivity
import com.sina.licaishi.ui.activity.OrderListActivity
import cn.bravelix.perofficial.ui.activity.SettingActivity
import com.sina.licaishi.ui.activity.StocksAccountAndTransactionActivity
import com.sina.licaishi.ui.activity.UserAnswerActivity
import com.sina.licaishi.ui.activity.UserFeedBackActivity
import com.sina.licaishi.ui.activity.UserLcsActivity
import com.sina.licaishi.ui.activity.UserPeepTradeActivity
import com.sina.licaishi.ui.activity.UserPlanNewActivity
import com.sina.licaishi.ui.activity.VirtualRechargeActivity
import com.sina.licaishi.ui.activity.kotlin.ContestantDynamicActivity
import cn.bravelix.perofficial.ui.activity.kotlin.FastLoginActivity
import com.sina.licaishi.ui.activity.kotlin.MyVipActivity
import cn.bravelix.perofficial.ui.adapter.kotlin.MineItemAdapter
import cn.bravelix.perofficial.ui.fragment.kotlin.DimensionUtils
import com.sina.licaishi.ui.fragment.kotlin.MineItemModel
import cn.bravelix.perofficial.ui.view.listener.BannerClickListener
import cn.bravelix.perofficial.util.ActivityUtils
import cn.bravelix.perofficial.util.report.EventTrack
import cn.bravelix.perofficial.util.LcsSharedPreferenceUtil
import cn.bravelix.perofficial.util.LcsUtil
import cn.bravelix.perofficial.util.TimeTools
import cn.bravelix.perofficial.util.UserUtil
import com.sina.licaishi.util.kotlin.DeviceIdFromUuid
import com.sina.licaishi_discover.sections.ui.adatper.QuickInutPagerAdapter
import com.sina.licaishi_tips_lib.ui.activity.MyTipsActivity
import com.sina.licaishicircle.model.UserAdvertisingModel
import com.sina.licaishilibrary.model.TalkTopModel
import com.sina.licaishilibrary.model.VMLUserModel
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.pelrezo.framework.FrameworkApp
import com.pelrezo.framework.Constants2
import com.pelrezo.framework.json.JsonUtil
import com.pelrezo.framework.network.volley.VolleyCallback
import com.pelrezo.framework.util.HtmlColorUtil
import com.pelrezo.framework.util.ToastUtil
import com.stat.ActionEventBuilder
import com.stat.PageVisitBuilder
import com.stat.StatReporter

import kotlinx.android.synthetic.main.fragment_mine_two.*

import sina.com.cn.courseplugin.ui.activity.MyCourseActivityNew

/**
 * As an OnDismissListener, the fragment re-requests advertising data whenever a dialog that
 * reports its dismissal to this fragment closes.
 */
class  UserMineFragment : BaseFragment(), DialogInterface.OnDismissListener {
    companion object{
        //弹出积分商城狂欢活动提示的key值
        const val DAILY_POP_GUESS_DIALOG = "daily_pop_guess_dialog"
        //弹出签到字符串的key值
        const val DAILY_POP_GUESS_SIGN_DIALOG = "daily_pop_guess_dialog_logout"
    }

    var REQUEST_CODE_SCAN = 0
    /**
     *  mAdapter的size大于等于10且
     * waitPayOrderPos != defaultOrderPos 时，
     * 才设置我的订单红点，
     * 否则订单icon后的图标会都带上异常红点
     */
    private val defaultOrderPos = 6
    /**
     * Found in onViewCreated and stay null until then; setAnimation casts them to View, so it
     * needs onViewCreated to have run first.
     */
    private var mGuessUpView: LadderProgressView? = null
    private var mGuessDownView: LadderProgressView? = null
    /**
     * Replaced with a new instance every time setAdapter runs, so the pager always shows the
     * current entrancelist.
     */
    private var quickInutPagerAdapter: QuickInutPagerAdapter? = null

    var userModel: UserAdvertisingModel? = null

    /**
     * The last user id recorded by getUserInfo while the fragment was visible. It starts empty, so
     * the first successful fetch while visible records the id.
     */
    private var uid = ""
    private var mActivity: Activity? = null
    /**
     * Set true in onResume and false in onPause; getUserInfo updates uid only while this is true.
     */
    private var isUserFragemntVisible: Boolean = false
    /**
     * The contact dialog built by turn2AddServerWechat; onPause dismisses it and sets this back to
     * null.
     */
    private var shareDialog: AlertDialog? = null
    /**
     * The guess dialog fragment. Its isVisible state is checked before any new guess popup, so two
     * never show at once.
     */
    private var integralFragment: LcsIntegralGuessFragment? = null
    private var signDialog: LcsIntegralSignFragment? = null
    /**
     * These three start empty. serverWechat is both shown and copied in the contact dialog. While
     * myGift_url is empty, turn2MyGift does nothing for a logged-in user.
     */
    private var index_vip_url = ""
    private var serverWechat = ""
    private var myGift_url = ""

    /**
     * The quick entrance models. setDefaultTalkModel appends four defaults, and
     * CacheDataTask.onPostExecute replaces the whole list with the cached one.
     */
    var entrancelist: MutableList<TalkTopModel> = ArrayList()
    /**
     * The grid models, cleared and refilled by setDefaultItemModel on initData and on every
     * onResume.
     */
    var itemList: MutableList<MineItemModel> = ArrayList()

    /**
     * The pending-order count as text, defaulting to "0". turn2OrderListActivity converts it to an
     * int to decide on the hasNoPaid extra.
     */
    private var waitPayOrder = "0"
    /**
     * setDefaultItemModel always resets this to 6, equal to defaultOrderPos. So with the nine
     * default items, the guard in setUserInfo (size at least 10 and position not 6) does not pass.
     * The order and coupon badges then come from the values read in setDefaultItemModel.
     */
    var waitPayOrderPos = defaultOrderPos
    private var couponNum: String = ""
    /**
     * Null until initView runs. Its callers use safe calls, so they are no-ops before then.
     */
    private var mineItemAdapter: MineItemAdapter?=null
    private var itemContestantIndex = 0
    /**
     * The layout whose view ids are reached through the synthetic properties imported above.
     */
    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_mine_two
    }

    /**
     * The order matters. initView creates the adapters and pager that the later steps use.
     * setDefaultTalkModel ends with setAdapter, which needs the pager. CacheDataTask starts last,
     * so its cached entrances replace the defaults when they arrive.
     */
    override fun initData() {

        initView()
        setViewListener()
        setDefaultItemModel()
        setDefaultTalkModel()
        setUserInfo()
        CacheDataTask().execute()
    }

    private fun initView() {
        // activity!! throws if the fragment is detached. The same switch is read again when the
        // mock-trade row is tapped, so the label and the opened screen agree.
        if (LcsSharedPreferenceUtil.isOpen(SwitchConstans.TYPE_TJ_MY,activity!!)) {
            tv_user_mock_title.text = "百万股神";
            tv_user_mock_desc.text = "全民炒股大赛";
            icon_user_mock.setImageResource(R.drawable.icon_user_trade);
        } else {
            tv_user_mock_title.text = "模拟交易";
            tv_user_mock_desc.text = "练习操盘";
            icon_user_mock.setImageResource(R.drawable.my_trade);
        }

        // A first adapter; setDefaultTalkModel replaces it through setAdapter during the same
        // initData call.
        quickInutPagerAdapter = QuickInutPagerAdapter(activity, childFragmentManager)
        quickInputViewPager.setAdapter(quickInutPagerAdapter)
        mineItemAdapter = MineItemAdapter()
        // Four columns, so the nine default items lay out as rows of 4, 4 and 1.
        rv_mine_item.layoutManager = GridLayoutManager(context,4)
        rv_mine_item.adapter = mineItemAdapter
        // With nested scrolling off, the grid scrolls together with its parent instead of on its
        // own.
        rv_mine_item.isNestedScrollingEnabled = false
        mineItemAdapter?.setItemClick {
            onMineItemClick(it)
        }
        // Pull-to-refresh is the only caller that passes true to getAdvertising. Every other path
        // goes through the no-argument overload, which passes false.
        refresh_layout.setOnRefreshListener { getAdvertising(true)}
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // mActivity is already set by onAttach, which runs before the view is created.
        StatusBarUtil.setStatusBarColor(mActivity,Color.WHITE)
        // These ids are resolved through the client module's R class. The same views are also
        // reached as guess_up and guess_down through synthetic properties in setViewListener and
        // setGuessVisible.
        mGuessUpView = view.findViewById(cn.com.galvevio.licaishi.client.R.id.guess_up)
        mGuessDownView = view.findViewById(cn.com.galvevio.licaishi.client.R.id.guess_down)

    }

    private fun setViewListener() {
        // The avatar and the name share one handler, turn2PersonalCenter, which chooses between
        // login and profile.
        iv_avatar.setOnClickListener{
            turn2PersonalCenter()
        }

        tv_name.setOnClickListener {
            turn2PersonalCenter()
        }

        //点击进入积分商城
        cl_guess_layout.setOnClickListener{
            turn2IntegralStoreActivity()
        }

        //点击充值牛币
        rl_my_niu_currency.setOnClickListener {
            // The tracking event fires before the login check, so taps by users who are sent to
            // log in are counted too.
            LCSApp.getInstance().sensorStatisticEvent
                    .view_niubi()
            // The recharge screen opens only when isToLogin returns false.
            if (!UserUtil.isToLogin(mActivity)) {
                turn2UserVirturalAccountActivity()
                EventTrack.action("click_my_recharge");
            }
        }

        //点击模拟交易
        rl_my_trade.setOnClickListener {
            StatReporter.reportAction(ActionEventBuilder().setEventName("我的_模拟交易"))

            EventTrack.action("bwgs_mock_trading")
            if (!UserUtil.isToLogin(mActivity)) {
                // The mock market receives the same switch value that initView used to choose this
                // row's labels.
                ModuleProtocolUtils.getCommonModuleProtocol(FrameworkApp.getInstance()).turnToMockMarketActivity(
                    activity,
                    LcsSharedPreferenceUtil.isOpen(SwitchConstans.TYPE_TJ_MY, activity!!)
                );
            }
        }

        rl_share_account.setOnClickListener {
            // The open-account flow starts only for logged-in users; getMyBrokers then decides
            // which screen to open.
            if (!UserUtil.isToLogin(mActivity)) {
                LCSApp.getInstance().sensorStatisticEvent.click_openaccount()
                getMyBrokers()
            }
        }

        // The two guess buttons and the whole guess layout all open the integral store.
        guess_down.setOnClickListener{
            turn2IntegralStoreActivity()
        }
        guess_up.setOnClickListener{
            turn2IntegralStoreActivity()
        }
        onviewclick()
    }
    private fun onviewclick(){

        // The scan listener is given this fragment rather than a context.
        fl_scan.setOnClickListener(ScanClickListener(this))
        img_setting.setOnClickListener{
            StatReporter.reportAction(ActionEventBuilder().setEventName("我的_设置"))
            SensorStatisticEvent.getInstance(ModuleProtocolUtils.getUID(context))
                    .action(SensorAction.ACTION_click_my_setting)
            turn2SettingActivity()
        }
        // The message entry is wired by the common module protocol. If the base app or its
        // protocol is null, the safe calls leave fl_msg without a handler.
        ModuleProtocolUtils.getBaseApp(activity)?.commonModuleProtocol?.turntomsg(context,fl_msg)
    }
    /**
     * Any close of a dialog that reports to this listener triggers a fresh advertising request.
     */
    override fun onDismiss(dialog: DialogInterface) {
        getAdvertising()
    }

    /**
     * Sums unread_num over every message group returned, for example 40 + 70 = 110, which
     * setUnRead shows as "99+". On failure the badge keeps its previous state.
     */
    fun driver() {
        MsgApi.getMsgIndex(
              UserMineFragment::class.java.simpleName,
            true,
                context,
            object : VolleyCallback<List<VMMsgModel>> {
                override fun onSuccess(data: List<VMMsgModel>) {
                    var total = 0
                    for (item in data) {
                        total += item.unread_num
                    }
                    setUnRead(total)
                }

                override fun onFailure(errorcode: Int, reason: String) {

                }
            })
    }

    /**
     * Zero or negative counts hide the badge, 1 to 99 show the number, and anything above 99 shows
     * "99+". The safe calls allow for the view being gone when a late callback arrives.
     */
    private fun setUnRead(unreadCount: Int) {
        if (unreadCount > 0) {
            lcs_home_unread?.text = if (unreadCount > 99) "99+" else "$unreadCount"
            lcs_home_unread?.visibility = View.VISIBLE
        } else {
            lcs_home_unread?.visibility = View.GONE
        }
    }

    /***
     * 点击列表项事件处理
     * @param item 被点击的列表项
     */
    private fun onMineItemClick(item:MineItemModel) {
        val type = item.type
        // Matches the tapped item's type string against ItemType. A type with no branch, such as
        // TYPE_TRADE, does nothing. Most branches send tracking first and then check login.
        // TYPE_WECHAT and TYPE_FEEDBACK open without a login check, and TYPE_GIFT relies on
        // turn2MyGift's own visitor dialog.
        when (type) {
            ItemType.TYPE_DYNAMIC -> {
                SensorStatisticEvent.getInstance().action("my_player_buy");
                if (!UserUtil.isToLogin(mActivity)) {
                    turn2ContestantDynamicActivity()
                }
            }
            ItemType.TYPE_FOLLOW -> {
                StatReporter.reportAction(ActionEventBuilder().setEventName("我的_我的关注"))
                SensorStatisticEvent.getInstance(ModuleProtocolUtils.getUID(activity))
                        .action(SensorAction.ACTION_click_my_follow)
                if (!UserUtil.isToLogin(mActivity)) {
                    turn2UserLcsActivity()
                }

            }
            ItemType.TYPE_ASK -> {
                StatReporter.reportAction(ActionEventBuilder().setEventName("我的_我的问答"))
                LCSApp.getInstance().sensorStatisticEvent
                        .click_mytab_myask()
                if (!UserUtil.isToLogin(mActivity)) {
                    turn2UserAnswerActivity()
                }
            }
            ItemType.TYPE_GIFT -> {
                if (!UserUtil.isToLogin(mActivity)) {
                    turn2MyGift()
                }
            }
            ItemType.TYPE_ORDER -> {
                SensorStatisticEvent.getInstance(ModuleProtocolUtils.getUID(activity))
                        .action(SensorAction.ACTION_click_my_order)
                if (!UserUtil.isToLogin(mActivity)) {
                    turn2OrderListActivity()
                }
            }
            ItemType.TYPE_COUPON -> {
                SensorStatisticEvent.getInstance(ModuleProtocolUtils.getUID(activity))
                        .action(SensorAction.ACTION_click_my_coupon)
                if (!UserUtil.isToLogin(mActivity)) {
                    turn2CouponActivity()
                }
            }
            ItemType.TYPE_COURSE -> {
                StatReporter.reportAction(ActionEventBuilder().setEventName("我的_我的课程"))
                SensorStatisticEvent.getInstance(ModuleProtocolUtils.getUID(activity))
                        .action(SensorAction.ACTION_click_my_course)
                if (!UserUtil.isToLogin(mActivity)) {
                    turn2MyCourse()
                }
            }
            ItemType.TYPE_WECHAT -> {
                // If context is null, turn2AddServerWechat does nothing.
                turn2AddServerWechat(context)
            }
            ItemType.TYPE_FEEDBACK -> {
                StatReporter.reportAction(ActionEventBuilder().setEventName("我的_投诉建议"))
                userfeedback()
            }
            ItemType.TYPE_VIP -> {
                SensorStatisticEvent.getInstance().action("click_my_VIP_service")
                if (!UserUtil.isToLogin(mActivity)) {
                    turn2MyVip()
                }
            }
            ItemType.TYPE_SILK -> {
                SensorStatisticEvent.getInstance(ModuleProtocolUtils.getUID(activity))
                        .action(SensorAction.ACTION_click_my_jn)
                if (!UserUtil.isToLogin(mActivity)) {
                    turn2MySilk()
                }
            }
            ItemType.TYPE_PLAN -> {
                SensorStatisticEvent.getInstance(ModuleProtocolUtils.getUID(activity))
                    .action(SensorAction.ACTION_click_my_plan)
                if (!UserUtil.isToLogin(mActivity)) {
                    turn2UserPlanActivity()
                    // The plan event is sent only after navigation, so it counts logged-in users
                    // only.
                    LCSApp.getInstance().sensorStatisticEvent.My_plan()
                }
            }
            ItemType.TYPE_VIEWPOINT -> {
                StatReporter.reportAction(ActionEventBuilder().setEventName("我的_我的观点"))

                EventTrack.action("click_mytab_view")
                if (!UserUtil.isToLogin(mActivity)) {
                    turn2UserViewActivity()
                }
            }
        }
    }
    private fun setDefaultItemModel() {
        // Cleared first, so the repeated calls from onResume do not duplicate entries.
        itemList.clear()
        itemList.add(MineItemModel(ItemType.TYPE_FOLLOW,R.drawable.my_follow))
        itemList.add(MineItemModel(ItemType.TYPE_VIP,R.drawable.my_vip))
        itemList.add(MineItemModel(ItemType.TYPE_COURSE,R.drawable.my_course))
        itemList.add(MineItemModel(ItemType.TYPE_ASK,R.drawable.my_ask))
        itemList.add(MineItemModel(ItemType.TYPE_VIEWPOINT,R.drawable.my_viewpoint))
        //初始化的时候不显示红点。 当有数据的时候才显示红点
        itemList.add(MineItemModel(ItemType.TYPE_ORDER,R.drawable.my_order,UserUtil.getUserInfo(context)?.user?.wait_pay_order?:""))
        itemList.add(MineItemModel(ItemType.TYPE_COUPON,R.drawable.my_counp,UserUtil.getUserInfo(context)?.user?.coupon_num?:""))
        itemList.add(MineItemModel(ItemType.TYPE_WECHAT,R.drawable.img_serverwechat))
        itemList.add(MineItemModel(ItemType.TYPE_FEEDBACK,R.drawable.phone))
        // A safe call, so the first call from initView's caller chain fills the adapter only
        // because initView has already created it.
        mineItemAdapter?.setDataList(itemList)
        waitPayOrderPos = 6
    }
    fun setAdapter(){
        // childFragmentManager can only be used while the fragment is added, so a call after
        // detach (for example a late cached result) does nothing.
        if (isAdded) {
            quickInutPagerAdapter = QuickInutPagerAdapter(activity, childFragmentManager)
            val temp = ArrayList<TalkTopModel>()
            temp.addAll(entrancelist)
            temp.addAll(entrancelist)

            // Four entries per line; with the four defaults that makes one line.
            quickInutPagerAdapter?.setCountPerLine(4)
            // The adapter receives the live entrancelist, so later replacement of the field needs
            // another setAdapter call to take effect.
            quickInutPagerAdapter?.setContent(entrancelist)
            quickInputViewPager.setAdapter(quickInutPagerAdapter)
        }
    }
    /**
     * Appends without clearing, so it relies on being called once; only initData calls it. Each
     * entry pairs a local drawable and title with a type string that the pager adapter receives.
     */
    private fun setDefaultTalkModel() {
        var model = TalkTopModel()
        model.android = "deautif"
        model.drawableID = R.drawable.lcs_mine_integral_store
        model.title = "积分商城"
        model.type = "mall"
        entrancelist.add(model)

        model = TalkTopModel()
        model.android = "deautif"
        model.drawableID = R.drawable.lcs_mine_find_techer
        model.title = "找老师"
        model.type = "planners"
        entrancelist.add(model)

        model = TalkTopModel()
        model.android = "deautif"
        model.drawableID = R.drawable.lcs_mine_keep_plan
        model.title = "跟计划"
        model.type = "plan_rank"
        entrancelist.add(model)

        model = TalkTopModel()
        model.android = "deautif"
        model.drawableID = R.drawable.lcs_mine_smart_guess
        model.title = "智能诊股"
        model.type = "ai_diagnosis"
        entrancelist.add(model)
        setAdapter()
    }
    /**
     * Reads the cached entrance JSON through the common module protocol on a background thread and
     * parses it as a list of TalkTopModel. onPostExecute then swaps it in on the main thread.
     */
    inner class CacheDataTask : AsyncTask<String,Int,MutableList<TalkTopModel>?>(){
        override fun doInBackground(vararg params: String): MutableList<TalkTopModel>? {
            var result:MutableList<TalkTopModel>? = null
            val cacheStr:String? = ModuleProtocolUtils.getBaseApp(activity)?.commonModuleProtocol?.getCommonType(12)
            // An empty or null cache leaves result null, which keeps the default entrances.
            if (!TextUtils.isEmpty(cacheStr)){
                // The as? cast yields null instead of throwing if the parsed value is not a
                // MutableList; that also keeps the defaults.
                result = JsonUtil.fromJson(cacheStr, object : TypeToken<List<TalkTopModel>>(){}.type) as? MutableList<TalkTopModel>
            }
            return result

        }
        override fun onPostExecute(result: MutableList<TalkTopModel>?) {
            if(result!= null ){
                // The cached list replaces the defaults entirely rather than merging with them.
                entrancelist = result
                setAdapter()
            }
            }
    }



    /*** 更新新用户信息 */
    private fun getUserInfo() {
        // A network refresh of the user. The header is redrawn through setUserInfo, which reads
        // the stored user from UserUtil rather than from data.
        UserApi.getUserInfo("UserMineFragment", object : VolleyCallback<VMLUserModel> {

            override fun onSuccess(data: VMLUserModel?) {
                // The response can arrive after the view is destroyed. This check keeps the
                // synthetic view lookups in setUserInfo from running against a missing view.
                if (this@UserMineFragment.view == null) return
                setUserInfo()
                val userInfoModel = UserUtil.getUserInfo(context)
                if (data != null) {
                    val p_uid = data.getUserVipInfoModel().getP_uid()
                    val status = data.getUserVipInfoModel().getStatus()
                    val url = data.getUserVipInfoModel().getUrl()
                    // The VIP id, status and url are stored under these three keys. The logged-out
                    // paths in setUserInfo reset the same keys to "0", "" and "".
                    LcsSharedPreferenceUtil.saveString(activity, "vip_puid", p_uid)
                    LcsSharedPreferenceUtil.saveString(activity, "vip_status", status)
                    LcsSharedPreferenceUtil.saveString(activity, "vip_url", url)
                }
                if (isUserFragemntVisible) {
                    // userInfoModel!! throws if no user is stored when a success arrives while
                    // visible.
                    if (uid != userInfoModel!!.getUser().getUid()) {
                        uid = userInfoModel.getUser().getUid()
                        if (0 == userInfoModel.getUser().getIs_first_login()) {
                        }
                    }
                }
            }

            override fun onFailure(errorcode: Int, reason: String) {

            }
        })
    }

    /***  设置用户信息等 */
    private fun setUserInfo() {
        // Two reset paths. With no stored user at all, the header, score and guess widget are
        // reset and any guess dialog is closed. With a visitor or a missing inner user, only the
        // header and the VIP keys are reset. Both paths also request advertising data.
        val userModel = UserUtil.getUserInfo(mActivity)
        if (userModel != null) {
            val model = userModel.getUser()
            val loader = ImageLoader.getInstance()
            if (UserUtil.isVisitor() || model == null) {
                getAdvertising()
                LcsSharedPreferenceUtil.saveString(activity, "vip_puid", "0")
                LcsSharedPreferenceUtil.saveString(activity, "vip_status", "")
                LcsSharedPreferenceUtil.saveString(activity, "vip_url", "")
                tv_name.text = "点击登录"
                tv_my_niu_number.text = "余0牛币";
                iv_avatar.setImageResource(R.drawable.lcs_user_deauft)
            } else {
                tv_name.text = UserUtil.getWeNeedName(model.getName())

                val img = model.getImage()
                if (!TextUtils.isEmpty(img)) {
                    // The pattern is a regex, so its leading dot matches any character. For
                    // example, "…/img.30/a.jpg" becomes "…/img.180/a.jpg". Every match is
                    // replaced.
                    val new_img = img.replace(".30/".toRegex(), ".180/")
                    loader.displayImage(new_img, iv_avatar, Constants2.radiu_90_options)
                }
                tv_my_niu_number.text = "余"+model.getBalance().toInt() +"牛币";

                // A null pending-order count is stored as "0", so turn2OrderListActivity always
                // has a number string to parse.
                waitPayOrder = model.getWait_pay_order()?:"0"
                couponNum = model.getCoupon_num()
                // See waitPayOrderPos: this only runs when the grid has at least ten items and the
                // order position differs from the default.
                if(itemList.size>=10&&waitPayOrderPos!=defaultOrderPos){
                    itemList[waitPayOrderPos]=MineItemModel(ItemType.TYPE_ORDER,R.drawable.my_order,waitPayOrder)
                    itemList[waitPayOrderPos+1]=MineItemModel(ItemType.TYPE_COUPON,R.drawable.my_counp,couponNum)
                    mineItemAdapter?.setDataList(itemList)
                }

            }
        } else {
            // With no user, an open guess dialog is closed, since it belongs to a signed-in
            // session.
            integralFragment?.dismiss()
            getAdvertising()
            LcsSharedPreferenceUtil.saveString(activity, "vip_puid", "0")
            LcsSharedPreferenceUtil.saveString(activity, "vip_status", "")
            LcsSharedPreferenceUtil.saveString(activity, "vip_url", "")
            tv_name.text = "点击登录"
            tv_score.text = "- -"
            setGuessVisible(true)
            tv_my_niu_number.text = "余0牛币";
            iv_avatar.setImageResource(R.drawable.lcs_user_deauft)
        }
    }

    /**
     * 获取签到信息
     */
    private fun getMallData() {

        // The request arguments are fixed values. All UI work happens in onSuccess; a failure is
        // ignored.
        IntegralStoreApi.getMallData("UserMineFragment", "1", "", 202.toString(), object : VolleyCallback<MallModel> {
            override fun onSuccess(mallModel: MallModel) {

                // Guards against a response that arrives after the view is gone.
                if (this@UserMineFragment.view == null) return

                // Does nothing while the guess dialog is already showing, or once onDetach has
                // cleared mActivity.
                if ( !(integralFragment?.isVisible?:false)&&mActivity != null ) {
                    // Visitors see the sign dialog only when isPopupSignDialog reports false. The
                    // current date is then saved through savePopupSignDialog, and
                    // isPopupSignDialog consults it on later checks.
                    if (UserUtil.isVisitor() && !LcsUtil.isPopupSignDialog(context)) {
                        showSignDialog(mallModel.user_sign)
                        LcsUtil.savePopupSignDialog(context,TimeTools.getCurDate())
                    }else if (!UserUtil.isVisitor()) {
                        // Logged-in users who are not yet signed get the guess dialog. saveSign is
                        // then called so the popup is not repeated while isUserSigned reports
                        // true.
                        val isUserSigned = LcsIntegralStoreInitHelper.getInstance().getLcsIntegralStoreService().isUserSigned(context)
                        if (!isUserSigned){
                            val guessinfo = mallModel.sign
                            Log.d("UserMineFragment","sign result="+guessinfo.getResult());
                            showGuessDialog(mallModel)
                            LcsIntegralStoreInitHelper.getInstance().getLcsIntegralStoreService().saveSign(context)
                        }
                    }
                }
            }

            /***
             * 异步请求失败，返回失败信息
             * @param errorCode 失败返回码
             * @param reason    失败原因
             */
            override fun onFailure(errorCode: Int, reason: String?) {
            }
        })


    }


    private fun getAdvertising() {
        getAdvertising(false)
    }

    private fun getAdvertising(pullRefresh:Boolean) {
        // The callback object holds both this fragment and the pull-to-refresh flag.
        UserApi.userAdvertising(UserMineFragment::class.java.simpleName, 934.toString(), GetAdvertisingCallback(this,pullRefresh))
    }
    /**
     * Redraws the header from stored data and re-requests advertising data.
     */
    override fun reloadData() {
        setUserInfo()
        getAdvertising()
    }
    /**
     * Runs the base class handling first, then the same reload as reloadData.
     */
    override fun reloadUserInfo() {
        super.reloadUserInfo()
        reloadData()
    }

    /***  更新股海沉浮百分比  */
    private fun onUpdatePercent(up_num: Int, down_num: Int) {
        /***  设置涨跌值 */
        val wt = ll_guess_line.layoutParams.width
        // The up share of all votes. For example, container width 300 with 30 up and 70 down gives
        // 0.3, so the bar is 90 px wide. When both counts are 0, the float division gives NaN and
        // toInt() turns the width into 0.
        val percent = up_num / (up_num.toFloat() + down_num)
        val lp1 = lv_up_progress.layoutParams
        lp1.width = (wt * percent).toInt()
        lv_up_progress.layoutParams = lp1
        // The bar width is set through layoutParams, so the container is invalidated to redraw it.
        ll_guess_line.invalidate()
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Cached for calls that need an Activity; onDetach sets it back to null.
        mActivity = activity
    }

    /**
     * Rebuilds the grid, starts the async user fetch, and redraws the header right away from
     * stored data. It then requests ads, pulses the guess buttons for visitors, and refreshes the
     * unread count.
     */
    override fun onResume() {
        super.onResume()

        isUserFragemntVisible = true
        setDefaultItemModel()
        getUserInfo()
        setUserInfo()
        getAdvertising()

        setAnimation()

        driver()
        // If the sign popup was already recorded, mall data is fetched only while the user is
        // unsigned. Otherwise it is always fetched, so getMallData can make the first popup
        // decision.
        if (LcsUtil.isPopupSignDialog(context)){
            if (!LcsIntegralStoreInitHelper.getInstance().getLcsIntegralStoreService().isUserSigned(context)){
                getMallData()
            }
        }else{
            getMallData()
        }


        StatReporter.reportPageVisit(
                PageVisitBuilder().setPageName("我的访问")
        )
    }


    //显示积分商城狂欢活动
    private fun  showGuessDialog(guess:MallModel){
        //展示猜涨跌
        if (  !(integralFragment?.isVisible?:false) ) {
            // Reuses a fragment already registered under the tag, for example after the fragment
            // is recreated, and creates one only if none exists. The MallModel is passed as a
            // serializable argument each time.
            integralFragment = childFragmentManager.findFragmentByTag("LcsIntegralGuessFragment")
                    as? LcsIntegralGuessFragment
            if ( integralFragment == null ){
                integralFragment = LcsIntegralGuessFragment()
            }
            val args = Bundle()
            args.putSerializable("integral_mall_info", guess)

            integralFragment?.arguments = args
            integralFragment?.show(childFragmentManager,"LcsIntegralGuessFragment")
        }
    }


    //显示积分商城签到
    private fun  showSignDialog(signInfo: MallModel.SignListModel){
        // Same reuse-by-tag pattern as showGuessDialog, with the sign model as the argument.
        if ( !(signDialog?.isVisible?:false) ) {
            signDialog = childFragmentManager.findFragmentByTag("LcsIntegralSignFragment")
                    as? LcsIntegralSignFragment
            if ( signDialog == null ){
                signDialog = LcsIntegralSignFragment()
            }
            val args = Bundle()
            args.putSerializable("integral_sign_model", signInfo)
            signDialog?.arguments = args
            signDialog?.show(childFragmentManager,"LcsIntegralSignFragment")
        }

    }

    override fun onPause() {
        super.onPause()
        // Leaving the foreground stops getUserInfo from updating uid.
        isUserFragemntVisible = false
        // Closes the contact dialog and drops the reference, so the next tap builds a fresh
        // dialog.
        if (shareDialog != null && shareDialog!!.isShowing) {
            shareDialog!!.dismiss()
            shareDialog = null
        }
    }

    override fun onDetach() {
        super.onDetach()
        // After this, getMallData's success handler no longer shows dialogs, because it checks
        // mActivity.
        mActivity = null
    }

    /**
     * 显示猜涨跌数据
     */
    fun showGuessData(data: UserAdvertisingModel?) {
        // A missing guess info falls back to 50 up and 50 down, so the bar fills half the
        // container.
        tv_prediction_title.text = data?.guess_info?.title
        val up = data?.guess_info?.up_num ?: 50
        val down = data?.guess_info?.down_num ?: 50
        onUpdatePercent(up, down)
        // Visitors, and logged-in users with no stored user, stop after the bar and title; only
        // the others see the score and the guess status.
        if (!UserUtil.isVisitor()) {
            if (UserUtil.getUserInfo(mActivity) == null) {
                return
            }
            // The integral count is formatted by formatTenThousand.
            tv_score.text = data?.let { formatTenThousand(it.user_integral) }
        } else {
            return
        }
        data?.guess_info?.let {
            // Status 0 compares now with stop_time. Once past it, the text shows the minutes until
            // the next start, as the floored minute difference plus 1. For example, 150 s ahead
            // gives 2 + 1, so "下一场3分钟后开始". Before stop_time, the guess buttons stay visible.
            if (it.status == 0) {
                val timeMillis = System.currentTimeMillis()
                val inTime = timeMillis > TimeTools.getTimestampByTime(it.stop_time)
                if (inTime) {
                    val guessInfo = data.next_guess_info?.start_time
                    val timestampByTime = TimeTools.getTimestampByTime(guessInfo)
                    val nextMinute = (timestampByTime - timeMillis) / (1000 * 60)
                    tv_guess_status?.run { text = "下一场${nextMinute + 1}分钟后开始" }
                    tv_guess_status?.setTextColor(ContextCompat.getColor(context!!, R.color.color_666666))
                    setGuessVisible(false)
                    iv_guess_icon.visibility = View.GONE
                } else {
                    setGuessVisible(true)
                }
            } else {
                // Status 1 and 2 set the up or down icon, text and colour. Any nonzero status
                // hides the buttons; nonzero values other than 1 and 2 leave the icon and text as
                // they were.
                when (it.status) {
                    1 -> {
                        iv_guess_icon?.run { setImageResource(R.drawable.guess_stock_up) }
                        tv_guess_status?.text = resources.getText(R.string.guess_stock_status_up)
                        tv_guess_status?.setTextColor(ContextCompat.getColor(context!!, R.color.guess_stock_status_up))
                    }
                    2 -> {
                        iv_guess_icon?.run { setImageResource(R.drawable.guess_stock_down) }
                        tv_guess_status?.text = resources.getText(R.string.guess_stock_status_down)
                        tv_guess_status?.setTextColor(ContextCompat.getColor(context!!, R.color.guess_stock_status_down))
                    }
                }
                setGuessVisible(false)
            }
        }
    }

    /**
     * The buttons with their labels and ll_in_guess_stock are shown one at a time, never together.
     */
    private fun setGuessVisible(visible: Boolean) {
        if (visible) {
            guess_up?.visibility = View.VISIBLE
            guess_down?.visibility = View.VISIBLE

            tv_guess_down?.visibility = View.VISIBLE
            tv_guess_up?.visibility = View.VISIBLE

            ll_in_guess_stock?.visibility = View.GONE
        } else {
            tv_guess_down?.visibility = View.GONE
            tv_guess_up?.visibility = View.GONE

            guess_up?.visibility = View.GONE
            guess_down?.visibility = View.GONE

            ll_in_guess_stock?.visibility = View.VISIBLE
        }
    }
    private fun turn2MyGift(){
        // Visitors get a dialog offering login. Others proceed only when isToBindPhone returns
        // false and a gift url is known.
        if(UserUtil.isVisitor()){
            DialogUtil.showCenterTitleDialog(getContext(),
                    "您还没登录,是否登录？",
                    "登录",
                    object : DialogUtil.TitleDialogCallback {
                        override fun sure(dialog: CenterTitleDialog, view: View) {
                            turn2LoginActivity()
                        }

                        override fun cancel(dialog: CenterTitleDialog, view: View) {}
                    })
        }else if (!UserUtil.isToBindPhone(getContext())&& !TextUtils.isEmpty(myGift_url)){
            val uri = Uri.parse(myGift_url)
            // Uri.Builder encodes each appended value, so the device id and tokens are added as
            // query parameters without breaking any existing query.
            val builder = uri.buildUpon()
            val deviceId = context?.let { DeviceIdFromUuid.getDeviceId(it) }
            builder.appendQueryParameter("deviceId", deviceId)
            builder.appendQueryParameter("token", UserUtil.getApiAccessToken(context))
            builder.appendQueryParameter("token_fr", UserUtil.getApiAccessTokenFrom(context!!))
            val url = builder.toString()
            ActivityUtils.turn2LinkDetailActivity(context, url, "我的福利", "掌握第一手行业消息的券商认为，这些股票已经来到了最佳埋伏期……", true)
            // 只记录不带令牌的地址
            Log.e("福利h5===>", myGift_url + "")
        }
    }

    private fun turn2AddServerWechat(context: Context?) {
        if (context != null) {
            // A new dialog is built on every tap and kept in shareDialog, so the close handlers
            // and onPause can dismiss it.
            shareDialog = AlertDialog.Builder(context).create()
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_userfragment_server_wechat, null)
            renderView(context, view)
            val re_button = view.findViewById<View>(R.id.re_button) as RelativeLayout
            val re_dialog = view.findViewById<View>(R.id.re_all) as RelativeLayout
            val img_close = view.findViewById<View>(R.id.img_close) as ImageView
            // Tapping the backdrop or the close icon only dismisses the dialog.
            re_dialog.setOnClickListener {
                if (shareDialog != null && shareDialog!!.isShowing) {
                    shareDialog!!.dismiss()
                }
            }
            img_close.setOnClickListener {
                if (shareDialog != null && shareDialog!!.isShowing) {
                    shareDialog!!.dismiss()
                }
            }
            re_button.setOnClickListener {
                // Copies the contact id to the clipboard first, so it is available even if the
                // launch below fails.
                val cmb = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                if (cmb != null) {
                    cmb.text = serverWechat
                }
                try {
                    val intent = Intent(Intent.ACTION_MAIN)
                    // Launches the app named by this explicit component.
                    // ActivityNotFoundException, which is raised when that app is missing, is
                    // turned into a toast.
                    val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
                    intent.addCategory(Intent.CATEGORY_LAUNCHER)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.component = cmp
                    this@UserMineFragment.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    ToastUtil.show("检查到您手机没有安装微信，请安装后使用该功能。")
                }

                if (shareDialog != null && shareDialog!!.isShowing) {
                    shareDialog!!.dismiss()
                }
            }
            shareDialog?.setCanceledOnTouchOutside(true)
            // The window is configured after show(), because the AlertDialog sets up its content
            // when first shown. setContentView then replaces that content with the inflated view.
            shareDialog?.show()
            val window = shareDialog?.window!!
            window.setGravity(Gravity.CENTER)
            window.setWindowAnimations(R.style.server_wechat_dialog_style)
            window.setBackgroundDrawableResource(R.color.lcs_org_library_server_wechat_dialog)
            window.setContentView(view)
            // Zero decor padding and wrap-content size make the window match the custom layout
            // exactly.
            window.getDecorView().setPadding(0, 0, 0, 0)
            val lp = window.getAttributes()
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.setAttributes(lp)
        }
    }

    /**
     * Fills in the contact id and gives the button a solid red background with 2 dp rounded
     * corners, converted to pixels for this context.
     */
    private fun renderView(context: Context, view: View) {
        val tv_wechat_number = view.findViewById<View>(R.id.tv_wechat_number) as TextView
        val re_button = view.findViewById<View>(R.id.re_button) as RelativeLayout
        tv_wechat_number.text = serverWechat
        val gradientDrawable1 = GradientDrawable()
        gradientDrawable1.setColor(Color.parseColor("#FF484A"))
        gradientDrawable1.cornerRadius = DimensionUtils.dp2px(context,2f)
        gradientDrawable1.gradientType = GradientDrawable.RECTANGLE
        re_button.background = gradientDrawable1
    }

    /**
     * A banner page holder. createView inflates the item and keeps its image view, and onBind
     * fills that same view.
     */
    inner class BannerHolder : SinaViewHolder<TalkTopModel> {

        private var mImageView: ImageView? = null

        override fun createView(context: Context): View {
            // 返回itemView
            val inflate = LayoutInflater.from(context).inflate(R.layout.user_banner_item, null)
            mImageView = inflate.findViewById(R.id.user_banner_image)
            return inflate
        }

        override fun onBind(context: Context?, position: Int, talkModel: TalkTopModel) {
            if (context != null) {
                // An empty image url shows the bundled default banner; otherwise the image is
                // loaded by url.
                if (TextUtils.isEmpty(talkModel.img)){

                    mImageView?.setImageDrawable(context.getDrawable(R.drawable.deauftl_iv_banner))
                }else{
                    LcsImageLoader.loadImage(mImageView, talkModel.img);
                }

                // The click listener gets the fragment's context, the model, the "mytab_banner"
                // label and the page position.
                mImageView?.setOnClickListener(BannerClickListener(this@UserMineFragment.context, talkModel,0, "mytab_banner", position))
            }
        }
    }

    private fun setAnimation() {
        // Only for visitors with a live view. The down button starts 500 ms after the up button,
        // equal to the animation length, so the two pulse one after the other.
        if (UserUtil.isVisitor() && view != null) {
            startAnimation(mGuessUpView as View)
            view?.postDelayed({ startAnimation(mGuessDownView as View) }, 500)
        }
    }

    /**
     * Scales the view from 1 to 1.2 and back to 1 on both axes over 500 ms, slowing toward the
     * end.
     */
    fun startAnimation(view: View) {
        val animatorSet = AnimatorSet() //组合动画
        val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.2f, 1f)
        val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.2f, 1f)
        animatorSet.duration = 500
        animatorSet.interpolator = DecelerateInterpolator()
        //设置动画
        animatorSet.play(scaleX).with(scaleY)
        animatorSet.start()
    }

    private fun turn2PersonalCenter(){
        // Visitors go straight to the fast login screen. Others send tracking and then open the
        // profile, subject to the usual isToLogin check.
        if (UserUtil.isVisitor(-1001)) {
            StatReporter.reportAction(ActionEventBuilder().setEventName("我的_登录"))
            startActivity(Intent(mActivity, FastLoginActivity::class.java))
        } else {
            SensorStatisticEvent.getInstance(ModuleProtocolUtils.getUID(activity))
                    .action(SensorAction.ACTION_click_my_head)
            if (!UserUtil.isToLogin(mActivity)) {
                turn2MyProfileActivity()
            }
        }
    }
    /*** 点击积分商城*/
    private fun turn2IntegralStoreActivity(){
        StatReporter.reportAction(ActionEventBuilder().setEventName("我的_积分商城"))
        val bundle = HashMap<String, String>()
        val uid = UserUtil.getUId(context)
        bundle["lcs_id"] = uid
        val userName = UserUtil.getWbUserName(context)
        bundle["lcs_name"] = userName
        EventTrack.action("mine_guess")
        // Opened through the common module protocol with false as the flag; if the base app or
        // protocol is null, nothing opens.
        ModuleProtocolUtils.getBaseApp(context)?.commonModuleProtocol?.turn2IntegralStoreActivity(context, false)
    }
    /*** 投诉建议    */
    private fun userfeedback() {
        startActivity(Intent(getActivity(), UserFeedBackActivity::class.java))
    }
    private fun turn2MySilk() {
        startActivity(Intent(activity, MyTipsActivity::class.java))

    }
    private fun turn2MyVip() {
        startActivity(Intent(activity, MyVipActivity::class.java))
    }
    private fun turn2MyIM() {
        startActivity(Intent(activity, CourseIMWebActivity::class.java))
    }
    private fun turn2MyCourse() {
        startActivity(Intent(activity, MyCourseActivityNew::class.java))
    }
    /**
     * 点击退出
     */
    private fun turn2stock() {
        // Hands MainTabActivity.TURNTOSTOCK back as the activity result and finishes the host
        // activity; activity!! throws if detached.
        val intent = Intent()
        activity!!.setResult(MainTabActivity.TURNTOSTOCK, intent)
        activity!!.finish()
    }


    private fun turn2OrderListActivity() {
        val intent = Intent(mActivity, OrderListActivity::class.java)
        // Adds hasNoPaid only for a positive count, for example "3". "0", the default, adds
        // nothing.
        if ((waitPayOrder.isNotEmpty() &&
                waitPayOrder.toInt() > 0)) {
            intent.putExtra("hasNoPaid", true)
        }

        startActivity(intent)
    }

    private fun turn2UserVirturalAccountActivity() {
        startActivity(Intent(mActivity, VirtualRechargeActivity::class.java))
    }

    private fun turn2UserLcsActivity() {
        LCSApp.getInstance().sensorStatisticEvent
               .click_mytab_lcs()
        startActivity(Intent(mActivity, UserLcsActivity::class.java))
    }

    private fun turn2UserPeepTradeActivity() {
        startActivity(Intent(mActivity, UserPeepTradeActivity::class.java))
    }

    private fun turn2UserPlanActivity() {
        startActivity(Intent(mActivity, UserPlanNewActivity::class.java))
    }
    private fun turn2ContestantDynamicActivity() {
        startActivity(Intent(mActivity, ContestantDynamicActivity::class.java))
    }
    /*** 设置*/
    private fun turn2SettingActivity() {

        startActivity(Intent(context, SettingActivity::class.java))

    }
    private fun turn2UserViewActivity() {
        startActivity(Intent(mActivity, MyViewPointActivity::class.java))
    }
    private fun turn2BonusPointShopActivity() {
        ActivityUtils.turn2BonusPointShopActivity(mActivity)
    }
    private fun turn2FundMainActivity(isProduct: Boolean) {
        ActivityUtils.turn2FundMainActivity(mActivity, isProduct)
    }
    private fun turn2CashMainActivity() {
        ActivityUtils.turn2CashMainActivity(mActivity)
    }
    private fun turn2CouponActivity() {
        startActivity(Intent(mActivity, CouponActivity::class.java))
    }

    private fun turn2UserAnswerActivity() {
        startActivity(Intent(mActivity, UserAnswerActivity::class.java))
    }

    private fun turn2MyProfileActivity() {
        startActivity(Intent(mActivity, MyProfileActivity::class.java))
    }
    private fun turn2MyAccountOpenStatusActivity() {
        startActivity(Intent(mActivity, StocksAccountAndTransactionActivity::class.java))
    }

    private fun turn2MyAccountBrokerLoginActivity(curBroker: BrokerModel) {
        val intent = Intent(mActivity, MyAccountBrokerLoginActivity::class.java)
        intent.putExtra("broker_uid", curBroker.broker_uid)
        intent.putExtra("code", curBroker.code)
        // Prefers interface_info.h5_login.url and returns right after starting. Otherwise it falls
        // back to interfaces.h5_login, or to an empty url when interfaces is null.
        var loginH5url = ""
        if (curBroker.interface_info != null) {
            if (curBroker.interface_info.h5_login != null) {
                loginH5url = curBroker.interface_info.h5_login!!.url
                intent.putExtra("broker_login_url", loginH5url)
                startActivity(intent)
                return
            }
        }

        loginH5url = if (curBroker.interfaces!=null) curBroker.interfaces!!.h5_login else ""

        intent.putExtra("broker_login_url", loginH5url)
        startActivity(intent)
    }

    private fun getMyBrokers() {
        val userModel = UserUtil.getUserInfo(mActivity)
        var phone = ""
        if (userModel != null) {
            // getUser()!! throws if a stored user has no inner user object.
            phone = userModel.getUser()!!.getPhone()
        }

        // A missing or invalid phone sends the user to the account screen without any request.
        if (TextUtils.isEmpty(phone) || !HtmlColorUtil.isPhoneNumber(phone)) {
            ActivityTurn2Control.turn2MyAccountActivity(mActivity)
        } else {
            // The progress bar is dismissed in both callbacks, so it closes on success and on
            // failure.
            showProgressBar()
            BrokerApi.getMyBrokerList(UserFragment::class.java.simpleName, object : VolleyCallback<VMMyBrokerModel> {
                override fun onSuccess(data: VMMyBrokerModel) {
                    dismissProgressBar()
                    val complete = data.getComplete() as? ArrayList<BrokerModel>
                    val underway = data.getUnderway() as? ArrayList<BrokerModel>
                    // Any broker in either the complete or the underway list opens the account
                    // list; with none, the open-account flow opens.
                    if ((complete != null && complete.size > 0) || (underway != null && underway.size > 0)) {
                        ActivityTurn2Control.turn2MyAccountListActivity(activity)
                    } else {
                        ActivityTurn2Control.turn2AccountOpenTranscationActivity(activity)
                    }
                }

                override fun onFailure(errorcode: Int, reason: String) {
                    dismissProgressBar()
                    // On failure, the server's reason string is shown as a toast.
                    ToastUtil.show(LCSApp.getInstance(), reason)
                }
            })
        }

    }

    /**
     * Each value is the type key stored in MineItemModel and matched in onMineItemClick. Two
     * entries with equal strings would route to the same branch.
     */
    object ItemType {
        const val TYPE_FOLLOW = "我的关注"
        const val TYPE_ASK = "我的问答"
        const val TYPE_GIFT = "我的福利"
        const val TYPE_ORDER = "我的订单"
        const val TYPE_PLAN = "我的计划"
        const val TYPE_COUPON = "我的优惠券"
        const val TYPE_WECHAT = "联系客服"
        const val TYPE_FEEDBACK = "投诉/建议"
        const val TYPE_VIP = "我的VIP服务"
        const val TYPE_SILK = "我的锦囊"
        const val TYPE_TRADE = "视频测试"
        const val TYPE_VIEWPOINT = "我的观点"
        const val TYPE_COURSE = "我的课程"
        const val TYPE_DYNAMIC = "选手动态订阅"
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only logs; the state kept in fields is not cleared here.
        Log.d("UserMineFragment","onDestroyView")
    }
}
