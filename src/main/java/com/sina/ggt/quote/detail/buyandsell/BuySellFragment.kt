/*
 * Shows a stock's bid and ask depth in two lists and, for stocks where isHkExchange holds, a
 * second pair of lists of broker rows. onViewCreated reads the Stock put in the arguments by
 * buildFragment and then sets up both sections. onUserVisible registers with EventBus and opens
 * socket subscriptions through RequestFactory, and onUserInvisible cancels them and unregisters.
 * Results come back as MmpEvent, BrokerEvent and StockEvent; the handlers keep only events whose
 * marketCode matches and pass buy and sell rows to the paired adapters. Popup menus change the
 * depth level, which the header texts, the switch icon's drawable level and the adapters all
 * share, and then subscribe again.
 */
package com.sina.ggt.quote.detail.buyandsell

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow

import com.nortevio.appframework.LazyFragment
import com.nortevio.appframework.BaseFragmentPresenter
import com.sina.lcs.lcs_quote_service.fd.Stock
import com.lorneza.socketprovider.RequestFactory
import com.lorneza.socketprovider.RequestHandle
import com.google.common.base.Strings
import com.sina.lcs.quotationui.R
import com.sina.lcs.quotationui.events.BrokerEvent
import com.sina.lcs.quotationui.events.MmpEvent
import com.sina.lcs.quotationui.events.StockEvent

import kotlinx.android.synthetic.main.fragment_buy_sell.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 买卖盘口：1档 5档 十档及港股经纪商
 */
class BuySellFragment : LazyFragment<BaseFragmentPresenter<*, *>>() {

    /**
     * Replaced in onViewCreated by the Stock from the arguments; afterwards onStockEvnent swaps
     * only its statistics, which onMmpEvent needs before it shows any row.
     */
    var stock: Stock = Stock()

    //默认loading五档
    var mmpLevelDefault = 5
    /**
     * Buy and sell sides each get their own adapter, but every code path gives both the same
     * mmpLevel, so the two lists always show equal depth.
     */
    val buyAdapter = BuySellAdapter()
    val sellAdapter = BuySellAdapter()


    //默认loading5档经济商
    var mmpEconomicsLevelDefault = 5
    /**
     * Same pairing for broker rows: mmpEconomicsLevel and isGrid are always written to both
     * adapters together.
     */
    val buyEconomics = BuySellEconomicsAdapter()
    val sellEconomics = BuySellEconomicsAdapter()


    /**
     * Handles of the open socket requests; each load cancels the previous handle before asking
     * again, so this fragment keeps at most one request of each kind open.
     */
    var mmpSubscription: RequestHandle? = null
    var brokerRowSubscription: RequestHandle? = null
    /**
     * Built once in initBuySellEconimic and swapped in by the broker popup. Each RecyclerView
     * needs its own LayoutManager instance, so there are two linear ones and two grid ones.
     */
    var economicLinearLayoutManager: LinearLayoutManager? = null
    var economicLinearLayoutManager2: LinearLayoutManager? = null
    var economicGridLayoutManager: GridLayoutManager? = null
    var economicGridLayoutManager2: GridLayoutManager? = null
    /**
     * Popup content views are inflated once and reused by every PopupWindow that the show methods
     * create.
     */
    var popBuySellWindowView: View? = null
    var popBuySellEcomicWindowView: View? = null
    //是否显示经济商
    var showClEconomic: Boolean = false


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater!!.inflate(R.layout.fragment_buy_sell, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment must carry a Stock under KEY_STOCK, as buildFragment does; otherwise the !!
        // throws here.
        stock = arguments!!.getParcelable(KEY_STOCK)!!
        // Must run after stock is set, since both init methods branch on its exchange flags.
        initBuySellContainer()
        initBuySellEconomicsContainer()
    }

    /**
     * 初始化买卖盘
     */
    private fun initBuySellContainer() {
        popBuySellWindowView = ViewGroup.inflate(context, R.layout.item_buy_sell_pop, null)
        // US stocks start at one level and all others at five; mmpLevelDefault, the icon level and
        // the adapters follow the same choice a few lines down.
        tv_buy.setText(if (stock.isUsExchange) R.string.trade_place_buy_mmp_1 else R.string.trade_place_buy_mmp_5)
        tv_sell.setText(if (stock.isUsExchange) R.string.trade_place_sell_mmp_1 else R.string.trade_place_sell_mmp_5)
        // INVISIBLE keeps the icon's space in the layout; the click handler checks the same two
        // flags again, so a hidden icon never opens the popup.
        iv_buy_switch_sell.visibility = if (stock.isUsExchange || stock.isHsExchange) View.INVISIBLE else View.VISIBLE

        mmpLevelDefault = if (stock.isUsExchange) 1 else 5
        rc_buy.setBackgroundColor(if (stock.isUsExchange) Color.parseColor("#F0F6FF") else Color.parseColor("#F5F5F5"))
        rc_sell.setBackgroundColor(if (stock.isUsExchange) Color.parseColor("#FFFBF6") else Color.parseColor("#fafafa"))
        // The depth count itself (1, 5 or 10) is used as the drawable level, and every popup
        // choice updates it.
        iv_buy_switch_sell.tag = mmpLevelDefault
        //港股默认5档
        iv_buy_switch_sell.drawable.level = mmpLevelDefault
        iv_buy_switch_sell.isSelected = true
        iv_buy_switch_sell.setOnClickListener {
            //美股和HS不需要切换
            if (!stock.isUsExchange && !stock.isHsExchange) {
                // Passing the icon width makes the popup exactly as wide as its anchor.
                showBuySellPop(iv_buy_switch_sell.width)
            }
        }

        buyAdapter.mmpLevel = mmpLevelDefault
        rc_buy.adapter = buyAdapter
        rc_buy.layoutManager = LinearLayoutManager(context)

        sellAdapter.mmpLevel = mmpLevelDefault
        rc_sell.adapter = sellAdapter
        rc_sell.layoutManager = LinearLayoutManager(context)
    }

    /**
     * 显示盘口 1档 5档 10档
     */
    private fun showBuySellPop(width: Int) {
        // The three options are looked up again in the shared popup view each time the menu opens.
        val iv10 = popBuySellWindowView?.findViewById<ImageView>(R.id.iv_pop_tag_10)
        val iv1 = popBuySellWindowView?.findViewById<ImageView>(R.id.iv_pop_tag_1)
        val iv5 = popBuySellWindowView?.findViewById<ImageView>(R.id.iv_pop_tag_5)
        val popupWindow = PopupWindow(popBuySellWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow.setBackgroundDrawable(BitmapDrawable())
        // This overrides the MATCH_PARENT width given in the constructor.
        popupWindow.width = width

        // Each option runs the same steps in order: dismiss, store the level, retitle the headers,
        // set the icon level, recolour, give the level to both adapters, redraw, then subscribe
        // again. For example, tapping 10 sets mmpLevelDefault and both mmpLevel values to 10, then
        // loadBuySellData cancels the old mmpSubscription and opens a new one.
        iv1?.setOnClickListener {
            popupWindow?.dismiss()
            mmpLevelDefault = 1
            tv_buy.setText(R.string.trade_place_buy_mmp_1)
            tv_sell.setText(R.string.trade_place_sell_mmp_1)
            iv_buy_switch_sell.drawable.level = mmpLevelDefault
            // Level 1 uses the same background pair as US stocks; levels 5 and 10 share the other
            // pair.
            rc_buy.setBackgroundColor(if (mmpLevelDefault == 1) Color.parseColor("#F0F6FF") else Color.parseColor("#F5F5F5"))
            rc_sell.setBackgroundColor(if (mmpLevelDefault == 1) Color.parseColor("#FFFBF6") else Color.parseColor("#fafafa"))
            buyAdapter.mmpLevel = mmpLevelDefault
            sellAdapter.mmpLevel = mmpLevelDefault
            buyAdapter.notifyDataSetChanged()
            sellAdapter.notifyDataSetChanged()
            loadBuySellData()
        }
        iv5?.setOnClickListener {
            popupWindow?.dismiss()
            mmpLevelDefault = 5
            tv_buy.setText(R.string.trade_place_buy_mmp_5)
            tv_sell.setText(R.string.trade_place_sell_mmp_5)
            iv_buy_switch_sell.drawable.level = mmpLevelDefault
            rc_buy.setBackgroundColor(if (mmpLevelDefault == 1) Color.parseColor("#F0F6FF") else Color.parseColor("#F5F5F5"))
            rc_sell.setBackgroundColor(if (mmpLevelDefault == 1) Color.parseColor("#FFFBF6") else Color.parseColor("#fafafa"))
            buyAdapter.mmpLevel = mmpLevelDefault
            sellAdapter.mmpLevel = mmpLevelDefault
            buyAdapter.notifyDataSetChanged()
            sellAdapter.notifyDataSetChanged()
            loadBuySellData()

        }
        iv10?.setOnClickListener {
            popupWindow?.dismiss()
            mmpLevelDefault = 10
            tv_buy.setText(R.string.trade_place_buy_mmp_10)
            tv_sell.setText(R.string.trade_place_sell_mmp_10)
            iv_buy_switch_sell.drawable.level = mmpLevelDefault
            rc_buy.setBackgroundColor(if (mmpLevelDefault == 1) Color.parseColor("#F0F6FF") else Color.parseColor("#F5F5F5"))
            rc_sell.setBackgroundColor(if (mmpLevelDefault == 1) Color.parseColor("#FFFBF6") else Color.parseColor("#fafafa"))
            buyAdapter.mmpLevel = mmpLevelDefault
            sellAdapter.mmpLevel = mmpLevelDefault
            buyAdapter.notifyDataSetChanged()
            sellAdapter.notifyDataSetChanged()

            loadBuySellData()

        }
        // Drops the popup just below the switch icon with no offset.
        popupWindow.showAsDropDown(iv_buy_switch_sell, 0, 0)
    }

    /**
     * Broker counterpart of showBuySellPop: options for 5, 10 and 40 rows as lists, plus a grid
     * view of 40 rows.
     */
    private fun showBuySellEconomicPopWindow(width: Int) {
        val iv41 = popBuySellEcomicWindowView?.findViewById<ImageView>(R.id.iv_pop_tag_41)
        val ivL5 = popBuySellEcomicWindowView?.findViewById<ImageView>(R.id.iv_pop_tag_5)
        val ivL10 = popBuySellEcomicWindowView?.findViewById<ImageView>(R.id.iv_pop_tag_10)
        val ivL40 = popBuySellEcomicWindowView?.findViewById<ImageView>(R.id.iv_pop_tag_40)
        val popupWindow = PopupWindow(popBuySellEcomicWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow.setBackgroundDrawable(BitmapDrawable())
        popupWindow.width = width

        ivL5?.setOnClickListener {
            popupWindow?.dismiss()
            // For 5, 10 and 40 rows the adapters leave grid mode and the linear managers are
            // attached again, undoing a previous grid choice.
            mmpEconomicsLevelDefault = 5
            iv_buy_sell_switch_economics.drawable.level = mmpEconomicsLevelDefault
            buyEconomics.isGrid = false
            sellEconomics.isGrid = false
            rc_buy_economics.layoutManager = economicLinearLayoutManager
            rc_sell_economics.layoutManager = economicLinearLayoutManager2
            buyEconomics.mmpEconomicsLevel = mmpEconomicsLevelDefault
            sellEconomics.mmpEconomicsLevel = mmpEconomicsLevelDefault
            buyEconomics.notifyDataSetChanged()
            sellEconomics.notifyDataSetChanged()
            loadEcnomonicBuySellData()
        }
        ivL10?.setOnClickListener {
            popupWindow?.dismiss()
            mmpEconomicsLevelDefault = 10
            iv_buy_sell_switch_economics.drawable.level = mmpEconomicsLevelDefault
            buyEconomics.isGrid = false
            sellEconomics.isGrid = false
            rc_buy_economics.layoutManager = economicLinearLayoutManager
            rc_sell_economics.layoutManager = economicLinearLayoutManager2
            buyEconomics.mmpEconomicsLevel = mmpEconomicsLevelDefault
            sellEconomics.mmpEconomicsLevel = mmpEconomicsLevelDefault
            buyEconomics.notifyDataSetChanged()
            sellEconomics.notifyDataSetChanged()
            loadEcnomonicBuySellData()
        }

        ivL40?.setOnClickListener {
            popupWindow?.dismiss()

            mmpEconomicsLevelDefault = 40
            iv_buy_sell_switch_economics.drawable.level = mmpEconomicsLevelDefault
            buyEconomics.isGrid = false
            sellEconomics.isGrid = false
            rc_buy_economics.layoutManager = economicLinearLayoutManager
            rc_sell_economics.layoutManager = economicLinearLayoutManager2
            buyEconomics.mmpEconomicsLevel = mmpEconomicsLevelDefault
            sellEconomics.mmpEconomicsLevel = mmpEconomicsLevelDefault
            buyEconomics.notifyDataSetChanged()
            sellEconomics.notifyDataSetChanged()
            loadEcnomonicBuySellData()
        }

        //41：以网格方式展示40档
        iv41?.setOnClickListener {
            popupWindow?.dismiss()
            // Level 41 only tells the icon drawable that the grid view is chosen; the adapters
            // still get 40 rows. With the horizontal grid of span 10, those 40 rows fill 10 rows
            // by 4 columns, column after column.
            mmpEconomicsLevelDefault = 41
            iv_buy_sell_switch_economics.drawable.level = mmpEconomicsLevelDefault
            buyEconomics.isGrid = true
            sellEconomics.isGrid = true
            rc_buy_economics.layoutManager = economicGridLayoutManager
            rc_sell_economics.layoutManager = economicGridLayoutManager2
            buyEconomics.mmpEconomicsLevel = 40
            sellEconomics.mmpEconomicsLevel = 40
            buyEconomics.notifyDataSetChanged()
            sellEconomics.notifyDataSetChanged()
            loadEcnomonicBuySellData()
        }

        // Anchored below the broker switch icon.
        popupWindow.showAsDropDown(iv_buy_sell_switch_economics, 0, 0)

    }

    /**
     * 初始化买卖经济商
     */
    private fun initBuySellEconomicsContainer() {
        // showClEconomic, set here, is also read by loadEcnomonicBuySellData, so other stocks
        // neither set up the broker views nor subscribe to broker data.
        if (stock.isHkExchange) {
            //港股才行经济商
            initBuySellEconimic()
            showClEconomic = true
        } else {
            showClEconomic = false
        }
        cl_economics_container.visibility = if (showClEconomic) View.VISIBLE else View.GONE
    }

    private fun initBuySellEconimic() {
        iv_buy_sell_switch_economics.visibility = if (stock.isUsExchange) View.INVISIBLE else View.VISIBLE
        // Seeds the icon with the default of 5 rows; the broker popup changes it later.
        iv_buy_sell_switch_economics.tag = mmpEconomicsLevelDefault
        //默认五档
        iv_buy_sell_switch_economics.drawable.level = mmpEconomicsLevelDefault
        iv_buy_sell_switch_economics.isSelected = true

        iv_buy_sell_switch_economics.setOnClickListener {
            //美股和HS不需要切换
            if (!stock.isUsExchange && !stock.isHsExchange) {
                showBuySellEconomicPopWindow(iv_buy_sell_switch_economics.width)
            }
        }

        economicLinearLayoutManager = LinearLayoutManager(context)
        economicLinearLayoutManager2 = LinearLayoutManager(context)
        // Span count 10 with HORIZONTAL orientation means each column holds 10 items.
        economicGridLayoutManager = GridLayoutManager(context, 10, GridLayoutManager.HORIZONTAL, false)
        economicGridLayoutManager2 = GridLayoutManager(context, 10, GridLayoutManager.HORIZONTAL, false)
        //默认5档
        rc_buy_economics.layoutManager = economicLinearLayoutManager
        rc_sell_economics.layoutManager = economicLinearLayoutManager2
        rc_buy_economics.adapter = buyEconomics
        buyEconomics.mmpEconomicsLevel = mmpEconomicsLevelDefault
        rc_sell_economics.adapter = sellEconomics
        sellEconomics.mmpEconomicsLevel = mmpEconomicsLevelDefault

        // Inflated here, once, for showBuySellEconomicPopWindow to reuse.
        popBuySellEcomicWindowView = ViewGroup.inflate(context, R.layout.item_buy_sell_econimics_pop, null)
    }

    override fun onUserVisible() {
        //注册eventBus监听
        EventBus.getDefault().register(this)
        loadBuySellData()
        loadEcnomonicBuySellData()
    }

    private fun loadEcnomonicBuySellData() {
        //港股经纪商盘口
        if (showClEconomic) {
            // Cancelling first keeps a reload from leaving two broker requests open.
            if (brokerRowSubscription != null) {
                brokerRowSubscription!!.cancel()
            }
            brokerRowSubscription = RequestFactory.requestBrokerRow(stock, true, null)
        }
    }

    private fun loadBuySellData() {
        // Same cancel-then-request pattern as the broker load; each popup choice also goes through
        // here.
        if (mmpSubscription != null) {
            mmpSubscription!!.cancel()
        }
        //订阅盘口信息
        mmpSubscription = RequestFactory.requestMmpOrLevel2(stock, true, null)
    }


    override fun onUserInvisible() {
        super.onUserInvisible()
        // Both requests are cancelled before unregistering, so no more data arrives for this
        // fragment while it is hidden.
        if (brokerRowSubscription != null) {
            brokerRowSubscription!!.cancel()
        }
        if (mmpSubscription != null) {
            mmpSubscription!!.cancel()
        }
        //unsubscribe eventBus
        EventBus.getDefault().unregister(this)
    }


    @Subscribe
    fun onMmpEvent(event: MmpEvent) {
        // EventBus calls plain @Subscribe methods on the posting thread, so the adapter updates
        // are posted to the view's thread; when the view is gone, view is null and nothing is
        // posted.
        view?.post(Runnable {
            // Drops events with no market code, no depth data, or data for another stock.
            if (Strings.isNullOrEmpty(event.marketCode) || event.mmp == null
                    || !TextUtils.equals(event.marketCode, stock.marketCode)) {
                return@Runnable
            }
            // Depth rows are held back until a statistics object with a positive preClosePrice is
            // known, because the adapters are given that price with each refresh.
            if (stock.statistics == null || stock.statistics.preClosePrice <= 0) {
                return@Runnable
            }
            val mmp = event.mmp
            buyAdapter.preClosePrice = stock.statistics.preClosePrice
            sellAdapter.preClosePrice = stock.statistics.preClosePrice
            buyAdapter.refresh(mmp.buyDatas)
            sellAdapter.refresh(mmp.sellDatas)
        })
    }

    @Subscribe
    fun onBrokerEvent(event: BrokerEvent) {
        // Broker rows need no statistics, so only the market code and payload are checked.
        view?.post(Runnable {
            if (Strings.isNullOrEmpty(event.marketCode) || event.broker == null
                    || !TextUtils.equals(event.marketCode, stock.marketCode)) {
                return@Runnable
            }
            val broker = event.broker
            buyEconomics.refresh(broker.buyDatas)
            sellEconomics.refresh(broker.sellDatas)
        })
    }

    @Subscribe
    fun onStockEvnent(event: StockEvent) {
        // Runs on the posting thread without posting, since it only replaces the statistics
        // reference.
        if (event.stock == null) {
            return
        }
        val eventStock = event.stock
        val marketCode = eventStock.marketCode
        if (!TextUtils.equals(marketCode, stock.marketCode)) {
            return
        }
        // Non-positive previous-close prices are ignored, so a poor update cannot replace a usable
        // value that onMmpEvent relies on.
        if (event.stock.statistics == null || event.stock.statistics.preClosePrice <= 0) {
            return
        }
        // Only the statistics are copied in; the rest of the stock from the arguments stays as it
        // was.
        stock.statistics = event.stock.statistics
    }

    companion object {
        /**
         * Exposed as a plain static field for Java callers; buildFragment writes the Stock under
         * this key and onViewCreated reads it back.
         */
        @JvmField
        var KEY_STOCK = "stock"

        @JvmStatic
        fun buildFragment(stock: Stock): BuySellFragment {
            val fragment = BuySellFragment()
            val bundle = Bundle()
            bundle.putParcelable(KEY_STOCK, stock)
            fragment.arguments = bundle
            return fragment
        }
    }

}
