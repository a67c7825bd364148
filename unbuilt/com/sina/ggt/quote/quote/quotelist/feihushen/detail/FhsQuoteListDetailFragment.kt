/*
 * Shows the stocks of one Industry, with a sort header, pull-to-refresh and a progress widget, and
 * acts as the view for FhsQuoteListDetailPresenter. buildFragment stores the Industry in the
 * arguments. onViewCreated reads it, preferring saved state, gives it to the presenter, and then
 * builds the views, because the title and sort header read it. The presenter then calls back into
 * the refresh, list and state methods, which update the adapter, stop the refresh animation and
 * switch the progress widget.
 */
package com.sina.ggt.quote.quote.quotelist.feihushen.detail

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View
import com.nortevio.ngt.refreshlayout.RefreshHeader
import com.lorneza.data.Industry
import com.lorneza.data.Stock
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import com.calrinor.gmgquote.LazyFragment
import com.calrinor.gmgquote.R
import com.calrinor.gmgquote.listener.HeadClickListener
import com.calrinor.gmgquote.quote.QotationDetailActivity
import com.calrinor.gmgquote.quote.quotelist.QuoteSortType
import com.sina.lcs.quotationui.events.ToLcsEvent
import com.sina.lcs.webview.widget.ProgressContent
import kotlinx.android.synthetic.main.fragment_fhs_quote_list_detail.*
import org.greenrobot.eventbus.EventBus

/**
 * parseArgument reads the Industry stored here whenever there is no saved state.
 */
fun buildFragment(industry: Industry): FhsQuoteListDetailFragment = FhsQuoteListDetailFragment().apply {
    arguments = Bundle().apply {
        putParcelable(KEY_INDUSTRY, industry)
    }
}

class FhsQuoteListDetailFragment : LazyFragment<FhsQuoteListDetailPresenter>(), FhsQuoteListDetailView {
    /**
     * Sets the header's rise and fall arrows to the given sort type.
     */
    override fun updateViewPageFragmentTitleBarState(quoteSortType: QuoteSortType) {
        oshw.setCurrentTitleBarRaiseAndDownState(quoteSortType)
    }

    override fun resetViewState() {
        refreshLayout?.finishRefreshing()
    }

    override fun finishRefreshing() {
        refreshLayout?.finishRefreshing()
    }

    override fun dynamicUpdate() {
        adapter.dynamicUpdate()
    }

    /**
     * A null list clears the rows, and the widget still switches to content.
     */
    override fun refreshStockList(t: List<Stock>?) {
        adapter.refreshData(t)
        progress_widget?.showContent()
    }

    /**
     * The old rows are cleared and any pull-to-refresh animation is stopped before the empty state
     * shows; showError follows the same order.
     */
    override fun showEmpty() {
        adapter.clear()
        refreshLayout?.finishRefreshing()
        progress_widget?.showEmpty()
    }

    override fun showError() {
        adapter.clear()
        refreshLayout?.finishRefreshing()
        progress_widget?.showError()
    }

    override fun showProgress() {
        progress_widget?.showProgress()
    }

    override fun showContent() {
        progress_widget?.showContent()
    }

    /**
     * Set in parseArgument; initTitleBar and initSortHeader read it, so they can only run after it
     * is set.
     */
    private lateinit var industry: Industry

    override fun createPresenter(): FhsQuoteListDetailPresenter = FhsQuoteListDetailPresenter(FhsQuoteListDetailModel(), this)

    private lateinit var adapter: FhsQuoteListDetailAdapter

    override fun getLayoutResource(): Int = R.layout.fragment_fhs_quote_list_detail

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This order is needed: initViews reads industry, which parseArgument sets, and the
        // presenter must have its industry before any refresh starts.
        parseArgument(savedInstanceState)
        initViews()
    }

    private fun initViews() {

        initProgressWidget()

        initTitleBar()

        initSortHeader()

        refreshLayout.setHeaderView(RefreshHeader(activity))
        // Load-more is turned off, so pull-down refresh is the only gesture.
        refreshLayout.setEnableLoadmore(false)
        refreshLayout.setOnRefreshListener(object : RefreshListenerAdapter() {
            override fun onRefresh(refreshLayout: TwinklingRefreshLayout?) {
                super.onRefresh(refreshLayout)
                // The presenter reports back through finishRefreshing, showEmpty or showError, and
                // each of these stops this animation.
                presenter.refreshData()
            }
        })
        initRecycleView()
    }

    private fun initProgressWidget() {
        progress_widget.setProgressItemClickListener(object : ProgressContent.OnProgressItemClickListener {
            override fun onErrorClick() {
            }
        })
    }

    private fun initRecycleView() {
        // The adapter takes the RecyclerView so it can watch the scroll state and defer redraws.
        adapter = FhsQuoteListDetailAdapter(rc)
        // Set before the adapter is attached, so every holder gets a listener that opens the quote
        // detail for the tapped stock.
        adapter.setListener { startActivity(QotationDetailActivity.buildIntent(activity, it)) }
        adapter.setListener { startActivity(QotationDetailActivity.buildIntent(activity, it)) }
        rc.adapter = adapter
        rc.layoutManager = LinearLayoutManager(activity).let {
            it.orientation = LinearLayoutManager.VERTICAL
            it
        }
    }


    private fun initSortHeader() {
        // An upDown of 1 starts the header at HighDown; any other value, such as 0, starts it at
        // DownHigh.
        oshw.setCurrentTitleBarRaiseAndDownState(if (industry.upDown.toInt() == 1) QuoteSortType.HighDown else QuoteSortType.DownHigh)
        oshw.setTabClickListener(object : HeadClickListener {
            override fun onHeadClick(type: QuoteSortType) {
                // A tap is passed to the presenter and does not change the header here; the
                // header's shown state is set through updateViewPageFragmentTitleBarState.
                presenter.checkRaiseAndDownPriceLabel(type)

            }
        })
    }

    private fun initTitleBar() {
        title_bar.setTitle(industry.name)

        title_bar.setRightIconAction(View.OnClickListener {
            // The right icon does not navigate on its own; it posts a search event on the default
            // EventBus.
            EventBus.getDefault().post(ToLcsEvent.gotoLcsSearch())
        })
    }

    private fun parseArgument(savedInstanceState: Bundle?) {
        // A saved Industry takes precedence, so after recreation the value from
        // onSaveInstanceState is used; the arguments are read only when nothing was saved.
        industry = savedInstanceState?.getParcelable(KEY_INDUSTRY) ?: arguments.getParcelable(KEY_INDUSTRY)
        presenter.industry = industry
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        // This saved value is what parseArgument restores when the fragment is recreated.
        outState?.run {
            putParcelable(KEY_INDUSTRY, industry)
        }
    }

    /**
     * Sets the same header, load-more and refresh handler as the setup in initViews.
     */
    private fun initRefreshLayout() {
        refreshLayout.setHeaderView(RefreshHeader(activity))
        refreshLayout.setEnableLoadmore(false)
        refreshLayout.setOnRefreshListener(object : RefreshListenerAdapter() {
            override fun onRefresh(refreshLayout: TwinklingRefreshLayout?) {
                super.onRefresh(refreshLayout)
                presenter.refreshData()
            }
        })
    }


}
