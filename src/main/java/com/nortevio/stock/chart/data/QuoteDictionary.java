package com.nortevio.stock.chart.data;

import java.util.HashMap;
import java.util.Map;

/**
 * The quote stores of the charts, one per stock and indicator, shared by every chart that shows
 * them.
 */
public class QuoteDictionary {
    private static final Map<String, QuoteDatas> DATAS = new HashMap<>();

    /** The store of this stock and indicator, made on first use. */
    public static synchronized QuoteDatas findDatas(String categoryId, String indicatorName) {
        String key = categoryId + "|" + indicatorName;
        QuoteDatas datas = DATAS.get(key);
        if (datas == null) {
            datas = new QuoteDatas(indicatorName);
            DATAS.put(key, datas);
        }
        return datas;
    }
}
