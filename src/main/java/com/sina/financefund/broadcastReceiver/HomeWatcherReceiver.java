/*
 * Handles the broadcast sent when system dialogs close. When its reason extra is the home key or
 * the recent-apps key, it writes two values through the lock preferences: a pressed flag set to
 * true and the current time as text. Any other reason is only logged.
 */
package com.sina.financefund.broadcastReceiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sina.financefund.log.Log;
import com.sina.financefund.util.LockPatternPreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Hears the home key (and the recent-apps key): marks that the app went to the background and
 * when, so that the gesture lock is asked for on return.
 */
public class HomeWatcherReceiver extends BroadcastReceiver {

    private static final String TAG = HomeWatcherReceiver.class.getSimpleName();
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any action other than close-system-dialogs returns before the reason extra is read.
        if (!Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            return;
        }
        String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
        Log.i(TAG, "reason: " + reason);
        // A null reason fails both equals checks, so nothing is stored.
        if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason) || SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
            LockPatternPreferenceUtil.setHomeKeyCliked(context, true);
            // The time is formatted with the device's default zone and a 24-hour clock, so
            // whatever reads it back must parse it with the same pattern.
            LockPatternPreferenceUtil.setLastForegroundTime(context,
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        }
    }
}
