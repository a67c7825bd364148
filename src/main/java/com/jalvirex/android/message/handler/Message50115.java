/*
 * Opens a web page in JalvirexWebActivity from the message fields url, title and statusColor. If
 * moduleName or url is empty, it returns error -5011501. Otherwise it posts the launch to the
 * framework handler and returns success code 1 at once, before the page opens.
 */
package com.jalvirex.android.message.handler;

import android.content.Context;
import android.content.Intent;

import com.android.thinkive.framework.ThinkiveInitializer;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.IMessageHandler;
import com.android.thinkive.framework.message.MessageManager;
import com.android.thinkive.framework.activity.JalvirexWebActivity;

import org.json.JSONObject;

/**
 * 点击详情按钮，网页跳转
 */
public class Message50115 implements IMessageHandler {

    @Override
    public String handlerMessage(final Context context, AppMessage appMessage) {
        String result;
        JSONObject content = appMessage.getContent();
        String moduleName = content.optString("moduleName");
        final String url = content.optString("url");
        final String statusColor = content.optString("statusColor");
        final String title = content.optString("title");

        // optString yields an empty string for a missing key, so this covers absent and blank
        // fields alike; title and statusColor are not checked and may be passed on empty, and
        // moduleName is only checked, never used.
        if (moduleName.isEmpty() || url.isEmpty()) {
            result = MessageManager.getInstance(context).buildMessageReturn(-5011501, "链接地址不能为空", null);
        } else {
            // The launch runs later on the handler's thread, so the reply does not wait for the
            // activity to start.
            ThinkiveInitializer.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(context, JalvirexWebActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", title);
                    intent.putExtra("statusColor", statusColor);
                    context.startActivity(intent);
                }
            });

            result = MessageManager.getInstance().buildMessageReturn(1, null, null);
        }
        return result;
    }

}
