/*
 * Handles a message carrying a random value, a session key and a user id. It checks each field in
 * turn, asks CertificateManager for the string from createP10 for that user, and returns that
 * string with the random value and its encoded form. A missing field or a failure gets its own
 * negative code, and missing fields also get an on-screen tip. Success returns code 1 with a
 * one-element JSON array.
 */
package com.jalvirex.android.message.handler;

import android.content.Context;
import android.text.TextUtils;

import com.android.thinkive.framework.config.ConfigManager;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.IMessageHandler;
import com.android.thinkive.framework.message.MessageManager;
import com.android.thinkive.framework.util.Log;
import com.jalvirex.fxc.open.base.common.Common;
import com.jalvirex.mobile.account.certificate.CertificateManager;
import com.jalvirex.mobile.account.certificate.util.EncryptUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 创建RODM值和公私钥对
 */
public class Message60003 implements IMessageHandler {

    @Override
    public String handlerMessage(Context context, AppMessage msg) {
        JSONObject json = msg.getContent();
        // The JSON keys differ from the local names: "rodam" fills r, "key" fills sessionId and
        // "userId" fills userName. optString gives "" for an absent key, so a missing key and an
        // empty value both fail the checks below.
        String r = json.optString("rodam");
        String sessionId = json.optString("key");
        String userName = json.optString("userId");

        String result = null;

        //返回数据
        if(TextUtils.isEmpty(r)){
            Common.tips(context, "rodam不能为空");
            result = MessageManager.getInstance(context).buildMessageReturn(-6000301, "rodam不能为空", null);
        }else if(TextUtils.isEmpty(sessionId)){
            Common.tips(context, "key不能为空");
            result = MessageManager.getInstance(context).buildMessageReturn(-6000302, "key不能为空", null);
        }else if(TextUtils.isEmpty(userName)){
            Common.tips(context, "userId不能为空");
            result = MessageManager.getInstance(context).buildMessageReturn(-6000303, "userId不能为空", null);
        }else {
            // The manager is built from the LICENSE system config value. A null manager is
            // reported as -6000304 and no request is attempted.
            CertificateManager ctfManager = CertificateManager.getInstance(context, ConfigManager.getInstance().getSystemConfigValue("LICENSE"));
            if(ctfManager != null){
                JSONArray arr = new JSONArray();
                String pkcs10;

                try {
                    pkcs10 = ctfManager.createP10(context, userName, "SHA256WithRSA", 0x800);

                    JSONObject obj = new JSONObject();

                    // code is r passed through EncryptUtil.encode with sessionId. r itself is also
                    // put into the same object unencoded.
                    obj.put("code", EncryptUtil.encode(r,sessionId));
                    obj.put("pkcs10", pkcs10);
                    obj.put("r", r);

                    arr.put(obj);
                } catch (Exception e) {
                    Log.e("创建公私钥调用结果异常");
                    // Any exception from createP10, encode or put returns -6000305 at once, so a
                    // partly filled array is never returned.
                    return MessageManager.getInstance(context).buildMessageReturn(-6000305, "创建公私钥异常", null);
                }
                //成功返回
                result = MessageManager.getInstance(context).buildMessageReturn(1, null, arr);
            }else{
                Common.tips(context, "ctfManager为空,请确认license是否正确");
                result = MessageManager.getInstance(context).buildMessageReturn(-6000304, "ctfManager为空", null);
            }

        }
        return result;
    }
}
