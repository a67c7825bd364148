package com.sina.lcs.quotation.fragment

import android.content.Intent
import android.content.res.Configuration
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.nortevio.chart.model.LineType
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.pelredex.AppClickEvent
import com.pelredex.EventSender
import com.sina.lcs.interfaces.QuotationColorChangeListener
import com.sina.lcs.lcs_quote_service.astock.model.AQuote
import com.sina.lcs.newchart.QuoteChartFrag
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.mvp.BaseFragmentPresenter
import com.sina.lcs.quotation.util.FragmentUtils
import com.sina.lcs.quotation.util.QuotationHelper
import com.sina.lcs.quotation.util.StockDetailNavHelper
import com.sina.lcs.quotation.widget.QuotationDetailBottomBar
import com.sina.lcs.stock_chart.LandscapeQuotationDetailActivity
import com.sina.lcs.stock_chart.dataProvider.DataProvider
import com.sina.lcs.stock_chart.db.ConvertDataHelper
import com.sina.lcs.stock_chart.model.CategoryInfo
import com.sina.lcs.view.DanmuInputPop
import com.sina.licaishi.commonuilib.widget.ViewPagerBottomSheet.ViewPagerBottomSheetBehavior
import com.pelrezo.framework.util.PreferenceUtil
import java.io.Serializable

@NBSInstrumented
class QuotationDetailFragment : BaseFragment<BaseFragmentPresenter<*,*>>(), QuotationColorChangeListener,
    DataProvider.QuotePriceListener {

    private var quotationColorChangeListeners: ArrayList<QuotationColorChangeListener> = ArrayList()

    private var chartFragment: QuoteChartFrag? = null
    private var handicapFragment: PankouFragment? = null


    private var mBottomSheetBehavior: ViewPagerBottomSheetBehavior<LinearLayout>? = null




    // Bottom sheet states: 3 = expanded, 4 = collapsed
    private fun onTitleBackClick(view: View) {
        val state = mBottomSheetBehavior?.state
        // When the sheet is expanded, back only collapses it; in any other state, including no
        // behavior yet, it closes the activity.
        if (state == null || state != 3) {
             activity?.finish()
        } else {
            mBottomSheetBehavior?.state = 4
        }

    }

    private fun onTitleCollapseClick(view: View) {
        val state = mBottomSheetBehavior?.state
        // The collapse button has an effect only while the sheet is expanded; otherwise it does
        // nothing.
        if (state == null || state != 3) {
        } else {
            mBottomSheetBehavior?.state = 4
        }
    }

    private fun onTitleSearchClick(view: View) {
        val state = mBottomSheetBehavior?.state
        // When the sheet is expanded, the first tap collapses it and does not open search.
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
        val subscribeCurrentStock = subscribeCurrentStock()
        // The tag check keeps a second PankouFragment from being added when one is already
        // attached.
        if (childFragmentManager.findFragmentByTag(PankouFragment::class.java.simpleName) == null) {
            if (subscribeCurrentStock != null) {
                // Copies the subscribed quote into the stock before building, so the fragment
                // starts from the latest values.
                ConvertDataHelper.setValuesForStock(mViewModel.stock, subscribeCurrentStock)
            }
            handicapFragment = PankouFragment.buildFragment(
                mViewModel.stock,
                CategoryInfo.buildCategoryByStock(mViewModel.stock), ConvertDataHelper.convertToAQuote(
                    subscribeCurrentStock
                )
            )
            // Only HS exchange stocks get colour-change callbacks.
            if (mViewModel.stock.isHsExchange) {
                quotationColorChangeListeners.add(handicapFragment as QuotationColorChangeListener)
            }
            handicapFragment!!.setPankouFragmentListener( object : PankouFragment.PankouFragmentListener {
                override fun getStockName(): String {
                    return view?.findViewById<TextView>(R.id.lcs_title)?.text.toString()

                }

                override fun hasAiScore(): Boolean {
                    // Reports false when the view or the bottom bar is gone.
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
        var fragment =
            childFragmentManager.findFragmentByTag(QuoteChartFrag::class.java.simpleName)
        // An existing chart fragment is reused as is; the landscape listener is set only on a
        // newly built one.
        if (fragment == null) {
            val marketOfInstrument = categoryInfo.marketOfInstrument
            val instrument = categoryInfo.instrument
            fragment = QuoteChartFrag.buildFragment(marketOfInstrument, instrument,arguments?.getParcelable("line_type"))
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
                // chartFragment is set at the end of showChartFragment, so it is already assigned
                // by the time this listener fires.
                intent.putExtra("dayKTabMsgNum", chartFragment!!.curSignalMsg())
                intent.putExtra("stock", mViewModel.stock)
                intent.putExtra(
                    "quote",
                    mViewModel.aquote.value ?: AQuote()
                )
                intent.putExtra(
                    "name",
                    view?.findViewById<TextView>(R.id.lcs_title)!!.text
                )
                intent.putExtra("quoteData", quotePoints)

                // Line type and indicator indices are read when the listener fires, so the
                // landscape screen opens with the current chart settings.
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
                // Each of these three extras is added only when it is non-null, so the receiver
                // may find it missing.
                gradeQuotes?.let { intent.putExtra("gradeQuotes", it as Serializable) }
                fundDetails?.let { intent.putExtra("fundDetails", it as Serializable) }
                tradeDetails?.let { intent.putExtra("tradeDetails", it as Serializable) }

                activity!!.startActivity(intent)
                // Called right after startActivity so trans_in applies to this transition; 0 gives
                // no exit animation.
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
        // Assigned on both paths, whether the fragment was found by tag or newly built.
        chartFragment = fragment as QuoteChartFrag
    }

    private fun initDanmuComponent() {
        view?.run {
            val llDanmuSegment = findViewById<LinearLayout>(R.id.danmu_input_layout)

            // HK and US stocks hide the whole danmu segment, and none of the listeners below are
            // set.
            if (mViewModel.stock.isHkExchange || mViewModel.stock.isUsExchange) {
                llDanmuSegment.visibility = View.GONE
                return
            }
            // Defaults to true, so danmu starts on until the user turns it off.
            val openedDanmu = PreferenceUtil.get(context, "key_open_danmu",true) as Boolean
            val flDanmuSwitch = llDanmuSegment.findViewById<FrameLayout>(R.id.fl_danmu_switch)
            val ivDanmuSwitch = llDanmuSegment.findViewById<ImageView>(R.id.iv_danmu_switch)
            if (openedDanmu) {
                ivDanmuSwitch.setImageResource(R.drawable.icon_opened_danmu)
                // The tag holds the current on/off state that the click handler reads and flips.
                flDanmuSwitch.tag = true
            } else {
                ivDanmuSwitch.setImageResource(R.drawable.icon_closed_danmu)
                flDanmuSwitch.tag = false
            }
            flDanmuSwitch.setOnClickListener {
                var openDanmu = ""
                // The tag still holds the old state here; false means danmu is off, so this click
                // turns it on.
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
                // The tag is flipped after the action, so the next click reverses it.
                flDanmuSwitch.tag = !(flDanmuSwitch.tag as Boolean)

                EventSender.sendEvent(
                    AppClickEvent().setElementContent("个股详情页_弹幕开关").setSymbol(mViewModel.stock.symbol)
                            .setStockName(view?.findViewById<TextView>(R.id.lcs_title)?.text.toString())
                            .setCustomParams(openDanmu)
                )
            }
            findViewById<TextView>(R.id.tv_danmu_send_text).setOnClickListener {
                EventSender.sendEvent(
                    AppClickEvent().setElementContent("个股详情页_输入框")
                )
                // Without login the tap is still tracked but stops here.
                if (QuotationHelper.getInstance().navigator.isToLogin(activity)) {
                    return@setOnClickListener
                }

                // Switches the chart to LineType.avg before the input opens, whatever period was
                // shown.
                if(chartFragment!!.lineType != LineType.avg){
                    chartFragment?.setDisplayPeriodAndIndexName(LineType.avg,null)
                }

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
                // Inside view?.run, this is the fragment's root view; it is cast to ViewGroup for
                // the popup.
                danmuInputPop.show(this as ViewGroup?, activity)
            }

        }

    }





}
