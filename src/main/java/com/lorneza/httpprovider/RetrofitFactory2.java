/*
 * Builds a new Retrofit instance on every call; ApiFactory is what caches the result. The base URL
 * comes from ServerUrls through HostConfig.resolve, and debug mode follows YtxLog.isEnabled().
 */
package com.lorneza.httpprovider;

import com.nortevio.logutil.YtxLog;
import com.nortevio.retrofit2.RetrofitBuilder;
import com.lorneza.app.stock.protobuf.quote.Service;
import com.lorneza.httpprovider.adapter.PeriodTypeAdapter;
import com.lorneza.httpprovider.domain.ServerType;
import com.lorneza.httpprovider.domain.ServerUrls;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelrezo.framework.network.httpserver.HostConfig;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.protobuf.ProtoConverterFactory;

public class RetrofitFactory2 {
    public static Retrofit createRetrofit(ServerType type){
        // Gson uses PeriodTypeAdapter for every Service.PeriodType it reads or writes.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Service.PeriodType.class, new PeriodTypeAdapter())
                .create();
        // Order matters: the protobuf factory comes first and claims protobuf types such as
        // Service.ResponseKline, while Gson, which accepts any type, takes the rest.
        return new RetrofitBuilder().addConverterFactory(ProtoConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .baseUrl(HostConfig.resolve(ServerUrls.getBaseUrl(type)))
                .debug(YtxLog.isEnabled())
                .build();
    }
}
