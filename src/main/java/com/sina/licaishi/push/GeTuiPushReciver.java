/*
 * Receives push broadcasts and branches on the integer "action" extra: one code carries a JSON
 * byte payload, another carries the push client id. Payloads with a top-level "body" key are
 * parsed as IMsgModel and passed to the IM service; all others are parsed as MsgModel and routed
 * to the main tab screen and/or the notification service, depending on which activity is on top. A
 * client id is logged to the database, saved to preferences and reported to the server, and
 * repeatCount bounds the retries of that report.
 */
package com.sina.licaishi.push;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import cn.bravelix.perofficial.LCSApp;
import cn.bravelix.perofficial.api.CommenApi;
import cn.bravelix.perofficial.db.DBManager;
import cn.bravelix.perofficial.model.IMsgModel;
import cn.bravelix.perofficial.model.MsgModel;
import cn.bravelix.perofficial.ui.activity.MainTabActivity;
import cn.bravelix.perofficial.util.LcsSharedPreferenceUtil;
import cn.bravelix.perofficial.util.LcsUtil;
import com.pelrezo.framework.json.JsonUtil;
import com.pelrezo.framework.network.volley.RequestCallback;
import com.pelrezo.framework.network.volley.HttpCallback;

import org.json.JSONException;

@NBSInstrumented
public class GeTuiPushReciver
        extends BroadcastReceiver {
    private static String tag = "tag1";
    /**
     * Counts retries of the client-id report; it is reset to 0 on success or once the retry limit
     * is hit.
     */
    private int repeatCount;

    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        switch (bundle.getInt("action")) {
            case 10001:
                byte[] payload = bundle.getByteArray("payload");
                if (payload != null) {
                    // Decoded with the platform default charset, since no charset is given.
                    String data = new String(payload);
                    try {
                        // Whether the JSON has a "body" key decides which model the payload
                        // becomes. A payload that is not valid JSON throws JSONException here and
                        // is only logged, so the message is dropped.
                        if (NBSJSONObjectInstrumentation.init(data).has("body")) {
                            IMsgModel imMsgModel = (IMsgModel) JsonUtil.fromJson(data, IMsgModel.class);
                            Log.i("TAG", "onReceive: msgModel body " + imMsgModel.getBody());
                            touchuanIM(imMsgModel, context);
                        } else {
                            MsgModel msgModel = (MsgModel) JsonUtil.fromJson(data, MsgModel.class);
                            touchuanCommon(msgModel, context);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


                break;

            case 10002:

                String cid = bundle.getString("clientid");
                Log.d("GetuiSdkDemo", "Got CID:=========>>>>>>>>>>>>>>>>" + cid);

                // A null client id skips the database log, the preference write and the server
                // report.
                if (cid != null) {
                    DBManager.getInstance().insertHttpLogData(cid, "SPNS");
                    LcsSharedPreferenceUtil.writeCID(cid, context);
                    noticeService(cid);//通知服务器CID更新
                }
                break;
            default:
                break;
        }
    }

    /**
     * Forwards the IM message to the IM service unless the top activity's class name contains
     * "CourseIMWebActivity", in which case nothing is sent. The package is set so the action
     * resolves only inside this app.
     */
    private void touchuanIM(IMsgModel model, Context context) {
        boolean isCourseActivity = isTopActivity("CourseIMWebActivity", context);
        if (!isCourseActivity) {
            Intent mIntent = new Intent("sina.licaishi.action.imservice");
            mIntent.setPackage(LCSApp.getInstance().getPackageName());
            mIntent.putExtra("msgmodel", model);
            LCSApp.getInstance().startService(mIntent);
        }

    }

    /**
     * When MainTabActivity is on top, it is restarted with the current tab info.
     * FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an activity. A
     * notification is also started unless the current tab is the messages tab. When another
     * activity is on top, only the notification service is started.
     */
    private void touchuanCommon(MsgModel msgModel, Context context) {
        if (msgModel != null) {
            String currentTabInfo = LcsUtil.getTabInfo(LCSApp.getInstance(), "current_tab");
            if (isTopActivity("MainTabActivity", context)) {
                Intent mIntent = new Intent(context, MainTabActivity.class);
                mIntent.putExtra("current_tab", currentTabInfo);
                mIntent.setAction("com.sina.licaishi.push");
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mIntent);

                if (!currentTabInfo.equals("消息")) {
                    Intent mIntents = new Intent("sina.licaishi.action.notificationservice");
                    mIntents.putExtra("msgmodel", msgModel);
                    LCSApp.getInstance().startService(mIntents);
                }

            } else {
                Intent mIntent = new Intent("sina.licaishi.action.notificationservice");
                mIntent.putExtra("msgmodel", msgModel);
                LCSApp.getInstance().startService(mIntent);
            }
        }
    }

    /**
     * Looks only at the first running task's top activity and uses a substring match, so any class
     * name containing activityName counts. Any exception, such as a missing permission or a null
     * system service, yields false.
     */
    private boolean isTopActivity(String activityName, Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (!am.getRunningTasks(1).isEmpty() && am.getRunningTasks(1).get(0).topActivity.getClassName().contains(activityName)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void noticeService(final String aid) {
        CommenApi.noticeServicePushConnected(GeTuiPushReciver.class.getSimpleName(), aid, new HttpCallback() {

            @Override
            public void onSuccess(Object data) {

                Log.i("SPNS", "通知服务器连接成功 == " + data.toString());
                // A success clears the counter, so a later failure gets the full set of retries
                // again.
                repeatCount = 0;
            }

            @Override
            public void onFailure(int errorcode, String msg) {

                Log.i("SPNS", "通知服务器连接 == " + errorcode + "   :　　" + msg);
                // Retries until the counter reaches 3. The counter goes 0→1→2→3 across three
                // retries, and the fourth failure resets it, so one report makes at most four
                // requests.
                if (repeatCount < 3) {
                    repeatCount++;
                    noticeService(aid);
                } else {
                    repeatCount = 0;
                }
            }
        });
    }
}
