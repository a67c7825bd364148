/*
 * Shows a paged list of observed contestants' trade updates in a pull-to-refresh list with
 * load-more. Pages are fetched 15 at a time through getData, and each result goes to the
 * intermediary, which owns the list items and is tied to the header/footer adapter. mPage is the
 * next page to request and mTotalPage is the last page total the server reported; both are shared
 * by onCreate, the refresh and load-more listeners, and reloadData. On open, the activity also
 * sends a read-status update that ignores its outcome.
 */
package com.sina.licaishi.ui.activity.kotlin

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager

import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter
import com.sina.lcs.quotation.util.LcsToast
import cn.bravelix.perofficial.LCSApp
import com.sina.licaishi.R
import cn.bravelix.perofficial.api.CommenApi
import cn.bravelix.perofficial.api.MsgApi
import com.sina.licaishi.model.MsgMyCollectTradeModel
import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity2
import com.sina.licaishi.ui.activity.MsgSettingActivity
import com.sina.licaishi.ui.intermediary.kotlin.MsgPurchasedContestantDynamicIntermediary
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.network.volley.VolleyCallback
import kotlinx.android.synthetic.main.activity_msg_purchased_observe_contestant.*

class MsgPurchasedObserveContestantActivity : BaseActionBarActivity2() {
    // Index of the next page to request; it starts at 0 and goes up by one after each successful
    // response.
    private var mPage = 0//浏览选手当前页数
    // Page total from the latest response; it stays 0 until the first success, and while it is 0
    // load-more is refused.
    private var mTotalPage = 0
    private var mAdapter: RecyclerViewHeaderFooterAdapter? = null//适配器
    private var msgPurchContestantDynamicIntermediary: MsgPurchasedContestantDynamicIntermediary? = null//业务处理类
    private var layoutManager: LinearLayoutManager? = null

    // The same list instance is handed to the intermediary, so both refer to one backing list.
    private var contestantList: ArrayList<MsgMyCollectTradeModel.DataBean> = ArrayList()

    // Restarts from page 0 with the refresh flag, so the first page comes back through the refresh
    // branch and the pull indicator is finished.
    override fun reloadData() {
        mPage = 0
        getData(mPage, false, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_msg_purchased_observe_contestant)
        initView()
        // mPage is still 0 here, so this loads the first page with the progress bar and a success
        // toast.
        getData(mPage, true, false)
        updateMsgStatus()
    }

    /**
     * 设置标题、列表及刷新控件
     * */
    fun initView() {
        setTitle("观察选手动态")
        // -11 is used as a sentinel for a missing "local_pos" extra. The settings button is added
        // only when the extra is present, which also guarantees the extras bundle that
        // turn2MsgSettingActivity copies is not null.
        if (intent != null && intent.getIntExtra("local_pos", -11) != -11) {
            setRightImg(R.drawable.btn_setting, Color.parseColor("#666666"))
            setOnClickToolbarRightViewListener { turn2MsgSettingActivity() }
        }
        layoutManager = LinearLayoutManager(this)
        rl_view_list.layoutManager = layoutManager
        msgPurchContestantDynamicIntermediary = MsgPurchasedContestantDynamicIntermediary(this, contestantList)
        // The intermediary is built first and the adapter is then passed back to it, so it can use
        // the adapter.
        mAdapter = RecyclerViewHeaderFooterAdapter(layoutManager, msgPurchContestantDynamicIntermediary)
        msgPurchContestantDynamicIntermediary!!.setAdapter(mAdapter!!)
        rl_view_list.adapter = mAdapter
        swiperefresh.setEnableNestedScroll(false)
        //没达创建条件时不创建
        swiperefresh.setEnableLoadMoreWhenContentNotFull(false)
        //设置刷新距离
        swiperefresh.setFooterHeight(50f)
        swiperefresh.setEnableLoadMore(true)
        //设置刷新监听
            swiperefresh.setOnLoadMoreListener { if (mTotalPage == 0 || mTotalPage <= mPage) swiperefresh.finishLoadMore(true) else getData(mPage, false, false) }
            swiperefresh.setOnRefreshListener { mPage = 0;getData(mPage, false,true) }
    }

    private fun updateMsgStatus() {
        // The outcome of this update is ignored: both callbacks are empty.
        MsgApi.updateAllMsgStatus(MsgPurchasedGetContestantActivity::class.java.simpleName, this, this, 1, "28", object : HttpCallback<Any> {
            override fun onSuccess(data: Any) {

            }

            override fun onFailure(errorcode: Int, reason: String) {

            }
        })
    }

    /**
     * 分页请求数据
     * isFirst 是否第一次加载
     * isRefresh 是否下拉请求刷新
     * */
    fun getData(page: Int, isFirst: Boolean, isRefresh: Boolean) {
        if (isFirst) {
            showProgressBar()
        }
        // Each call asks for 15 items of the given page. mPage is advanced only in onSuccess, so a
        // failed load-more leaves mPage unchanged and the next attempt asks for the same page
        // again.
        CommenApi.getMyCollectTradeDetail(MsgPurchasedObserveContestantActivity::class.java.simpleName, 15, page, object : VolleyCallback<MsgMyCollectTradeModel> {
            override fun onSuccess(date: MsgMyCollectTradeModel?) {
                // mPage goes up even when the page comes back empty. The data!! on the next line
                // needs a non-null body.
                mPage++
                mTotalPage=date!!.pageTotal
                //第一次进入页面时提示更新成功
                if (isFirst)LcsToast.getInstance(swiperefresh.context).show(swiperefresh.context,"更新消息状态成功!",200,1000)
                //第一次进入页面或刷新时不加载更多
                if(isFirst||isRefresh){
                    // First load and refresh both pass true to refreshData, while load-more passes
                    // false. An empty first or refreshed page shows the empty layout.
                    if(date.data.size>0)msgPurchContestantDynamicIntermediary!!.refreshData(date.data,true)
                    else if (isFirst && isRefresh) {
                        swiperefresh.finishLoadMore(true)
                        LcsToast.getInstance(swiperefresh.context).show(swiperefresh.context,"已无更多数据",200,1000)
                    }
                    else {
                        showEmptyLayout("暂无数据")
                    }
                }else{//加载更多
                    // The footer is closed before the data is handled, whether or not the page has
                    // items.
                    swiperefresh.finishLoadMore(true)
                    if(date.data.size>0)msgPurchContestantDynamicIntermediary!!.refreshData(date.data,false)
                    else {
                        LcsToast.getInstance(swiperefresh.context).show(swiperefresh.context,"已无更多数据",200,1000)
                    }
                }
                if (isFirst) dismissProgressBar()
                //是否下拉刷新
                if (isRefresh) {
                    swiperefresh.finishRefresh(true)
                }
            }

            // The toast shows on every failure. The empty layout and progress bar are handled only
            // on the first load, and the refresh or load-more indicator is finished as failed,
            // depending on the flags.
            override fun onFailure(errorcode: Int, reason: String?) {
                /***展示空状态并提示用户*/
                LcsToast.getInstance(swiperefresh.context).show(swiperefresh.context,"暂无数据",200,1000)
                if (isFirst) showEmptyLayout("暂无数据")
                if (isFirst) dismissProgressBar()
                if (isRefresh) swiperefresh.finishRefresh(false)
                else if (!isFirst) swiperefresh.finishLoadMore(false)
            }
        })
    }

    private fun turn2MsgSettingActivity() {
        LCSApp.getInstance().sensorStatisticEvent.set_up()
        val intent = Intent(this, MsgSettingActivity::class.java)
        // Passes the incoming extras, including local_pos, on to the settings screen.
        intent.putExtras(this.intent.extras!!)
        startActivity(intent)
    }
}
