/*
 * The same envelope as net.Result; code 0 means success.
 */
package com.sina.lcs.quotationui.net.data;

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
