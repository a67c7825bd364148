/*
 * Shows a grouped quote list: a header row of indexes, a market index row, and then one group per
 * industry, each expanded to show its stocks. The presenter is built from a model plus this view
 * and calls back into the view methods below. showSimapleListData refills the shared mutableList
 * and creates a new adapter each time. The refresh methods only ask the existing adapter to
 * redraw, and they return early while the list is empty. showError and showEmpty clear the list so
 * that no stale rows remain behind the progress widget.
 */
package com.sina.ggt.quote.quote.quotelist.feihushen

import android.app.Activity
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lorneza.data.type.MarketType
import com.calrinor.gmgquote.LazyFragment
import com.calrinor.gmgquote.R
import com.calrinor.gmgquote.quote.QotationDetailActivity
import com.calrinor.gmgquote.quote.item.FHSLevel0
import com.calrinor.gmgquote.quote.item.FHSLevel1
import com.calrinor.gmgquote.quote.item.FHSLevel2
import com.calrinor.gmgquote.quote.item.FHSTopLevel1
import com.calrinor.gmgquote.quote.item.MarketIndexItem
import com.sina.ggt.quote.quote.quotelist.feihushen.adapter.FHSQuoteListAdapter
import com.sina.ggt.quote.quote.quotelist.feihushen.data.FHSQuoteListData
import com.sina.ggt.quote.quote.quotelist.feihushen.detail.buildIntent
import com.sina.lcs.webview.widget.ProgressContent
import kotlinx.android.synthetic.main.fragment_quote_gmg.*

class FHSQuotelistFragment : LazyFragment<FHSQuoteListPresenter>(), FHSQuoteListView {

    // The adapter is given this same list object, so clearing or filling it changes what the
    // adapter shows once it is notified.
    private val mutableList: MutableList<MultiItemEntity> = mutableListOf()

    // A new adapter is created on every successful call to showSimapleListData.
    private lateinit var quoteListAdapter: FHSQuoteListAdapter

    // Set in setupMarketType and read when building the market row, which is marked as US only for
    // MarketType.US.
    private lateinit var marketType: MarketType

    override fun refreshMarketIndex(marketIndexItem: MarketIndexItem) {
        // Searches from the end for a row of item type 4; when no such row exists the result is
        // null and nothing is updated.
        val level2Item = mutableList.lastOrNull { it.itemType == 4 } as FHSLevel2?
        level2Item?.marketIndexItem = marketIndexItem
        // Position 1 is where showSimapleListData puts the market row, directly after the header
        // row.
        quoteListAdapter.notifyItemChanged(1)
    }

    override fun resetViewState() {
        refreshLayout?.finishRefresh()
    }

    override fun refreshTopIndexes() {
        // An empty list means no data has been shown yet or it was cleared by showError or
        // showEmpty.
        if (mutableList.isEmpty()) return
        quoteListAdapter.refreshTopIndexes()
    }

    override fun refreshStockList() {
        if (mutableList.isEmpty()) return
        quoteListAdapter.refreshStocks()
    }

    override fun showError() {
        if (mutableList.isNotEmpty()) {
            mutableList.clear()
            quoteListAdapter.notifyDataSetChanged()
        }
        // Unlike showEmpty, this also ends a pending pull-to-refresh.
        refreshLayout?.finishRefresh()
        progress_widget?.showError()
    }

    override fun showEmpty() {
        if (mutableList.isNotEmpty()) {
            mutableList.clear()
            quoteListAdapter.notifyDataSetChanged()
        }
        progress_widget?.showEmpty()
    }

    override fun showLoading() {
        progress_widget?.showProgress()
    }

    // A null result changes nothing, so whatever state is on screen stays.
    override fun showSimapleListData(t: FHSQuoteListData?, isRefresh: Boolean) {
        if (null != t) {
            try {
                if (mutableList.isNotEmpty()) {
                    mutableList.clear()
                }
                //STEP 1 : 构造前两个数据，即指数+市场指数
                //添加指数数据
                val level0 = FHSTopLevel1()
                t.indexList.forEach { level0.indexList.add(it) }
                mutableList.add(level0)
                //添加市场指数数据
                val level2 = FHSLevel2()
                level2.isUs = (marketType == MarketType.US)
                level2.marketIndexItem = t.marketIndexItem
                mutableList.add(level2)
                //STEP 2 ：构造后面list data
                t.stockListMap?.let {
                    it.keys.forEach { industry ->
                        //添加行业分组
                        val level1 = FHSLevel0(industry)
                        industry.let {
                            //添加分组下的股票
                            val subList = t.stockListMap?.get(it)
                            subList?.let {
                                for (index in 0 until subList.size) {
                                    val level2 = FHSLevel1(industry.name, subList[index])
                                    // With 3 stocks the indexes are 0, 1 and 2, so only the stock
                                    // at index 2 is flagged as last.
                                    level2.isLastInGroup = (index == (subList.size - 1))
                                    level1.addSubItem(level2)
                                }
                                mutableList.add(level1)
                            }
                        }
                    }
                }
                quoteListAdapter = FHSQuoteListAdapter(mutableList, rc)
                quoteListAdapter.setItemClickListener {
                    startActivity(QotationDetailActivity.buildIntent(activity as Activity, it))
                }
                quoteListAdapter.setHkIndexClickListener {
                    startActivity(QotationDetailActivity.buildIntent(activity as Activity, it))
                }
                quoteListAdapter.setUsIndexClickListener {
                    startActivity(QotationDetailActivity.buildIntent(activity as Activity, it))
                }
                quoteListAdapter.setMarketClickListener {
                    // The reloaded market index comes back through refreshMarketIndex.
                    presenter.loadMarketIndex()
                }
                rc?.apply {
                    quoteListAdapter.setTitleClickListener {
                        startActivity(buildIntent(it, activity))
                    }
                    adapter = quoteListAdapter
                    // This is the fragment's activity. The layout manager, the expansion and the
                    // content state are applied only while the fragment is attached.
                    val activity = activity
                    if (null != activity) {
                        val layoutManager = LinearLayoutManager(activity)
                        layoutManager.orientation = LinearLayoutManager.VERTICAL
                        this.layoutManager = layoutManager
                        // Expanding every group shows its stocks as rows under each header.
                        quoteListAdapter.expandAll()
                        // Only refresh loads have a pull-to-refresh indicator to stop.
                        if (isRefresh) {
                            refreshLayout?.finishRefresh()
                        }
                        progress_widget?.showContent()
                    }
                }
            } catch (e: Exception) {
                // A failure while building rows clears the list and shows the error state.
                e.printStackTrace()
                // The list can already be partly filled at this point, so it is emptied before the
                // error state is shown.
                mutableList.clear()
                rc?.adapter?.notifyDataSetChanged()
                showError()
            }
        }
    }

    override fun createPresenter(): FHSQuoteListPresenter? {
        return FHSQuoteListPresenter(FHSQuoteListModel(), this)
    }

    override fun getLayoutResource(): Int = R.layout.fragment_quote_gmg

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The market type reaches the presenter here, before the refresh and retry listeners that
        // trigger loads are set up.
        setupMarketType(savedInstanceState)
        initViews()
    }

    private fun initViews() {
        refreshLayout?.setEnableLoadMore(false)
        refreshLayout?.setOnRefreshListener {
            presenter.refreshData()
        }
        initProgressContent()
    }

    private fun initProgressContent() {
        progress_widget.setProgressItemClickListener(object : ProgressContent.OnProgressItemClickListener {
            override fun onErrorClick() {
                // Retrying from the error state loads with false, the same flag
                // showSimapleListData uses to skip ending a pull-to-refresh.
                presenter.loadData(false)
            }
        })
    }

    private fun initRefreshLayout() {
        refreshLayout?.setEnableLoadMore(false)
        refreshLayout?.setOnRefreshListener {
            presenter.refreshData()
        }
    }

    private fun setupMarketType(savedInstanceState: Bundle?) {
        // Saved state is checked first, then the fragment arguments, and HK is the fallback. The
        // key matches the one buildFragment writes.
        marketType = (if (savedInstanceState != null) {
            savedInstanceState.getSerializable("key_page_type") as? MarketType
        } else null) ?: arguments.getSerializable("key_page_type") as? MarketType ?: MarketType.HK
        presenter.setMarketType(marketType)
    }
}
