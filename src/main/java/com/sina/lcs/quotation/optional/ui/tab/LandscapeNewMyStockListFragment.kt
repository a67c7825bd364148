/*
 * Shows the landscape watchlist for one stock group as two vertically linked lists: a fixed name
 * column and a horizontally scrollable data column whose header is the sort tab bar. The presenter
 * supplies data through the list-view callbacks, and this fragment feeds the same list to both
 * adapters. While either list is scrolling, incoming lists are held back and applied when
 * scrolling stops. The group id and name come from the arguments or the group picker dialog, and
 * getCurrentGroupModel turns them into the model each presenter request uses. Sort tab callbacks
 * and an EventBus event route sort requests to the presenter.
 */
package com.sina.lcs.quotation.optional.ui.tab

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.pelredex.AppClickEvent
import com.pelredex.AppLeaveEvent
import com.pelredex.AppVisitEvent
import com.pelredex.EventSender
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sina.lcs.aquote.home.entity.ResponseStockStauts
import com.sina.lcs.aquote.home.model.MCommonStockInfo
import com.sina.lcs.aquote.home.view.MyStockListView
import com.sina.lcs.aquote.widgets.CustomLinkageHorizontalScrollView
import com.sina.lcs.aquote.widgets.LinkageHorizontalScrollView
import com.jalroto.gbs.widgets.PartialLoadRecyclerView
import com.sina.lcs.aquote.widgets.SortTabView
import com.sina.lcs.getMyStockTabTitleJson
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.adapter.MyStockTabSelectDialogAdapter
import com.sina.lcs.quotation.dialog.MyStockTabSelectDialog
import com.sina.lcs.quotation.fragment.NewBaseStockFragment
import com.sina.lcs.quotation.model.MGroupModel
import com.sina.lcs.quotation.model.MOptionalModel
import com.sina.lcs.quotation.optional.MyStockExecutors
import com.sina.lcs.quotation.optional.SPUtil
import com.sina.lcs.quotation.optional.dialog.OptionDialogUtil
import com.sina.lcs.quotation.optional.model.NStockInformationModel
import com.sina.lcs.quotation.optional.ui.adapter.MyStockListAdapter
import com.sina.lcs.quotation.util.QuotationHelper
import com.sina.licaishi.commonuilib.view.ProgressLayout
import com.pelrezo.framework.network.volley.NetworkEvent
import com.pelrezo.framework.util.ScreenUtil
import com.pelrezo.framework.util.ToastUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList

/**
 *   @desc  : 横屏自选列表
 */
class LandscapeNewMyStockListFragment : NewBaseStockFragment<NewMyStockListPresenter>(), MyStockListView {

    /**
     * Adapter for the data column; it reads the scrolling flag and header view through the
     * callback built in initData.
     */
    private var adapter: MyStockListAdapter? = null;

    /**
     * Adapter for the fixed name column; every list update is applied to both adapters so their
     * rows stay aligned.
     */
    private var nameAdapter: MyStockListAdapter? = null;

    //列表
    private var rcTitleListView: PartialLoadRecyclerView? = null
    private var rcDataListView: PartialLoadRecyclerView? = null

    private var horizontalScrollView: CustomLinkageHorizontalScrollView? = null
    private var sortTabView: SortTabView? = null

    private var refreshLayout: SmartRefreshLayout? = null

    private var progressLayout: ProgressLayout? = null

    /**
     * Set by dealScrollDataStatus from either list's scroll state, and read by the data adapter
     * through getScrollingStatus.
     */
    private var isListScrolling: Boolean = false

    //数据是否已经变化，如果变化：在滚动结束时更新内容,并清楚标记
    private var hasDataListChange: Boolean = false
    /**
     * Latest list received while scrolling; applied only when hasDataListChange is still true once
     * scrolling goes idle.
     */
    private var willRefreshData: List<MOptionalModel>? = null

    private val locationOnScreen = intArrayOf(1000, 1000)

    /**
     * 本地自选列表
     */
    private var localOptionalList: List<MOptionalModel>? = null

    /**
     * 分组模型
     */
    private var mGroupModel: MGroupModel? = null
    /**
     * 分组id
     */
    private var mGroupId: String? = null
    /**
     * 分组名称
     */
    private var mGroupName: String? = null
    /**
     * Groups with is_hide "0", rebuilt by parseCurGroupInfo; the picker dialog holds this same
     * list and flips its isselect flags.
     */
    private var mGroupList: ArrayList<MGroupModel> = arrayListOf()

    private var groupSelectDialog: MyStockTabSelectDialog? = null
    private var tvGroupName: TextView? = null
    private var llGroupSelectBtn: LinearLayout? = null
    private var tvCancelSortingBtn: TextView? = null
    /**
     * Position picked in the group dialog, -1 until a pick is made; returned by getSelectPosition.
     */
    var current = -1

    //分组信息
    private var myStockGroupInfo: ArrayList<MGroupModel>? = null


    /**
     * Passed to the presenter constructor; nothing in this fragment changes it, so the presenter
     * always gets 0.
     */
    private var stockType = 0

    /**
     * 表头个数
     */
    private var formSize: Int? = null

    /**
     * Builds the presenter with this fragment as its view.
     */
    override fun createPresenter(): NewMyStockListPresenter {
        return NewMyStockListPresenter(this, stockType)
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_new_my_stock_list_landscape
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    /**
     * localOptionalList is filled on a background executor by loadLocalOptionList, so cached data
     * is passed to the presenter only if that parse has already finished; a null or empty list
     * skips it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (null != presenter) {
            val localOptionData = getLocalOptionData()
            if (null != localOptionData && localOptionData.isNotEmpty()) {
                presenter.initLocalData(getCurrentGroupModel(), localOptionData)
            }
        }
    }


    fun loadLocalOptionList() {
        MyStockExecutors.getInstance().netWorkIO().execute {
            // An empty default means a missing key leaves localOptionalList unchanged.
            val localList = SPUtil.getParam(context, "local_optional_list", "") as String
            if (!TextUtils.isEmpty(localList)) {
                localOptionalList = JSON.parseArray(localList, MOptionalModel::class.java)
            }
        }
    }

    private fun getLocalOptionData(): List<MOptionalModel>? {
        return localOptionalList;
    }


    /**
     * Reads the group from the arguments, binds views, links the lists and header, wires the
     * listeners, and finally starts a load through reloadData.
     */
    override fun initData() {
        mGroupId = arguments?.getString("groupId")
        mGroupName = arguments?.getString("groupName")

        this.rcTitleListView = rootView.findViewById(R.id.plrv_title_newMyStockListLand_fragment)
        this.rcDataListView = rootView.findViewById(R.id.plrv_data_newMyStockListLand_fragment)
        this.horizontalScrollView = rootView.findViewById(R.id.clhsv_newMyStockListLand_fragment);
        this.sortTabView = rootView.findViewById(R.id.stv_newMyStockListLand_fragment)
        this.refreshLayout = rootView.findViewById(R.id.lrl_newMyStockListLand_fragment)
        this.progressLayout = rootView.findViewById(R.id.pl_newMyStockListLand_fragment)
        this.llGroupSelectBtn = rootView.findViewById(R.id.ll_groupSelect_newMyStockListLand_fragment)
        this.tvGroupName = rootView.findViewById(R.id.tv_groupName_newMyStockListLand_frament)
        this.tvCancelSortingBtn = rootView.findViewById(R.id.tv_cancelSorting_newMyStockListLand_fragment)

        tvGroupName?.setText(mGroupName)

        // Shifts the data column right to leave room for the name column, one sixth of the width
        // minus 7dp; for example, on a 1920 px screen where 7dp is 21 px, (1920 - 21) / 6 gives a
        // margin of 316.
        val layoutParams = horizontalScrollView?.layoutParams as FrameLayout.LayoutParams
        layoutParams.leftMargin = ((ScreenUtil.getScreenWidth(activity) - ScreenUtil.dp2px(context, 7f)) / 6).toInt();

        parseCurGroupInfo()

        // Touching the name column stops any horizontal fling so the columns don't drift while the
        // lists move vertically.
        rcTitleListView?.setOnTouchListener(PartialLoadRecyclerView.onTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> horizontalScrollView?.fling(0)
            }
        })
        // The header scroller and the data scroller are linked in both directions so the header
        // columns follow the data columns; the two recyclers are linked the same way for vertical
        // scrolling.
        sortTabView?.setShowType(1)
        val horizontalScrollView1: LinkageHorizontalScrollView = sortTabView!!.findViewById(R.id.hsTitlesContainer)
        this.horizontalScrollView?.setLinkageView(horizontalScrollView1)
        horizontalScrollView1.setLinkageView(this.horizontalScrollView)
        rcTitleListView?.setLinkageRecyclerView(rcDataListView)
        rcDataListView?.setLinkageRecyclerView(rcTitleListView)
        // Without item animators, rows in the two linked lists are not animated separately during
        // updates.
        rcDataListView?.setItemAnimator(null)
        rcTitleListView?.setItemAnimator(null)

        rootView.post(Runnable {
            rootView.getLocationOnScreen(locationOnScreen)
        })

        refreshLayout?.setEnableLoadMore(false)
        refreshLayout?.setOnRefreshListener { refreshLayout -> refreshData() }
        // Pull-to-refresh is allowed only while the first row is fully visible;
        // findFirstCompletelyVisibleItemPosition returns -1 when no row is fully shown, which also
        // enables it, while a value of 3 disables it.
        rcDataListView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val manager = recyclerView.layoutManager as LinearLayoutManager
                val itemPosition = manager.findFirstCompletelyVisibleItemPosition()
                if (itemPosition <= 0) {
                    refreshLayout?.isEnabled = true
                } else {
                    refreshLayout?.isEnabled = false
                }
            }
        })

        // Both lists report scroll state, so a data change is held back while either list is
        // moving.
        rcDataListView?.setScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                dealScrollDataStatus(newState)
            }
        })
        rcTitleListView?.setScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                dealScrollDataStatus(newState)

            }
        })
        val nameLayoutManager = LinearLayoutManager(context)
        nameAdapter = MyStockListAdapter(context, ArrayList(), mGroupId, nameLayoutManager, true,1, null)
        rcTitleListView?.setLayoutManager(LinearLayoutManager(context))
        rcTitleListView?.setAdapter(nameAdapter)

        val dataLayoutManager = LinearLayoutManager(context)

        // The callback lets the adapter skip work during scrolling and align cells with the
        // header's titles container.
        adapter = MyStockListAdapter(context, ArrayList(), mGroupId, dataLayoutManager, false,1,
                object : MyStockListAdapter.OnStockListInfoCallback {
                    override fun getScrollingStatus(): Boolean {
                        return isListScrolling
                    }

                    override fun getRelativeView(): ViewGroup? {
                        return if (sortTabView != null) sortTabView!!.titlesContainer else null
                    }

                    override fun getStockTitleSize(): Int {
                        return 0
                    }
                }
        )
        rcDataListView?.setLayoutManager(LinearLayoutManager(context))
        rcDataListView?.setAdapter(adapter)


        // A sort type of 0 hides the cancel-sorting button; any other type shows it.
        sortTabView!!.setOnSortCallback(object : SortTabView.OnSortCallback {
            override fun onSort(key: String?, type: Int) {
                presenter.sort(key, type);
                tvCancelSortingBtn?.apply {
                    if (type == 0) {
                        visibility = View.GONE
                    } else {
                        visibility = View.VISIBLE
                    }
                }
            }

            // The price, rate and change sorts pass the fixed keys "price", "rate" and
            // "Fluctuation" to the presenter.
            override fun onPriceSort(transactionType: Int) {
                presenter.sort("price", transactionType)
            }

            override fun onRateSort(transactionType: Int) {
                presenter.sort("rate", transactionType)
            }

            override fun changePriceSort(transactionType: Int) {
                presenter.sort("Fluctuation", transactionType)
            }

            override fun onSortActivity() {

            }
        })
        // Stores the header count returned when the sort tab is set up for this group.
        formSize = sortTabView?.setGroupId(mGroupId)

        // The dialog is created on the first click and then reused with the same mGroupList.
        llGroupSelectBtn?.setOnClickListener {
            EventSender.sendEvent(AppClickEvent().setElementContent("自选tab-横屏模式-选择分组点击"))
            if (groupSelectDialog == null) {
                groupSelectDialog = MyStockTabSelectDialog(mGroupList, object : MyStockTabSelectDialogAdapter.CallBack {
                    //模拟单选
                    override fun onClick(model: MGroupModel?, position: Int) {
                        // Clears every group's isselect flag before marking the chosen model, so
                        // only one group is selected; the new id is picked up by
                        // getCurrentGroupModel inside refreshData.
                        for (i in 0..mGroupList.size - 1) {
                            mGroupList[i].isselect = false
                        }
                        current = position
                        mGroupName = model?.group_name
                        mGroupId = model?.group_id
                        model?.isselect = true
                        tvGroupName?.setText(mGroupName)
                        refreshData()
                        groupSelectDialog?.dismissAllowingStateLoss()
                    }

                })
            }
            groupSelectDialog?.show(childFragmentManager, "LandscapeNewMyStockListFragment")
        }

        // resetSortTab asks the presenter for a "rate" sort with type 0.
        tvCancelSortingBtn?.setOnClickListener {
            resetSortTab()
            tvCancelSortingBtn?.visibility = View.GONE
        }
        reloadData()
    }

    /**
     * When scrolling stops, a held-back list is applied to both adapters; otherwise the visible
     * data rows are rebound so that values that changed during the scroll are shown. Any state
     * other than idle marks the lists as scrolling.
     */
    private fun dealScrollDataStatus(newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            isListScrolling = false
            if (hasDataListChange) {
                hasDataListChange = false
                adapter?.refreshData(willRefreshData)
                nameAdapter?.refreshData(willRefreshData)
            } else {
                if (rcDataListView != null) {
                    val childCount = rcDataListView!!.childCount
                    if (childCount > 0) {
                        for (index in 0 until childCount) {
                            val child = rcDataListView!!.getChildAt(index)
                            val viewHolder = rcDataListView!!.getChildViewHolder(child)
                            if (viewHolder is MyStockListAdapter.ListViewHolder) {
                                // Each visible data row's tag must be the MOptionalModel it was
                                // bound with, since it is cast without a check and rebound as is.
                                val model = viewHolder.itemView.tag as MOptionalModel
                                viewHolder.bind(model)
                            }
                        }
                    }
                }
            }
        } else {
            isListScrolling = true
        }
    }


    /**
     * 筛选横屏需要展示的分组Tab
     */
    private fun parseCurGroupInfo() {
        // Starts from an empty list, so a failed parse leaves only the groups added before the
        // failure, possibly none.
        mGroupList.clear()
        val tabTitlesJson: String? = getMyStockTabTitleJson(context, null)
        try {
            myStockGroupInfo = JSON.parseArray(tabTitlesJson, MGroupModel::class.java) as ArrayList<MGroupModel>
            myStockGroupInfo!!.run {
                for (i in this.indices) {
                    // Only groups with is_hide "0" are offered, and the one matching mGroupId
                    // starts out selected.
                    if (TextUtils.equals(this[i].is_hide, "0")) {
                        if (TextUtils.equals(this[i].group_id, mGroupId)) {
                            this[i].isselect = true
                        }
                        mGroupList.add(this[i])
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Delivered on the main thread while the fragment is attached; only event code 989821 resets
     * sorting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(networkEvent: NetworkEvent) {
        if (989821 == networkEvent.code) {
            resetSortTab()
        }
    }

    /**
     * 重置SortTab
     */
    fun resetSortTab() {
        // Before initData binds the views, sortTabView is null and this call does nothing.
        if (sortTabView == null) {
            return
        }
        sortTabView!!.resetTvOptional()
        presenter.sort("rate", 0)
    }


    /**
     * 刷新数据
     */
    fun refreshData() {
        // Clears the header's sort display but sends no sort request, unlike resetSortTab.
        sortTabView?.resetTvOptional()
        refreshData(true)
    }

    fun refreshData(isRefresh: Boolean) {
        presenter.refreshData(getCurrentGroupModel(), isRefresh)
    }

    /**
     * Reuses one model and rewrites id and name only when the id differs; if only the name
     * changes, the old name stays. After reloadData sets the id to "-1", the next call sees a
     * different id and restores mGroupId and mGroupName.
     */
    private fun getCurrentGroupModel(): MGroupModel {
        if (null == mGroupModel) {
            mGroupModel = MGroupModel()
            mGroupModel!!.group_id = mGroupId
            mGroupModel!!.group_name = mGroupName
        } else {
            if (!TextUtils.equals(mGroupModel!!.group_id, mGroupId)) {
                mGroupModel!!.group_id = mGroupId
                mGroupModel!!.group_name = mGroupName
            }
        }
        return mGroupModel!!
    }

    /**
     * Runs on the main thread and is dropped while the fragment is not visible. An empty list
     * shows the empty state, but null does not, because null?.size is not 0. A call made while not
     * scrolling clears the flag, so any list held back earlier is never applied.
     */
    override fun setListData(datas: List<MOptionalModel>?) {
        MyStockExecutors.getInstance().mainThread().execute {
            if (!isVisible) {
                return@execute
            }
            if (isListScrolling) {
                hasDataListChange = true
                this.willRefreshData = datas
            } else {
                hasDataListChange = false
                adapter?.refreshData(datas)
                nameAdapter?.refreshData(datas)
            }
            if (datas?.size == 0) {
                showEmpty()
            }
        }
    }

    /**
     * Applies a single model update to both adapters right away, even while scrolling.
     */
    override fun setListData(data: MOptionalModel?) {
        MyStockExecutors.getInstance().mainThread().execute {
            if (!isVisible) {
                return@execute
            }
            adapter?.refreshData(data)
            nameAdapter?.refreshData(data)
        }
    }

    override fun hasOptionStock(hasOptional: Boolean, stock: NStockInformationModel?) {

    }


    /**
     * Ends a pull-to-refresh only if one is in progress.
     */
    override fun showEmpty() {
        progressLayout?.showEmpty()
        refreshLayout?.apply {
            if (state?.isOpening == true) {
                finishRefresh()
            }
        }
    }

    override fun showContent() {
        progressLayout?.showContent()
        refreshLayout?.apply {
            if (state?.isOpening == true) {
                finishRefresh()
            }
        }

        // The red toast is posted 50 ms after the content is shown.
        refreshLayout?.postDelayed(Runnable { ToastUtil.showRedToast() }, 50)
    }

    /**
     * Turns pull-to-refresh on or off; onScrolled separately toggles isEnabled on the same layout.
     */
    override fun showHeaderView(show: Boolean) {
        refreshLayout?.setEnableRefresh(show)
    }

    override fun showError() {
        refreshLayout?.apply {
            if (this.state?.isOpening == true) {
                finishRefresh()
            }
        }
    }


    override fun showToast(msg: String?) {
        ToastUtil.showToast(msg)
    }

    override fun showCustomToast(msg: String?, success: Boolean) {
        if (success) {
            OptionDialogUtil.showSuccessDialog(msg)
        } else {
            OptionDialogUtil.showErrorDialog(msg)
        }
    }

    override fun refreshStatus(responseStockStauts: ResponseStockStauts?) {

    }

    override fun setStrategyStockVisibility(isHasStrategy: Boolean) {
    }

    override fun setIndexPrice(priceBean: MCommonStockInfo?) {

    }

    override fun updateStockInfo(market: String?, code: String?, commonStockInfo: MCommonStockInfo?) {
        if (adapter != null) {
            adapter?.updateStockInfo(market, code, commonStockInfo)
        }
    }

    override fun updateStockInfo() {
        if (adapter != null) {
            nameAdapter?.notifyDataSetChanged()
        }
    }

    override fun showProgress() {}

    /**
     * When logged in, the group named "我的自选" is requested with id "-1"; the shared model is
     * changed in place, and getCurrentGroupModel restores the id on its next call.
     */
    fun reloadData() {
        val groupModel: MGroupModel = getCurrentGroupModel()
        if (TextUtils.equals(groupModel.group_name, "我的自选") && QuotationHelper.getInstance().navigator.isLogin(activity)) {
            groupModel.group_id = "-1"
        }
        progressLayout?.showProgress()
        presenter.reloadData(groupModel)
    }

    /**
     * Registering here and unregistering in onDetach limits event delivery to the attached period.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        EventBus.getDefault().register(this)
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Each resume reloads the current group and the stock status, in addition to the load started
     * by initData.
     */
    override fun onResume() {
        super.onResume()
        showHeaderView(true)
        presenter.onResume()
        reloadData()
        presenter.getMyStockStatus()
        EventSender.sendEvent(AppVisitEvent().setElementContent("自选tab-横屏模式访问"))
    }

    override fun onPause() {
        super.onPause()
        presenter.onPause()
        EventSender.sendEvent(AppLeaveEvent().setElementContent("自选tab-横屏模式离开"))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.onDestroy()
    }

    override fun syncStocks() {
    }

    /**
     * Returns -1 until a group is picked in the dialog.
     */
    fun getSelectPosition(): Int {
        return current;
    }

}
