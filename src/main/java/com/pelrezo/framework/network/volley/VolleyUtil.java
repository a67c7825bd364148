/*
 * Keeps one lazily created Volley RequestQueue for the process. It is backed by a disk cache in
 * the app's cache folder and by a Network that sends each request over a blocking
 * HttpURLConnection. init and getRequestQueue are synchronized on the class, so concurrent first
 * calls build only one queue. Later init calls are ignored, so a config takes effect only if it
 * reaches init first. The network hands 2xx responses to Volley and maps every other outcome onto
 * one of Volley's error types.
 */
package com.pelrezo.framework.network.volley;

import android.content.Context;
import android.os.SystemClock;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.DiskBasedCache;
import com.pelrezo.framework.FrameworkApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Owns the app's single Volley request queue. init() is called once at start; without it the
 * queue is made on first use from the application context.
 */
public class VolleyUtil {
    /**
     * Created and started once; it is never replaced or stopped here.
     */
    private static RequestQueue requestQueue;

    public static synchronized void init(VolleyConfig config) {
        if (requestQueue == null) {
            Context context = config != null ? config.getContext() : null;
            // A missing config, or a config without a context, falls back to the application
            // instance.
            if (context == null) {
                context = FrameworkApp.getInstance();
            }
            // The cache lives in a "volley" subfolder of the cache directory. start() launches the
            // queue's dispatcher threads; without it, queued requests would never run.
            requestQueue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")),
                    new UrlConnectionNetwork());
            requestQueue.start();
        }
    }

    public static synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            init(null);
        }
        return requestQueue;
    }

    /**
     * Sends requests with HttpURLConnection. Volley's own HurlStack/BasicNetwork also reach the
     * Apache HTTP classes, which the platform no longer carries.
     */
    private static class UrlConnectionNetwork implements Network {

        @Override
        public NetworkResponse performRequest(Request<?> request) throws VolleyError {
            // Start time for the network round-trip time that is stored in the NetworkResponse.
            long start = SystemClock.elapsedRealtime();
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                // Connecting and each read wait at most the request's timeout. A
                // SocketTimeoutException from either becomes a TimeoutError below.
                connection.setConnectTimeout(request.getTimeoutMs());
                connection.setReadTimeout(request.getTimeoutMs());
                connection.setUseCaches(false);
                connection.setDoInput(true);
                // getHeaders may throw AuthFailureError, which is rethrown unchanged below.
                for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                connection.setRequestMethod(methodName(request.getMethod()));
                byte[] body = request.getBody();
                // Only when the request supplies a body are output and the request's Content-Type
                // turned on.
                if (body != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", request.getBodyContentType());
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body);
                    }
                }
                int status = connection.getResponseCode();
                // A status of -1 means the reply was not valid HTTP, so it is reported as a lost
                // connection.
                if (status == -1) {
                    throw new IOException("no response code");
                }
                // Error statuses carry their body on the error stream, which may be null; readAll
                // turns null into an empty array.
                InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
                byte[] data = readAll(in);
                List<Header> headers = new ArrayList<>();
                for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
                    // HttpURLConnection lists the status line under a null key. Skipping it keeps
                    // only real headers, with one Header per value.
                    if (field.getKey() != null) {
                        for (String value : field.getValue()) {
                            headers.add(new Header(field.getKey(), value));
                        }
                    }
                }
                NetworkResponse response = new NetworkResponse(status, data, false,
                        SystemClock.elapsedRealtime() - start, headers);
                // Any status outside 200-299, including 304, reaches Volley as a ServerError. The
                // error carries the full response, so callers can read the server's body.
                if (status < 200 || status > 299) {
                    throw new ServerError(response);
                }
                return response;
            } catch (SocketTimeoutException e) {
                throw new TimeoutError();
            } catch (AuthFailureError e) {
                throw e;
            } catch (IOException e) {
                // Any other I/O failure, such as a refused connection or a reset, is reported as
                // NoConnectionError.
                throw new NoConnectionError(e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        /**
         * Methods not listed here, such as PATCH or OPTIONS, are sent as GET.
         */
        private static String methodName(int method) {
            switch (method) {
                case Request.Method.POST:
                    return "POST";
                case Request.Method.PUT:
                    return "PUT";
                case Request.Method.DELETE:
                    return "DELETE";
                case Request.Method.HEAD:
                    return "HEAD";
                default:
                    return "GET";
            }
        }

        /**
         * Reads the stream to its end and closes it. A null stream, which getErrorStream can
         * return, gives an empty array.
         */
        private static byte[] readAll(InputStream in) throws IOException {
            if (in == null) {
                return new byte[0];
            }
            try (InputStream input = in) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = input.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            }
        }
    }
}
