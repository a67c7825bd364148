/*
 * Shows a paged list of purchased contestant data fetched 15 items at a time through
 * CommenApi.getmySubTrade, with pull-to-refresh and load-more. mPage holds the next page to
 * request and goes up on each successful response, while mTotalPage from the last response decides
 * whether load-more sends another request. getData serves three modes, set by its two flags, and
 * each mode ends its own progress indicator. onCreate builds the views, starts the first load with
 * a progress bar, then sends a status update through MsgApi whose result is ignored.
 */
package com.sina.licaishi.ui.activity.kotlin

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.KeyEvent
import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.sina.lcs.quotation.util.LcsToast
import cn.bravelix.perofficial.LCSApp
import com.sina.licaishi.R
import cn.bravelix.perofficial.api.CommenApi
import cn.bravelix.perofficial.api.MsgApi
import com.sina.licaishi.model.MsgMySubtradeModel
import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity2
import com.sina.licaishi.ui.activity.MsgSettingActivity
import com.sina.licaishi.ui.intermediary.kotlin.MsgPurchasedContestantDynamicBuyIntermediary
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.network.volley.VolleyCallback
import kotlinx.android.synthetic.main.activity_msg_purchased_get_contestant.*

/**
 * msg 已购选手
 */
@NBSInstrumented
class MsgPurchasedGetContestantActivity : BaseActionBarActivity2() {
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
    // Handed to the intermediary at construction; this class never reads it again.
    private val contestantList: ArrayList<MsgMySubtradeModel.DataBean> = ArrayList()
    private var mAdapter: RecyclerViewHeaderFooterAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    private var msgPurchContestantDynamicIntermediary: MsgPurchasedContestantDynamicBuyIntermediary? = null
    // Next page index to request: 0 at start and after a refresh, and raised by one on each
    // successful response, even an empty one.
    private var mPage = 0
    // Total page count from the latest successful response; stays 0 until one arrives.
    private var mTotalPage = 0

    // Restarts from page 0 as a refresh, so the progress bar is not shown and the refresh header
    // is the indicator that finishes.
    override fun reloadData() {
        mPage = 0
        getData(mPage, false, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.getName())
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_msg_purchased_get_contestant)
        initView()
        getData(mPage, true, false)
        updateMsgStatus()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * 初始化
     */
    fun initView() {
        setTitle("已购选手动态")
        // -11 is the default returned when local_pos is absent, so the settings button appears
        // only when the launching intent carries that extra with any other value.
        if (intent != null && intent.getIntExtra("local_pos", -11) != -11) {
            setRightImg(R.drawable.btn_setting, Color.parseColor("#666666"))
            setOnClickToolbarRightViewListener { turn2MsgSettingActivity() }
        }
        layoutManager = LinearLayoutManager(this)
        rl_view_list.layoutManager = layoutManager
        msgPurchContestantDynamicIntermediary = MsgPurchasedContestantDynamicBuyIntermediary(this, contestantList)
        mAdapter = RecyclerViewHeaderFooterAdapter(layoutManager, msgPurchContestantDynamicIntermediary)
        // The intermediary receives the adapter that wraps it, so this call has to follow the
        // adapter's construction.
        msgPurchContestantDynamicIntermediary!!.setAdapter(mAdapter!!)
        rl_view_list.adapter = mAdapter

        //刷新
        swiperefresh.setEnableNestedScroll(false)
        swiperefresh.setEnableLoadMoreWhenContentNotFull(false)
        swiperefresh.setFooterHeight(50f) //RefreshFooter高度
        swiperefresh.setEnableLoadMore(true)
        swiperefresh.setOnLoadMoreListener {
            // No request goes out when no total is known yet or every page has been fetched: with
            // mTotalPage 3, after pages 0, 1 and 2 mPage is 3 and 3 <= 3 stops here.
            if (mTotalPage == 0 || mTotalPage <= mPage) {
                swiperefresh.finishLoadMore(true)
            } else {
                getData(mPage, false, false)
            }
        }
        swiperefresh.setOnRefreshListener {
            // Resetting before the call makes the refresh fetch page 0 again.
            mPage = 0
            getData(mPage, false, true)
        }
    }

    /**
     * 更新消息状态
     */
    private fun updateMsgStatus() {
        // The callback bodies are empty, so neither success nor failure changes the screen.
        MsgApi.updateAllMsgStatus(MsgPurchasedGetContestantActivity::class.java.simpleName, this, this, 1, "29", object : HttpCallback<Any> {
            override fun onSuccess(data: Any) {

            }

            override fun onFailure(errorcode: Int, reason: String) {

            }

        })
    }

    // Callers use isFirst=true for the initial load, isRefresh=true for pull-to-refresh or
    // reloadData, and both false for load-more.
    fun getData(page: Int, isFirst: Boolean, isRefresh: Boolean) {
        if (isFirst) {
            showProgressBar()
        }
        CommenApi.getmySubTrade(MsgPurchasedGetContestantActivity::class.java.simpleName, 15, page, object : VolleyCallback<MsgMySubtradeModel?> {
            override fun onSuccess(date: MsgMySubtradeModel?) {
                // The counter advances before the data is checked, so an empty page still moves
                // mPage forward.
                mPage++
                mTotalPage = date!!.getPageTotal()
                if (isFirst) {
                    LcsToast.getInstance(swiperefresh.getContext()).show(swiperefresh.getContext(), "更新消息状态成功!", 200, 1000L)
                }
                // Taken for load-more, or for any empty response; a non-empty first load or
                // refresh goes to the else branch and calls refreshData with true.
                if (!isFirst && !isRefresh || date.getData().size <= 0) {
                    // Given the callers' flag pairs, the flags are equal only for load-more (both
                    // false), which appends with false or shows the no-more-data toast; an empty
                    // first load or refresh shows the empty layout instead.
                    if (isFirst == isRefresh) {
                        swiperefresh.finishLoadMore(true)
                        if (date.getData().size > 0) {
                            msgPurchContestantDynamicIntermediary!!.refreshData(date.getData(), false)
                        } else {
                            LcsToast.getInstance(swiperefresh.getContext()).show(swiperefresh.getContext(), "已无更多数据", 200, 1000L)
                        }
                    } else {
                        showEmptyLayout("暂无数据")
                    }
                } else {
                    msgPurchContestantDynamicIntermediary!!.refreshData(date.getData(), true)
                }
                if (isFirst) {
                    dismissProgressBar()
                }
                if (isRefresh) {
                    swiperefresh.finishRefresh(true)
                }
            }

            // mPage is left unchanged, so the next load-more asks for the same page again; the
            // empty layout replaces the list only on the first load.
            override fun onFailure(errorcode: Int, reason: String?) {
                LcsToast.getInstance(swiperefresh.getContext()).show(swiperefresh.getContext(), "暂无数据", 200, 1000L)
                if (isFirst) {
                    showEmptyLayout("暂无数据")
                }
                if (isFirst) {
                    dismissProgressBar()
                }
                if (isRefresh) swiperefresh.finishRefresh(false)
                if (!isFirst && !isRefresh) swiperefresh.finishLoadMore(false)
            }
        })


    }

    // getExtras() is non-null here because this is reached only through the settings button, which
    // is added only when the local_pos extra exists.
    private fun turn2MsgSettingActivity() {
        // The statistics event is recorded before the settings screen is launched.
        LCSApp.getInstance().sensorStatisticEvent.set_up()
        val intent = Intent(this, MsgSettingActivity::class.java)
        // All extras of the launching intent, local_pos included, are forwarded unchanged.
        intent.putExtras(getIntent().getExtras()!!)
        startActivity(intent)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name)
        super.onStop()
    }
}
