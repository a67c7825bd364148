/* Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk, not served): the calls that the
 * sources make. No Weibo client or server is reachable here, so sign-in and sharing fail the way
 * the SDK reports it when Weibo is missing. */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

/** Sign-in with Weibo: no client and no server here, so every attempt fails. */
public class SsoHandler {
    public static final String NOT_REACHABLE = "无法连接微博";

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public SsoHandler(Activity activity) {
    }

    public void authorize(WbAuthListener listener) {
        if (listener != null) {
            listener.onFailure(new WbConnectErrorMessage("-1", NOT_REACHABLE));
        }
    }

    public void authorize(WeiboAuthListener listener) {
        if (listener != null) {
            listener.onWeiboException(new WeiboException(NOT_REACHABLE));
        }
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
