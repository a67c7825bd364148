package com.nortevio.appframework;

import com.nortevio.mvp.framework.presenter.Presenter;

/**
 * A BaseFragment that tells its subclass when it becomes visible to the user (resumed, not
 * hidden, and selected in its pager) and when it stops being so; a repeat of the same state is
 * dropped.
 */
public abstract class LazyFragment<T extends Presenter> extends BaseFragment<T> {

    private boolean userVisible;

    protected void onUserVisible() {
    }

    protected void onUserInvisible() {
    }

    private void updateUserVisible() {
        boolean visible = isResumed() && !isHidden() && getUserVisibleHint();
        if (visible == userVisible) {
            return;
        }
        userVisible = visible;
        if (visible) {
            onUserVisible();
        } else {
            onUserInvisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUserVisible();
    }

    @Override
    public void onPause() {
        updateUserVisible();
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateUserVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateUserVisible();
    }
}
