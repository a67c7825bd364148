/*
 * Handles a message that opens the one-way video recording screen. Gson maps the message JSON into
 * an IntentTransformer, and seven fields are checked in order. The first missing field gives a tip
 * and its own code, from -6000601 to -6000607. When all are present, camera and microphone
 * permissions are requested, and once they are granted OneWayVideoActivity is started on the
 * framework handler with the transformer as its only extra. Code 1 is returned as soon as the
 * request is made, whatever the permission outcome.
 */
package com.jalvirex.android.message.handler;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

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
import com.jalvirex.mobile.account.activitys.OneWayVideoActivity;

import java.util.Locale;

import org.json.JSONObject;

/**
 * 视频单向录制
 *
 */
public class Message60006 implements  IMessageHandler {

    @Override
    public String  handlerMessage(final Context context, final AppMessage msg) {
        JSONObject json = msg.getContent();

        String result;
        Gson gson = new Gson();
        // Unlike the witness handler, no parameter map is built here; the transformer alone
        // carries all the data to the screen.
        final IntentTransformer transformer = gson.fromJson(json.toString(), IntentTransformer.class);

        if(TextUtils.isEmpty(transformer.getUserName())){
            Common.tips(context, "userName不能为空");
            result = MessageManager.getInstance(context).buildMessageReturn(-6000601, "userName不能为空", null);
        } else if(TextUtils.isEmpty(transformer.getShortestTime())){
            Common.tips(context, "shortestTime不能为空");
            result = MessageManager.getInstance(context).buildMessageReturn(-6000602, "shortestTime不能为空", null);
        } else if(TextUtils.isEmpty(transformer.getUserId())){
            Common.tips(context, "userId不能为空");
            result = MessageManager.getInstance(context).buildMessageReturn(-6000603, "userId不能为空", null);
        } else if(TextUtils.isEmpty(transformer.getLongestTime())){
            Common.tips(context, "longestTime不能为空");
            result = MessageManager.getInstance(context).buildMessageReturn(-6000604, "longestTime不能为空", null);
        } else if(TextUtils.isEmpty(transformer.getUrl())){
            Common.tips(context, "url不能为空");
            result = MessageManager.getInstance(context).buildMessageReturn(-6000605, "url不能为空", null);
        } else if(TextUtils.isEmpty(transformer.getModuleName())){
            Common.tips(context, "moduleName不能为空");
            result = MessageManager.getInstance(context).buildMessageReturn(-6000606, "moduleName不能为空", null);
        } else if(TextUtils.isEmpty(transformer.getRequestParamVideo())){
            Common.tips(context, "requestParamVideo不能为空");
            result = MessageManager.getInstance(context).buildMessageReturn(-6000607, "requestParamVideo不能为空", null);
        } else {
            // context must be an Activity for this cast. Otherwise a ClassCastException is thrown
            // after validation has passed, and no result is returned.
            PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult((Activity) context, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                    new PermissionsResultAction() {
                        @Override
                        public void onGranted() {
                            // The start is queued on the framework handler rather than run inside
                            // the grant callback.
                            ThinkiveInitializer.getInstance().getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    // The intent targets the class directly and uses the message's
                                    // context, which is also the context that starts it.
                                    Intent intent = new Intent(context, OneWayVideoActivity.class);
                                    intent.putExtra(BaseConstant.INTENT_TRANS_PARAMS, transformer);
                                    context.startActivity(intent);
                                }
                            });
                        }

                        @Override
                        public void onDenied(String permission) {
                            // On denial only a tip is shown; the caller has already received code
                            // 1.
                            String tips= String.format(Locale.getDefault(), "Permission %s has been denied.", permission);
                            Common.tips(context, tips);
                        }
                    });
            // Code 1 means validation passed and the permission request was made, not that
            // recording started.
            result = MessageManager.getInstance(context).buildMessageReturn(1, null, null);
        }
        return result;
    }
}
