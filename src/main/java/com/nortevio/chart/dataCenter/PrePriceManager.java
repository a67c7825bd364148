package com.nortevio.chart.dataCenter;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The previous close of an instrument on each of its trading days, for the multi-day minute
 * charts: kept under {@link #combineKey} of the day, market and code, matched ignoring case.
 */
public class PrePriceManager {

    private static final PrePriceManager INSTANCE = new PrePriceManager();

    private final Map<String, Double> prePrices = new ConcurrentHashMap<>();

    public static PrePriceManager getInstance() {
        return INSTANCE;
    }

    /** The key of one day of one instrument: e.g. "2024-05-06", "sh", "600000" give "2024-05-06_sh_600000". */
    public static String combineKey(String tradeDate, String market, String code) {
        return tradeDate + "_" + market + "_" + code;
    }

    public void putSinglePrice(String key, double prePrice) {
        if (key != null) {
            prePrices.put(key.toLowerCase(Locale.ROOT), prePrice);
        }
    }

    /** The previous close kept under the key, 0 when there is none. */
    public double getTradeDayPrePrice(String key) {
        if (key == null) {
            return 0;
        }
        Double prePrice = prePrices.get(key.toLowerCase(Locale.ROOT));
        return prePrice == null ? 0 : prePrice;
    }
}
