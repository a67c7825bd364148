package com.sina.utils;

import android.content.Context;

import cn.bravelix.perofficial.util.channel.SylMarketChannel;

/**
 * The app's identity for request headers: its package name, the activity and referrer ids kept in
 * the app's preferences (empty until stored), and the app's market channel.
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
        return SylMarketChannel.getMarketChannel();
    }
}
