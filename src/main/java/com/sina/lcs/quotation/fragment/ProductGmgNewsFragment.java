package com.sina.lcs.quotation.fragment;

import android.os.Bundle;

/**
 * The news (type 0) or announcements (type 1) tab of a HK/US stock's quote page.
 */
public class ProductGmgNewsFragment extends ProductNewsFragment {

    public static final String KEY_MARKET = "market";

    public static ProductGmgNewsFragment build(String market, String symbol, int type) {
        ProductGmgNewsFragment fragment = new ProductGmgNewsFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_MARKET, market);
        bundle.putString(KEY_SYMBOL, symbol);
        bundle.putInt(KEY_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }
}
