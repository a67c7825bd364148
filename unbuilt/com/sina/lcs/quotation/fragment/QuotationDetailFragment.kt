package com.sina.lcs.quotation.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sina.lcs.aquote.home.fragment.FloatAdvertiesementManager
import com.sina.lcs.interfaces.QuotationColorChangeListener
import com.sina.lcs.lcs_quote_service.astock.model.AQuote
import com.sina.lcs.lcs_quote_service.fd.Stock
import com.sina.lcs.newchart.QuoteChartFrag
import com.sina.lcs.quotation.BSPointDialog
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.mvp.BaseFragmentPresenter
import com.sina.lcs.quotation.util.PankouPopWindow
import com.sina.lcs.quotation.viewmodel.QuotationDetailViewModel
import com.sina.lcs.quotation.widget.QuotationDetailBottomBar
import com.sina.lcs.stock_chart.constant.ColorValue
import com.sina.lcs.stock_chart.dataProvider.DataProvider
import com.sina.lcs.stock_chart.model.QuoteData
import com.sina.lcs.stock_chart.util.PreferencesUtil
import com.sina.licaishi.commonuilib.utils.StatusBarUtil
import com.sina.licaishi.commonuilib.view.IndicatorLineTabLayout
import com.sina.licaishi.commonuilib.widget.ViewPagerBottomSheet.ViewPagerBottomSheetBehavior
import com.sina.licaishi.commonuilib.widget.webview.FixedWebView
import java.util.Timer
import java.util.TimerTask
import kotlin.jvm.JvmField
import org.greenrobot.eventbus.EventBus

@NBSInstrumented
class QuotationDetailFragment : BaseFragment<BaseFragmentPresenter<*, *>>(), QuotationColorChangeListener, DataProvider.QuotePriceListener {

    companion object {
        @JvmField val KEY_STOCK = "stock"
        private val KEY_INSTRUMENT = "key_instrument"
        private val KEY_MARKET_OF_INSTRUMENT = "key_market_of_instrument"
        private val GROUP_ID = "group_id"
        private val START_SETTING_ACTIVITY_CODE = 0
    }

    private var initialContent = false

    private var pageOffset: Int = 0
    private var isShowPop: Boolean = false
    private var tab_layout: IndicatorLineTabLayout? = null
    private var mCurrentTab: Int = 0
    var mTabTitles: List<String> = listOf()
    private var titleState: Int = 0
    var currentFragmentIndex: Int = 0
    private var chartFragment: QuoteChartFrag? = null
    private var timerTask: TimerTask? = null
    private var timerTask2: TimerTask? = null
    private var timer: Timer? = null

    private var popAQuote: AQuote? = null
    private var popStock: Stock? = null

    private val mViewModel by lazy {
        // Scoped to the host activity when attached, so sibling fragments of that activity share
        // this ViewModel; it falls back to the fragment's own scope otherwise.
        ViewModelProvider(activity ?: this).get(QuotationDetailViewModel::class.java)
    }

    private var quotationColorChangeListeners = ArrayList<QuotationColorChangeListener>()
    private var quotationColor = Color.parseColor("#ffffff")

    override fun onChange(color: Int) {
        // A colour equal to quotationColor is ignored. Otherwise only the title text changes, and
        // the status bar stays white.
        if (color != quotationColor) {
            view?.findViewById<TextView>(R.id.tv_title_info)?.setTextColor(color)
            if (activity != null) {
                StatusBarUtil.setStatusBarColor(activity, Color.parseColor("#ffffff"))
            }
        }
    }

    override fun onQuotePriceChanged(quoteData: QuoteData?) {
        this.quoteData = quoteData
    }

    private var pankouTopFragment: PankouTopFragment? = null
    private var handicapFragment: PankouFragment? = null

    private var pankouPop: PankouPopWindow? = null
    private var flagSubscribed = false

    private var mBottomSheetBehavior: ViewPagerBottomSheetBehavior<LinearLayout>? = null
    private var isAdd = false

    private var bsPointDialog: BSPointDialog? = null
    private var dkTrendWebView: FixedWebView? = null
    private var pushNoticeDialog: NewPushNoticeDialog? = null
    private var rootGuideView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // EventBus throws if the same subscriber registers twice, so registration happens only
        // once per instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun getLayoutResource(): Int = R.layout.fragment_quotation_detail

    private var quoteData: QuoteData? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        parseIntent()
        // Only Hushen (HS) stocks follow the price colour through onChange. Other markets get a
        // fixed white status bar with the common UI style.
        if (mViewModel.stock.isHsExchange()) {
            quotationColorChangeListeners.add(this)
        } else {
            StatusBarUtil.setStatusBarColor(activity, Color.WHITE)
            StatusBarUtil.setCommonUI(activity, true)
        }
        // Trade info is requested only for HS stocks that are not an index.
        if (!mViewModel.isIndex && mViewModel.stock.isHsExchange()) {
            mViewModel.queryStockTradeInfo(activity)
        }

        activity?.let {
            // Observers are bound to the activity's lifecycle rather than the fragment view, so
            // the view is looked up again on each emission and may be null.
            mViewModel.showVFrame.observe(it, Observer { integer ->
                this@QuotationDetailFragment.view?.findViewById<View>(R.id.v_frame)?.visibility = integer
            })
        }

        activity?.let {
            mViewModel.showShadowFrame.observe(it, Observer { integer ->
                rootGuideView?.visibility = integer
            })
        }

        activity?.let {
            mViewModel.bsPointViewModel.observe(it, Observer { bsPointViewModel ->
                it.runOnUiThread {
                    updateRemindView(bsPointViewModel)
                }
            })
        }

        if (mViewModel.stock.isHsExchange()) {
            activity?.let {
                mViewModel.mStockScore.observe(it, Observer {
                    // A null score shows as 0 and is treated as not a percentage.
                    this@QuotationDetailFragment.view?.findViewById<QuotationDetailBottomBar>(R.id.ll_bottom_container)?.setScore(it?.score ?: 0, it?.isPercent ?: false)
                })
            }
            mViewModel.getStockScore(activity, mViewModel.stock.symbol)
            activity?.let {
                mViewModel.quoteTipText.observe(it, Observer {
                    checkIsFocusTip()
                })

                mViewModel.dayKSignalModel.observe(it, Observer { dayKSignalModel ->
                    if (!mViewModel.autoShowDKTrendPop && !mViewModel.autoShowSignalPop) {
                        if (!showGuide() && mViewModel.showDKNotifyPop && !mViewModel.isIndex && mViewModel.stock.isHsExchange()) {
                            // The preference defaults to true, so the pop is offered until
                            // "show_dk_trend_pop" is stored as false.
                            if (dayKSignalModel.stock_trend?.is_show?.isNotEmpty() == true && PreferencesUtil.get(activity, "show_dk_trend_pop", true) as Boolean) {
                                // Shown 200 ms later. The bottom bar is looked up again inside the
                                // delayed block, so a view destroyed in the meantime is skipped.
                                this@QuotationDetailFragment.view?.findViewById<QuotationDetailBottomBar>(R.id.ll_bottom_container)?.postDelayed({
                                    this@QuotationDetailFragment.view?.findViewById<QuotationDetailBottomBar>(R.id.ll_bottom_container)?.showDKNotifyPop(activity)
                                }, 200)
                            }
                        }
                    }
                    // A null model updates neither the chart nor the handicap fragment.
                    dayKSignalModel?.let {
                        chartFragment?.onRspMiracleBandData(it.magical_range)
                        if (!dayKSignalModel.signal.isNullOrEmpty()) {
                            // Only the first signal's count is shown.
                            chartFragment?.showSignalMsg(dayKSignalModel.signal!![0].getCount())
                        }
                        chartFragment?.onRspSignal(dayKSignalModel)
                        handicapFragment?.onRspSignal(dayKSignalModel)
                    }
                })
            }
            mViewModel.reqStockInfoSignal(activity, mViewModel.stock.symbol)
        }

        activity?.let {
            mViewModel.aquote.observe(it, Observer { quoteItem ->
                if (quoteItem != null) {
                    setTitle(quoteItem.quoteName)
                    setSymbol(mViewModel.stock.symbol)
                    popAQuote = quoteItem
                    popStock = mViewModel.stock
                    // The pop window is refreshed only while it is shown. The top fragment always
                    // gets the latest quote and stock.
                    if (isShowPop) {
                        popAQuote?.let { pankouPop?.setData(it) }
                        popStock?.let { pankouPop?.setData(it) }
                    }
                    popAQuote?.let { pankouTopFragment?.setData(it) }
                    popStock?.let { pankouTopFragment?.setData(it) }
                    this@QuotationDetailFragment.view?.findViewById<QuotationDetailBottomBar>(R.id.ll_bottom_container)?.setStockName(quoteItem.quoteName)
                    for (quotationColorChangeListener in quotationColorChangeListeners) {
                        // Colour follows the last price against the previous close. For example,
                        // 10.50 against 10.20 is a rise, and 10.20 against 10.20 is flat.
                        if (quoteItem.LsPri > quoteItem.PreClPri) {//涨
                            quotationColorChangeListener.onChange(ColorValue.COLOR_RISE)
                        } else if (quoteItem.LsPri < quoteItem.PreClPri) {//跌
                            quotationColorChangeListener.onChange(ColorValue.COLOR_FALL)
                        } else {//平
                            quotationColorChangeListener.onChange(ColorValue.COLOR_EQUAL)
                        }
                    }
                    handicapFragment?.onRtnDynaQuotation(quoteItem, mViewModel.stock.dynaQuotation, mViewModel.stock.statistics)
                    chartFragment?.onRtnDyna(mViewModel.mCommonStockInfo)
                }
            })
        }
        mViewModel.registerStockObserver()
        // activity!! throws if the fragment is no longer attached at this point.
        FloatAdvertiesementManager(activity!!, view, "2").loadFloatAdvData()
        mViewModel.getCategoryInfo()
    }

}
