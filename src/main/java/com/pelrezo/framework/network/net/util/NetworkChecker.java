package com.pelrezo.framework.network.net.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.util.ToastUtil;

/**
 * Whether the device has a network connection.
 */
public class NetworkChecker {

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * True when the application has no connected network.
     */
    public static boolean isNetworkUnavailable() {
        return !isNetworkAvailable(FrameworkApp.getInstance());
    }

    /**
     * Tells the user when the device has no connected network; a null context is skipped.
     */
    public static void checkNetwork(Context context) {
        if (context != null && !isNetworkAvailable(context)) {
            ToastUtil.showNetworkError(context);
        }
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
