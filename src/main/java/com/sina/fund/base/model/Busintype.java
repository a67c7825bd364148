/*
 * Business types, each pairing a code string with a display name.
 */
package com.sina.fund.base.model;

public enum  Busintype {
    DEFAULT("", "默认"),
    CASH("01", "私房宝取现"),
    SUPER_CASH("02", "超级私房宝取现");

    public String code;
    public String name;

    Busintype(String code, String name) {
        this.code = code;
        this.name = name;
    }
}
