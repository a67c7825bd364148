/*
 * Holds the broker key constants and a listener type for quote details.
 */
package cn.bravelix.perofficial.util.kotlin

import android.content.Context

import cn.bravelix.perofficial.model.kotlin.XctTradeQuoteModel

object XctTradeTool {

    const val BROKER_RELEASE_KEY = "YOUR_BROKER_RELEASE_KEY"

    const val BROKER_DEBUG_KEY = "YOUR_BROKER_DEBUG_KEY"

    /**
     * Always returns BROKER_RELEASE_KEY; BROKER_DEBUG_KEY is not read here.
     */
    val key: String
        get() {
            return BROKER_RELEASE_KEY
        }

    fun registerQuoteDetail(context: Context, listener: QuoteDetailListener?) {
    }

    fun trade(context: Context, key: String, stockId: String, buy: Boolean) {

    }


    fun turnMyAssetPage(context: Context) {

    }


    fun turnMyTradePage(context: Context) {

    }

    /**
     * The callback receives one XctTradeQuoteModel for each quote shown.
     */
    interface QuoteDetailListener {
        fun onShowQuote(model: XctTradeQuoteModel)
    }
}
