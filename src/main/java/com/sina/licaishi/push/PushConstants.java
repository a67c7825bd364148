/*
 * Holds push identifiers and action strings; OLDWM copies WM once at class load, so later changes
 * to WM never reach it.
 */
package com.sina.licaishi.push;

public class PushConstants {
    public final static String APP_ID = "6016";
    public static String FROM = "6041095011";
    public static String WM = "lcs_" + APP_ID;

    public static String OLDWM = WM;
    public static String ACTION_PUSH_SERVICE = "sina.licaishi.action.push_service";
    public static String ACTION_MSG_SERVICE = "sina.licaishi.action.msg_service";
}
