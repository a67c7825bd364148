/*
 * Turns a fluent description of one HTTP call into a Volley request on the shared queue. A Builder
 * collects the method, headers, form fields or raw body, url and target type. execute() resolves
 * the url for the current environment, copies the headers and fields into an AppRequest and queues
 * it. AppRequest decodes the body, maps it with the shared Gson when a type was given, and turns
 * empty bodies, unreadable JSON and transport failures into local NetworkErrorCode values for the
 * callback.
 */
package com.pelrezo.framework.network.volley;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.httpserver.HostConfig;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds and sends requests on the Volley queue:
 * <pre>
 * RequestManager.getInstance().newRequest()
 *         .headers(header)            // optional
 *         .post(formParams)           // or get(), the default
 *         .pathUrl(url)
 *         .fromJsonObject().mappingInto(new TypeToken&lt;DataWrapper&lt;Model&gt;&gt;() {})
 *         .execute(tag, new RequestCallback&lt;DataWrapper&lt;Model&gt;&gt;() {...});
 * </pre>
 * fromJSONString() hands the body over as it came. The url goes to the host of the current
 * environment (HostConfig). Requests are tagged so that cancelAll(tag) drops them.
 */
public class RequestManager {
    /**
     * Ten seconds per attempt; with the zero retries set in execute(), this is the whole wait
     * before a timeout error.
     */
    private static final int TIMEOUT_MS = 10000;
    /**
     * Volatile, so the double-checked locking in getInstance() never hands another thread a partly
     * built instance.
     */
    private static volatile RequestManager instance;
    /**
     * One Gson instance is shared by every request; Gson instances may be used from several
     * threads at once.
     */
    private final Gson gson = new Gson();

    private RequestManager() {
    }

    public static RequestManager getInstance() {
        if (instance == null) {
            synchronized (RequestManager.class) {
                if (instance == null) {
                    instance = new RequestManager();
                }
            }
        }
        return instance;
    }

    public Builder<String> newRequest() {
        return new Builder<>(this);
    }

    /**
     * Drops the requests sent with this tag; their callbacks are not called.
     */
    public void cancelAll(Object tag) {
        // Volley rejects a null tag in cancelAll with an IllegalArgumentException, so a null tag
        // is ignored here.
        if (tag != null) {
            VolleyUtil.getRequestQueue().cancelAll(tag);
        }
    }

    /**
     * Same as cancelAll(tag).
     */
    public void cancelRequests(Object tag) {
        cancelAll(tag);
    }

    /**
     * One request being put together. T is what the callback receives.
     */
    public static class Builder<T> {
        private final RequestManager manager;
        /**
         * GET is the default. get() and each post method reset the fields the others set, so the
         * last of these calls decides the request.
         */
        private int method = Request.Method.GET;
        private RequestHeader header;
        private FormParams params;
        private String body;
        private String url;
        private Type type;

        Builder(RequestManager manager) {
            this.manager = manager;
        }

        public Builder<T> headers(RequestHeader header) {
            this.header = header;
            return this;
        }

        public Builder<T> get() {
            this.method = Request.Method.GET;
            this.params = null;
            this.body = null;
            return this;
        }

        /**
         * A POST whose parameters are all in the url.
         */
        public Builder<T> post() {
            return post(null);
        }

        public Builder<T> post(FormParams params) {
            this.method = Request.Method.POST;
            this.params = params;
            this.body = null;
            return this;
        }

        /**
         * A POST of the body as it is (e.g. a JSON text), sent with these headers; its content type
         * is the headers' Content-Type.
         */
        public Builder<T> post(RequestHeader header, String body) {
            this.method = Request.Method.POST;
            this.header = header;
            // Clearing params matters, because getBody() sends the raw body only when body is
            // non-null. The header given here replaces any set earlier by headers().
            this.params = null;
            this.body = body;
            return this;
        }

        public Builder<T> pathUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * The body is JSON, to be mapped with mappingInto().
         */
        @SuppressWarnings("unchecked")
        public <R> Builder<R> fromJsonObject() {
            // This only retypes the builder and leaves type as it was. Without a following
            // mappingInto(), type is null and the body arrives as text.
            return (Builder<R>) this;
        }

        /**
         * The body is handed over as text.
         */
        @SuppressWarnings("unchecked")
        public Builder<String> fromJSONString() {
            this.type = null;
            return (Builder<String>) this;
        }

        /**
         * The JSON body is read with Gson into the given type.
         */
        @SuppressWarnings("unchecked")
        public <R> Builder<R> mappingInto(TypeToken<R> typeToken) {
            this.type = typeToken.getType();
            return (Builder<R>) this;
        }

        public void execute(Object tag, final RequestCallback<T> callback) {
            // An empty or null url fails at once, on the caller's thread, with NET_UNKNOWN_ERROR,
            // and nothing is queued.
            if (TextUtils.isEmpty(url)) {
                if (callback != null) {
                    callback.onRequestError(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(),
                            NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());
                }
                return;
            }
            // The url is resolved now, so the environment in force at execute() decides the host.
            // The header and field maps are copies, so later changes to them do not reach a queued
            // request.
            AppRequest<T> request = new AppRequest<>(method, HostConfig.resolve(url),
                    header == null ? null : header.getHeaderMap(),
                    params == null ? null : params.getParams(), body, type, manager.gson, callback);
            request.setTag(tag);
            // Responses are never read from or written to Volley's cache, so every call goes to
            // the network.
            request.setShouldCache(false);
            // With zero retries and a backoff multiplier of 1, a request that times out fails
            // after a single attempt of TIMEOUT_MS.
            request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1f));
            VolleyUtil.getRequestQueue().add(request);
        }
    }

    /**
     * Reads the body as UTF-8 unless the response names another charset, then maps it.
     */
    private static class AppRequest<T> extends Request<T> {
        private final Map<String, String> headers;
        private final Map<String, String> params;
        private final String body;
        private final Type type;
        private final Gson gson;
        private final RequestCallback<T> callback;

        AppRequest(int method, String url, Map<String, String> headers, Map<String, String> params,
                   String body, Type type, Gson gson, final RequestCallback<T> callback) {
            super(method, url, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (callback == null) {
                        return;
                    }
                    // EmptyBodyError is checked first, so an empty answer is reported as
                    // NET_CONNECTION_EMPTY rather than a parse error. Any other VolleyError, such
                    // as a timeout or no connection, becomes NET_CONNECTION_ERROR.
                    if (error instanceof EmptyBodyError) {
                        callback.onRequestError(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(),
                                NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                    } else if (error instanceof ParseError) {
                        callback.onRequestError(NetworkErrorCode.JSON_PARASE_ERROR.getCode(),
                                NetworkErrorCode.JSON_PARASE_ERROR.getDescription());
                    } else {
                        callback.onRequestError(NetworkErrorCode.NET_CONNECTION_ERROR.getCode(),
                                NetworkErrorCode.NET_CONNECTION_ERROR.getDescription());
                    }
                }
            });
            this.headers = headers;
            this.params = params;
            this.body = body;
            this.type = type;
            this.gson = gson;
            this.callback = callback;
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            return headers != null ? headers : new HashMap<String, String>();
        }

        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            // This may be null. Volley's default getBody() then sends no form body; otherwise it
            // url-encodes these fields.
            return params;
        }

        @Override
        public byte[] getBody() throws AuthFailureError {
            if (body == null) {
                return super.getBody();
            }
            try {
                // getBytes declares the checked UnsupportedEncodingException and getBody may only
                // throw AuthFailureError, so the exception is wrapped in one.
                return body.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new AuthFailureError(e.getMessage());
            }
        }

        @Override
        public String getBodyContentType() {
            // The header is looked up with the exact key "Content-Type". Form posts, and raw
            // bodies without that header, keep Volley's default form content type.
            if (body != null && headers != null && headers.containsKey("Content-Type")) {
                return headers.get("Content-Type");
            }
            return super.getBodyContentType();
        }

        @Override
        @SuppressWarnings("unchecked")
        protected Response<T> parseNetworkResponse(NetworkResponse response) {
            String body;
            try {
                // parseCharset takes the charset from the response's Content-Type and falls back
                // to UTF-8.
                body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            }
            if (TextUtils.isEmpty(body)) {
                return Response.error(new EmptyBodyError());
            }
            if (type == null) {
                // When no type is given, the decoded text itself is delivered as T. The null cache
                // entry matches setShouldCache(false).
                return Response.success((T) body, null);
            }
            try {
                T result = gson.fromJson(body, type);
                // Gson returns null for a body that is only whitespace or the JSON literal null,
                // and this is treated as an empty answer rather than delivered.
                if (result == null) {
                    return Response.error(new EmptyBodyError());
                }
                return Response.success(result, null);
            } catch (RuntimeException e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(T response) {
            if (callback != null) {
                callback.onRequestSuccess(response);
            }
        }
    }

    /**
     * A private marker type that lets the error listener tell an empty or null body apart from
     * network and parse failures.
     */
    private static class EmptyBodyError extends VolleyError {
    }
}
