/*
 * Shows stock search results in a RecyclerView wrapped by a load-more layout and a progress
 * layout, fetching them from CommenApi by keyword or taking a preset list from the arguments.
 * initView must run first: it reads queryType, autoLoadData and the keyword from the arguments and
 * creates the adapter that every later step writes to. loadSearch fetches the first page and
 * passes it to a handleRspData overload, which drops replies whose tag no longer matches
 * mKeyWords. loadMoreSearch then walks further pages using the shared mPage and mIsNeedLoadMore
 * state. Row clicks open fund, stock, TD stock or plate detail screens, and the add button sends
 * the symbol to the optional-stock controller.
 */
package cn.bravelix.perofficial.ui.fragment.kotlin

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.bravelix.perofficial.api.CommenApi
import cn.bravelix.perofficial.model.MSearchAll
import cn.bravelix.perofficial.report.SearchReport
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control
import cn.bravelix.perofficial.ui.activity.kotlin.SearchHomeActivity
import cn.bravelix.perofficial.ui.adapter.SearchStockAdapter
import cn.bravelix.perofficial.ui.interfaces.DataListener
import cn.bravelix.perofficial.util.LcsUtil
import com.sina.financefund.util.FundUtils

import com.pelredex.AppClickEvent
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.sina.lcs.aquote.home.model.NSearchResultModel
import com.sina.lcs.aquote.home.model.SearchResultData
import com.sina.lcs.aquote.home.model.TDStock
import com.sina.lcs.lcs_quote_service.fd.Stock
import com.sina.lcs.quotation.model.StockAddModel
import com.sina.lcs.quotation.optional.SPUtil
import com.sina.lcs.quotation.optional.dialog.OptionDialogUtil
import com.sina.lcs.quotation.optional.net.ConsumerError
import com.sina.lcs.quotation.optional.net.ConsumerResult
import com.sina.lcs.quotation.optional.net.IMOptStockImpl
import com.sina.lcs.quotation.util.StockDetailNavHelper
import com.sina.licaishi.R
import com.sina.licaishilibrary.ui.fragment.BaseFragment
import com.pelrezo.framework.network.volley.ResultCallback
import com.pelrezo.framework.network.volley.NetworkEvent
import com.pelrezo.framework.network.volley.RequestCallback

import kotlinx.android.synthetic.main.fragment_search_stock.*

import org.greenrobot.eventbus.EventBus

import java.io.Serializable

/**
 * Registers itself as both the click and add-to-optional listener of its own adapter, so row taps
 * end up in onItemClickListener and onStockAddOptinal below.
 */
class SearchStockFragment : BaseFragment(), SearchStockAdapter.OnItemClickListener,
    SearchStockAdapter.StockAddingListener {
    private var mStockAdapter: SearchStockAdapter? = null
    private val TAG = "SearchStockFragment"
    /**
     * When false, the fragment only shows the list passed in KEY_DATA_LIST and every network
     * search path returns early.
     */
    private var autoLoadData = true
    /**
     * Code sent to the search API; TYPE_QUERY_ALL selects searchAll with a single unpaged,
     * non-scrolling list, while any other value uses paged search.
     */
    private var queryType = TYPE_QUERY_LIST
    private var mKeyWords = ""
    /**
     * Next page to request: 1 during the first load, set to 2 after a multi-page first reply, then
     * raised by one after each load-more that is not the last page.
     */
    private var mPage = 1
    private val PAGE_NUM = 20
    private var dataListener: DataListener<List<NSearchResultModel>>? = null
    /**
     * Gate checked by the load-more listener; cleared once the last page is shown and set again by
     * resetSearch.
     */
    private var mIsNeedLoadMore = true
    /**
     * Makes onListScrollUp fire once per scroll gesture; it is cleared when scrolling goes idle or
     * settling.
     */
    private var mIsScrollUpEventSubmited = false

    /**
     * initView runs first so that the adapter exists before the preset list is handed to it.
     */
    override fun initData() {
        initView()
        if (autoLoadData) {
            loadSearch()
        } else {
            val bundle = arguments
            if (bundle != null && mStockAdapter != null) {
                mStockAdapter!!.setData(bundle.getSerializable(KEY_DATA_LIST) as List<NSearchResultModel>)
            }
        }
    }

    override fun reloadData() {
        loadSearch()
    }

    private fun initView() {
        val bundle = arguments

        if (bundle != null) {
            // A missing or empty type keeps the default TYPE_QUERY_LIST.
            val type = bundle.getString(KEY_QUERY_TYPE)
            if (type != null && !TextUtils.isEmpty(type)) {
                queryType = type
            }
            // A bundle without this key keeps the default of true; with false, loadSearch and
            // loadMoreSearch do nothing.
            autoLoadData = bundle.getBoolean(KEY_AUTO_LOAD_DATA, true)
            mKeyWords = bundle.getString(KEY_WORD) ?: ""
        }

        // Vertical scrolling is allowed only in list mode, so in TYPE_QUERY_ALL mode the list
        // never scrolls by itself.
        val layoutManager = object : LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return queryType == TYPE_QUERY_LIST
            }
        }
        // The embedded "all" mode and the preset-list mode show a fixed set of rows, so nested
        // scrolling and load-more are switched off for good.
        if (queryType == TYPE_QUERY_ALL || !autoLoadData) {
            rv_stocks.setHasFixedSize(true)
            rv_stocks.isNestedScrollingEnabled = false
            mIsNeedLoadMore = false
            srl_stocks.setEnableLoadMore(false)
        }
        rv_stocks.layoutManager = layoutManager

        mStockAdapter = SearchStockAdapter(activity,this,this)
        mStockAdapter?.setKeyWords(mKeyWords)
        rv_stocks.adapter = mStockAdapter
        srl_stocks.setEnableRefresh(false)
        // Load-more requests go out only while mIsNeedLoadMore is true; both handleRspData
        // overloads and loadMoreSearch clear it once the last page is shown.
        srl_stocks.setOnLoadMoreListener(object : OnLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                if (mIsNeedLoadMore) {
                    loadMoreSearch()
                }
            }
        })

        rv_stocks.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // A positive dy means the list moved toward its end. The cast requires the host
                // activity to be a SearchHomeActivity.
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

        // Retry from the progress layout's error state reruns the first-page search.
        progress_layout.setOnRefreshListener {
            loadSearch()
        }
        hideEmptyView()
    }

    /**
     * Rewinds paging to page 1, clears the rows and re-enables load-more. It runs before every
     * first-page request and again on success, just before the new rows are set.
     */
    private fun resetSearch() {
        mIsNeedLoadMore = true
        mPage = 1
        mStockAdapter?.clear()
        srl_stocks?.setEnableLoadMore(true)
    }

    /**
     * An empty keyword only clears the stored word and keeps the current rows. Repeating the same
     * keyword sends no request; any other keyword starts a fresh search.
     */
    fun onNewKeyword(keyword: String) {
        if (TextUtils.isEmpty(keyword)) {
            mKeyWords = ""
            return
        }

        if (keyword == mKeyWords)
            return
        mKeyWords = keyword
        loadSearch()
    }
    /**
     * 更新关键词条
     * @param keyword
     */
    fun updateKeyword(keyword: String) {
        // Unlike onNewKeyword, this only changes the highlight keyword in the adapter and sends no
        // request.
        if (TextUtils.isEmpty(keyword)) {
            mKeyWords = ""
            return
        }

        if (keyword == mKeyWords)
            return
        mKeyWords = keyword
        mStockAdapter?.setKeyWords(mKeyWords)
    }

    /**
     * 发起搜索
     */
    private fun loadSearch() {
        // In preset mode, retry and keyword changes reach here but do nothing.
        if (!autoLoadData) {
            return
        }
        // The progress view is shown before resetSearch clears the rows. An empty keyword
        // therefore ends with an empty list shown as content.
        progress_layout?.showProgress()
        hideEmptyView()
        resetSearch()
        if (TextUtils.isEmpty(mKeyWords)) {
            progress_layout?.showContent()
            return
        }
        // The listener's onQuery is called only when a request is actually sent.
        dataListener?.onQuery()
        if (TYPE_QUERY_ALL == queryType) {
            // The tag delivered to onSuccess is compared with mKeyWords in handleRspData, so a
            // reply for an older keyword is ignored.
            CommenApi.searchAll(
                mKeyWords,
                0,
                mKeyWords,
                mPage,
                PAGE_NUM,
                queryType,object : ResultCallback<MSearchAll>() {
                    override fun onSuccess(tag: String, result: MSearchAll?) {
                        if (result == null) {
                            showEmptyView()
                            dataListener?.onEmpty()
                        } else {
                            // Only the symbol list of the combined result is shown.
                            handleRspData(tag, result.symbol)
                        }
                    }
                    override fun onFailure(errorCode: Int, message: String) {
                        // The error state offers a retry through the refresh listener set in
                        // initView.
                        progress_layout?.showError()
                    }
                }
            )
        } else {
            CommenApi.search(
                mKeyWords,
                0,
                mKeyWords,
                mPage,
                PAGE_NUM,
                queryType,object : ResultCallback<SearchResultData>() {
                    override fun onSuccess(tag: String, result: SearchResultData?) {
                        if (result == null) {
                            showEmptyView()
                            dataListener?.onEmpty()
                        } else {
                            handleRspData(tag, result)
                        }
                    }

                    override fun onFailure(errorCode: Int, message: String) {
                        progress_layout?.showError()
                    }
                }
            )

        }
    }

    /**
     * Handles the unpaged "all" reply. If the user typed "ab" and then "abc", the reply tagged
     * "ab" is dropped and the progress view stays up until the "abc" reply arrives. There is no
     * further page, so load-more is turned off right after filling the list, and no footer is
     * added.
     */
    private fun handleRspData(tag: String, data: List<NSearchResultModel>) {
        if (mKeyWords != tag) {
            return
        }
        progress_layout?.showContent()
        if (data.isNullOrEmpty()) {
            showEmptyView()
            dataListener?.onEmpty()
            return
        }
        hideEmptyView()
        dataListener?.rspData(data)
        // resetSearch runs again so that any rows or paging changes made since the request are
        // cleared before the new data is set.
        resetSearch()
        mStockAdapter?.setKeyWords(mKeyWords)
        mStockAdapter?.setData(data)
        mIsNeedLoadMore = false
        srl_stocks?.setEnableLoadMore(false)
    }

    /**
     * Handles the paged reply. It also checks the tag first, and it decides from data.pages
     * whether more pages can be loaded.
     */
    private fun handleRspData(tag: String, data: SearchResultData) {
        if (mKeyWords != tag)
            return
        progress_layout?.showContent()
        if (data.data.isNullOrEmpty()) {
            showEmptyView()
            dataListener?.onEmpty()
            return
        }
        hideEmptyView()
        dataListener?.rspData(data.data)
        resetSearch()
        mStockAdapter?.setKeyWords(mKeyWords)
        mStockAdapter?.setData(data.data)

        // Example: with pages = 1, a footer is shown and load-more stops. With pages = 5, mPage
        // becomes 2, and load-more then fetches pages 2 through 5.
        if (data.pages < 2) {
            mIsNeedLoadMore = false
            mStockAdapter?.addFooter()
            srl_stocks?.setEnableLoadMore(false)
        } else {
            mPage = 2  // 第一页已经加载
        }
    }

    /**
     * Always uses paged search, since load-more is disabled in "all" mode. mPage is raised only
     * after a successful, non-empty reply, so a failed or empty page is requested again with the
     * same number on the next pull.
     */
    private fun loadMoreSearch() {
        if (!autoLoadData) {
            return
        }
        CommenApi.search(
            mKeyWords,
            0,
            mKeyWords,
            mPage,
            PAGE_NUM,
            queryType,object : ResultCallback<SearchResultData>() {
                override fun onSuccess(tag: String, result: SearchResultData?) {
                    // A reply for an outdated keyword just stops the spinner and adds nothing.
                    if (mKeyWords != tag) {
                        srl_stocks?.finishLoadMore()
                        return
                    }
                    // An empty page stops the spinner as failed but leaves mIsNeedLoadMore set, so
                    // load-more stays enabled.
                    if (result == null || result.data.isNullOrEmpty()) {
                        srl_stocks?.finishLoadMore(false)
                    } else {
                        srl_stocks?.finishLoadMore(true)
                        rv_stocks?.setVisibility(View.VISIBLE)
                        mStockAdapter?.add(result.data)
                        // Trace with pages = 5: after page 4 arrives, mPage goes from 4 to 5;
                        // after page 5 arrives, 5 >= 5 adds the footer and stops paging.
                        if (mPage >= result.pages) {
                            mIsNeedLoadMore = false
                            mStockAdapter?.addFooter()
                            srl_stocks?.setEnableLoadMore(false)
                        } else {
                            ++mPage
                        }
                    }
                }
                override fun onFailure(errorCode: Int, message: String) {
                    srl_stocks?.finishLoadMore(false)
                }
            }
        )
    }

    private fun addHistKeyword() {
        (activity as SearchHomeActivity).addHistKeyword(mKeyWords, "STOCK")
    }

    /**
     * Saves the keyword to history before navigating. When the fund check returns true, the method
     * returns early and the click report below is skipped. A type other than "symbol" or "plate"
     * still saves history and sends the report.
     */
    override fun onItemClickListener(data: NSearchResultModel?) {
        if (activity == null || data == null) return
        addHistKeyword()
        if (FundUtils.turn2FundDetailActivity(activity, data!!.id)) {
            return
        } else if ("symbol" == data!!.type) {
            // Stocks in TD markets open through a TDStock built from the row's code, name and
            // market; all other stocks open by id.
            if (Stock.isTD(data!!.market)) {
                StockDetailNavHelper.startTDStockDetailActivity(activity, TDStock(
                    data!!.code,
                    data!!.code,
                    data!!.name,
                    data!!.market,
                    data!!.code
                )
                )
            } else {
                ActivityTurn2Control.turn2StockDetailActivity(activity, data!!.id)
            }

        } else if ("plate" == data!!.type) {
            ActivityTurn2Control.turn2BKDetailActivity(activity, data!!.id)
        }

        SearchReport.onClickSearchResult("股票", mKeyWords)
    }

    /***
     * 添加到自选
     */
    override fun onStockAddOptinal(symbol: String?, stockname: String?, position: Int) {
        // The add runs asynchronously, so history and the click event are recorded before the add
        // result is known.
        if (activity == null) return
        if (symbol == null) return
        addStock(symbol)
        addHistKeyword()
        AppClickEvent().setElementContent("搜索_搜索结果列表_加自选").send()
    }

    /**
     * 添加自选股票
     * @param symbol    股票代码
     */
    fun addStock(symbol:String) {
        // The subscribe callbacks check that the activity is still alive before touching the UI.
        IMOptStockImpl.getOptionStockController().addStock("-1", symbol)
            .subscribe(
                object : ConsumerResult<StockAddModel> {
                    override fun accept(data: StockAddModel?) {
                        if (activity == null || activity!!.isDestroyed || activity!!.isFinishing)
                            return
                        // On a non-null result, the method stores a local preference flag, posts a
                        // NetworkEvent with the symbol on the default EventBus and shows a success
                        // dialog. A null result shows nothing.
                        val ctx = context ?: return
                        if (null != data) {
                            SPUtil.setParam(ctx, "local_optional_change", true)
                            EventBus.getDefault()
                                .post(NetworkEvent(10086, symbol))
                            OptionDialogUtil.showSuccessDialog("成功添加到我的自选");
                        }
                    }
                },
                object : ConsumerError<Throwable>() {
                    override fun onError(errorCode: Int, message: String) {
                        if (null == activity || activity!!.isDestroyed || activity!!.isFinishing)
                            return
                        // Errors are shown only while the activity is alive and not finishing.
                        OptionDialogUtil.showErrorDialog(message)
                    }
                }
            )
    }


    /**
     * The empty message and the list are always shown in turn, never together.
     */
    private fun showEmptyView() {
        tv_empty_result?.visibility = View.VISIBLE
        srl_stocks?.visibility = View.GONE
    }

    private fun hideEmptyView() {
        tv_empty_result?.visibility = View.GONE
        srl_stocks?.visibility = View.VISIBLE
    }

    companion object {
        const val KEY_DATA_LIST = "key_data_list"
        const val KEY_QUERY_TYPE = "key_query_type"
        const val KEY_AUTO_LOAD_DATA = "key_auto_load_data"
        const val TYPE_QUERY_LIST = "255"
        const val TYPE_QUERY_ALL = "1023"
        const val KEY_WORD = "key_word"
        /**
         * With no arguments, the fragment uses list mode with auto loading, and it has no keyword
         * until onNewKeyword supplies one.
         */
        fun build(): SearchStockFragment {
            return SearchStockFragment()
        }

        fun build(queryType: String): SearchStockFragment {
            val fragment = SearchStockFragment()
            val bundle = Bundle()
            bundle.putString(KEY_QUERY_TYPE, queryType)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * The list must be Serializable, or the cast throws ClassCastException. With autoLoadData
         * false, these rows are shown as is and never paged.
         */
        fun build(autoLoadData: Boolean, data: List<NSearchResultModel>): SearchStockFragment {
            val fragment = SearchStockFragment()
            val bundle = Bundle()
            bundle.putSerializable(KEY_DATA_LIST, data as Serializable)
            bundle.putBoolean(KEY_AUTO_LOAD_DATA, autoLoadData)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * The keyword is also handed to the adapter, and it is the word saved to history when a
         * row is clicked or added.
         */
        fun build(autoLoadData: Boolean, data: List<NSearchResultModel>, keyWord: String): SearchStockFragment {
            val fragment = SearchStockFragment()
            val bundle = Bundle()
            bundle.putSerializable(KEY_DATA_LIST, data as Serializable)
            bundle.putBoolean(KEY_AUTO_LOAD_DATA, autoLoadData)
            bundle.putString(KEY_WORD, keyWord)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Replaces the rows without touching paging state. Before initView creates the adapter, the
     * call does nothing.
     */
    fun setData(data: List<NSearchResultModel>) {
        mStockAdapter?.setData(data)
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_search_stock
    }

    /**
     * The listener receives onQuery, rspData and onEmpty from the first-page search only;
     * load-more pages do not report to it.
     */
    fun setDataListener(dataListener: DataListener<List<NSearchResultModel>>?) {
        this.dataListener = dataListener
    }

}
