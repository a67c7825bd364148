/*
 * Lazily builds one HstApi client. The first getHstApi call creates a Retrofit instance with a
 * Gson converter and the quote base URL; later calls return the cached instance.
 */
package com.calrinor.gmgquote.net;

import com.nortevio.logutil.YtxLog;
import com.nortevio.retrofit2.RetrofitBuilder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetApiFactory {

    private static HstApi hstApi = null;

    public static HstApi getHstApi() {
        if (hstApi == null) {
            Retrofit retrofit = createRetrofit("http://quote-api.example/");
            hstApi = retrofit.create(HstApi.class);
        }
        return hstApi;
    }


    /**
     * The log flag is read once, when the client is built.
     */
    private static Retrofit createRetrofit(String route) {
        return new RetrofitBuilder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(route)
                .logEnabled(YtxLog.isEnabled())
                .build();
    }
}
