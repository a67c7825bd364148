/*
 * Shows one stock's quote panel. buildFragment puts the Stock into the arguments, and
 * onViewCreated reads it back from there. If GGTQuotationHelper returns its own copy of that
 * stock, the copy replaces it. Each onResume redraws every field from the stored stock and then
 * subscribes to the default EventBus until onPause. While subscribed, StockEvents for the same
 * marketCode replace the stored stock and trigger another redraw.
 */
package com.sina.lcs.quotationui.pankou

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.nortevio.appframework.BaseFragment
import com.nortevio.appframework.BaseFragmentPresenter
import com.lorneza.StockFormatter
import com.sina.lcs.lcs_quote_service.fd.Stock
import com.sina.lcs.quotationui.GGTQuotationHelper
import com.sina.lcs.quotationui.R
import com.sina.lcs.quotationui.events.StockEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 盘口（沪港通、深港通）
 */
class HSGTPankouFragment : BaseFragment<BaseFragmentPresenter<*, *>>() {

    /**
     * Null until onViewCreated runs. After that it is replaced by the helper's copy or by an
     * event's stock, and updateUI draws nothing while it is null.
     */
    private var stock: Stock? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.fragment_pankou_hsgt, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // arguments!! throws unless the fragment was created through buildFragment or was
        // otherwise given an arguments Bundle.
        stock = arguments!!.getParcelable(KEY_STOCK)
        // The helper's copy wins only when it is non-null; otherwise the stock from the arguments
        // is kept.
        val latest = GGTQuotationHelper.getInstance().getStock(stock)
        if (latest != null) {
            this.stock = latest
        }
    }

    override fun onResume() {
        super.onResume()
        // The first draw uses the stored stock, and registering afterwards means events arrive
        // only while resumed; onPause unregisters so the next onResume can register again without
        // EventBus rejecting a duplicate registration.
        updateUI()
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
            // Posting defers the redraw to the view's UI thread, so this method can also be called
            // from onStockEvent on whatever thread the event was posted from; view must still
            // exist both now and when the block runs.
            view!!.post {
                val context = GGTQuotationHelper.getInstance().context
                // One color is computed from the stock's change and shared by price, change amount
                // and change percent; open, high and low each get their own color function
                // instead.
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

                view!!.findViewById<TextView>(R.id.tv_cjl).text = StockFormatter.formatVolumeAt(it, 100, false)

                view!!.findViewById<TextView>(R.id.tv_hsl).text = StockFormatter.formatTurnoverRate(it)

                view!!.findViewById<TextView>(R.id.tv_zuigao).text = StockFormatter.formatHigh(it)
                view!!.findViewById<TextView>(R.id.tv_zuigao).setTextColor(StockFormatter.highChangeColor(context, it))

                view!!.findViewById<TextView>(R.id.tv_zuidi).text = StockFormatter.formatLow(it)
                view!!.findViewById<TextView>(R.id.tv_zuidi).setTextColor(StockFormatter.lowChangeColor(context, it))

                view!!.findViewById<TextView>(R.id.tv_cje).text = StockFormatter.formatTurnover(it)

                view!!.findViewById<TextView>(R.id.tv_zsz).text = StockFormatter.formatMarketCap(it)

                view!!.findViewById<TextView>(R.id.tv_syl).text = StockFormatter.formatPeRatio(it)

                view!!.findViewById<TextView>(R.id.tv_zf).text = StockFormatter.formatAmplitude(it)
            }

        }
    }

    @Subscribe
    fun onStockEvent(event: StockEvent) {
        // Events of type 7 never trigger a redraw here. The event's stock is only matched by
        // marketCode, which TextUtils.equals also treats as equal when both are null. The event's
        // stock then replaces this fragment's own and is redrawn.
        if (event.type != 7) {
            // Without a stored stock or an event stock there is nothing to match against, so the
            // event is dropped.
            if (stock == null || event.stock == null) {
                return
            }
            if (TextUtils.equals(event.stock.marketCode, stock?.marketCode)) {
                stock = event.stock
                updateUI()
            }
        }

    }

    companion object {
        /**
         * The setter is private, so outside code can only read the key; buildFragment writes under
         * it and onViewCreated reads it back.
         */
        var KEY_STOCK = "stock"
            private set

        /**
         * Supplies the arguments Bundle that onViewCreated dereferences with !!.
         */
        fun buildFragment(stock: Stock): HSGTPankouFragment {
            val fragment = HSGTPankouFragment()
            val bundle = Bundle()
            bundle.putParcelable(KEY_STOCK, stock)
            fragment.arguments = bundle
            return fragment
        }
    }
}
