/*
 * Process-wide holder for the application context and cache directory, and factory for two shared
 * OkHttp clients. createInstance must run before okHttpClient, because the header and cache
 * interceptors and the disk cache read the holder's context and cacheRootDir. One client adds a 10
 * MB disk cache and offline-aware cache rules. The other goes straight to the network. Both add
 * common request headers and log each exchange. Static helpers build request bodies and multipart
 * parts from files, bytes and strings.
 */
package com.sina.ggt.trade.core.api.rx;

import android.content.Context;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;
import com.sina.utils.AppUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import mobi.cangol.mobile.logging.Log;
import mobi.cangol.mobile.utils.DeviceInfo;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.CertificatePinner;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

@NBSInstrumented
public class ApiRetrofit {
    private static final String      TAG        = "RxApiRequest";
    /**
     * Both clients stay null until okHttpClient first builds them, so their getters return null
     * before then.
     */
    private static       OkHttpClient cacheClient;
    private static       OkHttpClient httpClient;
    private Context context;
    private File    cacheRootDir;

    private ApiRetrofit() {
    }

    private void init(Context context, File cacheRootDir) {
        // Keeping the application context stops the singleton from holding an Activity alive.
        this.context = context.getApplicationContext();
        this.cacheRootDir = cacheRootDir;
    }

    /**
     * Calling this again re-initialises the same instance. Clients already built keep their
     * interceptors, which read the holder's fields on each request, but the cache client's
     * directory is fixed once it is built.
     */
    public static ApiRetrofit createInstance(Context context, File cacheRootDir) {
        if (context == null || cacheRootDir == null) {
            throw new IllegalArgumentException("Arguments context and cacheRootDir must not be null");
        }
        RetrofitHolder.INSTANCE.init(context, cacheRootDir);
        return RetrofitHolder.INSTANCE;
    }

    public static Context getContext() {
        // Null until createInstance has run.
        return RetrofitHolder.INSTANCE.context;
    }

    public static OkHttpClient getHttpClient() {
        return httpClient;
    }

    public static OkHttpClient getCacheClient() {
        return cacheClient;
    }

    public static ApiRetrofit getInstance() {
        return RetrofitHolder.INSTANCE;
    }

    public static RequestBody fromFile(String file) {
        File f = new File(file);
        // Sends the whole file as raw bytes. The path is not checked here.
        return RequestBody.create(MediaType.parse("application/octet-stream"), f);
    }

    public static MultipartBody.Part fromFile(String key, String file) {
        File f = new File(file);
        RequestBody requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), f);
        return MultipartBody.Part.createFormData(key, f.getName(), requestFile);
    }

    public static MultipartBody.Part fromVideo(String key, String file) {
        File f = new File(file);
        RequestBody requestFile = RequestBody.create(MediaType.parse("video/mp4"), f);
        return MultipartBody.Part.createFormData(key, f.getName(), requestFile);
    }

    public static MultipartBody.Part fromImage(String key, String file) {
        File f = new File(file);
        // Picks the type from a case-insensitive "png" suffix, and anything else is labelled jpg.
        // For example "a.PNG" gives image/png and "a.gif" gives image/jpg.
        RequestBody requestFile = RequestBody.create(file.toLowerCase().endsWith("png") ? MediaType.parse("image/png") : MediaType.parse("image/jpg"), f);
        return MultipartBody.Part.createFormData(key, f.getName(), requestFile);
    }

    public static MultipartBody.Part fromImage(String key, byte[] imageData, String fileType, String fileName) {
        // Unlike the path overload, fileType must equal "png" exactly, so "PNG" gives image/jpg.
        RequestBody requestFile = RequestBody.create("png".equals(fileType) ? MediaType.parse("image/png") : MediaType.parse("image/jpg"), imageData);
        return MultipartBody.Part.createFormData(key, fileName, requestFile);
    }

    public static RequestBody fromJson(String json) {
        return RequestBody.create(MediaType.parse("application/json"), json);
    }

    public static RequestBody fromString(String param) {
        return RequestBody.create(MediaType.parse("text/plain"), param);
    }

    /**
     * Synchronized so that concurrent first calls still build each client only once. All three
     * timeouts are 20 seconds.
     */
    static synchronized OkHttpClient okHttpClient(boolean cache) {
        if (cache) {
            if (cacheClient == null) {
                cacheClient = NBSOkHttp3Instrumentation.builderInit().retryOnConnectionFailure(true)
                        .followRedirects(true)
                        .cache(getCache())
                        .readTimeout(20L, TimeUnit.SECONDS)
                        .connectTimeout(20L, TimeUnit.SECONDS)
                        .writeTimeout(20L, TimeUnit.SECONDS)
                        .addInterceptor(getHeaderInterceptor())
                        .addInterceptor(getCacheInterceptor())
                        .addNetworkInterceptor(getCacheInterceptor())
                        .addNetworkInterceptor(getCustomLoggingInterceptor())
                        .build();
            }
            return cacheClient;
        } else {
            if (httpClient == null) {
                httpClient = NBSOkHttp3Instrumentation.builderInit().retryOnConnectionFailure(true)
                        .followRedirects(true)
                        .readTimeout(20L, TimeUnit.SECONDS)
                        .connectTimeout(20L, TimeUnit.SECONDS)
                        .writeTimeout(20L, TimeUnit.SECONDS)
                        .addInterceptor(getHeaderInterceptor())
                        .addNetworkInterceptor(getCustomLoggingInterceptor())
                        .build();
            }
            return httpClient;
        }
    }

    private static HostnameVerifier getHostnameVerifier() {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                // Defers to the platform default verifier and only adds a debug log of the
                // outcome.
                boolean verify = HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                Log.d(TAG, "HostnameVerifier " + verify + ":" + hostname);
                return verify;
            }
        };
    }

    private static CertificatePinner getCertificatePinner() {
        CertificatePinner certificatePinner = new CertificatePinner.Builder()
                .build();
        return certificatePinner;
    }

    private static Interceptor getHeaderInterceptor() {
        Interceptor interceptor = new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                // A request whose Agent header already equals the OS string passes through
                // untouched. This stops a second pass from appending the headers again, since
                // addHeader adds values rather than replacing them.
                return DeviceInfo.getOS().equals(original.header("Agent")) ? chain.proceed(original) :
                        chain.proceed(original.newBuilder()
                                .addHeader("Version", DeviceInfo.getAppVersion(RetrofitHolder.INSTANCE.context))
                                .addHeader("Agent", DeviceInfo.getOS())
                                .addHeader("Accept-Language", "zh-CN")
                                .addHeader("appId", AppUtils.getPackageName(RetrofitHolder.INSTANCE.context))
                                .addHeader("serverId", "5000")
                                .addHeader("appVersion", DeviceInfo.getAppVersion(RetrofitHolder.INSTANCE.context))
                                .addHeader("osname", DeviceInfo.getOS())
                                .addHeader("net", DeviceInfo.getNetworkClassName(RetrofitHolder.INSTANCE.context))
                                .addHeader("activityId", AppUtils.getActivityId())
                                .addHeader("reffer", AppUtils.getRefferId())
                                .addHeader("channel", AppUtils.getChannelId())
                                .build());
            }
        };
        return interceptor;
    }

    private static Interceptor getCacheInterceptor() {
        Interceptor interceptor = new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // Offline, FORCE_CACHE makes OkHttp answer from the cache alone, which gives a 504
                // response when nothing is stored.
                if (!DeviceInfo.isConnection(RetrofitHolder.INSTANCE.context)) {
                    request = request.newBuilder()
                            .cacheControl(CacheControl.FORCE_CACHE).build();
                }
                okhttp3.Response response = chain.proceed(request);
                // Connectivity is checked again after the call, so a change during the request
                // picks which header is written.
                if (DeviceInfo.isConnection(RetrofitHolder.INSTANCE.context)) {
                    // 5 * 60 = 300 seconds of freshness while online.
                    int maxAge = 5 * 60;
                    // 有网络时 设置缓存超时时间5分钟
                    return response.newBuilder()
                            .removeHeader("Pragma")
                            .removeHeader("Cache-Control")
                            .header("Cache-Control", "public, max-age=" + maxAge)
                            .build();
                } else {
                    // 无网络时，设置超时为8小时
                    int maxStale = 60 * 60 * 8;
                    return response.newBuilder()
                            .removeHeader("Pragma")
                            .removeHeader("Cache-Control")
                            .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                            .build();
                }
            }
        };
        return interceptor;
    }

    private static Interceptor getCustomLoggingInterceptor() {
        Interceptor interceptor = new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                long t1 = System.currentTimeMillis();
                Request request = chain.request();
                StringBuilder logStr = new StringBuilder();
                logStr.append("url:").append(request.url().url()).append("\nmethod:").append(request.method()).append("\nheader:\n").append(request.headers().toString());
                // Form fields are logged as name=value pairs and multipart parts through their
                // toString. Other body types are not logged.
                if (request.body() instanceof FormBody) {
                    FormBody formBody = (FormBody) request.body();
                    if (formBody.size() > 0) {
                        for (int i = 0; i < formBody.size(); i++) {
                            logStr.append("\n" + formBody.name(i) + "=" + formBody.value(i));
                        }
                    }
                } else if (request.body() instanceof MultipartBody) {
                    MultipartBody multipartBody = (MultipartBody) request.body();
                    if (multipartBody.size() > 0) {
                        for (int i = 0; i < multipartBody.size(); i++) {
                            logStr.append("\n" + multipartBody.part(i));
                        }
                    }
                }
                okhttp3.Response response = chain.proceed(request);
                // Elapsed time covers the rest of the chain including the network. cacheResponse
                // is null when the reply did not come from the cache.
                logStr.append("\nsuccess:").append(response.isSuccessful()).append(",code:" + response.code()).append(",idle:" + (System.currentTimeMillis() - t1) + "ms").
                        append(",message:").append(response.message()).append(",cache:" + response.cacheResponse());
                Log.d(TAG, logStr.toString());
                return response;
            }
        };

        return interceptor;
    }

    private static Interceptor getHttpLoggingInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.d(TAG, message);
            }
        });
        // Level NONE makes this logger print nothing.
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        return interceptor;
    }

    private static Cache getCache() {
        File cacheDirectory = new File(RetrofitHolder.INSTANCE.cacheRootDir, "http");
        // 10 * 1024 * 1024 = 10485760 bytes, stored in an "http" folder under cacheRootDir.
        Cache cache = new Cache(cacheDirectory, 10 * 1024 * 1024);  // 10 MB cache
        return cache;
    }

    private static CacheControl getCacheControl(boolean available) {
        CacheControl.Builder cacheBuilder = new CacheControl.Builder();
        // Offline, accepts only cached data up to 3600 seconds stale. Online, accepts data up to
        // 60 seconds old that stays fresh for at least another second.
        if (!available) {
            cacheBuilder.onlyIfCached();
            cacheBuilder.maxStale(60 * 60, TimeUnit.SECONDS); //1小时，如果 offline，那么返回过期数据
        } else {
            cacheBuilder.maxAge(60, TimeUnit.SECONDS); //1分钟，从服务器获取数据
            cacheBuilder.minFresh(1, TimeUnit.SECONDS);
        }
        return cacheBuilder.build();
    }

    /**
     * The JVM creates INSTANCE on first access to this holder class, and class initialisation is
     * thread-safe.
     */
    private static final class RetrofitHolder {
        private static final ApiRetrofit INSTANCE = new ApiRetrofit();
    }

}
