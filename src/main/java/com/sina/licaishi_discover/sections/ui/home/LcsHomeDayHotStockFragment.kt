/*
 * Shows up to three hot-stock rows, each with a name, a live price-change figure and a flipper of
 * content tags, and keeps one quote subscription per row. refresh is the entry point: it fills
 * each row through updateItemData, which stores the row's symbol in the row view's tag, moves the
 * quote subscription from the old tag symbol to the new one and paints a first price. Later quote
 * pushes reach updateStockPrice through the listener registered in initData, and are matched
 * against each row's tag. onDestroyView stops the flippers, unsubscribes every row by its tag and
 * removes the listener, so the row tags are the state that ties subscribe, update and unsubscribe
 * together.
 */
package com.sina.licaishi_discover.sections.ui.home

import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.constraintlayout.widget.ConstraintLayout
import com.pelredex.AppClickEvent
import com.pelredex.EventSender
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.lcs.QuotationApi
import com.sina.lcs.aquote.home.model.MCommonStockInfo
import com.sina.lcs.aquote.quote.QuoteUtil
import com.sina.lcs.quotation.GlobalCommonStockCache
import com.sina.lcs.quotation.util.StockDetailNavHelper
import com.sina.lcs.quotation.view.NumberTextView
import com.sina.licaishi.commonuilib.imageloader.GlideApp
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.model.dto.dto.ContentInfo
import com.sina.licaishi_discover.model.dto.dto.DayHotStockDTO
import com.sina.licaishi_library.view.setSingleClickListener
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.sina.licaishilibrary.ui.fragment.BaseFragment

class LcsHomeDayHotStockFragment : BaseFragment() {

    /**
     * Holds at most the first three entries of the last non-empty list passed to refresh.
     */
    private var stocks: List<DayHotStockDTO>? = null
    /**
     * Kept as a field so the same instance can be removed in onDestroyView; it forwards every
     * pushed quote to updateStockPrice, which ignores quotes that match no row tag.
     */
    private val listener = GlobalCommonStockCache.OnUpdateCommonStockInfoListener { market, instrument, info ->
        updateStockPrice(market, instrument, info)
    }

    override fun getContentViewLayoutId(): Int = R.layout.fragment_lcs_home_day_hot_stock

    override fun reloadData() {

    }

    /**
     * Registers the quote listener, which is removed again in onDestroyView, so the two calls must
     * stay paired.
     */
    override fun initData() {
        val rank = requireView().findViewById<View>(R.id.csHotStockRank)

        rank.setSingleClickListener {
            EventSender.sendEvent(AppClickEvent().setElementContent("首页-今日热股榜-查看更多-点击"))
            ModuleProtocolUtils.getCommonModuleProtocol(context).turnToHotstockListActivity(context)
        }

        GlobalCommonStockCache.getInstance().addOnUpdateCommonStockInfoListener(listener)

        // Skipped when there is no context; the error and placeholder images are the same
        // drawable, so a failed load still shows a rank icon.
        context?.let {
            GlideApp.with(it)
                    .load(R.drawable.icon_lcs_home_day_hot_stock_top_rank)
                    .error(R.drawable.icon_day_hot_stock_rank)
                    .placeholder(R.drawable.icon_day_hot_stock_rank)
                    .into(requireView().findViewById<ImageView>(R.id.ivRankTop))
        }
    }


    /**
     * A null or empty list hides the whole block and drops the subscriptions of all three rows, so
     * no quote keeps updating a hidden row. Otherwise the first three entries fill the rows; for a
     * list of 2, row 0 and row 1 are filled and row 2 is hidden.
     */
    fun refresh(stockList: List<DayHotStockDTO>?) {
        if (stockList.isNullOrEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.dayHotStockRoot).visibility = View.GONE
            unsubscribeRow(requireView().findViewById(R.id.llStockContainer0))
            unsubscribeRow(requireView().findViewById(R.id.csStockContainer1))
            unsubscribeRow(requireView().findViewById(R.id.csStockContainer2))
            return
        }

        stocks = if (stockList.size > 3) stockList.take(3) else stockList
        requireView().findViewById<LinearLayout>(R.id.dayHotStockRoot).visibility = View.VISIBLE

        // After the empty check the size is at least 1, so row 0 is always filled and is never
        // hidden here.
        if (1 <= stockList.size) updateItemData(requireView().findViewById(R.id.llStockContainer0),
                requireView().findViewById<TextView>(R.id.tvName0),
                requireView().findViewById<ViewFlipper>(R.id.hotStockTagList0),
                stockList[0], 0)

        requireView().findViewById<ViewGroup>(R.id.csStockContainer1).visibility = if (2 <= stockList.size) View.VISIBLE else View.GONE
        // Called even when the row is hidden: with null data the old symbol is unsubscribed and
        // the tag becomes null, so stale quotes no longer match this row.
        updateItemData(requireView().findViewById(R.id.csStockContainer1),
                requireView().findViewById<TextView>(R.id.tvName1),
                requireView().findViewById<ViewFlipper>(R.id.hotStockTagList1),
                stockList.getOrNull(1), 1)

        requireView().findViewById<ViewGroup>(R.id.csStockContainer2).visibility = if (3 <= stockList.size) View.VISIBLE else View.GONE
        updateItemData(requireView().findViewById(R.id.csStockContainer2),
                requireView().findViewById<TextView>(R.id.tvName2),
                requireView().findViewById<ViewFlipper>(R.id.hotStockTagList2),
                stockList.getOrNull(2), 2)
    }

    /**
     * Splits the stored symbol into its letters as market and its digits as instrument, so
     * "sh600000" gives "sh" and "600000". Clearing the tag afterwards stops updateStockPrice from
     * matching this row.
     */
    private fun unsubscribeRow(itemView: View?) {
        val symbol = itemView?.tag as? String
        if (!symbol.isNullOrEmpty()) {
            QuotationApi.getInstance().unsubscribeDyna(symbol.replace("[0-9]".toRegex(), ""), symbol.replace("[a-zA-Z]".toRegex(), ""))
        }
        itemView?.tag = null
    }


    /**
     * Reads the old symbol before overwriting the tag, so the previous subscription can be dropped
     * after the new data is shown.
     */
    fun updateItemData(itemView: ViewGroup, tvName: TextView, viewFlipper: ViewFlipper, data: DayHotStockDTO?, position: Int) {
        val symbol=(itemView.tag as? String)
        itemView.tag = data?.symbol

        val name = data?.symbol_info?.name ?: ""
        tvName.text = name

        // Replaces any earlier listener and captures this call's data and position, so a click
        // always refers to the stock currently in the row.
        itemView.setOnClickListener {

            val eventName = when (position) {
                0 -> "首页-今日热股榜-热股榜第一名点击"
                1 -> "首页-今日热股榜-热股榜第二名点击"
                2 -> "首页-今日热股榜-热股榜第三名点击"
                else -> "首页-今日热股榜-热股榜第x名点击"
            }
            EventSender.sendEvent(AppClickEvent().setElementContent(eventName).setSymbol(data?.symbol).setStockName(name))
            // Use the flipper passed in as a parameter to find the content currently shown
            val cId = viewFlipper.displayedChild.let { displayedChild ->
                        val contentList = data?.content_info
                        // Picks the c_id of the tag the flipper is showing; for displayedChild 1
                        // and three content items this is content_info[1].c_id. It falls back to
                        // an empty string when there is no content or the index is out of range.
                        if (contentList != null && contentList.isNotEmpty() && displayedChild >= 0 && displayedChild < contentList.size) {
                            return@let contentList[displayedChild].c_id
                        }
                        ""
                    }

            Log.e("TAG", "viewFlipper2==" + viewFlipper.childCount)

            StockDetailNavHelper.startStockDetailActivityWithCId(it?.context, data?.symbol, cId)

            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // Rebuilt in content_info order with one child per item, so displayedChild lines up with
        // the content_info index used by the click handler.
        viewFlipper.removeAllViews()
        data?.content_info?.forEach { info ->
            viewFlipper.addView(makeView(info))
        }
        // Flipping starts unless there is exactly one item; a null list also gives true here,
        // because 1 != null.
        viewFlipper.setAutoStart(1 != data?.content_info?.size)
        Log.e("TAG", "viewFlipper==" + viewFlipper.childCount)

        // Drops the old subscription even when the new symbol is the same one, since the new
        // symbol is subscribed again just below.
        if (!symbol.isNullOrEmpty()) {
            val market = symbol.replace("[0-9]".toRegex(), "")
            val instrument = symbol.replace("[a-zA-Z]".toRegex(), "")
            QuotationApi.getInstance().unsubscribeDyna(market, instrument)
        }

        // The subscribe call returns the current snapshot, which is painted at once instead of
        // waiting for the first push; updateStockPrice does nothing if that snapshot is null.
        if (!data?.symbol.isNullOrEmpty()) {
            val market = data?.symbol?.replace("[0-9]".toRegex(), "")
            val instrument = data?.symbol?.replace("[a-zA-Z]".toRegex(), "")
            if (!market.isNullOrEmpty() && !instrument.isNullOrEmpty()) {
                val commonStockInfo = QuotationApi.getInstance().subscribeDyna(market, instrument)
                updateStockPrice(market, instrument, commonStockInfo)
            }
        }
    }


    /**
     * Builds one flipper child with a label chosen by type code; an unknown or null type gets the
     * same label as code "1". It inflates without a parent.
     */
    fun makeView(contentInfo: ContentInfo?): View? {
        val view = LayoutInflater.from(context).inflate(R.layout.day_hot_stock_tag, null)

        val tvTag = view.findViewById<TextView>(R.id.tvTag)
        val tvInformation = view.findViewById<TextView>(R.id.tvInformation)
        val tagText: String = when (contentInfo?.type) {
            "1" -> "最热焦点"
            "2", "3", "6" -> "投顾热议"
            "4", "5" -> "直播提到"
            "7" -> "最多人问"
            else -> {
                "最热焦点"
            }
        }

        tvTag.text = tagText
        val title: String = contentInfo?.title ?: ""
        tvInformation.text = title

        return view
    }

    /**
     * Leaves early on a missing market, instrument or snapshot. Change is the last price minus the
     * previous price; for last 10.5 and previous 10.0 the change is 0.5, so the up/down rate gets
     * a "+" prefix, while a zero or negative change shows the rate as returned. Every row whose
     * tag splits into the same market and instrument is updated, so duplicate symbols all refresh.
     */
    fun updateStockPrice(market: String?, instrument: String?, commonStockInfo: MCommonStockInfo?) {
        if (market.isNullOrEmpty()) return
        if (instrument.isNullOrEmpty()) return
        if (commonStockInfo == null) return

        val price = GlobalCommonStockCache.getInstance().getLastPrice(commonStockInfo)
        val prePrice = GlobalCommonStockCache.getInstance().getPrePrice(commonStockInfo)
        val change = price - prePrice


        // Goes through the nullable view, so a push that arrives when there is no view changes
        // nothing.
        val container0 = view?.findViewById<LinearLayout>(R.id.llStockContainer0)
        container0?.let {
            val marketSymbol = (it.tag as? String)?.replace("[0-9]".toRegex(), "")

            val instrumentSymbol = (it.tag as? String)?.replace("[a-zA-Z]".toRegex(), "")

            val equalsSymbol = TextUtils.equals(marketSymbol, market)
                    && TextUtils.equals(instrument, instrumentSymbol)
            if (equalsSymbol) {
                QuoteUtil.setStockColor(view?.findViewById<TextView?>(R.id.nvPricePercent0), change.toFloat())

                view?.findViewById<NumberTextView>(R.id.nvPricePercent0)?.setText(if (0.0 < change) "+" + GlobalCommonStockCache.getInstance().getUDR(commonStockInfo) else GlobalCommonStockCache.getInstance().getUDR(commonStockInfo))
            }
        }


        val container1 = view?.findViewById<ConstraintLayout>(R.id.csStockContainer1)
        container1?.let {
            val marketSymbol = (it.tag as? String)?.replace("[0-9]".toRegex(), "")

            val instrumentSymbol = (it.tag as? String)?.replace("[a-zA-Z]".toRegex(), "")

            val equalsSymbol = TextUtils.equals(marketSymbol, market)
                    && TextUtils.equals(instrument, instrumentSymbol)
            if (equalsSymbol) {

                QuoteUtil.setStockColor(view?.findViewById<TextView?>(R.id.nvPricePercent1), change.toFloat())

                view?.findViewById<NumberTextView>(R.id.nvPricePercent1)?.setText(if (0.0 < change) "+" + GlobalCommonStockCache.getInstance().getUDR(commonStockInfo) else GlobalCommonStockCache.getInstance().getUDR(commonStockInfo))

            }
        }

        val container2 = view?.findViewById<ConstraintLayout>(R.id.csStockContainer2)
        container2?.let {
            val marketSymbol = (it.tag as? String)?.replace("[0-9]".toRegex(), "")

            val instrumentSymbol = (it.tag as? String)?.replace("[a-zA-Z]".toRegex(), "")

            val equalsSymbol = TextUtils.equals(marketSymbol, market)
                    && TextUtils.equals(instrument, instrumentSymbol)
            if (equalsSymbol) {

                QuoteUtil.setStockColor(view?.findViewById<TextView?>(R.id.nvPricePercent2), change.toFloat())

                view?.findViewById<NumberTextView>(R.id.nvPricePercent2)?.setText(if (0.0 < change) "+" + GlobalCommonStockCache.getInstance().getUDR(commonStockInfo) else GlobalCommonStockCache.getInstance().getUDR(commonStockInfo))

            }
        }


    }


    /**
     * Stops all three flippers, releases each row's subscription by its tag and unregisters the
     * listener, so pushes after this point neither reach this fragment nor keep quotes subscribed;
     * each step is skipped if the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        view?.findViewById<ViewFlipper>(R.id.hotStockTagList0)?.stopFlipping()
        view?.findViewById<ViewFlipper>(R.id.hotStockTagList1)?.stopFlipping()
        view?.findViewById<ViewFlipper>(R.id.hotStockTagList2)?.stopFlipping()
        unsubscribeRow(view?.findViewById(R.id.llStockContainer0))
        unsubscribeRow(view?.findViewById(R.id.csStockContainer1))
        unsubscribeRow(view?.findViewById(R.id.csStockContainer2))
        GlobalCommonStockCache.getInstance().removeOnUpdateCommonStockInfoListener(listener)
    }

}
