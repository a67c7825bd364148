/*
 * Classifies market codes. The family checks compare an exchange name without regard to case.
 * isSupportedExchange accepts China A, gold, Hong Kong and US exchanges and excludes pairs that
 * isIndexCode recognizes as an index.
 */
package com.nortevio.base.util;

import android.text.TextUtils;

public class MarketUtils {

    /**
     * Upper-casing first means "ahzsector" or any other casing also matches.
     */
    public static boolean isAhSector(String core){
        if (TextUtils.isEmpty(core)) {
            return false;
        }
        return TextUtils.equals("AHZSECTOR", core.toUpperCase());
    }

    /**
     * Both strings must be non-empty. The event is used as the security code when checked by
     * isIndexCode.
     */
    public static boolean isSupportedExchange(String exchange, String event) {
        return !TextUtils.isEmpty(exchange) &&
                !TextUtils.isEmpty(event) &&
                (isChinaAMarket(exchange) ||
                        isGoldMarket(exchange) ||
                        isHkMarket(exchange) ||
                        isUsMarket(exchange)) &&
                !isIndexCode(exchange, event);
    }

    public static boolean isUsMarket(String exchange) {
        return "US".equalsIgnoreCase(exchange)
                || "NASDAQ".equalsIgnoreCase(exchange)
                || "NYSE".equalsIgnoreCase(exchange)
                || "AMEX".equalsIgnoreCase(exchange);
    }

    public static boolean isChinaAMarket(String exchange) {
        return "SZ".equalsIgnoreCase(exchange)
                || "SH".equalsIgnoreCase(exchange)
                || "SZA".equalsIgnoreCase(exchange)
                || "SHA".equalsIgnoreCase(exchange);
    }

    public static boolean isHkMarket(String exchange) {
        return "HK".equalsIgnoreCase(exchange) || "HKEX".equalsIgnoreCase(exchange) || "HKSE".equalsIgnoreCase(exchange);
    }

    public static boolean isGoldMarket(String exchange) {
        return "GOLD".equalsIgnoreCase(exchange) || "SGE".equalsIgnoreCase(exchange);
    }

    /**
     * An exact, case-sensitive match: "sge" is returned unchanged.
     */
    public static String mapSgeCode(String exchange) {
        return "SGE".equals(exchange) ? "SSGE" : exchange;
    }

    public static boolean isIndexCode(String exchange, String code) {
        // The exchange and code are joined, e.g. "sh" + "000001" gives "sh000001", which matches
        // "sh000". The first four prefixes are case-sensitive: "SH" + "000001" gives "SH000001",
        // which does not match. The bare "AMEX" and "NASDAQ" tests hold only for an empty code.
        String market = exchange + code;
        if (market.startsWith("shash000")
                || market.startsWith("sh000")
                || market.startsWith("sz399")
                || market.startsWith("szasz399")
                || market.toLowerCase().startsWith("hkindex")
                || market.toLowerCase().startsWith("usindex")
                || market.toUpperCase().startsWith("AMEXDIA")
                || market.toUpperCase().startsWith("NASDAQQQQ")
                || market.toUpperCase().startsWith("AMEXSPY")
                || market.equalsIgnoreCase("AMEX")
                || market.equalsIgnoreCase("NASDAQ")
                || market.toLowerCase().startsWith("hkidx")) {
            return true;
        }
        return false;
    }
}
