/*
 * Plain Subscriber base that maps errors the same way as the disposable variant: a
 * NetResultErrorException goes to onFailed as is, and anything else is wrapped with code -1024.
 */
package com.jalvirex.android.rxandmvplib.rxnetwork.subscriber;

import com.jalvirex.android.rxandmvplib.rxnetwork.net.NetResultErrorException;

import org.reactivestreams.Subscriber;

public abstract class MySubscriber<T> implements Subscriber<T> {
    public abstract void onFailed(NetResultErrorException e);

    @Override
    public void onError(Throwable t) {
        if(t instanceof NetResultErrorException){
            onFailed((NetResultErrorException)t);

        }else {
            onFailed(new NetResultErrorException(t.getMessage(),-1024,t));
        }

    }

    @Override
    public void onComplete() {

    }
}
