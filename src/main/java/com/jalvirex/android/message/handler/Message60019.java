/*
 * Launches the launcher activity of a fixed external package by its explicit component name and
 * reports code 1.
 */
package com.jalvirex.android.message.handler;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.IMessageHandler;
import com.android.thinkive.framework.message.MessageManager;

/**
 * 调用手机上的微信
 */
public class Message60019 implements IMessageHandler {
	@Override
	public String handlerMessage(Context appContext, AppMessage appMessage) {
		appMessage.getContent();
		try {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			ComponentName cmp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			// NEW_TASK lets the start work from a non-activity context, such as the application
			// context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setComponent(cmp);
			appContext.startActivity(intent);
		}catch (ActivityNotFoundException e){
			Toast.makeText(appContext,"检查到您手机没有安装微信，请安装后使用该功能",Toast.LENGTH_LONG).show();
		}

		// Code 1 is returned whether or not the app opened.
		return MessageManager.getInstance(appContext).buildMessageReturn(1, null, null);
	}


}
