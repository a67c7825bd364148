/*
 * Lazily builds one Retrofit service per server type and keeps it in a static field, so later
 * calls reuse it; init must supply the ParameterGetter before the first request is sent.
 */
package com.sina.lcs.quotationui.net;

import com.sina.lcs.quotationui.config.ServerType;

/**
 * 使用RetrofitApi的工厂
 */
public class HttpApiFactory {
    private static TradeApi tradeApi;
    private static GGTApi ggtApi;
    
    public static GGTApi getGgtApi(){
        if (ggtApi == null){
            ggtApi = RetrofitFactory.createRetrofit(ServerType.GGT).create(GGTApi.class);
        }
        return ggtApi;
    }

    public static final TradeApi getTradeApi(){
        if (tradeApi == null){
            tradeApi = RetrofitFactory.createRetrofit(ServerType.TRADE).create(TradeApi.class);
        }
        return tradeApi;
    }

    /**
     * The shared header interceptor calls this getter on every request, so a missing getter fails
     * every request.
     */
    public static void init(ParameterGetter parameterGetter) {
        RetrofitFactory.setParameterGetter(parameterGetter);
    }

    /**
     * The next getter call rebuilds its service, reading the domain again.
     */
    public static void clear() {
        tradeApi = null;
        ggtApi = null;
    }
}
