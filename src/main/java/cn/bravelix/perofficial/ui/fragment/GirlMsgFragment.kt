/*
 * Shows a paged list of notification messages in a RecyclerView, with an empty view, an error view
 * and pull-to-refresh. initData builds the views, attaches listeners, then loads the first page
 * with a progress view. loadData sends page_time as a cursor to MsgApi.getFinanceGirlMsgData, and
 * renderData either replaces or appends the list, then moves the cursor forward. A scroll listener
 * enables the refresh layout only at the top of the list and asks for the next page at the bottom.
 * page_time and is_loading_more are shared by all of these paths.
 */
package cn.bravelix.perofficial.ui.fragment

import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.bravelix.perofficial.api.MsgApi
import cn.bravelix.perofficial.model.MFinanceGirlMsgBaseModel
import cn.bravelix.perofficial.ui.intermediary.GirlMsgIntermediary
import com.nortevio.support.core.utils.ScreenUtils

import com.android.uilib.adapter.IRecyclerViewIntermediary
import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter
import com.pelredex.EventSender
import com.pelredex.ReportEvent
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sina.licaishi.R
import com.sina.licaishi.commonuilib.view.ProgressLayout
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.util.OnRcvScrollListener
import com.pelrezo.framework.util.ScreenUtil

class GirlMsgFragment : BaseFragment() {
    private var girlMsgIntermediary: GirlMsgIntermediary? = null
    private var mAdapter: RecyclerViewHeaderFooterAdapter? = null
    private var mView: View? = null

    override fun getContentViewLayoutId() = R.layout.fragment_girl_msg

    /**
     * initView must run before setViewListener, because the listeners attach to the views and
     * intermediary that initView creates.
     */
    override fun initData() {
        initView()
        setViewListener()
        loadData(true)
    }

    private var mRecyclerView: RecyclerView? = null
    var mProgressLayout: ProgressLayout? = null
    /**
     * Paging cursor. Null or empty means the first page is requested. It is set only from the
     * p_time of the last item of a full page.
     */
    private var page_time: String? = null
    /**
     * True only when the last page had at least 15 items and the next page is not being fetched.
     * onBottom fetches the next page only then.
     */
    private var is_loading_more = false
    /**
     * Running total of vertical scroll, clamped at 0. Only 0 counts as being at the top of the
     * list.
     */
    private var scrollY: Int = 0
    var smartRefreshLayouts: SmartRefreshLayout? = null
    override fun onResume() {
        super.onResume()
        EventSender.sendAppVisit(ReportEvent().setElementContent("小妹通知页访问"))
    }

    private fun initView() {
        mView = findViewById(R.id.view_girlMsg_fragment)
        smartRefreshLayouts = findViewById(R.id.swipe_refresh_layout) as SmartRefreshLayout
        mProgressLayout = findViewById(com.android.uilib.R.id.progress_layout) as ProgressLayout
        mRecyclerView = findViewById(com.android.uilib.R.id.recycler_view) as RecyclerView
        val manager2 = LinearLayoutManager(context)
        manager2.orientation = LinearLayoutManager.VERTICAL
        mRecyclerView?.setLayoutManager(manager2)
        girlMsgIntermediary = GirlMsgIntermediary(context)
        mAdapter = RecyclerViewHeaderFooterAdapter(
                manager2,
               girlMsgIntermediary as IRecyclerViewIntermediary?)

        // A decoration is added only when none is present, so calling this again does not stack
        // the offsets.
        if (mRecyclerView?.getItemDecorationCount() == 0) {
            mRecyclerView?.addItemDecoration(GirlMsgDeco())

        }
        girlMsgIntermediary?.setAdapter(mAdapter)
        mRecyclerView?.adapter = (mAdapter)
        smartRefreshLayouts?.setEnableRefresh(false)
        smartRefreshLayouts?.setEnableLoadMore(false)
    }

    /**
     * Clearing the cursor makes the next response replace the list rather than append to it. The
     * callback runs on success and on failure.
     */
    fun refreshMsgList(callback: (() -> Unit)?) {
        page_time = null
        loadData(false, callback)
    }
    private fun setViewListener() {
        // Any item click marks all messages read.
        girlMsgIntermediary?.setOnItemClickListener { intermediary, view, position ->
            updateMsgStatus()
        }
        smartRefreshLayouts?.setOnRefreshListener { refershLayout ->
            page_time = null
            loadData(false)
        }
        // The retry keeps page_time. A failed later page is retried as that same page, not as page
        // one.
        mProgressLayout?.setOnRefreshListener {
            loadData(false)
        }
        mRecyclerView?.addOnScrollListener(object : OnRcvScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // For example, dy values of 30 and then -50 give 30, then -20, which is clamped to
                // 0, so the refresh layout is enabled again.
                scrollY += dy
                if (scrollY < 0) {
                    scrollY = 0
                }

                if (scrollY <= 0) {
                    smartRefreshLayouts?.setEnabled(true)
                } else {
                    smartRefreshLayouts?.setEnabled(false)
                }
            }

            override fun onBottom() {
                // Clearing the flag before the request stops repeated bottom events from sending
                // duplicate requests. renderData sets it again. No load is made while
                // fragmentManager is null.
                if (is_loading_more && fragmentManager != null) {
                    is_loading_more = false
                    loadData(false)
                }
            }
        })
    }

    fun updateMsgStatus() {
        // The result is ignored in both callbacks.
        MsgApi.updateAllMsgStatus("FinanceGirlMsgActivity", this, activity, 1, "12", object : HttpCallback<Any> {
            override fun onSuccess(data: Any) {}

            override fun onFailure(errorcode: Int, reason: String) {}
        })
    }

    /**
     * Only the first load shows the progress view. Later loads rely on the refresh indicator or
     * simply append.
     */
    private fun loadData(showProgress: Boolean, finishCallback: (() -> Unit)? = null) {
        if (showProgress) {
            mProgressLayout?.showProgress()
        }
        MsgApi.getFinanceGirlMsgData("FinanceGirlMsgActivity", this, activity, page_time, object : HttpCallback<List<MFinanceGirlMsgBaseModel>> {
            override fun onSuccess(data: List<MFinanceGirlMsgBaseModel>) {
                finishCallback?.invoke()
                smartRefreshLayouts?.finishRefresh()
                // An empty later page, where page_time is set, goes to the else branch. The list
                // stays unchanged and renderData sets is_loading_more to false, which ends paging.
                if (data.isEmpty() && TextUtils.isEmpty(page_time)) {
                    // Empty first page: mView is pushed down a quarter of the screen height, e.g.
                    // 1920px screen gives 480px. This returns before renderData, so paging state
                    // is unchanged.
                    val params = mView?.getLayoutParams() as LinearLayout.LayoutParams
                    params.topMargin = ScreenUtils.getScreenHeight(context) / 4
                    mView?.setLayoutParams(params)
                    mProgressLayout?.setEmptyView(R.mipmap.icon_no_msg)
                    mProgressLayout?.setEmptyText("暂无消息通知~")
                    mProgressLayout?.showEmpty()
                    return
                } else {
                    // Clears the top margin set by the empty state.
                    val params = mView?.getLayoutParams() as LinearLayout.LayoutParams
                    params.topMargin = 0
                    mView?.setLayoutParams(params)
                    mProgressLayout?.showContent()
                    // Each load that keeps the list marks the messages read again.
                    updateMsgStatus()
                }

                renderData(data)
            }

            // On failure page_time is kept. If this was a next-page load, is_loading_more was
            // already cleared in onBottom, so scrolling will not request that page again.
            override fun onFailure(errorcode: Int, reason: String) {
                finishCallback?.invoke()
                mProgressLayout?.showError()
                smartRefreshLayouts?.finishRefresh()
            }
        })
    }

    fun renderData(datas: List<MFinanceGirlMsgBaseModel>?) {
        if (datas != null && datas.isNotEmpty()) {
            // page_time still holds the cursor used for this request, because it is updated below.
            // Empty therefore means this response is the first page.
            if (TextUtils.isEmpty(page_time)) {
                girlMsgIntermediary?.refreshData(datas)
            } else {
                girlMsgIntermediary?.addData(datas)
            }
        }
        // For example, 15 items set is_loading_more to true and page_time to the 15th item's
        // p_time. With 14 items it is false and page_time is kept.
        is_loading_more = datas!!.size >= 15
        if (is_loading_more) {
            page_time = datas[datas.size - 1].p_time
        }
    }


    companion object {
        @JvmStatic
        fun newInstance(): GirlMsgFragment {
            return GirlMsgFragment()
        }
    }

    /**
     * Adds an 18dp top gap to adapter position 0 and 16dp to every other position. It adds a 15dp
     * bottom gap to the last position of the adapter count, which includes any headers and
     * footers.
     */
    class GirlMsgDeco : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val position = parent.getChildAdapterPosition(view)
            val adapter = parent.getAdapter()
            // With no adapter, lastPosition is -1, so no item gets the bottom gap.
            val lastPosition = (if (adapter == null) 0 else adapter.getItemCount()) - 1
            if (position == 0) {
                outRect.top = ScreenUtil.dp2px(parent.context, 18f).toInt()
            } else {
                outRect.top = ScreenUtil.dp2px(parent.context, 16f).toInt()
            }

            if (position == lastPosition) {
                outRect.bottom = ScreenUtil.dp2px(parent.context, 15f).toInt()
            }
        }
    }

    override fun reloadData() {

    }
}
