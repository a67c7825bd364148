package com.nortevio.retrofit2;

import com.nortevio.retrofit2.exception.RetrofitException;

import java.io.IOException;

import rx.Subscriber;

/**
 * Subscriber for Retrofit calls: every failure reaches {@link #onError(RetrofitException)} as a
 * RetrofitException (network errors for IOExceptions, unexpected ones otherwise).
 */
public abstract class RetrofitSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public final void onError(Throwable e) {
        RetrofitException exception;
        if (e instanceof RetrofitException) {
            exception = (RetrofitException) e;
        } else if (e instanceof IOException) {
            exception = RetrofitException.networkError((IOException) e);
        } else {
            exception = RetrofitException.unexpectedError(e);
        }
        onError(exception);
    }

    protected void onError(RetrofitException e) {
    }
}
