/*
 * Creates an FHSQuotelistFragment whose arguments carry the market type under the key the fragment
 * reads back in setupMarketType.
 */
@file:JvmName("FHSQuotelistFragmentKt")

package com.sina.ggt.quote.quote.quotelist.feihushen

import android.os.Bundle
import com.lorneza.data.type.MarketType

private const val KEY_MARKET_TYPE = "key_page_type"

fun buildFragment(marketType: MarketType): FHSQuotelistFragment {
    val fragment = FHSQuotelistFragment()
    val bundle = Bundle()
    bundle.putSerializable(KEY_MARKET_TYPE, marketType)
    fragment.arguments = bundle
    return fragment
}
