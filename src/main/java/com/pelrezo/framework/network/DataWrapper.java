/*
 * Holds a decoded server response envelope and answers the BaseWrapper questions from its raw
 * string fields: success comes from code alone, the numeric error code is parsed from that same
 * string, and the login state comes from is_login.
 */
package com.pelrezo.framework.network;

import android.util.Log;

import com.pelrezo.framework.network.httpserver.BaseWrapper;

import java.io.Serializable;

/**
 * The usual response envelope: {"code": "0", "msg": "...", "is_login": "1", "sys_time": "...",
 * "data": ...}. code "0" means success.
 */
public class DataWrapper<T> implements BaseWrapper<T>, Serializable {

    public String code;
    public String msg;
    public String is_login;
    public T data;
    public double run_time;
    public String sys_time;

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

    @Override
    public T getData() {
        return data;
    }

    @Override
    public void setData(T data) {
        this.data = data;
    }

    public String getSys_time() {
        return sys_time;
    }

    public void setSys_time(String sys_time) {
        this.sys_time = sys_time;
    }

    public double getRun_time() {
        return run_time;
    }

    public String getIs_login() {
        return is_login;
    }

    @Override
    public boolean isSuccessful() {
        // This is a plain string match, so only exactly "0" succeeds; a null code, "00" or " 0" is
        // a failure even though errorCode() would parse some of these to 0.
        return "0".equals(code);
    }

    @Override
    public String errorMsg() {
        return isSuccessful() ? null : msg;
    }

    @Override
    public int errorCode() {
        // A code such as "1001" gives 1001; a missing or non-numeric code is logged and reported
        // as -1.
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            Log.e("DataWrapper", "errorCode not numeric: " + code);
            return -1;
        }
    }

    @Override
    public int isLogin() {
        // Only "0" means logged out; a null or any other value counts as logged in.
        return "0".equals(is_login) ? 0 : 1;
    }
}
