/*
 * A keyword-search results screen that shows matches in a RecyclerView wrapped by a refresh layout
 * (srl_focus) and a progress layout. It runs in one of three modes chosen by its arguments: paged
 * list mode, which calls searchFocus; single-page "all" mode, which calls searchAll with list
 * scrolling switched off; and a preloaded mode, which only shows the list passed in the arguments
 * and never makes a request. loadSearch fetches the first page and loadMoreSearch fetches later
 * pages. Both share mPage and mIsNeedLoadMore and drop any response whose tag no longer matches
 * mKeyWords, so results from an earlier keyword never replace the current ones.
 */
package cn.bravelix.perofficial.ui.fragment.kotlin

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.bravelix.perofficial.api.CommenApi
import cn.bravelix.perofficial.model.MSearchAll
import cn.bravelix.perofficial.model.SearchFocusModel
import cn.bravelix.perofficial.ui.activity.kotlin.SearchHomeActivity
import cn.bravelix.perofficial.ui.adapter.kotlin.SearchFocusAdapter
import com.sina.licaishi.R
import com.sina.licaishilibrary.model.MSearchFocus
import com.sina.licaishilibrary.ui.fragment.BaseFragment
import com.pelrezo.framework.network.volley.ResultCallback
import com.pelrezo.framework.network.volley.RequestCallback
import kotlinx.android.synthetic.main.fragment_search_focus.*
import java.io.Serializable

class SearchFocusFragment : BaseFragment() {

    /**
     * Null until initView runs, which is why the other methods reach it through safe calls.
     */
    private var mFocusAdapter: SearchFocusAdapter? = null
    /**
     * Set in initView from the screen width and passed as the same argument to every search
     * request.
     */
    private var mHighlightTexNum: Int = 0
    /**
     * Latch that lets onListScrollUp fire once per upward scroll; it is cleared when scrolling
     * goes idle or settles.
     */
    private var mIsScrollUpEventSubmited: Boolean = false
    /**
     * Replaced in initView by KEY_QUERY_TYPE when that argument is present. It picks the API call
     * and decides whether the list can scroll.
     */
    private var queryType = TYPE_QUERY_LIST
    /**
     * Changes only the highlight keyword in the adapter and makes no request, unlike onNewKeyword.
     * An empty keyword clears mKeyWords but leaves the adapter's keyword as it was.
     */
    fun updateKeyword(keyword: String) {
        if (TextUtils.isEmpty(keyword)) {
            mKeyWords = ""
            return
        }
        if (keyword == mKeyWords) {
            return
        }

        mKeyWords = keyword
        mFocusAdapter?.setKeyWords(mKeyWords)
    }

    /**
     * Compared with each callback's tag to throw away stale responses.
     */
    private var mKeyWords: String = ""
    private var autoLoadData = true
    /**
     * Page number the next loadMoreSearch asks for. It is reset to 1, set to 2 after a multi-page
     * first response, then incremented.
     */
    private var mPage = 1
    private val PAGE_NUM = 20
    /**
     * 底部是否会再有数据
     */
    private var mIsNeedLoadMore = true


    /**
     * initView must run first because it reads autoLoadData from the arguments and creates the
     * adapter. In preloaded mode the list stored by build(autoLoadData, data) is shown instead of
     * fetched.
     */
    override fun initData() {

        initView()
        if (autoLoadData) {
            loadSearch()
        } else {
            val arguments = arguments
            if (arguments != null && mFocusAdapter != null) {
                val ms = arguments.getSerializable(KEY_DATA_LIST) as List<MSearchFocus>
                mFocusAdapter!!.refreshData(ms.toMutableList())
            }
        }
    }

    override fun reloadData() {
        loadSearch()
    }

    private fun initView() {
        val arguments = arguments
        if (arguments != null) {
            val type = arguments.getString(KEY_QUERY_TYPE)
            if (type != null && !TextUtils.isEmpty(type)) {
                queryType = type
            }
            // Auto-load stays on when KEY_AUTO_LOAD_DATA is absent from the arguments.
            autoLoadData = arguments.getBoolean(KEY_AUTO_LOAD_DATA, true)
        }
        // Integer math on the width in dp: a 360 dp screen gives (360 - 28) / 8 = 41.
        mHighlightTexNum = (DimensionUtils.px2dp(activity, DimensionUtils.getScreenWidth(activity).toFloat()) - 28) / 8

        // Only list mode scrolls by itself. In all mode the list does not scroll on its own.
        val layoutManager = object : LinearLayoutManager(context, RecyclerView.VERTICAL, false) {

            override fun canScrollVertically(): Boolean {
                return queryType == TYPE_QUERY_LIST
            }
        }
        val isQueryAll = queryType == TYPE_QUERY_ALL
        // Both all mode and preloaded mode show a single fixed page, so nested scrolling and
        // load-more are switched off.
        if (isQueryAll || !autoLoadData) {
            rv_focus.setHasFixedSize(true)
            rv_focus.isNestedScrollingEnabled = false
            mIsNeedLoadMore = false
            srl_focus.setEnableLoadMore(false)
        }
        rv_focus.setLayoutManager(layoutManager)
        mFocusAdapter = SearchFocusAdapter(activity as SearchHomeActivity, rv_focus)
        mFocusAdapter?.setKeyWords(mKeyWords)
        rv_focus.adapter = mFocusAdapter
        srl_focus.setEnableRefresh(false)
        // The refresh layout can still raise the event, so mIsNeedLoadMore blocks a request once
        // the last page has arrived.
        srl_focus.setOnLoadMoreListener { refreshLayout -> if (mIsNeedLoadMore) loadMoreSearch() }
        rv_focus.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // A positive dy means the content moved up, and that is reported to the host
                // activity once per gesture.
                if (dy > 0) {
                    if (!mIsScrollUpEventSubmited) {
                        (activity as SearchHomeActivity).onListScrollUp()
                        mIsScrollUpEventSubmited = true
                    }
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    mIsScrollUpEventSubmited = false
                }
            }
        })
        // Lets the user retry the first-page search from the error state.
        progress_layout.setOnRefreshListener { loadSearch() }
        hideEmptyView()
    }

    /**
     * 关键字变化，开始搜索
     */
    fun onNewKeyword(keyword: String) {
        // An empty keyword clears mKeyWords but leaves the current results on screen, and
        // repeating the same keyword does not start a second request.
        if (TextUtils.isEmpty(keyword)) {
            mKeyWords = ""
            return
        }
        if (keyword == mKeyWords) {
            return
        }
        mKeyWords = keyword
        loadSearch()
    }

    /**
     * 重置搜索
     */
    private fun resetSearch() {
        // Load-more is enabled again here in every mode; the response handlers switch it off when
        // there is only one page.
        mIsNeedLoadMore = true
        mPage = 1
        mFocusAdapter?.clear()
        rv_focus?.recycledViewPool?.clear()
        srl_focus?.setEnableLoadMore(true)
    }

    /**
     * 首页加载数据
     */
    private fun loadSearch() {
        // Preloaded mode never loads from the network, even through reloadData or the retry
        // listener.
        if (!autoLoadData) return
        progress_layout?.showProgress()
        hideEmptyView()
        resetSearch()
        // With no keyword the list is cleared and plain content is shown without a request.
        if (TextUtils.isEmpty(mKeyWords)) {
            progress_layout?.showContent()
            return
        }

        if (queryType == TYPE_QUERY_ALL) {
            CommenApi.searchAll(mKeyWords, mHighlightTexNum, mKeyWords, mPage, PAGE_NUM, queryType,
                    object : ResultCallback<MSearchAll>() {
                        override fun onSuccess(tag: String, rsp: MSearchAll) {
                            // A missing news list is treated like a response with no results.
                            if (rsp.news == null) {
                                showEmptyView()
                            } else {
                                handleRspData(tag, rsp.news)
                            }
                        }

                        override fun onFailure(code: Int, failureMsg: String) {
                            progress_layout?.showError()
                        }
                    })
        } else {
            CommenApi.searchFocus(mKeyWords, mHighlightTexNum, mKeyWords, mPage, PAGE_NUM, queryType
                    , object : ResultCallback<SearchFocusModel>() {
                override fun onSuccess(tag: String, rsp: SearchFocusModel?) {

                    if (rsp == null) {
                        showEmptyView()
                    } else {
                        handleRspData(tag, rsp)
                    }

                }

                override fun onFailure(code: Int, failureMsg: String) {
                    progress_layout?.showError()
                }
            })
        }
    }

    private fun handleRspData(tag: String, ms: SearchFocusModel?) {
        // The tag is compared with the current keyword, and the response is dropped if the user
        // has typed something else since the request was made.
        if (mKeyWords != tag)
        // 搜索内容已改变
            return
        progress_layout?.showContent()
        if (ms != null && ms.data != null && ms.data.isNotEmpty()) {
            hideEmptyView()
            // resetSearch runs again so the first page replaces the old data and mPage goes back
            // to 1 before it may be set to 2.
            resetSearch()
            mFocusAdapter?.setKeyWords(mKeyWords)
            mFocusAdapter?.refreshData(ms.data)
            // pages = 1 adds the footer and disables load-more; pages = 3 sets mPage to 2 so the
            // next load-more asks for page 2.
            if (ms.pages < 2) { // 只有一页数据
                mIsNeedLoadMore = false
                mFocusAdapter?.addFooter()
                srl_focus?.setEnableLoadMore(false)
            } else {
                mPage = 2
            }
        } else {
            showEmptyView()
        }
    }

    /**
     * Handler for all mode: it shows one page only, so load-more is always disabled after the data
     * is shown.
     */
    private fun handleRspData(tag: String, list: MutableList<MSearchFocus>?) {
        if (mKeyWords != tag)
        // 搜索内容已改变
            return

        progress_layout?.showContent()
        if (list.isNullOrEmpty()) {
            showEmptyView()
            return
        }
        hideEmptyView()
        resetSearch()
        mFocusAdapter?.setKeyWords(mKeyWords)
        mFocusAdapter?.refreshData(list)
        mIsNeedLoadMore = false
        srl_focus?.setEnableLoadMore(mIsNeedLoadMore)
    }

    private fun loadMoreSearch() {
        if (!autoLoadData) return
        // Always calls searchFocus whatever the queryType is; in all mode this path is never
        // reached because load-more is disabled.
        CommenApi.searchFocus(mKeyWords, mHighlightTexNum, mKeyWords, mPage, PAGE_NUM, queryType,
                object : ResultCallback<SearchFocusModel>() {
                    override fun onSuccess(tag: String, rsp: SearchFocusModel?) {
                        if (mKeyWords != tag) {
                            // 搜索内容已改变
                            srl_focus?.finishLoadMore(false)
                            return
                        }
                        if (rsp != null && rsp.data != null && rsp.data.size > 0) {
                            srl_focus?.finishLoadMore(true)
                            rv_focus?.visibility = View.VISIBLE
                            mFocusAdapter?.loadMore(rsp.data)
                            // With pages = 3, the page-2 response moves mPage to 3, and the page-3
                            // response meets mPage >= pages, so the footer is added and loading
                            // stops.
                            if (mPage >= rsp.pages) {
                                mIsNeedLoadMore = false
                                mFocusAdapter?.addFooter()
                                srl_focus?.setEnableLoadMore(false)
                            } else {
                                mPage++
                            }
                        } else {
                            // An empty page leaves mIsNeedLoadMore true, so pulling up again asks
                            // for the same page.
                            srl_focus?.finishLoadMore(false)
                        }

                    }

                    override fun onFailure(code: Int, failureMsg: String) {
                        srl_focus?.finishLoadMore(false)
                    }
                })
    }

    /**
     * 显示没有搜索到关健字的界面
     */
    private fun showEmptyView() {
        // Hides the whole refresh layout, not only the list.
        tv_empty_result?.visibility = View.VISIBLE
        srl_focus?.visibility = View.GONE
    }

    /**
     * 隐藏没有搜索到关健字
     */
    private fun hideEmptyView() {
        tv_empty_result?.visibility = View.GONE
        srl_focus?.visibility = View.VISIBLE
    }

    /**
     * Replaces the adapter contents directly and does nothing before initView has created the
     * adapter.
     */
    fun setData(data: MutableList<MSearchFocus>) {
        mFocusAdapter?.refreshData(data)
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_search_focus
    }

    companion object {

        const val KEY_QUERY_TYPE = "key_query_type"
        const val KEY_AUTO_LOAD_DATA = "key_auto_load_data"
        const val KEY_DATA_LIST = "key_data_list"
        //默认不传Type  则是  1024  全量
        const val TYPE_QUERY_ALL = "1023"
        const val TYPE_QUERY_LIST = "1024"

        /**
         * No arguments, so the fragment uses list mode with auto-loading.
         */
        fun build(): SearchFocusFragment {
            return SearchFocusFragment()
        }

        fun build(queryType: String): SearchFocusFragment {
            val fragment = SearchFocusFragment()
            val bundle = Bundle()
            bundle.putString(KEY_QUERY_TYPE, queryType)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * The list is stored in the Bundle as Serializable, and queryType keeps its list-mode
         * default.
         */
        fun build(autoLoadData: Boolean, data: List<MSearchFocus>): SearchFocusFragment {
            val fragment = SearchFocusFragment()
            val bundle = Bundle()
            bundle.putSerializable(KEY_DATA_LIST, data as Serializable)
            bundle.putBoolean(KEY_AUTO_LOAD_DATA, autoLoadData)
            fragment.arguments = bundle
            return fragment
        }
    }
}
