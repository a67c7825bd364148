package com.nortevio.chart.dataProvider;

import com.nortevio.chart.dataCenter.KlineServiceType;
import com.nortevio.chart.model.LineType;

import java.util.Collections;
import java.util.Map;

public class QuoteDataProviderFactory {

    /**
     * Holds at most 20 providers, the limit set inside LRUHashMap; the 20 passed here is only the
     * initial capacity. Each map call is synchronized, and the get-then-put below runs under the
     * class lock as one step.
     */
    private static Map<String, QuoteDataProvider> dataProviderCache = Collections.synchronizedMap(new LRUHashMap<String, QuoteDataProvider>(20));

    /**
     * The provider of an instrument's line: one per symbol and line type, whatever the K-line
     * service (its data center clears it when the service changes).
     */
    public static QuoteDataProvider getDataProvider(String market, String code, LineType lineType, KlineServiceType klineServiceType) {
        return getDataProvider(getSymbol(market, code), lineType);
    }

    /** The symbol of an instrument: its market in lower case followed by its code, e.g. "sh600000". */
    public static String getSymbol(String market, String code) {
        return (market == null ? "" : market.toLowerCase()) + (code == null ? "" : code);
    }

    public static synchronized QuoteDataProvider getDataProvider(String symbol, LineType lineType) {
        String key = getKey(symbol, lineType);
        QuoteDataProvider quoteDataProvider = dataProviderCache.get(key);
        if (quoteDataProvider == null) {
            // 数据对象
            switch (lineType) {
                case avg:
                // avg2d shares the intraday provider with avg and avg5d.
                case avg2d:
                case avg5d:
                    quoteDataProvider = new AvgDataProvider();
                    break;
                case k1m:
                case k5m:
                case k15m:
                case k30m:
                case k60m:
                case k120m:
                case k180m:
                case k240m:
                case k1d:
                case k1w:
                case k1M:
                    quoteDataProvider = new KlineDataProvider();
                    break;
                default:
                    throw new IllegalArgumentException("===DataProviderFactory do not support the lineType: " + lineType);
            }
            QuoteDataProvider put = dataProviderCache.put(key, quoteDataProvider);
            // put returns the value it replaced. When there was one, that earlier instance is
            // returned instead of the new one.
            quoteDataProvider = put == null ? quoteDataProvider : put;

        }
        return quoteDataProvider;
    }


    public static void clear() {
        if (dataProviderCache != null) {
            dataProviderCache.clear();
        }
    }

    private static String getKey(String symbol, LineType lineType) {
        // Uses the same symbol-dot-value key format as the data-center factory.
        return symbol + "." + lineType.value;
    }
}
