/*
 * Builds a ChoiceListFragment whose arguments Bundle holds the given market type as a Serializable
 * under key_page_type.
 */
package com.calrinor.gmgquote.quote.quotelist

import android.os.Bundle
import com.sina.lcs.quotation.model.MarketType

fun newChoiceListFragment(marketType: MarketType): ChoiceListFragment {
    val choiceFragment = ChoiceListFragment()
    val args = Bundle()
    args.putSerializable("key_page_type", marketType)
    choiceFragment.setArguments(args)
    return choiceFragment
}
