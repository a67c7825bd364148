/*
 * Handles the message by finishing the calling activity and answering with a code 1 reply that
 * carries no message or payload. The message content is ignored.
 */
package com.jalvirex.android.message.handler;

import android.app.Activity;
import android.content.Context;

import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.IMessageHandler;
import com.android.thinkive.framework.message.MessageManager;

/**
 * 回调返回上个门户
 */
public class Message50114 implements IMessageHandler {

    @Override
    public String handlerMessage(Context context, AppMessage appMessage) {
        // This cast throws ClassCastException if the handler is given a non-Activity context.
        Activity activity = (Activity) context;
        activity.finish();
        String reboolean = MessageManager.getInstance(context).buildMessageReturn(1, null,null);
        return reboolean;
    }
}
