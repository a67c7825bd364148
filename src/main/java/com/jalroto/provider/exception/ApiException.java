/*
 * Checked exception that wraps the cause of a failed server response together with a numeric code.
 */
package com.jalroto.provider.exception;

/**
 * 服务器响应异常
 */
public class ApiException extends Exception {

    public int code;
    public String message;

    public ApiException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }

}
