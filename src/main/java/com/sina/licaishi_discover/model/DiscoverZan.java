package com.sina.licaishi_discover.model;

import java.io.Serializable;

/**
 * The answer to a praise request: code 0 with the server's message on success.
 */
public class DiscoverZan implements Serializable {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
