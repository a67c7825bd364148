package com.sina.lcs.quotation.fragment

import android.os.Bundle
import com.sina.lcs.quotation.model.MarketType

private const val KEY_MARKET_TYPE = "key_page_type"

/**
 * Kept in arguments under key_page_type, so it survives fragment re-creation.
 */
fun buildFragment(marketType: MarketType): QuotationlistFragment {
  return QuotationlistFragment().apply {
    arguments = Bundle().apply {
      putSerializable(KEY_MARKET_TYPE, marketType)
    }
  }
}
