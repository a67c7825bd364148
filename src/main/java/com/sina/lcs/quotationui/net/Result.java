/*
 * Response envelope: code 0 means success, and data carries the payload.
 */
package com.sina.lcs.quotationui.net;

/**
 * 返回数据类型
 */
public class Result<T>{
    public int code;
    public T data;
    public String message;

    public boolean isSuccess() {
        return code == 0;
    }
}
