package com.pelrezo.framework.network.net.core;

import java.io.Serializable;

/**
 * A response envelope of the comment service: {"code": 0, "msg": "...", "data": ...}.
 */
public class BaseResponse<T> implements Serializable {

    public int code;
    public String msg;
    public T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
