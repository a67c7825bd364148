/*
 * Gives out, per instrument and stream, one shared extra data provider, creating it on first
 * request and caching it under a key built from market, code and stream type. TICK gets a tick
 * provider and INSTSTATUS a status provider; any other type throws. Callers asking again with the
 * same key get the same object back.
 */
package com.nortevio.chart.dataProvider;

import com.nortevio.chart.model.SubscribeType;

import java.util.Collections;
import java.util.Map;

/**
 * One extra data provider per instrument and stream: a {@link TickDataProvider} for TICK, an
 * {@link InstStatusDataProvider} for INSTSTATUS.
 */
public class ExtraDataProviderFactory {

    /**
     * The map is synchronized, and getDataProvider also locks on it so that the get and the put
     * happen as one step.
     */
    private static final Map<String, ExtraDataProvider> dataProviderCache =
            Collections.synchronizedMap(new LRUHashMap<String, ExtraDataProvider>(20));

    public static ExtraDataProvider getDataProvider(String market, String code, SubscribeType subscribeType) {
        String key = getKey(market, code, subscribeType);
        // Without this lock, two threads missing the same key at once could each create a
        // provider, and one caller would keep a provider the cache no longer holds.
        synchronized (dataProviderCache) {
            ExtraDataProvider provider = dataProviderCache.get(key);
            if (provider == null) {
                switch (subscribeType) {
                    case TICK:
                        provider = new TickDataProvider();
                        break;
                    case INSTSTATUS:
                        provider = new InstStatusDataProvider();
                        break;
                    default:
                        throw new IllegalArgumentException("no extra data provider for " + subscribeType);
                }
                // Cached before returning so the next call with the same key reuses this provider.
                dataProviderCache.put(key, provider);
            }
            return provider;
        }
    }

    /**
     * Only drops the cache entries; providers already handed out keep their data.
     */
    public static void clear() {
        dataProviderCache.clear();
    }

    /** Market and code are matched ignoring case, as the quote pages compare them. */
    private static String getKey(String market, String code, SubscribeType subscribeType) {
        // For example, "sh", "600000" and TICK give "SH.600000.TICK".
        return (market + "." + code).toUpperCase() + "." + subscribeType.name();
    }
}
