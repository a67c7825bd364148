/*
 * Rewrites requests aimed at two fixed hosts so that they go to the hosts UrlSigner reports for
 * the current environment; other requests pass through unchanged.
 */
package com.pelrezo.framework.network.httpserver;

import android.util.Log;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HostInterceptor implements Interceptor {

    // 将固定域名替换为当前环境对应的域名
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Request.Builder builder = originalRequest.newBuilder();
        HttpUrl oldUrl = originalRequest.url();
        if (oldUrl.toString().contains("svc-a.example") ||
                oldUrl.toString().contains("svc-b.example")) {
            // The rewrite is skipped when the URL already starts with the current environment's
            // host, so an already rewritten request is left as it is.
            if (oldUrl.toString().startsWith(UrlSigner.Companion.getInstance().getApiHost()) ||
                    oldUrl.toString().startsWith(UrlSigner.Companion.getInstance().getHost("syl"))) {
                return chain.proceed(originalRequest);
            }
            Log.d("H5UrlHost", "HostInterceptor cur env="+ UrlSigner.Companion.getInstance().getEnv());
            HttpUrl newUrl;
            try {
                int rootIndex = oldUrl.toString().contains("svc-a.example") ?
                        oldUrl.toString().indexOf("svc-a.example") : oldUrl.toString().indexOf("svc-b.example");
                String path = oldUrl.toString().substring(rootIndex + 13, oldUrl.toString().length());
                String host = oldUrl.toString().contains("svc-a.example") ?
                        UrlSigner.Companion.getInstance().getApiHost() : UrlSigner.Companion.getInstance().getHost("syl");
                String finalUrl = host + path;
                Log.d("H5UrlHost", "HostInterceptor result="+finalUrl);
                newUrl = HttpUrl.parse(finalUrl).newBuilder().build();
            } catch (Exception e) {
                return chain.proceed(originalRequest);
            }
            return chain.proceed(builder.url(newUrl).build());
        }
        return chain.proceed(originalRequest);
    }
}
