package com.jalroto.provider.bean;

import java.io.Serializable;

/**
 * The answer to a stock-info request by inst code: the server's code (0 is success) and message.
 */
public class StocksInfo implements Serializable {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
