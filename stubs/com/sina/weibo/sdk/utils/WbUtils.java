/* Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk, not served): the calls that the
 * sources make. No Weibo client or server is reachable here, so sign-in and sharing fail the way
 * the SDK reports it when Weibo is missing. */
package com.sina.weibo.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class WbUtils {
    public static final String WEIBO_PACKAGE = "com.sina.weibo";

    /** Whether the Weibo client is installed on this device. */
    public static boolean isWeiboInstall(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
