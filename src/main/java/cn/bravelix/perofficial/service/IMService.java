/*
 * Shows a status-bar notification for an incoming customer-service IM message passed in the start
 * intent. onStartCommand reads the serializable msgmodel extra. The notification's tap target is a
 * broadcast to LcsNotificationReceiver carrying a JSON MsgModel of type 15 and a fixed title.
 * Nothing is posted while the app's isSendNotify flag is off.
 */
package cn.bravelix.perofficial.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import cn.bravelix.perofficial.LCSApp;
import cn.bravelix.perofficial.broadcast.LcsNotificationReceiver;
import cn.bravelix.perofficial.model.IMsgModel;
import cn.bravelix.perofficial.model.MsgModel;

import com.google.gson.Gson;
import com.gs.keyboard.R;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 通知栏服务
 *
 */
@NBSInstrumented
public class IMService extends Service {

	/**
	 * Used as both the PendingIntent request code and the notification id, and never changed. Each
	 * new IM message therefore replaces the previous notification instead of stacking.
	 */
	private int notify_id = 1;
	private Context context = LCSApp.getInstance();
	private PendingIntent pendIntent;
	private static NotificationManager notifyManager;
	private static final int IM_TYPE = 15;
	private static Notification notification;
	private long[] vibrate = new long[]{1000, 100};
	private Intent intent;
	private LCSApp app = LCSApp.getInstance();

	public IMService() {
		super();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			try {
				// A missing extra or a failed cast is swallowed, so a bad intent just shows
				// nothing.
				createNewNotifition((IMsgModel) intent.getSerializableExtra("msgmodel"));
			} catch (Exception e) {
			}

		}
		return super.onStartCommand(intent, flags, startId);
	}

	private void createNewNotifition(IMsgModel data) {
		if (null == data)
			return;

		if (!app.isSendNotify) {
			return;
		}
		// Only the type is set on this model. The message body goes into the notification text,
		// not into the extra the receiver gets.
		MsgModel msgModel = new MsgModel();
		StringBuilder sb = new StringBuilder();
		sb.append(data.getBody());

		Intent intent = new Intent(context, LcsNotificationReceiver.class);
		msgModel.setType(IM_TYPE);
		Gson gson = new Gson();
		// gson is declared as Gson, so the instanceof test is always true and serialization always
		// goes through the instrumented wrapper.
		String json = !(gson instanceof Gson) ? gson.toJson(msgModel) : NBSGsonInstrumentation.toJson((Gson) gson, msgModel);
		intent.putExtra("msgmodel", json);
		intent.putExtra("title", "专属客服");

		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// FLAG_UPDATE_CURRENT with the fixed request code overwrites the extras of any pending
		// intent left from an earlier message.
		pendIntent = PendingIntent.getBroadcast(context, notify_id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		String title = context.getResources().getString(R.string.app_name);
		String ticker = sb.toString();

		notification = new NotificationCompat.Builder(context).setAutoCancel(true).setContentTitle(title).setContentText(sb)
				.setTicker(ticker).setWhen(System.currentTimeMillis()).setNumber(0).setContentIntent(pendIntent)
				.setVibrate(vibrate)
				.setDefaults(Notification.DEFAULT_SOUND)
				.setSmallIcon(com.sina.licaishi.R.mipmap.app_logo).build();
		notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notifyManager.notify(notify_id, notification);
	}

	/**
	 * Static so other code can clear notifications without a service instance. It fetches the
	 * manager itself, and cancelAll removes every notification the app posted, not only IM ones.
	 */
	public static void cancelNotify() {
		notifyManager = (NotificationManager) LCSApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
		notifyManager.cancelAll();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
