package com.sina.lcs.quotation.api;

import com.pelrezo.framework.network.httpserver.BaseUrlConverter;
import com.pelrezo.framework.network.httpserver.Domain;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The quote module's RxJava 1 API clients, built on first use against the base url of the current
 * environment, and built again when that url changes.
 */
public class ApiFactory {
    private static CommonApiLcs commonApiLcs;
    private static String commonApiLcsUrl;

    public static synchronized CommonApiLcs getCommonApiLcs() {
        String baseUrl = BaseUrlConverter.Companion.convert(Domain.APP.getValue());
        if (commonApiLcs == null || !baseUrl.equals(commonApiLcsUrl)) {
            commonApiLcs = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(CommonApiLcs.class);
            commonApiLcsUrl = baseUrl;
        }
        return commonApiLcs;
    }
}
