/*
 * Shows the stock list for one market and lets the user sort it and pull it to refresh. The work
 * is done by a ChoiceListPresenter built over a ChoiceListModel. On view creation the fragment
 * picks the market type and hands it to the presenter. It then wires four things: the refresh
 * header, the error-retry click, the RecyclerView adapter and the sort-header tab clicks. The
 * presenter calls back through the ChoiceListView methods, which update the rows, the header sort
 * arrows and the progress widget's loading, content, empty or error state.
 */
package com.calrinor.gmgquote.quote.quotelist

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View
import com.nortevio.ngt.refreshlayout.RefreshHeader
import com.sina.lcs.lcs_quote_service.fd.Stock
import com.sina.lcs.quotation.model.MarketType
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import com.calrinor.gmgquote.LazyFragment
import com.calrinor.gmgquote.R
import com.sina.lcs.quotation.widget.OpticalStockListHeadWrap
import com.sina.lcs.quotation.QuotationDetailActivity
import com.calrinor.gmgquote.quote.adapter.StockQuoteAdapter
import com.sina.ggt.quote.quote.choicelist.ChoiceListModel
import com.sina.ggt.quote.quote.choicelist.ChoiceListView
import com.sina.lcs.webview.widget.ProgressContent
import kotlinx.android.synthetic.main.fragment_choice_list.*

class ChoiceListFragment : LazyFragment<ChoiceListPresenter>(), ChoiceListView {

    override fun createPresenter(): ChoiceListPresenter = newPresenter()


    private lateinit var choiceListAdapter: StockQuoteAdapter

    private lateinit var marketType: MarketType


    override fun resetViewState() {
        refreshLayout?.finishRefreshing()

    }

    override fun finishRefreshing() {

        refreshLayout?.finishRefreshing()

    }

    // The presenter's QuoteSortType is converted to the header widget's enum by matching constant
    // names through valueOf, so a constant missing on the widget side throws
    // IllegalArgumentException.
    override fun updateViewPageFragmentTitleBarState(quoteSortType: QuoteSortType) {


        //刷新表头
        oshw.setCurrentTitleBarRaiseAndDownState(com.sina.lcs.quotation.util.QuoteSortType.valueOf(quoteSortType.name))
    }


    // Only swaps rows and shows content; it does not stop the refresh header, which is left to
    // finishRefreshing.
    override fun refreshStocks(list: List<Stock>) {

        choiceListAdapter.updateStocks(list)
        progress_widget?.showContent()
    }

    // Rows are cleared before the empty or error state is shown, so no earlier stocks remain in
    // the list behind it.
    override fun showEmpty() {
        refreshLayout?.finishRefreshing()
        choiceListAdapter.clearStocks()
        progress_widget?.showEmpty()
    }

    override fun showError() {
        choiceListAdapter.clearStocks()
        refreshLayout?.finishRefreshing()
        progress_widget?.showError()
    }

    override fun showLoading() {

        progress_widget?.showProgress()
    }

    override fun getLayoutResource() = R.layout.fragment_choice_list

    // createPresenter delegates here, and the fragment itself is passed as the presenter's view.
    fun newPresenter(): ChoiceListPresenter = ChoiceListPresenter(ChoiceListModel(), this)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // The market type reaches the presenter before any refresh, retry or sort listener is
        // attached, so every user-triggered load runs with it set.
        resolveMarketType(savedInstanceState)

        refreshLayout.setHeaderView(RefreshHeader(requireActivity()))

        // Load-more is off, so the list reloads only through pull-down refresh.
        refreshLayout.setEnableLoadmore(false)

        refreshLayout.setOnRefreshListener(RefreshListener2(this))


        initProgressListener()


        initRecyclerView()


        initTabClickListener()

    }

    /**
     * 初始化title的点击事件
     */
    private fun initTabClickListener() {
        oshw.setTabClickListener(object : OpticalStockListHeadWrap.OnTabClickListener {
            override fun onTabClick(type: com.sina.lcs.quotation.util.QuoteSortType) {

                // Maps the widget's sort type back to the presenter's enum by name, the reverse of
                // the conversion in updateViewPageFragmentTitleBarState.
                presenter.toggleSortType(QuoteSortType.valueOf(type.name))

            }

        })
    }


    /**
     * 初始化RecyclerView
     */
    private fun initRecyclerView() {

        choiceListAdapter = StockQuoteAdapter(rc)

        choiceListAdapter.setOnStockClick { stock ->
            startActivity(QuotationDetailActivity.buildIntent(activity, stock))
        }
        rc.apply {

            adapter = choiceListAdapter
            layoutManager = LinearLayoutManager(activity)
                    .apply {
                        orientation = LinearLayoutManager.VERTICAL

                    }


        }


    }

    /**
     * 进度条点击的监听事件
     */
    private fun initProgressListener() {
        progress_widget?.setProgressItemClickListener(object : ProgressContent.OnProgressItemClickListener {

            override fun onErrorClick() {
                // Tapping the error view reloads the list through loadChoiceList with false.
                presenter.loadChoiceList(false)
            }
        })
    }

    private fun resolveMarketType(savedInstanceState: Bundle?) {
        // Lookup order is saved state, then fragment arguments, then HK. For example, with a null
        // savedInstanceState and arguments holding a MarketType under key_page_type, that argument
        // value is used. A value of any other type fails the as? cast and falls through to the
        // next source.
        marketType = savedInstanceState?.getSerializable("key_page_type") as? MarketType
                ?: arguments?.getSerializable("key_page_type") as? MarketType ?: MarketType.HK
        presenter.setMarketType(marketType)
    }


    // A nested non-inner class that reaches the presenter through an explicit fragment reference;
    // each pull-down calls presenter.refresh().
    private class RefreshListener2(private val fragment: ChoiceListFragment) : RefreshListenerAdapter() {
        override fun onRefresh(refreshLayout: TwinklingRefreshLayout?) {
            super.onRefresh(refreshLayout)


            fragment.presenter.refresh()


        }
    }


    override fun onDestroyView() {
        super.onDestroyView()


    }


}
