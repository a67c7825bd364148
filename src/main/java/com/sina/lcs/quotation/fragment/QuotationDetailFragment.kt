/*
 * Drives a stock detail screen. The fragment reads a stock from its arguments into a view model
 * shared with the host activity, subscribes to live quotes while resumed, and passes each quote
 * update to the handicap panel, the chart child fragment, the title bar and the color listeners.
 * Setup is split in two: onViewCreated parses the arguments and binds LiveData observers, and the
 * first onResume inflates the content stub and builds the title, handicap, chart, danmu input,
 * related-content bottom sheet, bottom bar and lower tab pager. EventBus events, registered in
 * onCreate and removed in onDestroy, can replace the stock, change the chart period or refresh the
 * focus state.
 */
package com.sina.lcs.quotation.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.nortevio.chart.model.LineType
import com.pelredex.AppClickEvent
import com.pelredex.EventSender
import com.pelrezo.framework.network.DataWrapper
import com.pelrezo.framework.network.httpserver.Domain
import com.pelrezo.framework.network.httpserver.RetrofitUtil
import com.pelrezo.framework.network.httpserver.UrlSigner
import com.pelrezo.framework.network.volley.NetworkEvent
import com.pelrezo.framework.util.PreferenceUtil
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sina.lcs.QuotationApi
import com.sina.lcs.aquote.home.fragment.FloatAdvertiesementManager
import com.sina.lcs.aquote.home.model.MCommonStockInfo
import com.sina.lcs.aquote.utils.DensityUtil
import com.sina.lcs.aquote.utils.DimensionUtil
import com.sina.lcs.interfaces.QuotationColorChangeListener
import com.sina.lcs.lcs_quote_service.arouter.LcsQuotationHttpServiceHelper
import com.sina.lcs.lcs_quote_service.astock.model.AQuote
import com.sina.lcs.lcs_quote_service.astock.model.BSPointViewModel
import com.nortevio.chart.model.SubArrayNew
import com.sina.lcs.lcs_quote_service.event.StockEvent
import com.sina.lcs.quotationui.events.ToLcsEvent
import com.sina.lcs.lcs_quote_service.fd.Stock
import com.nortevio.stock.chart.model.QuotationType
import com.sina.lcs.newchart.QuoteChartFrag
import com.sina.lcs.quotation.BSPointDialog
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.adapter.GmgQuotationAdapter
import com.sina.lcs.quotation.adapter.HsQuotationAdapter
import com.sina.lcs.quotation.adapter.QuotationDetailListFragmentAdapter
import com.sina.lcs.quotation.api.CommonApi
import com.sina.lcs.quotation.model.StockInfoRelationModel
import com.sina.lcs.quotation.mvp.BaseFragmentPresenter
import com.sina.lcs.quotation.optional.SPUtil
import com.sina.lcs.quotation.optional.dialog.OptionDialogUtil
import com.sina.lcs.quotation.optional.ui.warn.WarnSettingActivity
import com.sina.lcs.quotation.util.BundleHelper
import com.sina.lcs.quotation.util.FdStockUtils
import com.sina.lcs.quotation.util.FragmentUtils
import com.sina.lcs.quotation.util.MyStockHelper
import com.sina.lcs.quotation.util.PankouPopWindow
import com.sina.lcs.aquote.home.SearchStockActivity
import com.sina.lcs.quotation.util.QuotationHelper
import com.sina.lcs.quotation.util.StockDetailNavHelper
import com.sina.lcs.quotation.view.DKTrendPop
import com.sina.lcs.quotation.viewmodel.QuotationDetailViewModel
import com.sina.lcs.quotation.widget.QuotationDetailBottomBar
import com.sina.lcs.stock_chart.LandscapeQuotationDetailActivity
import com.sina.lcs.stock_chart.constant.ColorValue
import com.sina.lcs.stock_chart.dataProvider.DataProvider
import com.sina.lcs.stock_chart.db.ConvertDataHelper
import com.sina.lcs.stock_chart.events.ChangeChartPeriod
import com.sina.lcs.stock_chart.model.CategoryInfo
import com.nortevio.chart.model.QuoteData
import com.sina.lcs.stock_chart.util.DateUtil
import com.sina.lcs.stock_chart.util.PreferencesUtil
import com.sina.lcs.stock_chart.util.QuoteUtil
import com.sina.lcs.utils.TextEqualsIgnoreCases
import com.sina.lcs.view.DanmuInputPop
import com.sina.licaishi.commonuilib.utils.StatusBarUtil
import com.sina.licaishi.commonuilib.view.IndicatorLineTabLayout
import com.sina.licaishi.commonuilib.widget.ViewPagerBottomSheet.BottomSheetUtils
import com.sina.licaishi.commonuilib.widget.ViewPagerBottomSheet.ViewPagerBottomSheetBehavior
import com.sina.licaishi.commonuilib.widget.webview.FixedWebView
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.Serializable
import java.util.ArrayList
import java.util.Arrays
import java.util.Timer
import java.util.TimerTask
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic
import kotlinx.android.synthetic.main.sl_fragment_quotation_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.joda.time.DateTime

@NBSInstrumented
class QuotationDetailFragment : BaseFragment<BaseFragmentPresenter<*, *>>(), QuotationColorChangeListener, DataProvider.QuotePriceListener {

    /**
     * Set on the first onResume, so the content stub is inflated and the views are wired only
     * once. Later resumes only subscribe to the quote again.
     */
    private var initialContent = false

    /**
     * Last vertical offset reported by the app bar's offset listener in initViewListener.
     */
    private var pageOffset: Int = 0

    /**
     * True between the handicap pop's onVisible and onHide callbacks. Quote and stock updates push
     * data into the pop only while this is set.
     */
    private var isShowPop: Boolean = false

    /**
     * Looked up inside the tab container on the first onResume. It stays null before that, so
     * initTabLayout and the tab listener setup do nothing until then.
     */
    private var tab_layout: IndicatorLineTabLayout? = null

    /**
     * Index of the custom tab view that getTabLayoutView draws as selected when the tab is built.
     * At 0, the first bottom-sheet tab starts highlighted.
     */
    private var mCurrentTab: Int = 0

    /**
     * Filled only when the A-share adapter is used. Tab selection sends its analytics event only
     * while this list is non-empty.
     */
    var mTabTitles: List<String> = listOf()

    /**
     * 1 while the app bar has scrolled the chart tabs up under the title bar, so the title shows
     * price info; 0 otherwise. Bottom-sheet state changes swap the title only when this is 0.
     */
    private var titleState: Int = 0

    /**
     * Position of the lower tab selected last, written by the tab listener in initViewPage.
     */
    var currentFragmentIndex: Int = 0

    /**
     * Assigned by showChartFragment during the first onResume. Calls before that go through safe
     * calls and are skipped, so earlier signal data does not reach the chart.
     */
    private var chartFragment: QuoteChartFrag? = null

    /**
     * Shows the add-to-optional tip. It shares the timer with timerTask2, and both are replaced on
     * each checkIsFocusTip call.
     */
    private var timerTask: TimerTask? = null

    /**
     * Hides the add-to-optional tip five seconds after timerTask shows it.
     */
    private var timerTask2: TimerTask? = null

    /**
     * One Timer for both tip tasks. It is cancelled and recreated on each scheduling, and
     * cancelled again in onDestroy.
     */
    private var timer: Timer? = null

    /**
     * Latest quote kept for the handicap pop and the top panel, which may be created after the
     * data has arrived.
     */
    private var popAQuote: AQuote? = null

    /**
     * Latest stock kept for the same consumers. Stock events and stock detail responses also
     * replace it.
     */
    private var popStock: Stock? = null

    /**
     * Scoped to the host activity when one is attached, so other fragments of that activity can
     * share the same view model; otherwise scoped to the fragment. Lazy, so the scope is fixed on
     * first access.
     */
    val mViewModel by lazy {
        ViewModelProvider(activity ?: this).get(QuotationDetailViewModel::class.java)
    }

    /**
     * Receives a rise, fall or equal color on each quote. For A-share stocks it holds this
     * fragment and the handicap fragment.
     */
    private var quotationColorChangeListeners = ArrayList<QuotationColorChangeListener>()

    /**
     * Starting color for the symbol text and the status bar, applied on the first resume for
     * A-share stocks.
     */
    private var quotationColor = Color.parseColor("#ffffff")

    /**
     * Recolors the symbol text whenever the new color differs from quotationColor. Whenever that
     * happens, the status bar is set to white.
     */
    override fun onChange(color: Int) {
        if (color != quotationColor) {
            view?.findViewById<TextView>(R.id.tv_title_info)?.setTextColor(color)
            if (activity != null) {
                StatusBarUtil.setStatusBarColor(activity, Color.parseColor("#ffffff"))
            }
        }
    }

    /**
     * Keeps the most recent chart quote reported through DataProvider.QuotePriceListener.
     */
    override fun onQuotePriceChanged(quoteData: QuoteData?) {
        this.quoteData = quoteData
    }

    /**
     * Created on the first tap of the handicap background and added to the top background
     * container. Later taps only refresh its data.
     */
    private var pankouTopFragment: PankouTopFragment? = null

    /**
     * Built in showPankouFragment. It stays null when a PankouFragment with the same tag is
     * already in the child manager, and then every call on it is skipped.
     */
    private var handicapFragment: PankouFragment? = null

    /**
     * Created on the first tap of the expand arrow or the handicap expand listener, by
     * initPankouPop.
     */
    private var pankouPop: PankouPopWindow? = null

    /**
     * Lets subscribeCurrentStock subscribe only once between a resume and the next pause.
     * unsubscribeCurrentStock clears it.
     */
    private var flagSubscribed = false

    /**
     * Behavior of the related-content bottom sheet. State 3 is expanded and 4 is collapsed
     * wherever the code compares raw numbers.
     */
    private var mBottomSheetBehavior: ViewPagerBottomSheetBehavior<LinearLayout>? = null

    /**
     * Whether the stock is already among the optional stocks, copied from quoteIsFocus by
     * initAddOptionView. It decides whether the add buttons add the stock or open group moving.
     */
    private var isAdd = false

    /**
     * Rebuilt on every non-empty buy/sell point update and shown from the detail link.
     */
    private var bsPointDialog: BSPointDialog? = null

    /**
     * Created once by initTDTrendWebViewIfNeed and reused by every DKTrendPop shown later.
     */
    private var dkTrendWebView: FixedWebView? = null

    /**
     * Created on the first qualifying add tap and reused. It is dismissed and dropped in
     * onDestroy.
     */
    private var pushNoticeDialog: NewPushNoticeDialog? = null

    /**
     * Root of the inflated K-line guide. It stays null until showGuideViews runs, so
     * showShadowFrame emissions before that change nothing.
     */
    private var rootGuideView: View? = null

    /**
     * Registers with EventBus once. The isRegistered check is needed because EventBus throws when
     * the same subscriber registers twice.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun getLayoutResource(): Int = R.layout.fragment_quotation_detail

    /**
     * Set only by onQuotePriceChanged.
     */
    private var quoteData: QuoteData? = null

    /**
     * parseIntent must run first, because every branch below reads mViewModel.stock, indexCode or
     * isIndex, which it assigns.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        parseIntent()
        // A-share stocks take quote colors in the title. Other markets get a white status bar with
        // the common status bar UI instead.
        if (mViewModel.stock.isHsExchange()) {
            quotationColorChangeListeners.add(this)
        } else {
            StatusBarUtil.setStatusBarColor(activity, Color.WHITE)
            StatusBarUtil.setCommonUI(activity, true)
        }
        // Trade info is requested only for A-share stocks that are not indices.
        if (!mViewModel.isIndex && mViewModel.stock.isHsExchange()) {
            mViewModel.queryStockTradeInfo(activity)
        }

        activity?.let {
            // Observers are bound to the fragment view's lifecycle, so they stop when the view is
            // destroyed. The view is looked up again on each emission.
            mViewModel.showVFrame.observe(viewLifecycleOwner, Observer { integer ->
                this@QuotationDetailFragment.view?.findViewById<View>(R.id.v_frame)?.visibility = integer
            })
        }

        // Toggles the guide overlay. Before showGuideViews has inflated it, the observer has
        // nothing to change.
        activity?.let {
            mViewModel.showShadowFrame.observe(viewLifecycleOwner, Observer { integer ->
                rootGuideView?.visibility = integer
            })
        }

        activity?.let {
            // Each buy/sell point model is applied to the remind layout through the activity's
            // runOnUiThread.
            mViewModel.bsPointViewModel.observe(viewLifecycleOwner, Observer { bsPointViewModel ->
                it.runOnUiThread {
                    updateRemindView(bsPointViewModel)
                }
            })
        }

        // The score, the focus tip text and the day-K signal are A-share only. Each observer is
        // registered before the request that fills its LiveData is sent.
        if (mViewModel.stock.isHsExchange()) {
            activity?.let {
                mViewModel.mStockScore.observe(viewLifecycleOwner, Observer {
                    this@QuotationDetailFragment.view?.findViewById<QuotationDetailBottomBar>(R.id.ll_bottom_container)?.setScore(it?.score ?: 0, it?.isPercent ?: false)
                })
            }
            mViewModel.getStockScore(activity, mViewModel.stock.symbol)
            activity?.let {
                mViewModel.quoteTipText.observe(viewLifecycleOwner, Observer {
                    checkIsFocusTip()
                })

                // The DK notify pop is posted 200 ms later on the bottom bar only if all of these
                // hold: neither auto pop came from the arguments, the K-line guide preference is
                // already off, the stock is a non-index A-share, the server's stock_trend.is_show
                // is non-empty, and the show_dk_trend_pop preference is still true.
                mViewModel.dayKSignalModel.observe(viewLifecycleOwner, Observer { dayKSignalModel ->
                    if (!mViewModel.autoShowDKTrendPop && !mViewModel.autoShowSignalPop) {
                        if (!showGuide() && mViewModel.showDKNotifyPop && !mViewModel.isIndex && mViewModel.stock.isHsExchange()) {
                            if (dayKSignalModel.stock_trend?.is_show?.isNotEmpty() == true && PreferencesUtil.get(activity, "show_dk_trend_pop", true) as Boolean) {
                                this@QuotationDetailFragment.view?.findViewById<QuotationDetailBottomBar>(R.id.ll_bottom_container)?.postDelayed({
                                    this@QuotationDetailFragment.view?.findViewById<QuotationDetailBottomBar>(R.id.ll_bottom_container)?.showDKNotifyPop(activity)
                                }, 200)
                            }
                        }
                    }
                    // Every non-null signal model feeds the chart's band data, the count of its
                    // first signal, and the signal handlers of both the chart and the handicap
                    // fragment.
                    dayKSignalModel?.let {
                        chartFragment?.onRspMiracleBandData(it.magical_range)
                        if (!dayKSignalModel.signal.isNullOrEmpty()) {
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
            // Each live quote refreshes the title and symbol, the pop and top-panel data, the
            // bottom bar name, the color listeners and the handicap and chart children. setSymbol
            // writes only while the symbol text is empty.
            mViewModel.aquote.observe(viewLifecycleOwner, Observer { quoteItem ->
                if (quoteItem != null) {
                    setTitle(quoteItem.quoteName)
                    setSymbol(mViewModel.stock.symbol)
                    popAQuote = quoteItem
                    popStock = mViewModel.stock
                    if (isShowPop) {
                        popAQuote?.let { pankouPop?.setData(it) }
                        popStock?.let { pankouPop?.setData(it) }
                    }
                    popAQuote?.let { pankouTopFragment?.setData(it) }
                    popStock?.let { pankouTopFragment?.setData(it) }
                    this@QuotationDetailFragment.view?.findViewById<QuotationDetailBottomBar>(R.id.ll_bottom_container)?.setStockName(quoteItem.quoteName)
                    // The color comes from comparing the last price with the previous close. For
                    // example, LsPri 10.5 against PreClPri 10.0 sends COLOR_RISE, and equal prices
                    // send COLOR_EQUAL.
                    for (quotationColorChangeListener in quotationColorChangeListeners) {
                        if (quoteItem.LsPri > quoteItem.PreClPri) {//涨
                            quotationColorChangeListener.onChange(ColorValue.COLOR_RISE)
                        } else if (quoteItem.LsPri < quoteItem.PreClPri) {//跌
                            quotationColorChangeListener.onChange(ColorValue.COLOR_FALL)
                        } else {//平
                            quotationColorChangeListener.onChange(ColorValue.COLOR_EQUAL)
                        }
                    }
                    // The handicap gets the quote together with the stock's dynamic quotation and
                    // statistics. The chart gets the common stock info kept in the view model.
                    handicapFragment?.onRtnDynaQuotation(quoteItem, mViewModel.stock.dynaQuotation, mViewModel.stock.statistics)
                    chartFragment?.onRtnDyna(mViewModel.mCommonStockInfo)
                }
            })
        }
        // Paired with unRegisterStockObserver in onDestroy, not onDestroyView, so the observer
        // outlives a destroyed view.
        mViewModel.registerStockObserver()
        FloatAdvertiesementManager(activity!!, view, "2").loadFloatAdvData()
        // The category LiveData filled here is read by the first onResume to build the chart
        // fragment.
        mViewModel.getCategoryInfo()
    }

    /**
     * 解析出传进来的stock，构建stock对象
     */
    private fun parseIntent() {
        // Starts as an empty Stock, so a missing KEY_STOCK argument, whose !! throws and is caught
        // below, still leaves a Stock to work with.
        var stock: Parcelable = Stock()
        val args = arguments
        // Without arguments, the view model keeps its earlier values and only the index
        // subscription array is built.
        args?.run {
            try {
                stock = getParcelable<Parcelable>(KEY_STOCK)!!
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // The stock cached by QuotationHelper for this stock is preferred, and the argument is
            // used when the cache returns null.
            val stockT: Stock = QuotationHelper.getInstance().getStock(stock as Stock) ?: stock as Stock
            stockT.run {
                // The market index code is set per market. A stock of none of the three markets
                // leaves indexCode as it was.
                when {
                    isHsExchange() -> mViewModel.indexCode = "sh000001"
                    isHkExchange() -> mViewModel.indexCode = "hkHSI"
                    isUsExchange() -> mViewModel.indexCode = "dji"
                }
                //美股代码大写显示
                if (stockT.isUsExchange()) {
                    stockT.symbol = stockT.symbol.toUpperCase()
                }

                // Inside stockT.run, this is stockT, so the view model receives the cached or
                // argument stock with its symbol possibly uppercased.
                mViewModel.stock = this
                mViewModel.isIndex = QuoteUtil.getQuotationType(this.marketCode) == QuotationType.INDEX
            }
            mViewModel.autoShowDKTrendPop = getBoolean("show_dk_trend_pop")
            mViewModel.autoShowSignalPop = getBoolean("show_signal_pop")
            // The notify pop is allowed only when neither auto pop was requested. For example,
            // both flags false give showDKNotifyPop true.
            mViewModel.showDKNotifyPop = !mViewModel.autoShowDKTrendPop && !mViewModel.autoShowSignalPop

            mViewModel.marketOfInstrument = getString(KEY_MARKET_OF_INSTRUMENT)
            mViewModel.instrument = getString(KEY_INSTRUMENT)
            // A missing group id falls back to "-1", the same value setTop passes for all groups.
            mViewModel.groupId = arguments?.getString(GROUP_ID)?: "-1"
            mViewModel.behavior = arguments?.getBoolean("symbol_behavior") ?: false
        }

        // Must run after the stock is assigned, because the subscription slot depends on its
        // market.
        initIndexSubArray()
    }

    /**
     * Builds a one-entry subscription holding indexCode, in the cn, hk or us slot that matches the
     * stock's market. A stock of another market gets an empty SubAryBean.
     */
    private fun initIndexSubArray() {
        val subAry = SubArrayNew.SubAryBean()
        when {
            mViewModel.stock.isHsExchange() -> subAry.cn = Arrays.asList(mViewModel.indexCode)
            mViewModel.stock.isHkExchange() -> subAry.hk = Arrays.asList(mViewModel.indexCode)
            mViewModel.stock.isUsExchange() -> subAry.us = Arrays.asList(mViewModel.indexCode)
        }
        mViewModel.mSubArrayTop = SubArrayNew()
        mViewModel.mSubArrayTop?.setSubAry(subAry)
    }

    private fun checkIsFocusTip() {
        // Acts only when the stock is known not to be an optional stock (false, not null) and the
        // tip text is non-empty. The tip then shows after 15 s and hides after 20 s.
        if (mViewModel.quoteIsFocus?.value == false){
            //自选提示内容
            val focusTipString = mViewModel.quoteTipText?.value ?: return
            if (TextUtils.isEmpty(focusTipString)){
                return
            }

            // A cancelled Timer drops its pending tasks and cannot schedule again, so each call
            // starts a fresh Timer and restarts the 15 s and 20 s countdowns.
            timer?.cancel()
            timer = Timer()
            timerTask = object : TimerTask() {
                override fun run() {
                    // Runs on the timer's background thread. Only view lookups happen here, and
                    // the UI change is posted to the tip view.
                    val clPopTip = view?.findViewById<ConstraintLayout>(R.id.quotation_sign_dialog_cl)
                    clPopTip?.post {
                        // The activity may have finished during the wait. The focus state is
                        // checked again because the stock may have been added in the meantime.
                        if (activity != null && activity?.isFinishing != true && activity?.isDestroyed != true
                                && view?.findViewById<View>(R.id.quotation_sign_dialog_cl) != null){
                            if (mViewModel.quoteIsFocus?.value != false) {
                                return@post
                            }
                            //1.动画
                            val pushLeftIn = AnimationUtils.loadAnimation(view?.context, R.anim.bottom_pop_enter)
                            view?.findViewById<TextView>(R.id.quotation_sign_dialog_tv)?.text = mViewModel.quoteTipText?.value
                            view?.findViewById<ConstraintLayout>(R.id.quotation_sign_dialog_cl)?.visibility = View.VISIBLE
                            view?.findViewById<ConstraintLayout>(R.id.quotation_sign_dialog_cl)?.animation = pushLeftIn
                        }
                    }

                }
            }
            // Delay in milliseconds before the tip slides in.
            timer?.schedule(timerTask, 15000L)

            timerTask2 = object : TimerTask() {
                override fun run() {
                    val clPopTip = view?.findViewById<ConstraintLayout>(R.id.quotation_sign_dialog_cl)
                    clPopTip?.post {
                        if (activity != null && activity?.isFinishing != true && activity?.isDestroyed != true
                                && view?.findViewById<View>(R.id.quotation_sign_dialog_cl) != null) {
                            // A tip already hidden by the close or add buttons is left alone, with
                            // no exit animation.
                            if (view?.findViewById<ConstraintLayout>(R.id.quotation_sign_dialog_cl)?.visibility == View.GONE) {
                                return@post
                            }
                            //1.动画
                            val pushUpIn = AnimationUtils.loadAnimation(view?.context,R.anim.bottom_pop_exit)
                            view?.findViewById<ConstraintLayout>(R.id.quotation_sign_dialog_cl)?.visibility = View.GONE
                            view?.findViewById<ConstraintLayout>(R.id.quotation_sign_dialog_cl)?.animation = pushUpIn
                        }
                    }

                }
            }
            // Hides the tip 5 s after it was shown.
            timer?.schedule(timerTask2, 20000L)
        }
    }

    /**
     * 设置title
     */
    private fun setTitle(title: String?) {
        // The shared name is written even when the title is empty or null. Only the view keeps its
        // old text in that case.
        BundleHelper.stockName = title
        if (view?.findViewById<View>(R.id.lcs_title) != null) {
            if (!TextUtils.isEmpty(title))
                (view?.findViewById<View>(R.id.lcs_title) as TextView).text = title
        }
    }

    private fun setSymbol(symbol: String?) {
        // Writes only while the symbol text is empty, so the first symbol set wins. The tag keeps
        // the uppercase symbol for changeTitleToStockCode to restore, for example "hk00700"
        // becomes "HK00700".
        if (view?.findViewById<TextView>(R.id.tv_title_info) != null && !TextUtils.isEmpty(symbol)) {
            if ((view?.findViewById<TextView>(R.id.tv_title_info) as TextView).text != null
                    && (view?.findViewById<TextView>(R.id.tv_title_info) as TextView).text.toString().isNotEmpty()) {
                return
            }
            (view?.findViewById<TextView>(R.id.tv_title_info) as TextView).text = symbol?.toUpperCase()
            (view?.findViewById<TextView>(R.id.tv_title_info) as TextView).tag = symbol?.toUpperCase()
        }
    }

    private fun initPankouPop() {
        // The pop is keyed by market plus code and is built only once.
        if (pankouPop == null && mViewModel.stock != null) {
            pankouPop = PankouPopWindow(
                    activity,
                    mViewModel.stock,
                    mViewModel.stock.market + mViewModel.stock.code
            )

            pankouPop?.setOnPopVisibleListener(object : PankouPopWindow.OnPopVisibleListener {
                override fun onVisible() {
                    isShowPop = true
                    // Lowers the activity window's alpha to 0.4 while the pop is shown, and onHide
                    // sets it back to 1.
                    val wl = activity?.window?.attributes
                    wl?.alpha = 0.4f
                    activity?.window?.attributes = wl
                }

                override fun onHide() {
                    isShowPop = false
                    val wl = activity?.window?.attributes
                    wl?.alpha = 1f
                    activity?.window?.attributes = wl
                }

            })
        }
    }

    override fun onResume() {
        super.onResume()

        // Everything inside this block runs on the first resume only. On later resumes only the
        // quote subscription below runs again.
        if (!initialContent) {
            initialContent = true

            (view?.findViewById<View>(R.id.vs_content) as ViewStub).visibility = View.VISIBLE
            // The listener reports consumption only for ACTION_UP events on v_frame.
            view?.findViewById<View>(R.id.v_frame)?.setOnTouchListener { _, motionEvent -> motionEvent.action == MotionEvent.ACTION_UP }

            //初始化标题（页面布局的上部分）
            initTitle()
            //初始化行情数据（页面布局的上部分）
            initPankouData()

            //A股布局
            if (mViewModel.stock.isHsExchange()) {
                // A-share stocks and A-share indices get dark icons and a grey symbol.
                aOrAIndexTypeLayout()
            }
            //美股布局
            if (mViewModel.stock.isUsExchange()) {
                // US stocks show the pre-market or post-market price strip when the stock status
                // calls for it.
                updatePanPrePostUI()
            }

            //初始化K线数据（页面布局的中部分）
            mViewModel.categoryInfo?.let { showChartFragment(it.value ?: CategoryInfo()) }
            //初始化弹幕数据（页面布局的中部分）
            initDanmuComponent()
            // Called before initBottomView. The bottom sheet stays hidden until relation data
            // arrives.
            initBottomSheet()
            //初始化个股的底部的控件（页面布局的下部分）
            initBottomView()

            //初始化各种监听（页面布局的中部分）
            initViewListener()
            // The auto pops wait 500 ms after the views are wired, so the chart fragment and the
            // bottom bar exist when they run.
            if (mViewModel.autoShowDKTrendPop) {
                view?.postDelayed({ onClickDK() }, 500)  // 自动弹出多空动向的气泡框
            }
            if (mViewModel.autoShowSignalPop) {
                view?.postDelayed({    //显示交易信号气泡
                    chartFragment?.showTradeSignalPop()
                }, 500)
            }
            //A股：标题信息和状态栏使用行情颜色
            if (mViewModel.stock.isHsExchange()) {
                (getView()?.findViewById<View>(R.id.tv_title_info) as TextView?)?.setTextColor(quotationColor)
                StatusBarUtil.setStatusBarColor(getActivity(), quotationColor)
            }

            // 上证指数页面延迟弹出竞猜弹窗
            if ("SH000001".equals(mViewModel.stock.symbol, ignoreCase = true)) {
                view?.postDelayed({
                    context?.let {
                        val stub = view?.findViewById<ViewStub>(R.id.layout_guess_pop)
                        stub?.apply {
                            val guessRootView = stub.inflate()
                            val animation1 = AnimationUtils.loadAnimation(it, R.anim.bottom_pop_enter)
                            guessRootView?.visibility = View.VISIBLE
                            guessRootView?.animation = animation1

                            // Hides the pop with the exit animation. The cancel icon posts it at
                            // once, and tapping the pop hides it after 300 ms while opening the
                            // integral store.
                            var runnable = Runnable {
                                val animation = AnimationUtils.loadAnimation(it, R.anim.bottom_pop_exit)
                                guessRootView?.visibility = View.GONE
                                guessRootView?.animation = animation
                            }

                            guessRootView.findViewById<ImageView>(R.id.iv_cancel)?.setOnClickListener {
                                view?.post(runnable)
                            }

                            guessRootView.setOnClickListener {
                                it.postDelayed(runnable, 300)
                                QuotationHelper.getInstance().navigator.turnToIntegralStoreActivity(it.context)
                            }
                        }
                    }
                }, 1000)
            }

            // The tab layout lives inside the tab container frame. Its indicator is reinitialised
            // before any tab is added.
            val containerLayout = (getView()?.findViewById<View>(R.id.tab_containerlayout) as FrameLayout)
            tab_layout = (containerLayout.findViewById<View>(R.id.tab_layout) as IndicatorLineTabLayout?)
            tab_layout?.reinitIndicator(null, 10f, 5)

            // The adapter check keeps the lower pager and its tabs from being built twice.
            if (view?.findViewById<ViewPager2>(R.id.view_page)?.adapter == null) {
                //初始化下布局的viewpage和viewPageTitle（页面布局的下部分）
                initViewPage()
            }
        }

        // On the first resume, showPankouFragment has already subscribed, so this call finds
        // flagSubscribed set and does nothing. After onPause has cleared the flag, it subscribes
        // again.
        subscribeCurrentStock()
    }

    private fun initPankouData() {
        // Runs before the market check, so every market gets the handicap fragment.
        showPankouFragment()
        // Market codes containing hkidx, amex or nasdaq, for example "NASDAQ" lowercased, hide the
        // expand arrow and get no handicap listeners.
        if (mViewModel.stock.marketCode.toLowerCase().contains("hkidx")
                || mViewModel.stock.marketCode.toLowerCase().contains("amex")
                || mViewModel.stock.marketCode.toLowerCase().contains("nasdaq")
        ) {
            view?.findViewById<ImageView>(R.id.pankou_arrow_img)?.visibility = View.GONE
        } else {
            // HK and US stocks show the arrow. For A-shares it keeps its layout visibility.
            if (mViewModel.stock.isHkExchange() || mViewModel.stock.isUsExchange()) {
                view?.findViewById<ImageView>(R.id.pankou_arrow_img)?.visibility = View.VISIBLE
            }
            // Creates the pop on first use and loads the latest quote and stock into it. It does
            // not show the pop when isZDTValid is false, and exceptions from showing are
            // swallowed; both exits record the click.
            val onExpandHandicapPopListener = View.OnClickListener { view ->
                EventSender.sendEvent(AppClickEvent().setElementContent("个股详情页_点击展开个股信息"))
                if (pankouPop == null) initPankouPop()
                popAQuote?.let {
                    pankouPop?.setData(it)
                }
                popStock?.let {
                    pankouPop?.setData(it)
                }
                if (pankouPop?.isZDTValid == false) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    return@OnClickListener
                }
                try {
                    pankouPop?.showAtLocation(getView(), Gravity.CENTER, 0, 0)
                } catch (e: Exception) {
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            // Creates the top panel on the first tap. The second builder argument is true when the
            // stock's market string equals its code. Every tap pushes the latest quote and stock
            // into the panel.
            val onPanKouTopBgListener = View.OnClickListener { view ->
                if (mViewModel.stock != null) {
                    if (pankouTopFragment == null) {
                        pankouTopFragment = buildPankouTopFragment(mViewModel.stock, mViewModel.stock.market == mViewModel.stock.code)
                        getChildFragmentManager().beginTransaction().add(R.id.fl_pankouTopBg_lcs_quotation_fragment, pankouTopFragment!!).commit()
                    }
                    popAQuote?.let { pankouTopFragment?.setData(it) }
                    popStock?.let { pankouTopFragment?.setData(it) }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }

            view?.findViewById<ImageView>(R.id.pankou_arrow_img)?.setOnClickListener(onExpandHandicapPopListener);
            // Both listeners go to the handicap fragment through safe calls, so they are lost when
            // it was not built here.
            handicapFragment?.setOnExpandHandicapPopListener(onExpandHandicapPopListener);
            handicapFragment?.setOnPankouTopBgListener(onPanKouTopBgListener)
        }
    }

    /**
     * Paired with subscribeCurrentStock in onResume, so live quotes flow only while the fragment
     * is resumed.
     */
    override fun onPause() {
        super.onPause()
        unsubscribeCurrentStock()
    }

    /**
     * Clears the shared stock name, so code reading BundleHelper.stockName after this view is gone
     * does not see this stock's name.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        view?.findViewById<QuotationDetailBottomBar>(R.id.ll_bottom_container)?.onDestroyView()
        BundleHelper.stockName = ""
    }

    /**
     * The stock observer, the notify pop, the push dialog and the tip timer are released here,
     * after the view is gone.
     */
    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        mViewModel.unRegisterStockObserver()
        view?.findViewById<QuotationDetailBottomBar>(R.id.ll_bottom_container)?.dismissDKNotifyPop()
        // dismissAllowingStateLoss does not throw if the state has already been saved.
        pushNoticeDialog?.dismissAllowingStateLoss()
        pushNoticeDialog = null
        timer?.cancel()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The setting screen may have changed the chart's index order, so both the main and the
        // sub index tabs are rebuilt.
        if (requestCode == START_SETTING_ACTIVITY_CODE) {
            chartFragment?.updateMainSortTabs()
            chartFragment?.updateSubSortTabs()
        }
    }

    private fun initPupilTip() {
        // Shows the tip once per install. The flag is written even if inflation failed; a second
        // inflate of the stub would throw and be swallowed here.
        val hasShowPupil = SPUtil.getParam(context, "Pupil_Dialog_First", false) as Boolean
        if (!hasShowPupil) {
            var pupilPopTips: View? = null
            try {
                pupilPopTips = view?.findViewById<ViewStub>(R.id.vs_duokong_tips)?.inflate()
            } catch (e: Exception) {
            }
            pupilPopTips?.visibility = View.VISIBLE
            pupilPopTips?.setOnClickListener {
                pupilPopTips?.visibility = View.GONE
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            SPUtil.setParam(context, "Pupil_Dialog_First", true)
        }
    }

    /**
     * The back and search icons are tinted dark, the divider is removed, and the status bar is
     * switched to white with common UI.
     */
    private fun aOrAIndexTypeLayout() {
        getView()?.findViewById<ImageView>(R.id.ic_back)?.setColorFilter(Color.parseColor("#1F2A32"))
        getView()?.findViewById<ImageView>(R.id.ic_search)?.setColorFilter(Color.parseColor("#1F2A32"))
        getView()?.findViewById<View>(R.id.divider)?.visibility = View.GONE
        StatusBarUtil.setCommonUI(getActivity(), true)
        StatusBarUtil.setStatusBarColor(getActivity(), Color.WHITE)
        getView()?.findViewById<TextView>(R.id.tv_title_info)?.setTextColor(Color.parseColor("#9C9DA2"))
    }

    @SuppressLint("WrongConstant")
    private fun initTitle() {
        (view?.findViewById<View>(R.id.ll_top_title) as LinearLayout).setOnClickListener {
            if (mViewModel.hasRawId()) return@setOnClickListener
            QuotationHelper.getInstance().eventReporter?.let {
                it.send(AppClickEvent().setElementContent("行情_点击股票名称"))
                it.send(AppClickEvent().setElementContent("行情_点击股票名称_个股"))
            }

            showOptionalDialog()
        }
        (view?.findViewById<View>(R.id.ic_back) as ImageView).setOnClickListener {
            getActivity()?.onBackPressed()
        }
        (getView()?.findViewById<View>(R.id.ic_search) as ImageView).visibility = View.VISIBLE
        (getView()?.findViewById<View>(R.id.ic_search) as ImageView).setOnClickListener{
            val activity = activity
            if (activity != null) {
                val intent = Intent(activity, SearchStockActivity::class.java)
                activity.startActivity(intent)
            }
        }
        setTitle(mViewModel.stock.name)
        // HK symbols get an "hk" prefix, so "00700" is shown as "HK00700" by setSymbol.
        setSymbol(if (mViewModel.stock.isHkExchange()) {
            "hk" + mViewModel.stock.symbol
        } else {
            mViewModel.stock.symbol
        })
    }

    // Bottom sheet states: 3 = expanded, 4 = collapsed
    private fun onTitleBackClick(view: View) {
        // While the sheet is expanded, back collapses it instead of finishing. A null behavior or
        // any other state finishes the activity.
        val state = mBottomSheetBehavior?.state
        if (state == null || state != 3) {
             activity?.finish()
        } else {
            mBottomSheetBehavior?.state = 4
        }

    }

    private fun onTitleCollapseClick(view: View) {
        // Collapses the expanded sheet and does nothing in any other state.
        val state = mBottomSheetBehavior?.state
        if (state == null || state != 3) {
        } else {
            mBottomSheetBehavior?.state = 4
        }
    }

    private fun onTitleSearchClick(view: View) {
        // Opens search unless the sheet is expanded, in which case the tap only collapses it.
        val state = mBottomSheetBehavior?.state
        if (state == null || state != 3) {
            StockDetailNavHelper.startStockSearchActivity(activity)
        } else {
            mBottomSheetBehavior?.state = 4
        }
    }

    /**
     * 返回横屏状态
     */
    private fun isLandscape(): Boolean {
        val configuration = resources.configuration
        return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    private fun showPankouFragment() {
        // Subscribes to the live quote; only the first call per resume returns a snapshot. The
        // snapshot fills the stock's values before the handicap is built, and a null snapshot is
        // still converted and passed on.
        val subscribeCurrentStock = subscribeCurrentStock()
        // A PankouFragment with this tag already in the child manager means nothing is built, and
        // handicapFragment keeps its old value.
        if (childFragmentManager.findFragmentByTag(PankouFragment::class.java.simpleName) == null) {
            if (subscribeCurrentStock != null) {
                ConvertDataHelper.setValuesForStock(mViewModel.stock, subscribeCurrentStock)
            }
            handicapFragment = PankouFragment.buildFragment(
                mViewModel.stock,
                CategoryInfo.buildCategoryByStock(mViewModel.stock), ConvertDataHelper.convertToAQuote(
                    subscribeCurrentStock
                )
            )
            if (mViewModel.stock.isHsExchange) {
                // The handicap fragment takes quote colors for A-share stocks; the cast assumes it
                // implements the color listener.
                quotationColorChangeListeners.add(handicapFragment as QuotationColorChangeListener)
            }
            // The handicap asks back for the stock name, read from the title view, and for whether
            // the bottom bar already has a score.
            handicapFragment!!.setPankouFragmentListener( object : PankouFragment.PankouFragmentListener {
                override fun getStockName(): String {
                    return view?.findViewById<TextView>(R.id.lcs_title)?.text.toString()

                }

                override fun hasAiScore(): Boolean {
                    return view?.findViewById<QuotationDetailBottomBar>(R.id.ll_bottom_container)?.hasScore() ?: false
                }

            })
            FragmentUtils.pushFragment(
                childFragmentManager,
                R.id.pankou_container,
                handicapFragment,
                PankouFragment::class.java.simpleName,
                false,
                true
            )
        }

    }

    private fun showChartFragment(categoryInfo: CategoryInfo) {
        // A chart fragment with this tag is reused as it is. Only a newly built one gets the
        // landscape listener, and the chart reads the line_type argument set by buildFragment.
        var fragment =
            childFragmentManager.findFragmentByTag(QuoteChartFrag::class.java.simpleName)
        if (fragment == null) {
            val marketOfInstrument = categoryInfo.marketOfInstrument
            val instrument = categoryInfo.instrument
            fragment = QuoteChartFrag.buildFragment(marketOfInstrument, instrument,arguments?.getParcelable("line_type"))
            // Opens the landscape screen with everything needed to redraw the same chart: stock,
            // quote, title name, the chart's points, line type, three indicator indices, channel
            // permission and the optional grade, fund and trade data.
            fragment.setOnRequestLandscapeListener { quotePoints,
                                                     gradeQuotes,
                                                     tradeDetails,
                                                     fundDetails ->
                EventSender.sendEvent(AppClickEvent().setElementContent("个股详情页_竖屏_切换横屏按钮"))
                val intent =
                    Intent(activity, LandscapeQuotationDetailActivity::class.java)
                intent.putExtra(KEY_MARKET_OF_INSTRUMENT, mViewModel.marketOfInstrument)
                intent.putExtra(KEY_INSTRUMENT, mViewModel.instrument)
                if (mViewModel.dayKSignalModel.value != null) {
                    intent.putExtra(
                        "dayKSignalModel",
                        mViewModel.dayKSignalModel.value as Parcelable
                    )
                }
                // chartFragment is assigned below, before the chart can call this listener, so the
                // !! finds it set.
                intent.putExtra("dayKTabMsgNum", chartFragment!!.curSignalMsg())
                intent.putExtra("stock", mViewModel.stock as Parcelable)
                intent.putExtra(
                    "quote",
                    (mViewModel.aquote.value ?: AQuote()) as Parcelable
                )
                intent.putExtra(
                    "name",
                    view?.findViewById<TextView>(R.id.lcs_title)!!.text
                )
                intent.putExtra("quoteData", quotePoints)

                val lineType =
                    (fragment as QuoteChartFrag).lineType
                intent.putExtra("lineType", lineType as Parcelable)
                intent.putExtra(
                    "mainIndicatorType",
                    (fragment as QuoteChartFrag).mainKlineIndex
                )
                intent.putExtra(
                    "secondIndicatorType",
                    (fragment as QuoteChartFrag).subKlineIndex1
                )
                intent.putExtra(
                    "thirdIndicatorType",
                    (fragment as QuoteChartFrag).subKlineIndex2
                )
                intent.putExtra(
                    "hasGoldenChannelPermission",
                    (fragment as QuoteChartFrag).hasGoldenChannelPermission()
                )
                // The optional data sets are added only when the chart supplied them.
                gradeQuotes?.let { intent.putExtra("gradeQuotes", it as Serializable) }
                fundDetails?.let { intent.putExtra("fundDetails", it as Serializable) }
                tradeDetails?.let { intent.putExtra("tradeDetails", it as Serializable) }

                activity!!.startActivity(intent)
                activity!!.overridePendingTransition(R.anim.trans_in, 0)
            }
            FragmentUtils.pushFragment(
                childFragmentManager,
                R.id.fl_chart_container,
                fragment,
                QuoteChartFrag::class.java.simpleName,
                false,
                true
            )
        }
        chartFragment = fragment as QuoteChartFrag
    }

    private fun initDanmuComponent() {
        // Inside view?.run, this is the root view. A return exits initDanmuComponent, so HK and US
        // stocks get no danmu controls at all.
        view?.run {
            val llDanmuSegment = findViewById<LinearLayout>(R.id.danmu_input_layout)

            if (mViewModel.stock.isHkExchange || mViewModel.stock.isUsExchange) {
                llDanmuSegment.visibility = View.GONE
                return
            }
            // Danmu is on by default. The switch's on or off state is kept in its tag.
            val openedDanmu = PreferenceUtil.get(context, "key_open_danmu",true) as Boolean
            val flDanmuSwitch = llDanmuSegment.findViewById<FrameLayout>(R.id.fl_danmu_switch)
            val ivDanmuSwitch = llDanmuSegment.findViewById<ImageView>(R.id.iv_danmu_switch)
            if (openedDanmu) {
                ivDanmuSwitch.setImageResource(R.drawable.icon_opened_danmu)
                flDanmuSwitch.tag = true
            } else {
                ivDanmuSwitch.setImageResource(R.drawable.icon_closed_danmu)
                flDanmuSwitch.tag = false
            }
            // The tag is read before it is flipped. For example, tag false opens danmu, stores
            // true and leaves the tag true.
            flDanmuSwitch.setOnClickListener {
                var openDanmu = ""
                if (!(flDanmuSwitch.tag as Boolean)) {
                    chartFragment?.openDanmu()
                    openDanmu = "开启"
                    ivDanmuSwitch.setImageResource(R.drawable.icon_opened_danmu)
                    PreferenceUtil.put(context,"key_open_danmu",true)
                } else {
                    chartFragment?.closeDanmu()
                    openDanmu = "关闭"
                    ivDanmuSwitch.setImageResource(R.drawable.icon_closed_danmu)
                    PreferenceUtil.put(context,"key_open_danmu",false)
                }
                flDanmuSwitch.tag = !(flDanmuSwitch.tag as Boolean)

                EventSender.sendEvent(
                    AppClickEvent().setElementContent("个股详情页_弹幕开关").setSymbol(mViewModel.stock.symbol)
                            .setStockName(view?.findViewById<TextView>(R.id.lcs_title)?.text.toString())
                            .setCustomParams(openDanmu)
                )
            }
            // The tap goes through the login check. The chart is switched to the avg line type
            // before the input pop opens when it shows another line type.
            findViewById<TextView>(R.id.tv_danmu_send_text).setOnClickListener {
                EventSender.sendEvent(
                    AppClickEvent().setElementContent("个股详情页_输入框")
                )
                if (QuotationHelper.getInstance().navigator.isToLogin(activity)) {
                    return@setOnClickListener
                }

                if(chartFragment!!.lineType != LineType.avg){
                    chartFragment?.setDisplayPeriodAndIndexName(LineType.avg,null)
                }

                // The pop sends the typed or chosen text through the chart. Hot words also send
                // their own analytics event.
                val danmuInputPop =
                    DanmuInputPop(this@QuotationDetailFragment.context, chartFragment?.danmuHotWordList) { danmuContent, isHotWord ->
                        chartFragment?.sendDanmu(danmuContent.toString())
                        if (isHotWord) {
                            EventSender.sendEvent(
                                AppClickEvent().setElementContent("个股详情页_热词").setSymbol(mViewModel.stock.symbol)
                                    .setStockName(view?.findViewById<TextView>(R.id.lcs_title)?.text.toString())
                                    .setMessageTitle(danmuContent.toString())
                            )
                        }
                    }
                // The root view is handed over as the pop's parent ViewGroup.
                danmuInputPop.show(this as ViewGroup?, activity)
            }

        }

    }

    /** 订阅该股票的实时报价  */
    private fun subscribeCurrentStock(): MCommonStockInfo? {
        // Needs both the market and the instrument. Only the call that actually subscribes returns
        // a snapshot, and that snapshot is also pushed to the view model's observer, so the UI
        // gets a value at once.
        if (!flagSubscribed && !TextUtils.isEmpty(mViewModel.marketOfInstrument) && !TextUtils.isEmpty(mViewModel.instrument)) {
            flagSubscribed = true
            val commonStockInfo = QuotationApi.getInstance().subscribeDyna(mViewModel.marketOfInstrument, mViewModel.instrument)
            val stockInfoObserver = mViewModel.stockInfoObserver
            if (commonStockInfo != null && stockInfoObserver != null) {
                stockInfoObserver.update(mViewModel.marketOfInstrument, mViewModel.instrument, commonStockInfo)
            }
            return commonStockInfo
        }
        return null
    }

    /** 取消订阅该股票的实时报价  */
    private fun unsubscribeCurrentStock() {
        // The flag is cleared even when the ids are empty, so the next resume tries again.
        flagSubscribed = false
        if (!TextUtils.isEmpty(mViewModel.marketOfInstrument) && !TextUtils.isEmpty(mViewModel.instrument)) {
            QuotationApi.getInstance().unsubscribeDyna(mViewModel.marketOfInstrument, mViewModel.instrument)
        }
    }

    private fun initViewListener() {
        val appBarLayout = view?.findViewById<AppBarLayout>(R.id.app_bar_layout)
        // With a chart present and the sheet collapsed, the title switches by where the chart tabs
        // sit. y = tabY − statusBar − titleBar; for example 300 − 60 − 240 = 0, and 0 ≤ 5 shows
        // price info.
        appBarLayout?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            chartFragment?.let { chartFragment ->
                pageOffset = verticalOffset
                val title_bar = view?.findViewById<RelativeLayout>(R.id.title_bar)
                val titleBarHeight = title_bar?.measuredHeight
                // Before the title bar has been measured, the offset is ignored.
                if (titleBarHeight == null) return@OnOffsetChangedListener

                val y = chartFragment.getTabYInWindow() - StatusBarUtil.getStatusBarHeight(context) - titleBarHeight
                mBottomSheetBehavior?.let {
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
        // Closing the tip hides it and reports the close to the server for this symbol.
        quotationSignDialogCloseIv?.setOnClickListener {
            view?.findViewById<ConstraintLayout>(R.id.quotation_sign_dialog_cl)?.visibility = View.GONE
            mViewModel.reportClose(activity, mViewModel.stock.symbol)
            EventSender.sendEvent(AppClickEvent().setElementContent("个股详情页_加自选提示").setSymbol(mViewModel.stock.symbol).setStockName(BundleHelper.stockName).setCustomParams("关闭"))
        }

        val quotationSignDialogAddTv = view?.findViewById<TextView>(R.id.quotation_sign_dialog_add_tv)
        // Adding from the tip passes !isAdd, so a stock not yet optional is added.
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
        // Restores the uppercase symbol that setSymbol stored in the tag, in the stock name's text
        // color.
        val tvTitleInfo = view?.findViewById<TextView>(R.id.tv_title_info)
        tvTitleInfo!!.setTextColor(view?.findViewById<TextView>(R.id.lcs_title)!!.currentTextColor)
        tvTitleInfo.text = (tvTitleInfo.tag as String).toUpperCase()
    }

    /** 修改标题内容为价格信息  */
    private fun changeTitleToPriceInfo() {
        // Shows the handicap's price, four spaces, then its change text, in the price's color.
        // Nothing happens without a handicap fragment.
        val handicapFragment = handicapFragment ?: return
        val tvTitleInfo = view?.findViewById<TextView>(R.id.tv_title_info)
        tvTitleInfo!!.setTextColor(handicapFragment.priceTextView.currentTextColor)
        tvTitleInfo.text = handicapFragment.priceTextView.text.toString() + "    " + handicapFragment.uDRTextView.text
    }

    private fun statistic(tabName: String) {
        EventSender.sendEvent(AppClickEvent().setElementContent("个股详情页_底部tab").setSymbol(mViewModel.stock.symbol).setStockName(BundleHelper.stockName).setCustomParams(tabName))
    }

    /**
     * Old tabs are removed first, so rebuilding does not duplicate titles. The native indicator is
     * hidden because the custom layout draws its own.
     */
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

    /**
     * Swiping is turned off, so pages change only through tab taps. HK and US stocks use the
     * overseas adapter, and all others use the A-share adapter.
     */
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
                    // missed. It lives as long as this fragment.
                    getActivity()?.let { mActivity ->
                        mViewModel.stockDetail.observe(this@QuotationDetailFragment) {
                            try {
                                // A missing or non-numeric ei throws and is swallowed, so the
                                // chart keeps its previous category.
                                chartFragment?.updateCategoryEi(mViewModel.stock.stockDetail?.ei!!.toInt())
                            } catch (e: Exception) {
                            }
                            popStock = mViewModel.stock
                            if (isShowPop && popStock != null && pankouPop != null) {
                                pankouPop?.setData(popStock!!)
                            }
                            popStock?.let {
                                pankouTopFragment?.setData(it)
                            }

                            // Posted with the view model's own stock, so this fragment's
                            // onStockEvent also receives it, because the market codes match.
                            EventBus.getDefault().post(StockEvent(mViewModel.stock, 6))
                        }
                        mViewModel.getStockDetail(getActivity())
                    }
                }
            } else {
                HsQuotationAdapter(activity, mViewModel.stock).also { adapter ->
                    view?.findViewById<ViewPager2>(R.id.view_page)?.adapter = adapter
                    initTabLayout(adapter.titles.toTypedArray())
                    mTabTitles = adapter.titles
                }
            }
            // The pager's first child is its internal RecyclerView. The cache size is set to the
            // page count, so the views of every page stay cached.
            val recyclerView = view?.findViewById<ViewPager2>(R.id.view_page)?.getChildAt(0) as? RecyclerView
            recyclerView?.setItemViewCacheSize(adapter.itemCount)

            // The selected tab text turns bold and the unselected one normal. Selection jumps the
            // pager to the tab without animation and reports the tab title.
            tab_layout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tab?.apply {
                        val spanString = SpannableString(text)
                        spanString.setSpan(StyleSpan(Typeface.BOLD), 0, spanString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        text = spanString
                    }
                    tab?.let {
                        currentFragmentIndex = it.position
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

    private fun onClickDK() {
        // A notify pop still showing is dismissed before the trend pop opens.
        view?.findViewById<QuotationDetailBottomBar>(R.id.ll_bottom_container)?.apply {
            if (isShowingDKNotifyPop()) {
                dismissDKNotifyPop()
            }
        }

        // Storing false stops the notify pop from being shown automatically again, because the
        // signal observer checks this preference.
        PreferencesUtil.put(activity, "show_dk_trend_pop", false)
        // 0 is View.VISIBLE, so the overlay frame appears behind the trend pop.
        mViewModel.showVFrame.value = 0

        // The last argument is true when the signal model has no trend flag. The pop is anchored
        // with a y offset of minus its height, and its dismissal turns pager swiping on.
        initTDTrendWebViewIfNeed()?.let {
            DKTrendPop(activity, it, view?.findViewById<TextView>(R.id.lcs_title)?.text.toString(), mViewModel.stock.symbol, isLandscape(), TextUtils.isEmpty(mViewModel.dayKSignalModel.value?.stock_trend?.is_show))
        }?.apply {
            this.showAsDropDown(this@QuotationDetailFragment.view, 0, -height)
            setOnDismissListener {
                this@QuotationDetailFragment.view?.findViewById<ViewPager2>(R.id.view_page)?.isUserInputEnabled = true
            }
        }
    }

    // Scrolls the trend page back to the top and hides the overlay frame
    private fun onClickDKTrend() {
        // Throws if called before initTDTrendWebViewIfNeed has created the web view.
        dkTrendWebView!!.scrollTo(0, 0)
        mViewModel.showVFrame.value = View.GONE
    }

    private fun initTDTrendWebViewIfNeed(): FixedWebView? {
        // The web view is created, configured and loaded with the signed trend URL for this symbol
        // only once. Later calls return the same instance.
        if (dkTrendWebView == null) {
            dkTrendWebView = FixedWebView(context)
            QuotationHelper.getInstance().getNavigator().setWebProtocol(true, activity, dkTrendWebView, null)
            val weburl = "http://trend.example/FE_vue_wap/trend.html#/trend?symbol=" + mViewModel.stock.symbol
            if (dkTrendWebView != null) {
                SensorsDataAutoTrackHelper.loadUrl(dkTrendWebView, UrlSigner.sign(weburl))
            }
        }
        return dkTrendWebView
    }

    private fun initBottomSheet() {
        // The initial state comes from the expanded flag in the arguments. The sheet is hidden
        // until relation data arrives.
        mBottomSheetBehavior = ViewPagerBottomSheetBehavior.from(ll_content_bottom_sheet)
        //修改折叠面bottemsheet状态
        if (mViewModel.behavior) {
            mBottomSheetBehavior?.state = ViewPagerBottomSheetBehavior.STATE_EXPANDED
        } else {
            mBottomSheetBehavior?.state = ViewPagerBottomSheetBehavior.STATE_COLLAPSED
        }
        mBottomSheetBehavior?.setBottomSheetCallback(object : ViewPagerBottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // The synthetic view properties are null after the view is gone, and then the
                // callback ignores the change.
                if (ll_msgBg_quotDetailList_fragment ?: null == null) {
                    return
                }
                if (iv_arrow_quotDetailList_fragment ?: null == null) {
                    return
                }
                when (newState) {
                    // Collapsed: the message strip is fully shown, the all-rank entry hidden and
                    // the arrow points up. The title goes back to the symbol unless scrolling has
                    // already switched it.
                    ViewPagerBottomSheetBehavior.STATE_COLLAPSED -> {
                        mViewModel.isOpenBottomSheet.value=false
                        ll_msgBg_quotDetailList_fragment.visibility = View.VISIBLE
                        ll_msgBg_quotDetailList_fragment.alpha = 1f
                        tv_allRank_quotDetailList_fragment.visibility = View.GONE
                        iv_arrow_quotDetailList_fragment.setImageResource(R.drawable.icon_top_arrow_origin)

                        if (titleState == 0) {
                            changeTitleToStockCode()
                        }
                    }
                    // Expanded: the strip is hidden and the all-rank entry shown. The title shows
                    // price info unless scrolling has already done so.
                    ViewPagerBottomSheetBehavior.STATE_EXPANDED -> {
                        mViewModel.isOpenBottomSheet.value=true
                        ll_msgBg_quotDetailList_fragment.visibility = View.GONE
                        tv_allRank_quotDetailList_fragment.visibility = View.VISIBLE
                        ll_msgBg_quotDetailList_fragment.alpha = 0f
                        iv_arrow_quotDetailList_fragment.setImageResource(R.drawable.icon_right_arrow_origin)
                        if (titleState == 0) {
                            changeTitleToPriceInfo()
                        }

                        AppClickEvent().setElementContent("个股详情-关联内容浮窗-热股榜区域点击").send()
                    }

                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // The strip fades over the first half of the slide. Alpha = 1 − 2 × offset, so 0
                // gives 1, 0.25 gives 0.5 and 0.5 gives 0.
                if (0f <= slideOffset && slideOffset <= 0.5) {
                    if (ll_msgBg_quotDetailList_fragment ?: null == null) {
                        return
                    }
                    ll_msgBg_quotDetailList_fragment.visibility = View.VISIBLE
                    ll_msgBg_quotDetailList_fragment.alpha = 1 - 2 * slideOffset
                }
            }
        })

        ll_content_bottom_sheet.visibility = View.GONE

        //打开关联内容列表浮窗
        ll_openBottomSheetBg_quotDetailList_fragment.setOnClickListener {
            if (mBottomSheetBehavior?.state ?: null == ViewPagerBottomSheetBehavior.STATE_COLLAPSED) {
                AppClickEvent().setElementContent("个股详情-关联内容浮窗-展开按钮点击").send()
                mBottomSheetBehavior?.state = ViewPagerBottomSheetBehavior.STATE_EXPANDED

            } else if (mBottomSheetBehavior?.state ?: null == ViewPagerBottomSheetBehavior.STATE_EXPANDED) {
                AppClickEvent().setElementContent("个股详情-关联内容列表-热股榜入口点击").send()
                QuotationHelper.getInstance().navigator.turnToHotstockLsitActivity(context)
            }
        }
        // HK symbols get the "hk" prefix before the relation request.
        var symbol: String
        if (mViewModel.stock.isHkExchange)
            symbol = "hk" + mViewModel.stock.symbol
        else
            symbol = mViewModel.stock.symbol
        getStockInfoRelation(symbol)
    }

    /**
     * Adds one tab and one list fragment per title. With needHot the titles are hottest then
     * newest, with types 0 and 1; without it there is only the newest tab and the tab strip is
     * hidden.
     */
    private fun initBottomSheetViewPager(needHot: Boolean) {

        var symbol: String
        if (mViewModel.stock.isHkExchange)
            symbol = "hk" + mViewModel.stock.symbol
        else
            symbol = mViewModel.stock.symbol
        val fragments = ArrayList<Fragment>()
        val titles = ArrayList<String>()

        if(needHot){
            tabLayout_quotationDetailList_fragment.visibility = View.VISIBLE
            titles.add("最热")
        }else{
            tabLayout_quotationDetailList_fragment.visibility = View.GONE
        }
        titles.add("最新")


        for (i in 0..titles.size-1) {
            tabLayout_quotationDetailList_fragment.addTab(tabLayout_quotationDetailList_fragment.newTab())
            tabLayout_quotationDetailList_fragment.getTabAt(i)?.customView = getTabLayoutView(titles.get(i),i)
            val fragment = QuotationDetailNewHotListFragment()
            val bundle = Bundle()
            if(TextUtils.equals("最新",titles.get(i))){
                bundle.putInt("type", 1)
            }else if(TextUtils.equals("最热",titles.get(i))){
                bundle.putInt("type", 0)
            }
            if (!TextUtils.isEmpty(symbol)) {
                bundle.putString("symbol", symbol)
            }
            fragment.arguments = bundle
            fragments.add(fragment)
        }
        tabLayout_quotationDetailList_fragment.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            @SensorsDataInstrumented
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The pager moves only when it is not already on the tab, so the onPageSelected
                // sync does not loop.
                if (vp_quotationDetailList_fragment.getCurrentItem() !== tab.getPosition()) {
                    vp_quotationDetailList_fragment.setCurrentItem(tab.getPosition(),false)
                }
                tab.customView!!.isSelected = true
                if (tab.customView != null) {
                    val tabTextView = tab.customView!!.findViewById<TextView>(R.id.tv_quoteDetailList_item);
                    tab.customView!!.findViewById<View>(R.id.view_quoteDetailList_item).setVisibility(View.VISIBLE);
                    tabTextView.setTextColor(Color.parseColor("#FF2319"));
                }
                // The selected position is kept in the view model as
                // viewPagerBottomSheetShowIndex.
                mViewModel.viewPagerBottomSheetShowIndex = tab.position
                if(needHot){
                    if (tab.getPosition() === 0) {
                        AppClickEvent().setElementContent("个股详情-关联内容列表-最热tab点击").send()
                    } else {
                        AppClickEvent().setElementContent("个股详情-关联内容列表-最新tab点击").send()
                    }
                }
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this,tab);
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView!!.isSelected = false
                if (tab.customView != null) {
                    val tabTextView = tab.customView!!.findViewById<TextView>(R.id.tv_quoteDetailList_item);
                    tab.customView!!.findViewById<View>(R.id.view_quoteDetailList_item).setVisibility(View.INVISIBLE);
                    tabTextView.setTextColor(Color.parseColor("#8D8F97"));
                }

            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the visible list page.
        vp_quotationDetailList_fragment.adapter = QuotationDetailListFragmentAdapter(childFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragments)
        vp_quotationDetailList_fragment.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                tabLayout_quotationDetailList_fragment.getTabAt(position)?.select()
            }

        })

        tv_allRank_quotDetailList_fragment.setOnClickListener {
            AppClickEvent().setElementContent("个股详情-关联内容列表-热股榜入口点击").send()
            QuotationHelper.getInstance().navigator.turnToHotstockLsitActivity(context)
        }

        // Lets the bottom sheet behavior track scrolling in the current page of this pager.
        BottomSheetUtils.setupViewPager(vp_quotationDetailList_fragment)

    }

    private fun getStockInfoRelation(symbol: String?) {
        // Indices have no related content, so the bottom sheet stays hidden for them.
        if (QuoteUtil.getQuotationType(symbol) === QuotationType.INDEX) {
            return
        }
        val iCommonAPi = RetrofitUtil.getApiServer(CommonApi::class.java, Domain.APP)
        // Requested on the io scheduler and handled on the main thread. AutoDispose disposes the
        // subscription with the fragment lifecycle. Errors are ignored, which leaves the sheet
        // hidden.
        iCommonAPi.getStockInfoRelation(
            LcsQuotationHttpServiceHelper.getInstance().lcsQuotationService.commenParams, symbol)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycle)))
            .subscribe(object : io.reactivex.Observer<DataWrapper<StockInfoRelationModel>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(listDataWrapper: DataWrapper<StockInfoRelationModel>) {
                    val relationModel = listDataWrapper.data
                    // A null model or an empty content list hides the sheet, and nothing else is
                    // set up.
                    if (relationModel?.content_info == null || relationModel.content_info.isEmpty() || relationModel.content_info.size <= 0) {
                        view!!.findViewById<LinearLayout>(R.id.ll_content_bottom_sheet).setVisibility(View.GONE)
                        return
                    }

                    when {
                        // A rank that is non-empty and not "0" shows the rank badge and adds the
                        // hottest tab. Anything else shows the hot-point icon with the newest tab
                        // only.
                        !TextUtils.isEmpty(relationModel.rank) && !TextUtils.equals("0", relationModel.rank) -> {
                            view!!.findViewById<ImageView>(R.id.iv_hotRank_quotDetailList_fragment).setImageResource(R.drawable.icon_hot_rank)
                            view!!.findViewById<LinearLayout>(R.id.ll_rankBg_quotDetail_fragment).setVisibility(View.VISIBLE)
                            view!!.findViewById<TextView>(R.id.tv_rank_quotDetailList_fragment).setVisibility(View.VISIBLE)
                            view!!.findViewById<TextView>(R.id.tv_rank_quotDetailList_fragment).setText(relationModel?.rank)

                            initBottomSheetViewPager(true)
                        }
                        else -> {
                            view!!.findViewById<ImageView>(R.id.iv_hotRank_quotDetailList_fragment).setImageResource(R.drawable.icon_hot_point)
                            view!!.findViewById<LinearLayout>(R.id.ll_rankBg_quotDetail_fragment).setVisibility(View.GONE)
                            view!!.findViewById<TextView>(R.id.tv_rank_quotDetailList_fragment).setVisibility(View.GONE)

                            initBottomSheetViewPager(false)
                        }
                    }

                    // The sheet callback fires only on state changes, so the strip is set here to
                    // match the state the sheet is already in.
                    when (mBottomSheetBehavior?.state) {
                        // 3: bottom sheet expanded
                        3 -> {

                            view!!.findViewById<LinearLayout>(R.id.ll_msgBg_quotDetailList_fragment).setVisibility(View.GONE)
                            view!!.findViewById<TextView>(R.id.tv_allRank_quotDetailList_fragment).setVisibility(View.VISIBLE)
                            view!!.findViewById<ImageView>(R.id.iv_arrow_quotDetailList_fragment).setImageResource(R.drawable.icon_right_arrow_origin)

                            if (titleState == 0) {
                                changeTitleToPriceInfo()
                            }
                        }

                        else -> {
                            view!!.findViewById<LinearLayout>(R.id.ll_msgBg_quotDetailList_fragment).setVisibility(View.VISIBLE)
                            view!!.findViewById<TextView>(R.id.tv_allRank_quotDetailList_fragment).setVisibility(View.GONE)
                            view!!.findViewById<ImageView>(R.id.iv_arrow_quotDetailList_fragment).setImageResource(R.drawable.icon_top_arrow_origin)
                        }
                    }

                    // Stays an empty item when no entry matches the view model's c_id
                    var stockInfoRelation = StockInfoRelationModel.Content_info()
                    // With no c_id in the view model the first entry is shown. Otherwise the first
                    // entry with the same c_id is shown.
                    if (TextUtils.isEmpty(mViewModel.c_id)) {
                        stockInfoRelation = relationModel.content_info[0]
                    } else {
                        var index = -1
                        var tabSize = relationModel.content_info.size

                        for (id in 0 until tabSize) {
                            if (TextUtils.equals(mViewModel.c_id, relationModel.content_info[id].c_id)) {
                                index = id
                                break
                            }
                        }

                        if (index != -1) {
                            stockInfoRelation = relationModel.content_info[index]
                        }
                    }


                    // Each type maps to a label. Types 2, 3 and 6 share one label, and any other
                    // type leaves the label empty.
                    var msgType = ""

                    if (stockInfoRelation.type == 1) {
                        msgType = "最热焦点"

                    } else if (stockInfoRelation.type == 2 || stockInfoRelation.type == 3) {
                        msgType = "投顾热议"

                    } else if (stockInfoRelation.type == 4) {
                        msgType = "直播提到"

                    } else if (stockInfoRelation.type == 5) {
                        msgType = "回放"

                    } else if (stockInfoRelation.type == 6) {
                        msgType = "投顾热议"

                    } else if (stockInfoRelation.type == 7) {
                        msgType = "最多人问"
                    }
                    view!!.findViewById<TextView>(R.id.tv_msgType_quotDetailList_fragment).setText(msgType)

                    if (!TextUtils.isEmpty(stockInfoRelation.title)) {
                        view!!.findViewById<TextView>(R.id.tv_msg_quotDetailList_fragment).setText(stockInfoRelation.title)
                    }

                    val finalStockInfoRelation = stockInfoRelation

                    // Opens the page for the entry's type. The analytics id defaults to c_id, but
                    // live entries report circle_id and replay entries report video_id.
                    view!!.findViewById<LinearLayout>(R.id.ll_msgBg_quotDetailList_fragment).setOnClickListener { v ->
                        var currType = finalStockInfoRelation.c_id

                        when (finalStockInfoRelation.type) {
                            1 -> {
                                QuotationHelper.getInstance().navigator.turnToLinkDetailActivity(context, finalStockInfoRelation.url)
                            }

                            2 -> {
                                val context_url = "https://wap.quotes.example/FE_vue_wap/dynamicInfo.html#/dynamicInfo?did=" + finalStockInfoRelation.c_id
                                val request_bundle_dto: MutableMap<String, Any> = HashMap()
                                request_bundle_dto["title"] = "动态"
                                request_bundle_dto["show_share"] = false
                                request_bundle_dto["show_close"] = false
                                request_bundle_dto["titleForce"] = true
                                request_bundle_dto["base_url"] = context_url
                                request_bundle_dto["comment_type"] = 91
                                request_bundle_dto["relation_id"] = finalStockInfoRelation.c_id
                                QuotationHelper.getInstance().navigator.turnToLinkDetailActivity(context, request_bundle_dto)
                            }

                            4 -> {
                                QuotationHelper.getInstance().navigator.turnToLcsLiveVideoActivity(context, finalStockInfoRelation.circle_id, finalStockInfoRelation.circle_id)
                                currType = finalStockInfoRelation.circle_id
                            }

                            3 -> {
                                QuotationHelper.getInstance().navigator.turntoPointDetailActivity(context, finalStockInfoRelation.c_id, "文章", 1)
                            }

                            5 -> {
                                QuotationHelper.getInstance().navigator.turnToLcsMoreVideoActivity(context,
                                    "LIST_FROM_DEFAULT", "",
                                    finalStockInfoRelation.video_id)
                                currType = finalStockInfoRelation.video_id
                            }

                            6 -> {
                                val url = "http://wap.quotes.example/FE_vue_wap/newDynamic.html#/dynamic?did=" + finalStockInfoRelation.c_id
                                val bundle: MutableMap<String, Any> = HashMap()
                                bundle["title"] = "动态"
                                bundle["show_share"] = true
                                bundle["show_close"] = false
                                bundle["base_url"] = url
                                bundle["comment_type"] = 94
                                bundle["relation_id"] = finalStockInfoRelation.c_id
                                QuotationHelper.getInstance().navigator.turnToLinkDetailActivity(context, bundle)
                            }
                            7 -> {
                                QuotationHelper.getInstance().navigator.turnToQuestionResultActivity(context, finalStockInfoRelation.c_id)
                            }
                        }

                        AppClickEvent()
                            .setElementContent("个股详情-关联内容浮窗-关联内容项点击")
                            .setMessageTitle(finalStockInfoRelation.title)
                            .setMessageId(currType)
                            .setMessageType(finalStockInfoRelation.type.toString())
                            .send()

                        SensorsDataAutoTrackHelper.trackViewOnClick(v)

                    }

                    // The sheet is shown, and 134 dp is reserved at the bottom of the lower pager.
                    view!!.findViewById<LinearLayout>(R.id.ll_content_bottom_sheet).setVisibility(View.VISIBLE)
                    var params = view!!.findViewById<ViewPager2>(R.id.view_page).layoutParams as CoordinatorLayout.LayoutParams

                    params.bottomMargin = DensityUtil.convertDpToPx(context, 134)
                    view!!.findViewById<ViewPager2>(R.id.view_page).setLayoutParams(params)
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Inflates one custom tab. The tab at mCurrentTab gets the visible underline and the highlight
     * color, and every other tab gets an invisible underline and grey text.
     */
    private fun getTabLayoutView(name: String?, i: Int): View? {
        var view = LayoutInflater.from(context).inflate(R.layout.item_quotation_detail_list_tablayout, null)
        var tv_quoteDetailList_item = view.findViewById<TextView>(R.id.tv_quoteDetailList_item)

        var view_quoteDetailList_item = view.findViewById<View>(R.id.view_quoteDetailList_item)

        tv_quoteDetailList_item?.setText(name)

        if (i == mCurrentTab) {
            view_quoteDetailList_item.setVisibility(View.VISIBLE)
            tv_quoteDetailList_item.setTextColor(Color.parseColor("#FF2319"))
        } else {
            view_quoteDetailList_item.setVisibility(View.INVISIBLE)
            tv_quoteDetailList_item.setTextColor(Color.parseColor("#8D8F97"))
        }

        return view
    }

    private fun initBottomView() {

        // Without a symbol the bottom bar stays in its layout state and gets no callbacks.
        if (mViewModel.stock.symbol == null) {
            return
        }

        view?.findViewById<QuotationDetailBottomBar>(R.id.ll_bottom_container)?.visibility = View.VISIBLE

        view?.findViewById<QuotationDetailBottomBar>(R.id.ll_bottom_container)?.setActivity(activity)

        view?.findViewById<QuotationDetailBottomBar>(R.id.ll_bottom_container)?.setStock(mViewModel.stock)
        // The observer follows the fragment's lifecycle and runs on each change of the focus
        // state, keeping the add button and the focus tip in step with it.
        mViewModel.quoteIsFocus.observe(this) { isAdd ->
            initAddOptionView(isAdd)
            checkIsFocusTip()
        }
        // HK symbols get the "hk" prefix when looking up the stock's optional group.
        mViewModel.findStockGroupAndRefreshBtn(
            activity,
            if (mViewModel.stock.isHkExchange)
                "hk" + mViewModel.stock.symbol
            else
                mViewModel.stock.symbol
        )
        view?.findViewById<QuotationDetailBottomBar>(R.id.ll_bottom_container)?.setOnBottomBarCallback(
            object : QuotationDetailBottomBar.OnBottomBarCallback {
                override fun getStockSymbol(): String {
                    return mViewModel.stock.symbol
                }

                override fun getStockName(): String {
                    return view?.findViewById<TextView>(R.id.lcs_title)!!.text.toString()
                }

                override fun onClickDK(view: View?) {
                    this@QuotationDetailFragment.onClickDK()
                }

                override fun toQuestion() {
                    mViewModel.jumpToQuestion(activity)
                }

                override fun share() {
                    // Sharing waits until a quote has arrived, so the captured image holds prices.
                    if (mViewModel.aquote.value == null) {
                        return
                    }
                    QuotationHelper.getInstance().navigator
                        .share(activity as Context?, getShareBitmap())
                }

                override fun updateSelfChoose() {
                    MyStockHelper.turnToOptionGroupMoveActivity(
                        context!!,
                        mViewModel.stock.symbol, ""
                    )
                }

                override fun delCustomChoose() {
                    // Asks for confirmation before the stock is removed from all optional groups;
                    // DelCustomChooseCallback handles the answer.
                    val context = activity as Context?
                    val str =
                        "确认将\u201c" + view?.findViewById<TextView>(R.id.lcs_title)!!.text + "\u201d从您的全部自选分组中删除？"
                    OptionDialogUtil.showDeleteStockDailog(
                        context,
                        str,
                        DelCustomChooseCallback(this@QuotationDetailFragment)
                    )
                }

                override fun setTop() {
                    val mContext = context!!
                    MyStockHelper.turntoSelfTopActivity(
                        mContext,
                        getRealCode(mViewModel.stock.symbol), "-1"
                    )
                }

                override fun onClickAddChoose(view: View?) {
                    // Both branches hide the tip and open the add page with !isAdd. A null shared
                    // name is passed as an empty string.
                    when (BundleHelper.stockName) {
                        null -> {
                            this@QuotationDetailFragment.view?.findViewById<ConstraintLayout>(R.id.quotation_sign_dialog_cl)?.visibility = View.GONE
                            MyStockHelper.turntoAddCustomChooseActivity(context!!,
                                getRealCode(mViewModel.stock.symbol), "", !isAdd)
                        }
                        else -> {
                            this@QuotationDetailFragment.view?.findViewById<ConstraintLayout>(R.id.quotation_sign_dialog_cl)?.visibility = View.GONE
                            MyStockHelper.turntoAddCustomChooseActivity(context!!,
                                getRealCode(mViewModel.stock.symbol),
                                BundleHelper.stockName, !isAdd)
                        }
                    }
                    // The push guide is offered only when adding. The show time is stored before
                    // showing, and the isAdded check keeps a second tap from showing the dialog
                    // twice.
                    if (!isAdd && QuotationHelper.getInstance().navigator.isNeedShowPushGuide(context)) {
                        if (activity != null && activity?.isFinishing == false && activity?.isDestroyed == false) {
                            if (pushNoticeDialog == null) {
                                pushNoticeDialog = NewPushNoticeDialog.newInstance("打开系统通知，每日盘前情报早知道")
                            }
                            if (pushNoticeDialog?.isAdded == false) {
                                PreferenceUtil.put(
                                    context, "PG_LAST_SHOW_TIME",
                                    System.currentTimeMillis()
                                )
                                pushNoticeDialog?.show(childFragmentManager, "NewPushNoticeDialog")
                            }
                        }
                    }

                }

                // Opening the index pop turns the bottom bar's arrow and shows the transparent top
                // background. Dismissing the pop reverses both.
                override fun onShowIndexPop(view: View?) {
                    this@QuotationDetailFragment.view?.findViewById<QuotationDetailBottomBar>(R.id
                        .ll_bottom_container)?.setIndexArrowDirection(
                        false)
                    this@QuotationDetailFragment.view?.findViewById<View>(R.id.tran_bg_top)?.visibility = View.VISIBLE
                }

                override fun onDismissIndexPop() {
                    this@QuotationDetailFragment.view?.findViewById<View>(R.id.tran_bg_top)?.visibility = View.GONE
                    this@QuotationDetailFragment.view?.findViewById<QuotationDetailBottomBar>(R.id
                        .ll_bottom_container)?.setIndexArrowDirection(
                        true)
                }

                override fun onMockTrade(mockType: Int) {
                    QuotationHelper.getInstance().navigator.turnToSimulateAmongActivity(context,
                        mockType, mViewModel.stock.symbol)
                }

                override fun toWarning() {
                    // The warning settings screen receives the plain symbol without the HK prefix.
                    val intent = Intent(context, WarnSettingActivity::class.java)
                    intent.putExtra("symbol", mViewModel.stock.symbol)
                    context!!.startActivity(intent)
                }
            })
    }

    fun getRealCode(symbol: String): String {
        // The result comes from mViewModel.stock's symbol: HK stocks get "hk" in front, so 00700
        // becomes hk00700, and other stocks return the symbol as it is.
        if (this.mViewModel.stock.isHkExchange) {
            return "hk" + this.mViewModel.stock.symbol
        }
        return this.mViewModel.stock.symbol
    }

    private val statusBarHeight: Int
        get() {
            // Returns 0 when the fragment is detached and -1 when the platform has no
            // status_bar_height resource.
            val context = context ?: return 0
            var result = -1
            val resourceId: Int =
                context.resources.getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) {
                result = context.resources.getDimensionPixelSize(resourceId)
            }
            return result
        }

    @Subscribe
    fun onChangeChartPeriod(event: ChangeChartPeriod) {
        if (chartFragment != null) {
            chartFragment!!.setDisplayPeriodAndIndexName(
                LineType.getByValue((event.period)), event.mainIndicatorType)
        }
    }

    @Subscribe
    fun onStockEvent(event: StockEvent) {
        if (mViewModel.stock != null && event.stock != null && TextEqualsIgnoreCases.equals(
                event.stock.marketCode,
                mViewModel.stock.marketCode
            )
        ) {
            popStock = event.stock
            if (isShowPop && popStock != null && pankouPop != null) {
                pankouPop!!.setData(popStock!!)
            }
            if (popStock != null && pankouTopFragment != null) {
                pankouTopFragment!!.setData(popStock!!)
            }
            mViewModel.stock = event.stock
            if (mViewModel.stock.isUsExchange) {
                updatePanPrePostUI()
            }
            if (view != null) {
                // Title changes are posted to the view. setSymbol keeps an already shown symbol.
                view?.post {
                    setTitle(event.stock.name)
                    if (mViewModel.stock.isHkExchange) {
                        setSymbol("hk" + event.stock.symbol)
                    } else {
                        setSymbol(event.stock.symbol)
                    }
                }
            }

            // The color is chosen the same way as for live quotes. For example, a last price of
            // 9.8 against a previous close of 10.0 sends COLOR_FALL.
            for (listener in quotationColorChangeListeners) {
                if (mViewModel.stock.dynaQuotation.lastPrice > mViewModel.stock.statistics.preClosePrice) {
                    listener.onChange(ColorValue.COLOR_RISE)
                } else if (mViewModel.stock.dynaQuotation.lastPrice < mViewModel.stock.statistics.preClosePrice) {
                    listener.onChange(ColorValue.COLOR_FALL)
                } else {
                    listener.onChange(ColorValue.COLOR_EQUAL)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun OnToLcsEvent(toLcsEvent: ToLcsEvent) {
        when (toLcsEvent.type) {
            112 -> {
                mViewModel.quoteIsFocus.value = toLcsEvent.isSuccess
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeMessageEvent(event: NetworkEvent) {
        if (event.code == 10086 || 9001 == event.code) {
            mViewModel.findStockGroupAndRefreshBtn(
                activity,
                if (mViewModel.stock.isHkExchange) "hk" + mViewModel.stock.symbol
                else mViewModel.stock.symbol
            )
        }
    }

    /**
     * Keeps the flag for the add buttons and updates the bottom bar's choose button while the view
     * exists.
     */
    fun initAddOptionView(isAdd: Boolean) {
        this.isAdd = isAdd
        if (view?.findViewById<View?>(R.id.ll_bottom_container) != null) {
            view?.findViewById<QuotationDetailBottomBar>(R.id.ll_bottom_container)!!.setChooseBtn(this.isAdd)
        }
    }

    /**
     * Posts the update to the view so it runs after pending layout. Errors are printed and
     * skipped.
     */
    fun updatePanPrePostUI() {
        try {
            val stock = mViewModel.stock
            if (stock != null) {
                view?.post {
                    updatePanPrePostUI(stock)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Anchor for QuotationTabAdapter insertions. While it is null, indexOf returns -1 and new
     * stocks go to index 0.
     */
    private var mStock: Stock? = null

    /** Handed on to the tab fragments that QuotationTabAdapter adds after mStock. */
    var makeup: Boolean = false

    /** False for the tab fragments that QuotationTabAdapter adds for other stocks than mStock. */
    var selfStock: Boolean = true

    internal var tabStocks: MutableList<Stock>? = mutableListOf()

    /**
     * The guide counts as pending until saveGuideState stores false.
     */
    fun showGuide(): Boolean {
        return PreferencesUtil.get(activity, "showKLineGuide", true) as Boolean
    }

    fun showGuideViews() {
        // Inflates the guide once, since the stub is gone after inflating. Both mask frames
        // consume every touch.
        val vsGuide = rootView.findViewById<ViewStub>(R.id.vs_guide)
        if (vsGuide != null) {
            rootGuideView = vsGuide.inflate()
            rootGuideView?.visibility = View.VISIBLE
            rootGuideView?.findViewById<View>(R.id.v_top_frame)?.setOnTouchListener { v, event -> true }
            rootGuideView?.findViewById<View>(R.id.v_bottom_frame)?.setOnTouchListener { v, event -> true }

            // Pixels per dp. The top frame is 217 dp high and the guide views sit 200 dp down.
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
            val rootGuideViewParam = rootGuideView?.layoutParams as FrameLayout.LayoutParams
            // Centers the guide near the day-K tab: tab x + half its width − 35 dp. For example,
            // with density 3, x 300 and width 120: 300 + 60 − 105 = 255 px.
            rootGuideViewParam.leftMargin = (xy[0] + (v?.measuredWidth ?: 0) / 2 - 35 * density).toInt()

            val tvToSignal = rootGuideView?.findViewById<TextView>(R.id.tv_to_signal)
            tvToSignal?.visibility = View.VISIBLE
            // Tapping the signal link hides the guide and switches the chart to the daily line
            // with the MA index.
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

    /**
     * Holds one detail fragment per stock. Stocks added later go right after mStock, and
     * fragmentStocks keeps a symbol from being added twice.
     */
    inner class QuotationTabAdapter(fm: FragmentManager, internal var stocks: MutableList<Stock>) : FragmentStatePagerAdapter(fm) {
        private var fragmentStocks: MutableSet<String>? = null

        internal var tabFragments: MutableList<QuotationDetailFragment>


        init {
            fragmentStocks = mutableSetOf()
            tabFragments = stocks.mapTo(ArrayList()) { QuotationDetailFragment() }
        }

        override fun getItem(position: Int): Fragment {
            // Fragments are made up front in init, one per stock, and handed out by position.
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
            // Each new stock is inserted right after mStock, so with [A, M, B] and new [C, D] the
            // result is [A, M, D, C, B]. New fragments get the makeup flag and selfStock false.
            val indexOfOne = stocks.indexOf(mStock)
            for (stock in newStocks) {
                if (fragmentStocks!!.contains(stock.symbol)) {
                    continue
                }

                fragmentStocks!!.add(stock.symbol)

                stocks.add(indexOfOne + 1, stock)

                val tabFrag = QuotationDetailFragment()
                tabFrag.makeup = makeup
                tabFrag.selfStock=false
                tabFragments.add(indexOfOne + 1, tabFrag)
            }

            notifyDataSetChanged()
        }

        fun clearNewStock() {
            // Keeps the entries up to and including mStock and resets the symbol set, so the
            // dropped stocks can be added again.
            val indexOfOne = stocks.indexOf(mStock)
            tabFragments = tabFragments.subList(0, indexOfOne + 1) as MutableList<QuotationDetailFragment>
            stocks = stocks.subList(0, indexOfOne + 1) as MutableList<Stock>
            fragmentStocks = mutableSetOf()
        }
    }

    override fun updateNewestPrice(stock: Stock?, latestPrice: Double, latestPriceOverView: Double, upDropRange: Double, upDropValue: Double, currentTemperatureValue: Int) {

    }

    private fun updateRemindView(bsPointViewModel: BSPointViewModel?) {
        // A non-empty point list shows the remind layout. With one point, its date and price fill
        // the buy text and the sell text gets a fixed message.
        if (bsPointViewModel != null && bsPointViewModel.buy_sell_ponits != null && bsPointViewModel.buy_sell_ponits.isNotEmpty()) {
            view?.findViewById<LinearLayout>(R.id.remind_layout)?.visibility = View.VISIBLE
            val lastBuySelectPoints=bsPointViewModel.buy_sell_ponits
            if (lastBuySelectPoints != null && lastBuySelectPoints.isNotEmpty()){
                val lastPoint=lastBuySelectPoints[0]

                if (lastBuySelectPoints.size==1){
                    view?.findViewById<TextView>(R.id.remindBuyText)?.let { it.text=formatRemindText(lastPoint.optiontime,lastPoint.price) }
                    view?.findViewById<TextView>(R.id.remindSellText)?.text="该股票暂未出现卖出信号"

                }else{
                    val secondPoint=lastBuySelectPoints[1]
                    // With two or more points, the first point fills the buy text when its type is
                    // 1 and the sell text otherwise; the second point fills the other one.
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
            // The dialog is rebuilt from the latest model, and the detail link shows it.
            bsPointDialog=BSPointDialog(activity, ConvertDataHelper.toBsPointItem(bsPointViewModel))
            view?.findViewById<TextView>(R.id.buySellDetail)?.setOnClickListener {
                bsPointDialog?.show()
            }
        } else {
            view?.findViewById<LinearLayout>(R.id.remind_layout)?.visibility = View.GONE
        }

    }

    protected fun updatePanPrePostUI(stock:Stock) {
        // Status 13 shows the strip first, but the branch below can hide it again. For example,
        // status 13 with a post-market last price of 0 ends hidden.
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
        // Price, change and percent share one color from FdStockUtils. The time is formatted as
        // HH:mm followed by a fixed suffix.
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

    /**
     * Composes the share image: top bar, middle snapshot area and the share footer drawable.
     */
    fun getShareBitmap(): Bitmap {
        // Captures both views from their drawing caches. The total width is the larger of the top
        // bar width and 375 dp; the height is 56 dp plus the middle and bottom heights.
        val topBar = view?.findViewById<View>(R.id.ll_top_bar) as LinearLayout
        topBar.isDrawingCacheEnabled = true
        val middleLayout = view?.findViewById<View>(R.id.quotation_middle_shotcut_ll) as LinearLayout
        middleLayout.isDrawingCacheEnabled = true
        View.MeasureSpec.makeMeasureSpec(0, 0)
        topBar.layout(0, 0, topBar.measuredWidth, topBar.measuredHeight)
        val topBitmap = Bitmap.createBitmap(topBar.drawingCache)
        middleLayout.layout(0, 0, middleLayout.measuredWidth, middleLayout.measuredHeight)
        val middleBitmap = Bitmap.createBitmap(middleLayout.drawingCache)
        val bottomBitmap = NBSBitmapFactoryInstrumentation.decodeResource(resources, R.drawable.lcs_quotation_share_bottom)
        topBitmap.width
        val shareWidth = DimensionUtil.dp2px(context, 375.0f)
        val bmpTotal = Bitmap.createBitmap(
            if (topBitmap.width > shareWidth) topBitmap.width else shareWidth,
            DimensionUtil.dp2px(context, 56.0f) + middleBitmap.height + bottomBitmap.height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bmpTotal)
        // -1 is opaque white as an ARGB int, so the uncovered areas come out white.
        canvas.drawColor(-1)
        // center narrower content horizontally within the minimum share width
        val left = if (topBitmap.width < shareWidth) {
            ((shareWidth - topBitmap.width) / 2).toFloat()
        } else {
            0.0f
        }
        canvas.drawBitmap(topBitmap, left, 0.0f, null)
        canvas.drawBitmap(middleBitmap, left, DimensionUtil.dp2px(context, 56.0f).toFloat(), null)
        // The footer is drawn at x 0 just below the middle snapshot, not centered like the two
        // captures.
        canvas.drawBitmap(bottomBitmap, 0.0f, DimensionUtil.dp2px(context, 56.0f).toFloat() + middleBitmap.height, null)
        // The drawing caches are released once their copies are in the bitmap.
        topBar.isDrawingCacheEnabled = false
        middleLayout.isDrawingCacheEnabled = false
        return bmpTotal
    }

    private fun consumeTouchOnResume(view: View, motionEvent: MotionEvent): Boolean {
        return true
    }

    private fun consumeGuideTouch(view: View, motionEvent: MotionEvent): Boolean {
        return true
    }

    private fun consumeGuideMaskTouch(view: View, motionEvent: MotionEvent): Boolean {
        return true
    }

    /**
     * The optional-stock group dialog of the stock on screen: a stock already among the optional
     * stocks opens its group choice, any other is added and then offered the group dialog.
     */
    private fun showOptionalDialog() {
        // Does nothing while detached or when the stock has no symbol.
        val context = context ?: return
        val symbol = mViewModel.stock?.symbol ?: return
        if (isAdd) {
            MyStockHelper.turnToOptionGroupMoveActivity(context, symbol, "")
        } else {
            MyStockHelper.turntoAddCustomChooseActivity(context, getRealCode(symbol), true)
        }
    }

    /**
     * Formats the date of the point as yyyy-MM-dd, then the price label and the price.
     */
    private fun formatRemindText(startOptionTime: Long, optionPrice: String): String {
        return DateUtil.format_yyyy_MM_dd(DateTime(startOptionTime)) + "，价格：" + optionPrice
    }

    interface NestedScrollListener {
        fun turnOnChildNestedScroll()
        fun turnOffChildNestedScroll()
    }

    companion object {
        /**
         * Request code of the setting activity, checked in onActivityResult.
         */
        val START_SETTING_ACTIVITY_CODE = 5656
        @JvmField
        val KEY_STOCK: String = "key_stock"
        /**
         * The same keys name the extras sent to the landscape screen.
         */
        val KEY_MARKET_OF_INSTRUMENT: String = "key_market_of_instrument"
        val KEY_INSTRUMENT: String = "key_instrument"
        val GROUP_ID: String = "group_id"

        /**
         * 构建fragment
         */
        @JvmStatic
        fun buildFragment(
            marketOfInstrument: String?,
            instrument: String?,
            stock: Stock,
            groupId: String?,
            lineType: LineType?,
            showDKTrendPop: Boolean,
            showSignalPop: Boolean,
            expanded: Boolean
        ): QuotationDetailFragment {
            // Empty group, market or instrument values are left out. parseIntent then uses "-1"
            // for the group, and a missing market or instrument stops live quote subscription.
            val fragment = QuotationDetailFragment()
            val bundle = Bundle()
            bundle.putParcelable(KEY_STOCK, stock)
            if (!TextUtils.isEmpty(groupId)) {
                bundle.putString(GROUP_ID, groupId)
            }
            if (lineType != null) {
                bundle.putParcelable("line_type", lineType)
            }
            bundle.putBoolean("show_dk_trend_pop", showDKTrendPop)
            bundle.putBoolean("show_signal_pop", showSignalPop)
            if (!TextUtils.isEmpty(marketOfInstrument)) {
                bundle.putString(KEY_MARKET_OF_INSTRUMENT, marketOfInstrument)
            }
            if (!TextUtils.isEmpty(instrument)) {
                bundle.putString(KEY_INSTRUMENT, instrument)
            }
            bundle.putBoolean("symbol_behavior", expanded)
            fragment.setArguments(bundle)
            return fragment
        }
    }
}
