/*
 * A fragment that lists answer providers one page at a time, sorted by a criterion the user picks
 * from a drop-down popup, and each row holds a nested list of answers. initData wires the views
 * and calls loadData(true). loadData sends a page request through DiscoverApis, and both callbacks
 * end in showOrHideContent, which switches between the content and empty layouts and restarts a
 * 2-second timer. On each tick the timer scrolls the nested answer list of every visible row
 * forward. The paging fields, sort fields and the two flags canScrollNextAnswer and
 * fragmentVisible are shared between these paths, and onDestroy stops the timer and dismisses the
 * popup.
 */
package com.sina.licaishi_discover.sections.ui.home

import android.content.Intent
import android.os.Handler
import android.util.Log
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelredex.AppClickEvent
import com.sina.lcs.view.IgnoreTouchEvtRecyclerView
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
import com.sina.licaishilibrary.ui.fragment.BaseFragment
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.util.ScreenUtil
import kotlinx.android.synthetic.main.lcs_home_fragment_investment_answer.*

class LcsHomeInvestmentAnswerFragment(var scrollListener: RecyclerView.OnScrollListener?) : BaseFragment() {

    // Zero-based index into the sort label arrays and the popup choices; the value sent to the
    // server is this plus one.
    private var mSort = 0
    // Created on the first tap and reused afterwards, so it is built only once until onDestroy
    // clears it.
    private var sortPop: PopupWindow? = null

    // The no-argument constructor binds to the looper of the thread that creates the fragment, and
    // mRunnable is both posted and removed through this one instance.
    private val mHandler = Handler()

    // Every 2s, advances each visible item's nested answer list by one entry while the list is idle
    private val mRunnable: Runnable = object : Runnable {
        override fun run() {

            // The flags gate only the scrolling work. The repost at the end still runs, so the
            // timer keeps ticking while the fragment is paused or the list is moving.
            if (canScrollNextAnswer && fragmentVisible) {
                val layoutManager = mRcList.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    val firstPosition = layoutManager.findFirstVisibleItemPosition()
                    val lastPosition = layoutManager.findLastVisibleItemPosition()
                    // This check skips the run when nothing is laid out and the positions come
                    // back as -1.
                    if (firstPosition in 0..lastPosition) {
                        for (i in firstPosition..lastPosition) {
                            val viewHolder = mRcList.findViewHolderForAdapterPosition(i)
                            if (viewHolder is LcsHomeInvestmentAnswerViewHolder) {
                                val subAdapter = viewHolder.itemView.findViewById<IgnoreTouchEvtRecyclerView>(R.id.rc_answer_list).adapter
                                // Only rows whose nested list has two or more answers are
                                // advanced; a missing or foreign adapter counts as 0.
                                if ((subAdapter as? SubAnswerAdapter)?.itemCount ?: 0 > 1) {
                                    val subLayoutManager = viewHolder.itemView.findViewById<IgnoreTouchEvtRecyclerView>(R.id.rc_answer_list).layoutManager
                                    if (subLayoutManager is LinearLayoutManager) {
                                        val subFirstVisiblePosition = subLayoutManager.findFirstVisibleItemPosition()
                                        Log.e("wyx", "home subFirstVisiblePosition => $subFirstVisiblePosition")
                                        val subViewHolder = viewHolder.itemView.findViewById<IgnoreTouchEvtRecyclerView>(R.id.rc_answer_list).findViewHolderForAdapterPosition(subFirstVisiblePosition)
                                        // If the first visible answer's holder is not found, its
                                        // top counts as 0 and the list scrolls by 24dp alone.
                                        // Example: with a top of -30px and a density of 3, it
                                        // scrolls 72 - 30 = 42px.
                                        val subTop = (subViewHolder?.itemView?.top ?: 0).toFloat()
                                        viewHolder.itemView.findViewById<IgnoreTouchEvtRecyclerView>(R.id.rc_answer_list).smoothScrollBy(0, (subTop + ScreenUtil.dp2px(context, 24f)).toInt())
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // The repost is unconditional, so the loop keeps running until removeCallbacks is
            // called.
            mHandler.postDelayed(this, 2000)
        }
    }

    private val sortTextList = arrayOf("好评率", "服务人数", "回复效率")
    private val showSortTextList = arrayOf("好评率", "服务人数", "回复效率")

    // The page number starts at 1 and the requested sort is 1-based; both are sent as strings
    // together with a page size of 10.
    private var mCurPage = 1
    private var mRequestSort = 1
    private var mPageSize = 10

    // Mirrors the resumed state through onResume and onPause.
    private var fragmentVisible = false
    // False while a request is in flight or the list is moving. It becomes true after every
    // response and whenever scrolling settles to idle.
    private var canScrollNextAnswer = false


    override fun getContentViewLayoutId(): Int {
        return R.layout.lcs_home_fragment_investment_answer
    }

    override fun initData() {

        tv_title.setOnClickListener {
            if (!ModuleProtocolUtils.getCommonModuleProtocol(context).isToLogin(context)) {
                val intentMineQuestionAndAnswerActivity = Intent(context, MineQuestionAndAnswerActivity::class.java)
                startActivity(intentMineQuestionAndAnswerActivity)
            }
        }

        mTvSort.setOnClickListener {
            showSortPop()
        }

        mTvSort.text = showSortTextList[mSort]

        // Pull-to-refresh stays off, and load-more stays off until a successful response brings a
        // non-empty list.
        mRefreshLayout.setEnableRefresh(false)
        mRefreshLayout.setEnableLoadMore(false)
        mRefreshLayout.setOnLoadMoreListener {
            loadData(false)
        }
        mRcList.layoutManager = LinearLayoutManager(mRcList.context)
        mRcList.adapter = LcsHomeInvestmentAnswerAdapter(object : InvestmentAnswerClickListener {
            override fun onClickAvatar(pUid: String) {
                ModuleProtocolUtils.getBaseApp(mRcList.context)?.commonModuleProtocol?.turnToLcsHomePageActivity(mRcList.context, pUid)
            }

            override fun onClickOperation(pUid: String, lcsName: String) {
                if (!ModuleProtocolUtils.getCommonModuleProtocol(mRcList.context).isToLogin(mRcList.context)) {
                    AppClickEvent().setElementContent("首页“邀请解答”点击").setLcsName(lcsName).setLcsId(pUid).send()

                    ModuleProtocolUtils.getBaseApp(mRcList.context)?.commonModuleProtocol?.turnToAskQuestionActivity(mRcList.context, pUid)
                }
            }

        })
        // Tracks the idle state for the timer; the listener passed into the constructor is added
        // after this one, if it is present.
        mRcList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                canScrollNextAnswer = newState == RecyclerView.SCROLL_STATE_IDLE
            }
        })

        scrollListener?.let { mRcList.addOnScrollListener(it) }

        mTvSort.setOnClickListener {
            showSortPop()
        }

        loadData(true)
    }

    private fun showSortPop() {
        if (sortPop == null) {
            context?.let {
                sortPop = LcsHomeAnswerSortPop(it, mSort, sortTextList, object : LcsHomeAnswerSortPop.OnAnswerSortClickListener {
                    override fun onSortClick(index: Int) {
                        // Picking the current option does nothing. Picking index 2, for example,
                        // sends sort 3, updates the label, jumps to the top and reloads page 1.
                        if (index != mSort) {
                            when (index) {
                                0 -> AppClickEvent().setElementContent("“评分由高到低“点击").send()
                                1 -> AppClickEvent().setElementContent("“问答数量多少”点击").send()
                                2 -> AppClickEvent().setElementContent("“回复时间快慢”点击").send()
                            }

                            mSort = index
                            mRequestSort = mSort + 1
                            mTvSort.text = showSortTextList[mSort]
                            scrollToListTop()
                            loadData(true)
                        }
                    }
                })
            }
        }
        // Example: a 1080px screen at density 3 gives an x offset of 1080 - 423 = 657px and a y
        // offset of 6px.
        if (sortPop?.isShowing == false) {
            sortPop?.showAsDropDown(mTvSort, (ScreenUtil.getScreenWidth(activity) - ScreenUtil.dp2px(context, 141f)).toInt(), ScreenUtil.dp2px(context, 2f).toInt())
        }
    }

    override fun reloadData() {
        loadData(true)
    }

    fun refreshData() {
        scrollToListTop()
        loadData(true)
    }

    fun scrollToListTop() {
        mRcList.scrollToPosition(0)
    }

    // A refresh resets to page 1 and tells the adapter to replace its rows; a load-more asks for
    // the next page.
    private fun loadData(isRefresh: Boolean) {
        if (isRefresh) {
            mCurPage = 1
        } else {
            // The page advances before the request is sent, and a failure steps it back.
            mCurPage++
        }

        canScrollNextAnswer = false
        DiscoverApis.getLcsHomeAnswerList(activity, mPageSize.toString(), mCurPage.toString(), mRequestSort.toString(), object : HttpCallback<LcsHomeAnswerModel> {
            override fun onSuccess(result: LcsHomeAnswerModel?) {
                mRefreshLayout.finishRefresh()
                mRefreshLayout.finishLoadMore()
                // An empty page turns load-more off, while a null result leaves it on so the user
                // can try again.
                if (result != null) {
                    if (result.list.isNullOrEmpty()) {
                        mRefreshLayout.setEnableLoadMore(false)
                    } else {
                        mRefreshLayout.setEnableLoadMore(true)
                    }
                } else {
                    mRefreshLayout.setEnableLoadMore(true)
                }
                (mRcList.adapter as LcsHomeInvestmentAnswerAdapter).updateDatas(result?.list, isRefresh)

                showOrHideContent()
            }

            override fun onFailure(code: Int, msg: String?) {
                // A failed refresh leaves the page at 1. A failed load-more steps back one page,
                // for example from 3 to 2, so the same page is requested next time.
                if (!isRefresh && mCurPage > 1) {
                    mCurPage--
                }
                mRefreshLayout.finishRefresh()
                mRefreshLayout.finishLoadMore()

                showOrHideContent()
            }
        })
    }

    // Reached from both success and failure, so scrolling of the nested lists is allowed again
    // after every request.
    private fun showOrHideContent() {
        canScrollNextAnswer = true
        if ((mRcList.adapter?.itemCount ?: 0) > 0) {
            showContentLayout()
            // Removing the pending tick first means repeated loads never start a second timer
            // chain.
            mHandler.removeCallbacks(mRunnable)
            mHandler.postDelayed(mRunnable, 2000)
        } else {
            showEmptyLayout("暂无数据")
        }
    }


    override fun onResume() {
        super.onResume()
        fragmentVisible = true
    }

    override fun onPause() {
        super.onPause()
        fragmentVisible = false
    }

    // Clears the flag and removes the timer so no tick runs after the fragment is destroyed, then
    // dismisses the popup and drops it.
    override fun onDestroy() {
        super.onDestroy()

        canScrollNextAnswer = false
        mHandler.removeCallbacks(mRunnable)

        sortPop?.let {
            it.dismiss()
            sortPop = null
        }
    }

}
