/*
 * Builds an HSTQuotelistFragment with the market string stored under "key_page", which its
 * onViewCreated reads back.
 */
package com.calrinor.gmgquote.quote.quotelist.feihushen

import android.os.Bundle

object HSTQuotelistFragmentFactory {
    @JvmStatic
    fun newInstance(market: String) : HSTQuotelistFragment{
        val f = HSTQuotelistFragment()
        val args = Bundle()
        args.putString("key_page", market)
        f.arguments = args
        return f
    }
}
