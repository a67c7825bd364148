/*
 * Uploads one local file as a multipart POST in an AsyncTask and announces the outcome on the
 * default EventBus. execute takes the local path, then the URL. upload runs in the background,
 * writes the file in 8 KB chunks with a percentage published after each, and returns the server's
 * first response line or "上传失败" on any exception. postResult runs on the main thread and packs
 * type, path, success flag, response, any extras and, where the type calls for it, the media
 * duration into a map posted as a NetworkEvent with code 9003.
 */
package com.pelrezo.framework.util;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.pelrezo.framework.network.volley.NetworkEvent;

import org.greenrobot.eventbus.EventBus;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 上传文件，结果通过事件总线回传
 */
@NBSInstrumented
public class UploadTask extends AsyncTask<String, Integer, String> {


    @Override
    protected String doInBackground(String... params) {
        return upload(params);
    }

    @Override
    protected void onPostExecute(String s) {
        postResult(s);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        reportProgress(values);
    }

    // 上传类型，2、3 为音视频文件，结果中附带时长
    private int type;
    /**
     * Set from params[0] at the start of upload and read later by postResult and getDuration.
     */
    private String localPath;

    /**
     * Returned under "extras" in the posted map when non-null.
     */
    private Object extras;


    public UploadTask(int type) {
        this.type = type;
    }

    public UploadTask(int type, Object o) {
        this(type);
        this.extras = o;
    }


    protected void postResult(String result) {
        super.onPostExecute(result);
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("localPath", localPath);
        // Success just means the text differs from the failure marker, so an empty response body
        // gives null data with result true.
        map.put("result", !"上传失败".equals(result));
        map.put("data", result);
        if (extras != null) {
            map.put("extras", extras);
        }

        if (type == 3 || type == 2) {
            String duration = getDuration();
            map.put("duration", duration);
        }

        EventBus.getDefault().post(new NetworkEvent(9003, map));
    }


    /**
     * Takes the duration in milliseconds and converts it to whole seconds by integer division,
     * e.g. 65432 ms becomes "65". Returns null when the file cannot be read or reports no
     * duration.
     */
    private String getDuration() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        String duration = null;
        try {
            retriever.setDataSource(localPath);
            duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(duration)) {
            duration = (Long.parseLong(duration) / 1000) + "";
        }
        try {
            retriever.release();
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
        return duration;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }



    /**
     * Only logs the first value; it is protected so a subclass can override it.
     */
    protected void reportProgress(Integer[] values) {
        Log.d("TAG", "onProgressUpdate: " + values[0]);
    }

    /**
     * params[0] is the local file path and params[1] the upload URL; both are read before the try,
     * so fewer than two entries throws instead of returning the failure text.
     */
    protected String upload(String[] params) {
        localPath = params[0];
        String myurl = params[1];
        String end = "\r\n";
        String twoHyphens = "--";
        String boundary = "******";
        Uri.Builder uriBuilder = Uri.parse(myurl).buildUpon();
        HttpURLConnection httpURLConnection = null;
        DataOutputStream dataOuputStream = null;
        FileInputStream fis = null;
        InputStream inputStream = null;
        try {
            URL url = new URL(uriBuilder.toString());
            httpURLConnection = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setConnectTimeout(6000);

            httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
            httpURLConnection.setRequestProperty("Charset", "UTF-8");
            httpURLConnection.setRequestProperty("Content-Type",
                    "multipart/form-data;boundary=" + boundary);
            httpURLConnection.setRequestProperty("Referer", "http://app.example/admin/iframe/tree.IO.CDproxy.html?proxy_http://portal.example/admin/iframe/tree.IO.CDproxy.html");

            dataOuputStream = new DataOutputStream(httpURLConnection.getOutputStream());
            // Body layout: boundary line, one Content-Disposition header for field "filename"
            // naming the file after its last "/", a blank line, the raw bytes, then the closing
            // boundary with trailing hyphens.
            dataOuputStream.writeBytes(twoHyphens + boundary + end);
            dataOuputStream.write(("Content-Disposition: form-data; name=\"filename\"; filename=\"" +
                    localPath.substring(localPath.lastIndexOf("/") + 1) + "\"" + end).getBytes("UTF-8"));
            dataOuputStream.writeBytes(end);

            // 写入本地文件内容并上报进度
            fis = new FileInputStream(localPath);
            // available(), taken before any read, stands in for the file size. Example: a
            // 20000-byte file gives 40 after the first 8192-byte chunk, then 81, and 100 at the
            // end.
            int bufferSize = fis.available();
            byte[] buffer = new byte[8192];
            int length = 0;
            int total = 0;
            while ((length = fis.read(buffer)) != -1) {
                dataOuputStream.write(buffer, 0, length);
                total += length;
                int p = (int) (((float) total / (float) bufferSize) * 100) ;
                publishProgress(p);
            }
            fis.close();

            dataOuputStream.writeBytes(end);
            dataOuputStream.writeBytes(twoHyphens + boundary + twoHyphens
                    + end);
            dataOuputStream.flush();

            // getInputStream waits for the reply, and only its first line is returned. A status of
            // 400 or above throws here and becomes "上传失败".
            inputStream = httpURLConnection.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "utf-8");
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String outString = bufferedReader.readLine();
            Log.d("TAG", "doInBackground: " + outString);
            dataOuputStream.close();
            inputStream.close();
            return outString;
        } catch (Exception e) {
            e.printStackTrace();
            return "上传失败";
        } finally {
            // The streams may already be closed on success; closing them again is harmless, and
            // close errors are only printed.
            closeQuietly(fis);
            closeQuietly(dataOuputStream);
            closeQuietly(inputStream);
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
