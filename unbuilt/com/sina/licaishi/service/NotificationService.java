/*
 * Started service that receives a MsgModel in the start intent's "msgmodel" extra and either posts
 * an event or shows a notification. Messages of type 22 only post a NetworkEvent with code 9007 on
 * the default EventBus. Other types produce a notification, but only when the app-wide
 * isSendNotify flag is set. The notification text is the message alert, or, if that is empty, the
 * content values joined by spaces. The title is the app name unless content_client holds JSON with
 * a "title" key. The message id is used both as the request code and as the notification id. As a
 * result, messages with different ids stack up, and a repeated id replaces its earlier
 * notification.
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
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import com.sina.licaishi.model.MsgContentModel;
import com.sina.licaishi.model.MsgModel;
import cn.bravelix.perofficial.ui.activity.MainTabActivity;
import com.pelrezo.framework.network.volley.NetworkEvent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Marks the class for the NetworkBench agent, which is also why the JSON below is parsed through
 * NBSJSONObjectInstrumentation.
 */
@NBSInstrumented
public class NotificationService extends Service {
    private Intent intent;
    private PendingIntent pendIntent;
    private Context context = LCSApp.getInstance();
    private LCSApp app = LCSApp.getInstance();

    private static NotificationManager notifyManager;
    private static Notification notification;
    /**
     * Vibration pattern: wait 1000 ms, then vibrate for 100 ms.
     */
    private long[] vibrate = new long[]{1000, 100};


    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // A missing extra gives null, which is ignored later; any other Serializable type in
            // the extra makes this cast throw.
            MsgModel msgModel = (MsgModel) intent.getSerializableExtra("msgmodel");
            createNewNotifition(msgModel);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void createNewNotifition(MsgModel msgModel) {
        if (msgModel != null) {
            //类型为22时只发送事件，不弹通知
            if (msgModel.getType() == 22) {
                // The event carries only the code 9007 and no payload; what happens next depends
                // entirely on subscribers of the default bus.
                NetworkEvent msg = new NetworkEvent(
                        9007,
                        null);
                org.greenrobot.eventbus.EventBus.getDefault().post(msg);
            } else {
                if (app.isSendNotify) {
                    StringBuilder builder = new StringBuilder();
                    String alert = msgModel.getAlert();
                    // Fallback used when the alert is null or empty. For example, content values
                    // "A" and "B" build the text "A B " with a trailing space. A null content list
                    // leaves the text empty.
                    if (TextUtils.isEmpty(alert)) {
                        List<MsgContentModel> contents = msgModel.getContent();
                        if (contents != null) {
                            for (int i = 0; i < contents.size(); i++) {
                                builder.append(contents.get(i).getValue() + " ");
                            }
                        }
                    } else {
                        builder.append(alert);
                    }
                    intent = new Intent(context, MainTabActivity.class);
                    intent.setAction("com.sina.licaishi.notification");
                    // The whole received model is passed on, so the activity can see its type, id
                    // and content.
                    intent.putExtra("msgmodel", msgModel);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Because the message id is the request code, each id gets its own
                    // PendingIntent. FLAG_UPDATE_CURRENT replaces the extras only when the same id
                    // arrives again.
                    pendIntent = PendingIntent.getActivity(context,
                            msgModel.getId(), intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);

                    String title = context.getResources().getString(R.string.app_name);
                    // The ticker always shows the body text, even when a custom title is taken
                    // from content_client below.
                    String title1 = builder.toString();
                    String content_client = msgModel.getContent_client();
                    if (!TextUtils.isEmpty(content_client)) {
                        // If content_client is not valid JSON, the stack trace is printed and the
                        // app-name title is kept.
                        try {
                            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content_client);
                            if (jsonObject.has("title")) {
                                title = jsonObject.optString("title");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                    notification = new NotificationCompat.Builder(context)
                            .setAutoCancel(true).setContentTitle(title)
                            .setContentText(builder).setTicker(title1)
                            .setWhen(System.currentTimeMillis())
                            .setNumber(0).setContentIntent(pendIntent)
                            .setVibrate(vibrate).setDefaults(Notification.DEFAULT_SOUND)
                            .setSmallIcon(R.drawable.ic_launcher).build();
                    notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // A new message with an already shown id replaces that notification instead of
                    // adding another one.
                    notifyManager.notify(msgModel.getId(), notification);

                }
            }


        }

    }

    /**
     * Cancel notify.
     */
    public static void cancelNotify() {
        // Looks up the manager directly, so it does not depend on a notification having been
        // posted first; cancelAll removes every notification this app has posted.
        notifyManager = (NotificationManager) LCSApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        notifyManager.cancelAll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
