package com.nortevio.chart.dataCenter;

import com.nortevio.chart.model.LineType;
import com.nortevio.chart.util.FixedSizeCache;

public class QuoteDataCenterFactory {

    /**
     * Holds at most 60 data centers, keyed by symbol plus line type, and shared by every caller.
     */
    private static FixedSizeCache<String, QuoteDataCenter> dataCenterCache = new FixedSizeCache<>(60);

    /**
     * Returns the cached instance when one exists; otherwise builds one for the line type and
     * caches it.
     */
    public static QuoteDataCenter getDataCenter(String symbol, LineType lineType) {
        String key = getKey(symbol, lineType);
        QuoteDataCenter dataCenter = dataCenterCache.get(key);
        if (dataCenter == null) {
            // 数据对象
            switch (lineType) {
                case avg:
                    dataCenter = new AvgQuoteDataCenter(symbol, lineType);
                    break;
                case avg2d:
                    break;
                case k1m:
                case k5m:
                case k15m:
                case k30m:
                case k60m:
                case k120m:
                case k180m:
                case k240m:
                    dataCenter = new MkQuoteDataCenter(symbol, lineType);
                    break;
                case k1d:
                    dataCenter = new DkQuoteDataCenter(symbol, lineType);
                    break;
                case k1w:
                    dataCenter = new K1wQuoteDataCenter(symbol, lineType);
                    break;
                case k1M:
                    dataCenter = new K1MQuoteDataCenter(symbol, lineType);
                    break;
                case avg5d:
                    dataCenter = new Avg5DQuoteDataCenter(symbol, lineType);
                    break;
                // Any line type not listed above is rejected rather than given a default data
                // center.
                default:
                    throw new IllegalArgumentException("===DataCenterFactory do not support the lineType: " + lineType);
            }
            // The caller receives whatever put returns, not necessarily the instance built just
            // above.
            dataCenter = dataCenterCache.put(key, dataCenter);
        }
        return dataCenter;
    }

    /**
     * The key joins symbol and line type value with a dot, so each symbol and line type pair maps
     * to its own entry.
     */
    private static String getKey(String symbol, LineType lineType) {
        return symbol + "." + lineType.value;
    }

    public static void clearCache() {
        if (dataCenterCache !=null){
            dataCenterCache.clear();
        }
    }
}
