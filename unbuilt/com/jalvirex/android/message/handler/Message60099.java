/*
 * Hands the message content to TKOpenPluginManager._notifyAction and then returns code 1 without
 * checking anything about that content.
 */
package com.jalvirex.android.message.handler;

import android.content.Context;

import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.IMessageHandler;
import com.android.thinkive.framework.message.MessageManager;
import com.jalvirex.android.interf.TKOpenPluginManager;

public class Message60099 implements IMessageHandler{

	@Override
	public String handlerMessage(Context appContext, AppMessage appMessage) {
		TKOpenPluginManager._notifyAction(appContext, appMessage.getContent());
		return MessageManager.getInstance(appContext).buildMessageReturn(1, null, null);
	}
}
