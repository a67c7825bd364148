/*
 * Shows a planner's courses in a paged list with pull-to-refresh and load-more. initData wires the
 * list and refresh listeners, reads the planner uid and name from the arguments, then fetches page
 * 1. getCourse moves the shared page counter before each request and rolls it back when a
 * load-more fails. A listener given to addOnScrollListener is attached only if it arrives before
 * initData runs. Item clicks send a tracking event tagged with the planner's uid and name.
 */
package cn.bravelix.perofficial.ui.fragment.lcs_about

import androidx.recyclerview.widget.RecyclerView
import cn.bravelix.perofficial.ui.adapter.LcsCourseAdapter
import cn.bravelix.perofficial.ui.fragment.BaseFragment
import com.pelredex.AppClickEvent
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.sina.licaishi.R
import com.sina.licaishi_discover.api.DiscoverApis
import com.sina.licaishi_discover.model.MyCourseModel
import com.pelrezo.framework.network.volley.HttpCallback
import kotlinx.android.synthetic.main.lcs_fragment_planner_course.*

/**
 * 理财师 - 课程
 */
class LcsCourseFragment : BaseFragment() {
    // One-based number of the last requested page; a refresh resets it to 1 and a load-more adds
    // 1.
    private var page = 1
    private lateinit var puid: String
    private lateinit var pname: String
    private val adapter = LcsCourseAdapter()
    private var onScrollListener: RecyclerView.OnScrollListener? = null

    override fun initData() {
        initView()
        // Missing arguments fall back to empty strings, so both lateinit fields are set before
        // getCourse runs and before any item click reads them.
        puid = arguments?.getString("p_uid") ?: ""
        pname = arguments?.getString("p_name") ?: ""
        getCourse(true)
    }

    override fun reloadData() {
        getCourse(true)
    }

    private fun loadMore() {
        getCourse(false)
    }

    override fun getContentViewLayoutId(): Int = R.layout.lcs_fragment_planner_course

    private fun initView() {
        rv_course.adapter = adapter
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                reloadData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadMore()
            }
        })
        // Only a listener stored before this point is attached; a later addOnScrollListener call
        // just stores it.
        onScrollListener?.let { rv_course.addOnScrollListener(it) }
        adapter.setItemClickCallback {
            //用于记录数据埋点
            AppClickEvent()
                    .setElementContent("理财师主页_课程tab_课程")
                    .setMessageTitle(it.title)
                    .setMessageId(it.id)
                    .setLcsId(puid)
                    .setLcsName(pname)
                    .send()
        }
    }

    fun addOnScrollListener(listener: RecyclerView.OnScrollListener) {
        this.onScrollListener = listener
    }

    private fun getCourse(refresh: Boolean) {
        if (refresh) {
            page = 1
        } else {
            page += 1
        }
        DiscoverApis.getPlannerCourse(javaClass.simpleName, this, activity, page.toString(), puid, object : HttpCallback<MyCourseModel> {
            override fun onFailure(errorCode: Int, msg: String?) {
                // Undoes the increment after a failed load-more, so the next attempt asks for the
                // same page again; e.g. a failed page 3 sets page back to 2, and the next
                // load-more requests 3.
                if (!refresh) page -= 1
                // A null context means the fragment is no longer attached, so the refresh views
                // are left alone.
                if (context == null) {
                    return
                }
                refresh_layout.finishRefresh()
                refresh_layout.finishLoadMore()
            }

            override fun onSuccess(data: MyCourseModel?) {
                if (context == null) {
                    return
                }
                refresh_layout.finishRefresh()
                refresh_layout.finishLoadMore()
                data?.let {
                    it.data?.let {
                        if (refresh) {
                            adapter.setData(it)
                        } else {
                            adapter.loadmore(it)
                        }
                    }
                    // When the page just fetched equals the server's page count, load-more is
                    // switched off; e.g. pages = 4 after page 4 loads.
                    if (page == it.pages) {
                        refresh_layout.finishLoadMoreWithNoMoreData()
                    }
                }
            }
        })
    }
}
