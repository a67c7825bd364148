package com.sina.lcs.quotation.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewStub
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.pelredex.AppClickEvent
import com.pelredex.EventSender
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.lcs.interfaces.QuotationColorChangeListener
import com.sina.lcs.lcs_quote_service.astock.model.AQuote
import com.sina.lcs.lcs_quote_service.fd.Stock
import com.sina.lcs.newchart.QuoteChartFrag
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.mvp.BaseFragmentPresenter
import com.sina.lcs.quotation.optional.SPUtil
import com.sina.lcs.quotation.util.BundleHelper
import com.sina.lcs.quotation.util.PankouPopWindow
import com.sina.lcs.quotation.util.QuotationHelper
import com.sina.lcs.quotation.widget.QuotationDetailBottomBar
import com.sina.lcs.stock_chart.dataProvider.DataProvider
import com.sina.lcs.stock_chart.model.CategoryInfo
import com.sina.licaishi.commonuilib.utils.StatusBarUtil
import com.sina.licaishi.commonuilib.view.IndicatorLineTabLayout
import java.util.Timer
import org.greenrobot.eventbus.EventBus

@NBSInstrumented
class QuotationDetailFragment : BaseFragment<BaseFragmentPresenter<*, *>>(),
        QuotationColorChangeListener, DataProvider.QuotePriceListener {

    private var tab_layout: IndicatorLineTabLayout? = null

    private var popStock: Stock? = null
    private var popAQuote: AQuote? = null

    private var quotationColor: Int = Color.parseColor("#ffffff")

    private var pushNoticeDialog: NewPushNoticeDialog? = null

    private var handicapFragment: PankouFragment? = null
    private var chartFragment: QuoteChartFrag? = null
    private var pankouTopFragment: PankouTopFragment? =null

    private var initialContent = false
    private var pankouPop: PankouPopWindow? = null

    private var timer: Timer? = null

    override fun onResume() {
        super.onResume()

        // onResume runs on every return to the page, but the content stub can be inflated only
        // once, so all one-time setup sits behind this flag. Subscribing at the end still runs on
        // every resume.
        if (!initialContent) {
            initialContent = true

            (view?.findViewById<View>(R.id.vs_content) as ViewStub).visibility = View.VISIBLE
            // Only ACTION_UP is consumed. Every other touch action is left unhandled.
            view?.findViewById<View>(R.id.v_frame)?.setOnTouchListener { _, motionEvent -> motionEvent.action == MotionEvent.ACTION_UP }

            //初始化标题（页面布局的上部分）
            initTitle()
            //初始化行情数据（页面布局的上部分）
            initPankouData()

            //A股布局
            if (mViewModel.stock.isHsExchange()) {
                aOrAIndexTypeLayout()
            }
            //美股布局
            if (mViewModel.stock.isUsExchange()) {
                updatePanPrePostUI()
            }

            //初始化K线数据（页面布局的中部分）
            mViewModel.categoryInfo?.let { showChartFragment(it.value ?: CategoryInfo()) }
            //初始化弹幕数据（页面布局的中部分）
            initDanmuComponent()
            initBottomSheet()
            //初始化个股的底部的控件（页面布局的下部分）
            initBottomView()

            //初始化各种监听（页面布局的中部分）
            initViewListener()
            // Both popups are posted 500 ms later, so they run after the rest of this setup.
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
                // This runs after aOrAIndexTypeLayout(), so it replaces that method's white status
                // bar and grey title colour with the quote colour. Moving it earlier would let the
                // grey and white win.
                StatusBarUtil.setStatusBarColor(getActivity(), quotationColor)
            }

            // 上证指数页面延迟弹出竞猜弹窗
            if ("SH000001".equals(mViewModel.stock.symbol, ignoreCase = true)) {
                // The guess pop is inflated one second after setup. If the view is gone by then,
                // nothing is inflated.
                view?.postDelayed({
                    context?.let {
                        val stub = view?.findViewById<ViewStub>(R.id.layout_guess_pop)
                        stub?.apply {
                            val guessRootView = stub.inflate()
                            val animation1 = AnimationUtils.loadAnimation(it, R.anim.bottom_pop_enter)
                            guessRootView?.visibility = View.VISIBLE
                            guessRootView?.animation = animation1

                            // One hide action is shared by the cancel button and by a click on the
                            // pop itself.
                            var runnable = Runnable {
                                val animation = AnimationUtils.loadAnimation(it, R.anim.bottom_pop_exit)
                                guessRootView?.visibility = View.GONE
                                guessRootView?.animation = animation
                            }

                            guessRootView.findViewById<ImageView>(R.id.iv_cancel)?.setOnClickListener {
                                view?.post(runnable)
                            }

                            // Inside this listener `it` is the clicked view, while the runnable
                            // captured the context as `it`. The hide runs 300 ms later, after
                            // navigation has started.
                            guessRootView.setOnClickListener {
                                it.postDelayed(runnable, 300)
                                QuotationHelper.getInstance().navigator.turnToIntegralStoreActivity(it.context)
                            }
                        }
                    }
                }, 1000)
            }

            val containerLayout = (getView()?.findViewById<View>(R.id.tab_containerlayout) as FrameLayout)
            tab_layout = (containerLayout.findViewById<View>(R.id.tab_layout) as IndicatorLineTabLayout?)
            tab_layout?.reinitIndicator(null, 10f, 5)

            // The pager is set up only if it has no adapter yet, so it is never set up twice.
            if (view?.findViewById<ViewPager2>(R.id.view_page)?.adapter == null) {
                //初始化下布局的viewpage和viewPageTitle（页面布局的下部分）
                initViewPage()
            }
        }

        // Paired with unsubscribeCurrentStock() in onPause, so quotes stream only while the page
        // is in front.
        subscribeCurrentStock()
    }

    private fun initPankouData() {
        showPankouFragment()
        // The market code is lowercased, so the match ignores case. For hkidx, amex and nasdaq
        // codes the arrow is hidden and no expand or top-background listener is attached at all.
        if (mViewModel.stock.marketCode.toLowerCase().contains("hkidx")
                || mViewModel.stock.marketCode.toLowerCase().contains("amex")
                || mViewModel.stock.marketCode.toLowerCase().contains("nasdaq")
        ) {
            view?.findViewById<ImageView>(R.id.pankou_arrow_img)?.visibility = View.GONE
        } else {
            if (mViewModel.stock.isHkExchange() || mViewModel.stock.isUsExchange()) {
                view?.findViewById<ImageView>(R.id.pankou_arrow_img)?.visibility = View.VISIBLE
            }
            val onExpandHandicapPopListener = View.OnClickListener { view ->
                EventSender.sendEvent(AppClickEvent().setElementContent("个股详情页_点击展开个股信息"))
                // The pop is built on the first click and reused. When both quotes are present,
                // popStock is applied last and its data wins.
                if (pankouPop == null) initPankouPop()
                popAQuote?.let {
                    pankouPop?.setData(it)
                }
                popStock?.let {
                    pankouPop?.setData(it)
                }
                // An invalid pop shows nothing, but the click is still tracked here because
                // returning skips the tracking call below.
                if (pankouPop?.isZDTValid == false) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    return@OnClickListener
                }
                // A failed show is ignored, so a click may simply do nothing.
                try {
                    pankouPop?.showAtLocation(getView(), Gravity.CENTER, 0, 0)
                } catch (e: Exception) {
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            val onPanKouTopBgListener = View.OnClickListener { view ->
                if (mViewModel.stock != null) {
                    if (pankouTopFragment == null) {
                        // The top fragment is added only once. Later clicks only push fresh quote
                        // data into it.
                        pankouTopFragment = buildPankouTopFragment(mViewModel.stock, mViewModel.stock.market == mViewModel.stock.code)
                        getChildFragmentManager().beginTransaction().add(R.id.fl_pankouTopBg_lcs_quotation_fragment, pankouTopFragment!!).commit()
                    }
                    popAQuote?.let { pankouTopFragment?.setData(it) }
                    popStock?.let { pankouTopFragment?.setData(it) }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }

            view?.findViewById<ImageView>(R.id.pankou_arrow_img)?.setOnClickListener(onExpandHandicapPopListener);
            handicapFragment?.setOnExpandHandicapPopListener(onExpandHandicapPopListener);
            handicapFragment?.setOnPankouTopBgListener(onPanKouTopBgListener)
        }
    }

    override fun onPause() {
        super.onPause()
        unsubscribeCurrentStock()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        view?.findViewById<QuotationDetailBottomBar>(R.id.ll_bottom_container)?.onDestroyView()
        // The shared stock name is cleared once this page's views are gone.
        BundleHelper.stockName = ""
    }

    override fun onDestroy() {
        // Unregistering is guarded because this fragment may never have registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        mViewModel.unRegisterStockObserver()
        view?.findViewById<QuotationDetailBottomBar>(R.id.ll_bottom_container)?.dismissDKNotifyPop()
        pushNoticeDialog?.dismissAllowingStateLoss()
        pushNoticeDialog = null
        timer?.cancel()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // On return from the settings screen, the chart tab rows are rebuilt.
        if (requestCode == START_SETTING_ACTIVITY_CODE) {
            chartFragment?.updateMainSortTabs()
            chartFragment?.updateSubSortTabs()
        }
    }

    private fun initPupilTip() {
        // The flag defaults to false, so the tip is shown once. The flag is saved even if
        // inflating the stub throws and no tip appears.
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
     * A-share layout: dark back and search icons, no divider, and a white status bar using the
     * common UI style.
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
            // Title clicks do nothing when a raw id is present.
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
                val intent = Intent(activity, SearchActivity::class.java)
                activity.startActivity(intent)
            }
        }
        setTitle(mViewModel.stock.name)
        // HK symbols get an "hk" prefix, e.g. "00700" is shown as "hk00700". Other markets show
        // the symbol unchanged.
        setSymbol(if (mViewModel.stock.isHkExchange()) {
            "hk" + mViewModel.stock.symbol
        } else {
            mViewModel.stock.symbol
        })
    }

    companion object {
        /**
         * Request code used to recognise the result from the settings activity.
         */
        private val START_SETTING_ACTIVITY_CODE = 0
    }
}
