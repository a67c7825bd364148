package com.sina.lcs.quotation.fragment;

/**
 * The announcements tab of a stock's quote page (argument "STOCK_SYMBOL"): the stock's
 * announcements, a page at a time.
 */
public class ProductAnnouncementFragment extends ProductNewsFragment {

    @Override
    protected int defaultType() {
        return TYPE_ANNOUNCEMENT;
    }
}
