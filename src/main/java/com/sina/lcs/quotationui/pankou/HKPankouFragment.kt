/*
 * The fragment reads a Stock from its arguments and swaps in GGTQuotationHelper's copy when that
 * copy is non-null. On each resume it fills the layout's text views from the stock through
 * StockFormatter. It registers on the default EventBus in onResume and unregisters in onPause, so
 * StockEvents replace the stock and trigger a redraw only while the fragment is resumed.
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
 * 港股盘口: the rows of the connect pankou (same layout), with the volume in shares as for US
 * stocks; redrawn by the stock's StockEvent while resumed.
 */
class HKPankouFragment : BaseFragment<BaseFragmentPresenter<*, *>>() {

    private var stock: Stock? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pankou_hsgt, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The bundle must come from buildFragment, or arguments!! throws. If the parcelable is
        // missing, stock stays null: updateUI then draws nothing and every event is ignored.
        stock = arguments!!.getParcelable(KEY_STOCK)
        GGTQuotationHelper.getInstance().getStock(stock)?.let { stock = it }
    }

    override fun onResume() {
        super.onResume()
        // The current stock is drawn before registering, so the screen is filled even if no event
        // arrives.
        updateUI()
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The drawing is posted to the view's message queue rather than done inline. Calling this
     * while the view is null throws at view!!. The Stock is captured when the post is made, so
     * each later update posts its own draw.
     */
    fun updateUI() {
        stock?.let {
            view!!.post {
                val context = GGTQuotationHelper.getInstance().context
                // One colour from the stock's change is shared by price, change and change
                // percent. Open, high and low each get their own colour from StockFormatter.
                val color = StockFormatter.changeColor(context, it)
                // The view is read again inside the posted block, because it can be destroyed
                // between posting and running; in that case the draw is skipped.
                val view = view ?: return@post
                view.findViewById<TextView>(R.id.tv_current_price).text = StockFormatter.formatLastPrice(it)
                view.findViewById<TextView>(R.id.tv_current_price).setTextColor(color)
                view.findViewById<TextView>(R.id.tv_change).text = StockFormatter.formatChangeAmount(it)
                view.findViewById<TextView>(R.id.tv_change).setTextColor(color)
                view.findViewById<TextView>(R.id.tv_change_percent).text = StockFormatter.formatChangePercent(it)
                view.findViewById<TextView>(R.id.tv_change_percent).setTextColor(color)
                view.findViewById<TextView>(R.id.tv_jk).text = StockFormatter.formatOpen(it)
                view.findViewById<TextView>(R.id.tv_jk).setTextColor(StockFormatter.openChangeColor(context, it))
                view.findViewById<TextView>(R.id.tv_zs).text = StockFormatter.formatPreClose(it)
                view.findViewById<TextView>(R.id.tv_cjl).text = StockFormatter.formatVolume(it)
                view.findViewById<TextView>(R.id.tv_hsl).text = StockFormatter.formatTurnoverRate(it)
                view.findViewById<TextView>(R.id.tv_zuigao).text = StockFormatter.formatHigh(it)
                view.findViewById<TextView>(R.id.tv_zuigao).setTextColor(StockFormatter.highChangeColor(context, it))
                view.findViewById<TextView>(R.id.tv_zuidi).text = StockFormatter.formatLow(it)
                view.findViewById<TextView>(R.id.tv_zuidi).setTextColor(StockFormatter.lowChangeColor(context, it))
                view.findViewById<TextView>(R.id.tv_cje).text = StockFormatter.formatTurnover(it)
                view.findViewById<TextView>(R.id.tv_zsz).text = StockFormatter.formatMarketCap(it)
                view.findViewById<TextView>(R.id.tv_syl).text = StockFormatter.formatPeRatio(it)
                view.findViewById<TextView>(R.id.tv_zf).text = StockFormatter.formatAmplitude(it)
            }
        }
    }

    @Subscribe
    fun onStockEvent(event: StockEvent) {
        // Events of type 7 are skipped. An event is taken only when both stocks are non-null and
        // their marketCode values match exactly.
        if (event.type != 7 && stock != null && event.stock != null
                && TextUtils.equals(event.stock.marketCode, stock?.marketCode)) {
            stock = event.stock
            updateUI()
        }
    }

    companion object {
        private const val KEY_STOCK = "stock"

        /**
         * This is the way to place the stock under KEY_STOCK, which onViewCreated reads back.
         */
        fun buildFragment(stock: Stock): HKPankouFragment {
            val fragment = HKPankouFragment()
            val bundle = Bundle()
            bundle.putParcelable(KEY_STOCK, stock)
            fragment.arguments = bundle
            return fragment
        }
    }
}
