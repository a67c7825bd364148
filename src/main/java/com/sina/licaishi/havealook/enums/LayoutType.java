/*
 * Enumerates the item layouts, pairing each with an int code and a label, and looks a layout up by
 * that code.
 */
package com.sina.licaishi.havealook.enums;

public enum  LayoutType {
    HAVE_A_LOOK_LIVE(0, "看一看直播"),
    HAVE_A_LOOK_TODAY_DISCUSSION(1, "看一看今日讨论"),
    HAVE_A_LOOK_SUPER_TOPIC(2, "看一看理财师超话"),
    TODAY_DISCUSSION_VOTE(3, "今日讨论投票"),
    TODAY_DISCUSSION_COMMENT(4, "今日讨论评论"),
    LCS_SUPER_TOPIC_TEXT(5, "理财师超话标题"),
    TYPE_GONINGON(6, "正在进行"),
    TYPE_STOCK(7, "股市百科");


    private int value;
    private String description;

    private LayoutType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    public int getValue() {
        return value;
    }

    /**
     * Changes the code on the shared enum constant, so every later get() lookup in the process
     * sees the new value.
     */
    public void setValue(int value) {
        this.value = value;

    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    /**
     * Runs a linear search over all constants and returns the first whose code matches. Unknown
     * codes return null, e.g. get(8), so callers must check the result.
     */
    public static LayoutType get(int value) {
        for (LayoutType type : LayoutType.values()) {
            if (value == type.value) {
                return type;
            }
        }
        return null;
    }
}
