package com.calrinor.gmgquote;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of the quote pages: creates the presenter in onCreate, inflates getLayoutResource() unless
 * the page inflates its own view, hands the view lifecycle to the presenter, and tells it when the
 * page is visible to the user, that is resumed and selected in its pager.
 */
public abstract class LazyFragment<T extends HiddenAwareMvpFragment> extends Fragment {

    protected T presenter;
    private boolean resumed;

    /** Null when the page needs no presenter. */
    protected T createPresenter() {
        return null;
    }

    @LayoutRes
    protected int getLayoutResource() {
        return 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layout = getLayoutResource();
        if (layout != 0) {
            return inflater.inflate(layout, container, false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (presenter != null) {
            presenter.onViewCreated(savedInstanceState);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (getUserVisibleHint()) {
            setVisibleToUser(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        setVisibleToUser(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (resumed) {
            setVisibleToUser(isVisibleToUser);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.onDestroyView();
        }
    }

    /** Called each time the page becomes visible to the user. */
    protected void onUserVisible() {
    }

    /** Whether the page draws its own status bar area. */
    protected boolean isCustomStatusBar() {
        return false;
    }

    private void setVisibleToUser(boolean visible) {
        if (visible) {
            onUserVisible();
        }
        if (presenter != null) {
            presenter.setUserVisibleHint(visible);
        }
    }
}
