package com.sina.licaishi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sina.licaishi_library.share.sns.WeChat;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * The activity that the WeChat app calls back after a request of this app (the SDK names it
 * {@code <manifest package>.wxapi.WXEntryActivity}). The intent goes to the SDK; the answer to a
 * sign-in ({@link SendAuth.Resp}) is handed to the sign-in page waiting for it (WxLoginActivity,
 * FastLoginActivity) as the local broadcast "com.sina.licaishi.wechat": type 1, errCode, and the
 * authorisation code in "data". The activity then finishes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // The sign-in pages register the app under this id.
        WeChat.getInstance(getApplicationContext(), "YOUR_WECHAT_APP_ID").handleRespIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            Intent answer = new Intent("com.sina.licaishi.wechat");
            answer.putExtra("type", 1);
            answer.putExtra("errCode", resp.errCode);
            answer.putExtra("data", ((SendAuth.Resp) resp).code);
            LocalBroadcastManager.getInstance(this).sendBroadcast(answer);
        }
    }
}
