/*
 * Shows the user's stock groups as tabs over a paged list of group pages, with an optional
 * mock-trade page placed first. On view creation it asks the server for the group list, falling
 * back to one default group with id "-1" when the list is empty (or, on error, when nothing was
 * loaded yet), and saves it as JSON in preferences. reloadTabData then rebuilds the tabs and pages
 * from that saved JSON, reusing page fragments that already exist. Event bus messages can trigger
 * a re-fetch, a rebuild, or a jump to a given group page. Tab clicks and pager swipes keep each
 * other in step through curSelectedPage. Between onResume and onPause, an orientation listener
 * opens a landscape list for the current group when the device is turned sideways and auto-rotate
 * is on.
 */
package com.sina.lcs.quotation.optional.ui.tab

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.OrientationEventListener
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.alibaba.fastjson.JSON
import com.google.android.material.tabs.TabLayout
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.pelredex.ClickEvent
import com.pelredex.PageEvent
import com.pelredex.ReportEvent
import com.pelredex.Reporter
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sina.lcs.getMockTrade
import com.sina.lcs.getMyStockTabTitleJson
import com.sina.lcs.setMockTrade
import com.sina.lcs.setMyStockGroupJson
import com.sina.lcs.setMyStockTabTitleJson
import com.sina.lcs.aquote.event.RefreshTabEvent
import com.sina.lcs.aquote.utils.AppUtil
import com.sina.lcs.lcs_quote_service.arouter.LcsQuotationHttpServiceHelper
import com.sina.lcs.popupwindow.MyStockMoreFunctionGuidePopupWindow
import com.sina.lcs.popupwindow.MyStockMoreOptionalPopupWindow
import com.sina.lcs.quotation.LandscapeNewMyStockListActivity
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.model.MGroupModel
import com.sina.lcs.quotation.optional.DateUtil
import com.sina.lcs.quotation.optional.SPUtil
import com.sina.lcs.quotation.optional.api.OptionalApi
import com.sina.lcs.quotation.optional.dialog.OptionDialogUtil
import com.sina.lcs.quotation.optional.model.MAccountData
import com.sina.lcs.quotation.optional.net.APIClient
import com.sina.lcs.quotation.util.QuotationHelper
import com.sina.lcs.quotation.util.SpUtils
import com.sina.licaishi.commonuilib.dialog.CenterEditLimitDialog
import com.sina.licaishi.commonuilib.dialog.DialogUtil
import com.sina.licaishi.commonuilib.utils.StatusBarUtil
import com.sina.licaishi.mock_trade.MockTradeInitHelper
import com.sina.licaishi.mock_trade.api.StockApi
import com.sina.licaishi.mock_trade.api.StockUrlApi
import com.sina.licaishi.mock_trade.fragment.AnalogMarketFragment
import com.sina.licaishi.mock_trade.model.MInitTradeAccount
import com.pelrezo.framework.network.DataWrapper
import com.pelrezo.framework.network.httpserver.DataViewModel
import com.pelrezo.framework.network.httpserver.Domain
import com.pelrezo.framework.network.httpserver.LoadCallback
import com.pelrezo.framework.network.httpserver.RetrofitUtil
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.network.volley.NetworkEvent

import java.io.Serializable
import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@NBSInstrumented
class NewMyStockTabFragment : Fragment() {
    companion object {
        private const val TAG = "MyStockTabFragmentLog"
        /**
         * Bundle key under which onSaveInstanceState stores group and onCreateView reads it back.
         */
        private const val GROUP_MODEL = "group_model"
    }

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    /**
     * Created on the first reloadTabData call and attached to the pager; later rebuilds only call
     * notifyDataSetChanged on it. It holds the same list instance as fragmentList.
     */
    private var adapter: MyTabFragmentAdapter? = null
    /**
     * Group set through setGroupModel or the event with code 10100. It survives recreation through
     * the saved-state Bundle, and getCurrentGroupModel fills in a default when it is null.
     */
    private var group: MGroupModel? = null

    private var mMoreOptionalPopupwindow: MyStockMoreOptionalPopupWindow? = null
    private var rootView: View? = null
    /**
     * Last list parsed from the saved tab-title JSON by getStockGroupInfo. If parsing throws, the
     * previous value is kept.
     */
    private var myStockGroupInfo: ArrayList<MGroupModel>? = null
    /**
     * True until the first reloadTabData call that has a view, so the status-bar padding is
     * applied once.
     */
    private var isInit = true
    /**
     * Latest group list from the server. loadData's error path keeps whatever is already here and
     * only adds the default group when it is empty.
     */
    private var mGroupList: ArrayList<MGroupModel> = ArrayList()
    /**
     * Pages currently in the pager. The adapter holds this same instance, so the clear and addAll
     * in reloadTabData change what the adapter sees before notifyDataSetChanged runs.
     */
    private var fragmentList: ArrayList<Fragment> = ArrayList()
    /**
     * Pager index currently shown. reloadTabData resets it to mockIndex, onPageSelected updates it
     * on swipes, and RefreshTabEvent type 4 sets it directly.
     */
    private var curSelectedPage = 0
    /**
     * Channel value given to every new list page in reloadTabData and pushed to existing pages by
     * updateChannelInfo.
     */
    private var mChannelInfo: String? = null

    /**
     * 横竖屏监听器
     */
    private var myOrientationListener: MyOrientationListener? = null

    /**
     * Restores group from saved state, then returns one root view that is kept for the whole
     * fragment instance. When the view is created again, the existing rootView is reused instead
     * of being inflated anew.
     */
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.javaClass.name,
                "com.sina.lcs.quotation.optional.ui.tab.NewMyStockTabFragment", container)
        //获取保存的数据
        if (savedInstanceState != null) {
            val savedGroup = savedInstanceState.getSerializable(GROUP_MODEL)
            // The type check means a missing key or a value of another type leaves group null
            // instead of throwing.
            group = if (savedGroup is MGroupModel) savedGroup else null
        }
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.lcs_quotation_new_my_stock_tab_layout, container, false)
        } else {
            // A reused view may still belong to the old container. A view with a parent cannot be
            // added to another ViewGroup, so it is detached here before being returned.
            if (rootView?.parent != null) {
                (rootView?.parent as ViewGroup).removeView(rootView)
            }
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(this.javaClass.name,
                "com.sina.lcs.quotation.optional.ui.tab.NewMyStockTabFragment")
        return rootView
    }


    /**
     * Serves pages straight from the shared list. getItemPosition always returns POSITION_NONE, so
     * each notifyDataSetChanged makes the pager drop and re-add every page. reloadTabData depends
     * on this, because it can add, remove or reorder groups.
     */
    private class MyTabFragmentAdapter(childFragmentManager: FragmentManager, var fragmentList: ArrayList<Fragment>)
        : FragmentStatePagerAdapter(childFragmentManager) {

        /**
         * Returns the adapter's own list reference, which is the fragment's fragmentList.
         */
        fun getAdapterFragments(): ArrayList<Fragment> {
            return fragmentList
        }

        override fun getItem(position: Int): Fragment {
            return fragmentList[position]
        }

        override fun getCount(): Int {
            return fragmentList.size
        }

        override fun getItemPosition(`object`: Any): Int {
            return PagerAdapter.POSITION_NONE
        }

    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initData only starts requests. The tabs are built later, in their callbacks, through
        // reloadTabData, while setViewListener wires listeners onto views that already exist at
        // this point.
        initData()
        setViewListener()
        // Drops the preference keys carrying yesterday's date suffix.
        clearLastSpLabel()
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * Always re-fetches the groups. When logged in, the isTrade flag chooses between reading the
     * mock-account visibility and initializing the mock trade account. The event handler runs this
     * again for network codes 9000 and 9001.
     */
    private fun initData() {
        loadData()
        if (QuotationHelper.getInstance().navigator.isLogin(context)){
            if (QuotationHelper.getInstance().navigator.isTrade){
                //获取模拟币账户状态
                getMockData()
            }else{
                //初始化模拟交易账户信息
                initTradeAccount()
            }
        }
    }

    /**
     * Reads the JSON that loadData and addStockGroup save. If parsing fails, the exception is
     * swallowed and the previous myStockGroupInfo is returned. If nothing was ever parsed, it
     * returns null.
     */
    private fun getStockGroupInfo(): ArrayList<MGroupModel>? {
        val stockGroupInfoStr = getMyStockTabTitleJson(activity, null)
        try {
            myStockGroupInfo = JSON.parseArray(stockGroupInfoStr, MGroupModel::class.java) as ArrayList<MGroupModel>?
        } catch (e: Exception) {

        }
        return myStockGroupInfo
    }

    /**
     * Fetches the group list on a background thread and handles the result on the main thread.
     * Both callbacks save the list and then rebuild the tabs. Example: on a first launch with no
     * network, mGroupList is empty, so onError adds the "-1" default group and a single tab is
     * shown.
     */
    private fun loadData() {
        DataViewModel.build(this).loadAutoSwitchThread(RetrofitUtil.getApiServer(APIClient::class.java, Domain.APP).newStockGroupList,
                object : LoadCallback<ArrayList<MGroupModel>, DataWrapper<ArrayList<MGroupModel>>>() {
                    override fun onSuccess(result: DataWrapper<ArrayList<MGroupModel>>?) {
                        // isNullOrEmpty covers both a null list and an empty one, so either case
                        // replaces the list with the single default group.
                        if (result?.data == null || result?.data.isNullOrEmpty()) {
                            mGroupList.clear()
                            val mGroupModel = MGroupModel()
                            //设置分组ID
                            mGroupModel.group_id = "-1"
                            //设置分组名称
                            mGroupModel.group_name = "我的自选"
                            mGroupList.add(mGroupModel)
                        } else {
                            if (result?.data != null) {
                                mGroupList.clear()
                                mGroupList.addAll(result.data)
                            }
                        }

                        // This must run before reloadTabData: that method reads the tab titles
                        // back from this saved JSON through getStockGroupInfo, not from
                        // mGroupList.
                        setMyStockTabTitleJson(context, null, JSON.toJSONString(mGroupList))
                        setMyStockGroupJson(context,null,mGroupList)
                        reloadTabData()
                    }

                    override fun onError(errorCode: Int, message: String?) {
                        if (mGroupList.isNullOrEmpty()) {
                            val mGroupModel = MGroupModel()
                            //设置分组ID
                            mGroupModel.group_id = "-1"
                            //设置分组名称
                            mGroupModel.group_name = "我的自选"
                            mGroupList.add(mGroupModel)
                        }

                        setMyStockTabTitleJson(context, null, JSON.toJSONString(mGroupList))
                        setMyStockGroupJson(context,null,mGroupList)
                        reloadTabData()
                    }
                })
    }

    /**
     * 初始化模拟交易数据
     */
    private fun initTradeAccount() {
        // Asks for the mock trade account and passes the returned id to the mock trade service.
        // Errors and a null payload are ignored.
        val observable = RetrofitUtil.getApiServer(StockUrlApi::class.java, Domain.APIC1).queryGetTrade(StockApi.getCommenParams())
        DataViewModel.build(this).loadAutoSwitchThread(
                observable, object : LoadCallback<MInitTradeAccount, DataWrapper<MInitTradeAccount>>() {
            override fun onSuccess(data: DataWrapper<MInitTradeAccount>) {
                if (data.data != null) {
                    MockTradeInitHelper.getInstance().mockTradeService.setMockTradeAccountId(data.data.id)
                }
            }

            override fun onError(i: Int, s: String) {}
        })
    }

    /**
     * 接口获取模拟币状态
     */
    private fun getMockData() {
        DataViewModel.build(this).loadAutoSwitchThread(
            RetrofitUtil.getApiServer(APIClient::class.java, Domain.APP).getMyAccount(QuotationHelper.getInstance().navigator.accountId,
                LcsQuotationHttpServiceHelper.getInstance().lcsQuotationService.commenParams),
            object : LoadCallback<MAccountData, DataWrapper<MAccountData>>() {
                override fun onError(errorCode: Int, message: String?) {

                }

                // An is_hide value of "0" sets this account's mock flag to true and rebuilds the
                // tabs, so the mock page appears. Any other value only sets the flag to false; the
                // pages stay as they are until the next rebuild.
                override fun onSuccess(result: DataWrapper<MAccountData>?) {
                    //直接从接口拿到模拟币账户信息，做的是显示隐藏操作
                    val data: MAccountData? = result?.data
                    data?.let {
                        if (TextUtils.equals(it.is_hide, "0")) {
                            setMockTrade(context, QuotationHelper.getInstance().navigator.accountId, true)
                            reloadTabData()
                        } else {
                            setMockTrade(context, QuotationHelper.getInstance().navigator.accountId, false)
                        }
                    }
                }
            })
    }

    /**
     * Receives every event type on the main thread and dispatches by runtime type. NetworkEvent
     * codes 9000 and 9001 rerun initData, and code 10100 stores an MGroupModel payload.
     * RefreshTabEvent type 2 rebuilds from saved data, type 3 re-fetches from the server, and type
     * 4 jumps to a group page. Other codes and types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Any) {
        when (event) {
            is NetworkEvent -> {
                when (event.code){
                    9001 -> {
                        initData()
                    }
                    9000 -> {
                        initData()
                    }
                    10100 -> {
                        if (event.data != null && event.data is MGroupModel) (event.data as MGroupModel).let{
                            setGroupModel(it)
                        }
                    }
                }
            }
            is RefreshTabEvent -> {
                when {
                    event.type == 2 -> {
                        reloadTabData()
                    }
                    event.type == 3 -> {
                        loadData()
                    }
                    event.type == 4 -> {
                        // A position of -1 leaves the current page unchanged.
                        if (event.position == -1) {
                            return
                        }
                        var realPosition = event.position
                        // event.position counts group pages only. When the mock page is placed in
                        // front, the index is shifted by one. Example: position 2 with the mock
                        // flag on selects pager page 3.
                        if (getMockTrade(activity, QuotationHelper.getInstance().navigator.accountId)) {
                            realPosition += 1
                        }
                        this.curSelectedPage = realPosition
                        view?.findViewById<ViewPager>(R.id.viewpager)?.currentItem = realPosition
                        // curSelectedPage was already set above, so onPageSelected finds no change
                        // and will not select the tab itself. The tab is therefore selected here,
                        // in a posted message.
                        view?.findViewById<TabLayout>(R.id.tabLayout)?.post {
                            view?.findViewById<TabLayout>(R.id.tabLayout)!!.getTabAt(curSelectedPage)?.select()
                        }
                    }
                }
            }
        }
    }

    /**
     * Styles a tab's custom view. Selected: dark text at 22sp, bold, indicator visible.
     * Unselected: grey text at 16sp, regular, indicator gone. A null view is a no-op.
     */
    private fun dealTabSelectedStatus(customView: View?, isSelected: Boolean) {
        customView?.findViewById<TextView>(R.id.tabName)?.let {
            if (isSelected) {
                it.setTextColor(Color.parseColor("#0E1B34"))
                it.textSize = 22f
                it.typeface = Typeface.DEFAULT_BOLD
            } else {
                it.setTextColor(Color.parseColor("#77808F"))
                it.textSize = 16f
                it.typeface = Typeface.DEFAULT
            }
        }
        customView?.findViewById<TextView>(R.id.tabIndicator)?.let {
            it.visibility = if (isSelected) View.VISIBLE else View.GONE
        }
    }

    /**
     * Hides the loading layout; reloadTabData calls this at its end.
     */
    fun disProgress() {
        if (view?.findViewById<LinearLayout>(R.id.mLottieLayout)?.visibility != View.GONE) {
            view?.findViewById<LinearLayout>(R.id.mLottieLayout)?.visibility = View.GONE //加载动画消失
        }
    }

    private fun setViewListener() {
        // Listeners are cleared before being added, so repeated calls do not stack duplicates. The
        // !! calls require the view to exist, which is why this runs from onViewCreated.
        view?.findViewById<TabLayout>(R.id.tabLayout)!!.clearOnTabSelectedListeners()
        view?.findViewById<TabLayout>(R.id.tabLayout)!!.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            @SensorsDataInstrumented
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Only tabs with a custom view move the pager, and every tab built in
                // reloadTabData has one. The group name shown on the tab is reported as the click
                // content.
                tab?.customView?.let {
                    view?.findViewById<ViewPager>(R.id.viewpager)!!.setCurrentItem(tab.position, true)
                    dealTabSelectedStatus(it, true)
                    val report = ReportEvent().setElementContent("自选-分组tab点击")
                    val groupName = it.findViewById<TextView>(R.id.tabName).text
                    report.content((groupName ?: "").toString()).report()
                }
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.let {
                    dealTabSelectedStatus(it, false)
                }
            }
        })

        view?.findViewById<ViewPager>(R.id.viewpager)!!.clearOnPageChangeListeners()
        view?.findViewById<ViewPager>(R.id.viewpager)!!.addOnPageChangeListener(onPageChangeCallback)

        view?.findViewById<ImageView>(R.id.ivAdd)!!.setOnClickListener {
            // The dialog opens only when isToLogin returns false. It caps input at 10 characters.
            if (!QuotationHelper.getInstance().navigator.isToLogin(context))
                DialogUtil.showCenterLimitedEditDialog(context, "请输入分组名称", "最多输入10个字",
                        "", 10, object : DialogUtil.EditLimitDialogCallback {
                    override fun sure(dialog: CenterEditLimitDialog?, editText: EditText?, fullSize: View?, inputText: String?) {
                        // Empty input keeps the dialog open and sends nothing. Non-empty input
                        // creates the group and closes the dialog.
                        if (!TextUtils.isEmpty(inputText)) {
                            addStockGroup(inputText ?: "")
                            dialog?.dismiss()
                        }
                        Reporter.reportClick(ClickEvent().eventName("自选-创建分组弹窗-确定"))
                    }

                    override fun cancel(cancelBtn: View?) {
                        Reporter.reportClick(ClickEvent().eventName("自选-创建分组弹窗-取消"))
                    }
                })
            Reporter.reportClick(ClickEvent().eventName("自选-创建分组点击"))
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        view?.findViewById<ImageView>(R.id.ivMore)!!.setOnClickListener {
            // The popup is only shown while the fragment is attached and its activity is neither
            // finishing nor destroyed, so it is never attached to a window that is going away.
            if (isAdded && (activity?.isFinishing == false && activity?.isDestroyed == false)) {
                // Any previous menu popup is dismissed first, so at most one is on screen.
                mMoreOptionalPopupwindow?.dismiss()
                val adapter = view?.findViewById<ViewPager>(R.id.viewpager)!!.adapter
                val list = (adapter as? MyTabFragmentAdapter)?.getAdapterFragments()
                // 获取当前展示页
                val pagePosition = view?.findViewById<ViewPager>(R.id.viewpager)!!.currentItem
                // 角标范围校验
                if (pagePosition >= 0 && pagePosition < (list?.size ?: 0)) {
                    // 默认取当前页
                    val f1 = list?.get(pagePosition)

                    // When the current page is not a list page, such as the mock page at index 0,
                    // the group is taken from page 1, the page that follows it.
                    val groupId = if (f1 is NewMyStockListFragment) {
                        f1.getGroupId()
                    } else {
                        (list?.get(1) as NewMyStockListFragment).getGroupId()
                    }
                    val groupName = if (f1 is NewMyStockListFragment) {
                        f1.getGroupName()
                    } else {
                        (list?.get(1) as NewMyStockListFragment).getGroupName()
                    }
                    // Stays null when the fragment has no context, and the show call below then
                    // does nothing.
                    mMoreOptionalPopupwindow = context?.let { context ->
                        MyStockMoreOptionalPopupWindow(context, groupId, groupName,
                                view?.findViewById<View>(R.id.ivMore)!!)
                    }

                    mMoreOptionalPopupwindow?.showAtLocation(view, Gravity.TOP, 0, 0)
                }
            }
            Reporter.reportClick(ClickEvent().eventName("自选-汉堡菜单点击"))
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        view?.findViewById<ImageView>(R.id.ivSearch)!!.setOnClickListener {
            ReportEvent().setElementContent("自选_搜索").send()
            AppUtil.turnToSearchHomeActivity(context)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * Keys are a prefix plus DateUtil.getYesterday(), so only the previous day's two entries are
     * removed on each view creation.
     */
    private fun clearLastSpLabel() {
        SPUtil.remove("option_float_hide" + DateUtil.getYesterday())
        SPUtil.remove("option_float_click_count" + DateUtil.getYesterday())
    }

    /**
     *  刷新tab数据的核心函数
     */
    private fun reloadTabData() {
        if (view == null) return
        getStockGroupInfo()
        val groupList = ArrayList<MGroupModel>()
        //记录模拟币的Index
        var mockIndex = 0
        // 模拟币逻辑
        if (getMockTrade(activity, QuotationHelper.getInstance().navigator.accountId)) {
            // Synthetic group with an empty id, the mock name and is_hide "0", so it passes the
            // visibility checks below.
            val mockTradeGroup = MGroupModel("", "模拟", "0")
            groupList.add(mockTradeGroup)
            mockIndex += 1
        }
        val tempGroupList: ArrayList<Fragment> = ArrayList()
        myStockGroupInfo?.let {
            if (it.size > 0) {
                groupList.addAll(it)
            }
        }
        view?.findViewById<TabLayout>(R.id.tabLayout)!!.removeAllTabs()
        for (index in 0..groupList.size - 1) {
            val groupModel = groupList[index]
            // 是否展示
            if (TextUtils.equals(groupModel.is_hide, "0")) {
                val tab = view?.findViewById<TabLayout>(R.id.tabLayout)!!.newTab()
                val customView = LayoutInflater.from(context).inflate(R.layout.lcs_quotation_stock_group_tab,
                        view?.findViewById(R.id.tabLayout), false)
                customView.findViewById<TextView>(R.id.tabName).text = groupModel.group_name
                tab.customView = customView

                // Only the group at mockIndex is added as selected; its styling is applied now,
                // because the listener only restyles on later changes.
                if (index == mockIndex) {
                    dealTabSelectedStatus(customView, true)
                    view?.findViewById<TabLayout>(R.id.tabLayout)!!.addTab(tab, true)
                } else {
                    dealTabSelectedStatus(customView, false)
                    view?.findViewById<TabLayout>(R.id.tabLayout)!!.addTab(tab, false)
                }
            }
            // 复用已创建的分组页
            var isCheckded = false
            for (fragment in fragmentList) {
                if (fragment is AnalogMarketFragment) {// 模拟交易
                    if (TextUtils.equals(groupModel.is_hide, "0")
                            && TextUtils.equals(groupModel.group_name, "模拟")) {
                        tempGroupList.add(fragment)
                        isCheckded = true
                        break
                    }
                } else if (fragment is NewMyStockListFragment) {// 普通自选股
                    if (TextUtils.equals(groupModel.is_hide, "0") && TextUtils.equals(groupModel.group_id,
                                    fragment.getGroupId())) {
                        tempGroupList.add(fragment)
                        isCheckded = true
                        break
                    }
                }
            }
            // Pages are created only for visible groups that found no match. The mock page gets
            // the argument "hide" set to true. A list page is built with 0 and given the channel,
            // id and name.
            if (!isCheckded && TextUtils.equals(groupModel.is_hide, "0")) {
                if (TextUtils.equals(groupModel.group_name, "模拟")) {
                    val analogMarketFragment = AnalogMarketFragment()
                    val bundle = Bundle()
                    bundle.putBoolean("hide", true)
                    analogMarketFragment.arguments = bundle
                    tempGroupList.add(analogMarketFragment)

                } else {
                    var fragment = NewMyStockListFragment.build(0)
                    fragment?.setChannelInfo(mChannelInfo)
                    fragment?.setGroupId(groupModel.group_id)
                    fragment?.setGroupName(groupModel.group_name)
                    tempGroupList.add(fragment as Fragment)
                }
            }
        }

        // Gives each list page its final index in the pager. Example: with pages [mock, A, B], A
        // gets 1 and B gets 2; the mock page is skipped.
        tempGroupList.let {
            if (it.size > 0) {
                for (index in 0 until tempGroupList.size) {
                    val fragment = tempGroupList[index]
                    if (fragment is NewMyStockListFragment) {
                        fragment.setViewPageIndex(index)
                    }
                }
            }
        }
        curSelectedPage = mockIndex
        // Refills the list instance the adapter already holds, rather than assigning a new list.
        fragmentList.clear()
        fragmentList.addAll(tempGroupList)
        // The first call attaches a new adapter. Later calls notify the existing one, and because
        // of POSITION_NONE the pager rebuilds every page.
        if (adapter == null) {
            adapter = MyTabFragmentAdapter(childFragmentManager, fragmentList)
            view?.findViewById<ViewPager>(R.id.viewpager)!!.adapter = adapter
        } else {
            adapter?.notifyDataSetChanged()
        }
        view?.findViewById<ViewPager>(R.id.viewpager)!!.currentItem = curSelectedPage
        // Stops the pager from saving and restoring its own state, so the page shown comes from
        // curSelectedPage set here.
        view?.findViewById<ViewPager>(R.id.viewpager)!!.isSaveEnabled = false
        // Status-bar padding is applied on the first rebuild only; isInit stops it being added
        // again.
        if (isInit) {
            isInit = false
            StatusBarUtil.setPaddingSmart(context, view)
        }
        disProgress()
    }

    //设置group
    fun setGroupModel(mGroupModel: MGroupModel){
        group = mGroupModel
    }


    //获取group
    fun getCurrentGroupModel():MGroupModel?{
        if (group == null) {
            group = MGroupModel("-1", "我的自选")
        }
        return group
    }

    /**
     * 新建分组
     * @param groupName
     */
    fun addStockGroup(groupName: String) {
        OptionalApi.addStockGroup("NewMyStockTabFragment", activity, groupName, object : HttpCallback<List<MGroupModel>> {

            override fun onSuccess(data: List<MGroupModel>?) {
                if (data.isNullOrEmpty()) {
                    mGroupList.clear()
                    val mGroupModel = MGroupModel()
                    //设置分组ID
                    mGroupModel.group_id = "-1"
                    //设置分组名称
                    mGroupModel.group_name = "我的自选"
                    mGroupList.add(mGroupModel)
                } else {
                    if (data != null) {
                        mGroupList.clear()
                        mGroupList.addAll(data)
                    }
                }
                setMyStockGroupJson(context,null,mGroupList)
                setMyStockTabTitleJson(context, null, JSON.toJSONString(mGroupList))
                reloadTabData()
            }

            override fun onFailure(errorCode: Int, errorMsg: String) {
                //提示服务端返回的信息
                OptionDialogUtil.showErrorDialog(errorMsg)
            }
        })
    }

    /**
     * 保存当前分组
     */
    override fun onSaveInstanceState(outState: Bundle) {
        group?.run {
            outState.putSerializable(GROUP_MODEL, this as Serializable)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(this.javaClass.name)
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDetach, so events can arrive while there is no
        // view. reloadTabData returns early in that case.
        EventBus.getDefault().register(this)
        NBSFragmentSession.fragmentOnCreateEnd(this.javaClass.name)
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }
    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            Reporter.reportPageView(PageEvent().eventName("自选页面访问"))
        }

        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
    @SensorsDataInstrumented
    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.javaClass.name, "com.sina.lcs.quotation.optional.ui.tab.NewMyStockTabFragment")
        super.onResume()
        if (myOrientationListener == null) {
            myOrientationListener = MyOrientationListener(this, view?.findViewById<ViewPager>(R.id.viewpager)!!)
        }
        myOrientationListener?.enable()
        //访问自选tab
        Reporter.reportPageView(PageEvent().eventName("自选页面访问"))
        rootView?.postDelayed(guideRunnable, 100)
        NBSFragmentSession.fragmentSessionResumeEnd(this.javaClass.name, "com.sina.lcs.quotation.optional.ui.tab.NewMyStockTabFragment")
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    /**
     * Toggles the overlay view; onPause always hides it again.
     */
    fun showForbidClickView(show: Boolean) {
        if (show) {
            view?.findViewById<View>(R.id.forbidClickView)!!.visibility = View.VISIBLE
        } else {
            view?.findViewById<View>(R.id.forbidClickView)!!.visibility = View.GONE
        }
    }

    /**
     * Returns the index that curSelectedPage holds, not a value read from the pager.
     */
    fun getCurShowViewPage(): Int {
        return curSelectedPage
    }

    /**
     * Posted from onResume and removed in onPause, so the guide is not shown once the fragment has
     * paused.
     */
    private val guideRunnable = Runnable {
        showMoreFunctionGuideIfNeed()
    }

    private var mMoreFunctionGuidePopupwindow: MyStockMoreFunctionGuidePopupWindow? = null
    /**
     * Shows the menu guide until the preference flag is true. Dismissing the guide sets the flag
     * and goes on to the rotate guide. When the flag is already true, the rotate guide is shown
     * directly. A non-Boolean stored value does nothing.
     */
    private fun showMoreFunctionGuideIfNeed() {
        if (context == null) return
        val isShowed = SpUtils.getParam(context, "new_my_stock_more_function_guide", false)
        if (isShowed is Boolean) {
            if (!isShowed) {
                // The popup is built once and reused. The isShowing check prevents a second show
                // when resumes repeat while it is still open.
                if (mMoreFunctionGuidePopupwindow == null) {
                    context?.let { context ->
                        mMoreFunctionGuidePopupwindow = MyStockMoreFunctionGuidePopupWindow(context, view?.findViewById<View>(R.id.ivMore)!!).apply {
                            setOnDismissListener {
                                SpUtils.setParam(this@NewMyStockTabFragment.context, "new_my_stock_more_function_guide", true)
                                showNextGuide()
                            }
                        }
                    }
                }
                if (mMoreFunctionGuidePopupwindow?.isShowing == false) {
                    mMoreFunctionGuidePopupwindow?.showAtLocation(view, Gravity.TOP, 0, 0)
                }

            } else {
                showNextGuide()
            }
        }
    }

    /**
     * Shows the rotate guide only when the current page is a list page; the mock page gets
     * nothing.
     */
    private fun showNextGuide() {
        if (curSelectedPage >= 0 && curSelectedPage < fragmentList.size) {
            val f = fragmentList[curSelectedPage]
            if (f is NewMyStockListFragment) {
                f.showRotateGuide()
            }
        }
    }

    /**
     * On a swipe, selects the matching tab and records the page. The comparison with
     * curSelectedPage stops the tab listener and this callback from re-selecting each other once
     * they agree.
     */
    private val onPageChangeCallback = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
            NBSActionInstrumentation.onPageSelectedEnter(position, this)
            if (position != curSelectedPage) {
                view?.findViewById<TabLayout>(R.id.tabLayout)?.getTabAt(position)?.select()
                curSelectedPage = position
            }
            NBSActionInstrumentation.onPageSelectedExit()
        }
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.javaClass.name, this.isVisible)
        super.onPause()
        // Cancels a pending guide, stops rotation tracking, closes the guide and clears the
        // overlay, so none of them remain while paused.
        rootView?.removeCallbacks(guideRunnable)
        myOrientationListener?.disable()
        mMoreFunctionGuidePopupwindow?.dismiss()
        view?.findViewById<View>(R.id.forbidClickView)!!.visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The menu popup is dismissed along with the view it is shown over.
        mMoreOptionalPopupwindow?.dismiss()
    }

    /**
     * Stores the channel for pages created later and pushes it to existing list pages through the
     * adapter's list. When no adapter is set yet, the value is only stored.
     */
    fun updateChannelInfo(channelInfo: String?) {
        mChannelInfo = channelInfo
        val adapter = view?.findViewById<ViewPager>(R.id.viewpager)?.adapter as? MyTabFragmentAdapter
        adapter?.fragmentList?.forEach { fragment ->
            if (fragment is NewMyStockListFragment) {
                fragment.setChannelInfo(mChannelInfo)
            }
        }
    }

    /**
     * Does nothing when the fragment has no context or is not visible.
     */
    fun onTabRefresh(showAnim: Boolean = true) {
        if (context == null || !isVisible) {
            return
        }
        scrollToTop(showAnim)
    }

    /**
     * 当前页是自选列表时滚动到顶部，否则发送刷新完成事件
     */
    private fun scrollToTop(showAnim: Boolean) {
        var handed = false
        if (fragmentList != null && curSelectedPage >= 0 && curSelectedPage < fragmentList.size) {
            val f = fragmentList[curSelectedPage]
            if (f is NewMyStockListFragment) {
                handed = true
                f.scrollToTop(showAnim)
            }
        }
        if (!handed) {
            EventBus.getDefault().post("OptionRefreshComplete")
        }
    }
    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)

    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.javaClass.name, "com.sina.lcs.quotation.optional.ui.tab.NewMyStockTabFragment")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(this.javaClass.name, "com.sina.lcs.quotation.optional.ui.tab.NewMyStockTabFragment")
    }

    /**
     * Only the constructor taking the fragment and pager sets both fields. The other two leave
     * them null, so onOrientationChanged returns at once.
     */
    class MyOrientationListener : OrientationEventListener {
        private var fragment: NewMyStockTabFragment? = null
        private var viewPager: ViewPager? = null

        constructor(context: Context?) : super(context)

        constructor(context: Context?, rate: Int) : super(context, rate)

        constructor(fragmentActivity: NewMyStockTabFragment, viewPager: ViewPager) : super(fragmentActivity.activity) {
            fragment = fragmentActivity
            this.viewPager = viewPager
        }

        override fun onOrientationChanged(orientation: Int) {
            if (fragment == null || viewPager == null) {
                return
            }
            val currentOrientation = fragment!!.resources.configuration.orientation

            // Acts only when the system auto-rotate setting reads 1. A missing setting counts as
            // 0, so it returns.
            if (Settings.System.getInt(fragment!!.activity?.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0) != 1) {
                return
            }

            val adapter = viewPager!!.adapter
            val list = (adapter as? MyTabFragmentAdapter)?.getAdapterFragments()
            // Ignores out-of-range indexes and any page that is not a list page, such as the mock
            // page.
            if (viewPager!!.currentItem <0 || viewPager!!.currentItem >=(list?.size ?: 0)){
                return
            }
            val currentFragment = list?.get(viewPager!!.currentItem)
            if (currentFragment !is NewMyStockListFragment) {
                return
            }
            val groupId = currentFragment.getGroupId()

            val groupName: String? = if (currentFragment is NewMyStockListFragment) {
                currentFragment.getGroupName()
            } else if (1 < (list?.size ?: 0)) {
                (list?.get(1) as? NewMyStockListFragment)?.getGroupName()
            } else {
                "我的自选"
            }

            // The landscape activity receives the current group's id and name as extras.
            val intent = Intent(fragment?.context, LandscapeNewMyStockListActivity::class.java)
            intent.putExtra("groupId", groupId)
            intent.putExtra("groupName", groupName)
            // 当orientation角度大于设定的阀值，触发相应的转屏逻辑
            when {
                // orientation is in degrees. Readings in the open ranges 225–315 and 45–135 count
                // as sideways. Example: 250 and 100 both open the landscape list when the
                // configuration is not already landscape. Readings near 0 or 180 return without
                // action.
                orientation > 270 - 45 && orientation < 270 + 45 -> {
                    if (currentOrientation != Configuration.ORIENTATION_LANDSCAPE) {
                        fragment?.startActivity(intent)
                    }
                }
                orientation > 90 - 45 && orientation < 90 + 45 -> {
                    if (currentOrientation != Configuration.ORIENTATION_LANDSCAPE) {
                        fragment?.startActivity(intent)
                    }
                }
                else -> return
            }
        }

    }
}
