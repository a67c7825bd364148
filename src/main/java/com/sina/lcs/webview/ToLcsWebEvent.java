/*
 * Event object carrying a URL, a display name and a type code; gotoLcsGG fills all three and fixes
 * the type to TO_LCS_GG.
 */
package com.sina.lcs.webview;

/**
 * 跳转 LCS 网页事件
 */
public class ToLcsWebEvent {
    public final static int TO_LCS_GG = 114;

    public String url;
    public String name;
    public int type;

    public static ToLcsWebEvent gotoLcsGG(String url, String name) {
        ToLcsWebEvent event = new ToLcsWebEvent();
        event.url = url;
        event.name = name;
        event.type = TO_LCS_GG;
        return event;
    }
}
