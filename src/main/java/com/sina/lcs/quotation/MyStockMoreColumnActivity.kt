/*
 * Shows the stocks of one watchlist group as a grid of chart cells on a 12-span grid, where every
 * cell spans 12 divided by the chosen column count. onCreate reads the group id from the intent
 * and restores the last chart settings from SpUtils. It then builds the grid and the picker popups
 * and requests the group list. The group list answer picks the current group and loads its stocks.
 * Each picker's dismiss listener copies its choice into the activity fields and the MyAdapter
 * properties, then redraws the list. onPause writes the fields back so the next launch starts from
 * them. Stock loads are gated by hasLoadStockList, and their subscriptions sit in
 * compositeSubscription so that a group change or onDestroy can drop pending answers.
 */
package com.sina.lcs.quotation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.nortevio.chart.model.LineType
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.pelredex.AppClickEvent
import com.pelredex.ReportEvent
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.lcs.aquote.utils.AppUtil
import com.sina.lcs.lcs_quote_service.fd.Stock
import com.sina.lcs.popupwindow.MyStockMoreAvgIndexPopupWindow
import com.sina.lcs.popupwindow.MyStockMoreColumnPopupWindow
import com.sina.lcs.popupwindow.MyStockMoreGroupPopupWindow
import com.sina.lcs.popupwindow.MyStockMoreIndexPopupWindow
import com.sina.lcs.popupwindow.MyStockMoreLineTypePopupWindow
import com.sina.lcs.popupwindow.MyStockMoreOtherSettingPopupWindow
import com.sina.lcs.quotation.model.MGroupModel
import com.sina.lcs.quotation.model.MOptionalModel
import com.sina.lcs.quotation.optional.net.APIClient
import com.sina.lcs.quotation.optional.net.ConsumerError
import com.sina.lcs.quotation.optional.net.ConsumerResult
import com.sina.lcs.quotation.util.MyStockHelper
import com.sina.lcs.quotation.util.SpUtils
import com.sina.lcs.quotation.view.QuoteChartView
import com.pelrezo.framework.network.DataWrapper
import com.pelrezo.framework.network.httpserver.DataViewModel
import com.pelrezo.framework.network.httpserver.Domain
import com.pelrezo.framework.network.httpserver.LoadCallback
import com.pelrezo.framework.network.httpserver.RetrofitUtil
import com.pelrezo.framework.util.ScreenUtil
import com.sina.licaishi.commonuilib.utils.StatusBarUtil

import io.reactivex.disposables.CompositeDisposable

import kotlinx.android.synthetic.main.lcs_quotation_my_stock_more_column_layout.*

@NBSInstrumented
class MyStockMoreColumnActivity : FragmentActivity() {
    // Public field exposed as a plain Java field through @JvmField; nothing in this class reads or
    // writes it.
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

//data connect
    private var mGroupList: ArrayList<MGroupModel> = arrayListOf()//分组数据源

    // Starts as a bare model that holds only the intent's group_id. dealSelectedGroupInfo later
    // replaces it with the matching entry of mGroupList, or with the first entry.
    private var curGroupModel: MGroupModel? = null
    private var hasLoadStockList: Boolean = false

    // Zero-based choice from the column picker; the real column count is curColumnIndex + 1. For
    // example, 2 means three columns, each spanning 12 / 3 = 4 spans.
    private var curColumnIndex = 0
    private var moreColumnPopupWindow: MyStockMoreColumnPopupWindow? = null

    // Index into MyStockMoreLineTypePopupWindow.lineTypes; initView falls back to LineType.avg
    // when it is out of range.
    private var lineIndex: Int = 0
    // Used only while the line type is avg; indexPosition below serves every other line type, so
    // each kind keeps its own choice.
    private var avgIndexPosition: Int = 0
    private var indexPosition: Int = 0
    // These settings are restored by parseLocalData and saved by onPause under the same preference
    // key.
    private var fqIndex: Int = 0
    private var showTradeDetail: Boolean = false
    private var showAxis: Boolean = true

    // Position of curGroupModel inside mGroupList; it is handed to the group popup as its initial
    // selection.
    private var groupIndex: Int = 0
    private var moreGroupPopupWindow: MyStockMoreGroupPopupWindow? = null
    private var moreLineTypePopupWindow: MyStockMoreLineTypePopupWindow? = null
    private var moreAvgIndexPopupWindow: MyStockMoreAvgIndexPopupWindow? = null
    private var moreIndexPopupWindow: MyStockMoreIndexPopupWindow? = null
    private var moreOtherSettingPopupWindow: MyStockMoreOtherSettingPopupWindow? = null

    // Spins ivRefresh on a manual refresh; cancelTopRefreshAnimator stops it.
    private var topRefreshAnimator: ObjectAnimator? = null

    /**项目RecyclerView配置**/
    private val spanCount = 12
    // Created in initView, so it is null before onCreate reaches that step; every use goes through
    // ?. for that reason.
    private var myAdapter: MyAdapter? = null
    // Visible range seen at the last idle scroll, used so idle chart updates fire only when the
    // range actually changes.
    private var firstShowItemPosition: Int = 0
    private var lastShowItemPosition: Int = 0

    // True while the refresh spin runs. The ivRefresh click handler ignores clicks while it is
    // set, and the animator's end or cancel callback clears it.
    var isTopRefreshAnimator: Boolean = false
    /**end**/
    //compositeSubscription
    private var compositeSubscription: CompositeDisposable = CompositeDisposable()

    // Reloads the current group on every resume. On first launch this runs before the group list
    // has answered, so it uses the bare group id from the intent.
    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)
        super.onResume()
        // Analytics visit event, paired with the leave event sent in onPause.
        ReportEvent().setElementContent("自选tab-多股同列访问")
                .markAppVisit()
                .send()

        //load page data
        loadGroupStockList(curGroupModel, true)
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onPause() {
        super.onPause()
        ReportEvent().setElementContent("自选tab-多股同列离开")
                .markAppLeave()
                .send()
        //上一次刷新中的动画停止掉
        cancelTopRefreshAnimator()
        // Snapshot of all seven display settings. Their property names in MoreColumnSelectedInfo
        // become the JSON keys, so renaming one makes the next launch fall back to that field's
        // default.
        val selectedInfo = MoreColumnSelectedInfo(lineIndex, avgIndexPosition, indexPosition, curColumnIndex, fqIndex, showTradeDetail, showAxis)
        // Same key that parseLocalData reads.
        SpUtils.setParam(this, "my_stock_more_column_selected_info", JSON.toJSONString(selectedInfo))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(this.javaClass.name)
        // parseLocalData must run before initView and initSelectPopup, because both build the
        // adapter and popups from the restored fields. initView must run before
        // loadStockGroupList, because the load callbacks touch myAdapter and the refresh views.
        super.onCreate(savedInstanceState)
        StatusBarUtil.setTranslucentStatus(this)
        StatusBarUtil.setStatusBarDarkTheme(this, true)
        setContentView(R.layout.lcs_quotation_my_stock_more_column_layout)

        parseLocalData()

        initView()
        initSelectPopup()
        initListener()

        loadStockGroupList()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    private fun parseLocalData() {
        // Null when the extra is missing. startStockMoreColumnActivity always puts a string,
        // turning a null id into an empty one.
        val groupId = intent?.getStringExtra("group_id")
        curGroupModel = MGroupModel()
        curGroupModel?.group_id = groupId

        try {
            // If nothing is stored or the text does not parse into an object, the field access or
            // the parse throws. The empty catch then leaves every field at its declared default.
            // Values are not range-checked here; initView checks the list indexes.
            val selectedInfoStr = SpUtils.getParam(this, "my_stock_more_column_selected_info", "")
            val selectedInfo = JSON.parseObject(selectedInfoStr as String?, MoreColumnSelectedInfo::class.java)
            lineIndex = selectedInfo.lineIndex
            avgIndexPosition = selectedInfo.avgIndexPosition
            indexPosition = selectedInfo.indexPosition
            curColumnIndex = selectedInfo.curColumnIndex
            fqIndex = selectedInfo.fqIndex
            showTradeDetail = selectedInfo.showTradeDetail
            showAxis = selectedInfo.showAxis
        } catch (e: Exception) {
        }

    }

    // Called once from onCreate, so the group popup and the group list are filled only once per
    // activity.
    private fun loadStockGroupList() {
        val viewModel = DataViewModel.build(this)
        viewModel.loadAutoSwitchThread(
                RetrofitUtil.getApiServer(APIClient::class.java, Domain.APP).newStockGroupList,
                object : LoadCallback<ArrayList<MGroupModel>, DataWrapper<ArrayList<MGroupModel>>>() {
                    override fun onSuccess(data: DataWrapper<ArrayList<MGroupModel>>?) {
                        // A null or empty answer adds a placeholder group with id "-1" and the
                        // default name. A non-empty answer replaces the whole list.
                        if (data?.data == null || data?.data!!.isEmpty()) {
                            val tempGroup = MGroupModel()
                            tempGroup.group_id = "-1"
                            tempGroup.group_name = "我的自选"
                            mGroupList.add(tempGroup)
                        } else {
                            if (data != null && data.data != null) {
                                mGroupList.clear()
                                mGroupList.addAll(data.data)
                            }
                        }
                        // Order matters. The selection must be resolved before the popup is built,
                        // because the popup receives groupIndex. The stock load must come last so
                        // it uses the resolved curGroupModel.
                        dealSelectedGroupInfo()
                        initGroupPopupWindow()
                        loadGroupStockList(curGroupModel, true)
                    }

                    // On failure, the placeholder group is added only if the list is still empty.
                    // The same three steps then run, so the screen still gets a group, a picker
                    // and a load attempt.
                    override fun onError(errorCode: Int, message: String?) {
                        if (mGroupList.isEmpty()) {
                            val tempGroup = MGroupModel()
                            tempGroup.group_id = "-1"
                            tempGroup.group_name = "我的自选"
                            mGroupList.add(tempGroup)
                        }
                        //设置选中分组item
                        dealSelectedGroupInfo()
                        initGroupPopupWindow()
                        loadGroupStockList(curGroupModel, true)
                    }
                })
    }

    // Looks up the current group id in mGroupList. For example, id "12" against ids ["-1", "12"]
    // gives groupIndex 1, and curGroupModel becomes that entry with its name. Without a match, the
    // first entry is chosen. With an empty list, a "-1" placeholder becomes both the list and the
    // selection, so afterwards curGroupModel is non-null and the list has at least one entry.
    private fun dealSelectedGroupInfo() {
        var needDefaultSelected = true
        if (mGroupList.size > 0) {
            for (i in 0 until mGroupList.size) {
                if (TextUtils.equals(curGroupModel?.group_id, mGroupList[i]?.group_id)) {
                    groupIndex = i
                    curGroupModel = mGroupList[i]
                    needDefaultSelected = false
                    break
                }
            }
        }
        if (needDefaultSelected) {
            if (mGroupList.size > 0) {
                groupIndex = 0
                curGroupModel = mGroupList[groupIndex]
            } else {
                groupIndex = 0
                val tempGroup = MGroupModel()
                tempGroup.group_id = "-1"
                tempGroup.group_name = "我的自选"
                curGroupModel = tempGroup
                mGroupList.clear()
                mGroupList.add(tempGroup)
            }
        }
    }

    // hasLoadStockList lets only one stock list request run at a time. onCreate, onResume,
    // pull-to-refresh and a group change can all call this. Later calls are dropped until the
    // running request answers, except that a group change first cancels the running request and
    // clears the flag. Both callbacks, and the empty-id path, must clear the flag again or
    // loading stops for good.
    private fun loadGroupStockList(model: MGroupModel?, isRefresh: Boolean) {
        if (hasLoadStockList) {
            return
        }
        hasLoadStockList = true
        // For example, a launch with a null group id stores "", so the resume-time load ends here
        // and shows the empty state until the group list answer loads a real group.
        if (model == null || TextUtils.isEmpty(model.group_id)) {
            showEmptyOrContentUIStatus()
            hasLoadStockList = false
            return
        }
        val subscribe = MyStockHelper.getOptionalStockList(model.group_id)
                .subscribe(object : ConsumerResult<List<MOptionalModel>> {
                    // The flag is cleared before the lifecycle check, so an answer arriving during
                    // teardown does not leave later loads blocked.
                    override fun accept(t: List<MOptionalModel>) {
                        hasLoadStockList = false
                        if (this@MyStockMoreColumnActivity.isDestroyed || this@MyStockMoreColumnActivity.isFinishing) {
                            return
                        }
                        // The result is copied into a new ArrayList, because updateDataList takes
                        // an ArrayList and keeps its own copy.
                        myAdapter?.updateDataList(ArrayList(t))
                        showEmptyOrContentUIStatus()
                    }
                }, object : ConsumerError<Throwable>() {
                    // On error, the adapter keeps its previous rows. The status view then shows
                    // them, or the empty text if there were none.
                    override fun onError(errorCode: Int, message: String) {
                        hasLoadStockList = false
                        if (this@MyStockMoreColumnActivity.isDestroyed || this@MyStockMoreColumnActivity.isDestroyed) {
                            return
                        }
                        showEmptyOrContentUIStatus()
                    }
                })
        // Tracking the subscription lets the group popup's clear() and onDestroy's dispose() stop
        // a stale answer from reaching the adapter.
        compositeSubscription.add(subscribe)

    }

    // Ends both refresh indicators first, so pull-to-refresh never stays spinning. It then chooses
    // content or empty from the adapter's row count, where a null adapter or list counts as zero.
    private fun showEmptyOrContentUIStatus() {
        refreshView.finishRefresh()
        refreshView.finishLoadMore()
        if ((myAdapter?.mDataList?.size ?: 0) > 0) {
            progress_layout.showContent()
        } else {
            progress_layout.setEmptyText("暂无数据")
            progress_layout.showEmpty()
        }
    }

    private fun initView() {
        // The status bar was made translucent in onCreate, so the top bar is pushed down by the
        // status bar height.
        topContainer.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0)
        refreshView.setEnableRefresh(true)
        refreshView.setEnableLoadMore(false)
        // Pull-to-refresh reloads the current group. If a load is already running, this call is
        // dropped and the running load's callback ends the refresh.
        refreshView.setOnRefreshListener {
            loadGroupStockList(curGroupModel, true)
        }
        // 12 spans, so 1, 2, 3 and 4 columns all divide evenly: 12, 6, 4 and 3 spans per cell.
        rcList.layoutManager = ColumnLayoutManager(this, spanCount)
        // A stored index outside the picker's list, for example after the list shrank, falls back
        // to LineType.avg.
        val lineType = if (lineIndex >= 0 && lineIndex < MyStockMoreLineTypePopupWindow.lineTypes.size) {
            MyStockMoreLineTypePopupWindow.lineTypes[lineIndex]
        } else LineType.avg
        // The avg line type takes its index name from the avg picker's list and every other type
        // from the general list. Both fall back to the default index name.
        val indexLine = if (TextUtils.equals(lineType.name, LineType.avg.name)) {
            if (avgIndexPosition >= 0 && avgIndexPosition < MyStockMoreAvgIndexPopupWindow.indexNames.size) {
                MyStockMoreAvgIndexPopupWindow.indexNames[avgIndexPosition]
            } else "成交量"
        } else {
            if (indexPosition >= 0 && indexPosition < MyStockMoreIndexPopupWindow.indexNames.size) {
                MyStockMoreIndexPopupWindow.indexNames[indexPosition]
            } else "成交量"
        }
        // The adapter gets the column count, not the zero-based index.
        myAdapter = MyAdapter(curColumnIndex + 1, lineType, indexLine, fqIndex, showTradeDetail, showAxis)
        rcList.adapter = myAdapter
        // Reads curColumnIndex on every layout pass, so the spacing follows a column change once
        // the list is redrawn. Because each cell spans 12 / n, rows start every n items, and
        // position % n gives the cell's column.
        rcList.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                val childAdapterPosition = parent.getChildAdapterPosition(view)
                //一列
                if (curColumnIndex + 1 == 1) {

                } else if (curColumnIndex + 1 == 2) {
                    // Two columns: the left cell gives 2 dp on its right and the right cell 2 dp
                    // on its left. This makes a 4 dp gap, and both cells lose the same width.
                    outRect.top = ScreenUtil.dp2px(parent.context, 4f).toInt()
                    if (childAdapterPosition % 2 == 0) {
                        outRect.right = ScreenUtil.dp2px(parent.context, 2f).toInt()
                    } else {
                        outRect.left = ScreenUtil.dp2px(parent.context, 2f).toInt()
                    }
                } else if (curColumnIndex + 1 == 3) {
                    // Three columns, for example position 7: 7 % 3 = 1, a middle cell with 1.3 dp
                    // on each side. Outer cells take 2.6 dp on their inner side, so every cell
                    // loses 2.6 dp and widths stay equal.
                    outRect.top = ScreenUtil.dp2px(parent.context, 4f).toInt()
                    when (childAdapterPosition % 3) {
                        0 -> outRect.right = ScreenUtil.dp2px(parent.context, 2.6f).toInt()
                        1 -> {
                            outRect.left = ScreenUtil.dp2px(parent.context, 1.3f).toInt()
                            outRect.right = ScreenUtil.dp2px(parent.context, 1.3f).toInt()
                        }
                        else -> outRect.left = ScreenUtil.dp2px(parent.context, 2.6f).toInt()
                    }
                } else if (curColumnIndex + 1 == 4) {
                    // Four columns use the same 2.6 dp total per cell. The gaps come out as 3.9,
                    // 2.6 and 3.9 dp.
                    outRect.top = ScreenUtil.dp2px(parent.context, 4f).toInt()
                    when (childAdapterPosition % 4) {
                        0 -> outRect.right = ScreenUtil.dp2px(parent.context, 2.6f).toInt()
                        3 -> outRect.left = ScreenUtil.dp2px(parent.context, 2.6f).toInt()
                        else -> {
                            outRect.left = ScreenUtil.dp2px(parent.context, 1.3f).toInt()
                            outRect.right = ScreenUtil.dp2px(parent.context, 1.3f).toInt()
                        }
                    }
                }
            }
        })
        val layoutManager = rcList.layoutManager as GridLayoutManager
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Evaluated at each layout, so a column change takes effect on the next redraw.
                // For example, curColumnIndex 3 gives 12 / 4 = 3 spans per cell.
                return spanCount / (curColumnIndex + 1)
            }
        }
        rcList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The adapter passes this state to each bound cell, so cells bound mid-scroll know
                // a scroll is running.
                myAdapter?.scrollState = newState
                // 0 is RecyclerView.SCROLL_STATE_IDLE; idle updates run only after scrolling
                // stops.
                if (newState != 0) {
                    return
                }
                val layoutManager = rcList.layoutManager as GridLayoutManager
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                val layoutManager2 = rcList.layoutManager as GridLayoutManager
                val lastVisibleItemPosition = layoutManager2.findLastVisibleItemPosition()
                // Skips the update when the visible range is unchanged since the last idle state.
                if (firstVisibleItemPosition == firstShowItemPosition
                        && lastVisibleItemPosition == lastShowItemPosition) {
                    return
                }
                firstShowItemPosition = firstVisibleItemPosition
                lastShowItemPosition = lastVisibleItemPosition
                val childCount = rcList.childCount
                if (childCount <= 0) {
                    return
                }
                // Only attached children are visited, so only cells currently laid out receive
                // onRecyclerViewIdleUpdate.
                for (index in 0 until childCount) {
                    val childAt = rcList.getChildAt(index)
                    if (childAt is QuoteChartView) {
                        childAt.onRecyclerViewIdleUpdate()
                    }
                }
            }
        })
    }

    private fun initGroupPopupWindow() {
        // Built only once, from the first group list answer; later calls change nothing.
        if (moreGroupPopupWindow == null) {
            // The popup receives mGroupList itself and the resolved groupIndex.
            moreGroupPopupWindow = MyStockMoreGroupPopupWindow(this, mGroupList, tvGroup, groupIndex)
            moreGroupPopupWindow?.setOnDismissListener {
                // A new group clears compositeSubscription, dropping the previous group's pending
                // answer. It then resets the flag, because that answer will never clear it, and
                // loads the new group.
                if (groupIndex != moreGroupPopupWindow?.groupIndex) {
                    groupIndex = moreGroupPopupWindow?.groupIndex ?: 0
                    curGroupModel = moreGroupPopupWindow?.curGroupModel
                    tvGroup.text = curGroupModel?.group_name ?: "我的自选"
                    compositeSubscription.clear()
                    hasLoadStockList = false
                    loadGroupStockList(curGroupModel, true)
                }
            }
            tvGroup.text = moreGroupPopupWindow?.curGroupModel?.group_name ?: "我的自选"

        }
    }

    private fun initSelectPopup() {
        // The pickers start from the restored indexes, so their labels and selections match the
        // adapter built in initView.
        moreLineTypePopupWindow = MyStockMoreLineTypePopupWindow(this, tvTime, lineIndex)
        moreLineTypePopupWindow?.setOnDismissListener {
            // Dismissing without a change does nothing.
            if (lineIndex == moreLineTypePopupWindow?.lineTypeIndex) {
                return@setOnDismissListener
            }
            lineIndex = moreLineTypePopupWindow?.lineTypeIndex ?: 0
            val curLineType = moreLineTypePopupWindow?.lineType ?: LineType.avg
            tvTime.text = curLineType.name
            // The index label and adapter line follow whichever index popup matches the new line
            // type. Both popups exist by the time a dismiss can fire, although they are created
            // further down.
            if (TextUtils.equals(curLineType.name, LineType.avg.name)) {
                tvIndex.text = moreAvgIndexPopupWindow?.indexName ?: "成交量"
                myAdapter?.indexLine = moreAvgIndexPopupWindow?.indexName ?: "成交量"
            } else {
                tvIndex.text = moreIndexPopupWindow?.indexName ?: "成交量"
                myAdapter?.indexLine = moreIndexPopupWindow?.indexName ?: "成交量"
            }
            // The settings popup is told the new line type index so it can adjust its own options.
            moreOtherSettingPopupWindow?.updateUibyLineType(lineIndex)
            myAdapter?.lineType = curLineType
            rcList.adapter?.notifyDataSetChanged()
            dealAvg5AndColumnStatus()
        }
        tvTime.text = moreLineTypePopupWindow?.lineType?.name ?: LineType.avg.name


        // Used for every line type except avg; moreAvgIndexPopupWindow below serves avg. Each
        // keeps its own position, so switching line types brings back the index last chosen for
        // that kind.
        moreIndexPopupWindow = MyStockMoreIndexPopupWindow(this, tvIndex, indexPosition)
        moreIndexPopupWindow?.setOnDismissListener {
            if (indexPosition == moreIndexPopupWindow?.indexPosition) {
                return@setOnDismissListener
            }
            indexPosition = moreIndexPopupWindow?.indexPosition ?: 0
            val indexName = moreIndexPopupWindow?.indexName ?: "成交量"
            tvIndex.text = indexName
            myAdapter?.indexLine = indexName
            rcList.adapter?.notifyDataSetChanged()
        }
        moreAvgIndexPopupWindow = MyStockMoreAvgIndexPopupWindow(this, tvIndex, avgIndexPosition)
        moreAvgIndexPopupWindow?.setOnDismissListener {
            if (avgIndexPosition == moreAvgIndexPopupWindow?.indexPosition) {
                return@setOnDismissListener
            }
            avgIndexPosition = moreAvgIndexPopupWindow?.indexPosition ?: 0
            val indexName = moreAvgIndexPopupWindow?.indexName ?: "成交量"
            tvIndex.text = indexName
            myAdapter?.indexLine = indexName
            rcList.adapter?.notifyDataSetChanged()
        }
        // Initial index label, picked by the same line type rule used in initView.
        val lineType = moreLineTypePopupWindow?.lineType?.name
        if (TextUtils.equals(lineType, LineType.avg.name)) {
            tvIndex.text = moreAvgIndexPopupWindow?.indexName ?: "成交量"
        } else {
            tvIndex.text = moreIndexPopupWindow?.indexName ?: "成交量"
        }
        moreColumnPopupWindow = MyStockMoreColumnPopupWindow(this, tvColumn, curColumnIndex)
        moreColumnPopupWindow?.setOnDismissListener {
            if (curColumnIndex ==  moreColumnPopupWindow?.curSelectedColumnIndex) {
                return@setOnDismissListener
            }
            curColumnIndex = moreColumnPopupWindow?.curSelectedColumnIndex ?: 0
            // The adapter takes the column count straight from the popup, defaulting to one
            // column, while curColumnIndex keeps the zero-based index.
            myAdapter?.curColumn = moreColumnPopupWindow?.curSelectedColumn ?: 1
            tvColumn.text = moreColumnPopupWindow?.curSelectedColumnText
            rcList.adapter?.notifyDataSetChanged()
            // A column change can change which line types may be offered, so the picker options
            // are re-evaluated.
            dealAvg5AndColumnStatus()
        }
        tvColumn.text = moreColumnPopupWindow?.curSelectedColumnText

        moreOtherSettingPopupWindow = MyStockMoreOtherSettingPopupWindow(this, rlSetting, lineIndex, fqIndex, showTradeDetail, showAxis)
        moreOtherSettingPopupWindow?.setOnDismissListener {
            // Any number of changed settings leads to a single redraw; unchanged settings cause
            // none.
            var needRefresh = false
            if (fqIndex !=  moreOtherSettingPopupWindow?.fqIndex) {
                fqIndex = moreOtherSettingPopupWindow?.fqIndex ?: 0
                myAdapter?.fqIndex = fqIndex
                needRefresh = true
            }
            if (showTradeDetail !=  moreOtherSettingPopupWindow?.showTradeDetail) {
                showTradeDetail = moreOtherSettingPopupWindow?.showTradeDetail ?: false
                myAdapter?.showTradeDetail = showTradeDetail
                needRefresh = true
            }
            if (showAxis !=  moreOtherSettingPopupWindow?.showAxis) {
                showAxis = moreOtherSettingPopupWindow?.showAxis ?: true
                myAdapter?.showAxis = showAxis
                needRefresh = true
            }
            if (needRefresh) {
                myAdapter?.notifyDataSetChanged()
            }
        }

        // Applies the rule once for the restored settings before any popup is shown.
        dealAvg5AndColumnStatus()
    }

    // Couples two pickers. More than one column hides the avg5 option in the line type picker,
    // otherwise it is shown. A selected avg5d line type calls showMoreOneColumn(false) on the
    // column picker, otherwise true. A missing column popup counts as zero columns, so avg5 stays
    // offered.
    private fun dealAvg5AndColumnStatus() {
        if (1 < (moreColumnPopupWindow?.curSelectedColumn ?: 0)) {
            moreLineTypePopupWindow?.showAvg5LineType(false)
        } else {
            moreLineTypePopupWindow?.showAvg5LineType(true)
        }
        if (TextUtils.equals(moreLineTypePopupWindow?.lineType?.name, LineType.avg5d.name)) {
            moreColumnPopupWindow?.showMoreOneColumn(false)
        } else {
            moreColumnPopupWindow?.showMoreOneColumn(true)
        }

    }

    private fun initListener() {
        pageBack.setOnClickListener { view ->
            finish()
            // Every click handler ends by passing the view to SensorsDataAutoTrackHelper for click
            // analytics.
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        ivSearch.setOnClickListener { view ->
            AppClickEvent().setElementContent("多股同列-搜索点击")
                    .send()
            AppUtil.turnToSearchHomeActivity(this)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        ivRefresh.setOnClickListener { view ->
            if (!isTopRefreshAnimator) {
                isTopRefreshAnimator = true
                //上一次刷新中的动画停止掉
                cancelTopRefreshAnimator()
                topRefreshAnimator =
                        ObjectAnimator.ofFloat(ivRefresh, "rotation", 0f, 360f * 2).setDuration(1000)
                topRefreshAnimator?.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {

                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        isTopRefreshAnimator = false
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                        isTopRefreshAnimator = false
                    }

                    override fun onAnimationStart(animation: Animator?) {

                    }
                })
                topRefreshAnimator?.start()
                // This only rebinds the rows already held; it does not request the stock list
                // again.
                myAdapter?.let { adapter ->
                    adapter.let {
                        adapter.notifyDataSetChanged()
                    }
                }
                AppClickEvent().setElementContent("多股同列-刷新点击")
                        .send()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        tvGroup.setOnClickListener { view ->
            if (!isFinishing && !isDestroyed) {
                AppClickEvent().setElementContent("多股同列-选择分组点击")
                        .send()
                moreGroupPopupWindow?.updatePopContentPosition()
                moreGroupPopupWindow?.showAtLocation(rootView, Gravity.TOP, 0, 0)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        tvTime.setOnClickListener { view ->
            if (!isFinishing && !isDestroyed) {
                AppClickEvent().setElementContent("多股同列-选择分时点击")
                        .send()
                moreLineTypePopupWindow?.updatePopContentPosition()
                moreLineTypePopupWindow?.showAtLocation(rootView, Gravity.TOP, 0, 0)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        tvIndex.setOnClickListener { view ->
            if (!isFinishing && !isDestroyed) {
                AppClickEvent().setElementContent("多股同列-选择指标点击")
                        .send()
                // Opens the avg index popup for the avg line type and the general one otherwise,
                // the same rule used for the labels.
                val lineType = moreLineTypePopupWindow?.lineType?.name
                if (TextUtils.equals(lineType, LineType.avg.name)) {
                    moreAvgIndexPopupWindow?.updatePopContentPosition()
                    moreAvgIndexPopupWindow?.showAtLocation(rootView, Gravity.TOP, 0, 0)
                } else {
                    moreIndexPopupWindow?.updatePopContentPosition()
                    moreIndexPopupWindow?.showAtLocation(rootView, Gravity.TOP, 0, 0)
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        tvColumn.setOnClickListener { view ->
            if (!isFinishing && !isDestroyed) {
                AppClickEvent().setElementContent("多股同列-选择列数点击")
                        .send()
                moreColumnPopupWindow?.updatePopContentPosition()
                moreColumnPopupWindow?.showAtLocation(rootView, Gravity.TOP, 0, 0)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        rlSetting.setOnClickListener { view ->
            if (!isFinishing && !isDestroyed) {
                AppClickEvent().setElementContent("多股同列-显示设置点击")
                        .send()
                moreOtherSettingPopupWindow?.updatePopContentPosition()
                moreOtherSettingPopupWindow?.showAtLocation(rootView, Gravity.TOP, 0, 0)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

    }

    // Listeners are removed before cancel, so the old animation's onAnimationCancel does not run.
    private fun cancelTopRefreshAnimator() {
        topRefreshAnimator?.removeAllListeners()
        topRefreshAnimator?.cancel()
    }

    // Stored as JSON in onPause and read back in parseLocalData. Because every parameter has a
    // default, Kotlin also generates a no-argument constructor, and the defaults match the
    // activity's field initial values.
    private class MoreColumnSelectedInfo(
            var lineIndex: Int = 0,
            var avgIndexPosition: Int = 0,
            var indexPosition: Int = 0,
            var curColumnIndex: Int = 0,
            var fqIndex: Int = 0,
            var showTradeDetail: Boolean = false,
            var showAxis: Boolean = true
    )

    override fun onDestroy() {
        super.onDestroy()
        /**
         * Every popup is dismissed so none stays attached to the destroyed window.
         */
        moreGroupPopupWindow?.dismiss()
        moreLineTypePopupWindow?.dismiss()
        moreAvgIndexPopupWindow?.dismiss()
        moreIndexPopupWindow?.dismiss()
        moreColumnPopupWindow?.dismiss()
        moreOtherSettingPopupWindow?.dismiss()

        /**
         * After dispose, pending stock list answers are dropped, and any later add() on this
         * container is disposed at once.
         */
        if (!compositeSubscription.isDisposed) {
            compositeSubscription.dispose()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Instrumentation hook only; key handling is left to the superclass.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        // The lifecycle overrides below only wrap the superclass calls with instrumentation begin
        // and end hooks.
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name)
        super.onStop()
    }

    companion object {
        /**
         * A null groupId is sent as "", which leads to the empty-id path in loadGroupStockList and
         * then to the first group in dealSelectedGroupInfo.
         */
        fun startStockMoreColumnActivity(context: Context, groupId: String?) {
            val intent = Intent(context, MyStockMoreColumnActivity::class.java)
            intent.putExtra("group_id", groupId ?: "")
            context.startActivity(intent)
        }
    }

    // Holds the display settings shared by all cells. The activity assigns these properties
    // directly and then calls notifyDataSetChanged, because the setters do not notify by
    // themselves.
    class MyAdapter(
            var curColumn: Int = 1,
            var lineType: LineType = LineType.avg,
            var indexLine: String = "成交量",
            var fqIndex: Int = 0,
            var showTradeDetail: Boolean = false,
            var showAxis: Boolean = true,
            var scrollState: Int = 0,
            var mDataList: ArrayList<MOptionalModel>? = null
    ) : RecyclerView.Adapter<MyViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            // Every cell is a QuoteChartView built in code, whatever the view type.
            return MyViewHolder(QuoteChartView(parent.context))
        }

        /**
         * Classifies the row by market into types 1 to 3; other markets get the superclass default
         * of 0. Since all types build the same view, the type only separates the recycling pools.
         */
        override fun getItemViewType(position: Int): Int {
            when {
                Stock.isHsExchange(mDataList?.get(position)?.market) -> return TYPE_HS
                Stock.isHkExchange(mDataList?.get(position)?.market) || Stock.isUsExchange(mDataList?.get(position)?.market) -> return TYPE_HKUS
                Stock.isTD(mDataList?.get(position)?.market) -> return TYPE_TD
            }
            return super.getItemViewType(position)
        }

        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            // Every setting is passed on each bind, so a redraw after a settings change reaches
            // every visible cell.
            holder.bindData(curColumn, lineType, indexLine, fqIndex, showTradeDetail, showAxis, scrollState, mDataList?.get(position))
        }

        override fun getItemCount(): Int {
            return mDataList?.size ?: 0
        }

        /**
         * A null or empty list clears the rows. If mDataList was never created, it stays null and
         * the count is 0. Otherwise the rows are copied into the adapter's own list, so the
         * caller's list is not shared.
         */
        fun updateDataList(dataList: ArrayList<MOptionalModel>?) {
            if (dataList == null || dataList.isEmpty()) {
                mDataList?.clear()
                notifyDataSetChanged()
            } else {
                if (mDataList == null) {
                    mDataList = arrayListOf()
                }
                mDataList?.clear()
                mDataList?.addAll(dataList)
                notifyDataSetChanged()
            }
        }

        companion object {
            val TYPE_HS: Int = 1
            val TYPE_HKUS: Int = 2
            val TYPE_TD: Int = 3
        }
    }

    class MyViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // Fixed 218 dp height; the width fills whatever span width the grid gives the cell.
            itemView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    ScreenUtil.dp2px(itemView.context, 218f).toInt())
        }

        fun bindData(
                curColumn: Int, lineType: LineType, indexLine: String, fqIndex: Int, showTradeDetail: Boolean,
                showAxis: Boolean, scrollState: Int, model: MOptionalModel?
        ) {
            // A null model skips binding, leaving the recycled view showing its previous content.
            model?.let {
                val chartView = itemView as QuoteChartView
                chartView.bindData(model, curColumn, lineType, indexLine, fqIndex, showTradeDetail, showAxis, scrollState)
            }

        }
    }

    private class ColumnLayoutManager constructor(context: Context?, columnSize: Int) :
            GridLayoutManager(context, columnSize) {
        /**
         * Returning false means this RecyclerView does not handle vertical scrolling itself.
         */
        override fun canScrollVertically(): Boolean {
            return false
        }
    }
}
