/*
 * Shows a US stock's quote panel. It has a main block of price and fundamentals fields, a strip
 * for pre- or post-market data, and a details section that expands or collapses on tap. The stock
 * arrives through buildFragment's arguments and may be replaced by GGTQuotationHelper's copy in
 * onViewCreated. Each onResume redraws both the main block and the strip, then subscribes to the
 * default EventBus until onPause. A StockEvent whose stock has the same marketCode replaces the
 * stored stock. Events of type 7 refresh only the strip; all others refresh both parts.
 */
package com.sina.lcs.quotationui.pankou

import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.nortevio.appframework.BaseFragment
import com.nortevio.appframework.BaseFragmentPresenter
import com.lorneza.StockFormatter
import com.sina.lcs.lcs_quote_service.fd.Stock
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sina.lcs.quotationui.GGTQuotationHelper
import com.sina.lcs.quotationui.R
import com.sina.lcs.quotationui.events.StockEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 美股盘口
 *
 */
@NBSInstrumented
class USPankouFragment : BaseFragment<BaseFragmentPresenter<*, *>>(), View.OnClickListener {

    /**
     * Null until onViewCreated; every redraw does nothing while it is null.
     */
    private var stock: Stock? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.fragment_quotation_pankou_new_us, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // arguments!! throws unless the fragment carries an arguments Bundle, as buildFragment
        // provides.
        stock = arguments!!.getParcelable(KEY_STOCK)
        val latest = GGTQuotationHelper.getInstance().getStock(stock)
        if (latest != null) {
            stock = latest
        }
        // All three views share one handler and each toggles the details section, so tapping the
        // expanded section itself collapses it again.
        this.view!!.findViewById<LinearLayout>(R.id.lcs_gmg_lin_arrow).setOnClickListener(this)
        this.view!!.findViewById<ConstraintLayout>(R.id.lcs_gmg_lin_arrow1).setOnClickListener(this)
        this.view!!.findViewById<ConstraintLayout>(R.id.lcs_gmg_more_uk_details).setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Both parts are drawn before registering, so no event-driven redraw can run ahead of this
        // initial one.
        updateUI()
        updatePanPrePostUI()
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 刷新界面
     */
    fun updateUI() {
        stock?.let {
            // The redraw is posted to the view's UI thread because event-driven calls may come
            // from the poster's thread; view must still exist when the block runs.
            view!!.post {
                val context = GGTQuotationHelper.getInstance().context
                val color = StockFormatter.changeColor(context, it)

                view!!.findViewById<TextView>(R.id.tv_current_price).text = StockFormatter.formatLastPrice(it)
                view!!.findViewById<TextView>(R.id.tv_current_price).setTextColor(color)

                view!!.findViewById<TextView>(R.id.tv_change).text = StockFormatter.formatChangeAmount(it)
                view!!.findViewById<TextView>(R.id.tv_change).setTextColor(color)

                view!!.findViewById<TextView>(R.id.tv_change_percent).text = StockFormatter.formatChangePercent(it)
                view!!.findViewById<TextView>(R.id.tv_change_percent).setTextColor(color)


                view!!.findViewById<TextView>(R.id.tv_jk).text = StockFormatter.formatOpen(it)
                view!!.findViewById<TextView>(R.id.tv_jk).setTextColor(StockFormatter.openChangeColor(context, it))

                view!!.findViewById<TextView>(R.id.tv_zs).text = StockFormatter.formatPreClose(it)

                // Volume uses formatVolume here, where the connect panel calls formatVolumeAt with
                // extra arguments.
                view!!.findViewById<TextView>(R.id.tv_cjl).text = StockFormatter.formatVolume(it)

                view!!.findViewById<TextView>(R.id.tv_hsl).text = StockFormatter.formatTurnoverRate(it)

                view!!.findViewById<TextView>(R.id.tv_zuigao).text = StockFormatter.formatHigh(it)
                view!!.findViewById<TextView>(R.id.tv_zuigao).setTextColor(StockFormatter.highChangeColor(context, it))

                view!!.findViewById<TextView>(R.id.tv_zuidi).text = StockFormatter.formatLow(it)
                view!!.findViewById<TextView>(R.id.tv_zuidi).setTextColor(StockFormatter.lowChangeColor(context, it))

                view!!.findViewById<TextView>(R.id.tv_cje).text = StockFormatter.formatTurnover(it)

                view!!.findViewById<TextView>(R.id.tv_zsz).text = StockFormatter.formatMarketCap(it)

                view!!.findViewById<TextView>(R.id.tv_syl).text = StockFormatter.formatPeRatio(it)

                view!!.findViewById<TextView>(R.id.tv_zgb).text = StockFormatter.formatSharesOut(it)

                view!!.findViewById<TextView>(R.id.tv_gx).text = StockFormatter.formatTtmDividend(it)

                view!!.findViewById<TextView>(R.id.tv_mgsy).text = StockFormatter.formatTtmEps(it)

                view!!.findViewById<TextView>(R.id.tv_zf).text = StockFormatter.formatAmplitude(it)

                view!!.findViewById<TextView>(R.id.tv_gxsyl).text = StockFormatter.formatDividendYield(it)


            }

        }
    }

    /**
     * 刷新界面
     */
    fun updatePanPrePostUI() {
        // Derives type from the status: 0 means no strip, 1 means pre-market and 2 means
        // post-market. That type is passed to every *At formatter so it reads the matching
        // session's data.
        stock?.let {
            view!!.post {
                var type = 0
                when (it.status) {
                    13 -> {
                        view!!.findViewById<ConstraintLayout>(R.id.pan_pre_post_container).visibility = View.VISIBLE
                    }
                    else -> {
                        view!!.findViewById<ConstraintLayout>(R.id.pan_pre_post_container).visibility = View.GONE
                    }
                }
                // Post-market needs status 4 or 13 plus postData with a lastPrice above 0. For
                // example, status 13 with postData.lastPrice 0 fails here, also fails the
                // status-12 test, and ends with the strip hidden and type left at 0.
                if ((it.status == 4 || it.status == 13) && it.dynaQuotation != null && it.dynaQuotation.postData != null && it.dynaQuotation.postData.lastPrice > 0) {
                    view!!.findViewById<ConstraintLayout>(R.id.pan_pre_post_container).visibility = View.VISIBLE
                    view!!.findViewById<TextView>(R.id.tv_pan_text).setText("盘后")
                    type = 2
                } else if (it.status == 12 && it.dynaQuotation != null && it.dynaQuotation.preData != null && it.dynaQuotation.preData.lastPrice > 0) {
                    view!!.findViewById<ConstraintLayout>(R.id.pan_pre_post_container).visibility = View.VISIBLE
                    view!!.findViewById<TextView>(R.id.tv_pan_text).setText("盘前")
                    type = 1
                } else {
                    view!!.findViewById<ConstraintLayout>(R.id.pan_pre_post_container).visibility = View.GONE
                }
                // The price, change and time fields are written only when a session matched; a
                // hidden strip keeps whatever text it last held.
                if (type > 0) {
                    val context = GGTQuotationHelper.getInstance().context
                    val color = StockFormatter.changeColorAt(context, stock, type)
                    view!!.findViewById<TextView>(R.id.tv_pan_price).text = StockFormatter.formatLastPriceAt(it, false, type)
                    view!!.findViewById<TextView>(R.id.tv_pan_price).setTextColor(color)

                    view!!.findViewById<TextView>(R.id.tv_pan_updrop).text = StockFormatter.formatChangeAmountAt(it, false, type)
                    view!!.findViewById<TextView>(R.id.tv_pan_updrop).setTextColor(color)

                    view!!.findViewById<TextView>(R.id.tv_pan_updrop_percent).text = StockFormatter.formatChangePercentAt(it, false, type)
                    view!!.findViewById<TextView>(R.id.tv_pan_updrop_percent).setTextColor(color)

                    // The session time is formatted as hours and minutes, and a fixed US Eastern
                    // time label is appended.
                    view!!.findViewById<TextView>(R.id.tv_pan_time).text = StockFormatter.formatTimeAt(it, "HH:mm", type) + " 美东时间"
                }


            }

        }
    }

    /**
     * Tracks whether the details section is shown. Because it starts false, the first tap shows
     * the section.
     */
    private var isExpan = false


    override fun onClick(v: View?) {
        // The enter and exit trace calls bracket the whole handler, so the exit must stay
        // reachable and the handler must not return early.
        NBSEventTraceEngine.onClickEventEnter(v, this)
        when (v?.id) {
            R.id.lcs_gmg_lin_arrow,
            R.id.lcs_gmg_lin_arrow1,
            R.id.lcs_gmg_more_uk_details -> {  //展开箭头
                // Worked example: while isExpan is false, a tap sets VISIBLE, switches to
                // lcs_gmg_icon_discount_arrow and flips isExpan to true; the next tap sets GONE
                // and restores the default arrow.
                view!!.findViewById<ConstraintLayout>(R.id.lcs_gmg_more_uk_details).visibility = if (isExpan) View.GONE else View.VISIBLE
                // The safe call skips the icon change if no ImageView with that id is found.
                view!!.findViewById<ImageView>(R.id.lcs_gmg_ic_arrow_show)?.setImageResource(if (isExpan) R.drawable.lcs_gmg_optional_icon_arrow_default else R.drawable.lcs_gmg_icon_discount_arrow)
                isExpan = !isExpan
            }
        }
        NBSEventTraceEngine.onClickEventExit()
    }


    @Subscribe
    fun onStockEvent(event: StockEvent) {
        // Without both stocks there is nothing to match, so the event is ignored.
        if (stock == null || event.stock == null) {
            return
        }
        // The match uses marketCode only, and TextUtils.equals also counts two null codes as
        // equal.
        if (TextUtils.equals(event.stock.marketCode, stock?.marketCode)) {
            stock = event.stock
            // A type 7 event still replaces the stored stock but skips the main block, while the
            // strip is redrawn for every matching event; the connect panel instead ignores type 7
            // entirely.
            if (event.type != 7) {
                updateUI()
            }
            updatePanPrePostUI()
        }

    }

    companion object {
        /**
         * The key can only be read from outside; buildFragment writes under it and onViewCreated
         * reads it.
         */
        var KEY_STOCK = "stock"
            private set

        /**
         * Supplies the arguments Bundle that onViewCreated dereferences with !!.
         */
        fun buildFragment(stock: Stock): USPankouFragment {
            val fragment = USPankouFragment()
            val bundle = Bundle()
            bundle.putParcelable(KEY_STOCK, stock)
            fragment.arguments = bundle
            return fragment
        }
    }
}
