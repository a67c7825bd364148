package com.sina.lcs.webview.data;

/**
 * The button at the right of a web page's title bar.
 */
public enum RightAction {
    NONE(0),
    SHARE(1);

    public final int value;

    RightAction(int value) {
        this.value = value;
    }

    public static RightAction fromValue(int value) {
        for (RightAction action : values()) {
            if (action.value == value) {
                return action;
            }
        }
        return NONE;
    }
}
