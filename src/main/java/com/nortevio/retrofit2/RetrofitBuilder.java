/*
 * Collects settings into fields and turns them into a new OkHttpClient and Retrofit on each build
 * call; the settings stay in the builder, so building twice gives two clients with the same
 * interceptors and converters.
 */
package com.nortevio.retrofit2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Builds a Retrofit for one base URL with RxJava call adapters (errors come as RetrofitException),
 * the given converters and interceptors, timeouts in seconds, and request logging when debug is on.
 * Several setters carry two names because callers of different ages use both.
 */
public class RetrofitBuilder {
    private static final int DEFAULT_TIMEOUT_SECONDS = 15;

    private String baseUrl;
    private boolean debug;
    private int connectTimeout = DEFAULT_TIMEOUT_SECONDS;
    private int readTimeout = DEFAULT_TIMEOUT_SECONDS;
    private final List<Converter.Factory> converterFactories = new ArrayList<>();
    private final List<Interceptor> interceptors = new ArrayList<>();

    public RetrofitBuilder baseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public RetrofitBuilder setDomain(String domain) {
        return baseUrl(domain);
    }

    public RetrofitBuilder debug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public RetrofitBuilder logEnabled(boolean enabled) {
        return debug(enabled);
    }

    public RetrofitBuilder setLogEnabled(boolean enabled) {
        return debug(enabled);
    }

    public RetrofitBuilder connectTimeout(int seconds) {
        this.connectTimeout = seconds;
        return this;
    }

    public RetrofitBuilder readTimeout(int seconds) {
        this.readTimeout = seconds;
        return this;
    }

    public RetrofitBuilder addConverterFactory(Converter.Factory factory) {
        converterFactories.add(factory);
        return this;
    }

    public RetrofitBuilder converterFactory(Converter.Factory factory) {
        return addConverterFactory(factory);
    }

    /**
     * Like its two siblings it appends, so repeated calls keep every factory rather than replacing
     * the earlier one.
     */
    public RetrofitBuilder setConverterFactory(Converter.Factory factory) {
        return addConverterFactory(factory);
    }

    public RetrofitBuilder addInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
        return this;
    }

    public Retrofit build() {
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS);
        // Added interceptors run in the order they were added.
        for (Interceptor interceptor : interceptors) {
            client.addInterceptor(interceptor);
        }
        // The logger goes after the caller's interceptors, so it prints each request as they left
        // it; BODY level prints headers and bodies.
        if (debug) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            client.addInterceptor(logging);
        }
        // Retrofit rejects a base url that was never set or whose path does not end in "/", so
        // baseUrl or setDomain must come before build.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client.build())
                .addCallAdapterFactory(RxErrorHandlingCallAdapterFactory.create());
        // Retrofit asks converters in the order added and uses the first that accepts a type, so
        // the earlier factory wins for types both handle.
        for (Converter.Factory factory : converterFactories) {
            builder.addConverterFactory(factory);
        }
        return builder.build();
    }
}
