package com.sina.lcs.quotation.fragment;

/**
 * The news tab of a HK/US index's quote page (argument "STOCK_SYMBOL"): the news related to the
 * index, a page at a time.
 */
public class ProductGGNewsFragment extends ProductNewsFragment {
}
