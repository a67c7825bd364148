/* Stand-in for the Thinkive H5/trading framework (com.android.thinkive, not served): hands a message
 * to the module it is addressed to (registered with ModuleManager) and builds the JSON answers
 * ({"error_no", "error_info", "results"}). A message for no registered module is answered with
 * error -1. */
package com.android.thinkive.framework.message;

import android.content.Context;
import android.text.TextUtils;

import com.android.thinkive.framework.module.IModule;
import com.android.thinkive.framework.module.ModuleManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MessageManager {
    private static final MessageManager INSTANCE = new MessageManager();

    private MessageManager() {
    }

    public static MessageManager getInstance() {
        return INSTANCE;
    }

    public static MessageManager getInstance(Context context) {
        return INSTANCE;
    }

    public String sendMessage(AppMessage message) {
        String target = message.getTargetModule();
        IModule module = TextUtils.isEmpty(target) ? null : ModuleManager.getInstance().getModule(target);
        if (module == null) {
            return buildMessageReturn(-1, "module not found: " + target, null);
        }
        return module.onMessageReceive(message);
    }

    public String buildMessageReturn(int errorNo, String errorInfo, JSONArray results) {
        JSONObject answer = new JSONObject();
        try {
            answer.put("error_no", String.valueOf(errorNo));
            answer.put("error_info", errorInfo == null ? "" : errorInfo);
            answer.put("results", results == null ? new JSONArray() : results);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return answer.toString();
    }
}
