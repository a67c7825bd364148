package com.sina.lcs.quotation.fragment

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.nortevio.chart.model.LineType
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sina.lcs.interfaces.QuotationColorChangeListener
import com.sina.lcs.lcs_quote_service.event.StockEvent
import com.sina.lcs.lcs_quote_service.event.ToLcsEvent
import com.sina.lcs.lcs_quote_service.fd.Stock
import com.sina.lcs.newchart.QuoteChartFrag
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.mvp.BaseFragmentPresenter
import com.sina.lcs.quotation.optional.dialog.OptionDialogUtil
import com.sina.lcs.quotation.optional.ui.warn.WarnSettingActivity
import com.sina.lcs.quotation.util.BundleHelper
import com.sina.lcs.quotation.util.MyStockHelper
import com.sina.lcs.quotation.util.PankouPopWindow
import com.sina.lcs.quotation.util.QuotationHelper
import com.sina.lcs.quotation.widget.QuotationDetailBottomBar
import com.sina.lcs.stock_chart.constant.ColorValue
import com.sina.lcs.stock_chart.dataProvider.DataProvider
import com.sina.lcs.stock_chart.events.ChangeChartPeriod
import com.sina.lcs.utils.TextEqualsIgnoreCases
import com.pelrezo.framework.network.volley.NetworkEvent
import com.pelrezo.framework.util.PreferenceUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList

@NBSInstrumented
class QuotationDetailFragment : BaseFragment<BaseFragmentPresenter<*, *>>(), QuotationColorChangeListener,
    DataProvider.QuotePriceListener {

    private var pankouTopFragment: PankouTopFragment? = null
    private var isShowPop = false
    private var pankouPop: PankouPopWindow? = null
    private var popStock: Stock? = null
    private var pushNoticeDialog: NewPushNoticeDialog? = null
    private var quotationColorChangeListeners: ArrayList<QuotationColorChangeListener> = ArrayList()

    private var isAdd = false
    private var chartFragment: QuoteChartFrag? = null

    private fun initBottomView() {

        // Without a symbol the bottom bar is never shown or wired, so every callback below depends
        // on a non-null symbol.
        if (mViewModel.stock.symbol == null) {
            return
        }

        view?.findViewById<QuotationDetailBottomBar>(R.id.ll_bottom_container)?.visibility = View.VISIBLE

        view?.findViewById<QuotationDetailBottomBar>(R.id.ll_bottom_container)?.setActivity(activity)

        view?.findViewById<QuotationDetailBottomBar>(R.id.ll_bottom_container)?.stock = mViewModel.stock
        // The observer follows the activity's lifecycle and runs on each change of the focus
        // state, keeping the add button and the focus tip in step with it.
        activity?.let { mViewModel.quoteIsFocus.observe(it) { isAdd ->
            initAddOptionView(isAdd)
            checkIsFocusTip()
        } }
        // Hong Kong stocks are looked up with an "hk" prefix, so symbol "00700" becomes "hk00700";
        // other markets use the bare symbol.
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
                    // Sharing does nothing until a quote has loaded.
                    if (mViewModel.aquote.value == null) {
                        return
                    }
                    QuotationHelper.getInstance().navigator
                        .share(activity as Context?, shareBitmap)
                }

                override fun updateSelfChoose() {
                    MyStockHelper.turnToOptionGroupMoveActivity(
                        context!!,
                        mViewModel.stock.symbol, ""
                    )
                }

                override fun delCustomChoose() {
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
                    // With no stored stock name, an empty name is passed instead.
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
                    // isAdd still holds the state before the tap, so the push guide is offered
                    // only when a stock is being added, never when it is removed.
                    if (!isAdd && QuotationHelper.getInstance().navigator.isNeedShowPushGuide(context)) {
                        // The dialog is shown only while the activity is alive, because showing it
                        // on a finishing or destroyed activity would fail.
                        if (activity != null && activity?.isFinishing == false && activity?.isDestroyed == false) {
                            // One dialog instance is created and then reused for the life of the
                            // fragment.
                            if (pushNoticeDialog == null) {
                                pushNoticeDialog = NewPushNoticeDialog.newInstance("打开系统通知，每日盘前情报早知道")
                            }
                            // The isAdded check keeps the same dialog fragment from being added a
                            // second time. The show time is saved just before the dialog opens.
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

                // Opening and dismissing the index pop are exact opposites: arrow direction and
                // the top overlay are flipped together.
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
                    val intent = Intent(context, WarnSettingActivity::class.java)
                    intent.putExtra("symbol", mViewModel.stock.symbol)
                    context!!.startActivity(intent)
                }
            })
    }

    /**
     * Builds the same code as the group lookup: "hk" plus the view model's symbol for Hong Kong,
     * else the symbol alone.
     */
    fun getRealCode(symbol: String): String {
        if (this.mViewModel.stock.isHkExchange) {
            return "hk" + this.mViewModel.stock.symbol
        }
        return this.mViewModel.stock.symbol
    }

    /**
     * Returns 0 when detached from a context, -1 when the platform dimension is missing, otherwise
     * the height in pixels.
     */
    private val statusBarHeight: Int
        get() {
            val context = context ?: return 0
            var result = -1
            val resourceId: Int =
                context.resources.getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) {
                result = context.resources.getDimensionPixelSize(resourceId)
            }
            return result
        }

    /**
     * A period change is dropped while no chart fragment is attached.
     */
    @Subscribe
    fun onChangeChartPeriod(event: ChangeChartPeriod) {
        if (chartFragment != null) {
            chartFragment!!.setDisplayPeriodAndIndexName(
                LineType.getByValue((event.period)), event.mainIndicatorType)
        }
    }

    @Subscribe
    fun onStockEvent(event: StockEvent) {
        // Only events for the stock on screen are applied, matched by market code ignoring case;
        // all others are ignored.
        if (mViewModel.stock != null && event.stock != null && TextEqualsIgnoreCases.equals(
                event.stock.marketCode,
                mViewModel.stock.marketCode
            )
        ) {
            popStock = event.stock
            // The pop is refreshed only while it is showing, but popStock is kept current either
            // way.
            if (isShowPop && popStock != null && pankouPop != null) {
                pankouPop!!.setData(popStock!!)
            }
            if (popStock != null && pankouTopFragment != null) {
                pankouTopFragment!!.setData(popStock!!)
            }
            // From here on, every check reads the newly received stock.
            mViewModel.stock = event.stock
            if (mViewModel.stock.isUsExchange) {
                updatePanPrePostUI()
            }
            if (view != null) {
                // Default EventBus delivery runs on the posting thread, so title and symbol
                // changes are posted to the view's UI thread.
                view?.post {
                    setTitle(event.stock.name)
                    if (mViewModel.stock.isHkExchange) {
                        setSymbol("hk" + event.stock.symbol)
                    } else {
                        setSymbol(event.stock.symbol)
                    }
                }
            }

            // Colour comes from last price against previous close: 10.5 vs 10.0 gives COLOR_RISE,
            // 9.8 gives COLOR_FALL, and an equal price gives COLOR_EQUAL.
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
        // Only type 112 changes the focus state; every other type is ignored.
        when (toLcsEvent.type) {
            112 -> {
                mViewModel.quoteIsFocus.value = toLcsEvent.isSuccess
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeMessageEvent(event: NetworkEvent) {
        // Only these two network codes refresh the stock's group and its button.
        if (event.code == 10086 || 9001 == event.code) {
            mViewModel.findStockGroupAndRefreshBtn(
                activity,
                if (mViewModel.stock.isHkExchange) "hk" + mViewModel.stock.symbol
                else mViewModel.stock.symbol
            )
        }
    }

    fun initAddOptionView(isAdd: Boolean) {
        // The stored flag decides whether the next add-button tap adds the stock or removes it.
        this.isAdd = isAdd
        if (view?.findViewById<View?>(R.id.ll_bottom_container) != null) {
            view?.findViewById<QuotationDetailBottomBar>(R.id.ll_bottom_container)!!.setChooseBtn(this.isAdd)
        }
    }


    fun updatePanPrePostUI() {
        try {
            val stock = mViewModel.stock
            if (stock != null) {
                view?.post {
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
