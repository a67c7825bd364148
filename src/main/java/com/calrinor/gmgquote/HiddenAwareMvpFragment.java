package com.calrinor.gmgquote;

import android.os.Bundle;

import com.nortevio.mvp.framework.presenter.Presenter;

/**
 * Presenter of a {@link LazyFragment} page. The fragment hands on its view lifecycle and tells
 * it when the page becomes visible to the user or stops being so (resumed and selected in its
 * pager, or not); a repeat of the same state is dropped.
 */
public class HiddenAwareMvpFragment implements Presenter {

    private boolean visibleToUser;

    public void onViewCreated(Bundle savedInstanceState) {
    }

    public void onDestroyView() {
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (visibleToUser == isVisibleToUser) {
            return;
        }
        visibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            onUserVisible();
        } else {
            onUserInvisible();
        }
    }

    public boolean isVisibleToUser() {
        return visibleToUser;
    }

    public void onUserVisible() {
    }

    public void onUserInvisible() {
    }
}
