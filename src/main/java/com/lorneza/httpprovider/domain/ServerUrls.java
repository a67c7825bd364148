/*
 * Maps each ServerType to a production or a test base URL, picking the map by the useTestUrls flag
 * at every lookup.
 */
package com.lorneza.httpprovider.domain;

import java.util.HashMap;
import java.util.Map;

public class ServerUrls {
    /**
     * This flag is read on each getBaseUrl call, but because ApiFactory caches its services,
     * setting it only affects services not yet built.
     */
    public static boolean useTestUrls = false;
    private static Map<ServerType, String> productionUrls = new HashMap<ServerType, String>() {
        {
            put(ServerType.HQ_CAIXUN99, "http://kline-provider.example/");
            put(ServerType.HQ_FDZQ, "http://history.broker.example/");
            put(ServerType.HQ_SINA, "https://hq.sinajs.cn/");
            put(ServerType.XLGG_QUOTE, "https://quote.trading.example/");
            put(ServerType.XLGG_TRADE, "https://trade.trading.example/");
            put(ServerType.FDZQ_QUOTE, "https://api.broker.example/");
        }
    };
    /**
     * Differs from the production map only for XLGG_QUOTE, XLGG_TRADE and FDZQ_QUOTE.
     */
    private static Map<ServerType, String> testUrls = new HashMap<ServerType, String>() {
        {
            put(ServerType.HQ_CAIXUN99, "http://kline-provider.example/");
            put(ServerType.HQ_FDZQ, "http://history.broker.example/");
            put(ServerType.HQ_SINA, "https://hq.sinajs.cn/");
            put(ServerType.XLGG_QUOTE, "https://test-quote.trading.example/");
            put(ServerType.XLGG_TRADE, "https://test-trade.trading.example");
            put(ServerType.FDZQ_QUOTE, "https://dev-api.broker.example/");
        }
    };

    /**
     * Returns null for XLLG_JINGXUAN, which neither map holds.
     */
    public static String getBaseUrl(ServerType serverType) {
        return useTestUrls ? testUrls.get(serverType) : productionUrls.get(serverType);
    }
}
