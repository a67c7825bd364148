package com.sina.utils;

import android.content.Context;

/**
 * The app's identity for request headers: its package name, and the activity, referrer and
 * channel ids kept in the app's preferences (empty until stored).
 */
public class AppUtils {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getActivityId() {
        return SPUtil.getInstance().getString("activityId", "");
    }

    public static String getRefferId() {
        return SPUtil.getInstance().getString("reffer", "");
    }

    public static String getChannelId() {
        return SPUtil.getInstance().getString("channel", "");
    }
}
