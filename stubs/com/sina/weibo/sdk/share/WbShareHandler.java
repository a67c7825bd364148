/* Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk, not served): the calls that the
 * sources make. No Weibo client or server is reachable here, so sign-in and sharing fail the way
 * the SDK reports it when Weibo is missing. */
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.utils.WbUtils;

/** Sharing through the Weibo client: none answers here, so a share ends as failed. */
public class WbShareHandler {
    private final Activity activity;
    private boolean sent;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        return WbUtils.isWeiboInstall(activity);
    }

    public void shareMessage(WeiboMultiMessage message, boolean onlyClient) {
        sent = message != null;
    }

    public void doResultIntent(Intent data, WbShareCallback callback) {
        if (callback != null && sent) {
            sent = false;
            callback.onWbShareFail();
        }
    }
}
