/*
 * Gson-filled reply envelope; isSuccess is true only when code is 0.
 */
package com.calrinor.gmgquote.net;

import java.io.Serializable;

public class ResponseResult<T> implements Serializable {

    public int code;
    public String sys_time;
    public String msg;
    public T data;

    public boolean isSuccess() {
        return code == 0;
    }
}
