package com.sina.lcs.lcs_quote_service.model;

import java.io.Serializable;

/**
 * Envelope of the quote service's answers: code 0 means success, msg tells why not, data carries
 * the answer; list answers also give the page and the page count.
 */
public class FdResult<T> implements Serializable {
    public int code = -1;
    public String msg;
    public T data;
    public int page;
    public int pages;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
