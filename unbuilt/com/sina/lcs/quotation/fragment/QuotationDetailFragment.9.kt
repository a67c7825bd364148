package com.sina.lcs.quotation.fragment

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.nortevio.chart.model.LineType
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sina.lcs.interfaces.QuotationColorChangeListener
import com.sina.lcs.lcs_quote_service.astock.model.BSPointViewModel
import com.sina.lcs.lcs_quote_service.fd.Stock
import com.sina.lcs.newchart.QuoteChartFrag
import com.sina.lcs.quotation.BSPointDialog
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.mvp.BaseFragmentPresenter
import com.sina.lcs.quotation.util.FdStockUtils
import com.sina.lcs.stock_chart.dataProvider.DataProvider
import com.sina.lcs.stock_chart.db.ConvertDataHelper
import com.sina.lcs.stock_chart.util.PreferencesUtil

@NBSInstrumented
class QuotationDetailFragment : BaseFragment<BaseFragmentPresenter<*, *>>(), QuotationColorChangeListener, DataProvider.QuotePriceListener {
    override val layoutId: Int
        get() = R.layout.fragment_stock_quotation
    private var mStock: Stock? = null

    private var chartFragment: QuoteChartFrag? = null

    internal var tabStocks: MutableList<Stock>? = mutableListOf()

    internal var mKLineMenu: KLineMenu? = null
    private var rootGuideView: View? = null

    private var bsPointDialog:BSPointDialog?=null

    /**
     * Defaults to true until saveGuideState stores false under the same key.
     */
    fun showGuide(): Boolean {
        return PreferencesUtil.get(activity, "showKLineGuide", true) as Boolean
    }
    fun showGuideViews() {
        // A ViewStub leaves the hierarchy once inflated, so a later call finds null here and the
        // guide is built at most once.
        val vsGuide = rootView.findViewById<ViewStub>(R.id.vs_guide)
        if (vsGuide != null) {
            rootGuideView = vsGuide.inflate()
            rootGuideView?.visibility = View.VISIBLE
            // Returning true consumes every touch, so the chart under these frames gets no input
            // while the guide is shown.
            rootGuideView?.findViewById<View>(R.id.v_top_frame)?.setOnTouchListener { v, event -> true }
            rootGuideView?.findViewById<View>(R.id.v_bottom_frame)?.setOnTouchListener { v, event -> true }

            // Pixels per dp, used to convert the dp sizes below.
            val density = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, resources.displayMetrics)

            val topFrame = rootGuideView?.findViewById<View>(R.id.v_top_frame)
            val topFrameParam = topFrame?.layoutParams as RelativeLayout.LayoutParams
            topFrameParam.height = (217 * density).toInt()

            val rlGuideViews = rootGuideView?.findViewById<RelativeLayout>(R.id.rl_guide_views)
            val rlGuideViewsParam = rlGuideViews?.layoutParams as RelativeLayout.LayoutParams
            rlGuideViewsParam.topMargin = (200 * density).toInt()

            val v = chartFragment?.dayKTab?.parent as? ViewGroup
            val xy = IntArray(2)
            v?.getLocationInWindow(xy)
            // The cast needs the inflated guide to have non-null FrameLayout params, and fails
            // otherwise.
            val rootGuideViewParam = rootGuideView?.layoutParams as FrameLayout.LayoutParams
            // Centres the guide under the day-K tab's parent, shifted 35dp left: with x=100,
            // width=200 and density 3, the margin is 100 + 100 - 105 = 95px. Without a tab, x and
            // width stay 0 and the margin is -35dp.
            rootGuideViewParam.leftMargin = (xy[0] + (v?.measuredWidth ?: 0) / 2 - 35 * density).toInt()

            val tvToSignal = rootGuideView?.findViewById<TextView>(R.id.tv_to_signal)
            tvToSignal?.visibility = View.VISIBLE
            // Hides the guide and switches the chart to the daily K-line with the MA index.
            rootGuideView?.findViewById<TextView>(R.id.tv_to_signal)?.setOnClickListener {
                rootGuideView?.visibility = View.GONE
                chartFragment?.setDisplayPeriodAndIndexName(LineType.k1d, "MA")
            }
        }
    }

    fun saveGuideState() {
        PreferencesUtil.put(activity, "showKLineGuide", false)
    }

    override fun onColorChange() {

    }

    override fun onPause() {
        super.onPause()
    }

    inner class QuotationTabAdapter(fm: FragmentManager, internal var stocks: MutableList<Stock>) : FragmentStatePagerAdapter(fm) {
        private var fragmentStocks: MutableSet<String>? = null

        internal var tabFragments: MutableList<QuotationDetailFragment>


        init {
            fragmentStocks = mutableSetOf()
            tabFragments = ArrayList()
        }

        override fun getItem(position: Int): Fragment {
            var tabFrag = tabFragments[position]
            if (tabFrag == null) {
                tabFrag = QuotationDetailFragment()
                tabFragments[position] = tabFrag
            }
            return tabFrag
        }

        override fun getCount(): Int {
            return stocks.size
        }

        fun getUUID(): String? {
            return null
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return null
        }

        fun addNewStock(newStocks: MutableList<Stock>) {
            val indexOfOne = stocks.indexOf(mStock)
            for (stock in newStocks) {
                // Symbols already added are skipped, across calls too, until clearNewStock resets
                // the set.
                if (fragmentStocks!!.contains(stock.symbol)) {
                    continue
                }

                fragmentStocks!!.add(stock.symbol)

                // Each new stock goes directly after mStock, so a batch comes out reversed: with
                // mStock at 0 and newStocks [A, B], the order becomes mStock, B, A. If mStock is
                // absent, indexOf gives -1 and stocks are inserted at the front.
                stocks.add(indexOfOne + 1, stock)

                val tabFrag = QuotationDetailFragment()
                tabFrag.makeup = makeup
                tabFrag.selfStock=false
                // tabFragments is inserted at the same index as stocks, so both lists stay aligned
                // position by position.
                tabFragments.add(indexOfOne + 1, tabFrag)
            }

            notifyDataSetChanged()
        }

        fun clearNewStock() {
            val indexOfOne = stocks.indexOf(mStock)
            // Keeps only the entries up to and including mStock, dropping everything addNewStock
            // placed after it.
            tabFragments = tabFragments.subList(0, indexOfOne + 1) as MutableList<QuotationDetailFragment>
            stocks = stocks.subList(0, indexOfOne + 1) as MutableList<Stock>
            fragmentStocks = mutableSetOf()
        }
    }

    override fun updateNewestPrice(stock: Stock?, latestPrice: Double, latestPriceOverView: Double, upDropRange: Double, upDropValue: Double, currentTemperatureValue: Int) {

    }

    private fun updateRemindView(bsPointViewModel: BSPointViewModel?) {
        // The remind bar is shown only when there is at least one buy/sell point.
        if (bsPointViewModel != null && bsPointViewModel.buy_sell_ponits != null && bsPointViewModel.buy_sell_ponits.isNotEmpty()) {
            view?.findViewById<LinearLayout>(R.id.remind_layout)?.visibility = View.VISIBLE
            val lastBuySelectPoints=bsPointViewModel.buy_sell_ponits
            if (lastBuySelectPoints != null && lastBuySelectPoints.isNotEmpty()){
                val lastPoint=lastBuySelectPoints[0]

                // A single point is always shown as the buy text, whatever its type, and the sell
                // text gets a fixed message.
                if (lastBuySelectPoints.size==1){
                    view?.findViewById<TextView>(R.id.remindBuyText)?.let { it.text=formatRemindText(lastPoint.optiontime,lastPoint.price) }
                    view?.findViewById<TextView>(R.id.remindSellText)?.text="该股票暂未出现卖出信号"

                }else{
                    val secondPoint=lastBuySelectPoints[1]
                    // With two or more points, only the first two are used: type 1 on the first
                    // puts it in the buy text and the second in the sell text, otherwise they
                    // swap.
                    if (lastPoint.type==1){
                        view?.findViewById<TextView>(R.id.remindBuyText)?.let { it.text=formatRemindText(lastPoint.optiontime,lastPoint.price) }
                        view?.findViewById<TextView>(R.id.remindSellText)?.let { it.text=formatRemindText(secondPoint.optiontime,secondPoint.price) }
                    }else{
                        view?.findViewById<TextView>(R.id.remindBuyText)?.let { it.text=formatRemindText(secondPoint.optiontime,secondPoint.price) }
                        view?.findViewById<TextView>(R.id.remindSellText)?.let { it.text=formatRemindText(lastPoint.optiontime,lastPoint.price) }
                    }
                }
            }
            view?.findViewById<TextView>(R.id.buySellInval)?.text = bsPointViewModel.record
            // The dialog is rebuilt on every update, and the click shows whichever one was built
            // last.
            bsPointDialog=BSPointDialog(activity, ConvertDataHelper.toBsPointItem(bsPointViewModel))
            view?.findViewById<TextView>(R.id.buySellDetail)?.setOnClickListener {
                bsPointDialog?.show()
            }
        } else {
            view?.findViewById<LinearLayout>(R.id.remind_layout)?.visibility = View.GONE
        }

    }
    protected fun updatePanPrePostUI(stock:Stock) {
        if (stock.status == 13) {
            view?.findViewById<LinearLayout>(R.id.pan_pre_post_container)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<LinearLayout>(R.id.pan_pre_post_container)?.visibility = View.GONE
        }
        // 1: pre-market price, 2: post-market price, 0: none
        val priceTypeLocal = when {
            (stock.status == 4 || stock.status == 13) && stock.dynaQuotation != null && stock.dynaQuotation.postData != null && stock.dynaQuotation.postData.lastPrice > 0 -> {
                view?.findViewById<LinearLayout>(R.id.pan_pre_post_container)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.tv_pan_text)?.text = "盘后"
                2
            }
            (stock.status == 12) && stock.dynaQuotation != null && stock.dynaQuotation.preData != null && stock.dynaQuotation.preData.lastPrice > 0 -> {
                view?.findViewById<LinearLayout>(R.id.pan_pre_post_container)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.tv_pan_text)?.text = "盘前"
                1
            }
            else -> {
                view?.findViewById<LinearLayout>(R.id.pan_pre_post_container)?.visibility = View.GONE
                0
            }
        }
        // The price type tells FdStockUtils which session's data to format and colour; with 0 the
        // old values stay but the container is hidden.
        if (priceTypeLocal > 0) {
            val priceColor = FdStockUtils.getPriceColor(activity, stock, priceTypeLocal)
            view?.findViewById<TextView>(R.id.tv_pan_price)?.text = FdStockUtils.formatClosePrice(stock, false, priceTypeLocal)
            view?.findViewById<TextView>(R.id.tv_pan_price)?.setTextColor(priceColor)
            view?.findViewById<TextView>(R.id.tv_pan_updrop)?.text = FdStockUtils.formatUpDrop(stock, false, priceTypeLocal)
            view?.findViewById<TextView>(R.id.tv_pan_updrop)?.setTextColor(priceColor)
            view?.findViewById<TextView>(R.id.tv_pan_updrop_percent)?.text = FdStockUtils.formatUpDropPercent(stock, false, priceTypeLocal)
            view?.findViewById<TextView>(R.id.tv_pan_updrop_percent)?.setTextColor(priceColor)
            view?.findViewById<TextView>(R.id.tv_pan_time)?.text = FdStockUtils.formatTime(stock, "HH:mm", priceTypeLocal) + " 美东时间"
        }
    }
}
