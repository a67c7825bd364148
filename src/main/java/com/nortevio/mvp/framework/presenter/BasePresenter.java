/*
 * Base presenter that holds a view, an optional model and the RxJava subscriptions it starts. The
 * subscriptions can all be cancelled together through unsubscribe.
 */
package com.nortevio.mvp.framework.presenter;

import com.nortevio.mvp.framework.model.Model;
import com.nortevio.mvp.framework.view.BaseView;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BasePresenter<M extends Model,V extends BaseView> implements Presenter {
    public V view;
    protected M model;
    private CompositeSubscription compositeSubscription;
    private Object disposableLocker = new Object();

    public BasePresenter(V view) { this.view = view; }

    public BasePresenter(M model,V view) {
        this(view);
        this.model = model;
    }

    public void addSubscription(Subscription subscription) {
        synchronized (disposableLocker) {
            // An already unsubscribed composite would cancel anything added to it at once. A fresh
            // one is created here so that subscriptions can be added again after unsubscribe.
            if (this.compositeSubscription == null || this.compositeSubscription.isUnsubscribed()) {
                this.compositeSubscription = new CompositeSubscription();
            }
            this.compositeSubscription.add(subscription);
        }
    }
    public void unsubscribe(){
        synchronized (disposableLocker) {
            if (this.compositeSubscription != null) {
                this.compositeSubscription.unsubscribe();
            }
        }
    }
}
