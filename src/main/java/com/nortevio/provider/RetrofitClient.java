/*
 * Builds Retrofit instances that share one OkHttp client setup. init collects the caller's
 * interceptors, appends a logging interceptor that logs full bodies when debug is on and nothing
 * otherwise, then configureClient rebuilds the shared builder from that list. createRetrofit
 * (Gson) and createProtoRetrofit (protobuf) both go through createRetrofitBuilder, so every
 * instance gets the same client and call adapters. init must come first, since the builder is null
 * until then.
 */
package com.nortevio.provider;

import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    private static OkHttpClient.Builder clientBuilder;
    private static List<Interceptor> interceptorList;

    static void init(boolean debug, Interceptor... interceptors) {
        // Each call replaces the interceptor list and then rebuilds the client builder from it.
        interceptorList = new ArrayList<>();
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                interceptorList.add(interceptor);
            }
        }
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(debug ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        // Added last, so logging sees requests after the caller's interceptors, which OkHttp runs
        // in the order added, have changed them.
        interceptorList.add(loggingInterceptor);
        configureClient();
    }

    public static Retrofit createRetrofit(final String baseUrl) {
        Retrofit.Builder builder = createRetrofitBuilder(baseUrl);
        builder.addConverterFactory(GsonConverterFactory.create());
        return builder.build();
    }

    public static Retrofit createProtoRetrofit(final String baseUrl) {
        Retrofit.Builder builder = createRetrofitBuilder(baseUrl);
        builder.addConverterFactory(new ProtoRetrofitConverterFactory());
        return builder.build();
    }

    private static Retrofit.Builder createRetrofitBuilder(final String baseUrl){
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl(baseUrl);
        // The shared builder goes through an instrumentation helper before becoming this
        // Retrofit's client.
        builder.client(NBSOkHttp3Instrumentation.builderInit(clientBuilder));
        // Both adapters are registered so service methods may return RxJava 1 or RxJava 2 types;
        // each subscribes on its library's io scheduler.
        builder.addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(rx.schedulers.Schedulers.io()));
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(
                io.reactivex.schedulers.Schedulers.io()));
        return builder;
    }

    private static void configureClient() {
        clientBuilder = new OkHttpClient.Builder();
        // No automatic retry after a connection failure; connect and read each time out after 10
        // seconds.
        clientBuilder.retryOnConnectionFailure(false);
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        clientBuilder.readTimeout(10, TimeUnit.SECONDS);
        for (Interceptor interceptor : interceptorList) {
            clientBuilder.addInterceptor(interceptor);
        }
    }

}
