/*
 * Shows a two-pane list of past broadcasts: columns on the left and, on the right, the videos of
 * the selected column, loaded page by page. initData sets up the right list, then asks for the
 * first page with no column id. The first response builds the left list once. Every response
 * caches that column's items, current page and total page count in three maps keyed by column id.
 * selectId and page are shared by load-more, the left-list selection and the response handler.
 * Taps on a video play it through the hosting activity, share it or report statistics.
 */
package com.sina.licaishi.ui.fragment.kotlin

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.statistics.ActionEventBuilder
import com.statistics.PageLeaveBuilder
import com.statistics.PageVisitBuilder
import com.statistics.StatReporter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tortatec.SensorStatisticEvent
import com.sina.lcs.quotation.widget.ProgressLayout
import com.sina.lib.sdkproxy.share.ShareProxy
import com.sina.licaishi.R
import cn.bravelix.perofficial.api.LiveApi
import com.sina.licaishi.model.kotlin.BigLiveHistoryModel
import com.sina.licaishi.model.kotlin.BigLiveHistoryModel.columnListModel
import com.sina.licaishi.model.kotlin.BigLiveHistoryModel.columnModel
import com.sina.licaishi.ui.activity.kotlin.LcsLiveDetailActivity
import cn.bravelix.perofficial.ui.adapter.kotlin.ReviewLeftAdapter
import cn.bravelix.perofficial.ui.adapter.kotlin.ReviewRightAdapter
import cn.bravelix.perofficial.ui.fragment.BaseFragment
import com.pelrezo.framework.network.volley.VolleyCallback

class ReviewFragment : BaseFragment() {
    /**
     * Name of the selected column, sent to playWithVod and used as the share title prefix; null
     * until a response or selection sets it.
     */
    private var selectColumn: String? = null
    /**
     * Id of the column shown on the right and the key into the three maps; each successful
     * response overwrites it with the server's choice_column.
     */
    private var selectId = ""
    /**
     * Page last requested for the selected column; load-more increments it before sending the
     * request.
     */
    private var page = 1
    private var reviewRightAdapter: ReviewRightAdapter? = null
    /**
     * Cached items per column id: page 1 replaces the list and later pages append to it.
     */
    private var rightMap = hashMapOf<String, ArrayList<columnListModel>>()
    private var rightPageMap = hashMapOf<String, Int>()
    /**
     * Total page count per column, or null when the response carries no pages value.
     */
    private var rightPagesMap = hashMapOf<String, Int?>()
    override fun reloadData() {

    }

    /**
     * Has no effect before initView has created the right adapter.
     */
    fun resetAdapter() {
        reviewRightAdapter?.resetRefresh()
    }

    /**
     * initView must run first, because the response handler refreshes the right adapter and reads
     * the views it sets up; the null column id marks the initial load.
     */
    override fun initData() {
        initView()
        getBigLiveHistory(null, page)
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_live_review
    }

    private fun initView() {
        val context = context!!
        this.reviewRightAdapter = ReviewRightAdapter(context, null)
        requireView().findViewById<RecyclerView>(R.id.recycle_right).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycle_right).adapter = reviewRightAdapter
        reviewRightAdapter?.setOnItemClickListener(object : ReviewRightAdapter.OnItemClickListener {
            override fun onClick(view: View, column: columnListModel?) {
                (activity as LcsLiveDetailActivity).playWithVod(column?.video_id!!, column.title, selectColumn, selectId)
                val option = hashMapOf("video_name" to column.title)
                SensorStatisticEvent.getInstance().action("liveprogram_click_review_video", option)
                StatReporter.reportAction(ActionEventBuilder().setEventName("大直播_往期回看").setContent(column.title))


            }

            override fun onShareClicked(column: columnListModel?) {
                if (column != null) {
                    var title: String = column.title
                    val shareUrl = StringBuilder("http://share.example/FE_vue_wap/h5LivePage.html#/h5LivePage?video_id=")
                    shareUrl.append(column.video_id)
                    // Prefixes the column name when one is known, e.g. column "Morning" and title
                    // "Ep 3" give "Morning|Ep 3".
                    if (!TextUtils.isEmpty(selectColumn)) {
                        title = "$selectColumn|$title"
                    }
                    ShareProxy.Builder()
                            .setTitle("我发现了一档不错的节目，一起来看吧！")
                            .setDescription(title)
                            .setMomentTitle(title)
                            .setUrl("$shareUrl")
                            .setThumbBitmapResId(this@ReviewFragment.context!!, R.mipmap.img_share_live)
                            .create()
                            .show(fragmentManager!!)
                }
            }
        })
        // Pull-to-refresh is off, so new pages only come from load-more at the bottom.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_right).setEnableRefresh(false)
        // The request uses selectId, so the next page belongs to the column shown right now.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_right).setOnLoadMoreListener {
            page += 1
            getBigLiveHistory(selectId, page)
        }

    }

    /**
     * A null or empty columnId is sent as an empty string. Only a null columnId also rebuilds the
     * left column list.
     */
    fun getBigLiveHistory(columnId: String?, page: Int) {
        LiveApi.getbigLiveHistory(ReviewFragment::class.java.simpleName, if (TextUtils.isEmpty(columnId)) "" else columnId, page.toString(), object : VolleyCallback<BigLiveHistoryModel> {
            override fun onSuccess(bigLiveHistoryModel: BigLiveHistoryModel?) {
                // Shows the empty state when there is no model or no columns; an empty column_list
                // is handled further down.
                if (bigLiveHistoryModel == null||bigLiveHistoryModel.column==null||(bigLiveHistoryModel.column?.size?:0) == 0) {
                    requireView().findViewById<ProgressLayout>(R.id.mProgressLayout).showEmpty()

                } else {
                    requireView().findViewById<ProgressLayout>(R.id.mProgressLayout).showContent()
                    // The server's choice_column decides the key under which this page is cached,
                    // not the columnId that was requested.
                    selectId = bigLiveHistoryModel.choice_column!!
                    selectColumn = getSelectedName(selectId, bigLiveHistoryModel.column)
                    // There are three cases. A later page with items is appended to the cached
                    // list. Page 1 replaces the cached list. A later page with no items only stops
                    // the spinner and returns, leaving the maps and the load-more state as they
                    // were.
                    if (page > 1 && bigLiveHistoryModel.column_list!!.size > 0) {
                        val columnList: ArrayList<columnListModel>? = rightMap[selectId]
                        columnList?.addAll(bigLiveHistoryModel.column_list!!)
                        // Relies on page 1 of this column having been cached earlier, so the
                        // lookup is not null.
                        rightMap[selectId] = columnList!!
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_right).finishLoadMore()
                    } else if (page == 1) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_right).finishRefresh()
                        rightMap[selectId] = bigLiveHistoryModel.column_list!!
                    } else {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_right).finishLoadMore()
                        return
                    }
                    rightPageMap[selectId] = page
                    rightPagesMap[selectId] = bigLiveHistoryModel.pages?.toInt()
                    // Load-more stays on only while pages remain. For example, page 2 of 5 enables
                    // it and page 5 of 5 disables it. A missing pages value falls back to page,
                    // which disables it.
                    if (page < (bigLiveHistoryModel.pages?.toInt() ?: page)) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_right).setEnableLoadMore(true)
                    } else {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_right).setEnableLoadMore(false)
                    }
                    // Only the initial load builds the left adapter and its listener. Later calls
                    // only update the right list.
                    if (columnId == null) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_right).finishRefresh()
                        val bigLiveHistoryLeftAdapter = ReviewLeftAdapter(context!!, bigLiveHistoryModel.column!!, selectId)
                        requireView().findViewById<RecyclerView>(R.id.recycle_left).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                        requireView().findViewById<RecyclerView>(R.id.recycle_left).adapter = bigLiveHistoryLeftAdapter
                        bigLiveHistoryLeftAdapter.setOnItemSelectListenner(object : ReviewLeftAdapter.OnItemSelectListener {
                            override fun onItemSelect(view: View, position: Int) {
                                // Finds the index of the old selection before selectId is
                                // overwritten, so the left adapter can redraw both the old and the
                                // new row.
                                var tempPos = 0
                                // Resets to 1 so that an uncached column fetches its first page; a
                                // cached column gets its saved page back below.
                                this@ReviewFragment.page = 1
                                for (i in 0 until (bigLiveHistoryModel.column?.size as Int)) {
                                    if (bigLiveHistoryModel.column!![i].id == selectId) {
                                        tempPos = i
                                    }
                                }
                                selectId = bigLiveHistoryModel.column!![position].id!!
                                selectColumn = bigLiveHistoryModel.column!![position].name
                                bigLiveHistoryLeftAdapter.refresh(tempPos, position, selectId)
                                if (rightMap[selectId] == null) {
                                    getBigLiveHistory(selectId, page)
                                } else {
                                    this@ReviewFragment.page = rightPageMap[selectId] ?: 1
                                    reviewRightAdapter?.refresh(rightMap[selectId], -1)
                                }
                                // An uncached column has no entries yet, so load-more keeps its
                                // current state until that column's response sets it.
                                if (rightPageMap[selectId] != null && rightPagesMap[selectId] != null) {
                                    if (rightPageMap[selectId]!! < rightPagesMap[selectId]!!) {
                                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_right)
                                                .setEnableLoadMore(true)
                                    } else {
                                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_right)
                                                .setEnableLoadMore(false)
                                    }
                                }
                                val option = hashMapOf("programme_name" to bigLiveHistoryModel.column!![position].name)
                                SensorStatisticEvent.getInstance().action("liveprogram_click_review_programme", option)
                            }
                        })
                        // Fills the right list with the initial column's first page.
                        reviewRightAdapter?.refresh(bigLiveHistoryModel.column_list, -1)
                    } else {
                        // A load-more page is appended to the adapter; a first page replaces its
                        // contents.
                        if (page > 1) {
                            reviewRightAdapter?.addData(bigLiveHistoryModel.column_list)
                        } else {
                            reviewRightAdapter?.refresh(bigLiveHistoryModel.column_list, -1)
                        }
                    }
                }

            }

            // Ends both the load-more and refresh states so no spinner stays active, then shows
            // the server message if the fragment still has a context.
            override fun onFailure(errorCode: Int, message: String?) {
                if (requireView().findViewById<SmartRefreshLayout>(R.id.refresh_right) != null) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_right).finishLoadMore()
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_right).finishRefresh()
                }
                context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }

            }

        })
    }

    override fun onResume() {
        super.onResume()
        // Records a visit to the past-broadcasts tab each time the fragment resumes.
        StatReporter.reportPageVisit(PageVisitBuilder().setPageName("大直播_往期tab"))
    }

    override fun onStop() {
        super.onStop()
        // Reports leaving the tab along with the stay time kept by the base fragment.
        StatReporter.reportPageLeave(PageLeaveBuilder().setPageName("大直播_往期tab").setStayTime(mStayInterval.toLong()))
    }

    /**
     * Scans the columns in order and returns the name of the first one whose id equals selectId.
     * Returns null when the list is null or has no match.
     */
    fun getSelectedName(selectId: String?, column: ArrayList<columnModel>?): String? {
        if (column != null) {
            for (i in column) {
                if (TextUtils.equals(i.id, selectId)) {
                    return i.name
                }
            }
        }
        return null
    }

}
