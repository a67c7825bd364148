package com.sina.licaishi.model;

import java.io.Serializable;

/**
 * The answer to pinning a stock to the top of its group: code 0 is success, msg tells why not.
 */
public class MStockTopModel implements Serializable {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
