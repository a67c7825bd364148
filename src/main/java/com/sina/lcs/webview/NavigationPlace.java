/*
 * Package-private set of numeric navigation targets. Gson maps them by their SerializedName
 * strings, and fromValue maps them by number.
 */
package com.sina.lcs.webview;

import com.google.gson.annotations.SerializedName;

enum NavigationPlace {
    @SerializedName("0")
    None(0),
    @SerializedName("1")
    Url(1),
    @SerializedName("2")
    NewUrl(2),
    @SerializedName("3")
    Login(3),
    @SerializedName("4")
    Register(4),
    @SerializedName("5")
    BindPhone(5),
    @SerializedName("6")
    ImagePre(6),
    @SerializedName("7")
    Back(7),
    @SerializedName("8")
    IndividualStock(8),
    @SerializedName("9")
    ConceptStock(9),
    @SerializedName("10")
    ExamineStock(10),
    @SerializedName("11")
    ClickBuyVip(11),
    @SerializedName("12")
    RecogniseSuccess(12),
    @SerializedName("13")
    RiseAssessSuccess(13),
    @SerializedName("14")
    AbortRiskAssess(14);

    private int value;

    NavigationPlace(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Scans the constants in declaration order. A code outside 0 to 14, such as 15, returns None.
     */
    public static NavigationPlace fromValue(int value) {
        for (NavigationPlace navigationPlace : values()) {
            if (value == navigationPlace.getValue()) {
                return navigationPlace;
            }
        }
        return None;
    }
}
