/*
 * Holds two fixed tables, production and test, each mapping the same four ServerDomainType keys to
 * a base address ending in a slash.
 */
package com.jalroto.provider.serverConfig;

import java.util.HashMap;
import java.util.Map;

public class ServerDomainMaps {

    /**
     * Filled by an instance initializer in an anonymous HashMap subclass, which runs once when the
     * class loads.
     */
    private static Map<ServerDomainType, String> prodDomains = new HashMap<ServerDomainType, String>() {
        {
            put(ServerDomainType.INST_CODE, "http://quote.example/");
            put(ServerDomainType.ALL_TAG_INST, "http://tags.example:8123/");
            put(ServerDomainType.CHART_DETAIL, "http://quote.example/");
            put(ServerDomainType.SERVICE_PRODUCT, "http://quote.example/");
        }
    };

    private static Map<ServerDomainType, String> testDomains = new HashMap<ServerDomainType, String>() {
        {
            put(ServerDomainType.INST_CODE, "http://192.168.19.192:18000/");
            put(ServerDomainType.ALL_TAG_INST, "http://192.168.3.100:8000/");
            put(ServerDomainType.CHART_DETAIL, "http://192.168.19.192:18000/");
            put(ServerDomainType.SERVICE_PRODUCT, "http://192.168.19.192:18000/");

        }
    };

    /**
     * Returns the stored map itself, not a copy, so a put by any caller changes what every later
     * lookup sees.
     */
    static Map<ServerDomainType, String> selectDomains(boolean isTest){
        return isTest?testDomains:prodDomains;
    }
}
