/*
 * Feeds the base holder with three funds described by parallel label, market and code arrays;
 * categories pairs entries by position into CategoryInfo objects. Entries are paired only by
 * position and the loop is bounded by NAMES, so the three arrays must be kept equal in length and
 * in the same order.
 */
package com.sina.lcs.view;

import android.content.Context;

import com.sina.lcs.stock_chart.model.CategoryInfo;

/**
 * The intraday lines of the US market index funds for the Dow Jones, Nasdaq 100 and S&P 500.
 */
public class USIndexesAvgLineViewHolder extends IndexesAvgLineViewHolder {
    public static final String[] NAMES = {"道琼斯ETF", "纳斯达克ETF", "标普500ETF"};
    private static final String[] MARKETS = {"USINDEX", "USINDEX", "USINDEX"};
    private static final String[] CODES = {"DIA", "QQQ", "SPY"};

    public USIndexesAvgLineViewHolder(Context context, OnUpdateSelectedPageListener onUpdateSelectedPageListener) {
        super(context, NAMES, categories(), onUpdateSelectedPageListener);
    }

    /**
     * Static because it runs as a super argument, before any instance state exists.
     */
    private static CategoryInfo[] categories() {
        CategoryInfo[] infos = new CategoryInfo[NAMES.length];
        for (int i = 0; i < NAMES.length; i++) {
            CategoryInfo info = new CategoryInfo();
            info.name = NAMES[i];
            info.setMarketCode(MARKETS[i], CODES[i]);
            infos[i] = info;
        }
        return infos;
    }
}
