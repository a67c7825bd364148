package com.sina.lcs.quotation;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.nortevio.base.base.AtyEmpty;

/**
 * Hosts one of the stock's F10 pages, chosen by the "flag" extra: "stocker_flag" the
 * shareholders and share capital, "dividend_flag" the dividends. The page gets the intent's
 * extras (VC_NAME, STOCK_NAME, STOCK_SYMBOL) as its arguments. The pages are named by class
 * (they live in other packages of the quote module).
 */
public class CommonFragmentActivity extends AtyEmpty {

    static final String STOCKER_FRAGMENT = "com.jalroto.gbs.stock.fragment.ProductF10StockerStockFrag";
    static final String DIVIDEND_FRAGMENT = "com.sina.lcs.quotation.fragment.ProductF10DividendDistributionFragment";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        String flag = getIntent().getStringExtra("flag");
        if ("stocker_flag".equals(flag)) {
            getIntent().putExtra("KEY_FRAG_NAME", STOCKER_FRAGMENT);
        } else if ("dividend_flag".equals(flag)) {
            getIntent().putExtra("KEY_FRAG_NAME", DIVIDEND_FRAGMENT);
        }
        getIntent().putExtra("KEY_FRAG_ARG", getIntent().getExtras());
        super.onCreate(savedInstanceState);
    }
}
