/*
 * A base fragment that creates an optional presenter and an RxJava disposable container in
 * onCreate, and clears that container in onDestroy. It inflates the subclass layout once and
 * reuses that view each time the fragment's view is rebuilt. It keeps a resumed flag for
 * subclasses. Every lifecycle override wraps the super call with NBS session calls and SensorsData
 * helper calls, keeping the order each override already uses.
 */
package com.sina.lcs.quotation.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.lcs.quotation.mvp.FragmentPresenter;
import com.sina.lcs.quotation.mvp.IView;

import io.reactivex.disposables.CompositeDisposable;

@NBSInstrumented
public abstract class BaseFragment<T extends FragmentPresenter> extends Fragment implements IView {

    public NBSTraceUnit _nbs_trace;

    /**
     * Set once in onCreate from createPresenter(); it stays null unless a subclass overrides that
     * hook, so subclass code must check for null before using it.
     */
    protected T presenter;

    /**
     * Created in onCreate and cleared only in onDestroy, so subscriptions added here outlive each
     * destroyed view and end with the fragment itself.
     */
    protected CompositeDisposable compositeDisposable;

    /**
     * Cached across view rebuilds: onCreateView inflates it on the first call and hands back the
     * same instance afterwards, so subclass view state is kept between rebuilds.
     */
    protected View rootView;

    /**
     * True from onResume to onPause and read through isFragmentVisible().
     */
    protected boolean resume;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        compositeDisposable = new CompositeDisposable();
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.sina.lcs.quotation.fragment.BaseFragment", container);
        View root;
        // A zero layout id means the subclass supplies no layout, so Fragment's own onCreateView
        // decides the view.
        if (getLayoutResource() != 0) {
            // On a later rebuild, such as returning from the back stack, the cached view may still
            // sit in its old container; it is detached first because a view with a parent cannot
            // be added again.
            if (rootView == null) {
                // attachToRoot is false because the fragment manager attaches the returned view to
                // the container itself.
                rootView = inflater.inflate(getLayoutResource(), container, false);
            } else if (rootView.getParent() instanceof ViewGroup) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            root = rootView;
        } else {
            root = super.onCreateView(inflater, container, savedInstanceState);
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.sina.lcs.quotation.fragment.BaseFragment");
        return root;
    }


    /**
     * 隐藏软键盘
     */
    protected void hideSoftKeyboard() {
        Activity activity = getActivity();
        // Does nothing when the fragment is detached or no view holds focus; the focused view's
        // window token tells the input method manager which window's keyboard to close.
        if (activity != null && activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.sina.lcs.quotation.fragment.BaseFragment");
        super.onResume();
        resume = true;
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.sina.lcs.quotation.fragment.BaseFragment");
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
        resume = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (compositeDisposable != null) {
            // clear() disposes every pending subscription but, unlike dispose(), leaves the
            // container usable.
            compositeDisposable.clear();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Reports only the resumed state; a resumed fragment that is hidden or off-screen in a pager
     * still returns true.
     */
    protected boolean isFragmentVisible() {
        return resume;
    }

    /**
     * Subclass hook; the default null leaves presenter unset.
     */
    public T createPresenter() {
        return null;
    }

    public boolean delayVisibleToUser() {
        return false;
    }

    /**
     * 获取layout xml 文件
     */
    protected int getLayoutResource() {
        // Subclasses return a layout id here; the default 0 makes onCreateView fall back to the
        // Fragment default.
        return 0;
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.sina.lcs.quotation.fragment.BaseFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.sina.lcs.quotation.fragment.BaseFragment");
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
