package com.sina.lcs.playerlibrary.utils;

/**
 * Flags the player screens share: whether the mobile-data tip is still to be shown, and whether the
 * list's player may go full screen.
 */
public class CommonUtil {

    public static boolean isNeedShowWiFiTips = true;

    private static boolean sFullScreenTag;

    public static void setFullScreenTag(boolean fullScreen) {
        sFullScreenTag = fullScreen;
    }

    public static boolean isFullScreenTag() {
        return sFullScreenTag;
    }
}
