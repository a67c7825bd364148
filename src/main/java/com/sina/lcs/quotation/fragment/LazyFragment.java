package com.sina.lcs.quotation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sina.lcs.quotation.mvp.FragmentPresenter;

/**
 * Base of the quote list pages kept in pagers: inflates getLayoutResource(), creates the presenter
 * in onCreate, and tells the presenter when the page becomes visible to the user, that is resumed
 * and selected in its pager. A page that answers true to delayVisibleToUser() reports the
 * visible state itself through setVisibleToUser(true) after it resumes.
 */
public abstract class LazyFragment<T extends FragmentPresenter> extends Fragment {

    protected T presenter;
    /** True between onResume and onPause. */
    protected boolean resume;
    private boolean visibleToUser;

    /** Null when the page needs no presenter. */
    protected T createPresenter() {
        return null;
    }

    @LayoutRes
    protected int getLayoutResource() {
        return 0;
    }

    protected boolean delayVisibleToUser() {
        return false;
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
    public void onResume() {
        super.onResume();
        resume = true;
        if (!delayVisibleToUser() && getUserVisibleHint()) {
            setVisibleToUser(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resume = false;
        setVisibleToUser(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (resume) {
            setVisibleToUser(isVisibleToUser);
        }
    }

    /** Hands a change of the visible state on to the presenter; a repeat of the state is dropped. */
    protected void setVisibleToUser(boolean visible) {
        if (visibleToUser == visible) {
            return;
        }
        visibleToUser = visible;
        if (presenter != null) {
            presenter.setUserVisibleHint(visible);
        }
    }

    public boolean isVisibleToUser() {
        return visibleToUser;
    }
}
