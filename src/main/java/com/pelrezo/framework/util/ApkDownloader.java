/*
 * Downloads files over HTTP on a shared thread pool and reports back through a Handler on the
 * thread that built the downloader. download() records the filename in pendingDownloads. A pool
 * task then streams the body to a temporary file, posts message 3 after each chunk and renames the
 * file, posting 2 on success or 4 with a text on failure. DownloadHandler turns those messages
 * into toasts, listener callbacks and, for non-plugin files, an install prompt, and removes the
 * filename from pendingDownloads once its download ends. handler is static, so every download
 * reports to the handler and listener of the most recently constructed instance.
 */
package com.pelrezo.framework.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 封装的APK下载器
 * 使用Handler来发送消息
 */
public class ApkDownloader {

    /**
     * Fixed pool of five threads, so at most five downloads run at once and later ones wait in its
     * queue.
     */
    private static final ExecutorService executor;

    static    DownloadHandler handler;
    static boolean active = false;

    /**
     * Maps each filename being downloaded to its last percentage. An entry lives from download()
     * until the handler gets message 0, 2 or 4 for it, and while present it makes a second
     * download of the same name a no-op. Synchronized because pool threads write it while the
     * handler thread reads and removes entries.
     */
    public static Map<String, Integer> pendingDownloads;

    private static Context appContext;

    private DownloadListener listener;
    private boolean isPlugin = true;

    static {
        executor = Executors.newFixedThreadPool(5);
        pendingDownloads = Collections.synchronizedMap(new HashMap<>());
    }

    /**
     * Must be called on a thread that has a Looper, since Looper.myLooper() supplies the handler's
     * looper. The application context is kept for toasts and for starting the installer.
     */
    public ApkDownloader(Context context) {
        handler = new DownloadHandler(Looper.myLooper(), context.getApplicationContext());
        appContext = context.getApplicationContext();
    }

    /**
     * Returns silently when the filename is already pending. isPlugin chooses the target folder,
     * whether ".zip" is appended and whether the finished file is installed.
     */
    public void download(String plugin_path, String filename, String url, boolean isPlugin) {
        if (pendingDownloads.containsKey(filename)) {
            return;
        }
        pendingDownloads.put(filename, 0);
        this.isPlugin = isPlugin;
        startDownload(plugin_path, url, filename, isPlugin);
    }

    private void startDownload(String plugin_path, String url, String filename, boolean isPlugin) {
        executor.execute(new Runnable() {
            public void run() {
                URL url2;
                File dir;
                String filePath;
                BufferedInputStream in = null;
                FileOutputStream out = null;
                HttpURLConnection urlConnection = null;

                try {
                    url2 = new URL(url);

                    // Both branches leave on the first pass (return on a bad response, break after
                    // the copy), so the body runs once.
                    while (true) {
                        dir = new File(plugin_path);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }

                        // Examples: plugin "course" gives "/course.zip", plugin "a.apk" stays
                        // "/a.apk", non-plugin "app" gives "/apk/app".
                        filePath = (isPlugin ? "/" : "/apk/") + filename + ((filename.indexOf(".apk") == -1 && isPlugin) ? ".zip" : "");
                        // Bytes go to a "$tmp" sibling that is renamed only after the copy
                        // finishes, so the final name never holds a partial file.
                        String tmpPath = filePath + "$tmp";

                        File file = new File(plugin_path + tmpPath);
                        urlConnection = (HttpURLConnection) NBSInstrumentation.openConnection(url2.openConnection());
                        urlConnection.setRequestProperty("Connection", "close");
                        urlConnection.setRequestMethod("GET");
                        // Reads may stall for up to ten minutes; connecting may take up to 30
                        // seconds.
                        urlConnection.setReadTimeout(600000);
                        urlConnection.setConnectTimeout(30000);
                        urlConnection.connect();
                        // getContentLength() is -1 when the server sends no length, so a 200
                        // response without a size is also a failure and gets the first message.
                        if (urlConnection.getResponseCode() != 200 || urlConnection.getContentLength() <= 0) {
                            String message = "";
                            if (urlConnection.getResponseCode() == 200) {
                                message = "文件已失效，请联系管理员";
                            } else if (urlConnection.getResponseCode() == 404) {
                                message = "资源文件不存在，请联系管理员";
                            } else {
                                message = "服务器出现问题，请联系管理员";
                            }
                            Message msg = handler.obtainMessage(4, message);
                            Bundle bundle = new Bundle();
                            bundle.putString("name", filename);
                            msg.setData(bundle);
                            msg.sendToTarget();
                            return;
                        } else {
                            int size = urlConnection.getContentLength();
                            in = new BufferedInputStream(urlConnection.getInputStream());
                            out = new FileOutputStream(file);

                            byte[] buf = new byte[1024];
                            int sum = 0;

                            // Each read posts message 3, and the handler looks up the percentage
                            // when it runs, so it may show a later value than the one current at
                            // posting. Example: with size 4096, the first 1024 bytes give 25.
                            for (int len = -1; (len = in.read(buf)) != -1; ) {
                                out.write(buf, 0, len);
                                sum += len;
                                int progress = (int) ((sum * 1.0f / size) * 100);
                                pendingDownloads.put(filename, progress);
                                Message message = handler.obtainMessage(3);
                                Bundle bundle = new Bundle();
                                bundle.putString("name", filename);
                                message.setData(bundle);
                                message.sendToTarget();
                            }

                            out.flush();
                            out.close();
                            file.renameTo(new File(plugin_path + filePath));
                            break;
                        }
                    }

                    // obj is the renamed file; the bundle carries what the handler needs to choose
                    // between the plugin callback and installing.
                    Message msg = handler.obtainMessage(2, new File(dir, filePath));
                    Bundle bundle = new Bundle();
                    bundle.putString("plugin_path", plugin_path);
                    bundle.putBoolean("isPlugin", isPlugin);
                    bundle.putString("name", filename);
                    msg.setData(bundle);
                    msg.sendToTarget();

                } catch (Exception e) {
                    // Any exception, such as a malformed URL or an I/O error, also ends as message
                    // 4, so the pending entry is cleared and onFailed fires.
                    Message msg = handler.obtainMessage(4, e.toString());
                    Bundle bundle = new Bundle();
                    bundle.putString("name", filename);
                    msg.setData(bundle);
                    msg.sendToTarget();
                    return;
                } finally {
                    try {
                        if (in != null) in.close();
                    } catch (Exception ignored) {
                    }
                    try {
                        if (out != null) out.close();
                    } catch (Exception ignored) {
                    }
                    if (urlConnection != null) urlConnection.disconnect();
                }

            }
        });
    }

    private void installApk(File apkfile, Context context) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= 24) {
            Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkfile);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Inner class, so listener and the isPlugin fallback are read from the instance that created
     * it.
     */
    class DownloadHandler extends Handler {

        private Context context;

        public DownloadHandler(Looper looper, Context context) {
            super(looper);
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }

            // what values: 2 completes, 3 reports progress, 4 fails; 0 only toasts and clears the
            // entry; 1 is ignored.
            switch (msg.what) {
                case 0:
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    if (!pendingDownloads.isEmpty()) {
                        pendingDownloads.remove(msg.getData().getString("name"));
                    }
                    break;
                case 1:
                    break;
                case 2:
                    if (!pendingDownloads.isEmpty()) {
                        pendingDownloads.remove(msg.getData().getString("name"));
                    }
                    if (listener != null) {
                        Bundle bundle = msg.getData();
                        // Plugins report their folder as the path. Other files report an empty
                        // path and then open the system installer.
                        listener.onComplete(bundle.getBoolean("isPlugin", isPlugin) ? bundle.getString("plugin_path") : "", bundle.getString("name"));
                    }
                    if (!msg.getData().getBoolean("isPlugin", isPlugin)) {
                        installApk((File) msg.obj, context);
                    }
                    break;
                case 3:
                    if (listener != null) {
                        // The map value is unboxed, so the filename must still be pending when
                        // this message is handled.
                        listener.onProgress(pendingDownloads.get(msg.getData().getString("name")));
                    }
                    break;
                case 4:
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    if (!pendingDownloads.isEmpty()) {
                        pendingDownloads.remove(msg.getData().getString("name"));
                    }
                    if (listener != null) {
                        listener.onFailed();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Callbacks arrive on the handler's looper thread, and onProgress receives 0 to 100.
     */
    public interface DownloadListener {
        void onComplete(String path, String filename);

        void onProgress(int progress);

        void onFailed();
    }

}
