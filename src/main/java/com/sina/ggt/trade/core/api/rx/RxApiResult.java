package com.sina.ggt.trade.core.api.rx;

/**
 * The trade API's answer as Gson reads it: a code (1 is success), a message and the result.
 */
public class RxApiResult<T> {

    private int code;
    private String message;
    private T result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "RxApiResult{code=" + code + ", message='" + message + "', result=" + result + '}';
    }
}
