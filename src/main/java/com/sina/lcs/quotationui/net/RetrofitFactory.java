/*
 * Builds a Retrofit instance per server type, each with an interceptor that adds client headers
 * and a signature to every request. The interceptor reads the static ParameterGetter at request
 * time, so setParameterGetter must run first. getSign merges query and body fields into an ordered
 * map, writes it as JSON, appends the comma-joined keys and a fixed salt, and hashes that text
 * with md5.
 */
package com.sina.lcs.quotationui.net;

import android.net.Uri;
import android.text.TextUtils;

import com.nortevio.domain.DomainHelper;
import com.nortevio.logutil.YtxLog;
import com.nortevio.retrofit2.RetrofitBuilder;
import com.google.common.base.Joiner;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sina.lcs.quotationui.config.ServerType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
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

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 创建Retrofit
 */
public class RetrofitFactory {
    /**
     * Read on each request rather than captured, so replacing it also affects Retrofit instances
     * already built.
     */
    private static ParameterGetter parameterGetter;

    private RetrofitFactory() {

    }

    public static void setParameterGetter(ParameterGetter getter) {
        parameterGetter = getter;
    }

    /**
     * Each call builds a new Retrofit with the domain resolved for serverType at that moment;
     * HttpApiFactory caches the result.
     */
    public static Retrofit createRetrofit(ServerType serverType) {
        RetrofitBuilder builder = new RetrofitBuilder()
                .setConverterFactory(GsonConverterFactory.create())
                .setDomain(DomainHelper.getDomain(serverType))
                .setLogEnabled(YtxLog.isEnabled());
        builder.addInterceptor(addCommonInterceptor());
        return builder.build();
    }

    private static Interceptor addCommonInterceptor() {
        return new Interceptor() {

            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();

                Request newRequest = request.newBuilder().headers(buildHeaders(request)).build();
                return chain.proceed(newRequest);
            }

            private Headers buildHeaders(Request request) {
                Headers headers = request.headers();
                if (headers != null) {
                    // add appends, so a same-named header already on the request keeps its value
                    // and gains a second one.
                    Headers.Builder headersBuilder = headers.newBuilder();
                    headersBuilder.add("clienttype", "android");
                    // marketType and appVersion must not be null: Headers.Builder rejects null
                    // values, and the exception escapes intercept.
                    headersBuilder.add("marketType", parameterGetter.getMarketType());
                    headersBuilder.add("appVersion", parameterGetter.getAppVersion());
                    if (!TextUtils.isEmpty(parameterGetter.getToken())) {
                        headersBuilder.add("authorization", parameterGetter.getToken());
                    }

                    // The sign is computed from the original request, so the headers added here
                    // take no part in it.
                    String sign = getSign(request);
                    if (!TextUtils.isEmpty(sign)) {
                        headersBuilder.add("sign", sign);
                    }

                    headers = headersBuilder.build();
                }
                return headers;
            }
        };
    }

    private static String getSign(Request request) {
        String sign = null;
        try {
            HttpUrl url = request.url();
            if (url != null) {
                String params = url.query();
                // Insertion order fixes both the JSON and the key list: query keys come first,
                // then body keys; a body field with a query key's name overwrites the value but
                // keeps the earlier position.
                LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<String, Object>();

                String data;
                if (!TextUtils.isEmpty(params)) {
                    convertToMap(paramsMap, params);
                }

                RequestBody body = request.body();
                if (body != null){
                    // The body text is parsed by query-string rules, which matches form bodies
                    // such as a=1&b=2.
                    data = getRequestBodyData(body);
                    if (!TextUtils.isEmpty(data)){
                        convertToMap(paramsMap, data);
                    }
                }

                String signParameter = "{}";
                StringBuilder keys = new StringBuilder();

                // Example: query a=1&b=2 gives {"a":"1","b":"2"}a,b followed by the salt; with no
                // fields the text is {} followed by the salt alone.
                if (!paramsMap.isEmpty()) {
                    Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                    signParameter = gson.toJson(paramsMap);
                    Set<String>  keySet = paramsMap.keySet();
                    keys.append(Joiner.on(",").join(keySet));
                }

                keys.append("YOUR_SIGN_SALT");
                String signStr = signParameter + keys;
                sign = RetrofitFactory.md5(signStr);
                YtxLog.debug("----", "sign: " + sign);
            }
        } catch (Exception e) {
            e.printStackTrace();
            sign = null;
        }
        return sign;
    }

    private static String getRequestBodyData(RequestBody body) throws IOException {
        BufferedSink sink;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        sink = Okio.buffer(Okio.sink(out));
        body.writeTo(sink);
        String data = sink.buffer().readString(Charset.forName("utf-8"));
        sink.close();
        return data;
    }

    private static void convertToMap(LinkedHashMap<String, Object> paramsMap, String params) {
        if (!TextUtils.isEmpty(params)) {
            // 借用本地地址让Uri解析查询串，"+"需先转义以免被当作空格
            String param = "http://127.0.0.1?" + params;
            // For example, a=1+2 is stored as 1+2, not as 1 2.
            Uri uri = Uri.parse(param.replaceAll("\\+", "%2B"));
            // Names come in order of first occurrence; getQueryParameter returns the decoded first
            // value of a repeated name.
            Set<String> names = uri.getQueryParameterNames();

            for (String name : names) {
                String queryParameter = uri.getQueryParameter(name);
                queryParameter = TextUtils.isEmpty(queryParameter) ? "" : queryParameter;
                paramsMap.put(name, queryParameter);
            }
        }
    }

    /**
     * Returns 32 lowercase hex digits of the MD5 of str's default-charset bytes; null or empty
     * input, or no MD5 provider, gives an empty string.
     */
    public static String md5(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        } else {
            MessageDigest md5 = null;

            try {
                md5 = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                return "";
            }

            byte[] bs = md5.digest(str.getBytes());
            StringBuilder sb = new StringBuilder(40);
            byte[] bytes = bs;
            int length = bs.length;

            for(int i = 0; i < length; ++i) {
                byte x = bytes[i];
                // Masking with 255 maps negative bytes to 0–255; values under 16 give one hex
                // digit, so a 0 is prepended, e.g. 10 becomes 0a.
                if ((x & 255) >> 4 == 0) {
                    sb.append("0").append(Integer.toHexString(x & 255));
                } else {
                    sb.append(Integer.toHexString(x & 255));
                }
            }

            return sb.toString();
        }
    }
}
