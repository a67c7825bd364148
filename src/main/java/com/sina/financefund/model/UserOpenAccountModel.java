/*
 * Serializable answer to the id-card check: a code and a message as text, and a nested data
 * object.
 */
package com.sina.financefund.model;

import java.io.Serializable;

/**
 * Answer of the id-card check when opening an account.
 */
public class UserOpenAccountModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;
    private String msg;
    /**
     * data stays null when the answer carried none, so a null check is needed before reading
     * through it.
     */
    private UserOpenAccountBaseModel data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public UserOpenAccountBaseModel getData() {
        return data;
    }

    public void setData(UserOpenAccountBaseModel data) {
        this.data = data;
    }
}
