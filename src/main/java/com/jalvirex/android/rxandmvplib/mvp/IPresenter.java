/*
 * Contract for presenters that are bound to a view with attachView and released with detachView.
 */
package com.jalvirex.android.rxandmvplib.mvp;

public interface IPresenter<V extends IMvpView> {

    void attachView(V view);

    void detachView();

}
