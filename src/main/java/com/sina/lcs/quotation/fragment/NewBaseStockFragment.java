/*
 * A base fragment whose presenter type is bounded by NewMyStockListPresenter. It combines a
 * reusable root view with once-only data initialisation, coordinated by the isInit flag between
 * onCreateView and onViewCreated. The first successful onViewCreated runs both initData hooks and
 * clears the flag; after that, rebuilds reuse the cached view. Each onResume also calls
 * NetworkChecker with the host activity. Lifecycle overrides add NBS session and SensorsData calls
 * around the super calls.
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
import com.sina.lcs.quotation.mvp.IView;
import com.sina.lcs.quotation.optional.ui.tab.NewMyStockListPresenter;
import com.pelrezo.framework.network.net.util.NetworkChecker;

/**
 * 复用根视图、默认只在首次创建视图时初始化数据的 Base fragment
 *
 * @param <T>
 */
@NBSInstrumented
public abstract class NewBaseStockFragment<T extends NewMyStockListPresenter> extends Fragment implements IView {

    public NBSTraceUnit _nbs_trace;

    /**
     * Filled in onCreate by createPresenter(); stays null unless a subclass supplies one.
     */
    protected T presenter;

    /**
     * While true, onCreateView inflates a new layout and onViewCreated may run initData; it is set
     * to false only after that first initialisation succeeds with isUserDefault() true.
     */
    protected boolean isInit = true;

    /**
     * Cached root view, reused on later view rebuilds once isInit is false.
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
                "com.sina.lcs.quotation.fragment.NewBaseStockFragment", container);
        View root;
        if (getLayoutResource() != 0) {
            // Before initialisation has happened, any cached view is discarded in favour of a
            // freshly inflated one.
            if (isInit) {
                rootView = inflater.inflate(getLayoutResource(), container, false);
            } else {
                if (rootView == null) {
                    rootView = inflater.inflate(getLayoutResource(), container, false);
                } else {
                    // The cached view may still belong to its old container; it must be detached,
                    // since a view can only have one parent.
                    if (rootView.getParent() != null) {
                        ViewGroup parent = (ViewGroup) rootView.getParent();
                        parent.removeView(rootView);
                    }
                }
            }
            root = rootView;
        } else {
            // A zero layout id hands view creation back to the Fragment default.
            root = super.onCreateView(inflater, container, savedInstanceState);
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.sina.lcs.quotation.fragment.NewBaseStockFragment");
        return root;
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When isUserDefault() is false, initData runs on every view creation and isInit never
        // changes, so each rebuild inflates a new view.
        if (!isUserDefault()) {
            initData();
            initData(view);
        } else {
            // A null activity leaves isInit true, so both inflation and initialisation are retried
            // on the next view creation.
            if (isInit && getActivity() != null) {
                isInit = false;
                // Order matters for subclasses: data setup first, then the view-taking hook.
                initData();
                initData(view);
            }
        }
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * Empty hook for view-independent data setup.
     */
    protected void initData() {
    }

    /**
     * Empty hook that receives the newly created view.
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
     * Subclass hook returning the presenter; the default null leaves presenter unset.
     */
    public T createPresenter() {
        return null;
    }

    /**
     * 获取layout xml 文件
     */
    protected int getLayoutResource() {
        // Layout id used by onCreateView; the default 0 means no layout.
        return 0;
    }


    /**
     * 隐藏软键盘
     */
    protected void hideSoftKeyboard() {
        Activity activity = getActivity();
        // Skipped when detached or when nothing has focus; the focused view's window token
        // identifies which keyboard to close.
        if (activity != null && activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.sina.lcs.quotation.fragment.NewBaseStockFragment");
        super.onResume();
        // Set after super.onResume() and cleared in onPause, so isFragmentVisible() tracks the
        // resumed state.
        resume = true;
        // Runs on every resume with getActivity(), after the resumed flag is set.
        NetworkChecker.checkNetwork(getActivity());
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.sina.lcs.quotation.fragment.NewBaseStockFragment");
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
     * Returns only the resumed flag; hidden or off-screen fragments that are resumed still report
     * true.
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
                .fragmentSessionStarted(getClass().getName(), "com.sina.lcs.quotation.fragment.NewBaseStockFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.sina.lcs.quotation.fragment.NewBaseStockFragment");
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
