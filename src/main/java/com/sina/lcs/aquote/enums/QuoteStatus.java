/*
 * Three states with int status codes 2, 1 and 0, each with a one-character description; both
 * fields are private.
 */
package com.sina.lcs.aquote.enums;

/**
 * 行情状态
 **/
public enum QuoteStatus {
    RISE(2, "涨"),
    FALL(1, "跌"),
    EQUAL(0, "平");

    private String describe;

    private int status;

    QuoteStatus(int status, String describe) {
        this.describe = describe;
        this.status = status;
    }
}
