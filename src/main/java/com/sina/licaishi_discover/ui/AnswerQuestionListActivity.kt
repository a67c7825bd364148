/*
 * Shows a paged, sortable list of answer items under a collapsing app bar, and keeps the inner
 * answer list of each visible item scrolling on its own. initView wires up the header, the sort
 * popup, the refresh layout and the list, then starts the first loadData. Each response goes to
 * the adapter and then through showOrHideContent, which restarts the timed mRunnable.
 * Auto-scrolling runs only while canScrollNextAnswer and userVisible are both true. The choice in
 * mSort maps to the request value mRequestSort, and every sort change reloads from page one.
 */
package com.sina.licaishi_discover.ui

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.pelredex.AppClickEvent
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.lcs.view.IgnoreTouchEvtRecyclerView
import com.sina.licaishi.commonuilib.utils.StatusBarUtil
import com.sina.licaishi.commonuilib.view.ProgressLayout
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.api.DiscoverApis
import com.sina.licaishi_discover.listener.InvestmentAnswerClickListener
import com.sina.licaishi_discover.mine.MineQuestionAndAnswerActivity
import com.sina.licaishi_discover.sections.ui.adatper.LcsHomeInvestmentAnswerAdapter
import com.sina.licaishi_discover.sections.ui.popupwindow.LcsHomeAnswerSortPop
import com.sina.licaishi_discover.sections.ui.viewhodler.LcsHomeInvestmentAnswerViewHolder
import com.sina.licaishi_discover.sections.ui.viewhodler.SubAnswerAdapter
import com.sina.licaishilibrary.model.LcsHomeAnswerModel
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.util.ScreenUtil

@NBSInstrumented
class AnswerQuestionListActivity : FragmentActivity() {

    /**
     * Public field where the instrumentation library keeps its trace unit; nothing in this class
     * reads or writes it.
     */
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    /**
     * Records which header look is applied, so the offset listener redraws the header only when
     * the collapse threshold is crossed, not on every offset change.
     */
    internal var isShowTopTitle: Boolean = false

    /**
     * Cleared when a load starts and while the outer list is moving; set again by
     * showOrHideContent and whenever the outer list returns to idle.
     */
    private var canScrollNextAnswer: Boolean = false
    /**
     * True only between onResume and onPause, so the timer keeps ticking in the background but
     * does nothing.
     */
    private var userVisible = false

    /**
     * Created on the thread that builds the activity, so posted runnables run on the UI thread and
     * may touch views.
     */
    private val mHandler: Handler = Handler()

    /**
     * Index into the label arrays and the popup's choices (0 to 2); mRequestSort is set to mSort
     * plus one and is the value sent to the server.
     */
    private var mSort: Int = 0
    private var mRequestSort: Int = 1
    /**
     * Page number sent with the next request; reset to 1 on refresh and raised before a load-more
     * request is sent.
     */
    private var mCurPage: Int = 1
    private var mPageSize = 10
    /**
     * Built on the first tap of the sort button, reused after that, and dismissed in onDestroy.
     */
    private var sortPop: PopupWindow? = null

    // Every 2 seconds, scrolls the answer list of each visible item on to its next answer
    private val mRunnable = object : Runnable {
        override fun run() {

            // If either flag is false, this tick skips the scroll but still reposts itself at the
            // end.
            if (canScrollNextAnswer && userVisible) {
                val layoutManager = findViewById<RecyclerView>(R.id.mRcList).layoutManager
                if (layoutManager is LinearLayoutManager) {
                    val first = layoutManager.findFirstVisibleItemPosition()
                    val last = layoutManager.findLastVisibleItemPosition()
                    // Skips the case where the layout manager reports no visible position (-1).
                    if (first >= 0 && first <= last) {
                        for (i in first..last) {
                            val holder = findViewById<RecyclerView>(R.id.mRcList)
                                    .findViewHolderForAdapterPosition(i)
                            if (holder is LcsHomeInvestmentAnswerViewHolder) {
                                val adapter = holder.itemView.findViewById<IgnoreTouchEvtRecyclerView>(R.id.rc_answer_list).adapter
                                if (adapter is SubAnswerAdapter) {
                                    // With a single answer there is nothing to scroll to.
                                    if (adapter.itemCount > 1) {
                                        val itemLayoutManager = holder.itemView.findViewById<IgnoreTouchEvtRecyclerView>(R.id.rc_answer_list).layoutManager
                                        if (itemLayoutManager is LinearLayoutManager) {
                                            val firstItem = itemLayoutManager.findFirstVisibleItemPosition()
                                            val itemHolder = holder.itemView.findViewById<IgnoreTouchEvtRecyclerView>(R.id.rc_answer_list).findViewHolderForAdapterPosition(firstItem)
                                            // The top of the first visible inner row is zero or
                                            // negative when that row is partly scrolled off, so
                                            // the step shrinks by that amount; e.g. at density 3
                                            // with top -10px, it scrolls 72 - 10 = 62px.
                                            val heiht = itemHolder?.itemView?.top ?: 0
                                            holder.itemView.findViewById<IgnoreTouchEvtRecyclerView>(R.id.rc_answer_list).smoothScrollBy(0, (ScreenUtil.dp2px(this@AnswerQuestionListActivity, 24f) + heiht).toInt())
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            }
            // Reposts itself every time, so the loop keeps running until removeCallbacks in
            // showOrHideContent or onDestroy.
            mHandler.postDelayed(this, 2000)
        }
    }

    /**
     * Labels handed to the sort popup; showSortTextList holds the same entries and supplies the
     * sort button's text.
     */
    private val sortTextList = arrayOf("好评率", "服务人数", "回复效率")

    private val showSortTextList = arrayOf("好评率", "服务人数", "回复效率")

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate so that setup is included in the trace.
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        // Makes the status bar translucent with dark icons; initView then pads the header by the
        // status bar height so its content sits below the bar.
        StatusBarUtil.setTranslucentStatus(this)
        StatusBarUtil.setStatusBarDarkTheme(this, true)
        setContentView(com.sina.licaishi_discover.R.layout.lcs_home_answer_question_list)
        initView()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * Sizes the header, registers all listeners and issues the first refresh load.
     */
    fun initView() {
        val statusBarHeight = StatusBarUtil.getStatusBarHeight(this)
        // For example, a 72px status bar at density 3 gives 72 + 132 = 204px; both the header
        // height and the collapsing toolbar's minimum height use this value.
        var minHeight =   statusBarHeight + ScreenUtil.dp2px(this, 44f)
        findViewById<RelativeLayout>(R.id.ll_top_container).layoutParams.height = minHeight.toInt()
        findViewById<RelativeLayout>(R.id.ll_top_container).setPadding(0, statusBarHeight, 0, 0)

        findViewById<CollapsingToolbarLayout>(R.id.mCollapsingToolbarLayout).minimumHeight = minHeight.toInt()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener({
            this.finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        })
        findViewById<AppBarLayout>(R.id.mAppBarLayout).addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                val offset = Math.abs(verticalOffset)
                // Once the app bar has scrolled at least minHeight (offset -204 or below in the
                // example), the header turns white and shows its title and divider. Otherwise it
                // returns to fully transparent ("#00ffffff") with a white back icon.
                if (minHeight <= offset) {
                    if (!isShowTopTitle) {
                        isShowTopTitle = true
                        findViewById<RelativeLayout>(R.id.ll_top_container).setBackgroundColor(Color.parseColor("#ffffff"))
                        findViewById<ImageView>(R.id.iv_back).setColorFilter(Color.parseColor("#0E1B34"))
                        findViewById<TextView>(R.id.tv_top_title).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_divide2).visibility = View.VISIBLE
                    }
                } else {
                    if (isShowTopTitle) {
                        isShowTopTitle = false
                        findViewById<RelativeLayout>(R.id.ll_top_container).setBackgroundColor(Color.parseColor("#00ffffff"))
                        findViewById<ImageView>(R.id.iv_back).setColorFilter(Color.parseColor("#ffffff"))
                        findViewById<TextView>(R.id.tv_top_title).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_divide2).visibility = View.GONE
                    }
                }
            }
        })

        // Opens the user's own question-and-answer screen only when isToLogin returns false.
        findViewById<LinearLayout>(R.id.ll_title).setOnClickListener({
            if (!ModuleProtocolUtils.getCommonModuleProtocol(this@AnswerQuestionListActivity).isToLogin(this@AnswerQuestionListActivity)) {
                this@AnswerQuestionListActivity.startActivity(Intent(this@AnswerQuestionListActivity, MineQuestionAndAnswerActivity::class.java))
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        })

        findViewById<TextView>(R.id.mTvSort).setOnClickListener {
            showSortPop()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // The initial label for mSort 0 agrees with mRequestSort's starting value of 1.
        findViewById<TextView>(R.id.mTvSort).text = showSortTextList[mSort]

        // Retry from the empty state: show the content view again and reload page one.
        findViewById<ProgressLayout>(R.id.pl_view).setOnEmptyViewClickListener {
            findViewById<ProgressLayout>(R.id.pl_view).showContent()
            loadData(true)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableRefresh(true)
        // Load more stays off until a successful response turns it on.
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setOnRefreshListener {
            loadData(true)
        }

        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setOnLoadMoreListener {
            loadData(false)
        }
        findViewById<RecyclerView>(R.id.mRcList).run {
            layoutManager = LinearLayoutManager(context)
            // Avatar taps open a profile page. Operation taps first pass the login check, then
            // send a click event and open the ask-question screen. Both do nothing when getBaseApp
            // returns null.
            adapter = LcsHomeInvestmentAnswerAdapter(object : InvestmentAnswerClickListener {
                override fun onClickAvatar(pUid: String) {
                    var manager = ModuleProtocolUtils.getBaseApp(context)
                    if (manager != null) {
                        manager.commonModuleProtocol?.turnToLcsHomePageActivity(context, pUid)
                    }
                }

                override fun onClickOperation(pUid: String, lcsName: String) {
                    if (!ModuleProtocolUtils.getCommonModuleProtocol(context).isToLogin(context)) {
                        AppClickEvent().setElementContent("首页“邀请解答”点击").setLcsName(lcsName).setLcsId(pUid).send()
                        var manager = ModuleProtocolUtils.getBaseApp(context)
                        if (manager != null) {
                            manager.commonModuleProtocol?.turnToAskQuestionActivity(context, pUid)
                        }
                    }
                }
            })
            // State 0 is idle, so auto-scrolling pauses while the user drags or the list flings.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    canScrollNextAnswer = newState == 0
                }
            })
        }

        // Sets the same click behaviour again; this listener replaces the one set earlier on this
        // view.
        findViewById<TextView>(R.id.mTvSort).setOnClickListener {
            showSortPop()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // First load, page one.
        loadData(true)
    }

    private fun showSortPop() {
        // Avoids showing a window for an activity that is finishing or destroyed.
        if (isDestroyed || isFinishing) return
        if (sortPop == null) {
            // The popup receives mSort only when it is first built.
            sortPop = LcsHomeAnswerSortPop(this, mSort, sortTextList, object : LcsHomeAnswerSortPop.OnAnswerSortClickListener {
                override fun onSortClick(index: Int) {
                    // Picking the current option is ignored, so no event is sent and nothing
                    // reloads.
                    if (index == mSort) return

                    when(index) {
                        0 -> {
                            AppClickEvent().setElementContent("“评分由高到低“点击").send()
                        }
                        1 -> {
                            AppClickEvent().setElementContent("“问答数量多少”点击").send()
                        }

                        2 -> {
                            AppClickEvent().setElementContent("“回复时间快慢”点击").send()
                        }
                    }

                    mSort = index
                    // For example, index 2 becomes request value 3.
                    mRequestSort = index + 1
                    findViewById<TextView>(R.id.mTvSort).text = showSortTextList[mSort]
                    loadData(true)
                }
            })

        }

        // Shown only when it is not already up, so repeated taps do not reopen it.
        if (sortPop?.isShowing == false) {
            // X offset is the screen width minus 141dp, and the y offset is 2dp; e.g. at 1080px
            // wide and density 3, that is 1080 - 423 = 657px and 6px.
            sortPop?.showAsDropDown(findViewById<TextView>(R.id.mTvSort), (ScreenUtil.getScreenWidth(this) - ScreenUtil.dp2px(this, 141f)).toInt(), ScreenUtil.dp2px(this, 2f).toInt())
        }
    }

    /**
     * Picks the page number, pauses auto-scroll and requests mPageSize items of page mCurPage in
     * mRequestSort order. The callback ends the spinners, passes the data to the adapter and
     * updates the content or empty state.
     */
    private fun loadData(isRefresh: Boolean) {
        if (isRefresh) {
            mCurPage = 1
        } else {
            mCurPage++
        }

        // Stops the timer from scrolling inner lists while the adapter is about to change;
        // showOrHideContent turns it back on after either outcome unless the activity is
        // finishing.
        canScrollNextAnswer = false

        DiscoverApis.getLcsHomeAnswerList(this, mPageSize.toString(), mCurPage.toString(), mRequestSort.toString(), object : HttpCallback<LcsHomeAnswerModel> {
            override fun onSuccess(result: LcsHomeAnswerModel?) {
                // Responses that arrive after the activity is finishing are dropped.
                if (isDestroyed || isFinishing) return
                // Both finish calls run whichever kind of load this was.
                findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMore()
                if (result != null) {
                    // An empty page turns load more off; a non-empty page or a null result leaves
                    // it on.
                    if (result.list.isNullOrEmpty()) {
                        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableLoadMore(false)
                    } else {
                        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableLoadMore(true)
                    }
                } else {
                    findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableLoadMore(true)
                }
                (findViewById<RecyclerView>(R.id.mRcList).adapter as LcsHomeInvestmentAnswerAdapter).updateDatas(result?.list, isRefresh)
                if (isRefresh) {
                    // A refresh, including one from a sort change, jumps back to the top.
                    findViewById<RecyclerView>(R.id.mRcList).scrollToPosition(0)
                }
                showOrHideContent()
            }

            override fun onFailure(errorCode: Int, errorMsg: String?) {
                // A failed load more gives its page back, so the next attempt asks for it again.
                if (!isRefresh && mCurPage > 1) {
                    mCurPage--
                }
                // Only the view work is skipped when finishing; the page rollback above still
                // happens.
                if (isDestroyed || isFinishing) return

                findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMore()
                showOrHideContent()
            }
        })
    }

    /**
     * Chooses between content and the empty state from the adapter's item count, so a failed
     * refresh over existing data keeps showing the old items.
     */
    private fun showOrHideContent() {
        canScrollNextAnswer = true
        val count = findViewById<RecyclerView>(R.id.mRcList).adapter?.itemCount ?: 0
        if (count > 0) {
            findViewById<ProgressLayout>(R.id.pl_view).showContent()
            // Removing before posting keeps a single pending copy of the timer, and each load
            // restarts its 2-second wait.
            mHandler.removeCallbacks(mRunnable)
            mHandler.postDelayed(mRunnable, 2000)
        } else {
            // Empty state; its tap handler, set in initView, reloads page one.
            findViewById<ProgressLayout>(R.id.pl_view).setEmptyText("暂无数据～")
            findViewById<ProgressLayout>(R.id.pl_view).showEmpty()
        }
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        // Lets timer ticks scroll inner lists again.
        userVisible = true
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onPause() {
        super.onPause()
        // Timer ticks keep arriving while paused but skip all scrolling.
        userVisible = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer and dismisses the popup so that no pending callback or window outlives
        // the activity.
        canScrollNextAnswer = false
        mHandler.removeCallbacks(mRunnable)
        if (sortPop != null) {
            sortPop?.dismiss()
            sortPop = null
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Reports the key press to instrumentation, then leaves the default handling unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode,
                javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }
}
