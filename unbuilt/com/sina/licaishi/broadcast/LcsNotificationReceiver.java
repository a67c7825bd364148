/*
 * Handles a tapped push notification. It reads the MsgModel and title extras and logs a click_push
 * analytics event with the message's uid and title. It then opens MainTabActivity as a new task,
 * passing the same MsgModel on.
 */
package com.sina.licaishi.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tortatec.SensorStatisticEvent;
import com.sina.licaishi.model.MsgModel;
import cn.bravelix.perofficial.ui.activity.MainTabActivity;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Function :接收推送广播
 */
public class LcsNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        MsgModel msgModel = (MsgModel)intent.getSerializableExtra("msgmodel");
        String title = intent.getStringExtra("title");

        // The intent must carry a MsgModel under msgmodel, because getUid is called on it
        // directly.
        String uid = msgModel.getUid();
        // 神策数据统计
        Map<String, Object> properties = new HashMap<>();
        properties.put("lcs_id",uid);
        properties.put("title",title);
        // The analytics event is keyed to the current user's UID, while the pushed message's uid
        // goes in the lcs_id property.
        SensorStatisticEvent.getInstance(ModuleProtocolUtils.getUID(context)).action("click_push",properties);

        Intent i = new Intent(context, MainTabActivity.class);
        // MainTabActivity receives this action string together with the original msgmodel extra.
        i.setAction("android.intent.action.oppopush");
        i.putExtra("msgmodel", msgModel);
        // A receiver's context is not an Activity, so starting an activity from it requires
        // FLAG_ACTIVITY_NEW_TASK.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }
}
