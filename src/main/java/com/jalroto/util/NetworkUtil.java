/*
 * Reports whether Android sees an active network that is available and connected or connecting.
 */
package com.jalroto.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

/**
 * 获取当前网络状态
 */

public class NetworkUtil {

    private static final String TAG = NetworkUtil.class.getSimpleName();

    public static boolean isNetworkAvailable(Context context) {
        try {
            // 获取连接管理器
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Without a ConnectivityManager there is nothing to query, so the answer is false.
            if (connectivityManager == null) {
                return false;
            } else {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // 判断当前网络是否已经连接
                if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnectedOrConnecting()) {
                    // 获取wifi服务
                    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    //判断当前网络是否可以正常浏览网页
                    boolean isConnectWifi = wifiManager.pingSupplicant();
                    // The Wi-Fi supplicant ping result is only logged; the true below depends on
                    // the NetworkInfo checks alone.
                    Log.d("network", "当前网络是否可以正常浏览网页：" + isConnectWifi);

                    return true;
                }
            }
        } catch (Exception e) {
            // Any exception, including one from a null context or a missing Wi-Fi service, ends in
            // false after the stack trace is printed.
            e.printStackTrace();
            return false;
        }
        return false;
    }
}
