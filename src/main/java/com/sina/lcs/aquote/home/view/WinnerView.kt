/*
 * Shows one board card with the top buying branch and the top selling branch for a trading date,
 * each as a tappable block of views. onBind stores the model and fills both blocks from the first
 * entry of buy and sell. The listeners set up in initView read that stored model only at tap time,
 * so a tap before any bind does nothing. Taps send click events and open a web page keyed either
 * by tdate or by a branch's company_code.
 */
package com.sina.lcs.aquote.home.view

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.pelredex.AppClickEvent
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.model.NWinnerListModel
import com.sina.lcs.quotation.util.QuotationHelper
import com.pelrezo.framework.util.ToastUtil

/**
 *  龙虎榜
 */
class WinnerView : ConstraintLayout {

    /**
     * Set by each onBind and read lazily by every click listener, so it may be null until the
     * first bind and always reflects the latest bind.
     */
    private var winnerRank: NWinnerListModel? = null

    /**
     * The layout must be inflated into this view before initView runs, because initView looks up
     * child ids that exist only after inflation.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.lcs_quotation_item_stock_major_rank, this, true)
        initView()
    }

    private fun initView() {
        val tvToday = findViewById<TextView>(R.id.tv_today_update)
        // Navigates only when a model is bound and its tdate is non-empty, sending two click
        // events first. The tdate is appended as the date query value.
        tvToday.setOnClickListener {
            winnerRank?.let {
                if (!TextUtils.isEmpty(it.tdate)) {
                    AppClickEvent().setElementContent("行情_沪深_市场机会_查看更多_龙虎动态").send()
                    AppClickEvent().setElementContent("行情首页沪深tab_龙虎榜_点击查看XX日龙虎榜").send()
                    QuotationHelper.getInstance().navigator.turnToLinkDetailActivity(context,
                            "http://quote.example/lcs/wap/dragonAndTiger.html#/dynamicStar?date="
                                    + it.tdate)
                }
            }
        }

        //入
        val listenerIn = OnClickListener { winnerRank?.buy?.getOrNull(0)?.let { turnToLinkDetailActivity(it) } }
        // One shared listener covers every view of the buy block, so a tap anywhere on it opens
        // the first buy entry. getOrNull(0) turns an empty buy list into a no-op.
        findViewById<View>(R.id.v_in).setOnClickListener(listenerIn)
        findViewById<ImageView>(R.id.iv_in).setOnClickListener(listenerIn)
        findViewById<View>(R.id.divider_in).setOnClickListener(listenerIn)
        findViewById<TextView>(R.id.tv_stock_in).setOnClickListener(listenerIn)
        findViewById<TextView>(R.id.tv_title_in).setOnClickListener(listenerIn)
        findViewById<TextView>(R.id.tv_price_in).setOnClickListener(listenerIn)
        findViewById<TextView>(R.id.tv_price_unit_in).setOnClickListener(listenerIn)
        findViewById<TextView>(R.id.tv_buy_in).setOnClickListener(listenerIn)
        findViewById<TextView>(R.id.tv_operation_in).setOnClickListener(listenerIn)

        //出
        val listenerOut = OnClickListener { winnerRank?.sell?.getOrNull(0)?.let { turnToLinkDetailActivity(it) } }
        // Same scheme for the sell block, using the first entry of sell.
        findViewById<View>(R.id.v_out).setOnClickListener(listenerOut)
        findViewById<ImageView>(R.id.iv_out).setOnClickListener(listenerOut)
        findViewById<View>(R.id.divider_out).setOnClickListener(listenerOut)
        findViewById<TextView>(R.id.tv_stock_out).setOnClickListener(listenerOut)
        findViewById<TextView>(R.id.tv_title_out).setOnClickListener(listenerOut)
        findViewById<TextView>(R.id.tv_price_out).setOnClickListener(listenerOut)
        findViewById<TextView>(R.id.tv_price_unit_out).setOnClickListener(listenerOut)
        findViewById<TextView>(R.id.tv_buy_out).setOnClickListener(listenerOut)
        findViewById<TextView>(R.id.tv_operation_out).setOnClickListener(listenerOut)
    }

    /**
     * With no model or an empty tdate it only hides the date link and leaves both blocks
     * untouched, so they keep whatever text they last showed. Otherwise each block is filled from
     * the first entry of its list, and an empty list leaves that block unchanged.
     */
    fun onBind(winnerRank: NWinnerListModel?) {
        this.winnerRank = winnerRank
        if (null == winnerRank || TextUtils.isEmpty(winnerRank.tdate)) {
            findViewById<TextView>(R.id.tv_today_update).visibility = View.INVISIBLE
        } else {
            findViewById<TextView>(R.id.tv_today_update).visibility = View.VISIBLE
            setBuyCardStatus(winnerRank.buy.getOrNull(0))
            setSellCardStatus(winnerRank.sell.getOrNull(0))
        }
    }

    private fun setBuyCardStatus(tradeModel: NWinnerListModel.NBrokerTradeModel?) {
        if (tradeModel == null) return
        findViewById<TextView>(R.id.tv_title_in).text = tradeModel.company_name
        setStock(findViewById(R.id.tv_stock_in), tradeModel.stock_num)
        findViewById<TextView>(R.id.tv_price_in).text = tradeModel.buy_price
        // The leading space pads the unit away from the price shown in the neighbouring view.
        findViewById<TextView>(R.id.tv_price_unit_in).text = " " + tradeModel.buy_unit
    }

    private fun setSellCardStatus(tradeModel: NWinnerListModel.NBrokerTradeModel?) {
        if (tradeModel == null) return
        findViewById<TextView>(R.id.tv_title_out).text = tradeModel.company_name
        setStock(findViewById(R.id.tv_stock_out), tradeModel.stock_num)
        findViewById<TextView>(R.id.tv_price_out).text = tradeModel.sell_price
        findViewById<TextView>(R.id.tv_price_unit_out).text = " " + tradeModel.sell_unit
    }

    /**
     * For num 12 this builds "12  支个股" and colours and enlarges to 15dp only the range 0 to 2, the
     * digits. The span end is the number's own string length, so a negative number's minus sign is
     * styled too.
     */
    private fun setStock(tv: TextView, num: Int) {
        val s = num.toString() + "  支个股"
        val ssb = SpannableStringBuilder(s)
        val colorSpan = ForegroundColorSpan(ContextCompat.getColor(context, R.color.blue_337efd))
        ssb.setSpan(colorSpan, 0, num.toString().length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        ssb.setSpan(AbsoluteSizeSpan(15, true), 0, num.toString().length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        tv.text = ssb
    }

    /**
     * Returns without any event when company_code is empty. Otherwise it sends a generic stock
     * event, then one of two card events chosen by whether type equals "buy". The one company_name
     * matched below gets a toast and no navigation; any other name opens the branch page keyed by
     * company_code.
     */
    private fun turnToLinkDetailActivity(tradeModel: NWinnerListModel.NBrokerTradeModel) {
        if (TextUtils.isEmpty(tradeModel.company_code)) return
        AppClickEvent().setElementContent("行情_沪深_市场机会个股_龙虎动态")
                .setStockName(tradeModel.company_name)
                .setSymbol(tradeModel.company_code).send()
        if (tradeModel.type == "buy") {
            AppClickEvent().setElementContent("行情首页沪深tab_龙虎榜_出货王者tab_营业部卡片")
                    .setMessageId(tradeModel.company_code)
                    .setMessageType(tradeModel.type).send()
        } else {
            AppClickEvent().setElementContent("行情首页沪深tab_龙虎榜_扫货王者tab_营业部卡片")
                    .setMessageId(tradeModel.company_code)
                    .setMessageType(tradeModel.type).send()
        }
        if (!TextUtils.isEmpty(tradeModel.company_name) && "机构专用" == tradeModel.company_name) {
            ToastUtil.showToast("该席位暂无法统计历史数据")
            return
        }
        QuotationHelper.getInstance().navigator.turnToLinkDetailActivity(context,
                "http://quote.example/lcs/wap/dragonAndTiger.html#/?is_anchor=1&company_code=" + tradeModel.company_code)
    }
}
