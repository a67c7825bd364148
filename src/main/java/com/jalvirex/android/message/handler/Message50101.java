/*
 * Closes the current screen when the message arrives and returns a success reply with code 1 and
 * no error text or data; the message content is never read.
 */
package com.jalvirex.android.message.handler;

import android.app.Activity;
import android.content.Context;

import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.IMessageHandler;
import com.android.thinkive.framework.message.MessageManager;

/**
 * 三方接口调用关闭页面
 * 
 */
public class Message50101 implements IMessageHandler {

	@Override
	public String handlerMessage(Context context, AppMessage appMessage) {
		// The context must be an Activity, or this cast throws ClassCastException.
		Activity activity = (Activity) context;
		activity.finish();
		String reboolean = MessageManager.getInstance(context).buildMessageReturn(1, null,null);
		return reboolean;
	}

}
