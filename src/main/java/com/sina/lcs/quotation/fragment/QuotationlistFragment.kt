/*
 * Shows a grouped HK or US quote list in a pull-to-refresh RecyclerView and serves as the view
 * side of FHSQuoteListPresenter. The market type comes from buildFragment's arguments or from
 * saved state, and it is handed to the presenter before any view setup. The presenter then calls
 * back into showSimapleListData, showError, showEmpty and the partial refresh methods. Each full
 * load clears and refills mutableList in a fixed order: top indexes, the fixed index row, one
 * group per stock list, then an empty footer. initAdapterIfNull binds that list to the adapter. On
 * resume and pause the fragment sends visit and leave events, forwards them to the presenter, and
 * schedules or cancels a 100 ms runnable that marks it visible.
 */
package com.sina.lcs.quotation.fragment

import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.pelredex.AppClickEvent
import com.pelredex.AppLeaveEvent
import com.pelredex.AppVisitEvent
import com.pelredex.EventSender
import com.sina.lcs.lcs_quote_service.fd.Stock
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.adapter.FHSQuoteListAdapter
import com.sina.lcs.quotation.buildListDetaiIntent
import com.sina.lcs.quotation.item.FHSEmptyItem
import com.sina.lcs.quotation.item.FHSLevel0
import com.sina.lcs.quotation.item.FHSLevel1
import com.sina.lcs.quotation.item.FHSLevel2
import com.calrinor.gmgquote.quote.item.FHSTopLevel1
import com.sina.lcs.quotation.model.FHSQuoteListModel
import com.sina.lcs.quotation.model.MarketIndexItem
import com.sina.lcs.quotation.model.MarketType
import com.sina.lcs.quotation.model.QuotationListData
import com.sina.lcs.quotation.presenter.FHSQuoteListPresenter
import com.sina.lcs.quotation.util.StockDetailNavHelper
import com.sina.lcs.quotation.view.FHSQuoteListView
import com.sina.lcs.utils.LcsTimeUtils
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.android.synthetic.main.lcs_quotation_list_fragment.*

private const val KEY_MARKET_TYPE = "key_page_type"

/**
 * Create fragments through this function, because setupMarketType reads this argument with
 * arguments!! whenever saved state carries no market type.
 */
fun buildFragment(marketType: MarketType): QuotationlistFragment {
  return QuotationlistFragment().apply {
    arguments = Bundle().apply {
      putSerializable(KEY_MARKET_TYPE, marketType)
    }
  }
}

class QuotationlistFragment : LazyFragment<FHSQuoteListPresenter>(), FHSQuoteListView {
    /**
     * Set to true when a refresh starts, and set back to false when it finishes, fails or is reset
     * through resetViewState.
     */
    var isToast = AtomicBoolean(false)
    override fun getLayoutResource(): Int = R.layout.lcs_quotation_list_fragment

    override fun refreshMarketIndex(marketIndexItem: MarketIndexItem) {
        var mIndexLevel2: FHSLevel2? = null
        // item type 4 is the market index (level 2) entry
        mutableList?.forEachIndexed { _, it ->
            if (it.itemType == 4) {
                // If several type-4 items exist, the last one wins, because the loop does not stop
                // at the first match.
                mIndexLevel2 = (it as FHSLevel2)
            }
        }
        // With no type-4 item, as before the first load, nothing is stored here, but the notify
        // below still runs.
        mIndexLevel2?.marketIndexItem = marketIndexItem
        // Position 1 is where showSimapleListData places the FHSLevel2 row, right after the top
        // index row at position 0.
        quoteListAdapter?.notifyItemChanged(1)
    }

    override fun refreshStockQuotation(stock: Stock) {
        quoteListAdapter?.refreshStockQuotation(stock)
    }

    /**
     * Exposes the base fragment's resume flag through the list view interface.
     */
    override fun isResume(): Boolean = resume

    override fun createPresenter(): FHSQuoteListPresenter? = FHSQuoteListPresenter(FHSQuoteListModel(), this, this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter's lifecycle follows the fragment's: it is created after super.onCreate and
        // destroyed after super.onDestroy.
        presenter.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }

    /**
     * Refreshes the list from outside and does nothing until a context and a visible view exist.
     * With animation, it scrolls to the top and starts the layout's auto refresh 100 ms later.
     * Without animation, it calls the presenter directly and sets isToast, as the pull-to-refresh
     * listener does.
     */
    fun refreshWithAnim(showAnim: Boolean) {
        if (context == null) {
            return
        }
        if (this.refreshLayout == null || !isVisible()) {
            return
        }
        if (showAnim) {
            rc.scrollToPosition(0)
        }
        if (showAnim) {
            refreshLayout.postDelayed({
                refreshLayout.autoRefresh()
            }, 100)
        } else {
            isToast.set(true)
            presenter.refreshData()
        }
    }


    /**
     * Resolved in setupMarketType, so it is null only before onViewCreated.
     */
    private var marketType: MarketType? = null
    /**
     * UI 数据统一整合
     */
    private var quoteListAdapter: FHSQuoteListAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The market type must be set before initViews and the adapter, because the adapter's
        // US/HK type and the level-2 isUs flag both read it.
        setupMarketType(savedInstanceState)
        initViews()
        // A view rebuilt while the fragment stays shows the rows kept from the last load.
        if (mutableList.isNotEmpty()) {
            initAdapterIfNull()
        }
    }

    private fun initViews() {
        initRefreshLayout()
        initProgressContent()
    }

    /**
     * Filled with the refresh layout's screen position once it has been laid out, and holds 1000,
     * 1000 until then.
     */
    private val locationOnScreen = intArrayOf(1000, 1000)

    private fun initProgressContent() {
        // 加载进度条布局点击事件
        progress_widget.setOnRefreshListener {
            // Retry from the progress widget goes through presenter.loadData(false), not through
            // the pull-to-refresh path.
            presenter.loadData(false)
        }
    }

    private fun initRefreshLayout() {
        refreshLayout.setEnableLoadMore(false)//是否启用上拉加载功能
        refreshLayout?.setOnRefreshListener {
            isToast.set(true)
            presenter.refreshData()
        }
        // Posted so the position is read after layout. The null check covers a view that is gone
        // before the post runs.
        refreshLayout.post {
            if (this.refreshLayout != null) {
                refreshLayout.getLocationOnScreen(locationOnScreen)
            }
        }
    }

    private fun setupMarketType(savedInstanceState: Bundle?) {
        // Lookup order is saved state, then the arguments set by buildFragment, then HK. The
        // arguments are only read, and must then be non-null, when saved state has no type.
        marketType = (savedInstanceState?.getSerializable(KEY_MARKET_TYPE) as? MarketType)
                ?: (arguments!!.getSerializable(KEY_MARKET_TYPE) as? MarketType)
                        ?: MarketType.HK

        presenter.setMarketType(marketType!!)
    }

    /**
     * Rows for the adapter, handed over when an adapter is created. On each load the list is
     * cleared and refilled in place rather than replaced.
     */
    private var mutableList: MutableList<MultiItemEntity> = ArrayList()
    /**
     * Time of the last finished refresh that came at least 1000 ms after the stored value. It
     * starts at 0, so the first refresh always updates it.
     */
    private var toastShowTime: Long = 0L


    /*
    * 返回盘的数据
    *
    * */
    override fun showSimapleListData(t: QuotationListData?, isRefresh: Boolean) {
        // A null result leaves the current rows and views untouched.
        if (t == null) {
            return
        }
        try {
            if (mutableList.isNotEmpty()) {
                mutableList.clear()
            }
            /*
                * 头部指数
                * */
            val topLevel1 = FHSTopLevel1()
            // Adds nothing when the header item's indexList is null.
            for (i in t.indexList) {
                topLevel1.indexList?.add(i)
            }
            mutableList.add(topLevel1)

            /*
              * 固定指数
              * */
            val level2 = FHSLevel2()
            // Any market other than US, HK included, gets isUs = false.
            level2.isUs = marketType == MarketType.US
            level2.marketIndexItem = t.marketIndexItem
            mutableList.add(level2)

            /*
              * 行情列表
              * */
            t.stockListMap?.keys?.forEach {
                val level0 = FHSLevel0(it)
                // A key mapped to null adds no group at all, while an empty list still adds a
                // group with no children.
                val list = t.stockListMap!![it] ?: return@forEach

                if (list.size > 0) {
                    for (i in 0..(list.size - 1)) {
                        val level1 = FHSLevel1(it.name, list[i])
                        // Only the final child is flagged. For example, with 3 stocks, indices 0
                        // and 1 get false and index 2 gets true.
                        level1.isLastInGroup = i == list.size - 1
                        level0.addSubItem(level1)
                    }
                }
                mutableList.add(level0)
            }

            // A trailing empty item always closes the list after the last group.
            val fHSEmptyItem = FHSEmptyItem()
            mutableList.add(fHSEmptyItem)
            // Creates or reuses the adapter, then expands all groups and redraws.
            initAdapterIfNull()
            // Only a refresh load ends the pull-to-refresh animation and clears isToast.
            if (isRefresh) {
                refreshLayout?.finishRefresh()
                isToast.set(false)
                // With toastShowTime at 0, the first refresh always passes this check. A second
                // refresh 400 ms later leaves the stored time unchanged.
                if (1000 <= System.currentTimeMillis() - toastShowTime) {
                    toastShowTime = System.currentTimeMillis()
                }
            }
            progress_widget?.showContent()
        } catch (e: Exception) {
            progress_widget?.showError()
        }
    }

    private fun initAdapterIfNull() {
        // The adapter and listeners are created once per list view. Later calls only re-expand
        // and redraw, because the groups are rebuilt on each load.
        if (quoteListAdapter == null || rc?.adapter !== quoteListAdapter) {
            quoteListAdapter = FHSQuoteListAdapter(mutableList, rc)
            // Only US and HK call setType; other market types make no setType call.
            if (marketType != null && marketType == MarketType.US) {
                quoteListAdapter?.setType(true)
            }
            if (marketType != null && marketType == MarketType.HK) {
                quoteListAdapter?.setType(false)
            }
            // Title clicks open a list detail screen built from the clicked value, and are skipped
            // when the fragment has no host activity.
            quoteListAdapter?.titleClickListener = {
                activity?.let { hostActivity -> startActivity(buildListDetaiIntent(it, hostActivity)) }
            }

            quoteListAdapter?.itemClickListener = {
                StockDetailNavHelper.startStockDetailActivity(activity, it)
            }

            // Taps on an index row send a click event for the HK page, then open the stock detail
            // with the index code and name. The US listener below does the same for the US page.
            quoteListAdapter?.hkIndexClickListener = {
                AppClickEvent().setElementContent("行情_港股页_点击三大指数（总计）").send()
                StockDetailNavHelper.startStockDetailActivity(activity, it.code, it.name)
            }

            quoteListAdapter?.usIndexClickListener = {
                AppClickEvent().setElementContent("行情_美股页_点击点击三大指数（总计）").send()
                StockDetailNavHelper.startStockDetailActivity(activity, it.code, it.name)
            }

            quoteListAdapter?.marketClickListener = {
                presenter?.loadMarketIndex()
            }

            // The layout manager is set together with the adapter, so a new list view gets both on
            // its first bind.
            rc?.apply {
                adapter = quoteListAdapter
                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            }
        }
        quoteListAdapter?.expandAll()
        quoteListAdapter?.notifyDataSetChanged()
    }


    override fun showLoading() {
        // 显示加载进度条
        progress_widget?.showProgress()
    }

    override fun showError() {
        // Clears any rows so no stale data sits under the error view, then ends the
        // pull-to-refresh state and clears isToast.
        if (mutableList.isNotEmpty()) {
            mutableList.clear()
            quoteListAdapter?.notifyDataSetChanged()
        }
        refreshLayout?.finishRefresh()
        progress_widget?.showError()
        isToast.set(false)
    }

    override fun showEmpty() {
        // Clears rows like showError, but leaves the pull-to-refresh state and isToast as they
        // are.
        if (mutableList.isNotEmpty()) {
            mutableList.clear()
            quoteListAdapter?.notifyDataSetChanged()
        }
        progress_widget?.showEmpty()
    }

    override fun refreshStockList() {
        // Row updates reach the adapter only once a load has filled the list.
        if (mutableList.isNotEmpty()) {
            quoteListAdapter?.refreshStocks()
        }
    }

    override fun refreshTopIndexes() {
        if (mutableList.isNotEmpty()) {
            quoteListAdapter?.refreshTopIndexes()
        }
    }

    override fun resetViewState() {
        // Ends the pull-to-refresh animation and clears isToast without touching the rows or the
        // progress widget.
        refreshLayout?.finishRefresh()
        isToast.set(false)
    }

    override fun delayVisibleToUser(): Boolean {
        return true
    }

    override fun onResume() {
        super.onResume()
        lcsTimeUtils?.startVisiting()
        // Any market type other than HK is reported as a US tab visit, and onPause uses the same
        // split.
        if (marketType == MarketType.HK) {
            EventSender.sendEvent(AppVisitEvent().setElementContent("行情_港股tab访问"))
        } else {
            EventSender.sendEvent(AppVisitEvent().setElementContent("行情_美股tab访问"))
        }
        presenter?.onResume()
        // Removing the runnable first keeps at most one pending copy when onResume runs again.
        mHandler.removeCallbacks(mRunnable)
        mHandler.postDelayed(mRunnable, 100)
    }

    override fun onPause() {
        super.onPause()
        if (marketType == MarketType.HK) {
            EventSender.sendEvent(AppLeaveEvent().setElementContent("行情_港股tab离开").setRemain(lcsTimeUtils?.getVisitStringTime()))
        } else {
            EventSender.sendEvent(AppLeaveEvent().setElementContent("行情_美股tab离开").setRemain(lcsTimeUtils?.getVisitStringTime()))
        }
        presenter?.onPause()
        // Cancels the pending runnable so it cannot mark the fragment visible after pause.
        mHandler.removeCallbacks(mRunnable)
    }

    /**
     * Visit timer started in onResume, whose elapsed time is sent as the remain value of the leave
     * event in onPause.
     */
    private val lcsTimeUtils = LcsTimeUtils()
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment.
     */
    private var mHandler = Handler()
    private val mRunnable = Runnable {
        // resume is checked again when the runnable fires, because the fragment may have paused
        // within the 100 ms.
        if (resume) {
            setVisibleToUser(true)
        }
    }
}
