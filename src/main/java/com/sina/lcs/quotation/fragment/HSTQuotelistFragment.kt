/*
 * Shows the stock list for one market code, which is passed in through the fragment arguments by
 * buildHSTFragment. Once the view exists, the market code is read, the presenter is set to the CN
 * market type and data is requested. The presenter answers through the FHSQuoteListView callbacks.
 * showSimapleListData rebuilds the shared mutableList into a header, child rows and a trailing
 * item, then attaches a fresh adapter. showError and showEmpty clear that same list and switch the
 * ProgressLayout, and refresh callbacks only reach the adapter while the list holds rows.
 */
package com.sina.lcs.quotation.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.sina.lcs.lcs_quote_service.fd.Stock
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.adapter.HSTQuoteListAdapter
import com.sina.lcs.quotation.buildListDetaiIntent
import com.sina.lcs.quotation.item.FHSLevel0
import com.sina.lcs.quotation.item.FHSLevel1
import com.sina.lcs.quotation.item.FHSLevel2
import com.sina.lcs.quotation.model.FHSQuoteListModel
import com.sina.lcs.quotation.model.MarketIndexItem
import com.sina.lcs.quotation.model.MarketType
import com.sina.lcs.quotation.model.QuotationListData
import com.sina.lcs.quotation.presenter.FHSQuoteListPresenter
import com.sina.lcs.quotation.util.StockDetailNavHelper
import com.sina.lcs.quotation.view.FHSQuoteListView
import com.sina.lcs.quotation.widget.ProgressLayout
import com.sina.lcs.utils.TextEqualsIgnoreCases

/**
 * Argument key that buildHSTFragment writes and setupMarketType reads.
 */
private const val KEY_MARKET = "key_page"

/**
 * Factory that stores the market code in the arguments, which setupMarketType later reads with a
 * non-null assertion, so pages should be created through this function.
 */
fun buildHSTFragment(market: String): HSTQuotelistFragment {
    val f = HSTQuotelistFragment()
    val stuff = Bundle()
    stuff.putString(KEY_MARKET, market)
    f.arguments = stuff
    return f
}

/**
 * Market codes passed to buildHSTFragment and compared with each group's industry market in
 * showSimapleListData.
 */
const val HGT = "SH"
const val SGT = "SZ"
/**
 * @Description 沪深通
 */
class HSTQuotelistFragment : LazyFragment<FHSQuoteListPresenter>(), FHSQuoteListView {

    private var quoteListAdapter: HSTQuoteListAdapter? = null
    private lateinit var marketType: MarketType
    private lateinit var market: String

    /**
     * Backing list owned by this fragment and handed to each new adapter, so clearing it here also
     * empties what the adapter shows.
     */
    private val mutableList = mutableListOf<MultiItemEntity>()

    override fun refreshStockQuotation(stock: Stock) {
        quoteListAdapter?.refreshStockQuotation(stock)
    }

    override fun isResume(): Boolean {
        return resume
    }

    override fun refreshStockList() {
        // An empty list means no adapter content yet, so quote refreshes are ignored until data
        // has been shown.
        if (!mutableList.isEmpty()) {
            quoteListAdapter?.refreshStocks()
        }
    }

    override fun showError() {
        // The list is cleared and the adapter notified before the error state is shown, so stale
        // rows do not remain behind it.
        if (!mutableList.isEmpty()) {
            mutableList.clear()
            quoteListAdapter?.notifyDataSetChanged()
        }
        view?.findViewById<ProgressLayout>(R.id.progress_widget)?.showError()
    }


    override fun showEmpty() {
        if (!mutableList.isEmpty()) {
            mutableList.clear()
            quoteListAdapter?.notifyDataSetChanged()
        }
        view?.findViewById<ProgressLayout>(R.id.progress_widget)?.showEmpty()
    }

    override fun showLoading() {
        view?.findViewById<ProgressLayout>(R.id.progress_widget)?.showProgress()
    }

    override fun showSimapleListData(t: QuotationListData?, isRefresh: Boolean) {
        t ?: return
        try {
            // Every call rebuilds the list from scratch and does not merge with earlier data.
            if (!mutableList.isEmpty()) {
                mutableList.clear()
            }

            t.stockListMap?.let {
                for (fhsIndustry in it.keys) {
                    val fhsLevel0 = FHSLevel0(fhsIndustry)
                    val item = FHSLevel2(fhsIndustry)
                    val list = it[fhsIndustry] ?: continue
                    // Only the group whose industry market matches this page's market is used, and
                    // the break means only the first match in the map's iteration order is added.
                    if (TextEqualsIgnoreCases.equals(fhsLevel0.industry.market, market)) {
                        val size = list.size
                        for (j in 0 until size) {
                            val sl = FHSLevel1(fhsIndustry.name, list[j])
                            // Marks the final child. For a group of 3 stocks, j runs 0, 1, 2 and
                            // only j = 2 gets isLastInGroup true.
                            sl.isLastInGroup = j == list.size - 1
                            fhsLevel0.addSubItem(sl)
                        }
                        mutableList.add(fhsLevel0)
                        mutableList.add(item)
                        break
                    }
                }
            }


            // A new adapter is created on each call. If view is null, the assertion throws and the
            // catch below ends the call.
            quoteListAdapter = HSTQuoteListAdapter(mutableList, view!!.findViewById(R.id.rc))
            quoteListAdapter?.itemClickListener = {
                StockDetailNavHelper.startStockDetailActivity(activity, it)
            }
            view?.findViewById<RecyclerView>(R.id.rc)?.apply {
                quoteListAdapter?.titleClickListener = {
                    activity?.let { it1 -> startActivity(buildListDetaiIntent(it, it1)) }
                }
                adapter = quoteListAdapter
                // This return leaves showSimapleListData entirely, because apply is inline. With
                // no activity, the adapter is already set, but the layout manager, expansion and
                // content state are skipped.
                val context = activity ?: return
                layoutManager = LinearLayoutManager(context).apply {
                    orientation = RecyclerView.VERTICAL
                }
                // Expanding the headers makes the FHSLevel1 child rows visible immediately.
                quoteListAdapter?.expandAll()
                view?.findViewById<ProgressLayout>(R.id.progress_widget)?.showContent()
            }

        } catch (e: Exception) {
            // Failures are only printed, and the ProgressLayout keeps whatever state it had.
            e.printStackTrace()
        }
    }

    override fun createPresenter(): FHSQuoteListPresenter? {
        return FHSQuoteListPresenter(FHSQuoteListModel(), this, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }

    override fun getLayoutResource(): Int {
        return R.layout.lcs_quotation_fragment_quote_hst
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The market must be set before loadData, because the list filter in showSimapleListData
        // reads the lateinit market.
        setupMarketType(savedInstanceState)
        initViews()
        presenter.loadData(false)
    }

    private fun initViews() {
        view?.findViewById<RecyclerView>(R.id.rc)!!.isNestedScrollingEnabled = true
        initProgressContent()
    }

    private fun initProgressContent() {
        // Retrying from the error or empty state reloads with the same non-refresh flag as the
        // first load.
        view?.findViewById<ProgressLayout>(R.id.progress_widget)!!.setOnRefreshListener { presenter.loadData(false) }
    }

    private fun initRefreshLayout() {
        val mRecyView = view?.findViewById<RecyclerView>(R.id.rc)
        mRecyView!!.isNestedScrollingEnabled = true
    }

    private fun setupMarketType(savedInstanceState: Bundle?) {
        market = arguments!!.getString(KEY_MARKET)!!
        // Both HGT and SGT pages use the CN type. The two pages differ only by market.
        marketType = MarketType.CN
        presenter.setMarketType(marketType)
    }

    override fun refreshTopIndexes() {

    }

    override fun refreshMarketIndex(marketIndexItem: MarketIndexItem) {

    }

    override fun resetViewState() {

    }
}
