/*
 * Builds and caches Retrofit service implementations, all backed by one shared OkHttp builder
 * configured in the static block. Each request passes through the logger, then HostInterceptor,
 * then an interceptor that picks http or https and adds headers from the provider set by init.
 * getApiServer and getPlainServer differ in the thread their calls subscribe on. Each keeps its
 * own cache keyed by interface and domain.
 */
package com.pelrezo.framework.network.httpserver;

import android.text.TextUtils;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@NBSInstrumented
public class RetrofitUtil {
    private static final OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
    private static boolean debug;
    private static HeaderProvider headerProvider;
    /**
     * Counts services created across both caches, not network requests; it only feeds the log
     * line.
     */
    private static int requestCount;
    private static String scheme = null;
    private static final HttpLoggingInterceptor loggingInterceptor;
    /**
     * The static block runs when the class is first used, while debug is still false, so logging
     * starts at NONE until this sets the level.
     */
    public static void init(HeaderProvider provider, boolean debug) {
        RetrofitUtil.headerProvider = provider;
        RetrofitUtil.debug = debug;
        loggingInterceptor.setLevel(debug ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
    }

    /**
     * 请求scheme 支持http和https
     * 默认不传，debug模式是http，非debug模式是https
     * 传值后，http就一直是http， https就一直是https
     */
    public static void setScheme(String scheme) {
        RetrofitUtil.scheme = scheme;
    }

    /**
     * Keys are the interface's toString plus the domain URL, for example "interface Foo" followed
     * by the URL, so one interface used with two domains gets two entries.
     */
    private static final ConcurrentHashMap<String, Object> serviceCache;
    private static final ConcurrentHashMap<String, Object> plainServiceCache;

    static {
        loggingInterceptor = new HttpLoggingInterceptor();
        if (debug) {
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);//请求/响应行＋头＋体
        } else {
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        }
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        clientBuilder.readTimeout(10, TimeUnit.SECONDS);
        // Interceptors run in the order they are added, so the logger records each request before
        // the host rewrite, the scheme change and the extra headers are applied.
        clientBuilder.addInterceptor(loggingInterceptor);//打印日志
        clientBuilder.addInterceptor(new HostInterceptor());
        clientBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // A scheme set to exactly http or https takes precedence; any other value is
                // ignored, and then release builds use https. For example, scheme null with debug
                // false gives https, and "ftp" with debug true gives http.
                String scheme = "http";
                if (!TextUtils.isEmpty(RetrofitUtil.scheme) &&
                        (RetrofitUtil.scheme.equals("http") || RetrofitUtil.scheme.equals("https"))) {
                    scheme = RetrofitUtil.scheme;
                } else if (!debug) {
                    scheme = "https";
                }
                HttpUrl old = chain.request().url();
                Request.Builder builder;
                // Only upgrades http to https; an https URL keeps https even when http is chosen.
                if (!old.isHttps() && scheme.equals("https")) {
                    builder = chain.request().newBuilder()
                            .url(old.newBuilder()
                                    .scheme(scheme)
                                    .build());
                } else {
                    builder = chain.request().newBuilder();
                }
                if (RetrofitUtil.headerProvider != null) {
                    // getHeaderParams is called for every request, and addHeader appends, so a
                    // header already on the request gets a second value instead of being replaced.
                    for (Map.Entry<String, String> entry :
                            RetrofitUtil.headerProvider.getHeaderParams().entrySet()) {
                        builder.addHeader(entry.getKey(), entry.getValue());
                    }
                }
                return chain.proceed(builder.build());
            }
        });//设置scheme和请求头
        serviceCache = new ConcurrentHashMap<>();
        plainServiceCache = new ConcurrentHashMap<>();
    }

    /**
     * 用url创造api并返回，结果按接口类和域名缓存
     *
     * @param cls    接口类
     * @param domain 域名
     * @param <T>    接口类型
     */
    public static <T> T getApiServer(Class<T> cls, Domain domain) {
        // Lookup and insert are separate steps, so two threads asking at once may both build a
        // service, and the later put replaces the earlier one.
        Object service = serviceCache.get(cls + domain.getValue());
        if (service == null) {
            // Calls from these services subscribe on the io scheduler by default, so callers need
            // no subscribeOn.
            Retrofit retrofit =
                    new Retrofit.Builder()
                            .baseUrl(BaseUrlConverter.Companion.convert(domain.getValue()))
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                            .client(clientBuilder instanceof OkHttpClient.Builder ? NBSOkHttp3Instrumentation.builderInit(clientBuilder) : clientBuilder.build())
                            .build();
            service = retrofit.create(cls);
            serviceCache.put(cls + domain.getValue(), service);
            requestCount++;
            Log.i("RetrofitUtil", "RetrofitUtil::getApiServer ====> " + requestCount);
        }
        return (T) service;
    }

    //不指定订阅线程的api
    public static <T> T getPlainServer(Class<T> cls, Domain domain) {
        Object service = plainServiceCache.get(cls + domain.getValue());
        if (service == null) {
            // The plain adapter runs each call on the thread that subscribes, so callers choose
            // the scheduler themselves.
            Retrofit retrofit =
                    new Retrofit.Builder()
                            .baseUrl(BaseUrlConverter.Companion.convert(domain.getValue()))
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .client(clientBuilder instanceof OkHttpClient.Builder ? NBSOkHttp3Instrumentation.builderInit(clientBuilder) : clientBuilder.build())
                            .build();
            service = retrofit.create(cls);
            plainServiceCache.put(cls + domain.getValue(), service);
            requestCount++;
            Log.i("RetrofitUtil", "RetrofitUtil::getApiServer ====> " + requestCount);
        }
        return (T) service;
    }

    public interface HeaderProvider {
        /**
         * Read on every request; a null return throws inside the interceptor when entrySet is
         * taken.
         */
        HashMap<String, String> getHeaderParams();
    }
}
