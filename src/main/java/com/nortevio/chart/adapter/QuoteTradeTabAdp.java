/*
 * Builds the two pages of one instrument's trade screen, each a new fragment given the market and
 * contract code as arguments; the page count and the tab titles both come from TITLES.
 */
package com.nortevio.chart.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.nortevio.chart.fragment.QuoteTradeDetailFrag;
import com.nortevio.chart.fragment.QuoteTradeFrag;
import com.nortevio.chart.fragment.QuoteTradeStatisticsFrag;

/**
 * The pages of the trade screen of one instrument: the trade detail
 * ({@link QuoteTradeFrag#PAGE_QUOTE_TRADE_DETAIL}) and the trade statistics
 * ({@link QuoteTradeFrag#PAGE_QUOTE_TRADE_STATISTICS}).
 */
public class QuoteTradeTabAdp extends FragmentPagerAdapter {

    /**
     * The order must match the page constants: getItem turns PAGE_QUOTE_TRADE_STATISTICS into the
     * statistics page and any other position into the detail page.
     */
    private static final String[] TITLES = {"成交明细", "成交统计"};

    private final String market;
    private final String contractCode;

    public QuoteTradeTabAdp(FragmentManager fm, Context context, String market, String contractCode) {
        // With this behaviour only the page on screen is resumed; the other is held at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.market = market;
        this.contractCode = contractCode;
    }

    public String[] getTitles() {
        return TITLES;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = position == QuoteTradeFrag.PAGE_QUOTE_TRADE_STATISTICS
                ? new QuoteTradeStatisticsFrag() : new QuoteTradeDetailFrag();
        // Arguments in a Bundle are restored with the fragment when the system recreates it,
        // unlike constructor parameters.
        Bundle bundle = new Bundle();
        bundle.putString("CONTRACT_MARKET", market);
        bundle.putString("CONTRACT_CODE", contractCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
