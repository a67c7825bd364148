/*
 * Runs the "我的自选" (my stocks) tab: it shows the current stock group's name as the title, wires the
 * search and group-edit buttons, and places the mock-trading child fragment in the tab's
 * container. The current group is shared state. It is restored from saved state, looked up from
 * the server's group list, or replaced by an EventBus event, and the title follows it. The
 * fragment registers on EventBus in onCreate and unregisters in onDetach. A background task loads
 * the full local optional-stock list from preferences.
 */
package com.sina.lcs.quotation.optional.ui.tab

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.alibaba.fastjson.JSON
import com.pelredex.AppClickEvent
import com.pelredex.AppVisitEvent
import com.pelredex.EventSender
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.lcs.aquote.utils.AppUtil
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.model.MGroupModel
import com.sina.lcs.quotation.model.MOptionalModel
import com.sina.lcs.quotation.optional.DateUtil
import com.sina.lcs.quotation.optional.MyStockExecutors
import com.sina.lcs.quotation.optional.SPUtil
import com.sina.lcs.quotation.optional.net.ConsumerError
import com.sina.lcs.quotation.optional.net.ConsumerResult
import com.sina.lcs.quotation.optional.net.IMOptStockImpl
import com.sina.lcs.quotation.optional.ui.group.OptionGroupEditActivity
import com.sina.lcs.quotation.util.FragmentUtils
import com.sina.licaishi.commonuilib.utils.StatusBarUtil
import com.sina.licaishi.mock_trade.fragment.AnalogMarketFragment
import com.pelrezo.framework.network.volley.NetworkEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyStockTabFragment : Fragment() {
    /**
     * Null until it is restored, fetched or received by event; getCurrentGroupModel() replaces
     * null with a default group whose id is "-1".
     */
    private var group: MGroupModel? = null

    private var mTvChooseGroup: TextView? = null


    private var mIvSearchView: ImageView? = null
    private var mChannelInfo: String? = null

    /**
     * 是否初始化
     */
    private var isInit = true

    /**
     * Built on every initView and given the channel info and visibility hints, but it is not the
     * child placed in the container.
     */
    private var stockListFragment: MyStockListFragment? = null

    /**
     * The child that initStockListFragment() actually pushes into R.id.fragment_container_tab.
     */
    private var analogMarketFragment: AnalogMarketFragment? = null

    /**
     * 本地自选数据
     */
    private var localOptionalList: List<MOptionalModel>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        if (savedInstanceState != null) {
            val obj = savedInstanceState.getSerializable(GROUP_MODEL)
            // A saved value is used only when it is an MGroupModel; anything else leaves group
            // null.
            group = if (obj is MGroupModel) obj else null
        }
        return inflater.inflate(R.layout.lcs_quotation_my_stock_tab_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must come first, because initData and setViewListener write to and attach
        // listeners on the views it looks up.
        initView(view)
        initData()
        setViewListener()
        clearLastSpLabel()
    }

    fun setInit(){
        this.isInit = true
    }

    fun initData() {
        if (null == group) {
            // The lookup only stores the matching group and never touches the title, so the title
            // here uses whatever group holds now and falls back to "我的自选".
            getStockGroupList()
            setStockGroupName(if (null == group) "我的自选" else (group?.group_name ?: "我的自选"))
        } else {
            setStockGroupName(group?.group_name!!)
        }
        Log.d(TAG, "======initView========")
        Log.d(TAG, "======group_name=${group?.group_name}====group_id==${group?.group_id}========")
    }

    private fun initView(rootView: View) {
        // On a first or setInit()-forced creation the status-bar padding is applied; otherwise
        // only the loading layout is hidden.
        if (isInit){
            StatusBarUtil.setPaddingSmart(context, view)
        }else{
            disProgress()
        }
        mTvChooseGroup = rootView.findViewById(R.id.tv_title_choose)
        mIvSearchView = rootView.findViewById(R.id.iv_circle_toolbar_search)
        stockListFragment = MyStockListFragment.build(0)
        stockListFragment?.setChannelInfo(mChannelInfo)
        analogMarketFragment = AnalogMarketFragment()

        // The 10 ms delayed push runs only while isInit is true and then clears it, so a recreated
        // view pushes the child again only after setInit().
        rootView?.postDelayed({
            if (isInit){
                initStockListFragment()
                isInit = false
            }
        }, 10)
    }

    fun disProgress() {
        // Looks the view up through the fragment's root and does nothing when the view is gone.
        if (view?.findViewById<LinearLayout>(R.id.mLottieLayout)?.visibility != View.GONE) {
            view?.findViewById<LinearLayout>(R.id.mLottieLayout)?.visibility = View.GONE
        }
    }

    fun getLocalOptionData(): List<MOptionalModel>? {
        return localOptionalList
    }

    /**
     * 加载全量的本地自选股数据
     */
    fun loadLocalOptionList() {
        // Runs off the main thread, so getLocalOptionData() returns null until parsing finishes;
        // an empty stored string leaves the list unchanged.
        MyStockExecutors.getInstance().netWorkIO().execute {
            val optionStr = SPUtil.getParam(context, "local_optional_list", "") as String
            if (!TextUtils.isEmpty(optionStr)) {
                localOptionalList = JSON.parseArray(optionStr, MOptionalModel::class.java)
            }
        }
    }

    fun getStockGroupList(sync: Boolean = false) {
        IMOptStockImpl.getOptionStockController().getStockGroupList()
                .subscribe(object : ConsumerResult<List<MGroupModel>> {
                    override fun accept(data: List<MGroupModel>) {
                        // Takes the first group named "我的自选"; with no match, group keeps its
                        // previous value.
                        for (groupModel in data) {
                            if (groupModel.group_name == "我的自选") {
                                setGroupModel(groupModel)
                                break
                            }
                        }
                        // With sync true, code 2000006 is posted after the scan, whether or not a
                        // group matched.
                        if (sync) {// 数据更新
                            EventBus.getDefault().post(NetworkEvent(2000006, true))
                        }
                    }
                }, object : ConsumerError<Throwable>() {
                    override fun onError(errorCode: Int, errorMsg: String) {
                        // Failures are only logged; group and title stay as they were.
                        Log.d(TAG, "====json error====")
                    }
                })
    }

    fun initStockListFragment() {
        // `!= false` treats a null isDestroyed/isFinishing as not ready, so the push happens only
        // on a live, attached activity.
        if (activity == null || activity?.isDestroyed != false || activity?.isFinishing != false || !isAdded) {
            return
        }

        FragmentUtils.pushFragment(childFragmentManager,
            R.id.fragment_container_tab,
            analogMarketFragment,
            "analogMarketFragment",
            false,
            true
        )
        // The loading layout is hidden only after the child is pushed.
        disProgress()
    }

    fun setGroupModel(mGroupModel: MGroupModel) {
        this.group = mGroupModel
    }

    fun getCurrentGroupModel(): MGroupModel? {
        if (group == null) {
            // The default is stored, not just returned, so later calls and onSaveInstanceState see
            // the same object.
            group = MGroupModel("-1", "我的自选")
        }
        return group
    }

    private fun setViewListener() {
        view?.findViewById<TextView>(R.id.lcs_quotation_fragment_guide)!!.setOnClickListener { v ->
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        mIvSearchView?.setOnClickListener { v ->
            EventSender.sendEvent(AppClickEvent().setElementContent("自选_搜索"))
            AppUtil.turnToSearchHomeActivity(context)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        mTvChooseGroup?.setOnClickListener { v ->
            OptionGroupEditActivity.startAction(activity, getCurrentGroupModel())
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

    }

    /**
     * 外部刷新
     */
    fun onTabRefresh(showAnim: Boolean = true) {
        // Called from outside the fragment; it does nothing while the fragment is detached or
        // hidden.
        if (context == null || !isVisible) {
            // 如果fragment不可见，或者未添加到activity上 直接返回
            return
        }
        // 滚动到顶部
        scrollToTop(showAnim)
    }

    /**
     * 滑动到顶部
     */
    private fun scrollToTop(showAnim: Boolean) {
        try {
            // Only children that are MyStockListFragment are scrolled; other children are
            // skipped.
            childFragmentManager.fragments?.apply {
                forEach {
                    (it as? MyStockListFragment)?.scrollToTop(showAnim)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 重置所有排序
     */
    private fun resetListSort() {
        // Same pattern as scrollToTop: each MyStockListFragment child clears its sort tab, and
        // exceptions are only printed.
        try {
            childFragmentManager.fragments?.apply {
                forEach {
                    (it as? MyStockListFragment)?.resetSortTab()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setStockGroupName(name: String) {
        // An empty name is ignored, so the title keeps its previous text.
        if (TextUtils.isEmpty(name)) {
            return
        }
        mTvChooseGroup?.text = name
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: NetworkEvent) {
        if (10100 == event.code) {
            // Only MGroupModel data replaces the group and title; other payloads under this code
            // are ignored.
            event.data?.let {
                if (event.data is MGroupModel) {
                    val group = event.data as MGroupModel
                    setGroupModel(group)
                    // If the view is not created yet, mTvChooseGroup is null and only the group is
                    // updated.
                    setStockGroupName(this.group!!.group_name)
                }
            }
        } else if (989821 == event.code) {
            // 如果是重置排序
            resetListSort()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saved only when non-null; onCreateView reads it back under the same key.
        group?.apply {
            outState.putSerializable(GROUP_MODEL, this)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration happens before any view exists, so events can arrive while view fields are
        // still null.
        EventBus.getDefault().register(this)
        loadLocalOptionList()
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            EventSender.sendEvent(AppVisitEvent().setElementContent("自选页面访问"))
        }
    }


    override fun onResume() {
        super.onResume()
        // Re-fetches the group list whenever the title still shows the default name.
        if(mTvChooseGroup?.text == "我的自选"){
            getStockGroupList()
        }
        // Visibility is forwarded to stockListFragment here and cleared in onPause, paired with
        // the fragment's own resume and pause.
        stockListFragment?.setUserVisibleHint(true)
        EventSender.sendEvent(AppVisitEvent().setElementContent("自选页面访问"))
    }

    override fun onPause() {
        super.onPause()
        stockListFragment?.setUserVisibleHint(false)
    }


    private fun clearLastSpLabel() {
        // Keys are the prefix plus DateUtil.getYesterday(), so only yesterday's entries are
        // removed; older dates stay.
        SPUtil.remove("option_float_hide" + DateUtil.getYesterday())
        SPUtil.remove("option_float_click_count" + DateUtil.getYesterday())
    }


    /**
     * 聚合渠道号信息
     */
    fun updateChannelInfo(channelInfo: String?) {
        // Stored as well as forwarded, so a later initView hands the value to the newly built list
        // fragment.
        mChannelInfo = channelInfo
        stockListFragment?.setChannelInfo(mChannelInfo)
    }

    companion object {
        private const val TAG = "MyStockTabFragmentLog"
        private const val GROUP_MODEL = "group_model"
    }
}
