/*
 * Sends a set of named files as one multipart/form-data POST, on a new thread for each upload
 * call, and hands back a result map. post() writes one part per file in the order added, then the
 * closing boundary. It then stores the status, reads the body and fills the map that upload passes
 * to the listener. The listener runs on that worker thread, not the main thread, whether or not
 * the request failed.
 */
package com.pelrezo.framework.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Uploads files to a URL as one multipart/form-data POST, on its own thread, with the given
 * request headers. The listener gets the reply under "data" (the body as text; empty when the
 * request failed) and the HTTP status under "code" (-1 when no reply came).
 */
public class FileUploader {

    public interface UploadListener {
        void uploadFinish(Map<String, Object> map);
    }

    /**
     * Sent in the Content-Type header and before each part; the closing form adds two trailing
     * dashes.
     */
    private static final String BOUNDARY = "----FileUploaderBoundary";

    private final String url;
    private final Map<String, String> headers;
    /**
     * LinkedHashMap keeps files in the order added. Adding a name again replaces its file and
     * keeps its position.
     */
    private final Map<String, File> files = new LinkedHashMap<>();

    public FileUploader(Context context, String url, HashMap<String, String> headers) {
        this.url = url;
        // A null header map is treated as no extra headers.
        this.headers = headers == null ? new HashMap<String, String>() : headers;
    }

    /** Adds a file sent as the form field name. */
    public void addFile(String name, File file) {
        files.put(name, file);
    }

    public void upload(final UploadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> result = post();
                if (listener != null) {
                    listener.uploadFinish(result);
                }
            }
        }, "FileUploader").start();
    }

    private Map<String, Object> post() {
        Map<String, Object> result = new HashMap<>();
        // These defaults are what the map holds when any step throws: empty data and code -1.
        result.put("data", "");
        result.put("code", -1);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            // Set before the caller's headers, so a caller's Content-Type replaces it.
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            for (Map.Entry<String, File> entry : files.entrySet()) {
                File file = entry.getValue();
                out.writeBytes("--" + BOUNDARY + "\r\n");
                // The header line is written as UTF-8 so non-ASCII field and file names keep their
                // bytes. writeBytes would drop each character's high byte.
                out.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
                        + file.getName() + "\"\r\n").getBytes("UTF-8"));
                out.writeBytes("Content-Type: application/octet-stream\r\n\r\n");
                // Closed in finally so a read error doesn't leave the file open. The IOException
                // still ends the whole upload.
                InputStream in = new FileInputStream(file);
                try {
                    copy(in, out);
                } finally {
                    in.close();
                }
                out.writeBytes("\r\n");
            }
            out.writeBytes("--" + BOUNDARY + "--\r\n");
            out.flush();
            out.close();
            int code = connection.getResponseCode();
            // The code is stored before the body is read, so it survives even if reading the body
            // fails.
            result.put("code", code);
            // For 400 and above the body comes on the error stream, which may be null; data then
            // stays empty.
            InputStream body = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (body != null) {
                ByteArrayOutputStream text = new ByteArrayOutputStream();
                copy(body, text);
                body.close();
                result.put("data", text.toString("UTF-8"));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }

    private static void copy(InputStream in, java.io.OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
