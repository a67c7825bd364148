/*
 * Maps each service interface's simple name to its base URL, with one map for production and one
 * for development. getUrl picks the map by the dev flag and returns null for a name that has no
 * entry. ServiceFactory reads these maps only when it first builds a service.
 */
package com.nortevio.stock.chart.service;

import java.util.HashMap;
import java.util.Map;

public class ServiceUrls {

    /**
     * Built with double-brace initialisation, which creates an anonymous HashMap subclass. The map
     * is public and mutable, but a change affects only services that have not been built yet.
     */
    public static Map<String, String> prodUrls = new HashMap<String, String>() {
        {
            put(QuoteService.class.getSimpleName(), "http://api.vendor.example/");
            put(SinaService.class.getSimpleName(), "https://money.finance.galvevio.com.cn/");
            put(XltgStockService.class.getSimpleName(), "https://api.quotes.example/gmg-app/");
            put(SinaProxyService.class.getSimpleName(), "https://api.quotes.example/sina-proxy/");
            put(SinaStockService.class.getSimpleName(), "https://stock.finance.galvevio.com.cn/");
            put(StockDetailService.class.getSimpleName(), "https://api.quotes.example/gmg-transaction/");
            put(HSKLineService.class.getSimpleName(), "https://api.market.example/gmg-app/");
            put(HKUSKLineService.class.getSimpleName(), "https://api.market.example/gmg-app/");
        }
    };

    /**
     * Some entries point to the same host as in production and others to a separate development
     * gateway. HSKLineService and HKUSKLineService share one base URL in each map.
     */
    public static Map<String, String> devUrls = new HashMap<String, String>() {
        {
            put(QuoteService.class.getSimpleName(), "http://api.vendor.example/");
            put(SinaService.class.getSimpleName(), "https://money.finance.galvevio.com.cn/");
            put(XltgStockService.class.getSimpleName(), "http://gateway.dev.example/gmg-app/");
            put(SinaProxyService.class.getSimpleName(), "http://gateway.dev.example/sina-proxy/");
            put(SinaStockService.class.getSimpleName(), "https://stock.finance.galvevio.com.cn/");
            put(StockDetailService.class.getSimpleName(), "http://gateway.dev.example/gmg-transaction/");
            put(HSKLineService.class.getSimpleName(), "http://gateway.dev.example/gmg-finance/");
            put(HKUSKLineService.class.getSimpleName(), "http://gateway.dev.example/gmg-finance/");
        }
    };

    /**
     * Only the map for the current flag is consulted; there is no fallback to the other map.
     */
    public static String getUrl(boolean dev, String serviceName) {
        return dev ? devUrls.get(serviceName) : prodUrls.get(serviceName);
    }

}
