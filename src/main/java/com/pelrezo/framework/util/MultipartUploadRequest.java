/*
 * Sends text fields and files as one multipart/form-data POST on a new thread, then posts the
 * outcome to the main thread. send() writes all params first, then each non-null file, both in the
 * order added. It returns the first line of the reply, or null on any exception. upload copies the
 * caller's extras into a fresh map and adds "result" and "data". A caller key named result or data
 * is therefore overwritten.
 */
package com.pelrezo.framework.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A multipart/form-data POST of files and text fields, with the caller's headers. The result goes
 * to the OnUploadFinishListener on the main thread, in a map that holds the caller's extras plus
 * "result" (whether the server answered) and "data" (the first line of its answer).
 */
public class MultipartUploadRequest {
    private static final String BOUNDARY = "----MultipartUploadBoundary";
    /**
     * Line break that ends each multipart header line and each part.
     */
    private static final String END = "\r\n";

    private final Context context;
    private final String url;
    private final Map<String, String> headers;
    /**
     * Caller data copied into every result map, for example to tell which upload finished.
     */
    private final Map<String, Object> extras;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, File> files = new LinkedHashMap<>();

    public interface OnUploadFinishListener {
        void uploadFinish(Map<String, Object> extra);
    }

    public MultipartUploadRequest(Context context, String url, Map<String, String> headers, Map<String, Object> extras) {
        this.context = context;
        this.url = url;
        this.headers = headers;
        this.extras = extras;
    }

    public void addFile(String name, File file) {
        files.put(name, file);
    }

    public void addParam(String name, String value) {
        params.put(name, value);
    }

    /** Sends the request on a worker thread. */
    public void upload(final OnUploadFinishListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String answer = send();
                // A new map for each upload; the extras map itself is not changed.
                final Map<String, Object> result = new HashMap<>();
                if (extras != null) {
                    result.putAll(extras);
                }
                // true means a line came back, not that the server accepted the upload. An empty
                // reply body also gives a null line, and so false.
                result.put("result", answer != null);
                result.put("data", answer);
                // A Handler on the main looper runs the listener on the UI thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.uploadFinish(result);
                        }
                    }
                });
            }
        }).start();
    }

    private String send() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            // Only connecting is limited, to 6 seconds; reading uses the connection's default.
            connection.setConnectTimeout(6000);
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
            // Header entries with null values are left out. A caller's Content-Type replaces the
            // multipart one set above.
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    if (header.getValue() != null) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
            }
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            for (Map.Entry<String, String> param : params.entrySet()) {
                out.writeBytes("--" + BOUNDARY + END);
                // A text field is its header, a blank line, then the value as UTF-8.
                // String.valueOf turns a null value into the text "null".
                out.writeBytes("Content-Disposition: form-data; name=\"" + param.getKey() + "\"" + END + END);
                out.write(String.valueOf(param.getValue()).getBytes("UTF-8"));
                out.writeBytes(END);
            }
            for (Map.Entry<String, File> file : files.entrySet()) {
                // A null file entry is skipped rather than failing the whole request.
                if (file.getValue() == null) {
                    continue;
                }
                out.writeBytes("--" + BOUNDARY + END);
                // The file part has no Content-Type line; only the disposition and a blank line
                // come before its bytes.
                out.write(("Content-Disposition: form-data; name=\"" + file.getKey() + "\"; filename=\"" + file.getValue().getName() + "\"" + END + END).getBytes("UTF-8"));
                try (FileInputStream in = new FileInputStream(file.getValue())) {
                    byte[] buffer = new byte[8192];
                    int length;
                    while ((length = in.read(buffer)) != -1) {
                        out.write(buffer, 0, length);
                    }
                }
                out.writeBytes(END);
            }
            // The boundary with two trailing dashes ends the body.
            out.writeBytes("--" + BOUNDARY + "--" + END);
            out.flush();
            out.close();
            // For an error status getInputStream throws, so the catch below returns null and
            // "result" is false.
            InputStream in = connection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            // Only the first line of the reply is kept; the rest is discarded.
            String line = reader.readLine();
            reader.close();
            return line;
        } catch (Exception e) {
            Log.e("MultipartUploadRequest", "upload to " + url + " failed", e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
