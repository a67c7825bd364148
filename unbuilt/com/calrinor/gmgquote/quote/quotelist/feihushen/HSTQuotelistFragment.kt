/*
 * Shows a quote list for one market: onViewCreated reads the market from the "key_page" argument,
 * sets the presenter to MarketType.CN and asks it to load. The presenter answers through the
 * FHSQuoteListView methods. showSimapleListData turns the industry-to-stocks map into a header
 * with stock sub-items plus a separator, then binds a new HSTQuoteListAdapter to R.id.rc. The
 * ProgressContent widget switches between progress, error, empty and content, and a tap in its
 * error state reloads.
 */
package com.calrinor.gmgquote.quote.quotelist.feihushen

import android.app.Activity
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.sina.lcs.lcs_quote_service.fd.Stock
import com.lorneza.data.e.MarketType
import com.calrinor.gmgquote.HiddenAwareMvpFragment
import com.calrinor.gmgquote.LazyFragment
import com.calrinor.gmgquote.R
import com.calrinor.gmgquote.quote.QotationDetailActivity
import com.calrinor.gmgquote.quote.item.FHSLevel0
import com.calrinor.gmgquote.quote.item.FHSLevel1
import com.calrinor.gmgquote.quote.item.FHSLevel2
import com.calrinor.gmgquote.quote.item.MarketIndexItem
import com.calrinor.gmgquote.quote.quotelist.feihushen.adapter.HSTQuoteListAdapter
import com.sina.ggt.quote.quote.quotelist.feihushen.FHSQuoteListModel
import com.sina.ggt.quote.quote.quotelist.feihushen.FHSQuoteListPresenter
import com.sina.ggt.quote.quote.quotelist.feihushen.FHSQuoteListView
import com.sina.ggt.quote.quote.quotelist.feihushen.data.FHSQuoteListData
import com.sina.ggt.quote.quote.quotelist.feihushen.detail.buildIntent
import com.sina.lcs.webview.widget.ProgressContent
import java.util.ArrayList

class HSTQuotelistFragment : LazyFragment(), FHSQuoteListView{
    /**
     * Assigned only inside showSimapleListData, so reading it before the first successful load
     * throws for an uninitialized lateinit.
     */
    private lateinit var quoteListAdapter: HSTQuoteListAdapter
    /**
     * Market string from the "key_page" argument; only an industry whose market equals it is
     * listed.
     */
    private lateinit var market: String
    private lateinit var marketType: MarketType

    override fun createPresenter(): HiddenAwareMvpFragment? {
        return newPresenter()
    }

    /**
     * Left empty, so presenter calls to it change nothing on this screen.
     */
    override fun refreshMarketIndex(marketIndexItem: MarketIndexItem) {
    }

    override fun resetViewState() {
    }

    override fun refreshTopIndexes() {
    }

    override fun refreshStockList() {
        // The emptiness check keeps this call from reaching the lateinit adapter before
        // showSimapleListData has filled listItems and built it.
        if (listItems.isNotEmpty()) {
            quoteListAdapter.refreshIfIdle()
        }
    }

    override fun showError() {
        if (listItems.isNotEmpty()) {
            listItems.clear()
            quoteListAdapter.notifyDataSetChanged()
        }
        view?.findViewById<ProgressContent>(R.id.progress_widget)?.showError()
    }

    override fun showEmpty() {
        if (listItems.isNotEmpty()) {
            listItems.clear()
            quoteListAdapter.notifyDataSetChanged()
        }
        view?.findViewById<ProgressContent>(R.id.progress_widget)?.showEmpty()
    }

    override fun showLoading() {
        view?.findViewById<ProgressContent>(R.id.progress_widget)?.showProgress()
    }

    /**
     * Flat list given to the adapter: one header entry for the listed industry followed by its
     * separator, with stock rows held as sub-items of the header until expandAll.
     */
    private var listItems: MutableList<MultiItemEntity> = ArrayList()

    /**
     * Rebuilds the whole list on each call whatever isRefresh is. It returns early on null data or
     * a missing view, clears old entries, adds the first matching industry, then replaces the
     * adapter and shows content. Any exception is printed, and the widget keeps its previous
     * state.
     */
    override fun showSimapleListData(t: FHSQuoteListData?, isRefresh: Boolean) {
        listItems.let { listItems ->
            try {
                t?.let { data ->
                    if (view == null) return
                    if (listItems.isNotEmpty()) {
                        listItems.clear()
                    }
                    data.stockListMap?.let { stockListMap ->
                        for (industry in stockListMap.keys) {
                            val level0 = FHSLevel0(industry)
                            val levelSeperator = FHSLevel2(industry)
                            val stockList: MutableList<Stock>? = stockListMap[industry]
                            // An industry is skipped when its stock list is null or its market
                            // differs from this fragment's market.
                            if (stockList != null && TextUtils.equals(level0.industry.market, market)) {
                                for (i in stockList.indices) {
                                    val item = FHSLevel1(industry.name, stockList[i])
                                    // Marks only the final stock: for three stocks, indices 0 and
                                    // 1 get false and index 2 gets true.
                                    item.isLastInGroup = i == (stockList.size -1)
                                    level0.addSubItem(item)
                                }
                                listItems.add(level0)
                                listItems.add(levelSeperator)
                                // only the first industry of this market is listed
                                break
                            }
                        }
                    }
                    // The RecyclerView is passed in so the adapter can follow its scroll state and
                    // hold back refreshes.
                    val rv = view?.findViewById<RecyclerView>(R.id.rc)!!
                    quoteListAdapter = HSTQuoteListAdapter(listItems, rv)
                    quoteListAdapter.stockClickListener = { stock ->
                        startActivity(QotationDetailActivity.newIntent(activity as Activity?, stock))

                    }
                    val rcView: RecyclerView = view?.findViewById<RecyclerView>(R.id.rc) ?: return
                    rcView.let {
                        quoteListAdapter.industryClickListener = { indu ->
                            startActivity(buildIntent(indu, activity))
                        }
                        it.adapter = quoteListAdapter
                        // Without an attached activity no layout manager is set, the items stay
                        // collapsed and the content state is not shown.
                        activity?.let{ it2 ->
                            val layoutManager = LinearLayoutManager(it2)
                            layoutManager.orientation = LinearLayoutManager.VERTICAL
                            it.layoutManager = layoutManager
                            //expand added subitems by default;
                            quoteListAdapter.expandAll()
                            view?.findViewById<ProgressContent>(R.id.progress_widget)?.showContent()
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    fun newPresenter(): FHSQuoteListPresenter? {
       return FHSQuoteListPresenter(FHSQuoteListModel(),this)
    }
    override fun getLayoutResource(): Int {
        return R.layout.fragment_quote_hst
    }
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if the fragment has no arguments, so it must be built through
        // HSTQuotelistFragmentFactory.newInstance or otherwise given a "key_page" string.
        market = arguments!!.getString("key_page")
        // The market type is CN whatever market string was passed.
        marketType = MarketType.CN
        (presenter as FHSQuoteListPresenter).setMarketType(marketType)
        val rcView = requireView().findViewById(R.id.rc) as RecyclerView
        rcView.isNestedScrollingEnabled = true;
        // The retry listener is set before the first load so that a failed load can be retried.
        setRetryListener()
        (presenter as FHSQuoteListPresenter).loadData(false);
    }

    private fun setRetryListener() {
        requireView().findViewById<ProgressContent>(R.id.progress_widget)!!.let {
            it.progressItemClickListener = object : ProgressContent.OnProgressItemClickListener {
                override fun onErrorClick() {
                    (presenter as FHSQuoteListPresenter).loadData(false)
                }
            }
        }
    }

}
