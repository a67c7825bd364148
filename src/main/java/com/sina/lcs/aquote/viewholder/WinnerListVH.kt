/*
 * Binds a winner list detail card that shows the leading buy seat and the leading sell seat, each
 * taken as the first entry of the model's buy and sell lists. The init block wires every click
 * handler once. Those handlers read the winnerRank field at click time, so onBind only has to
 * store the model and fill the texts. A tap on either card logs click events and opens an H5 page
 * keyed by that seat's company_code. A tap on the update label opens a page keyed by the model's
 * tdate.
 */
package com.sina.lcs.aquote.viewholder

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.pelredex.AppClickEvent
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.model.NWinnerListModel
import com.sina.lcs.quotation.model.NWinnerListModel.NBrokerTradeModel
import com.sina.lcs.quotation.util.QuotationHelper
import com.pelrezo.framework.util.ToastUtil

/**
 * 龙虎榜详情
 */
class WinnerListVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Refers to the same view as tv_today_update. It is used only to supply the Context for the
     * date page navigation.
     */
    private var todayUpdate: TextView? = null
    /**
     * Holds the last model passed to onBind and is null before that. Each click handler does
     * nothing while this model, or the entry it needs, is missing.
     */
    private var winnerRank: NWinnerListModel? = null

    /**
     *  说明：获取小项布局中的控件 并绑定事件
     */
    init {
        initView(itemView)
    }

    private fun initView(itemView: View) {
        todayUpdate = itemView.findViewById(R.id.tv_today_update)
        // Acts only when a bound model has a non-empty tdate. It sends two click events, then
        // appends tdate to the page address as its date parameter.
        itemView.findViewById<TextView>(R.id.tv_today_update).setOnClickListener { v ->
            if (winnerRank != null && !TextUtils.isEmpty(winnerRank!!.tdate)) {
                AppClickEvent().setElementContent("行情_沪深_市场机会_查看更多_龙虎动态").send()
                AppClickEvent().setElementContent("行情首页沪深tab_龙虎榜_点击查看XX日龙虎榜").send()
                QuotationHelper.getInstance().navigator.turnToLinkDetailActivity(
                        todayUpdate!!.context,
                        "http://h5.example/lcs/wap/dragonAndTiger.html#/dynamicStar?date=" + winnerRank!!.tdate
                )
            }
        }
        // All nine views of the buy card share this listener, so a tap anywhere on the card opens
        // the first buy entry. An empty buy list does nothing.
        val jumpIn = View.OnClickListener { view ->//买入的时候跳转
            val buy = winnerRank?.buy
            if (buy != null) {
                val buyCheck = buy.getOrNull(0)
                if (buyCheck != null)
                    turnToLinkDetailActivity(buyCheck)
            }
        }
        itemView.findViewById<View>(R.id.v_in).setOnClickListener(jumpIn)
        itemView.findViewById<ImageView>(R.id.iv_in).setOnClickListener(jumpIn)
        itemView.findViewById<View>(R.id.divider_in).setOnClickListener(jumpIn)
        itemView.findViewById<TextView>(R.id.tv_stock_in).setOnClickListener(jumpIn)
        itemView.findViewById<TextView>(R.id.tv_title_in).setOnClickListener(jumpIn)
        itemView.findViewById<TextView>(R.id.tv_price_in).setOnClickListener(jumpIn)
        itemView.findViewById<TextView>(R.id.tv_price_unit_in).setOnClickListener(jumpIn)
        itemView.findViewById<TextView>(R.id.tv_buy_in).setOnClickListener(jumpIn)
        itemView.findViewById<TextView>(R.id.tv_operation_in).setOnClickListener(jumpIn)

        // Mirrors jumpIn for the sell card and uses the first sell entry.
        val jumpOut = View.OnClickListener { view ->//卖出的时候跳转
            val sell = winnerRank?.sell
            if (sell != null) {
                val sellCheck = sell.getOrNull(0)
                if (sellCheck != null)
                    turnToLinkDetailActivity(sellCheck)
            }
        }
        itemView.findViewById<View>(R.id.v_out).setOnClickListener(jumpOut)
        itemView.findViewById<ImageView>(R.id.iv_out).setOnClickListener(jumpOut)
        itemView.findViewById<View>(R.id.divider_out).setOnClickListener(jumpOut)
        itemView.findViewById<TextView>(R.id.tv_stock_out).setOnClickListener(jumpOut)
        itemView.findViewById<TextView>(R.id.tv_title_out).setOnClickListener(jumpOut)
        itemView.findViewById<TextView>(R.id.tv_price_out).setOnClickListener(jumpOut)
        itemView.findViewById<TextView>(R.id.tv_price_unit_out).setOnClickListener(jumpOut)
        itemView.findViewById<TextView>(R.id.tv_buy_out).setOnClickListener(jumpOut)
        itemView.findViewById<TextView>(R.id.tv_operation_out).setOnClickListener(jumpOut)
    }

    fun onBind(winnerRank: NWinnerListModel?) {
        //隐藏"今日已更新"
        this.winnerRank = winnerRank
        // INVISIBLE keeps the label's layout space. This branch leaves the card texts as an
        // earlier bind set them, so a recycled holder can still show old data.
        if (winnerRank == null || TextUtils.isEmpty(winnerRank.tdate)) {
            val todayUpdate = itemView.findViewById<TextView>(R.id.tv_today_update)
            todayUpdate.visibility = View.INVISIBLE
        } else {
            itemView.findViewById<TextView>(R.id.tv_today_update).visibility = View.VISIBLE
            val buy = winnerRank.buy
            // getOrNull(0) yields null on an empty list, and setBuyCardStatus then leaves the buy
            // card untouched.
            val buyTemp = buy.getOrNull(0)
            setBuyCardStatus(buyTemp)
            val sell = winnerRank.sell
            val sellTemp = sell.getOrNull(0)
            setSellCardStatus(sellTemp)
        }
    }


    /**
     * 设置买入卡片数据
     *
     * @param tradeModel
     */
    private fun setBuyCardStatus(tradeModel: NBrokerTradeModel?) {
        if (tradeModel == null)
            return
        itemView.findViewById<TextView>(R.id.tv_title_in).text = tradeModel.company_name
        val tvStockNumber = itemView.findViewById<TextView>(R.id.tv_stock_in)
        setStock(tvStockNumber, tradeModel.stock_num)
        itemView.findViewById<TextView>(R.id.tv_price_in).text = tradeModel.buy_price
        // The leading space puts a gap before the unit text.
        itemView.findViewById<TextView>(R.id.tv_price_unit_in).text = " " + tradeModel.buy_unit
    }

    /**
     * 设置卖出卡片数据
     *
     * @param tradeModel
     */
    private fun setSellCardStatus(tradeModel: NBrokerTradeModel?) {
        if (tradeModel == null)
            return
        itemView.findViewById<TextView>(R.id.tv_title_out).text = tradeModel.company_name
        val tvStockNumber = itemView.findViewById<TextView>(R.id.tv_stock_out)
        setStock(tvStockNumber, tradeModel.stock_num)
        itemView.findViewById<TextView>(R.id.tv_price_out).text = tradeModel.sell_price
        itemView.findViewById<TextView>(R.id.tv_price_unit_out).text = " " + tradeModel.sell_unit
    }

    /**
     * 显示个股数量，数字部分标红并放大
     */
    private fun setStock(tv: TextView, num: Int) {
        // For num = 12 this builds "12 支个股". Both spans cover indices 0 to 2, so only the digits
        // turn red and large. For a negative num the minus sign falls inside that range too.
        val s = num.toString() + " " + "支个股"
        val builder = SpannableStringBuilder(s)
        val color = ContextCompat.getColor(itemView.context, R.color.red_f74143)
        builder.setSpan(ForegroundColorSpan(color), 0, num.toString().length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        // Passing true makes 15 a dip size rather than a pixel size.
        builder.setSpan(AbsoluteSizeSpan(15, true), 0, num.toString().length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        tv.text = builder
    }

    private fun turnToLinkDetailActivity(tradeModel: NBrokerTradeModel) {
        // Without a company_code there is nothing to open, so this returns before any event is
        // logged.
        if (TextUtils.isEmpty(tradeModel.company_code)) {
            return
        }
        AppClickEvent().setElementContent("行情_沪深_市场机会个股_龙虎动态").setStockName(tradeModel.company_name).setSymbol(tradeModel.company_code).send()
        // Any type other than "buy", including null, takes the second event.
        if (tradeModel.type == "buy") {
            AppClickEvent().setElementContent("行情首页沪深tab_龙虎榜_出货王者tab_营业部卡片").setMessageId(tradeModel.company_code).setMessageType(tradeModel.type).send()
        } else {
            AppClickEvent().setElementContent("行情首页沪深tab_龙虎榜_扫货王者tab_营业部卡片").setMessageId(tradeModel.company_code).setMessageType(tradeModel.type).send()
        }
        // A seat with this name gets a toast instead of a page, but the click events above have
        // already been sent.
        if (!TextUtils.isEmpty(tradeModel.company_name) && "机构专用" == tradeModel.company_name) {
            ToastUtil.showToast("该席位暂无法统计历史数据")
            return
        }
        Log.i("winnerListLog", "url--->>>> http://h5.example/lcs/wap/dragonAndTiger.html#/?is_anchor=1&company_code=" + tradeModel.company_code)
        QuotationHelper.getInstance().navigator.turnToLinkDetailActivity(
                itemView.context, "http://h5.example/lcs/wap/dragonAndTiger.html#/?is_anchor=1&company_code=" + tradeModel.company_code
        )
    }
}
