package com.jalvirex.android.rxandmvplib.rxnetwork.net;

/**
 * A failed request as the subscribers hand it on: the message, the error number and the error
 * that caused it.
 */
public class NetResultErrorException extends Exception {

    private final int errorCode;

    public NetResultErrorException(String message, int errorCode, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
