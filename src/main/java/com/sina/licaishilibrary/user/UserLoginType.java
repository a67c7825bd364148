package com.sina.licaishilibrary.user;

/**
 * How the user signed in. {@link #value} is what the preferences keep, {@link #code} the number
 * the account screens switch on.
 */
public enum UserLoginType {
    WEIBO("weibo", 1),
    WECHAT("wechat", 2),
    PHONE("phone", 3),
    HUAWEI("huawei", 4);

    public final String value;
    public final int code;

    UserLoginType(String value, int code) {
        this.value = value;
        this.code = code;
    }

    public boolean isEqual(UserLoginType other) {
        return other != null && code == other.code;
    }
}
