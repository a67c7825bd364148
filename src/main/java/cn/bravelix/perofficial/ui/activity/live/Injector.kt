/*
 * Builds Retrofit services against the app's base domain, with Gson bodies and a coroutine call
 * adapter, all over one shared OkHttp client.
 */
package cn.bravelix.perofficial.ui.activity.live

import cn.bravelix.perofficial.ui.activity.live.api.LiveService

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.pelrezo.framework.network.httpserver.Domain
import com.pelrezo.framework.network.httpserver.RetrofitUtil

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object Injector {
  /**
   * Reads RetrofitUtil's static clientBuilder by reflection and builds it on first use, so every
   * service here shares that builder's settings.
   */
  private val okHttpClient by lazy {
    RetrofitUtil::class.java.getDeclaredField("clientBuilder").run {
      isAccessible = true
      (get(RetrofitUtil::class.java) as OkHttpClient.Builder).build()
    }
  }

  fun injectApplication() {

  }

  fun provideLiveService() = Retrofit.Builder()
        .baseUrl(Domain.APP.value)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(CoroutineCallAdapterFactory())
        .client(okHttpClient)
        .build()
        .create(LiveService::class.java)

  /**
   * Same setup as provideLiveService, but for any interface; each call builds a fresh Retrofit
   * instance.
   */
  fun <T: Any> create(clazz: Class<T>): T = Retrofit.Builder()
        .baseUrl(Domain.APP.value)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(CoroutineCallAdapterFactory())
        .client(okHttpClient)
        .build()
        .create(clazz)
}
