/*
 * Numeric codes for actions sent from web pages. Gson maps them through the SerializedName
 * strings, and fromValue maps them by number.
 */
package com.sina.lcs.webview;

import com.google.gson.annotations.SerializedName;

public enum Action {

    @SerializedName("0")
    None(0),
    @SerializedName("1")
    Buy(1),
    @SerializedName("2")
    RecogniseSuccess(2),
    @SerializedName("3")
    RiskAccessSuccess(3),
    @SerializedName("4")
    ABORT_Risk_Access(4), //放弃风险认证
    @SerializedName("5")
    Login(5),
    @SerializedName("6")
    ShowImage(6);

    private int value;

    Action(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * A linear scan over the constants. A code with no constant, such as 7, falls back to None.
     */
    public static Action fromValue(int value) {
        for (Action action : values()) {
            if (value == action.getValue()) {
                return action;
            }
        }
        return None;
    }

}
