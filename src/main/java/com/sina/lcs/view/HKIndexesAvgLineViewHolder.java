/*
 * Three parallel arrays give each index its label, market and code at the same position;
 * categories zips them into CategoryInfo objects, which the base holder receives together with the
 * labels. The loop runs over NAMES.length and reads the other two arrays at the same index, so all
 * three must keep the same length and order.
 */
package com.sina.lcs.view;

import android.content.Context;

import com.sina.lcs.stock_chart.model.CategoryInfo;

/**
 * The intraday lines of the Hang Seng, China Enterprises and Red Chips indexes.
 */
public class HKIndexesAvgLineViewHolder extends IndexesAvgLineViewHolder {
    public static final String[] NAMES = {"恒生指数", "国企指数", "红筹指数"};
    private static final String[] MARKETS = {"HKINDEX", "HKINDEX", "HKINDEX"};
    private static final String[] CODES = {"HSI", "HSCEI", "HSCCI"};

    public HKIndexesAvgLineViewHolder(Context context, OnUpdateSelectedPageListener onUpdateSelectedPageListener) {
        super(context, NAMES, categories(), onUpdateSelectedPageListener);
    }

    /**
     * Static because it runs inside the super call, before the instance exists.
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
