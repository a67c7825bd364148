/*
 * Holds the push app id, source and channel strings and service action names. OLDWM copies WM's
 * value at class load and does not follow later reassignments of WM.
 */
package cn.bravelix.perofficial.push;

public class PushConstants {
    public static final String APP_ID = "YOUR_PUSH_APP_ID";
    public static String FROM = "6041095011";
    public static String WM = "lcs_6016";

    public static String OLDWM = WM;

    public static String ACTION_PUSH_SERVICE = "sina.licaishi.action.push_service";
    public static String ACTION_MSG_SERVICE = "sina.licaishi.action.msg_service";
}
