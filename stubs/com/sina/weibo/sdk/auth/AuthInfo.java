/* Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk, not served): the calls that the
 * sources make. No Weibo client or server is reachable here, so sign-in and sharing fail the way
 * the SDK reports it when Weibo is missing. */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    private final String appKey;
    private final String redirectUrl;
    private final String scope;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getScope() {
        return scope;
    }
}
