/*
 * Handles a message that opens a queued witness video screen. The message JSON is mapped twice:
 * Gson fills an IntentTransformer, and each non-empty value is also copied into a string map.
 * userId, userName, orgId and url are checked in that order. When all are present, camera and
 * microphone permissions are requested, and once they are granted the screen is started on the
 * framework handler with the map and the transformer as extras. The return value only reports that
 * validation passed, not whether the screen opened.
 */
package com.jalvirex.android.message.handler;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.android.thinkive.framework.ThinkiveInitializer;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.IMessageHandler;
import com.android.thinkive.framework.message.MessageManager;
import com.google.gson.Gson;
import com.jalvirex.fxc.open.base.IntentTransformer;
import com.jalvirex.fxc.open.base.common.BaseConstant;
import com.jalvirex.fxc.open.base.common.Common;
import com.jalvirex.fxc.open.base.grand.PermissionsManager;
import com.jalvirex.fxc.open.base.grand.PermissionsResultAction;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 打开远程见证
 *
 */
public class Message60005 implements IMessageHandler {

    @Override
    public String handlerMessage(final Context context, AppMessage msg) {
        JSONObject json = msg.getContent();
        String result;
        Gson gson = new Gson();
        final IntentTransformer transformer = gson.fromJson(json.toString(), IntentTransformer.class);

        final HashMap<String, String> paramsMap = new HashMap<>();
        // optString turns non-string values into text, so a number 5 becomes "5" and a nested
        // object becomes its JSON text. Keys whose value is empty are left out of the map.
        Iterator<String> ite = json.keys();
        while(ite.hasNext()){
            String key = ite.next();
            String value = json.optString(key);
            if(!TextUtils.isEmpty(value)){
                paramsMap.put(key, value);
            }
        }

        // Only the first missing field is reported. For example, with both userId and url empty,
        // only -6000501 is returned.
        if(TextUtils.isEmpty(transformer.getUserId())){
            Common.tips(context, "UserId不能为空");
            result = MessageManager.getInstance().buildMessageReturn(-6000501, "userId不能为空" , null);
        } else if(TextUtils.isEmpty(transformer.getUserName())){
            Common.tips(context, "UserName不能为空");
            result = MessageManager.getInstance().buildMessageReturn(-6000502, "userName不能为空" , null);
        } else if(TextUtils.isEmpty(transformer.getOrgId())){
            Common.tips(context, "orgId不能为空");
            result = MessageManager.getInstance().buildMessageReturn(-6000503, "orgId不能为空" , null);
        } else if(TextUtils.isEmpty(transformer.getUrl())){
            Common.tips(context, "url不能为空");
            result = MessageManager.getInstance().buildMessageReturn(-6000505, "url不能为空" , null);
        } else{
            Log.e("asos", "60005_mUrl：" + transformer.getUrl());
            // The cast means context must be an Activity; any other Context throws
            // ClassCastException here, after validation has passed.
            PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult((Activity) context, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, new PermissionsResultAction() {
                @Override
                public void onGranted() {
                    // Posting queues the start on the framework handler's thread instead of
                    // running it inside the grant callback.
                    ThinkiveInitializer.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent();
                            // The target is given by a string class name, so it is resolved only
                            // when the activity is started.
                            intent.setClassName(ThinkiveInitializer.getInstance().getContext(), "com.jalvirex.fxc.tchat.video.queue.TChatQueueWitnessActivity");
                            intent.putExtra("intent_all_params", paramsMap);
                            intent.putExtra(BaseConstant.INTENT_TRANS_PARAMS, transformer);
                            context.startActivity(intent);
                        }
                    });
                }

                @Override
                public void onDenied(String permission) {
                    // A denial only shows a tip. The caller has already received code 1 and is not
                    // told.
                    String tips= String.format(Locale.getDefault(), "Permission %s has been denied.", permission);
                    Common.tips(context, tips);
                }
            });
            // Returned straight away, before the permission outcome is known.
            result = MessageManager.getInstance().buildMessageReturn(1, null, null);
        }
        return result;
    }
}
