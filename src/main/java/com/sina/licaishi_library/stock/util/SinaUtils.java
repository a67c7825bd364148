package com.sina.licaishi_library.stock.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Device helpers.
 */
public class SinaUtils {

    /**
     * Density-independent pixels to pixels, rounded.
     */
    public static int dip2px(Context context, float dip) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }

    /**
     * The kind of the active connection: "net_wifi", "net_mobile", or "net_none" when there is no
     * connected network.
     */
    public static String getNetWorkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "net_none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "net_wifi" : "net_mobile";
    }

    /** Whether the active connection is Wi-Fi. */
    public static boolean isWifiMode(Context context) {
        return "net_wifi".equals(getNetWorkType(context));
    }

    /** Whether the time (milliseconds) falls on today's date in the device's time zone. */
    public static boolean isToday(long timeMillis) {
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.setTimeInMillis(timeMillis);
        java.util.Calendar now = java.util.Calendar.getInstance();
        return day.get(java.util.Calendar.YEAR) == now.get(java.util.Calendar.YEAR)
                && day.get(java.util.Calendar.DAY_OF_YEAR) == now.get(java.util.Calendar.DAY_OF_YEAR);
    }

    /** The app's version name ("" when the package can't be read). */
    public static String getAppVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
