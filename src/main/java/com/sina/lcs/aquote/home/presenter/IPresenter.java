/*
 * Lifecycle and loading callbacks that a home-screen presenter implements.
 */
package com.sina.lcs.aquote.home.presenter;

public interface IPresenter {


    void onCreated();

    void onDestroy();

    void onResume();

    void onPause();

    void loadPullToRefresh();

    void loadNormal();

    void loadMore(long mPriority);

}
