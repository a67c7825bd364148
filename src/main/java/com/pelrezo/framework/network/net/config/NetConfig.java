package com.pelrezo.framework.network.net.config;

/**
 * Settings of the network layer: whether failures are also told to the user by a toast.
 */
public class NetConfig {
    private static boolean showToast = true;

    public static boolean isShowToast() {
        return showToast;
    }

    public static void setShowToast(boolean show) {
        showToast = show;
    }
}
