/*
 * Copies the copyText value of the message to the system clipboard, confirms it with a tip and
 * returns code 1.
 */
package com.jalvirex.android.message.handler;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.IMessageHandler;
import com.android.thinkive.framework.message.MessageManager;
import com.jalvirex.fxc.open.base.common.Common;

import org.json.JSONObject;

/**
 * 复制文本到剪贴板
 */
public class Message60018 implements IMessageHandler {
    @Override
    public String handlerMessage(Context appContext, AppMessage appMessage) {
        JSONObject content = appMessage.getContent();
        String str = content.optString("copyText");

        // optString turns a missing key into an empty string, so both missing and empty text
        // return -60018 without touching the clipboard.
        if (TextUtils.isEmpty(str)) {
            Common.tips(appContext, "复制的文本内容不能为空！");
            return MessageManager.getInstance(appContext).buildMessageReturn(-60018, "复制的文本内容不能为空！", null);
        }else {
            // 获得剪贴板管理器
            ClipboardManager mClipboardManager = (ClipboardManager) appContext.getSystemService(Context.CLIPBOARD_SERVICE);
            // setText replaces whatever the clipboard held before with this plain text.
            mClipboardManager.setText(str);

            Common.tips(appContext, "内容已复制到剪贴板");
            return MessageManager.getInstance(appContext).buildMessageReturn(1, null, null);
        }
    }
}
