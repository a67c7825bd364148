/*
 * Holds the base URL for each server type, with one map for production and one for test; getDomain
 * picks a map by the flag and ServerFactory hands it on.
 */
package com.sina.lcs.quotationui.net;

import com.nortevio.domain.DomainType;
import com.sina.lcs.quotationui.config.ServerType;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务配置
 */
public class ServerConfig {
    /**
     * Both maps are filled in an anonymous subclass's initializer, and getDomain returns them
     * directly, so all callers share the same instances.
     */
    private static Map<DomainType, String> PRODUCT = new HashMap<DomainType, String>() {
        {
            put(ServerType.TRADE, "https://trade.example/");
            put(ServerType.GGT, "https://news.example/");
        }
    };
    private static Map<DomainType, String> TEST = new HashMap<DomainType, String>() {
        {
            put(ServerType.TRADE, "https://trade-dev.example/");
            put(ServerType.GGT, "http://news-dev.example/");
        }
    };

    static Map<DomainType, String> getDomain(boolean isTest) {
        return isTest ? TEST : PRODUCT;
    }
}
