package com.sina.lcs.quotation.mvp;

/**
 * Presenter of a fragment: holds its model and view and follows the fragment's lifecycle, which
 * the fragment hands on by calling the matching methods. setUserVisibleHint turns into
 * onUserVisible / onUserInvisible.
 */
public class FragmentPresenter<M, V> implements IPresenter<M, V> {
    protected M model;
    protected V view;
    private boolean isVisibleToUser;

    public FragmentPresenter(V view) {
        this.view = view;
    }

    public FragmentPresenter(M model, V view) {
        this.model = model;
        this.view = view;
    }

    public void onCreate() {
    }

    public void onCreated() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            onUserVisible();
        } else {
            onUserInvisible();
        }
    }

    public boolean isVisibleToUser() {
        return isVisibleToUser;
    }

    public void onUserVisible() {
    }

    public void onUserInvisible() {
    }
}
