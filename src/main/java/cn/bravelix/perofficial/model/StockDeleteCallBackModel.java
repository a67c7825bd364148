package cn.bravelix.perofficial.model;

import java.io.Serializable;

/**
 * The answer to removing stocks or sending a user report; its callers only tell success from failure.
 */
public class StockDeleteCallBackModel implements Serializable {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
