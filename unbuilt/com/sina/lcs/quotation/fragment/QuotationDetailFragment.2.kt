package com.sina.lcs.quotation.fragment

import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sina.lcs.interfaces.QuotationColorChangeListener
import com.sina.lcs.lcs_quote_service.astock.model.SubArrayNew
import com.sina.lcs.lcs_quote_service.fd.Stock
import com.sina.lcs.lcs_quote_service.model.QuotationType
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.mvp.BaseFragmentPresenter
import com.sina.lcs.quotation.util.BundleHelper
import com.sina.lcs.quotation.util.PankouPopWindow
import com.sina.lcs.quotation.util.QuotationHelper
import com.sina.lcs.stock_chart.dataProvider.DataProvider
import com.sina.lcs.stock_chart.util.QuoteUtil
import java.util.Arrays
import java.util.Timer
import java.util.TimerTask

@NBSInstrumented
class QuotationDetailFragment : BaseFragment<BaseFragmentPresenter<*, *>>(), QuotationColorChangeListener, DataProvider.QuotePriceListener {

    companion object {
        @JvmField
        val KEY_STOCK = "stock"
        private val GROUP_ID = "group_id"
        private val KEY_MARKET_OF_INSTRUMENT = "market_of_instrument"
        private val KEY_INSTRUMENT = "instrument"
    }

    private var isShowPop: Boolean = false//是否显示了悬浮弹窗
    private var pankouPop: PankouPopWindow? = null
    private var timer: Timer? = null
    private var timerTask: TimerTask? = null
    private var timerTask2: TimerTask? = null

    /**
     * 解析出传进来的stock，构建stock对象
     */
    private fun parseIntent() {
        var stock: Parcelable = Stock()
        val args = arguments
        args?.run {
            try {
                stock = getParcelable<Parcelable>(KEY_STOCK)!!
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // If the cached lookup returns null, the parsed stock is used as is. When the argument
            // is missing, the non-null assertion above throws, is caught, and this falls back to
            // the blank Stock().
            val stockT: Stock = QuotationHelper.getInstance().getStock(stock as Stock) ?: stock as Stock
            stockT.run {
                when {
                    // Markets that match none of these branches leave indexCode unchanged.
                    isHsExchange() -> mViewModel.indexCode = "sh000001"
                    isHkExchange() -> mViewModel.indexCode = "hkHSI"
                    isUsExchange() -> mViewModel.indexCode = "dji"
                }
                //美股代码大写显示
                if (stockT.isUsExchange()) {
                    stockT.symbol = stockT.symbol.toUpperCase()
                }

                mViewModel.stock = this
                mViewModel.isIndex = QuoteUtil.getQuotationType(this.marketCode) == QuotationType.INDEX
            }
            mViewModel.autoShowDKTrendPop = getBoolean("show_dk_trend_pop")
            mViewModel.autoShowSignalPop = getBoolean("show_signal_pop")
            // The notify pop is allowed only when neither the trend pop nor the signal pop opens
            // on its own.
            mViewModel.showDKNotifyPop = !mViewModel.autoShowDKTrendPop && !mViewModel.autoShowSignalPop

            mViewModel.marketOfInstrument = getString(KEY_MARKET_OF_INSTRUMENT)
            mViewModel.instrument = getString(KEY_INSTRUMENT)
            // Falls back to "-1" when no group id was passed.
            mViewModel.groupId = arguments?.getString(GROUP_ID)?: "-1"
            mViewModel.behavior = arguments?.getBoolean("symbol_behavior") ?: false
        }

        initIndexSubArray()
    }

    /**
     * Relies on indexCode set in parseIntent. Only the branch matching the stock's exchange fills
     * a market list.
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
        if (mViewModel.quoteIsFocus?.value == false){
            //自选提示内容
            val focusTipString = mViewModel.quoteTipText?.value ?: return
            if (TextUtils.isEmpty(focusTipString)){
                return
            }

            timer = Timer()
            timerTask = object : TimerTask() {
                override fun run() {
                    val clPopTip = view?.findViewById<ConstraintLayout>(R.id.quotation_sign_dialog_cl)
                    clPopTip?.post {
                        // The task fires off the main thread after a delay, so the activity may be
                        // finishing and the view may be detached. Skip the work in that case.
                        if (activity != null && activity?.isFinishing != true && activity?.isDestroyed != true
                                && view?.findViewById<View>(R.id.quotation_sign_dialog_cl) != null){
                            // Check the watchlist state again, because the stock may have been
                            // added during the 15-second wait.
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
            // The tip appears after 15 s, and timerTask2 hides it after 20 s, so it stays visible
            // for about 5 s. Both tasks share one Timer thread, so UI work is posted to the view.
            timer?.schedule(timerTask, 15000L)

            timerTask2 = object : TimerTask() {
                override fun run() {
                    val clPopTip = view?.findViewById<ConstraintLayout>(R.id.quotation_sign_dialog_cl)
                    clPopTip?.post {
                        if (activity != null && activity?.isFinishing != true && activity?.isDestroyed != true
                                && view?.findViewById<View>(R.id.quotation_sign_dialog_cl) != null) {
                            // Nothing to hide when the tip never showed (for example, when the
                            // focus re-check returned early).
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
            timer?.schedule(timerTask2, 20000L)
        }
    }


    /**
     * 设置title
     */
    private fun setTitle(title: String?) {
        BundleHelper.stockName = title
        if (view?.findViewById<View>(R.id.lcs_title) != null) {
            // An empty title leaves the old text shown, although BundleHelper.stockName above is
            // still updated, even to null.
            if (!TextUtils.isEmpty(title))
                (view?.findViewById<View>(R.id.lcs_title) as TextView).text = title
        }
    }

    private fun setSymbol(symbol: String?) {
        if (view?.findViewById<TextView>(R.id.tv_title_info) != null && !TextUtils.isEmpty(symbol)) {
            if ((view?.findViewById<TextView>(R.id.tv_title_info) as TextView).text != null
                    && (view?.findViewById<TextView>(R.id.tv_title_info) as TextView).text.toString().isNotEmpty()) {
                // Set only once. Existing non-empty text is kept, so later calls don't overwrite
                // the first symbol.
                return
            }
            (view?.findViewById<TextView>(R.id.tv_title_info) as TextView).text = symbol?.toUpperCase()
            (view?.findViewById<TextView>(R.id.tv_title_info) as TextView).tag = symbol?.toUpperCase()
        }
    }

    private fun initPankouPop() {
        // Created lazily and only once. Later calls reuse the same pop.
        if (pankouPop == null && mViewModel.stock != null) {
            pankouPop = PankouPopWindow(
                    activity,
                    mViewModel.stock,
                    mViewModel.stock.market + mViewModel.stock.code
            )

            pankouPop?.setOnPopVisibleListener(object : PankouPopWindow.OnPopVisibleListener {
                override fun onVisible() {
                    isShowPop = true
                    val wl = activity?.window?.attributes
                    // Dims the whole window while the pop is shown. onHide restores full opacity.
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

}
