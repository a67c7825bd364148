/*
 * Fetches a URL over HttpURLConnection and buffers the whole response body in memory. The
 * three-argument form reuses that download and then writes the bytes to a file. A non-200 status
 * or an I/O error during the fetch becomes a TTException with the connection error code. A failure
 * while writing the file becomes one with the unknown error code.
 */
package com.sina.financefund.net.impl;

import android.content.Context;

import com.sina.financefund.exception.TTException;
import com.sina.financefund.net.IDownloadModule;
import com.sina.financefund.net.error.NetworkErrorCode;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the resource behind a URL, into memory or into a file.
 */
public class DownloadModule implements IDownloadModule {

    /**
     * getInstance returns one shared object, while ModuleManager.newModule builds separate
     * instances through the default constructor.
     */
    private static DownloadModule instance;

    public static synchronized DownloadModule getInstance() {
        if (instance == null) {
            instance = new DownloadModule();
        }
        return instance;
    }

    @Override
    public byte[] downloadUrlResource(Context context, String url) throws TTException {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Both timeouts are 15000 ms, so a stalled connect or read ends in an IOException
            // after 15 seconds.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // getResponseCode sends the request. Any status other than exactly 200 is rejected,
            // including other 2xx codes.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new TTException(NetworkErrorCode.NET_CONNECTION_ERROR.getCode(),
                        NetworkErrorCode.NET_CONNECTION_ERROR.getDescription());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Copies the body in 4096-byte chunks until read returns -1; memory use grows with the
            // body size.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            return out.toByteArray();
        } catch (IOException e) {
            throw new TTException(NetworkErrorCode.NET_CONNECTION_ERROR.getCode(),
                    NetworkErrorCode.NET_CONNECTION_ERROR.getDescription(), e);
        } finally {
            // Runs on every path, including the TTException thrown for a bad status.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Saves the resource to savePath and returns the number of bytes written.
     */
    @Override
    public int downloadUrlResource(Context context, String url, String savePath) throws TTException {
        // A failed download throws here, before the file is opened, so no file is created or
        // truncated.
        byte[] data = downloadUrlResource(context, url);
        try {
            // Creates the file or truncates an existing one at savePath.
            FileOutputStream out = new FileOutputStream(savePath);
            try {
                out.write(data);
            } finally {
                // Closing in finally releases the file even when write fails.
                out.close();
            }
            return data.length;
        } catch (IOException e) {
            // Write and close errors get the unknown error code, which keeps them apart from
            // download failures.
            throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(),
                    NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription(), e);
        }
    }
}
