package com.pelrezo.framework.network.volley;

/**
 * Callback of a request built with RequestManager: the response mapped into T, or the error code
 * and message when the request could not be made or its body could not be read.
 */
public abstract class RequestCallback<T> {

    public abstract void onRequestSuccess(T t);

    public abstract void onRequestError(int errorCode, String errorMessage);
}
