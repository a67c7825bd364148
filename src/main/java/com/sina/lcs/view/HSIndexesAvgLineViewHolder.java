/*
 * Feeds the base holder with three indexes described by parallel arrays of label, market and code.
 * categories builds one CategoryInfo for each position, so the arrays must stay equal in length
 * and order; the loop is bounded by NAMES.
 */
package com.sina.lcs.view;

import android.content.Context;

import com.sina.lcs.stock_chart.model.CategoryInfo;

/**
 * The intraday lines of the Shanghai Composite, Shenzhen Component and ChiNext indexes.
 */
public class HSIndexesAvgLineViewHolder extends IndexesAvgLineViewHolder {
    public static final String[] NAMES = {"上证指数", "深证指数", "创业板指"};
    private static final String[] MARKETS = {"sh", "sz", "sz"};
    private static final String[] CODES = {"000001", "399001", "399006"};

    public HSIndexesAvgLineViewHolder(Context context, OnUpdateSelectedPageListener onUpdateSelectedPageListener) {
        super(context, NAMES, categories(), onUpdateSelectedPageListener);
    }

    /**
     * Static because it is called as an argument of super, where no instance fields can be used
     * yet.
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
