/*
 * Contract for views that presenters notify of failures through onFailure.
 */
package com.jalvirex.android.rxandmvplib.mvp;

public interface IMvpView {

    void onFailure(Throwable throwable);

}
