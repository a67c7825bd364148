/*
 * Hands out service interfaces built lazily by RetrofitClient. init must run before either getter,
 * since createRetrofit reads the client builder that init sets up. ValuedInfoApi is built on first
 * call without locking, with its base URL taken from ServerDomainHelper.
 */
package com.nortevio.provider;

import com.sina.lcs.co_quote_service.api.ValuedInfoApi;
import com.ytx.library.provider.serverConfig.ServerDomainHelper;
import com.ytx.library.provider.serverConfig.ServerDomainType;

import okhttp3.Interceptor;

public class ApiProvider {
    private static volatile QuoteQasApi quoteQasApi;

    public static void init(boolean debug, Interceptor... interceptors) {
        RetrofitClient.init(debug, interceptors);
    }

    public static QuoteQasApi getQuoteQasApi() {
        if (quoteQasApi == null) {
            synchronized (QuoteQasApi.class) {
                // Second check inside the lock, together with the volatile field, means only one
                // QuoteQasApi is built even when several threads arrive at once.
                if (quoteQasApi == null) {
                    quoteQasApi = RetrofitClient.createRetrofit("https://quote-auth.example/")
                            .create(QuoteQasApi.class);
                }
            }
        }
        return quoteQasApi;
    }

    private static ValuedInfoApi valuedInfoApi;
    public static ValuedInfoApi getValuedInfoApi() {
        if (null == valuedInfoApi) {
            valuedInfoApi = RetrofitClient.createRetrofit(ServerDomainHelper.getDomain(ServerDomainType.CHART_VALUED_QUOTE)).create(ValuedInfoApi.class);
        }
        return valuedInfoApi;
    }
}
