/*
 * Hands out one shared quote data center per symbol and line type, creating it on first request
 * and keeping it in a FixedSizeCache created with a size of 60, keyed by symbol plus the line
 * type's value. The synchronized four-argument lookup builds the symbol the same way the provider
 * factory does, then rebinds the cached center to the market, code and K-line service asked for.
 * When that service differs on a non-average line, it first cancels the center's pending work and
 * clears the matching provider's rows. clearCache empties the shared cache.
 */
package com.nortevio.chart.dataCenter;

import com.nortevio.chart.dataProvider.QuoteDataProviderFactory;
import com.nortevio.chart.model.LineType;
import com.sina.lcs.lcs_quote_service.fd.Stock;
import com.nortevio.chart.util.FixedSizeCache;

public class QuoteDataCenterFactory {

    private static FixedSizeCache<String, QuoteDataCenter> dataCenterCache = new FixedSizeCache<>(60);

    /**
     * The data center of an instrument (market and code, symbol as
     * {@link QuoteDataProviderFactory#getSymbol}) and line type. It serves one K-line service at a
     * time: asked for the other one, it clears the K-lines it holds so that the next fetch loads
     * those of the service asked for. Forward-adjusted (KLINEB) K-lines of Shanghai/Shenzhen
     * stocks are the adjusted (A-stock) requests.
     */
    public static synchronized QuoteDataCenter getDataCenter(String market, String code, LineType lineType, KlineServiceType klineServiceType) {
        String symbol = QuoteDataProviderFactory.getSymbol(market, code);
        QuoteDataCenter dataCenter = getDataCenter(symbol, lineType);
        if (dataCenter == null) {
            return null;
        }
        // Average lines skip this, so their provider keeps its rows across a service change. The
        // comparison must run before the stored service is overwritten below, or it would never
        // see a difference.
        if (!LineType.isAvg(lineType) && dataCenter.klineServiceType != klineServiceType) {
            dataCenter.cancelScheduleAndRequest();
            QuoteDataProviderFactory.getDataProvider(symbol, lineType).clearData();
        }
        dataCenter.market = market;
        dataCenter.code = code;
        dataCenter.klineServiceType = klineServiceType;
        dataCenter.setAStock(Stock.isHsExchange(market) && klineServiceType == KlineServiceType.KLINEB);
        return dataCenter;
    }

    /**
     * Not synchronized itself; it is guarded only when reached through the four-argument overload.
     * Each line type maps to its own data center class, and the minute K-lines from k1m to k240m
     * all share one class.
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
                default:
                    throw new IllegalArgumentException("===DataCenterFactory do not support the lineType: " + lineType);
            }
            // The returned center is whatever FixedSizeCache.put hands back, not necessarily the
            // object just built.
            dataCenter = dataCenterCache.put(key, dataCenter);
        }
        return dataCenter;
    }

    private static String getKey(String symbol, LineType lineType) {
        // Example: symbol "sh600000" and a line type whose value is v give the key "sh600000.v".
        return symbol + "." + lineType.value;
    }

    public static void clearCache() {
        if (dataCenterCache !=null){
            dataCenterCache.clear();
        }
    }
}
