package com.sina.lcs.stock_chart.dataProvider;

import com.sina.lcs.aquote.home.model.MCommonStockInfo;
import com.sina.lcs.stock_chart.presenter.AvgLinePresenter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The intraday presenters in memory, one per market and instrument, so that the pages showing
 * the same instrument share its minutes and a page opened again draws at once. Holds the most
 * recently used MAX_SIZE instruments.
 */
public class ChartDataMemoryCache {
    private static final int MAX_SIZE = 20;

    private static final Map<String, AvgLinePresenter> CACHE = new LinkedHashMap<String, AvgLinePresenter>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, AvgLinePresenter> eldest) {
            return size() > MAX_SIZE;
        }
    };

    public static synchronized AvgLinePresenter getMemoryCache(String market, String instrument) {
        return CACHE.get(MCommonStockInfo.CombineKey(market, instrument));
    }

    public static synchronized void updateCache(String market, String instrument, AvgLinePresenter presenter) {
        CACHE.put(MCommonStockInfo.CombineKey(market, instrument), presenter);
    }
}
