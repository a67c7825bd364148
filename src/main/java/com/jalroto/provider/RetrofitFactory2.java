/*
 * Builds the Retrofit instances behind ApiProvider from a server domain type, a shared AppConfig
 * and TLS that uses the platform's default trust store. createRetrofit appends the app token as a
 * query parameter on each request. createGsonRetrofit leaves URLs unchanged and adds a Gson that
 * can read DateTime fields in three formats. Both enable body logging and Stetho only when the
 * AppConfig is set and debuggable, which is checked at build time, while the token is read on each
 * request. The parse helpers read zone-less strings as Asia/Shanghai time.
 */
package com.jalroto.provider;

import android.text.TextUtils;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.jalroto.provider.converter.GsonConverterFactory2;
import com.jalroto.provider.serverConfig.ServerDomainConfig;
import com.jalroto.provider.serverConfig.ServerDomainType;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.io.IOException;
import java.lang.reflect.Type;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

@NBSInstrumented
public class RetrofitFactory2 {

    /**
     * Shared by every client built here. When it is null there is no logging and no Stetho, and
     * requests pass through untouched.
     */
    private static AppConfig appConfig;


    public static void setAppConfig(AppConfig appConfig) {
        RetrofitFactory2.appConfig = appConfig;
    }


    /**
     * 创建使用系统默认证书校验的SSLSocketFactory,设置在OkHttpClient中
     */
    public static SSLSocketFactory createSslSocketFactory() throws Exception {
        TrustManagerFactory trustManagerFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory load the platform's default trusted CAs.
        trustManagerFactory.init((KeyStore) null);
        final SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
        return sslContext.getSocketFactory();
    }


    /**
     * 创建Retrofit
     */
    public static Retrofit createRetrofit(ServerDomainType type) {
        //Retrofit
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(ServerDomainConfig.getUrl(type));


        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Read once per build, so toggling isDebuggable later does not change the level of a
        // client that already exists.
        if (appConfig != null && appConfig.isDebuggable()) {
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        } else {
            logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        }

        OkHttpClient.Builder httpClient = NBSOkHttp3Instrumentation.builderInit();
        //OkHttp日志
        httpClient.addInterceptor(logging);
        //超时设置
        httpClient.connectTimeout(10, TimeUnit.SECONDS);
        // The write timeout is not set here and stays at OkHttp's default.
        httpClient.readTimeout(10, TimeUnit.SECONDS);

        //设置证书校验
        try {
            // If building the factory throws, the stack trace is printed and the client keeps
            // OkHttp's default socket factory.
            httpClient.sslSocketFactory(createSslSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }

        //TOKEN 统一处理
        Interceptor tokenInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {

                Request original = chain.request();
                // Without an AppConfig the request goes out exactly as Retrofit built it.
                if (appConfig == null) {
                    return chain.proceed(original);
                }

                Request request;
                HttpUrl.Builder builder = original.url().newBuilder();
                String token = appConfig.getToken();
                // A null or empty token adds nothing. Otherwise a URL ending ?id=1 ends
                // ?id=1&token=<value> instead.
                if (!TextUtils.isEmpty(token)) {
                    builder.addQueryParameter("token", token);
                }
                // newBuilder keeps the headers, and the method and body are copied from the
                // original, so only the URL changes and POST bodies are kept.
                request = original.newBuilder()
                        .url(builder.build())
                        .method(original.method(), original.body())
                        .build();
                return chain.proceed(request);
            }
        };
        // Added after the logging interceptor, so with BODY logging the logged URL lacks the
        // token. The Stetho network interceptor sees the final URL.
        httpClient.addInterceptor(tokenInterceptor);
        /**
         * Stetho网络调试
         */
        if (appConfig != null && appConfig.isDebuggable()) {
            httpClient.networkInterceptors().add(new StethoInterceptor());
        }
        //设置client
        builder.client(httpClient.build());

        //设置RxJava2 回调adapter
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(io.reactivex.schedulers.Schedulers.io()));
        // Requests subscribe on the io scheduler by default, so callers need no subscribeOn for
        // the network work.
        builder.addConverterFactory(GsonConverterFactory2.createDefault());
        return builder.build();
    }

    /**
     * 专用处理新闻接口
     */
    public static Retrofit createGsonRetrofit(ServerDomainType type) {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(ServerDomainConfig.getUrl(type));
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Tries each format in turn and returns null when all three fail, so one bad date does not
        // fail the whole response.
        gsonBuilder.registerTypeAdapter(DateTime.class, new JsonDeserializer<DateTime>() {
            @Override
            public DateTime deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                DateTime date = null;
                try {
                    date = parseDateTime(json.getAsString());
                } catch (Exception e) {
                    try {
                        date = parseDate(json.getAsString());
                    } catch (Exception e2) {
                        // Last resort: the value is read as epoch seconds, so 90 becomes a
                        // DateTime at 90000 ms.
                        try {
                            // 秒级时间戳
                            date = new DateTime(json.getAsJsonPrimitive().getAsLong() * 1000);
                        } catch (Exception e3) {
                        }
                    }
                }

                return date;
            }
        });
        // Registered before the default converter at the end. Retrofit uses the first factory that
        // returns a converter, so this Gson, with its DateTime adapter, handles the bodies.
        builder.addConverterFactory(GsonConverterFactory2.createWithGson(gsonBuilder.create()));

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        if (appConfig != null && appConfig.isDebuggable()) {
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        } else {
            logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        }
        OkHttpClient.Builder httpClient = NBSOkHttp3Instrumentation.builderInit();
        //OkHttp日志
        httpClient.addInterceptor(logging);
        //超时设置
        httpClient.connectTimeout(10, TimeUnit.SECONDS);
        httpClient.readTimeout(10, TimeUnit.SECONDS);

        //设置证书校验
        try {
            httpClient.sslSocketFactory(createSslSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }

        //请求统一处理（不附加TOKEN）
        Interceptor tokenInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {

                Request original = chain.request();
                // Same pass-through check as in createRetrofit. When an AppConfig exists, the
                // request is rebuilt with the same URL, method and body and no token.
                if (appConfig == null) {
                    return chain.proceed(original);
                }

                Request request;
                HttpUrl.Builder builder = original.url().newBuilder();
                request = original.newBuilder()
                        .url(builder.build())
                        .method(original.method(), original.body())
                        .build();
                return chain.proceed(request);
            }
        };
        httpClient.addInterceptor(tokenInterceptor);
        /**
         * Stetho网络调试
         */
        if (appConfig != null && appConfig.isDebuggable()) {
            httpClient.networkInterceptors().add(new StethoInterceptor());
        }
        //设置client
        builder.client(httpClient.build());

        //设置RxJava2 回调adapter
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(io.reactivex.schedulers.Schedulers.io()));
        builder.addConverterFactory(GsonConverterFactory2.createDefault());
        return builder.build();
    }

    public static DateTime parseDateTime(String dateString) {
        DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyyMMdd HH:mm:ss");
        // The strings carry no offset, so the pattern's fields are read as Asia/Shanghai local
        // time. A string in another layout makes DateTime.parse throw, which sends the
        // deserializer on to the next format.
        formatter = formatter.withZone(DateTimeZone.forTimeZone(TimeZone.getTimeZone("Asia/Shanghai")));
        return DateTime.parse(dateString, formatter);
    }

    public static DateTime parseDate(String dateString) {
        // Date-only variant, giving midnight Asia/Shanghai time on that day.
        DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyyMMdd");
        formatter = formatter.withZone(DateTimeZone.forTimeZone(TimeZone.getTimeZone("Asia/Shanghai")));
        return DateTime.parse(dateString, formatter);
    }
}
