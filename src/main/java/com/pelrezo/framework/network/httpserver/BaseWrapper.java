package com.pelrezo.framework.network.httpserver;

/**
 * Envelope of a server response as DataViewModel reads it: the payload, whether the call
 * succeeded, the error code and message, and whether the user is still logged in (0 = not).
 */
public interface BaseWrapper<T> {

    T getData();

    void setData(T data);

    boolean isSuccessful();

    String errorMsg();

    int errorCode();

    int isLogin();
}
