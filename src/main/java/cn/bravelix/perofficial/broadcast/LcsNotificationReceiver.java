/*
 * Turns a notification broadcast into a launch of MainTabActivity. It forwards the msgmodel extra
 * under the same key and sets the action android.intent.action.oppopush. FLAG_ACTIVITY_NEW_TASK is
 * set because startActivity is called from a receiver's Context rather than an Activity.
 */
package cn.bravelix.perofficial.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.bravelix.perofficial.ui.activity.MainTabActivity;

public class LcsNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String msgJson = intent.getStringExtra("msgmodel");
        String msgTitle = intent.getStringExtra("title");

        Intent activityIntent = new Intent(context, MainTabActivity.class);
        activityIntent.setAction("android.intent.action.oppopush");
        activityIntent.putExtra("msgmodel", msgJson);
        activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(activityIntent);

    }
}
