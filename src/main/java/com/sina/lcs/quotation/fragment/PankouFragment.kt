/*
 * Shows the quote panel for one stock or index: price, change, change percent, and the high, low,
 * open and turnover cells. `buildFragment` packs the stock, category and optional `AQuote` into
 * arguments. `onViewCreated` reads them and picks the A-share views or the Hong Kong/US views,
 * binding the shared `lateinit` price fields to that set. `updateUI` draws from the `Stock`
 * through `FdStockUtils` for stocks that are not Shanghai/Shenzhen and not indexes; otherwise it
 * draws from `aQuote`. New data comes in through `onRtnDynaQuotation` and `onStockEvent`, each of
 * which calls `updateUI`; `onRspSignal` drives a scrolling signal strip.
 */
package com.sina.lcs.quotation.fragment

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelredex.AppClickEvent
import com.pelredex.EventSender
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.lcs.interfaces.QuotationColorChangeListener
import com.sina.lcs.lcs_quote_service.astock.model.AQuote
import com.sina.lcs.lcs_quote_service.event.StockEvent
import com.sina.lcs.lcs_quote_service.fd.DynaQuotation
import com.sina.lcs.lcs_quote_service.fd.Stock
import com.nortevio.stock.chart.model.QuotationType
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.mvp.BaseFragmentPresenter
import com.sina.lcs.quotation.util.FdStockUtils
import com.sina.lcs.quotation.util.QuotationHelper
import com.sina.lcs.quotation.view.AutoSizeTextView
import com.sina.lcs.quotation.view.NumberTextView
import com.sina.lcs.stock_chart.constant.ColorValue
import com.sina.lcs.stock_chart.model.CategoryInfo
import com.sina.lcs.stock_chart.model.DayKSignalModel
import com.sina.lcs.stock_chart.util.BigDecimalUtil
import com.sina.lcs.stock_chart.util.DataHelper
import com.sina.lcs.stock_chart.util.ItemFlipper
import com.sina.lcs.stock_chart.util.QuoteUtil
import com.sina.lcs.utils.TextEqualsIgnoreCases
import com.pelrezo.framework.util.ToastUtil

import java.math.BigDecimal
import java.math.RoundingMode

import org.greenrobot.eventbus.Subscribe

/**
 * Implements `QuotationColorChangeListener` through `onChange`, which recolours the top bar and
 * the A-share price views.
 */
class PankouFragment : BaseFragment<BaseFragmentPresenter<*, *>>(), QuotationColorChangeListener {

    /**
     * Container of the A-share open, previous-close, high, low, volume and amount cells;
     * `aStockOrAIndexStockLayout` binds those cells from it.
     */
    private var vg_a_stock_or_a_index_handicap: View? = null
    private var rv_flipper: RecyclerView? = null
    /**
     * The three `lateinit` views are assigned in `onViewCreated` from either the `_a` ids or the
     * plain ids. Any read before that throws `UninitializedPropertyAccessException`, so `updateUI`
     * relies on its early return when there is no view yet.
     */
    private lateinit var tv_change: NumberTextView
    private lateinit var tv_current_price: NumberTextView
    private lateinit var tv_change_percent: NumberTextView

    /** The price view of the layout in use (A-share or Hong Kong/US). */
    val priceTextView: NumberTextView get() = tv_current_price

    /** The change-rate view of the layout in use. */
    val uDRTextView: NumberTextView get() = tv_change_percent
    /**
     * These cells are bound only in the A-share layout. In the Hong Kong/US layout they stay null,
     * so their safe calls in `updateUI` do nothing.
     */
    private var tvPreClose: NumberTextView? = null
    private var tvOpen: NumberTextView? = null
    private var tvHigh: NumberTextView? = null
    private var tvLow: NumberTextView? = null
    private var tvDealVolume: NumberTextView? = null
    private var tvAmountOfDeal: NumberTextView? = null
    /**
     * Starts as the argument copy and is swapped in `onViewCreated` for the instance
     * `QuotationHelper.getStock` returns, when that is not null.
     */
    private var stock: Stock? = null
    private var aQuote: AQuote? = null
    private var category: CategoryInfo? = null
    private var pankouFragmentListener: PankouFragmentListener? = null
    private var itemFlipper: ItemFlipper? = null
    private var pankouTopBgListener: View.OnClickListener? = null
    var isIndex: Boolean = false
    var isHK: Boolean = false
    var isUS: Boolean = false
    private var turnToAiScoreActivityListener: View.OnClickListener? = null
    private var onExpandHandicapPopListener: View.OnClickListener? = null
    /**
     * True when the A-share views are in use. `updateUI` then leaves price colours to `onChange`
     * and passes `false` as the last flag of `DataHelper.setNum`/`setRate`.
     */
    private var aOrAIndexType: Boolean = false
    val handler = Handler(Looper.getMainLooper())

    companion object {
        val KEY_STOCK = "stock"
        val KEY_CATEGORY = "Category"
        val KEY_QUOTATION = "quotation"

        // The quote is optional. Without it `KEY_QUOTATION` is absent, `aQuote` reads back as
        // null, and `onViewCreated` skips the first render and colouring.
        fun buildFragment(stock: Stock, categoryInfo: CategoryInfo, aQuote: AQuote?): PankouFragment {
            val fragment = PankouFragment()
            val bundle = Bundle()
            bundle.putParcelable(KEY_STOCK, stock)
            bundle.putParcelable(KEY_CATEGORY, categoryInfo)
            if (aQuote != null) {
                bundle.putParcelable(KEY_QUOTATION, aQuote)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * One layout holds both view sets; `aStockOrAIndexStockLayout` and `hkOrUsStockLayout` choose
     * between them by visibility.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.lcs_quotation_fragment_pankou_hsgt,container, false)
    }

    fun setPankouFragmentListener(pankouFragmentListener: PankouFragmentListener) {
        this.pankouFragmentListener = pankouFragmentListener
    }

    /**
     * Must run after the `lateinit` views are assigned, because it recolours `tv_change_percent`.
     * The click listener built here is shared by `iv_analyse` and by every text row of the signal
     * strip. In the Hong Kong/US layout it is never built, so those rows get a null listener.
     */
    private fun aStockOrAIndexStockLayout() {
        turnToAiScoreActivityListener = View.OnClickListener { view ->
            EventSender.sendEvent(AppClickEvent()
                    .setElementContent("个股详情页_诊股近期市场表现")
                    .setStockName(pankouFragmentListener?.getStockName())
                    .setSymbol(stock?.symbol))
            // An index always navigates to the trend screen. A stock navigates only when a
            // listener is set and reports `hasAiScore()`; in every other case a toast is shown.
            if (isIndex) {
                QuotationHelper.getInstance().navigator.turnToAIandTrendNewActivity(activity)
            } else {
                if(pankouFragmentListener != null) {
                    if (pankouFragmentListener!!.hasAiScore()) {
                        QuotationHelper.getInstance().navigator
                                .turnToAiScoreActivity(context, "http://niu.stock.example/FE_vue_wap/investingStock.html#/stockDetail?symbol=" + stock?.symbol, stock?.name)
                    } else {
                        ToastUtil.showToast(context, "该股暂无知了评分")
                    }
                }else{
                    ToastUtil.showToast(context, "该股暂无知了评分")
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        view?.findViewById<LinearLayout>(R.id.ll_top)?.visibility = View.GONE//A股指数，A股股票都GONE
        view?.findViewById<LinearLayout>(R.id.ll_top_a_all)?.visibility = View.VISIBLE
        view?.findViewById<AutoSizeTextView>(R.id.tv_current_price_a)?.setTextColor(Color.parseColor("#9C9DA2"))//初始化A股股票价格，涨跌，涨跌幅draw
        view?.findViewById<NumberTextView>(R.id.tv_change_a)?.setTextColor(Color.parseColor("#9C9DA2"))
        tv_change_percent.setTextColor(Color.parseColor("#9C9DA2"))
        view?.findViewById<ImageView>(R.id.iv_analyse)?.setOnClickListener(turnToAiScoreActivityListener)
        // Binds the handicap cells once, so `updateUI` can fill them without further lookups.
        vg_a_stock_or_a_index_handicap?.let {
            tvOpen = it.findViewById<NumberTextView>(R.id.tv_open)
            tvPreClose = it.findViewById<NumberTextView>(R.id.tv_pre_close)
            tvHigh = it.findViewById<NumberTextView>(R.id.tv_high)
            tvLow = it.findViewById<NumberTextView>(R.id.tv_low)
            tvDealVolume = it.findViewById<NumberTextView>(R.id.tv_deal_volume)
            tvAmountOfDeal = it.findViewById<NumberTextView>(R.id.tv_amount_of_deal)
        }
        //个股更多数据点击事件
        view?.findViewById<ImageView>(R.id.iv_showAllData_lcs_quotation_fragment)?.setOnClickListener { view ->
            if (this.view!!.findViewById<FrameLayout>(R.id.fl_pankouTopBg_lcs_quotation_fragment).visibility == View.VISIBLE) {
                this.view!!.findViewById<FrameLayout>(R.id.fl_pankouTopBg_lcs_quotation_fragment).visibility = View.GONE
                this.view?.findViewById<ImageView>(R.id.iv_showAllData_lcs_quotation_fragment)?.setImageResource(R.drawable.icon_arrow_gray_bottom)
            } else {
                pankouTopBgListener?.onClick(view)
                this.view!!.findViewById<FrameLayout>(R.id.fl_pankouTopBg_lcs_quotation_fragment).visibility = View.VISIBLE
                this.view?.findViewById<ImageView>(R.id.iv_showAllData_lcs_quotation_fragment)?.setImageResource(R.drawable.icon_arrow_gray_top)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    fun setOnExpandHandicapPopListener(onExpandHandicapPopListener: View.OnClickListener) {
        this.onExpandHandicapPopListener = onExpandHandicapPopListener
    }

    fun setOnPankouTopBgListener(onPankouTopBgListener: View.OnClickListener) {
        this.pankouTopBgListener = onPankouTopBgListener
    }

    /**
     * In the Hong Kong/US layout the whole top bar is the tap target, and it forwards to the
     * expand-handicap listener.
     */
    private fun hkOrUsStockLayout() {
        view?.findViewById<LinearLayout>(R.id.ll_top)?.visibility = View.VISIBLE//港股美股都VISIBLE
        view?.findViewById<LinearLayout>(R.id.ll_top_a_all)?.visibility = View.GONE
        view?.findViewById<LinearLayout>(R.id.ll_top)?.setOnClickListener{view ->
            onExpandHandicapPopListener?.onClick(view)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // `arguments!!` requires the fragment to have been created through `buildFragment`, or at
        // least with an arguments bundle.
        stock = arguments!!.getParcelable(KEY_STOCK)
        category = arguments!!.getParcelable(KEY_CATEGORY)
        aQuote = arguments!!.getParcelable(KEY_QUOTATION)
        stock?.let {
            // Only the market code's quotation type decides `isIndex`. A null stock leaves all
            // three flags false, which selects the A-share layout.
            isIndex = QuoteUtil.getQuotationType(it.marketCode) == QuotationType.INDEX
            isHK = it.isHkExchange
            isUS = it.isUsExchange
        }

        vg_a_stock_or_a_index_handicap = view.findViewById<View>(R.id.vg_a_stock_or_a_index_handicap)
        rv_flipper = view.findViewById<RecyclerView>(R.id.rv_flipper)

        // Everything that is neither Hong Kong nor US, A-share indexes included, uses the `_a`
        // views with 25dip text. Hong Kong/US uses the plain views with 27dip text.
        if (!isHK && !isUS) {
            tv_current_price = view.findViewById(R.id.tv_current_price_a)
            tv_change = view.findViewById(R.id.tv_change_a)
            tv_change_percent = view.findViewById(R.id.tv_change_percent_a)

            aOrAIndexType = true
            aStockOrAIndexStockLayout()
            tv_current_price.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25f)

        } else {
            aOrAIndexType = false
            hkOrUsStockLayout()
            tv_current_price = view.findViewById(R.id.tv_current_price)
            tv_change = view.findViewById(R.id.tv_change)
            tv_change_percent = view.findViewById(R.id.tv_change_percent)
            tv_current_price.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 27f)

        }
        // The listener returns `false`, so it never consumes a touch and the RecyclerView's normal
        // handling still runs.
        rv_flipper?.setOnTouchListener { _, _ ->
            false
        }
        rv_flipper?.layoutManager = LinearLayoutManager(activity)
        QuotationHelper.getInstance().getStock(stock)?.let { stock = it }
        if (stock!=null){
            // For a Shanghai/Shenzhen stock the (hidden) `ll_top` bar starts grey until `onChange`
            // recolours it.
            if (stock!!.isHsExchange) {
                this.view?.findViewById<LinearLayout>(R.id.ll_top)?.setBackgroundColor(resources.getColor(R.color.equal_gray))
            }
        }
        // Resets the A-share price views to the neutral grey, overriding the `#9C9DA2` set in
        // `aStockOrAIndexStockLayout`. A flat price keeps this grey.
        this.view?.findViewById<AutoSizeTextView>(R.id.tv_current_price_a)?.setTextColor(resources.getColor(R.color.equal_gray))
        this.view?.findViewById<NumberTextView>(R.id.tv_change_a)?.setTextColor(resources.getColor(R.color.equal_gray))
        this.view?.findViewById<NumberTextView>(R.id.tv_change_percent_a)?.setTextColor(resources.getColor(R.color.equal_gray))
        // First render from the argument quote. For an A-share, last price 10.5 against previous
        // close 10.0 gives `red_rise`; 9.5 gives `green_fall`; 10.0 gives no `onChange` call.
        if (aQuote != null) {
            updateUI()
            stock?.let {
                if (it.isHsExchange) { //判断A股
                    if (aQuote!!.LsPri > aQuote!!.PreClPri) { //涨
                        onChange(resources.getColor(R.color.red_rise))//红色
                    } else if (aQuote!!.LsPri < aQuote!!.PreClPri) { //跌
                        onChange(resources.getColor(R.color.green_fall))//绿色
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        updateUI()
    }
    /**
     * Stops the flipper so its scrolling does not outlive the fragment.
     */
    override fun onDestroy() {
        itemFlipper?.stop()
        super.onDestroy()
    }

    /**
     * `BigDecimal(double)` keeps the exact binary value before HALF_UP rounding. For example,
     * `scale(1.005, 2)` returns 1.0, because 1.005 is stored as slightly less than 1.005.
     */
    fun scale(v: Double, scale: Int): Double {
        var bigDecimal = BigDecimal(v)
        bigDecimal = bigDecimal.setScale(scale, RoundingMode.HALF_UP)
        return bigDecimal.toDouble()
    }

    /**
     * 信号条播放
     */
    fun onRspSignal(model: DayKSignalModel) {

        // The old flipper is stopped before it is replaced, so two flippers never animate the same
        // RecyclerView.
        itemFlipper?.stop()
        itemFlipper = object : ItemFlipper(rv_flipper) {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val textView = TextView(parent.context)
                textView.setOnClickListener(turnToAiScoreActivityListener)
                textView.setTextSize(12f)
                // Orange text on the A-share layout, white on Hong Kong/US.
                if (!isHK && !isUS) {
                    textView.setTextColor(Color.parseColor("#FFFF7902"))
                } else {
                    textView.setTextColor(Color.WHITE)
                }
                // The row height is 15dp converted to pixels; a density of 3.0 gives 45px.
                val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (parent.resources.displayMetrics.density * 15).toInt())
                params.gravity = Gravity.RIGHT
                textView.layoutParams = params
                textView.setSingleLine(true)
                textView.maxLines = 1
                textView.gravity = Gravity.RIGHT
                return object : RecyclerView.ViewHolder(textView) {}
            }

            override fun getDataSize(): Int {
                return model.stock_wave.size
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val textView = holder.itemView as TextView
                // Each `stock_wave` element is cast to `StockWaveBean`, and its `app_article`
                // becomes the row text.
                textView.text = (model.stock_wave as List<Any>)[position].let {
                    it as DayKSignalModel.StockWaveBean
                    it.app_article
                }
            }
        }
        // With zero or one signal the flipper is built but `start()` is not called here. With two
        // or more, every row is rebound after the start.
        if (model.stock_wave.size > 1) {
            itemFlipper?.start()
            rv_flipper?.adapter?.notifyItemRangeChanged(0,  model.stock_wave.size)
        }
    }

    /**
     * 刷新盘口数据
     */
    fun updateUI() {
        if (this.view == null) {
            return
        }
        // Hong Kong/US stocks (not indexes) draw from the `Stock` object. Shanghai/Shenzhen stocks
        // and all indexes draw from `aQuote`.
        if (!stock!!.isHsExchange && !isIndex) {
            stock?.let {
                val color = FdStockUtils.getPriceColor(context, it)
                tv_current_price.text = FdStockUtils.formatClosePrice(it)
                // In the A-share layout the colour comes from `onChange`. Only the Hong Kong/US
                // layout takes `FdStockUtils.getPriceColor` here.
                if (!aOrAIndexType) {
                    tv_current_price.setTextColor(color)
                }
                val upDrop = FdStockUtils.formatUpDrop(it)
                // The sign is stripped from the absolute change but kept on the percent. For
                // example, "+0.50" becomes "0.50", while "1.23%" gets "+" from `formatUDR`.
                tv_change.text = subString(upDrop)
                if (!aOrAIndexType) {
                    tv_change.setTextColor(color)
                }
                tv_change_percent.text = FdStockUtils.formatUpDropPercent(it)
                tv_change_percent.text = formatUDR(tv_change_percent.text.toString())
                if (!aOrAIndexType) {
                    tv_change_percent.setTextColor(color)
                }
                // Fills the Hong Kong/US top row. High, low and open each get their own colour
                // from `FdStockUtils`; turnover keeps the layout colour.
                view!!.findViewById<AutoSizeTextView>(R.id.tv_zuigao).text = FdStockUtils.formatHightest(it)
                view!!.findViewById<AutoSizeTextView>(R.id.tv_zuigao).setTextColor(FdStockUtils.getHighPriceColor(context, it))
                view!!.findViewById<AutoSizeTextView>(R.id.tv_zuidi).text = FdStockUtils.formatLowest(it)
                view!!.findViewById<AutoSizeTextView>(R.id.tv_zuidi).setTextColor(FdStockUtils.getLowPriceColor(context, it))
                view!!.findViewById<AutoSizeTextView>(R.id.tv_jk).text = FdStockUtils.formatOpenPrice(it)
                view!!.findViewById<AutoSizeTextView>(R.id.tv_jk).setTextColor(FdStockUtils.getOpenPriceColor(context, it))
                view!!.findViewById<AutoSizeTextView>(R.id.tv_cje).text = FdStockUtils.formatAmount(it)
            }

        } else {

            // With no quote yet, the `AQuote` branch draws nothing.
            val mAquote = aQuote ?: return

            val current = mAquote.LsPri
            val aClose = mAquote.PreClPri
            DataHelper.setNum(tv_current_price, current, aClose, !aOrAIndexType)

            // Change and percent are computed only when `Status` is "00" or the item is an index;
            // otherwise both show "--". For example, 10.5 − 10.0 gives 0.5 with 10.0 as the base.
            // An empty result from `calculatePercent` shows "--".
            if (TextUtils.equals("00", mAquote.Status) || isIndex) {
                val upDrop = current - aClose
                DataHelper.setNum(tv_change, upDrop, 0.0, !aOrAIndexType)

                val rate = DataHelper.calculatePercent(upDrop, aClose)
                if (TextUtils.isEmpty(rate)) {
                    DataHelper.setText(tv_change_percent, "--")
                } else {
                    DataHelper.setRate(tv_change_percent, rate, 0.0, !aOrAIndexType)
                    // Adds a "+" to a positive percent that the rate formatting left unsigned.
                    tv_change_percent!!.text = formatUDR(tv_change_percent!!.text.toString())
                }
            } else {
                tv_change.text = "--"
                tv_change_percent.text = "--"
            }

            // The Hong Kong index and US index branches are the same: they relabel the top-row
            // captions and fill them from the quote. An open price of zero or below goes through
            // `setNumColor` with `COLOR_EQUAL`.
            if (isIndex && stock!!.isHkExchange) {
                view!!.findViewById<TextView>(R.id.tv_zuigao_text).text = "最高"
                view!!.findViewById<TextView>(R.id.tv_zuidi_text).text = "最低"
                view!!.findViewById<TextView>(R.id.tv_jk_text).text = "今开"
                view!!.findViewById<TextView>(R.id.tv_cje_text).text = "成交额"
                if (mAquote!!.OpPri > 0) {
                    DataHelper.setNum(view!!.findViewById<TextView>(R.id.tv_jk), mAquote!!.OpPri, aClose, true)
                } else {
                    DataHelper.setNumColor(view!!.findViewById<TextView>(R.id.tv_jk), mAquote!!.OpPri, ColorValue.COLOR_EQUAL)
                }
                val amountStr = DataHelper.setFormatBigNum(view!!.findViewById<TextView>(R.id.tv_cje), mAquote!!.TotalTuov)
                // If the formatted amount parses to zero, such as "0.00", it is shown as "--". If
                // it does not parse, for example because it carries a unit, the formatted text
                // stays.
                try {
                    if (amountStr.toDouble() == 0.0) {
                        view!!.findViewById<AutoSizeTextView>(R.id.tv_cje).text = "--"
                    }
                } catch (ex: NumberFormatException) {

                }
                DataHelper.setNum(view!!.findViewById<TextView>(R.id.tv_zuigao), mAquote!!.HiPri, aClose, true)
                DataHelper.setNum(view!!.findViewById<TextView>(R.id.tv_zuidi), mAquote!!.LoPri, aClose, true)
            }else if(isIndex && stock!!.isUsExchange){
                view!!.findViewById<TextView>(R.id.tv_zuigao_text).text = "最高"
                view!!.findViewById<TextView>(R.id.tv_zuidi_text).text = "最低"
                view!!.findViewById<TextView>(R.id.tv_jk_text).text = "今开"
                view!!.findViewById<TextView>(R.id.tv_cje_text).text = "成交额"
                if (mAquote!!.OpPri > 0) {
                    DataHelper.setNum(view!!.findViewById<TextView>(R.id.tv_jk), mAquote!!.OpPri, aClose, true)
                } else {
                    DataHelper.setNumColor(view!!.findViewById<TextView>(R.id.tv_jk), mAquote!!.OpPri, ColorValue.COLOR_EQUAL)
                }
                val amountStr = DataHelper.setFormatBigNum(view!!.findViewById<TextView>(R.id.tv_cje), mAquote!!.TotalTuov)
                try {
                    if (amountStr.toDouble() == 0.0) {
                        view!!.findViewById<AutoSizeTextView>(R.id.tv_cje).text = "--"
                    }
                } catch (ex: NumberFormatException) {

                }
                DataHelper.setNum(view!!.findViewById<TextView>(R.id.tv_zuigao), mAquote!!.HiPri, aClose, true)
                DataHelper.setNum(view!!.findViewById<TextView>(R.id.tv_zuidi), mAquote!!.LoPri, aClose, true)
            } else {

                // A-share branch: high, low and open are passed with the previous close as
                // reference, and the same cells are filled for A-share indexes.
                DataHelper.setNum(tvHigh, mAquote!!.HiPri, aClose, true)
                DataHelper.setNum(tvLow, mAquote!!.LoPri, aClose, true)
                DataHelper.setNum(tvOpen, mAquote!!.OpPri, aClose, true)

                DataHelper.setFormatBigNum(tvAmountOfDeal, mAquote!!.TotalTuov)

                if (tvDealVolume != null) {
                    // For a Shanghai/Shenzhen category the raw volume is divided by 100 before
                    // formatting. For example, 123400 becomes 1234.0, then gets two decimals and
                    // the category's `volumnUnit`.
                    val volume = if (QuoteUtil.isHsExchange(category?.id)) mAquote!!.TotalVol / 100.0 else mAquote!!.TotalVol.toDouble()
                    var unit = category?.volumnUnit
                    tvDealVolume!!.text = QuoteUtil.formatCommitNumber(volume, 2, unit)

                }

                tvPreClose?.text = BigDecimalUtil.format(aClose, 2)
            }
        }
    }

    //去除字符串中的+号
    fun subString(str: String): String {
        // Removes every "+" in the string. An empty string, or one with no "+", comes back
        // unchanged.
        var str = str
        if(TextUtils.isEmpty(str) || !str.contains("+")){
            return str
        } else{
            return str.replace("+", "")
        }
    }
    @Subscribe
    fun onStockEvent(event: StockEvent) {
        val fdStock = event.stock
        // Events of type 7 are ignored. A redraw happens only when the event's market code matches
        // this stock's, ignoring case. `updateUI` then reads this fragment's own `stock`, not
        // `event.stock`.
        if (event.type != 7 && stock != null && fdStock != null) {
            if (TextEqualsIgnoreCases.equals(fdStock.marketCode, stock?.marketCode)) {
                updateUI()
            }
        }
    }

    /**
     * Replaces the quote and the stock's live data before redrawing. A null quote clears `aQuote`,
     * and the `AQuote` branch of `updateUI` then returns without drawing.
     */
    fun onRtnDynaQuotation(quote: AQuote?, dynaQuotation: DynaQuotation?, statistics: Stock.Statistics?) {
        aQuote = quote
        stock?.dynaQuotation = dynaQuotation
        stock?.statistics = statistics
        updateUI()
    }

    /**
     * Returns whichever price view `onViewCreated` bound, so it must not be called before then.
     */
    fun getPriceTextView(): TextView {
        return tv_current_price
    }
    fun getUDRTextView(): TextView {
        return  tv_change_percent
    }

    /**
     * @param upDropRate
     */
    private fun formatUDR(upDropRate: String): String {
        // Adds "+" only to an unsigned positive number. "1.23%" becomes "+1.23%". "0.00%" and
        // "-1.2%" stay the same. Non-numbers such as "--" fail to parse and are returned
        // unchanged.
        var ret = upDropRate
        //正数且没有符号时补上"+"
        if (!ret.contains("+") && !ret.contains("-")) {
            try {
                val rateNumber = java.lang.Double.valueOf(ret.replace("%", ""))
                if (rateNumber > 0) {
                    ret = "+$ret"
                }
            } catch (ignore: NumberFormatException) {

            }

        }
        return ret
    }

    /**
     * 改变盘口顶部背景及价格、涨跌、涨跌幅的颜色
     */
    override fun onChange(color: Int) {
        // Colours the `ll_top` background and the three `_a` price views. The `_a` views are
        // hidden in the Hong Kong/US layout, so there only the bar changes visibly.
        view?.findViewById<LinearLayout>(R.id.ll_top)?.setBackgroundColor(color)
        view?.findViewById<AutoSizeTextView>(R.id.tv_current_price_a)?.setTextColor(color)
        view?.findViewById<NumberTextView>(R.id.tv_change_a)?.setTextColor(color)
        view?.findViewById<NumberTextView>(R.id.tv_change_percent_a)?.setTextColor(color)
    }
    /**
     * Supplied by the host through `setPankouFragmentListener`. `getStockName` feeds the
     * click-tracking event, and `hasAiScore` decides whether the score screen opens or a toast is
     * shown.
     */
    interface PankouFragmentListener {

        fun getStockName(): String

        fun hasAiScore(): Boolean
    }
}
