/*
 * Base for disposable subscribers that routes every onError to onFailed as a
 * NetResultErrorException; onComplete does nothing.
 */
package com.jalvirex.android.rxandmvplib.rxnetwork.subscriber;

import com.jalvirex.android.rxandmvplib.rxnetwork.net.NetResultErrorException;

import io.reactivex.subscribers.DisposableSubscriber;

public abstract class MyDisposableSubscriber<T> extends DisposableSubscriber<T> {
    @Override
    public void onError(Throwable t) {
        if(t instanceof NetResultErrorException){
            onFailed((NetResultErrorException)t);

        }else {
            // Other throwables are wrapped with their own message, code -1024 and the original as
            // cause.
            onFailed(new NetResultErrorException(t.getMessage(),-1024,t));
        }

    }

    @Override
    public void onComplete() {

    }
    public abstract void onFailed(NetResultErrorException e);
}
