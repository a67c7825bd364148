/*
 * Shows the stocks of one Industry as a refreshable, sortable list and implements the view side of
 * FhsQuoteListDetailPresenter. In onViewCreated the fragment reads the Industry, hands it to the
 * presenter, then builds the title bar, sort header, refresh layout and RecyclerView. User input
 * (pull-to-refresh, sort tab clicks) goes to the presenter. The presenter's callbacks then update
 * the adapter, the header arrows and the ProgressLayout's progress, content, empty or error state.
 */
package com.sina.lcs.quotation.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sina.lcs.lcs_quote_service.fd.Industry
import com.sina.lcs.lcs_quote_service.fd.Stock
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.adapter.FhsQuoteListDetailAdapter
import com.sina.lcs.quotation.model.FhsQuoteListDetailModel
import com.sina.lcs.quotation.presenter.FhsQuoteListDetailPresenter
import com.sina.lcs.quotation.util.QuoteSortType
import com.sina.lcs.quotation.util.StockDetailNavHelper
import com.sina.lcs.quotation.view.FhsQuoteListDetailView
import com.sina.lcs.quotation.widget.OpticalStockListHeadWrap
import com.sina.lcs.quotation.widget.ProgressLayout
import com.sina.licaishi.commonuilib.refreshlayout.LcsRefreshLayout

class FhsQuoteListDetailFragment : LazyFragment<FhsQuoteListDetailPresenter>(), FhsQuoteListDetailView {

    /**
     * Assigned only in initRecycleView during onViewCreated, so adapter-based callbacks
     * (dynamicUpdate, refreshStockList, showEmpty, showError) need the view to have been created
     * first.
     */
    private lateinit var adapter: FhsQuoteListDetailAdapter
    /**
     * Read from saved state or arguments in parseArgument and used by the title, sort header,
     * adapter and presenter.
     */
    private lateinit var industry: Industry

    companion object {
        private const val KEY_INDUSTRY = "key_industry"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter's lifecycle follows the fragment's own onCreate and onDestroy rather than
        // the view's.
        presenter.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }

    override fun updateViewPageFragmentTitleBarState(quoteSortType: QuoteSortType) {
        // Lets the presenter set which column arrow the header shows after the sort type changes.
        view?.findViewById<OpticalStockListHeadWrap>(R.id.oshw)!!.setCurrentTitleBarRaiseAndDownState(quoteSortType)
    }

    /**
     * Only ends any running pull-to-refresh animation; list content and progress state are left as
     * they are.
     */
    override fun resetViewState() {
        view?.findViewById<LcsRefreshLayout>(R.id.refreshLayout)?.apply {
            finishRefresh()
        }
    }

    override fun finishRefreshing() {
        view?.findViewById<LcsRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
    }

    override fun dynamicUpdate() {
        adapter.dynamicUpdate()
    }

    override fun refreshStockList(t: List<Stock>?) {
        // Fills the list and then switches the ProgressLayout from progress, empty or error to
        // content.
        adapter.refreshData(t)
        view?.findViewById<ProgressLayout>(R.id.progress_widget)?.showContent()
    }

    override fun showEmpty() {
        // Clearing first keeps stale rows from staying behind the empty state; showError does the
        // same.
        adapter.clear()
        view?.findViewById<LcsRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
        view?.findViewById<ProgressLayout>(R.id.progress_widget)?.showEmpty()
    }

    override fun showError() {
        adapter.clear()
        view?.findViewById<LcsRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
        view?.findViewById<ProgressLayout>(R.id.progress_widget)?.showError()
    }

    override fun showProgress() {
        view?.findViewById<ProgressLayout>(R.id.progress_widget)?.showProgress()
    }

    override fun showContent() {
        view?.findViewById<ProgressLayout>(R.id.progress_widget)?.showContent()
    }

    override fun createPresenter(): FhsQuoteListDetailPresenter {
        return FhsQuoteListDetailPresenter(FhsQuoteListDetailModel(), this)
    }

    override fun getLayoutResource(): Int {
        return R.layout.lcs_quotation_list_detail_fragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before initViews, because the title, sort header and adapter all read industry.
        parseArgument(savedInstanceState)
        initViews()
    }

    private fun initViews() {
        initProgressWidget()
        initTitleBar()
        initSortHeader()
        view?.findViewById<LcsRefreshLayout>(R.id.refreshLayout)?.apply {
            // Only pull-down refresh is enabled; it reloads through the presenter instead of
            // paging.
            setEnableLoadMore(false)
            setOnRefreshListener {
                //刷新数据
                presenter.refreshData()
            }
        }
        initRecycleView()
    }

    private fun initProgressWidget() {
        view?.findViewById<ProgressLayout>(R.id.progress_widget)!!.apply {
            setOnRefreshListener {
            }
        }
    }


    private fun initRecycleView() {
        view?.findViewById<RecyclerView>(R.id.rc)!!.apply {
            // Inside apply, a bare adapter would mean RecyclerView.adapter, so the fragment's
            // field is qualified with this@.
            this@FhsQuoteListDetailFragment.adapter = FhsQuoteListDetailAdapter(this, industry)
            this@FhsQuoteListDetailFragment.adapter.listener = { stock ->
                StockDetailNavHelper.startStockDetailActivity(activity, stock)
            }
            this@FhsQuoteListDetailFragment.adapter.listener = { stock ->
                //跳转个股详情
                StockDetailNavHelper.startStockDetailActivity(activity, stock)
            }
            // Unqualified here, so this is the RecyclerView's adapter, set to the one just built.
            adapter = this@FhsQuoteListDetailFragment.adapter
            layoutManager = LinearLayoutManager(activity).apply {
                orientation = LinearLayoutManager.VERTICAL
            }

        }
    }

    private fun initSortHeader() {
        view?.findViewById<OpticalStockListHeadWrap>(R.id.oshw)!!.apply {
            setIndustry(this@FhsQuoteListDetailFragment.industry)
            // Initial arrow comes from the industry: upDown 1 gives HighDown, any other value such
            // as 0 gives DownHigh.
            setCurrentTitleBarRaiseAndDownState(
                if (this@FhsQuoteListDetailFragment.industry.upDown.toInt() == 1) QuoteSortType.HighDown else QuoteSortType.DownHigh
            )
            // The clicked sort type is passed to the presenter, which decides the new ordering.
            setTabClickListener { sortType ->
                //获取分页标题排序状态
                presenter.checkRaiseAndDownPriceLabel(sortType)
            }
        }
    }

    private fun initTitleBar() {
        view?.findViewById<TextView>(R.id.lcs_title)!!.apply {
            text = industry.name
        }

        view?.findViewById<ImageView>(R.id.ic_back)!!.setOnClickListener {
            // Back closes the whole host activity, not just this fragment.
            activity!!.finish()
        }
        view?.findViewById<ImageView>(R.id.ic_search)!!.setOnClickListener {
            StockDetailNavHelper.startStockSearchActivity(activity)
        }
    }

    private fun parseArgument(savedInstanceState: Bundle?) {
        // Saved state takes precedence, so after recreation the saved Industry is used; otherwise
        // it comes from the arguments set by buildListDetailFragment.
        industry = savedInstanceState?.getParcelable(KEY_INDUSTRY)
            ?: arguments!!.getParcelable(KEY_INDUSTRY)

        // The presenter gets the same Industry instance the views use.
        presenter.industry = industry
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // If state is saved before parseArgument has run, nothing is written, and a later restore
        // falls back to the arguments.
        if (::industry.isInitialized) outState.putParcelable(KEY_INDUSTRY, industry)
    }

    private fun initRefreshLayout() {
        view?.findViewById<LcsRefreshLayout>(R.id.refreshLayout)?.apply {
            setEnableLoadMore(false)
            setOnRefreshListener {
                presenter.refreshData()
            }
        }
    }
}
