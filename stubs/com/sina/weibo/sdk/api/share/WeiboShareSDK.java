/* Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk, not served): the calls that the
 * sources make. No Weibo client or server is reachable here, so sign-in and sharing fail the way
 * the SDK reports it when Weibo is missing. */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.utils.WbUtils;

public class WeiboShareSDK {

    /** The share API: it can send nothing, since no Weibo client answers here. */
    public static IWeiboShareAPI createWeiboAPI(final Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return isWeiboAppInstalled();
            }

            @Override
            public boolean isWeiboAppInstalled() {
                return WbUtils.isWeiboInstall(context);
            }

            @Override
            public boolean isWeiboAppSupportAPI() {
                return false;
            }

            @Override
            public boolean isSupportWeiboPay() {
                return false;
            }

            @Override
            public boolean sendRequest(Activity activity, BaseRequest request) {
                return false;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
                return false;
            }

            @Override
            public void launchWeiboPayLogin(Activity activity, String orderInfo) {
                throw new IllegalStateException("Weibo pay is not available");
            }
        };
    }
}
