/*
 * Runs one GET through RequestManager with the module's headers and maps the JSON into
 * DataWrapper<T>. Each response path calls callback.onFinish once. Success means code "0". Any
 * other code, a null response or a transport error goes through fail, which may substitute cached
 * data. CACHE is static, so all instances in the process share it, keyed by cacheKey.
 */
package com.sina.licaishilibrary.net;

import android.content.Context;
import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.net.group.RequestGroup;
import com.pelrezo.framework.network.volley.RequestCallback;
import com.pelrezo.framework.network.volley.RequestManager;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A GET of the app's API that answers in the {code, msg, data} envelope, run inside a
 * RequestGroup. After it succeeds getDataObject() holds the data. With setCacheResult(true, key)
 * the data of the last success is kept under key and stands in when a later run fails.
 */
public class LCSNetRequest<T> implements RequestGroup.Request {
    /**
     * Each key must map to one data type, because values are stored as Object and cast back to T
     * unchecked in fail.
     */
    private static final Map<String, Object> CACHE = new ConcurrentHashMap<>();

    private final Context context;
    private final Uri.Builder url;
    private final TypeToken<DataWrapper<T>> typeToken;
    private boolean cacheResult;
    private String cacheKey;
    /**
     * Null until a success or a cache hit. A later failure with no cached entry leaves it
     * unchanged, so it can still hold an earlier result.
     */
    private T dataObject;

    public LCSNetRequest(Context context, Uri.Builder url, TypeToken<DataWrapper<T>> typeToken) {
        this.context = context;
        this.url = url;
        this.typeToken = typeToken;
    }

    /**
     * Call this before execute; it is read only when a response arrives.
     */
    public void setCacheResult(boolean cacheResult, String cacheKey) {
        this.cacheResult = cacheResult;
        this.cacheKey = cacheKey;
    }

    public T getDataObject() {
        return dataObject;
    }

    @Override
    public void execute(final RequestGroup.Callback callback) {
        RequestManager.getInstance().newRequest()
                .headers(ModuleProtocolUtils.getHeader(context))
                .pathUrl(url.toString())
                .fromJsonObject().mappingInto(typeToken)
                .execute(this, new RequestCallback<DataWrapper<T>>() {
                    @Override
                    public void onRequestSuccess(DataWrapper<T> response) {
                        // Only the string "0" counts as success. A "0" with null data still
                        // finishes without error, leaves dataObject null and caches nothing.
                        if (response != null && "0".equals(response.code)) {
                            dataObject = response.data;
                            // The null checks are needed because ConcurrentHashMap throws
                            // NullPointerException on a null key or value.
                            if (cacheResult && cacheKey != null && dataObject != null) {
                                CACHE.put(cacheKey, dataObject);
                            }
                            callback.onFinish(LCSNetRequest.this, null);
                        } else if (response != null) {
                            fail(callback, parseCode(response.code), response.msg);
                        } else {
                            // A null response is reported as a connection error.
                            fail(callback, NetworkErrorCode.NET_CONNECTION_ERROR.getCode(), NetworkErrorCode.NET_CONNECTION_ERROR.getDescription());
                        }
                    }

                    @Override
                    public void onRequestError(int errorCode, String errorMsg) {
                        fail(callback, errorCode, errorMsg);
                    }
                });
    }

    @SuppressWarnings("unchecked")
    private void fail(RequestGroup.Callback callback, int code, String message) {
        // When caching is on and the key has an entry, the cached data stands in and the group
        // sees a finish with no error.
        if (cacheResult && cacheKey != null && CACHE.containsKey(cacheKey)) {
            dataObject = (T) CACHE.get(cacheKey);
            callback.onFinish(this, null);
            return;
        }
        callback.onFinish(this, new RequestGroup.RequestError(code, message));
    }

    /**
     * Integer.parseInt throws for null, empty or non-numeric text such as "abc" or "1.5", and each
     * of these maps to the connection-error code; "1001" gives 1001.
     */
    private static int parseCode(String code) {
        try {
            return Integer.parseInt(code);
        } catch (Exception e) {
            return NetworkErrorCode.NET_CONNECTION_ERROR.getCode();
        }
    }
}
