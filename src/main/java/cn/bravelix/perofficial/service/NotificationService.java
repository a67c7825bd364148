/*
 * Handles callbacks from the push SDK. It reports the client id to the app's server and turns
 * pass-through payloads into IM service starts, in-app snackbars or system notifications.
 * onReceiveMessageData parses each payload: IM payloads go to touchuanIM, and all others go
 * through touchuanCommon to createNewNotifition. That method either posts an EventBus event, shows
 * a snackbar over the foreground activity, or builds a notification whose tap broadcasts the model
 * to LcsNotificationReceiver. notifyManager is static and shared with cancelNotify, and
 * repeatCount is shared by the server-report retries.
 */
package cn.bravelix.perofficial.service;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;

import androidx.core.app.NotificationCompat;

import cn.bravelix.perofficial.LCSApp;
import cn.bravelix.perofficial.api.CommenApi;
import cn.bravelix.perofficial.broadcast.LcsNotificationReceiver;
import cn.bravelix.perofficial.db.DBManager;
import cn.bravelix.perofficial.model.IMsgModel;
import cn.bravelix.perofficial.model.MsgContentModel;
import cn.bravelix.perofficial.model.MsgModel;
import cn.bravelix.perofficial.ui.activity.MainTabActivity;
import cn.bravelix.perofficial.util.LcsSharedPreferenceUtil;
import cn.bravelix.perofficial.util.LcsUtil;
import cn.bravelix.perofficial.util.RomUtil;

import com.alibaba.fastjson.JSON;
import com.android.uilib.snackbar.TSnackbar;
import com.google.gson.Gson;
import com.gs.keyboard.R;
import com.huawei.hms.framework.common.Logger;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.pelrezo.framework.json.JsonUtil;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.network.volley.NetworkEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知栏服务
 *
 */
@NBSInstrumented
public class NotificationService extends GTIntentService {

    /**
     * Used with XM_MSG_EXPIRE_TIME in onReceiveMessageData to drop stale messages replayed soon
     * after a cold start; both values are in milliseconds.
     */
    private static final int XM_MSG_FILTER_TIME = 120 * 1000;//2分钟
    private static final int XM_MSG_EXPIRE_TIME = 300 * 1000;//5分钟
    private Context context = LCSApp.getInstance();
    PendingIntent pendIntent;
    private static NotificationManager notifyManager;
    Notification notification;
    NotificationCompat.Builder builder;
    private long[] vibrate = new long[]{1000, 100};
    /**
     * Retry counter for noticeService, shared by every pending callback on this instance. It is
     * reset to 0 on success or after the last retry.
     */
    private int repeatCount;
    private LCSApp app = LCSApp.getInstance();
    private NotificationChannel channel;

    public NotificationService() {
        super();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("GTIntentService", "NotificationService -> onCreate, Thread ID: " + Thread.currentThread());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("GTIntentService", "NotificationService -> onStartCommand, Thread ID: " + Thread.currentThread());
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Order matters here. The channel is set up first. Event-only types return before the
     * isSendNotify check, so they fire even when notifications are off. The snackbar branch
     * returns before any notification is built.
     */
    private void createNewNotifition(MsgModel data) {
        if (null == data)
            return;

        notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android O on, a notification needs a channel. Creating a channel again with an
        // existing id does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channel = new NotificationChannel("cn.com.galvevio.licaishi.channal_id", "默认通知", NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableVibration(true);
            channel.enableLights(true);
            notifyManager.createNotificationChannel(channel);
        }
        // Type 22 only posts event 9007 and never displays anything.
        if (data.getType() == 22) {
            EventBus.getDefault().post(new NetworkEvent(9007, null));
            return;
        }
        // Type 76 posts event 400000 and then continues to the normal display path.
        if (data.getType() == 76) {
            EventBus.getDefault().post(new NetworkEvent(400000, null));
        }
        if (!app.isSendNotify) {
            return;
        }
        String alert = "";
        StringBuilder sb = new StringBuilder();
        alert = data.getAlert();
        // Without an alert, the text is each content item's value followed by a space. Values A
        // and B give the text A B with a trailing space.
        if (TextUtils.isEmpty(alert)) {
            List<MsgContentModel> contentModels = data.getContent();
            if (contentModels != null && contentModels.size() > 0) {
                int i = 0;
                while (i < contentModels.size()) {
                    MsgContentModel mModel = contentModels.get(i);
                    sb.append(mModel.getValue() + " ");
                    i++;
                }
            }
        } else {
            sb.append(alert);
        }
        String title = context.getResources().getString(R.string.app_name);
        String ticker = sb.toString();
        // content_client is optional JSON and only its title key is used. Invalid JSON is logged
        // and the app name stays as the title.
        String custom_str = data.getContent_client();
        Log.d("GTIntentService", "content_client=" + custom_str);
        if (!TextUtils.isEmpty(custom_str)) {
            try {
                JSONObject custom = new JSONObject(custom_str);
                if (custom.has("title")) {
                    title = custom.optString("title");
                }
            } catch (JSONException e) {
                Log.d("GTIntentService", "e = " + e.getMessage());
                e.printStackTrace();
            }
        }
        // In-app display needs all three conditions: app_show equal to 1, the app in the
        // foreground, and a top activity whose class name does not contain LiveActivity.
        if (TextUtils.equals("1", data.getApp_show()) && LCSApp.isApplicationForeground(context) && !isTopActivity("LiveActivity", context)) {
            createSnackbar(title, sb, data);
            return;
        }

        Intent intent = new Intent(context, LcsNotificationReceiver.class);
        Gson gson = new Gson();
        String json = !(gson instanceof Gson) ? gson.toJson(data) : NBSGsonInstrumentation.toJson((Gson) gson, data);
        Log.d("GTIntentService", "json = " + json);
        intent.putExtra("msgmodel", json);
        intent.putExtra("title", title);
        Log.d("GTIntentService", "ralation_id = " + data.getChild_relation_id());
        // The request code is the relation id cast to int. A later message for the same relation
        // therefore updates this PendingIntent's extras through FLAG_UPDATE_CURRENT.
        pendIntent = PendingIntent.getBroadcast(context, (int) data.getChild_relation_id(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The two builders differ only in the channel id, which is required from Android O on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(context, "cn.com.galvevio.licaishi.channal_id")
                    .setAutoCancel(true).setContentTitle(title).setContentText(sb)
                    .setTicker(ticker).setWhen(System.currentTimeMillis()).setNumber(0).setContentIntent(pendIntent)
                    .setVibrate(vibrate)
                    .setLargeIcon(NBSBitmapFactoryInstrumentation.decodeResource(getResources(), com.sina.licaishi.R.mipmap.app_logo))
                    .setSmallIcon(com.sina.licaishi.R.mipmap.app_logo);
        } else {
            builder = new NotificationCompat.Builder(context).setAutoCancel(true).setContentTitle(title).setContentText(sb)
                    .setTicker(ticker).setWhen(System.currentTimeMillis()).setNumber(0).setContentIntent(pendIntent)
                    .setVibrate(vibrate)
                    .setLargeIcon(NBSBitmapFactoryInstrumentation.decodeResource(getResources(), com.sina.licaishi.R.mipmap.app_logo))
                    .setSmallIcon(com.sina.licaishi.R.mipmap.app_logo);
        }

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(title).bigText(sb);
        builder.setStyle(bigTextStyle);
        // Types other than 2 always get sound. Type 2 gets sound only when isRing is nonzero;
        // otherwise its defaults are set to 8 in place of sound.
        if (data.getType() != 2) {
            builder.setVibrate(vibrate);
            builder.setDefaults(Notification.DEFAULT_SOUND);
        }
        if (data.getType() == 2) {
            if (data.getIsRing() == 0) {
                builder.setDefaults(8);
            } else {
                builder.setVibrate(vibrate);
                builder.setDefaults(Notification.DEFAULT_SOUND);
            }

        }
        notification = builder.build();
        // The notification id is the relation id times 1000. Relation 7 maps to 7000, so a newer
        // message for that relation replaces its old notification.
        notifyManager.notify((int) (data.getChild_relation_id() * 1000L), notification);
    }

    /**
     * Works as in IMService: it fetches the manager from the application and removes all of the
     * app's notifications.
     */
    public static void cancelNotify() {
        notifyManager = (NotificationManager) LCSApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        notifyManager.cancelAll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("GTIntentService", "NotificationService -> onDestroy--->>>");
    }

    /**
     * The service pid is ignored.
     */
    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.i("GTIntentService", "onReceiveClientId -> clientid = " + clientid);
        DBManager.getInstance().insertHttpLogData(clientid, "SPNS");
        LcsSharedPreferenceUtil.writeCID(clientid, context);
        noticeService(clientid);
    }

    /**
     * Reports the client id to the server. Error -1001 stops at once and leaves repeatCount
     * unchanged. Other failures retry up to 3 times, so one call makes at most 4 requests before
     * repeatCount goes back to 0.
     */
    private void noticeService(final String aid) {
        CommenApi.noticeServicePushConnected(NotificationService.class.getSimpleName(), aid, new HttpCallback() {
            @Override
            public void onSuccess(Object jsonResult) {
                Log.i("GTIntentService", "通知服务器连接成功" + " == " + jsonResult.toString());
                repeatCount = 0;
            }

            @Override
            public void onFailure(int errCode, String message) {
                Log.i("GTIntentService", "通知服务器连接" + " == " + errCode + "   :　　" + message);
                if (-1001 == errCode) {
                    return;
                }
                // 失败后最多重试3次
                if (repeatCount < 3) {
                    repeatCount++;
                    noticeService(aid);
                } else {
                    repeatCount = 0;
                }
            }
        });
    }

    /**
     * 需要IM推出
     */
    private void touchuanIM(IMsgModel data, Context context) {

        //顶层activity不是CourseIMWebActivity时才启动IM服务
        if (!isTopActivity("CourseIMWebActivity", context)) {
            // Starts whichever service in this package handles this action. The serializable model
            // is read back there as the msgmodel extra.
            Intent serviceIntent = new Intent("sina.licaishi.action.imservice");
            serviceIntent.setPackage(LCSApp.getInstance().getPackageName());
            serviceIntent.putExtra("msgmodel", data);
            LCSApp.getInstance().startService(serviceIntent);
        }

    }

    /**
     * 需要推出
     */
    private void touchuanCommon(MsgModel data, Context context) {
        if (null == data)
            return;
        // Marks the model as an in-app push before it is shown.
        data.setInternal(true);
        String tabInfo = LcsUtil.getTabInfo(LCSApp.getInstance(), "current_tab");
        // When MainTabActivity is on top, it is relaunched with the saved current tab and the push
        // action, and then the notification is created. Otherwise only the notification is
        // created.
        if (isTopActivity("MainTabActivity", context)) {
            Intent intent = new Intent(context, MainTabActivity.class);
            intent.putExtra("current_tab", tabInfo);
            intent.setAction("cn.bravelix.perofficial.push");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            createNewNotifition(data);
        } else {//不做跳转
            Intent serviceIntent = new Intent("sina.licaishi.action.notificationservice");
            serviceIntent.putExtra("msgmodel", data);
            createNewNotifition(data);
        }

    }

    /**
     * Requires a valid top activity from LCSApp, vibrates for 150 ms and shows a TSnackbar on that
     * activity's decor view. A tap sends the same receiver broadcast a notification tap would, but
     * it serializes the model with fastjson instead of Gson and adds no title extra.
     */
    private void createSnackbar(String title, StringBuilder content, final MsgModel model) {
        if (!LCSApp.isTopActivityValid())
            return;
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(150);
        Activity activity = LCSApp.mTopActivity.get();
        Window window = activity.getWindow();
        if (window != null) {
            TSnackbar tSnackbar = TSnackbar.make(window.getDecorView(), title, content, 0);
            tSnackbar.setOnClickListener(v -> {
                Intent intent = new Intent(context, LcsNotificationReceiver.class);
                intent.putExtra("msgmodel", JSON.toJSONString(model));
                sendBroadcast(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            tSnackbar.show();
        }

    }

    /**
     * 判断是否处于这个activity
     */
    private boolean isTopActivity(String className, Context context) {
        boolean isTop = false;
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);


            // Only the first running task is checked, and the match is a substring test on the
            // class name, so any class whose name contains className counts. Any exception makes
            // the result false.
            if (!activityManager.getRunningTasks(1).isEmpty() && (activityManager.getRunningTasks(1).get(0)).topActivity.getClassName().contains(className)) {
                isTop = true;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTop;

    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        Log.d("GTIntentService", "msgID  :   " + msg.getMessageId());
        String msgId = msg.getMessageId();
        //华为、小米、魅族通道的消息不在这里处理
        if (msgId == null || msgId.startsWith("HW_") || msgId.startsWith("XM_") || msgId.startsWith("MZ_")) {
            return;
        }

        byte[] payload = msg.getPayload();
        if (payload != null) {
            // The bytes are decoded with the platform default charset. A payload that is not a
            // JSON object throws JSONException, which is logged and the message dropped.
            String data = new String(payload);
            try {
                JSONObject mJsonObject= new JSONObject(data);
                if (mJsonObject.has("body")) {//im数据接收
                    IMsgModel msgModel = JsonUtil.fromJson(data, IMsgModel.class);
                    Log.i("GTIntentService", "onReceive: msgModel body " + msgModel.getBody());
                    touchuanIM(msgModel, context);
                    return;
                } else {
                    Log.i("GTIntentService", "onReceive: msgModel data " + data);
                    final MsgModel model = JsonUtil.fromJson(data, MsgModel.class);
                    // On OPPO, EMUI and Flyme ROMs, messages skip the staleness filter below.
                    if (RomUtil.isOppo() || RomUtil.isEmui() || RomUtil.isFlyme()) {//OPPO,华为,魅族
                        touchuanCommon(model, context);
                        return;
                    }
                    // A message is dropped only if the app cold-started less than 2 minutes ago
                    // and the message's system time is at least 5 minutes old. At 60 s after boot
                    // a 6-minute-old message is dropped; at 3 minutes after boot the same message
                    // is shown.
                    if ((LcsUtil.getTimeFromColdBoot() < XM_MSG_FILTER_TIME) && (LcsUtil.elapseTimeFrom(model.getSystem_time()) >= XM_MSG_EXPIRE_TIME)) {//不做推送处理
                        Logger.d("mi_push", "=Filter==surplus=" + LcsUtil.getTimeFromColdBoot() / 1000);
                        return;
                    }
                    touchuanCommon(model, context);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.d("GTIntentService", "payload  JSONException");
            }
        }
    }

    /**
     * The online state is ignored.
     */
    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.d("GTIntentService", "onReceiveCommandResult action-> " + cmdMessage.getAction());
    }

    /**
     * Arrival and click callbacks for notifications the SDK displays itself are only logged.
     */
    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        Log.d("GTIntentService", "onNotificationMessageArrived -> " + "appid = " + msg.getAppid()
                + "\ntaskid = " + msg.getTaskId() + "\nmessageid = " + msg.getMessageId() + "\npkg = " + msg.getPkgName()
                + "\ncid = " + msg.getClientId() + "\ntitle = " + msg.getTitle() + "\ncontent = " + msg.getContent());
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        Log.d("GTIntentService", "onNotificationMessageClicked -> " + "appid = " + msg.getAppid()
                + "\ntaskid = " + msg.getTaskId() + "\nmessageid = " + msg.getMessageId() + "\npkg = " + msg.getPkgName()
                + "\ncid = " + msg.getClientId() + "\ntitle = " + msg.getTitle() + "\ncontent = " + msg.getContent());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
