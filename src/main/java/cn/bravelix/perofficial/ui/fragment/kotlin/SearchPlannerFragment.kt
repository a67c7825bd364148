/*
 * Shows a searchable list of user models for a keyword, using either a global search request or a
 * paged user-list request depending on queryType. The build factories put the query type, an
 * auto-load flag and an optional preloaded list into the arguments, and initData reads them
 * through initView before any loading. loadSearch resets paging and sends the first request.
 * handleRspData drops any reply whose tag no longer matches the current keyword, then fills the
 * adapter and decides whether load-more stays on. loadMoreSearch then appends later pages using
 * mPage, while DataListener hears about query start, empty results and data.
 */
package cn.bravelix.perofficial.ui.fragment.kotlin

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.bravelix.perofficial.api.CommenApi
import cn.bravelix.perofficial.model.MSearchAll
import cn.bravelix.perofficial.ui.activity.kotlin.SearchHomeActivity
import cn.bravelix.perofficial.ui.adapter.SearchPlannerAdapter
import cn.bravelix.perofficial.ui.interfaces.DataListener
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.sina.licaishi.R
import com.sina.licaishilibrary.model.MUserModel
import com.sina.licaishilibrary.model.VMUserModel
import com.sina.licaishilibrary.ui.fragment.BaseFragment
import com.pelrezo.framework.network.volley.ResultCallback
import com.pelrezo.framework.network.volley.VolleyCallback
import kotlinx.android.synthetic.main.fragment_search_planner.*
import java.io.Serializable

class SearchPlannerFragment : BaseFragment() {
    private val TAG = "SearchPlannerFragment"

    private var dataListener: DataListener<List<MUserModel>>? = null

    private var mPlannerAdapter: SearchPlannerAdapter? = null

    /**
     * Makes sure onListScrollUp is sent only once per gesture; the flag is cleared when the scroll
     * state becomes idle or settling.
     */
    private var mIsScrollUpEventSubmited = false        // 是否已上传Scroll Up事件

    /**
     * Only TYPE_QUERY_ALL selects the searchAll path; any other string falls through to
     * searchMuser with that string as the query type.
     */
    private var queryType: String = TYPE_QUERY_LIST
    /**
     * While false, loadSearch and loadMoreSearch return at once; onNewKeyword sets it back to
     * true.
     */
    private var autoLoadData: Boolean = true
    private var mKeyWords = ""
    /**
     * Next page to request: resetSearch sets it to 1, handleRspData moves it to 2 when more pages
     * exist, and loadMoreSearch increments it after each page that is not the last.
     */
    private var mPage = 1
    private val PAGE_NUM = 20
    private var mIsNeedLoadMore = true

    companion object {

        /**
         * These strings go to the API unchanged as the query type.
         */
        const val TYPE_QUERY_LIST = "256"   // 查所有理财师列表
        const val TYPE_QUERY_ALL = "1023"   // 查全局里面的理财师列表

        const val KEY_QUERY_TYPE = "key_query_type"

        const val KEY_AUTO_LOAD_DATA = "key_auto_load_data"

        const val KEY_DATA_LIST = "key_data_list"

        /**
         * No arguments are set, so initView keeps the defaults: list mode with auto-load on.
         */
        fun build(): SearchPlannerFragment {
            return SearchPlannerFragment()
        }

        fun build(queryType: String): SearchPlannerFragment {
            val fragment = SearchPlannerFragment()

            val args = Bundle()
            args.putString(KEY_QUERY_TYPE, queryType)
            fragment.arguments = args

            return fragment
        }

        fun build(autoLoadData: Boolean, data: List<MUserModel>): SearchPlannerFragment {
            val fragment = SearchPlannerFragment()

            val args = Bundle()
            // The cast needs the passed list to be Serializable at runtime; otherwise it throws
            // ClassCastException.
            args.putSerializable(KEY_DATA_LIST, data as Serializable)
            args.putBoolean(KEY_AUTO_LOAD_DATA, autoLoadData)
            fragment.arguments = args

            return fragment
        }

        fun build(queryType: String, autoLoadData: Boolean, data: List<MUserModel>): SearchPlannerFragment {
            val fragment = SearchPlannerFragment()

            val args = Bundle()
            args.putSerializable(KEY_DATA_LIST, data as Serializable)
            args.putBoolean(KEY_AUTO_LOAD_DATA, autoLoadData)
            args.putString(KEY_QUERY_TYPE, queryType)
            fragment.arguments = args

            return fragment
        }
    }

    override fun getContentViewLayoutId(): Int = R.layout.fragment_search_planner

    override fun initData() {
        // initView must run first because it reads autoLoadData from the arguments; without it,
        // the field default of true would decide this branch.
        initView()
        if (autoLoadData)
            loadSearch()
        else {
            // The safe cast yields null when no list was stored, and then the adapter stays empty.
            val dataList = arguments?.getSerializable(KEY_DATA_LIST) as? MutableList<MUserModel>
            if (dataList != null)
                mPlannerAdapter?.setData(dataList)
        }
    }

    override fun reloadData() {
        loadSearch()
    }

    private fun initView() {
        val args = arguments
        if (args != null) {
            args.getString(KEY_QUERY_TYPE)?.let {
                // An empty type string is ignored, so the default list mode remains.
                if (!it.isNullOrEmpty())
                    queryType = it
            }
            autoLoadData = args.getBoolean(KEY_AUTO_LOAD_DATA, true)
        }

        // 查询所有理财师列表的 理财师加载更多开关
        val llm = object: LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
            // Only in list mode can the recycler scroll vertically by itself.
            override fun canScrollVertically() = queryType == TYPE_QUERY_LIST
        }

        // Global mode and preloaded lists switch off paging from the start.
        if (queryType == TYPE_QUERY_ALL || !autoLoadData) {   // 全局搜索，使用当前类中的滚动条
            rv_planner.setHasFixedSize(true)
            rv_planner.isNestedScrollingEnabled = false
            // 决定上啦加载
            mIsNeedLoadMore = false
            srl_planner.setEnableLoadMore(false)
        }

        rv_planner.layoutManager = llm
        mPlannerAdapter = SearchPlannerAdapter(activity as SearchHomeActivity, queryType)
        mPlannerAdapter?.setKeyWords(mKeyWords)
        rv_planner.adapter = mPlannerAdapter

        // Pull-to-refresh is off, so the layout is used only for pull-up loading.
        srl_planner.setEnableRefresh(false)
        srl_planner.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                if (mIsNeedLoadMore) {
                    loadMoreSearch()
                }
            }
        })

        // 监听 理财师RecyclerView 的滚动事件
        rv_planner.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // A positive dy reports to the activity once, then stays silent until the flag
                // resets.
                if (dy > 0 && !mIsScrollUpEventSubmited) {
                    (activity as SearchHomeActivity).onListScrollUp()
                    mIsScrollUpEventSubmited = true
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                if (newState == RecyclerView.SCROLL_STATE_IDLE
                    || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    mIsScrollUpEventSubmited = false
                }
            }
        })

        // Retrying from the error view reruns the whole first-page search.
        progress_layout.setOnRefreshListener { loadSearch() }

        hideEmptyView()
    }

    fun setDataListener(dataListener: DataListener<List<MUserModel>>?) {
        this.dataListener = dataListener
    }

    fun onNewKeyword(keyword: String) {
        // An empty keyword only clears the stored keyword, so the current list stays on screen and
        // no request is made.
        if (keyword.isEmpty()) {
            mKeyWords = ""
            return
        } else {
            // Skips a repeat request for the same keyword.
            if (keyword == mKeyWords) {
                return
            }
            autoLoadData = true
            mKeyWords = keyword
            loadSearch()
        }
    }

    /**
     * Only updates the keyword the adapter uses; it sends no request and leaves autoLoadData
     * unchanged.
     */
    fun updateKeyword(keyword: String) {
        if (keyword.isEmpty()) {
            mKeyWords = ""
            return
        } else {
            if (keyword == mKeyWords) {
                return
            }
            mKeyWords = keyword
            mPlannerAdapter?.setKeyWords(mKeyWords)
        }
    }

    /**
     * Puts paging back at page 1 with load-more enabled and empties the adapter; loadSearch and
     * both handleRspData overloads call it.
     */
    private fun resetSearch() {
        mIsNeedLoadMore = true
        mPage = 1
        mPlannerAdapter?.clear()
        srl_planner?.setEnableLoadMore(true)
    }

    private fun loadSearch() {
        if (!autoLoadData)
            return
        progress_layout?.showProgress()
        hideEmptyView()
        resetSearch()
        // With no keyword, the list is cleared and content is shown without any request.
        if (mKeyWords.isEmpty()) {
            progress_layout?.showContent()
            return
        }
        dataListener?.onQuery()
        if (queryType == TYPE_QUERY_ALL) {   // 查全局里面的理财师列表
            // The tag delivered to onSuccess is checked against mKeyWords in handleRspData, so a
            // reply counts only while its tag equals the current keyword.
            CommenApi.searchAll(mKeyWords, 0, mKeyWords, mPage, PAGE_NUM, queryType, object: ResultCallback<MSearchAll>() {
                override fun onSuccess(tag: String, rspData: MSearchAll?) {
                    if (rspData == null) {
                        showEmptyView()
                        dataListener?.onEmpty()
                    } else {
                        // Global results use only the planner list, handled by the List overload.
                        handleRspData(tag, rspData.planner)
                    }
                }

                override fun onFailure(responseCode: Int, errorMessage: String) {
                    // On failure only the error view is shown; dataListener is not notified.
                    progress_layout?.showError()
                }
            })
        } else {    // 查所有理财师列表
            CommenApi.searchMuser(mKeyWords, 0, mKeyWords, mPage, PAGE_NUM, queryType, object: ResultCallback<VMUserModel>() {
                override fun onSuccess(tag: String, rspData: VMUserModel?) {
                    if (rspData == null) {
                        showEmptyView()
                        dataListener?.onEmpty()
                    } else {
                        handleRspData(tag, rspData)
                    }
                }

                override fun onFailure(responseCode: Int, errorMessage: String) {
                    progress_layout?.showError()
                }
            })
        }
    }

    private fun handleRspData(keywords: String, rspData: List<MUserModel>) {
        // Drops stale replies: if the user typed "ab" and then "abc", a late reply tagged "ab" is
        // ignored.
        if (mKeyWords != keywords) {
            return
        }
        progress_layout?.showContent()
        if (rspData.isEmpty()) {
            showEmptyView()
            dataListener?.onEmpty()
        } else {
            hideEmptyView()
            dataListener?.rspData(rspData)
            // Resetting again before setData makes the new list replace the old one; it also
            // re-enables load-more, which the lines below then turn off.
            resetSearch()
            mPlannerAdapter?.setKeyWords(mKeyWords)
            mPlannerAdapter?.setData(rspData)

            // 决定上啦加载
            mIsNeedLoadMore = false
            srl_planner?.setEnableLoadMore(false)
        }
    }

    private fun handleRspData(keywords: String, rspData: VMUserModel) {
        if (mKeyWords != keywords) {
            return
        }
        progress_layout?.showContent()
        if (rspData.data.isNullOrEmpty()) {
            showEmptyView()
            dataListener?.onEmpty()
        } else {
            hideEmptyView()

            dataListener?.rspData(rspData.data)
            resetSearch()
            mPlannerAdapter?.setKeyWords(mKeyWords)
            mPlannerAdapter?.setData(rspData.data)

            // 决定上啦加载
            if (rspData.pages < 2) {
                mIsNeedLoadMore = false
                mPlannerAdapter?.addFooter()
                srl_planner?.setEnableLoadMore(false)
            } else {
                mPage = 2
            }
        }
    }

    private fun loadMoreSearch() {
        if (!autoLoadData)
            return
        Log.d("ppage", "============loadMoreSearch($mKeyWords, $mPage)")
        CommenApi.searchMuser(mKeyWords, 0, mKeyWords, mPage, PAGE_NUM, queryType, object: ResultCallback<VMUserModel>() {
            override fun onSuccess(tag: String, rspData: VMUserModel?) {
                // A reply for an older keyword ends the load-more as failed and is not appended.
                if (mKeyWords != tag) {
                    srl_planner?.finishLoadMore(false)
                    return
                }
                // An empty page leaves mPage unchanged and load-more still enabled, so the next
                // pull asks for the same page again.
                if (rspData == null || rspData.data.isNullOrEmpty()) {
                    srl_planner?.finishLoadMore(false)
                } else {
                    srl_planner?.finishLoadMore(true)
                    rv_planner?.visibility = View.VISIBLE
                    Log.d("ppage", "============onSuccess($mKeyWords, $mPage)")

                    mPlannerAdapter?.add(rspData.data)
                    // mPage is compared with the total page count from the reply; reaching it ends
                    // paging.
                    if (mPage < rspData.pages) {
                        mPage++
                    } else {    // 决定上啦加载
                        mIsNeedLoadMore = false
                        mPlannerAdapter?.addFooter()
                        srl_planner?.setEnableLoadMore(false)
                    }
                }
            }

            override fun onFailure(responseCode: Int, errorMessage: String) {
                srl_planner?.finishLoadMore(false)
            }
        })
    }

    /**
     * The empty view replaces the whole refresh layout rather than showing over it.
     */
    private fun showEmptyView() {
        tv_empty_result?.visibility = View.VISIBLE
        srl_planner?.visibility = View.GONE
    }

    private fun hideEmptyView() {
        tv_empty_result?.visibility = View.GONE
        srl_planner?.visibility = View.VISIBLE
    }

    /**
     * Replaces the adapter contents without touching keyword or paging state; before initView the
     * adapter is null and nothing happens.
     */
    fun setData(data: List<MUserModel>) {
        mPlannerAdapter?.setData(data)
    }
}
