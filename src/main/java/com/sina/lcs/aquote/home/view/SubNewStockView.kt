/*
 * A LinearLayout that shows up to six stocks from a market-chance list in a fixed grid, in one of
 * two modes chosen by isSignal. onBind sets the mode and list, then initData fills each cell
 * through rendering and, in signal mode, subscribes to live quotes. rendering stores each stock's
 * symbol in its tv_up tag, and subscribeStockInfo, the update listener and unSubscribeStockInfo
 * all read those tags back. A tag is split into its letters (market) and digits (code) to match
 * incoming quotes against cells. Quote subscriptions and the listener stay registered until
 * unSubscribeStockInfo runs.
 */
package com.sina.lcs.aquote.home.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.pelredex.AppClickEvent
import com.sina.lcs.QuotationApi
import com.sina.lcs.aquote.home.model.MCommonStockInfo
import com.sina.lcs.aquote.quote.HSNewSignalStockRankActivity
import com.sina.lcs.aquote.quote.enums.HSRankType
import com.sina.lcs.quotation.GlobalCommonStockCache
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.model.NMarketChanceModel
import com.sina.lcs.quotation.util.StockDetailNavHelper
import com.sina.lcs.stock_chart.constant.ColorValue
import kotlinx.android.synthetic.main.lcs_quotation_shape_new_fragment_grid.view.*
import java.util.regex.Pattern

class SubNewStockView(context: Context) : LinearLayout(context) {
    private var hsRankType = HSRankType.BEHAVIOUR
    /**
     * Holds the list from the last onBind. initData reads only indices 0 to 5, so any further
     * items are never shown.
     */
    private var marketChanceModel: List<NMarketChanceModel>? = null
    private var tvMore: TextView? = null
    /**
     * Decides which model fields rendering shows, how tv_up is coloured, and whether live quote
     * subscriptions are made at all.
     */
    private var isSignal = true // 行为信号or新股次新
    /**
     * Non-null means this listener has been added to GlobalCommonStockCache. subscribeStockInfo
     * sets it and unSubscribeStockInfo clears it.
     */
    private var stockInfoListener: GlobalCommonStockCache.OnUpdateCommonStockInfoListener? = null

    init {
        // attachToRoot is true, so the inflated cells become children of this view and the
        // synthetic ids such as tv_name1 resolve on it.
        LayoutInflater.from(context).inflate(R.layout.lcs_quotation_shape_new_fragment_grid, this, true)
        initView()
    }

    private fun initView() {
        tvMore = findViewById(R.id.tv_more)
    }

    fun onBind(chanceModel: List<NMarketChanceModel>, isSignal: Boolean = true) {
        // The mode is stored before initData runs, because rendering and the subscription check
        // read isSignal.
        this.isSignal = isSignal
        hsRankType = if (isSignal) {
            tvMore?.text = "查看更多 >"
            HSRankType.BEHAVIOUR
        } else {
            tvMore?.text = "查看更多 >"
            HSRankType.MACDCROSS
        }
        marketChanceModel = chanceModel
        initData()
    }

    /**
     * If the list has fewer than six items, the cells past its end are not touched and keep
     * whatever an earlier bind put there.
     */
    fun initData() {
        tvMore?.setOnClickListener {
            go2Rank()
        }
        marketChanceModel?.forEachIndexed { index, nMarketChanceModel ->
            when (index) {
                0 -> {
                    rendering(tv_name1, tv_up1, tv_source1, sp_click1, nMarketChanceModel)
                }
                1 -> {
                    rendering(tv_name2, tv_up2, tv_source2, sp_click2, nMarketChanceModel)
                }
                2 -> {
                    rendering(tv_name3, tv_up3, tv_source3, sp_click3, nMarketChanceModel)
                }
                3 -> {
                    rendering(tv_name4, tv_up4, tv_source4, sp_click4, nMarketChanceModel)
                }
                4 -> {
                    rendering(tv_name5, tv_up5, tv_source5, sp_click5, nMarketChanceModel)
                }
                5 -> {
                    rendering(tv_name6, tv_up6, tv_source6, sp_click6, nMarketChanceModel)
                }
            }
        }
        // Subscribes only on the first signal-mode bind. Once stockInfoListener is set, later
        // binds skip this until unSubscribeStockInfo clears the field.
        if (isSignal && stockInfoListener == null) {
            subscribeStockInfo()
        }
    }

    private fun go2Rank() {
        AppClickEvent()
                .setElementContent(if (isSignal) "行情_沪深_市场机会_查看更多_买卖信号" else "行情_沪深_市场机会_查看更多_新股次新股")
                .send()
        val intent = Intent(context, HSNewSignalStockRankActivity::class.java)
        // The rank screen receives the mode under the "IsSignal" extra.
        intent.putExtra("IsSignal", isSignal)
        context?.startActivity(intent)
    }

    fun rendering(tv_name: TextView, tv_up: TextView, tv_source: TextView, spClick: View, data: NMarketChanceModel?) {
        // A null model or null name shows "--", and the colour check below keys on that
        // placeholder text.
        tv_name.text = data?.name ?: "--"
        if ("--" != tv_name.text) {
            tv_name.setTextColor(Color.parseColor("#333333"))
        } else {
            tv_name.setTextColor(ColorValue.COLOR_EQUAL)
        }

        // Signal mode shows chg and the other mode shows rate. If the value is null or empty, the
        // old text stays, so a live price written by setPrice is not blanked.
        val value = (if (isSignal) data?.chg else data?.rate) ?: ""
        if (!TextUtils.isEmpty(value)) {
            tv_up.text = value
        }
        if (isSignal) {
            // When a cell is rebound to a different symbol, the old symbol is unsubscribed before
            // its tag is replaced. This method never subscribes the new symbol; only
            // subscribeStockInfo does that.
            if (tv_up.tag != data?.symbol) {
                unSubscribeSingleStock(tv_up.tag as String?)
            }
            tv_up.tag = data?.symbol
        }
        when {
            isSignal -> {
                // A "-" anywhere in chg means fall, and anything else means rise, including a null
                // chg. For example, "-1.20%" is fall and "0.50%" is rise.
                tv_up.setTextColor(if (data?.chg?.contains("-") == true) ColorValue.COLOR_FALL else ColorValue.COLOR_RISE)
            }
            // In the other mode the colour comes from data.color: "-1" is fall, "1" is rise, and
            // any other value, including null, is equal.
            data?.color == "-1" -> {
                tv_up.setTextColor(ColorValue.COLOR_FALL)
            }
            data?.color == "1" -> {
                tv_up.setTextColor(ColorValue.COLOR_RISE)
            }
            else -> {
                tv_up.setTextColor(ColorValue.COLOR_EQUAL)
            }
        }

        // Signal mode shows the tag and the other mode shows desc. A null value falls back to
        // "--", which also selects the placeholder colour.
        val source = (if (isSignal) data?.tag else data?.desc) ?: "--"
        tv_source.text = source
        if ("--" != tv_source.text) {
            tv_source.setTextColor(Color.parseColor("#A5A5A5"))
        } else {
            tv_source.setTextColor(ColorValue.COLOR_EQUAL)
        }
        // The click handler captures this cell's data, so a click reports and opens the stock that
        // was bound last, even if its symbol is null.
        spClick.setOnClickListener {
            if (isSignal) {
                AppClickEvent()
                        .setElementContent("行情_沪深_市场机会个股_买卖信号")
                        .setStockName(data?.name)
                        .setSymbol(data?.symbol)
                        .send()
            } else {
                AppClickEvent()
                        .setElementContent("行情_沪深_市场机会个股_新股次新股")
                        .setStockName(data?.name)
                        .setSymbol(data?.symbol)
                        .send()
            }
            StockDetailNavHelper.startStockDetailActivity(it.context, data?.symbol)
        }
    }

    private fun unSubscribeSingleStock(mStockDetailHeader: String?) {
        // Null or empty tags are skipped, so cells that never got a symbol cause no unsubscribe
        // call.
        if (TextUtils.isEmpty(mStockDetailHeader)) {
            return
        }
        val marketAndCode = arrayOfNulls<String>(2)
        getStockMarketAndCode(marketAndCode, mStockDetailHeader as String)
        QuotationApi.getInstance().unsubscribeDyna(marketAndCode[0], marketAndCode[1])
    }

    fun subscribeStockInfo() {
        if (!isSignal) {
            return
        }
        val marketAndCode = arrayOfNulls<String>(2)
        // One array is reused across the six cells, and each getStockMarketAndCode call overwrites
        // both slots before they are used. Cells without a tag are skipped.
        if (tv_up1.tag != null) {
            getStockMarketAndCode(marketAndCode, tv_up1.tag as String)
            QuotationApi.getInstance().subscribeDyna(marketAndCode[0], marketAndCode[1])
        }
        if (tv_up2.tag != null) {
            getStockMarketAndCode(marketAndCode, tv_up2.tag as String)
            QuotationApi.getInstance().subscribeDyna(marketAndCode[0], marketAndCode[1])
        }
        if (tv_up3.tag != null) {
            getStockMarketAndCode(marketAndCode, tv_up3.tag as String)
            QuotationApi.getInstance().subscribeDyna(marketAndCode[0], marketAndCode[1])
        }
        if (tv_up4.tag != null) {
            getStockMarketAndCode(marketAndCode, tv_up4.tag as String)
            QuotationApi.getInstance().subscribeDyna(marketAndCode[0], marketAndCode[1])
        }
        if (tv_up5.tag != null) {
            getStockMarketAndCode(marketAndCode, tv_up5.tag as String)
            QuotationApi.getInstance().subscribeDyna(marketAndCode[0], marketAndCode[1])
        }
        if (tv_up6.tag != null) {
            getStockMarketAndCode(marketAndCode, tv_up6.tag as String)
            QuotationApi.getInstance().subscribeDyna(marketAndCode[0], marketAndCode[1])
        }

        // The listener is created only once, but it is added on every call. Repeated calls without
        // unSubscribeStockInfo pass the same instance to addOnUpdateCommonStockInfoListener again.
        if (stockInfoListener == null) stockInfoListener = GlobalCommonStockCache.OnUpdateCommonStockInfoListener { market, instrument, info ->
            if (info == null) {
                return@OnUpdateCommonStockInfoListener
            }

            // Cells are checked in order and the search stops at the first match. If one symbol
            // appears in two cells, only the earlier cell gets live updates.
            if (tv_up1.tag != null && setPrice(tv_up1, market, instrument, info)) {
                return@OnUpdateCommonStockInfoListener
            }
            if (tv_up2.tag != null && setPrice(tv_up2, market, instrument, info)) {
                return@OnUpdateCommonStockInfoListener
            }
            if (tv_up3.tag != null && setPrice(tv_up3, market, instrument, info)) {
                return@OnUpdateCommonStockInfoListener
            }
            if (tv_up4.tag != null && setPrice(tv_up4, market, instrument, info)) {
                return@OnUpdateCommonStockInfoListener
            }
            if (tv_up5.tag != null && setPrice(tv_up5, market, instrument, info)) {
                return@OnUpdateCommonStockInfoListener
            }
            if (tv_up6.tag != null && setPrice(tv_up6, market, instrument, info)) {
                return@OnUpdateCommonStockInfoListener
            }

        }
        GlobalCommonStockCache.getInstance().addOnUpdateCommonStockInfoListener(stockInfoListener)
    }

    /**
     * Returns true when the tag's market and code equal the update's. It also returns true when
     * getUDR gives null, which leaves the text unchanged but still ends the listener's search.
     */
    private fun setPrice(textView: TextView, market: String?, instrument: String?, info: MCommonStockInfo): Boolean {
        val marketAndCode = arrayOfNulls<String>(2)
        getStockMarketAndCode(marketAndCode, textView.tag as String)
        if (TextUtils.equals(marketAndCode[0], market) && TextUtils.equals(marketAndCode[1], instrument)) {
            val text = GlobalCommonStockCache.getInstance().getUDR(info)
                    ?: return true
            // Uses the same "-" sign rule as rendering, so static and live values get matching
            // colours.
            val textColor = if (text.contains("-")) {
                ColorValue.COLOR_FALL
            } else {
                ColorValue.COLOR_RISE
            }
            textView.text = text
            textView.setTextColor(textColor)
            return true
        }
        return false
    }

    fun unSubscribeStockInfo() {
        // In the other mode this returns at once, leaving stockInfoListener and any registration
        // unchanged.
        if (!isSignal) {
            return
        }
        // Every tagged cell is unsubscribed. Then the listener is removed and cleared, so the next
        // signal-mode initData subscribes again.
        if (tv_up1.tag != null) {
            unSubscribeSingleStock(tv_up1.tag as String)
        }
        if (tv_up2.tag != null) {
            unSubscribeSingleStock(tv_up2.tag as String)
        }
        if (tv_up3.tag != null) {
            unSubscribeSingleStock(tv_up3.tag as String)
        }
        if (tv_up4.tag != null) {
            unSubscribeSingleStock(tv_up4.tag as String)
        }
        if (tv_up5.tag != null) {
            unSubscribeSingleStock(tv_up5.tag as String)
        }
        if (tv_up6.tag != null) {
            unSubscribeSingleStock(tv_up6.tag as String)
        }
        GlobalCommonStockCache.getInstance().removeOnUpdateCommonStockInfoListener(stockInfoListener)
        stockInfoListener = null
    }

    private fun getStockMarketAndCode(marketAndCode: Array<String?>, tag: String) {
        // Letters and digits are gathered from anywhere in the tag and joined in order. For
        // example, "sh600000" gives market "sh" and code "600000", and "a1b2" gives "ab" and "12".
        marketAndCode[0] = keepDigitalOrChar("[a-zA-Z]", tag)
        marketAndCode[1] = keepDigitalOrChar("[0-9]", tag)
    }

    /**
     * Adds every match of the given one-character pattern to a buffer in order. Empty input, or
     * input with no match, returns an empty string.
     */
    private fun keepDigitalOrChar(regex: String, oldString: String): String {
        var buffer = StringBuffer()
        if (TextUtils.isEmpty(oldString)) {
            return buffer.toString()
        }
        var p = Pattern.compile(regex)
        var m = p.matcher(oldString)
        while (m.find()) {
            buffer.append(m.group())
        }
        return buffer.toString()
    }
}
