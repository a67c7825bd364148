/*
 * Decides whether a chat message type string is one the circle chat displays, by exact,
 * case-sensitive match against a fixed list.
 */
package com.sina.licaishicircle.util;

public class CircleMsgHelper {

    public static boolean isCanShow(String type) {
        boolean isCanShow;
        // Returns true only for the twenty listed types and false for any other string; a null
        // type throws NullPointerException, because a String switch calls hashCode on it.
        switch (type) {
            case "LCSG:IM:TIME":
            case "LCSG:IM:TXT":
            case "LCSG:IM:REWARD":
            case "LCSG:IM:PLAN":
            case "LCSG:IM:IMG":
            case "LCSG:IM:VOICE":
            case "LCSG:IM:VIEW":
            case "LCSG:IM:PKG":
            case "LCSG:IM:ASK":
            case "LCSG:IM:PLANNER":
            case "LCSG:IM:TOPIC":
            case "LCSG:IM:VIDEO":
            case "LCSG:IM:COURSE":
            case "LCSG:IM:SILK":
            case "LCSG:IM:SILK_DETAIL":
            case "LCSG:IM:DYNAMIC":
            case "RC:ShortcutNotifyTxtMsg":
            case "LCSG:IM:TIPS":
            case "LCSG:IM:LIVE_START":
            case "LCSG:IM:LIVE_END":
                isCanShow = true;
                break;
            default:
                isCanShow = false;
                break;
        }
        return isCanShow;
    }


}
