/*
 * Starts the lock screen when the screen turns on. onReceive handles only ACTION_SCREEN_ON. It
 * uses isApplicationBroughtToBackground to check whether this app's package owns the top running
 * task. It launches LockActivity only when the app is in front, the lock preference is on, and the
 * current activity is not already LockActivity.
 */
package com.sina.financefund.broadcastReceiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.sina.financefund.Abase;
import com.sina.financefund.log.Log;
import com.sina.financefund.ui.activity.LockActivity;
import com.sina.financefund.util.LockPatternPreferenceUtil;

import java.util.List;

/**
 * @description: 用于手机屏幕开启及底部锁屏
 */
public class LockPatternReceiver extends BroadcastReceiver {

	public static final String TAG = LockPatternReceiver.class.getSimpleName();

	public LockPatternReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		Log.i(TAG, "intent.getAction()......" + intent.getAction());
		// Any other broadcast action falls through with no effect.
		if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {

			Log.i(TAG, "isApplicationBroughtToBackground(context)......" + isApplicationBroughtToBackground(context));
			// When another package owns the top task, nothing is launched; the lock is shown only
			// while this app is in front.
			if (isApplicationBroughtToBackground(context)) {

			} else {
				Boolean isLock = LockPatternPreferenceUtil.isOpenLockActivity(context);
				String currentActivityName = Abase.getActManager().currentActivity().getClass().getSimpleName();
				// The name check stops a second LockActivity from being stacked on top of one that
				// is already showing.
				if (isLock && (currentActivityName != null) && !currentActivityName.equals(LockActivity.class.getSimpleName())) {
					Intent lockPatternIntent = new Intent(context, LockActivity.class);
					// NEW_TASK is needed because the receiver's context is not an Activity, and
					// Android requires this flag to start an activity from such a context.
					lockPatternIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					lockPatternIntent.putExtra("noactionbar", true);
					context.startActivity(lockPatternIntent);
				}
			}
		}
	}

	/**
	 * Asks for one running task and compares the package of its top activity with this app's
	 * package. It returns true only on a mismatch, so an empty task list counts as the app being
	 * in front.
	 */
	public static boolean isApplicationBroughtToBackground(final Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			Log.i(TAG, "topActivity..." + topActivity);
			Log.i(TAG, "topActivity.getPackageName()   " + topActivity.getPackageName());
			Log.i(TAG, "context.getPackageName()   " + context.getPackageName());
			if (!topActivity.getPackageName().equals(context.getPackageName())) {
				return true;
			}
		}

		return false;
	}

}
