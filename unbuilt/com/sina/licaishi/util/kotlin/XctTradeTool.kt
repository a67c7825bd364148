/*
 * Opens trade and asset pages and starts single-stock trades by forwarding to the trade library's
 * data API. The two page openers take their key from getKey, while trade uses whatever key its
 * caller passes.
 */
package com.sina.licaishi.util.kotlin

import android.content.Context

import com.sina.licaishi.model.kotlin.XctTradeQuoteModel

import lthj.exchangestock.trade.api.data

/***
 *  desc:小财投交易组件入口
 *       1.通过key打开对应的交易、资产页面;
 *       2.根据股票ID拉起个股交易.
 */
object XctTradeTool {

    const val BROKER_RELEASE_KEY = "BROKER_RELEASE_KEY_PLACEHOLDER"
    const val BROKER_DEBUG_KEY = "BROKER_DEBUG_KEY_PLACEHOLDER"

    /**
     * Returns the release key for both page openers.
     */
    fun getKey(): String {
        return BROKER_RELEASE_KEY
    }

    fun turnMyTradePage(context: Context) {
        data.openTradePage(context, getKey())
    }

    fun turnMyAssetPage(context: Context) {
        data.openAssetPage(context, getKey())
    }

    fun trade(context: Context, key: String, stockId: String, buy: Boolean) {
        // The stock id and the buy flag are passed through unchanged.
        data.trade(context, key, stockId, buy)
    }

    fun registerQuoteDetail(context: Context, listener: QuoteDetailListener?) {
    }

    interface QuoteDetailListener{
        fun onShowQuote(model: XctTradeQuoteModel)
    }
}
