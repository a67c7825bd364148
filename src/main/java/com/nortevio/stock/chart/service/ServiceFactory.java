/*
 * Creates and caches one Retrofit client for each service interface. Each client shares a Gson set
 * up with the DateTime and boolean adapters and a header interceptor that adds a client-type
 * header and a request signature. The base URL is looked up in ServiceUrls by the interface's
 * simple name and the dev flag. That lookup happens only when an accessor first builds its
 * service, so setDev must be called before the first accessor call; later changes do not affect
 * services already cached.
 */
package com.nortevio.stock.chart.service;

import android.net.Uri;
import android.text.TextUtils;

import com.nortevio.retrofit2.RetrofitBuilder;
import com.nortevio.stock.chart.service.adapter.BooleanTypeAdapter;
import com.nortevio.stock.chart.service.adapter.DateTimeDeserializer;
import com.google.common.base.Joiner;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Set;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

import org.joda.time.DateTime;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceFactory {

    /**
     * The flag is read only when a service is built, both for its base URL and for the builder's
     * debug setting.
     */
    private static boolean dev;

    private static SinaStockService sinaStockService;
    private static SinaProxyService sinaProxyService;
    private static StockDetailService stockDetailService;
    private static SinaService sinaService;
    private static XltgStockService xltgStockService;
    private static HSKLineService hsKLineService;
    private static HKUSKLineService hkusKLineService;

    public static Gson gson;

    static {
        BooleanTypeAdapter booleanTypeAdapter = new BooleanTypeAdapter();
        // The same adapter instance is registered for Boolean and boolean, so boxed and primitive
        // fields decode alike.
        gson = new GsonBuilder()
                .registerTypeAdapter(DateTime.class, new DateTimeDeserializer())
                .registerTypeAdapter(Boolean.class, booleanTypeAdapter)
                .registerTypeAdapter(boolean.class, booleanTypeAdapter)
                .create();
    }

    public static void setDev(boolean dev) {
        ServiceFactory.dev = dev;
    }

    private static Retrofit createRetrofit(String baseUrl, Gson gson) {
        // With a null Gson the converter falls back to a default Gson without the adapters above;
        // every accessor here passes the static gson.
        GsonConverterFactory converter = gson == null ? GsonConverterFactory.create() : GsonConverterFactory.create(gson);
        return new RetrofitBuilder()
                .baseUrl(baseUrl)
                .debug(dev)
                .connectTimeout(30)
                .readTimeout(30)
                .converterFactory(converter)
                .addInterceptor(headerInterceptor())
                .build();
    }

    public static StockDetailService stockDetailService() {
        if (stockDetailService != null) return stockDetailService;
        // The interface's simple name is the key into ServiceUrls, so renaming an interface
        // without updating those maps makes the lookup miss.
        stockDetailService = createRetrofit(ServiceUrls.getUrl(dev, StockDetailService.class.getSimpleName()), gson).create(StockDetailService.class);
        return stockDetailService;
    }

    public static SinaStockService sinaStockService() {
        if (sinaStockService != null) return sinaStockService;
        sinaStockService = createRetrofit(ServiceUrls.getUrl(dev, SinaStockService.class.getSimpleName()), gson).create(SinaStockService.class);
        return sinaStockService;
    }

    public static SinaProxyService sinaProxyService() {
        if (sinaProxyService != null) return sinaProxyService;
        sinaProxyService = createRetrofit(ServiceUrls.getUrl(dev, SinaProxyService.class.getSimpleName())
                , gson).create(SinaProxyService.class);
        return sinaProxyService;
    }

    public static XltgStockService xltgStockService() {
        if (xltgStockService != null) return xltgStockService;
        xltgStockService = createRetrofit(ServiceUrls.getUrl(dev, XltgStockService.class.getSimpleName())
                , gson).create(XltgStockService.class);
        return xltgStockService;
    }

    public static SinaService sinaService() {
        if (sinaService != null) return sinaService;
        sinaService = createRetrofit(ServiceUrls.getUrl(dev, SinaService.class.getSimpleName())
                , gson).create(SinaService.class);
        return sinaService;
    }

    public static HSKLineService hsKLineService() {
        if (hsKLineService != null) return hsKLineService;
        hsKLineService = createRetrofit(ServiceUrls.getUrl(dev, HSKLineService.class.getSimpleName())
                , gson).create(HSKLineService.class);
        return hsKLineService;
    }

    public static HKUSKLineService hkusKLineService() {
        if (hkusKLineService != null) return hkusKLineService;
        hkusKLineService = createRetrofit(ServiceUrls.getUrl(dev, HKUSKLineService.class.getSimpleName())
                , gson).create(HKUSKLineService.class);
        return hkusKLineService;
    }

    private static Interceptor headerInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();

                // headers(...) replaces the whole header set, so buildHeaders must carry the
                // original headers over, which it does by starting from request.headers().
                Request.Builder builder = originalRequest.newBuilder().headers(buildHeaders(originalRequest));

                Request request = builder.build();
                return chain.proceed(request);
            }

            private Headers buildHeaders(Request request) {
                Headers headers = request.headers();
                if (headers != null) {
                    Headers.Builder newBuilder = headers.newBuilder();
                    // add appends and does not replace, so a request that already sets clienttype
                    // or sign ends up sending both values.
                    newBuilder.add("clienttype", "android");
                    String sign = sign(request);
                    // sign returns null when signing fails, and then the request goes out without
                    // a sign header.
                    if (!TextUtils.isEmpty(sign)) {
                        newBuilder.add("sign", sign);
                    }
                    headers = newBuilder.build();
                }
                return headers;
            }
        };
    }

    /**
     * MD5 over the JSON of all query and body parameters, their comma-joined keys and a salt.
     */
    private static String sign(Request request) {
        // Query parameters go into an insertion-ordered map first, then body parameters. A body
        // key that repeats a query key overwrites the value but keeps its first position. For
        // query "a=1&b=2" the hashed text is {"a":"1","b":"2"} followed by "a,b" and the salt.
        // With no parameters it is "{}" followed by the salt.
        try {
            HttpUrl url = request.url();
            if (url == null) return null;
            String query = url.query();
            LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<>();
            if (!TextUtils.isEmpty(query)) {
                putQuery(linkedHashMap, query);
            }

            RequestBody body = request.body();
            if (body != null) {
                String bodyString = bodyToString(body);
                if (!TextUtils.isEmpty(bodyString)) {
                    putQuery(linkedHashMap, bodyString);
                }
            }

            String jsonStr = "{}";
            String keyStr = "";
            Collection<String> paramSet = linkedHashMap.keySet();
            if (!linkedHashMap.isEmpty()) {
                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                jsonStr = gson.toJson(linkedHashMap);
                keyStr = Joiner.on(",").join(paramSet);
            }
            return md5(jsonStr + keyStr + "SIGN_SALT_PLACEHOLDER");
        } catch (Exception e) {
            // Any failure while reading or hashing, an IOException from the body included, ends
            // here and yields null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes the body into an in-memory Okio buffer and reads it back as UTF-8.
     */
    private static String bodyToString(final RequestBody request) throws IOException {
        final BufferedSink buffer = Okio.buffer(Okio.sink(new ByteArrayOutputStream()));
        request.writeTo(buffer);
        // readString drains the buffer, so close has nothing left to flush into the byte stream,
        // and the text comes only from the buffer.
        String result = buffer.buffer().readString(Charset.forName("utf-8"));
        buffer.close();
        return result;
    }

    /**
     * Parses the string as the query part of a dummy URL so Android's Uri splits and decodes it.
     * Each distinct name is stored once with its decoded value; for a repeated key
     * getQueryParameter gives the first value.
     */
    private static void putQuery(LinkedHashMap<String, Object> linkedHashMap, String query) {
        if (!TextUtils.isEmpty(query)) {
            Uri uri = Uri.parse("http://127.0.0.1?" + query);
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            for (String key : queryParameterNames) {
                String value = uri.getQueryParameter(key);
                // A key with no value or an empty one is stored as "", so "a&b=" yields a mapped
                // to "" and b mapped to "".
                if (TextUtils.isEmpty(value)) {
                    value = "";
                }
                linkedHashMap.put(key, value);
            }
        }
    }

    /**
     * Returns the digest as 32 lowercase hex characters, or "" for null or empty input and when
     * MD5 is unavailable.
     */
    public static String md5(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the digest of non-ASCII text depends
            // on that setting.
            byte[] bytes = md5.digest(string.getBytes());
            String result = "";
            for (byte b : bytes) {
                // Masking with 0xff turns a negative byte into 0-255 before hex conversion: byte
                // -1 gives "ff" rather than "ffffffff". A single-digit result such as "5" is
                // padded to "05" below.
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result += temp;
            }
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
}
