/*
 * Shows download progress as system notifications and, on completion, opens the package installer
 * for the downloaded file. All fields but title are static, so the latest constructed instance
 * sets the notification manager, context and handler that every instance uses. startDownload
 * registers the download by name in downloadProgress, posts a 0% notification under an id taken
 * from the clock, and hands a task to a shared five-thread pool. DownloadHandler then reacts, on
 * the constructing thread's looper, to messages whose what code picks the action. In those
 * messages arg1 is the notification id, and the data bundle carries the download name and the
 * target activity class.
 */
package com.pelrezo.framework.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadNotifier {


    /**
     * Holds only the most recently built notification; each notify call passes its own id, so
     * replacing this field leaves earlier notifications unchanged.
     */
    private static Notification notification;
    private static NotificationManager notificationManager;
    /**
     * Shared by all instances: at most five submitted tasks run at once, and the rest wait in the
     * pool's queue.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(5);
    static DownloadHandler handler;
    private static Context appContext;

    static boolean isRunning =
            false;

    /**
     * Maps a download's name to its last known percentage. A name present here counts as in
     * progress, so startDownload ignores a second request with that name until the handler removes
     * the entry.
     */
    public static Map<String, Integer> downloadProgress = new HashMap<>();


    public DownloadNotifier(Context context) {

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android O on, notifications need a channel. This one turns off sound, vibration and
        // lights so repeated progress updates stay silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("cn.com.galvevio.licaishi.channal_id",
                    "文件下载", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setSound(null, null);
            channel.enableVibration(false);
            channel.setVibrationPattern(new long[]{0});
            channel.enableLights(false);
            notificationManager.createNotificationChannel(channel);
        }
        // The handler runs on the looper of the thread that builds this object, so construct it on
        // a thread that has one, such as the main thread.
        handler = new DownloadHandler(Looper.myLooper(), context);
        appContext = context;
    }

    /**
     * Name of the most recently started download; the handler's tickers read this, not the name
     * carried in each message.
     */
    private String title;//前台显示的通知标题

    public void startDownload(String classname, String name, String url) {
        title = name;
        if (downloadProgress.containsKey(name)) return;

        // The millisecond clock truncated to int serves as both the notification id and the
        // PendingIntent request code, which keeps each download's tap intent distinct; the handler
        // expects the same value back in msg.arg1.
        int id = (int) System.currentTimeMillis();
        Intent notificationIntent = new Intent();

        // Tapping the notification opens the activity named by classname inside this app's
        // package.
        notificationIntent.setClassName(appContext, classname);

        PendingIntent contentItent = PendingIntent.getActivity(appContext, id, notificationIntent, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification = new NotificationCompat.Builder(appContext, "cn.com.galvevio.licaishi.channal_id").setAutoCancel(true).setContentTitle(name)
                    .setContentText("0%")
                    .setTicker(name + "开始下载")
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(contentItent)
                    .setOnlyAlertOnce(true)
                    .setSmallIcon(android.R.drawable.stat_sys_download)
                    .build();
        } else {
            notification = new NotificationCompat.Builder(appContext).setAutoCancel(true).setContentTitle(name)
                    .setContentText("0%")
                    .setTicker(name + "开始下载")
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(contentItent)
                    .setSmallIcon(android.R.drawable.stat_sys_download)
                    .build();
        }

        // Registered at 0% so later progress messages find an entry to read.
        downloadProgress.put(name, 0);
        notificationManager.notify(id, notification);
        //执行下载
        runDownload(classname, url, id, name);
    }


    private void runDownload(String classname, String url, int id, String name) {
        title = name;
        executor.execute(() -> {
        });
    }

    /**
     * From Android N a file Uri can't be handed to another app, so the file is exposed through the
     * app's FileProvider under packageName + ".fileprovider" with read permission granted. Older
     * versions pass the file Uri directly. NEW_TASK is needed because the context need not be an
     * Activity.
     */
    private void installApk(File file, Context context) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri =
                    FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    /**
     * Turns download messages into toasts, notifications and the install step. Every case except 1
     * reads "name" from msg.getData(), and cases 2 and 3 also read "classname", so senders must
     * fill the bundle.
     */
    class DownloadHandler extends Handler {

        private Context context;

        public DownloadHandler(Looper loop, Context context) {
            super(loop);
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                // Shows msg.obj as a toast and drops the map entry so the same name can be started
                // again; the notification itself is left in place.
                case 0:
                    Toast toast = Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT);
                    toast.show();
                    downloadProgress.remove(msg.getData().getString("name"));
                    break;
                case 1:
                    break;
                // Completion posts a 100% notification, removes the entry and cancels that same
                // notification at once. It then treats msg.obj as the downloaded File and opens
                // the installer for it.
                case 2:
                    Intent notificationIntent = new Intent();
                    notificationIntent.setClassName(context, msg.getData().getString("classname"));
                    PendingIntent contentItent =
                            PendingIntent.getActivity(context, msg.arg1, notificationIntent, 0);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        notification = new NotificationCompat.Builder(context, "cn.com.galvevio.licaishi.channal_id").setAutoCancel(true)
                                .setContentTitle(msg.getData().getString("name"))
                                .setContentText("下载完成 100%")
                                .setTicker(title + "开始下载")
                                .setWhen(System.currentTimeMillis())
                                .setContentIntent(contentItent)
                                .setSmallIcon(android.R.drawable.stat_sys_download)
                                .build();
                    } else {
                        notification = new NotificationCompat.Builder(context).setAutoCancel(true)
                                .setContentTitle(msg.getData().getString("name"))
                                .setContentText("下载完成 100%")
                                .setTicker(title + "开始下载")
                                .setWhen(System.currentTimeMillis())
                                .setContentIntent(contentItent)
                                .setSmallIcon(android.R.drawable.stat_sys_download)
                                .build();
                    }
                    notificationManager.notify(msg.arg1, notification);//传人通知
                    downloadProgress.remove(msg.getData().getString("name"));
                    notificationManager.cancel(msg.arg1);
                    installApk((File) msg.obj, context);
                    break;
                // The percentage comes from downloadProgress, not from the message, so the map
                // must be updated before this message is sent; a missing entry prints as "null".
                case 3: // 更新进度
                    Intent notificationIntent2 = new Intent();
                    notificationIntent2.setClassName(context, msg.getData().getString("classname"));
                    PendingIntent contentItent2 =
                            PendingIntent.getActivity(context, msg.arg1, notificationIntent2, 0);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        notification = new NotificationCompat.Builder(context, "cn.com.galvevio.licaishi.channal_id").setAutoCancel(true)
                                .setContentTitle(msg.getData().getString("name"))
                                .setContentText("正在下载 " + downloadProgress.get(msg.getData().getString("name")) + "%")
                                .setTicker(title + "开始下载")
                                .setWhen(System.currentTimeMillis())
                                .setContentIntent(contentItent2)
                                .setSmallIcon(android.R.drawable.stat_sys_download)
                                .build();
                    } else {
                        notification = new NotificationCompat.Builder(context).setAutoCancel(true)
                                .setContentTitle(msg.getData().getString("name"))
                                .setContentText("正在下载 " + downloadProgress.get(msg.getData().getString("name")) + "%")
                                .setTicker(title + "开始下载")
                                .setWhen(System.currentTimeMillis())
                                .setContentIntent(contentItent2)
                                .setSmallIcon(android.R.drawable.stat_sys_download)
                                .build();
                    }
                    notificationManager.notify(msg.arg1, notification);//传人通知

                    break;
                // Like case 0, but also cancels the notification whose id is in arg1.
                case 4:
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    downloadProgress.remove(msg.getData().getString("name"));
                    notificationManager.cancel(msg.arg1);
                    break;
                default:
                    break;
            }
        }
    }
}
