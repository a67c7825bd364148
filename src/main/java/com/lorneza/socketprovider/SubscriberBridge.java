/*
 * Feeds one HandlerCallback result into an Rx Subscriber, as onNext then onCompleted or as
 * onError. It then cancels the attached request handle, if one was set.
 */
package com.lorneza.socketprovider;

import rx.Subscriber;

class SubscriberBridge<T> extends HandlerCallback<T> {
    private Subscriber<? super T> subscriber;
    private RequestHandle subscription;

    public void setSubscription(RequestHandle subscription) {
        this.subscription = subscription;
    }

    public SubscriberBridge(Subscriber<? super T> subscriber) {
        this.subscriber = subscriber;
    }

    protected void onSuccess(T obj) {
        try {
            this.subscriber.onNext(obj);
            this.subscriber.onCompleted();
        } catch (Throwable th) {
            // An exception from the subscriber's onNext or onCompleted goes to its onError; the
            // handle is cancelled either way.
            this.subscriber.onError(th);
        } finally {
            if (this.subscription != null) {
                this.subscription.cancel();
            }
        }
    }

    protected void onError() {
        super.onError();
        this.subscriber.onError(new Exception("error"));
        if (this.subscription != null) {
            this.subscription.cancel();
        }
    }
}
