/*
 * Started service that turns an IMsgModel, passed in the start intent under "msgmodel", into a
 * system notification. onStartCommand reads that extra and hands it to createNewNotifition. A
 * notification is posted only when the app-wide isSendNotify flag is set. Tapping it opens
 * MainTabActivity with a new MsgModel of type 15 rather than the received message. The
 * notification manager and the last notification are kept in static fields, which cancelNotify
 * also writes when it clears all of the app's notifications.
 */
package com.sina.licaishi.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import androidx.core.app.NotificationCompat;

import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import com.sina.licaishi.model.IMsgModel;
import com.sina.licaishi.model.MsgModel;
import cn.bravelix.perofficial.ui.activity.MainTabActivity;

/**
 * 供IM接收消息时通知使用
 *
 */
public class IMService extends Service {

    /**
     * Type set on the MsgModel that the tap intent carries; the received IM message itself is not
     * forwarded to the activity.
     */
    private static final int IM_TYPE = 15;
    private Intent intent;
    private PendingIntent pendIntent;
    private Context context = LCSApp.getInstance();
    private LCSApp app = LCSApp.getInstance();
    /**
     * Serves as both the PendingIntent request code and the notification id, and is never changed,
     * so each new IM notification replaces the previous one.
     */
    private int notify_id = 1;
    private static NotificationManager notifyManager;
    private static Notification notification;
    /**
     * Android vibration pattern: wait 1000 ms, then vibrate for 100 ms.
     */
    private long[] vibrate = new long[]{1000, 100};


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // A missing extra yields null, which createNewNotifition ignores; an extra of another
            // Serializable type makes this cast throw.
            IMsgModel msgModel = (IMsgModel) intent.getSerializableExtra("msgmodel");
            createNewNotifition(msgModel);
        }
        // The default start mode can restart the service with a null intent, which is why the
        // check above is needed.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void createNewNotifition(IMsgModel msgModel) {
        // isSendNotify is read on every message, so changing it takes effect for the next message
        // without restarting the service.
        if (msgModel != null && app.isSendNotify) {
            StringBuilder builder = new StringBuilder();
            String alert = msgModel.getBody();
            builder.append(alert);

            intent = new Intent(context, MainTabActivity.class);
            intent.setAction("com.sina.licaishi.notification");
            MsgModel model = new MsgModel();
            model.setType(IM_TYPE);
            intent.putExtra("msgmodel", model);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // With a fixed request code and FLAG_UPDATE_CURRENT, the same PendingIntent is reused
            // each time and its extras are overwritten by this intent.
            pendIntent = PendingIntent.getActivity(context,
                    notify_id, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            // The title is always the app name, and the message body is used for both the content
            // text and the ticker.
            String title = context.getResources().getString(R.string.app_name);
            String title1 = builder.toString();
            notification = new NotificationCompat.Builder(context)
                    .setAutoCancel(true).setContentTitle(title)
                    .setContentText(builder).setTicker(title1)
                    .setWhen(System.currentTimeMillis())
                    .setNumber(0).setContentIntent(pendIntent)
                    .setVibrate(vibrate).setDefaults(Notification.DEFAULT_SOUND)
                    .setSmallIcon(R.drawable.ic_launcher).build();
            notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notifyManager.notify(notify_id, notification);
        }

    }

    /**
     * Cancel notify.
     */
    public static void cancelNotify() {
        // Fetches the manager itself instead of relying on the static field, so this works even if
        // this service has never posted a notification.
        notifyManager = (NotificationManager) LCSApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        notifyManager.cancelAll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
