/*
 * A fragment that runs a keyword search and shows the matching viewpoint items in a RecyclerView,
 * inside a load-more layout with progress, error and empty states. initData reads the bundle
 * arguments through initView, then either starts a network search or shows a list passed in the
 * bundle. loadSearch asks for the first page through searchAll or searchViewpoint, depending on
 * queryType. It sends each reply to one of two handleRspData overloads, and loadMoreSearch appends
 * later pages. All of these paths share mKeyWords, mPage and mIsNeedLoadMore, and dataListener
 * hears about first-page queries, empty results and data.
 */
package cn.bravelix.perofficial.ui.fragment.kotlin

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.bravelix.perofficial.api.CommenApi
import cn.bravelix.perofficial.model.MSearchAll
import cn.bravelix.perofficial.model.SearchViewpointModel
import cn.bravelix.perofficial.ui.activity.kotlin.SearchHomeActivity
import cn.bravelix.perofficial.ui.adapter.kotlin.SearchViewpointAdapter
import cn.bravelix.perofficial.ui.interfaces.DataListener

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.sina.licaishi.R
import com.sina.licaishi_library.model.ReCommendModel
import com.sina.licaishilibrary.ui.fragment.BaseFragment
import com.pelrezo.framework.network.volley.ResultCallback
import com.pelrezo.framework.network.volley.RequestCallback

import kotlinx.android.synthetic.main.fragment_search_viewpoint.*

import java.io.Serializable

class SearchViewpointFragment() : BaseFragment() {
    private val TAG = "SearchViewpointFragment"
    private var mViewpointAdapter: SearchViewpointAdapter? = null
    private var queryType = TYPE_QUERY_LIST
    private var mKeyWords = ""
    private var autoLoadData = true
    /**
     * Only the first-page path reports here: onQuery before a request, onEmpty for no results and
     * rspData with the list; pages added by loadMoreSearch are not reported.
     */
    private var  dataListener:DataListener<List<ReCommendModel>>?=null
    fun setDataListener(dataListener: DataListener<List<ReCommendModel>>?){
        this.dataListener=dataListener
    }
    /**
     * initView must run first, because it sets queryType and autoLoadData from the arguments that
     * the branch below depends on. When auto-loading is off, the list stored under KEY_DATA_LIST
     * is shown without any request.
     */
    override fun initData() {
        initView()
        var arguments = arguments

        if (autoLoadData){
           loadSearch()
        }else{
            if (arguments!=null&&mViewpointAdapter!=null){
                mViewpointAdapter!!.refreshData((arguments.getSerializable(KEY_DATA_LIST) as List<ReCommendModel>).toMutableList())
            }
        }
    }

    /**
     * Repeats the first-page search with the current keyword; this does nothing when auto-loading
     * is off, because loadSearch returns early.
     */
    override fun reloadData() {
          loadSearch()
    }
    /**
     * Sent with every search request. It is the screen width in dp minus 28, divided by 8 with
     * integer division; for example, a 360dp screen gives (360 - 28) / 8 = 41.
     */
    private var mHighlightTexNum: Int = 0
    private fun initView() {
        var arguments = arguments
        arguments?.let {
            var queryType = it.getString(KEY_QUERY_TYPE)
            if (!TextUtils.isEmpty(queryType)) {
                this.queryType = queryType!!
            }
            // When the key is absent, auto-loading defaults to true, so only
            // build(autoLoadData, data) can turn it off.
            autoLoadData =it.getBoolean(KEY_AUTO_LOAD_DATA, true)
        }

        mHighlightTexNum = (DimensionUtils.px2dp(activity, DimensionUtils.getScreenWidth(activity).toFloat()) - 28) / 8
        // Only TYPE_QUERY_LIST lets the list scroll itself; for other types it does not scroll
        // vertically on its own.
        var layoutManager = object:LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false){
            override fun canScrollVertically(): Boolean {
                if (queryType==TYPE_QUERY_LIST){
                    return true
                }
                return  false
            }
        }
        var isAll=queryType==TYPE_QUERY_ALL
        // In the all-results view or with a preloaded list, paging is switched off. Setting
        // mIsNeedLoadMore to false also makes the load-more listener below do nothing.
        if (isAll||!autoLoadData){
            rv_viewpoint.setHasFixedSize(true)
            rv_viewpoint.setNestedScrollingEnabled(false)
            mIsNeedLoadMore = false
            srl_viewpoint.setEnableLoadMore(false)
        }
        rv_viewpoint.setLayoutManager(layoutManager)
        // The host activity must be a SearchHomeActivity, or this cast and the one in onScrolled
        // throw ClassCastException.
        mViewpointAdapter = SearchViewpointAdapter((activity as SearchHomeActivity), rv_viewpoint)
        mViewpointAdapter?.setKeyWords(mKeyWords)
        rv_viewpoint.setAdapter(mViewpointAdapter)
        // Pull-to-refresh is off; the retry path is the progress_layout refresh listener, which
        // calls loadSearch.
        srl_viewpoint.setEnableRefresh(false)
        srl_viewpoint.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                if (mIsNeedLoadMore) {
                    loadMoreSearch()
                }
            }

        })
        rv_viewpoint.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // A positive dy notifies the activity once per gesture; the flag is cleared when
                // scrolling goes idle or settles, so the next drag can notify it again.
                if (dy > 0 && !mIsScrollUpEventSubmited) {
                    (activity as SearchHomeActivity).onListScrollUp()
                    mIsScrollUpEventSubmited = true
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    mIsScrollUpEventSubmited = false
                }
            }
        })
        progress_layout.setOnRefreshListener {
            loadSearch()
        }
        hideEmptyView()
    }

    /**
     * An empty keyword clears mKeyWords but leaves the list as it is; repeating the same keyword,
     * e.g. "abc" twice, sends no second request.
     */
    fun onNewKeyword(keyword: String) {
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
     * Same guards as onNewKeyword, but it only changes the adapter's highlight keyword and never
     * starts a search.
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
        mViewpointAdapter?.setKeyWords(mKeyWords);
    }

    /**
     * The next page loadMoreSearch will request: handleRspData sets it to 2 when there are at
     * least two pages, and each appended page increases it by one.
     */
    private var mPage = 1
    private val PAGE_NUM = 20
    private var mIsNeedLoadMore = true
    private var mIsScrollUpEventSubmited = false


    /**
     * Clears the adapter and the recycled view pool and goes back to page 1; this turns load-more
     * back on even where initView had turned it off.
     */
    private fun resetSearch() {
        mIsNeedLoadMore = true
        mPage = 1
        mViewpointAdapter?.clear()
        rv_viewpoint?.recycledViewPool?.clear()
        srl_viewpoint?.setEnableLoadMore(true)
    }

    /**
     * The progress view shows before the keyword check, so with an empty keyword the list is
     * cleared and content is shown again without any request.
     */
    private fun loadSearch() {
        if (!autoLoadData) {
            return
        }
        progress_layout?.showProgress()
        hideEmptyView()
        resetSearch()
        if (TextUtils.isEmpty(mKeyWords)) {
            progress_layout?.showContent()
            return
        }
        dataListener?.onQuery()
        if (queryType == TYPE_QUERY_ALL) {
            // The request passes mKeyWords as its tag, and the handlers compare this tag with the
            // current keyword when the reply comes back.
            CommenApi.searchAll(mKeyWords, mHighlightTexNum, mKeyWords, mPage, PAGE_NUM, queryType, object : ResultCallback<MSearchAll>() {
                override fun onSuccess(tag: String, result: MSearchAll) {
                    if (result.view == null) {
                        showEmptyView()
                        dataListener?.onEmpty()
                    } else {
                        handleRspData(tag, result.view)
                    }
                }

                override fun onFailure(errorCode: Int, message: String) {
                    progress_layout?.showError()
                }

            })
        } else {
            CommenApi.searchViewpoint(mKeyWords, mHighlightTexNum, mKeyWords, mPage, PAGE_NUM, queryType, object : ResultCallback<SearchViewpointModel?>() {
                override fun onSuccess(tag: String, result: SearchViewpointModel?) {
                    if (result == null ) {
                        showEmptyView()
                        dataListener?.onEmpty()
                    } else {
                        handleRspData(tag, result)
                    }
                }

                override fun onFailure(errorCode: Int, message: String) {
                    progress_layout?.showError()
                }

            })
        }
    }

    /**
     * A reply whose tag no longer matches mKeyWords comes from an older keyword and is dropped
     * before any view changes.
     */
    private fun handleRspData(tag: String?, result: SearchViewpointModel?) {
        if (mKeyWords != tag) {
            return
        }
        progress_layout?.showContent()
        var size = result?.data?.size
        Log.d(TAG, "=====searchViewpoint=onSuccess==${size}")
        if (result==null||result.data.isNullOrEmpty()){
            showEmptyView()
            dataListener?.onEmpty()
            return
        }
            hideEmptyView()
            dataListener?.rspData(result.data)
            // The list is cleared again right before the refresh, so data from any earlier reply
            // is replaced, not added to.
            resetSearch()
            mViewpointAdapter?.setKeyWords(mKeyWords);
            mViewpointAdapter?.refreshData(result.data)
            // One page or fewer means no paging: a footer is added and load-more is turned off;
            // with pages = 5 the next request is for page 2.
            if (result.pages < 2) {
                mIsNeedLoadMore = false
                mViewpointAdapter?.addFooter()
                srl_viewpoint?.setEnableLoadMore(false)
            } else {
                mPage = 2;
            }
    }



    /**
     * The all-results reply is shown as one fixed list: after filling it, paging is always turned
     * off.
     */
    private fun handleRspData(tag: String?, result: List<ReCommendModel>?) {
        if (mKeyWords != tag) {
            return
        }
        progress_layout?.showContent()
        Log.d(TAG, "=====searchViewpoint=onSuccess==${result?.size}")
        if (result.isNullOrEmpty()) {
            showEmptyView()
            dataListener?.onEmpty()
            return
        }
            hideEmptyView()
            dataListener?.rspData(result)
            resetSearch()
            mViewpointAdapter?.setKeyWords(mKeyWords);
            mViewpointAdapter?.refreshData(result.toMutableList())
            mIsNeedLoadMore = false
            srl_viewpoint?.setEnableLoadMore(false)

    }

    /**
     * Appends the next page for the current keyword. A stale tag, an empty reply or a failure ends
     * the load-more animation with failure and leaves mPage unchanged, so the next attempt asks
     * for the same page.
     */
    private fun loadMoreSearch() {
        if (!autoLoadData) {
            return
        }
            CommenApi.searchViewpoint(mKeyWords, mHighlightTexNum, mKeyWords, mPage, PAGE_NUM, queryType, object : ResultCallback<SearchViewpointModel>() {
                override fun onFailure(errorCode: Int, message: String) {
                    srl_viewpoint?.finishLoadMore(false)
                }

                override fun onSuccess(tag: String, result: SearchViewpointModel?) {
                    if (mKeyWords != tag) {
                        srl_viewpoint?.finishLoadMore(false)
                        return
                    }
                    val dataSize = result?.data?.size ?: 0
                    if (result == null || dataSize <= 0) {
                        srl_viewpoint?.finishLoadMore(false)
                        return
                    }
                    srl_viewpoint?.finishLoadMore(true)
                    rv_viewpoint?.visibility = View.VISIBLE
                    mViewpointAdapter?.loadMore(result.data)
                    // With pages = 3, page 2 moves mPage to 3, and page 3 then meets mPage >=
                    // pages, which adds the footer and stops loading.
                    if (mPage >= result.pages) {//已经加载完成，不需要再加载
                        mIsNeedLoadMore = false
                        mViewpointAdapter?.addFooter()
                        srl_viewpoint?.setEnableLoadMore(false)
                    } else {
                        mPage++;
                    }
                }
            });
    }

    /**
     * The views are null-checked, so an empty result shows tv_empty_result in place of the whole
     * refresh layout.
     */
    private fun showEmptyView() {
        tv_empty_result?.visibility = View.VISIBLE
        srl_viewpoint?.visibility = View.GONE
    }

    private fun hideEmptyView() {
        tv_empty_result?.visibility = View.GONE
        srl_viewpoint?.visibility = View.VISIBLE
    }


    /**
     * Replaces the adapter contents without changing the paging state or the empty view; before
     * initView has created the adapter it does nothing.
     */
    public fun setData(data: List<ReCommendModel>) {
        mViewpointAdapter?.refreshData(data.toMutableList())
    }

    /**
     * TYPE_QUERY_LIST and TYPE_QUERY_ALL are the queryType values sent to the API, and
     * TYPE_QUERY_ALL also picks searchAll in loadSearch.
     */
    companion object {
        const val KEY_QUERY_TYPE = "key_query_type"
        const val KEY_DATA_LIST = "key_data_list"
        const val KEY_AUTO_LOAD_DATA = "key_auto_load_data"
        const val TYPE_QUERY_LIST = "512"
        const val TYPE_QUERY_ALL = "1023"
        /**
         * With no arguments, queryType stays TYPE_QUERY_LIST and autoLoadData stays true.
         */
        fun build(): SearchViewpointFragment {
            return SearchViewpointFragment()
        }

        fun build(queryType: String): SearchViewpointFragment {
            var fragment = SearchViewpointFragment();
            var bundle = Bundle();
            bundle.putString(KEY_QUERY_TYPE, queryType)
            fragment.arguments = bundle
            return fragment
        }
        /**
         * The list is stored as a Serializable, so the list passed in must be Serializable at
         * runtime, or the cast to Serializable here fails.
         */
        fun build(autoLoadData:Boolean,data:List<ReCommendModel>):SearchViewpointFragment{
            var fragment = SearchViewpointFragment();
            var bundle = Bundle();
            bundle.putSerializable(KEY_DATA_LIST, data as Serializable?)
            bundle.putBoolean(KEY_AUTO_LOAD_DATA,autoLoadData)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getContentViewLayoutId() = R.layout.fragment_search_viewpoint


}
