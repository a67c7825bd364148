/*
 * Builds Retrofit service implementations against the Domain.APP base URL, with Gson conversion
 * and a coroutine call adapter, all sharing one OkHttpClient.
 */
package com.sina.licaishi_discover.common

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.pelrezo.framework.network.httpserver.Domain
import com.pelrezo.framework.network.httpserver.RetrofitUtil

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 统一管理各API服务的实例
 */
object ServiceUtil {
    // 复用 RetrofitUtil 中已配置好的 OkHttpClient.Builder
    private val okHttpClient by lazy {
        (RetrofitUtil::class.java.getDeclaredField("clientBuilder").apply { isAccessible = true }[RetrofitUtil::class.java] as OkHttpClient.Builder).build()
    }

    fun injectApplication() {
    }

    /**
     * Each call builds a new Retrofit instance, and ApiServiceProvider caches the result per
     * interface. The shared client comes from RetrofitUtil's clientBuilder field, read by
     * reflection on first use and built only once.
     */
    fun <T> create(clazz: Class<T>): T {
        return Retrofit.Builder()
                .baseUrl(Domain.APP.value)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(CoroutineCallAdapterFactory())
                .client(okHttpClient)
                .build()
                .create(clazz)
    }
}
