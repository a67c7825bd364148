package com.pelrezo.framework.network.volley;

/**
 * Result of a call that is told apart by its tag (the search screens): the tag it was sent with
 * and the payload, or an error code and message.
 */
public abstract class ResultCallback<T> {

    public abstract void onSuccess(String tag, T data);

    public abstract void onFailure(int errorCode, String errorMessage);
}
