/*
 * Shows past broadcasts of the big live page as a left list of columns and a right list of videos
 * for the chosen column, loaded page by page through LiveApi.getBigLiveHistory. initData builds
 * the right list and its load-more hook, then requests page 1 with no column. The first successful
 * reply also builds the left list and its selection listener. Three maps keyed by column id hold
 * the cached videos, the last loaded page and the total page count, so returning to a column
 * reuses the cache instead of sending a new request. selectId, selectColumn and page are shared by
 * the load-more listener, the left selection listener and the reply handler.
 */
package cn.bravelix.perofficial.ui.fragment.kotlin

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.bravelix.perofficial.api.LiveApi
import cn.bravelix.perofficial.model.kotlin.BigLiveHistoryModel
import cn.bravelix.perofficial.ui.adapter.kotlin.ReviewLeftAdapter
import cn.bravelix.perofficial.ui.adapter.kotlin.ReviewRightAdapter
import cn.bravelix.perofficial.ui.fragment.BaseFragment
import com.pelredex.AppLeaveEvent
import com.pelredex.AppVisitEvent
import com.pelredex.EventSender
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sina.lcs.quotation.widget.ProgressLayout
import com.sina.lib.sdkproxy.share.ShareProxy
import com.sina.licaishi.R
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.util.ToastUtil

/**
 * 大直播往期页面
 */
class ReviewFragment : BaseFragment() {


    /**
     * Created in initView, so it stays null until initData runs and resetAdapter does nothing
     * before then.
     */
    private var reviewRightAdapter: ReviewRightAdapter? = null
    /**
     * Id of the column shown on the right and the key into the three maps; it is empty until the
     * first reply sets it from choice_column.
     */
    private var selectId: String = ""
    /**
     * Name of the current column, put in front of the share description when it is not empty.
     */
    private var selectColumn: String? = null
    /**
     * Page for the next load-more request; it is reset to 1, or to the cached page, when another
     * column is picked.
     */
    private var page: Int = 1
    /**
     * Videos loaded so far for each column id: a page 1 reply replaces the entry and later pages
     * are appended to it.
     */
    private var rightMap: HashMap<String, ArrayList<BigLiveHistoryModel.columnListModel>> = HashMap()
    /**
     * Last loaded page for each column id, copied back into page when a cached column is picked
     * again.
     */
    private var rightPageMap: HashMap<String, Int> = HashMap()
    /**
     * Total page count reported for each column id; it holds null when the reply has no pages.
     */
    private var rightPagesMap: HashMap<String, Int?> = HashMap()

    fun resetAdapter() {
        if (reviewRightAdapter != null) {
            reviewRightAdapter!!.resetRefresh()
        }
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_live_review
    }

    /**
     * Empty, so a reload request has no effect here.
     */
    override fun reloadData() {}

    /**
     * initView runs first because the reply handler writes to reviewRightAdapter; the null column
     * sends the first reply down the branch that builds the left list.
     */
    override fun initData() {
        initView()
        getBigLiveHistory(null, page)
    }


    private fun initView() {
        reviewRightAdapter = ReviewRightAdapter(context!!, null)
        view?.findViewById<RecyclerView>(R.id.recycle_right)!!.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        view?.findViewById<RecyclerView>(R.id.recycle_right)!!.adapter = reviewRightAdapter
        // Item clicks do nothing; only the share button acts.
        reviewRightAdapter?.setOnItemClickListener(object : ReviewRightAdapter.OnItemClickListener {
            override fun onClick(view: View, data: BigLiveHistoryModel.columnListModel?) {

            }

            override fun onShareClicked(model: BigLiveHistoryModel.columnListModel?) {
                model ?: return
                var title = model.title
                val url = "http://share.example/FE_vue_wap/h5LivePage.html#/h5LivePage?video_id=" + model.video_id
                // With a column selected, the description reads "column|title"; for example column
                // A and title B give "A|B".
                if (!TextUtils.isEmpty(selectColumn)) {
                    title = "$selectColumn|$title"
                }
                val builder = ShareProxy.Builder().setTitle("我发现了一档不错的节目，一起来看吧！").setDescription(title).setMomentTitle(title).setUrl(url)
                builder.setThumbBitmapResId(context!!, R.mipmap.img_share_live).create().show(fragmentManager!!)
            }

        })
        //设置上拉加载
        view?.findViewById<SmartRefreshLayout>(R.id.refresh_right)!!.setEnableRefresh(false)
        // Pull-to-refresh is off, so the right list grows only through this hook, which asks for
        // the next page of the current column.
        view?.findViewById<SmartRefreshLayout>(R.id.refresh_right)!!.setOnLoadMoreListener { refreshLayout ->
            page++
            getBigLiveHistory(selectId, page)
        }
    }

    /**
     * 回顾直播列表接口
     */
    private fun getBigLiveHistory(column: String?, pageNum: Int) {
        // An empty or null column is sent as an empty string, which leaves the choice of column to
        // the server.
        LiveApi.getBigLiveHistory(ReviewFragment::class.java.simpleName, this, activity, if (TextUtils.isEmpty(column)) "" else column, pageNum.toString(), object :
                HttpCallback<BigLiveHistoryModel> {
            override fun onSuccess(bigLiveHistoryModel: BigLiveHistoryModel?) {
                // Content is shown only when the reply has at least one column; otherwise the
                // empty state is shown.
                if (bigLiveHistoryModel?.column != null && bigLiveHistoryModel?.column?.size != 0) {
                    // If the view is gone, the elvis return drops the whole reply.
                    view?.findViewById<ProgressLayout>(R.id.mProgressLayout)?.showContent() ?: return
                    // The server's choice_column becomes the current column on every successful
                    // reply.
                    selectId = bigLiveHistoryModel.choice_column!!
                    selectColumn = getSelectedName(selectId, bigLiveHistoryModel.column)
                    //加载更多时追加到当前栏目的缓存列表
                    if (pageNum > 1 && bigLiveHistoryModel.column_list!!.size > 0) {
                        val list = rightMap[selectId]
                        list?.addAll(bigLiveHistoryModel.column_list!!)
                        rightMap[selectId] = list!!
                        view?.findViewById<SmartRefreshLayout>(R.id.refresh_right)!!.finishLoadMore()
                    } else {
                        // A later page with no items only ends loading and returns, leaving the
                        // maps and the adapter unchanged.
                        if (pageNum != 1) {
                            //加载更多没有新数据，直接结束
                            view?.findViewById<SmartRefreshLayout>(R.id.refresh_right)!!.finishLoadMore()
                            return
                        } else {
                            view?.findViewById<SmartRefreshLayout>(R.id.refresh_right)!!.finishRefresh()
                            // Page 1 replaces any cached list for this column.
                            rightMap[selectId] = bigLiveHistoryModel.column_list!!
                        }
                    }
                    rightPageMap[selectId] = pageNum
                    rightPagesMap[selectId] = bigLiveHistoryModel.pages?.toInt()
                    //判断是否显示上拉加载的UI
                    if (pageNum < (bigLiveHistoryModel.pages?.toInt() ?: pageNum)) {
                        view?.findViewById<SmartRefreshLayout>(R.id.refresh_right)!!.setEnableLoadMore(true)
                    } else {
                        view?.findViewById<SmartRefreshLayout>(R.id.refresh_right)!!.setEnableLoadMore(false)
                    }
                    //不点击左侧列表，默认第一次获取接口会进入这里,刷新左侧的时候要进入这儿
                    if (column == null) {
                        view?.findViewById<SmartRefreshLayout>(R.id.refresh_right)!!.finishRefresh()
                        //左侧列表
                        val mReviewLeftAdapter = ReviewLeftAdapter(context!!, bigLiveHistoryModel.column!!, selectId)
                        view?.findViewById<RecyclerView>(R.id.recycle_left)!!.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                        view?.findViewById<RecyclerView>(R.id.recycle_left)!!.adapter = mReviewLeftAdapter
                        mReviewLeftAdapter.setOnItemSelectListenner(object : ReviewLeftAdapter.OnItemSelectListener {
                            override fun onItemSelect(v: View, pos: Int) {
                                page = 1
                                // clickPos finds the row of the previously selected column, so the
                                // left adapter can unmark that row and mark the new one.
                                var clickPos = 0 //如果没有上次选中，我们默认设置第一个为上次选中item
                                for (i in bigLiveHistoryModel.column!!.indices) {
                                    val model = bigLiveHistoryModel.column!![i]
                                    if (model.id == selectId) {
                                        clickPos = i
                                    }
                                }
                                selectId = bigLiveHistoryModel.column!![pos].id!!
                                selectColumn = bigLiveHistoryModel.column!![pos].name
                                mReviewLeftAdapter.refresh(clickPos, pos, selectId)
                                // A column with no cached list is requested; a cached one is shown
                                // from rightMap and page goes back to its last loaded page, or to
                                // 1.
                                if (rightMap[selectId] == null) {
                                    //请求右侧列表(接口是根据大栏目获取往期的)
                                    getBigLiveHistory(selectId, pageNum)
                                } else {
                                    reviewRightAdapter?.refresh(rightMap[selectId], -1)
                                    page = rightPageMap[selectId] ?: 1
                                }
                                // Load-more is set from the cached page numbers; if either number
                                // is missing, the current setting is kept.
                                if (rightPageMap[selectId] != null && rightPagesMap[selectId] != null) {
                                    if (rightPageMap[selectId]!! < rightPagesMap[selectId]!!) {
                                        view?.findViewById<SmartRefreshLayout>(R.id.refresh_right)!!.setEnableLoadMore(true)
                                    } else {
                                        view?.findViewById<SmartRefreshLayout>(R.id.refresh_right)!!.setEnableLoadMore(false)
                                    }
                                }
                            }
                        })
                        //往期右侧列表
                        reviewRightAdapter?.refresh(bigLiveHistoryModel.column_list, -1)
                    } else {
                        //column 不等于空的时候右侧列表走这
                        if (pageNum > 1) {
                            reviewRightAdapter?.addData(bigLiveHistoryModel.column_list)
                        } else {
                            reviewRightAdapter?.refresh(bigLiveHistoryModel.column_list, -1)
                        }
                    }
                } else {
                    view?.findViewById<ProgressLayout>(R.id.mProgressLayout)?.showEmpty()
                }
            }

            override fun onFailure(code: Int, errorMsg: String?) {
                // Both loading indicators are stopped so the list does not stay in a loading
                // state, and the message is shown only while a context exists.
                if (view?.findViewById<SmartRefreshLayout>(R.id.refresh_right) != null) {
                    view?.findViewById<SmartRefreshLayout>(R.id.refresh_right)?.finishLoadMore()
                    view?.findViewById<SmartRefreshLayout>(R.id.refresh_right)?.finishRefresh()
                }
                if (context != null) {
                    ToastUtil.showToast(errorMsg)
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // A visit event is sent on every resume.
        EventSender.sendEvent(AppVisitEvent().setElementContent("大直播_往期tab"))
    }

    override fun onStop() {
        super.onStop()
        // The leave event carries mStayInterval, which comes from BaseFragment.
        EventSender.sendEvent(AppLeaveEvent().setElementContent("大直播_往期tab").setStayInterval(mStayInterval))
    }

    /**
     * 获取左侧导航的name
     */
    private fun getSelectedName(id: String?, column: ArrayList<BigLiveHistoryModel.columnModel>?): String? {
        // Returns the name of the first column whose id matches by TextUtils.equals, so two nulls
        // count as equal; it returns null for a null list or when nothing matches.
        if (column != null) {
            for (model in column) {
                if (TextUtils.equals(model.id, id)) return model.name
            }
        }
        return null
    }


}
