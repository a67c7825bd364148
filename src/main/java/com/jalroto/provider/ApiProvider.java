/*
 * Hands out Retrofit-backed API interfaces. getCommonApi, getLicaishiApi and getNewsApi create
 * theirs on first call and keep it in a static field. getCommonApi and getNewsApi get their
 * Retrofit from RetrofitFactory2, so they share its logging, timeout and TLS setup. getLicaishiApi
 * and getApi build a plain Retrofit with only the default Gson converter and RxJava2 adapter.
 * setAppConfig should run before the first getter, since RetrofitFactory2 reads the debug flag
 * while building a client.
 */
package com.jalroto.provider;

import android.text.TextUtils;

import com.jalroto.provider.api.CommonApi;
import com.jalroto.provider.api.NewsApi;
import com.jalroto.provider.converter.GsonConverterFactory2;
import com.jalroto.provider.serverConfig.ServerDomainType;
import com.pelrezo.framework.network.httpserver.HostConfig;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 网络数据Api获取
 */
public class ApiProvider {


    /**
     * 配置APP参数信息
     */
    public static void setAppConfig(AppConfig appConfig) {
        RetrofitFactory2.setAppConfig(appConfig);
    }

    /**
     * 公共接口API
     */
    private static CommonApi commonApi;

    public static CommonApi getCommonApi() {
        if (commonApi == null) {
            // INST_CODE picks which server domain ServerDomainConfig supplies as the base URL, and
            // requests through this instance carry the token query parameter.
            commonApi = RetrofitFactory2.createRetrofit(ServerDomainType.INST_CODE).create(CommonApi.class);
        }
        return commonApi;
    }


    public static String siasysBaseUrl = "http://system.example";

    //配置行情DNS信息
    public static String quoteBaseUrl = "http://quote.example";

    public static String licaishiBaseUrl = "http://licaishi.galvevio.com.cn/apic1";

    private static CommonApi licaishiApi;

    /**
     * api地址： http://licaishi.galvevio.com.cn/apic1/
     */
    public static CommonApi getLicaishiApi() {
        if (licaishiApi == null) {
            Retrofit.Builder builder = new Retrofit.Builder().baseUrl(HostConfig.resolve("http://licaishi.galvevio.com.cn/apic1/"));

            builder.addConverterFactory(GsonConverterFactory2.createDefault());
            builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            licaishiApi = builder.build().create(CommonApi.class);
        }
        return licaishiApi;
    }

    private static Map<String, CommonApi> apiByBaseUrl;
    /**
     * 按Rest Api URL的前缀获取CommonApi，前缀必须以"/"结尾。
     */
    public static CommonApi getApi(String baseUrl) {
        // TextUtils.isEmpty covers both null and the empty string, so either is rejected before
        // any lookup.
        if (TextUtils.isEmpty(baseUrl)) {
            throw new IllegalArgumentException("BaseUrl can not null");
        }
        if (apiByBaseUrl == null) {
            apiByBaseUrl = new HashMap<>();
        }
        CommonApi api = apiByBaseUrl.get(baseUrl);
        if (api == null) {
            // Built without a custom OkHttp client, so these requests get no token parameter, no
            // logging and no explicit timeouts.
            Retrofit.Builder builder = new Retrofit.Builder().baseUrl(HostConfig.resolve(baseUrl));

            builder.addConverterFactory(GsonConverterFactory2.createDefault());
            builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            api = builder.build().create(CommonApi.class);
        }
        return api;
    }



    /**
     * 新闻接口
     */
    private static NewsApi newsApi;

    /**
     * Synchronized, so concurrent first calls build the NewsApi only once.
     */
    public static synchronized NewsApi getNewsApi() {
        if (newsApi == null) {
            newsApi = RetrofitFactory2.createGsonRetrofit(ServerDomainType.SERVICE_PRODUCT).create(NewsApi.class);
        }
        return newsApi;
    }
}
