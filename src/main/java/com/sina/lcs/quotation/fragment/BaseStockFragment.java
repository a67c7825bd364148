/*
 * A base fragment that builds an optional presenter in onCreate and runs the initData hooks from
 * onViewCreated. The isInit flag ties the two view callbacks together: while it is true, every
 * onCreateView inflates a fresh layout. After the first successful initialisation (when
 * isUserDefault() is true) the flag turns false, and later rebuilds reuse the cached view and skip
 * initialisation. Lifecycle overrides add NBS session and SensorsData calls around the super
 * calls.
 */
package com.sina.lcs.quotation.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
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

/**
 * 复用根视图、默认只在首次创建视图时初始化数据的 Base fragment
 *
 * @param <T>
 */
@NBSInstrumented
public abstract class BaseStockFragment<T extends FragmentPresenter> extends Fragment implements IView {

    public NBSTraceUnit _nbs_trace;

    /**
     * Set in onCreate from createPresenter(); null unless a subclass overrides that hook.
     */
    protected T presenter;

    /**
     * Shared by onCreateView and onViewCreated. Example: on the first view it is true, so the
     * layout is inflated and initData runs, then it is set to false. On the return from the back
     * stack the cached view is reused and initData is skipped.
     */
    protected boolean isInit = true;

    /**
     * Holds the inflated layout so later onCreateView calls can reuse it once isInit is false.
     */
    protected View rootView;

    protected boolean resume;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.sina.lcs.quotation.fragment.BaseStockFragment", container);
        View root;
        if (getLayoutResource() != 0) {
            // While initialisation has not happened yet, a new layout replaces any cached one, so
            // data setup always runs against a fresh view.
            if (isInit) {
                rootView = inflater.inflate(getLayoutResource(), container, false);
            } else {
                if (rootView == null) {
                    rootView = inflater.inflate(getLayoutResource(), container, false);
                } else {
                    // A reused view may still be attached to its previous container, and adding a
                    // view that already has a parent throws, so it is removed first.
                    if (rootView.getParent() != null) {
                        ViewGroup parent = (ViewGroup) rootView.getParent();
                        parent.removeView(rootView);
                    }
                }
            }
            root = rootView;
        } else {
            // With no layout id, Fragment's own onCreateView supplies the view.
            root = super.onCreateView(inflater, container, savedInstanceState);
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.sina.lcs.quotation.fragment.BaseStockFragment");
        return root;
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subclasses returning false get initData on every view creation, and isInit stays true,
        // so each rebuild also inflates a fresh view.
        if (!isUserDefault()) {
            initData();
            initData(view);
        } else {
            // If the activity is already gone, isInit stays true, so the next onCreateView
            // inflates anew and initialisation is tried again.
            if (isInit && getActivity() != null) {
                isInit = false;
                // The no-argument hook runs before the view-taking one, so view setup can rely on
                // data prepared in initData().
                initData();
                initData(view);
            }
        }
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * Empty hook for data setup that needs no view.
     */
    protected void initData() {
    }

    /**
     * Empty hook that receives the view just created, for binding widgets.
     */
    protected void initData(@NonNull View view) {
    }

    /**
     * 为 true 时只在首次创建视图时初始化数据，否则每次创建视图都初始化
     */
    public boolean isUserDefault() {
        return true;
    }


    /**
     * Subclass hook; the default null leaves presenter unset.
     */
    public T createPresenter() {
        return null;
    }

    /**
     * 获取layout xml 文件
     */
    protected int getLayoutResource() {
        // Layout id for onCreateView; 0 means no layout and defers to the Fragment default.
        return 0;
    }


    /**
     * 隐藏软键盘
     */
    protected void hideSoftKeyboard() {
        Activity activity = getActivity();
        // Does nothing when detached or when no view has focus; otherwise the keyboard for the
        // focused view's window is hidden.
        if (activity != null && activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.sina.lcs.quotation.fragment.BaseStockFragment");
        super.onResume();
        // Read through isFragmentVisible(); it is true only between onResume and onPause.
        resume = true;
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.sina.lcs.quotation.fragment.BaseStockFragment");
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
        resume = false;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Reflects only the resumed state, not whether the fragment is hidden.
     */
    protected boolean isFragmentVisible() {
        return resume;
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
                .fragmentSessionStarted(getClass().getName(), "com.sina.lcs.quotation.fragment.BaseStockFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.sina.lcs.quotation.fragment.BaseStockFragment");
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
