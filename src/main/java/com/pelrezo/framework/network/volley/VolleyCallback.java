package com.pelrezo.framework.network.volley;

/**
 * Result of an API call: the parsed payload, or an error code with its message
 * (NetworkErrorCode for local failures, the server's code otherwise).
 */
public interface VolleyCallback<T> {

    void onSuccess(T t);

    void onFailure(int errorCode, String errorMessage);
}
