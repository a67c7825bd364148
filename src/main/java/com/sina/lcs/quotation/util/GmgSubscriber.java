package com.sina.lcs.quotation.util;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of a quote request: subclasses take the answer in {@link #onNext}; a failure comes to
 * {@link #onError(GmgException)}, which logs it.
 */
public abstract class GmgSubscriber<T> implements Observer<T> {

    private static final String TAG = "GmgSubscriber";

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public final void onError(Throwable e) {
        onError(e instanceof GmgException ? (GmgException) e : new GmgException(e));
    }

    public void onError(GmgException exception) {
        Log.w(TAG, "request failed: " + exception.getMessage(), exception);
    }

    @Override
    public void onComplete() {
    }
}
