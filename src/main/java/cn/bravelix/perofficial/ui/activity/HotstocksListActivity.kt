/*
 * Shows a hot-stock list in a RecyclerView under a collapsing app bar whose top strip changes
 * style as the user scrolls. onCreate makes the status bar translucent, then calls initView,
 * initData and setViewListener in that order. getHotstockList is shared by the first load and by
 * pull-to-refresh; its callback fills modellist and the adapter and moves mProgressLayout between
 * progress, content, empty and error views. onResume and onDestroy send visit and leave events.
 */
package cn.bravelix.perofficial.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import cn.bravelix.perofficial.api.HotstocksApi
import cn.bravelix.perofficial.dialog.HotstockTipsDialog
import cn.bravelix.perofficial.model.HotstocklistModel
import cn.bravelix.perofficial.ui.adapter.HotstockListAdapter

import com.google.android.material.appbar.AppBarLayout
import com.pelredex.EventSender
import com.pelredex.ReportEvent
import com.sina.licaishi.R
import com.sina.licaishi.commonuilib.utils.StatusBarUtil
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.util.ScreenUtil

import kotlinx.android.synthetic.main.activity_hotstocklist.*

import kotlin.math.abs

class HotstocksListActivity : AppCompatActivity() {

    /**
     * Nullable because it is created in initView; the empty-result branch returns early while it
     * is still null.
     */
    private var hotstockListAdapter: HotstockListAdapter? = null
    /**
     * Holds the last non-null result; each successful load clears it and then adds the new items.
     */
    private var modellist: ArrayList<HotstocklistModel> = arrayListOf()
    /**
     * Records which of the two top-bar styles is applied, so the offset listener restyles views
     * only when the threshold is crossed, not on every scroll frame.
     */
    var isShowTopTitle = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setTranslucentStatus(this)
        StatusBarUtil.setStatusBarDarkTheme(this,true);
        setContentView(R.layout.activity_hotstocklist)
        // initView must come before initData, because it creates the adapter the request's result
        // is handed to and shows the progress view the callback later replaces.
        initView()
        initData()
        setViewListener()
    }

    private fun initView() {

        // 状态栏高度
        val statusBarHeight = StatusBarUtil.getStatusBarHeight(this)

        // 最终高度
        val toolbarMinHeight =
            statusBarHeight.toFloat() + ScreenUtil.dpToPx(this, 44f)

        ll_top_container.layoutParams.height = toolbarMinHeight.toInt()
        // The translucent status bar lets the layout draw beneath it, so this top padding keeps
        // the bar's contents below the status bar.
        ll_top_container.setPadding(0, statusBarHeight, 0, 0)

        // 设置CollapsingToolbarLayout的最小高度（为Toolbar的高度）
        mCollapsingToolbarLayout.minimumHeight = toolbarMinHeight.toInt()

        // 设置AppBarLayout的偏移量监听
        mAppBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                // AppBarLayout reports 0 when fully expanded and negative values as it collapses,
                // so abs gives the distance scrolled.
                val height = abs(verticalOffset)

                // With a 204px threshold, an offset of -210 switches to the white bar with dark
                // back icon and visible title; returning to -150 restores the transparent bar.
                if (height >= toolbarMinHeight) {
                    // 达到了某个高度
                    if (!isShowTopTitle) {
                        isShowTopTitle = true
                        ll_top_container.setBackgroundColor(Color.parseColor("#ffffff"))
                        iv_back.setColorFilter(Color.parseColor("#0E1B34"))
                        iv_question.setImageResource(R.drawable.icon_hotstock_question_black)
                        tvTitle.visibility = View.VISIBLE

                    }
                } else {
                    // 还没有达到某个高度
                    if (isShowTopTitle) {
                        isShowTopTitle = false
                        ll_top_container.setBackgroundColor(Color.parseColor("#00ffffff"))
                        iv_back.setColorFilter(Color.parseColor("#ffffff"))
                        iv_question.setImageResource(R.drawable.icon_hotstock_question)

                        tvTitle.visibility = View.GONE

                    }
                }


            }
        })

        val layoutManager = LinearLayoutManager(this)
        mRecyclerView.layoutManager = layoutManager
        hotstockListAdapter = HotstockListAdapter(this)
        mRecyclerView.adapter = hotstockListAdapter

        mProgressLayout.showProgress()
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        getHotstockList()
    }

    private fun getHotstockList() {
        HotstocksApi.getHotstockList("HotstocksListActivity", this, this,
            object : HttpCallback<List<HotstocklistModel>> {
                override fun onSuccess(t: List<HotstocklistModel>?) {
                    // A null list only stops the refresh; the empty view appears just when the
                    // adapter holds no rows, so an earlier list stays visible.
                    if (t == null) {
                        mRefreshLayout.finishRefresh()
                        if (hotstockListAdapter == null) return
                        if (hotstockListAdapter!!.data.isEmpty()) {
                            mProgressLayout.showEmpty()
                        }
                    } else {
                        mProgressLayout.showContent()
                        hasLoadSuccessData = true
                        modellist.clear()
                        modellist.addAll(t)
                        // The adapter receives the callback's list t directly.
                        hotstockListAdapter?.refreshData(t)
                        mRefreshLayout.finishRefresh()
                    }
                }

                override fun onFailure(code: Int, msg: String?) {
                    // A failure shows the error view whether or not a list is already showing, and
                    // stops the refresh spinner.
                    hasLoadSuccessData = false
                    mProgressLayout?.showError()
                    mRefreshLayout?.finishRefresh()
                }
            })
    }

    private var hasLoadSuccessData = false

    /**
     * 设置监听
     */
    private fun setViewListener() {
        // Pull-to-refresh reuses the same request as the first load.
        mRefreshLayout.setOnRefreshListener {
            getHotstockList()
        }

        iv_back.setOnClickListener {
            finish()
        }

        iv_question.setOnClickListener {
            showDialog()
        }


    }

    private fun showDialog() {
        HotstockTipsDialog(this).show()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventSender.sendAppLeave(ReportEvent().setElementContent("今日热股榜离开"))
    }

    override fun onResume() {
        super.onResume()
        // onResume runs each time the screen returns to the front, so one stay can send several
        // visit events but only one leave event.
        EventSender.sendAppVisit(ReportEvent().setElementContent("今日热股榜访问"))
    }

}
