/*
 * Redemption ways, each pairing a code string, empty for DEFAULT and "0" through "6" otherwise,
 * with a display name.
 */
package com.sina.fund.base.model;

public enum Saleway {
    DEFAULT("", "默认"),
    TO_BANK("0", "赎回到银行卡"),
    TO_CASH("1", "转到私房宝"),
    TO_FUND("2", "转到其他基金"),
    RAPID_WITHDRAW("3", "T+0赎回"),
    SUPER_CASH("4", "超级私房宝赎回"),
    TO_SUPER_CASH("5", "赎回到超级私房宝"),
    CUSTOMIZE("6", "自定义赎回");

    public String code;
    public String name;

    Saleway(String code, String name) {
        this.code = code;
        this.name = name;
    }
}
