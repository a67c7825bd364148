package com.sina.lcs.quotation.fragment

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.pelredex.AppClickEvent
import com.pelredex.EventSender
import com.sina.lcs.QuotationApi
import com.sina.lcs.aquote.home.model.MCommonStockInfo
import com.sina.lcs.interfaces.QuotationColorChangeListener
import com.sina.lcs.lcs_quote_service.event.StockEvent
import com.sina.lcs.lcs_quote_service.fd.Stock
import com.sina.lcs.newchart.QuoteChartFrag
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.adapter.GmgQuotationAdapter
import com.sina.lcs.quotation.adapter.HsQuotationAdapter
import com.sina.lcs.quotation.mvp.BaseFragmentPresenter
import com.sina.lcs.quotation.util.BundleHelper
import com.sina.lcs.quotation.util.MyStockHelper
import com.sina.lcs.quotation.util.PankouPopWindow
import com.sina.lcs.quotation.view.DKTrendPop
import com.sina.lcs.quotation.widget.QuotationDetailBottomBar
import com.sina.lcs.stock_chart.dataProvider.DataProvider
import com.sina.lcs.stock_chart.util.PreferencesUtil
import com.sina.licaishi.commonuilib.view.IndicatorLineTabLayout
import com.sina.licaishi.commonuilib.widget.ViewPagerBottomSheet.ViewPagerBottomSheetBehavior
import org.greenrobot.eventbus.EventBus

/**
 * 行情详情fragment
 */

@NBSInstrumented
class QuotationDetailFragment : BaseFragment<BaseFragmentPresenter<*, *>>(), QuotationColorChangeListener, DataProvider.QuotePriceListener {

    private var tab_layout: IndicatorLineTabLayout? = null
    private var isAdd: Boolean = false
    private var mBottomSheetBehavior: ViewPagerBottomSheetBehavior<LinearLayout>? = null

    // 当前标题位置的状态，0 是显示股票代码，1 显示价格信息
    private var titleState = 0
    private var pageOffset: Int = 0
    private var flagSubscribed: Boolean = false
    private var isShowPop: Boolean = false
    private var pankouPop: PankouPopWindow? = null
    private var popStock: Stock? = null

    /** 订阅该股票的实时报价  */
    private fun subscribeCurrentStock(): MCommonStockInfo? {
        // Subscribes at most once until unsubscribeCurrentStock clears the flag. Both market and
        // instrument must be non-empty. Returns null when already subscribed or when either is
        // empty.
        if (!flagSubscribed && !TextUtils.isEmpty(mViewModel.marketOfInstrument) && !TextUtils.isEmpty(mViewModel.instrument)) {
            // The flag is set before the call, so it stays true even if subscribeDyna returns
            // null. No second subscription is attempted until the next unsubscribe.
            flagSubscribed = true
            val commonStockInfo = QuotationApi.getInstance().subscribeDyna(mViewModel.marketOfInstrument, mViewModel.instrument)
            val stockInfoObserver = mViewModel.stockInfoObserver
            // Pushes the snapshot returned by subscribeDyna straight to the observer, so the view
            // has data before the first live update arrives.
            if (commonStockInfo != null && stockInfoObserver != null) {
                stockInfoObserver.update(mViewModel.marketOfInstrument, mViewModel.instrument, commonStockInfo)
            }
            return commonStockInfo
        }
        return null
    }

    /** 取消订阅该股票的实时报价  */
    private fun unsubscribeCurrentStock() {
        // Cleared even when the identifiers are empty, so a later subscribe can always try again.
        flagSubscribed = false
        if (!TextUtils.isEmpty(mViewModel.marketOfInstrument) && !TextUtils.isEmpty(mViewModel.instrument)) {
            QuotationApi.getInstance().unsubscribeDyna(mViewModel.marketOfInstrument, mViewModel.instrument)
        }
    }

    private fun initViewListener() {
        val appBarLayout = view?.findViewById<AppBarLayout>(R.id.app_bar_layout)
        appBarLayout?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            chartFragment?.let { chartFragment ->
                pageOffset = verticalOffset
                val title_bar = view?.findViewById<RelativeLayout>(R.id.title_bar)
                val titleBarHeight = title_bar?.measuredHeight
                // The title bar may not be found yet, and then no height is available to compare
                // against.
                if (titleBarHeight == null) return@OnOffsetChangedListener

                // Distance of the chart's tab row below the title bar. Example: tab at 300, status
                // bar 60, title bar 200 gives y = 40, so the stock code stays shown.
                val y = chartFragment.getTabYInWindow() - getStatusBarHeight() - titleBarHeight
                mBottomSheetBehavior?.let {
                    // The title is switched only while the bottom sheet is in state 4. In any
                    // other state it is left unchanged.
                    if (it.state != 4) return@OnOffsetChangedListener
                    if (y <= 5) {
                        titleState = 1
                        changeTitleToPriceInfo()
                    } else {
                        titleState = 0
                        changeTitleToStockCode()
                    }
                }
            }
        })
        val quotationSignDialogCloseIv = view?.findViewById<ImageView>(R.id.quotation_sign_dialog_close)
        quotationSignDialogCloseIv?.setOnClickListener {
            view?.findViewById<ConstraintLayout>(R.id.quotation_sign_dialog_cl)?.visibility = View.GONE
            mViewModel.reportClose(activity, mViewModel.stock.symbol)
            EventSender.sendEvent(AppClickEvent().setElementContent("个股详情页_加自选提示").setSymbol(mViewModel.stock.symbol).setStockName(BundleHelper.stockName).setCustomParams("关闭"))
        }

        val quotationSignDialogAddTv = view?.findViewById<TextView>(R.id.quotation_sign_dialog_add_tv)
        quotationSignDialogAddTv?.setOnClickListener {
            MyStockHelper.turntoAddCustomChooseActivity(context!!, getRealCode(mViewModel.stock.symbol), BundleHelper.stockName, !isAdd)
            view?.findViewById<ConstraintLayout>(R.id.quotation_sign_dialog_cl)?.visibility = View.GONE
            EventSender.sendEvent(AppClickEvent().setElementContent("个股详情页_加自选提示").setSymbol(mViewModel.stock.symbol).setStockName(BundleHelper.stockName).setCustomParams("加自选"))
        }

    }

    /**
     * 修改标题栏内容为股票代码
     */
    private fun changeTitleToStockCode() {
        val tvTitleInfo = view?.findViewById<TextView>(R.id.tv_title_info)
        // The tag must hold a String or the cast fails. The text colour is copied from lcs_title
        // so the code matches the normal title.
        tvTitleInfo!!.setTextColor(view?.findViewById<TextView>(R.id.lcs_title)!!.currentTextColor)
        tvTitleInfo.text = (tvTitleInfo.tag as String).toUpperCase()
    }

    /** 修改标题内容为价格信息  */
    private fun changeTitleToPriceInfo() {
        // Without the pankou fragment there is no price to show, so the title is left as it is.
        val handicapFragment = handicapFragment ?: return
        val tvTitleInfo = view?.findViewById<TextView>(R.id.tv_title_info)
        tvTitleInfo!!.setTextColor(handicapFragment.priceTextView.currentTextColor)
        tvTitleInfo.text = handicapFragment.priceTextView.text.toString() + "    " + handicapFragment.uDRTextView.text
    }

    private fun statistic(tabName: String) {
        EventSender.sendEvent(AppClickEvent().setElementContent("个股详情页_底部tab").setSymbol(mViewModel.stock.symbol).setStockName(BundleHelper.stockName).setCustomParams(tabName))
    }

    private fun initTabLayout(titles: Array<String>) {
        tab_layout?.run {
            hideNativeIndicator()
            removeAllTabs()
            for (title in titles) {
                addTab(newTab().setText(title))
            }
            requestLayout()
        }
    }

    private fun initViewPage() {
        activity?.let { activity ->
            view?.findViewById<ViewPager2>(R.id.view_page)?.isUserInputEnabled = false
            val adapter = if (mViewModel.stock.isHkExchange || mViewModel.stock.isUsExchange) {
                GmgQuotationAdapter(activity, mViewModel.stock).also { adapter ->
                    view?.findViewById<ViewPager2>(R.id.view_page)?.adapter = adapter
                    if (mViewModel.stock.isHsExchange) {
                        val tabs = adapter.titles.subList(0, 2)
                        initTabLayout(tabs.toTypedArray())
                    } else {
                        initTabLayout(adapter.titles.toTypedArray())
                    }
                    // The observer is registered before getStockDetail, so the response is not
                    // missed. It lives as long as the activity.
                    getActivity()?.let { mActivity ->
                        mViewModel.stockDetail.observe(mActivity) {
                            // A missing or non-numeric ei throws. The category update is then
                            // skipped, but the pop, the top fragment and the event still get the
                            // new stock.
                            try {
                                chartFragment?.updateCategoryEi(mViewModel.stock.stockDetail?.ei!!.toInt())
                            } catch (e: Exception) {
                            }
                            popStock = mViewModel.stock
                            // The pop is refreshed only while it is shown. The stock is kept in
                            // popStock for when it opens.
                            if (isShowPop && popStock != null && pankouPop != null) {
                                pankouPop?.setData(popStock!!)
                            }
                            popStock?.let {
                                pankouTopFragment?.setData(it)
                            }

                            EventBus.getDefault().post(StockEvent(mViewModel.stock, 6))
                        }
                        mViewModel.getStockDetail(getActivity())
                    }
                }
            } else {
                HsQuotationAdapter(activity, mViewModel.stock).also { adapter ->
                    view?.findViewById<ViewPager2>(R.id.view_page)?.adapter = adapter
                    initTabLayout(adapter.titles.toTypedArray())
                    // Tab titles are stored only in this branch. With an empty list, tab clicks
                    // send no statistic.
                    mTabTitles = adapter.titles
                }
            }
            // ViewPager2 keeps its pages in an internal RecyclerView as its first child. Caching
            // every item keeps pages from being rebuilt on tab switches.
            val recyclerView = view?.findViewById<ViewPager2>(R.id.view_page)?.getChildAt(0) as? RecyclerView
            recyclerView?.setItemViewCacheSize(adapter.itemCount)

            tab_layout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tab?.apply {
                        val spanString = SpannableString(text)
                        // The selected tab's whole text is bolded, and onTabUnselected resets it
                        // to normal.
                        spanString.setSpan(StyleSpan(Typeface.BOLD), 0, spanString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        text = spanString
                    }
                    tab?.let {
                        setCurrentFragmentIndex(it.position)
                        // false jumps without a scroll animation.
                        view?.findViewById<ViewPager2>(R.id.view_page)?.setCurrentItem(it.position, false)
                        if (mTabTitles.isNotEmpty()) {
                            statistic(mTabTitles[it.position])
                        }
                    }

                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    tab?.apply {
                        val spanString = SpannableString(text)
                        spanString.setSpan(StyleSpan(Typeface.NORMAL), 0, spanString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        text = spanString
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

            })
        }
    }

    private var handicapFragment: PankouFragment? = null
    private var chartFragment: QuoteChartFrag? = null
    private var pankouTopFragment: PankouTopFragment? = null

    private fun onClickDK() {
        view?.findViewById<QuotationDetailBottomBar>(R.id.ll_bottom_container)?.apply {
            if (isShowingDKNotifyPop()) {
                dismissDKNotifyPop()
            }
        }

        // Marks the DK trend tip as seen so it is not offered again.
        PreferencesUtil.put(activity, "show_dk_trend_pop", false)
        mViewModel.showVFrame.value = 0

        // The pop is built only when the web view is available. Otherwise nothing is shown.
        initTDTrendWebViewIfNeed()?.let {
            DKTrendPop(activity, it, view?.findViewById<TextView>(R.id.lcs_title)?.text.toString(), mViewModel.stock.symbol, isLandscape(), TextUtils.isEmpty(mViewModel.dayKSignalModel.value?.stock_trend?.is_show))
        }?.apply {
            // A y offset of minus the pop's height lifts it by its own height from the drop-down
            // position below the fragment's root view.
            this.showAsDropDown(this@QuotationDetailFragment.view, 0, -height)
            setOnDismissListener {
                this@QuotationDetailFragment.view?.findViewById<ViewPager2>(R.id.view_page)?.isUserInputEnabled = true
            }
        }
    }

}
