/*
 * Defers a subclass's one-time setup until its view exists and the fragment is visible to the
 * user. Both onCreateView (through init) and setUserVisibleHint call lazyLoad, which runs lazyInit
 * only when the view is created, visible and not yet loaded, so whichever of the two happens last
 * triggers it. onDestroyView clears the flags, so a recreated view is set up again. The lifecycle
 * overrides also call tracing hooks around their super calls.
 */
package com.sina.licaishilibrary.ui.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public abstract class LazyFragment extends Fragment {
    public NBSTraceUnit _nbs_trace;
    /**
     * hasLoaded is protected, so a subclass can clear it to have lazyInit run again on the next
     * qualifying call.
     */
    protected boolean hasLoaded = false;
    private boolean isCreated = false;
    private boolean isVisibleToUser = false;
    protected View view;

    public abstract int getLayoutId();

    public abstract void lazyInit(View view, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.sina.licaishilibrary.ui.fragment.LazyFragment");
        // The layout is inflated with attachToRoot false because the fragment manager attaches the
        // returned view itself.
        init(getView(inflater, getLayoutId(), container), savedInstanceState);
        View view = this.view;
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container,
                "com.sina.licaishilibrary.ui.fragment.LazyFragment");
        return view;
    }

    private View getView(LayoutInflater inflater, int res, ViewGroup container) {
        return inflater.inflate(res, container, false);
    }

    public void init(View view, Bundle savedInstanceState) {
        isCreated = true;
        this.view = view;
        lazyLoad(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.i("TAG", "setUserVisibleHint: ");
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // If the hint arrives before onCreateView, view is still null, but lazyLoad does nothing
        // because isCreated is false. When the hint is what triggers setup, lazyInit gets a null
        // Bundle.
        lazyLoad(view, null);
    }

    private void lazyLoad(View view, Bundle savedInstanceState) {
        // For example, a hint of true before creation is skipped. The later onCreateView then
        // finds all three conditions met and runs lazyInit once.
        if (isVisibleToUser && !hasLoaded && isCreated) {
            lazyInit(view, savedInstanceState);
            // The flag is set only after lazyInit returns, so an exception inside lazyInit leaves
            // it false.
            hasLoaded = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //在onDestroyView中重置isCreated和hasLoaded标志位
        isCreated = false;
        // isVisibleToUser is not reset, so a fragment that is still visible when its view is
        // recreated loads again straight from onCreateView.
        hasLoaded = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.sina.licaishilibrary.ui.fragment.LazyFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.sina.licaishilibrary.ui.fragment.LazyFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.sina.licaishilibrary.ui.fragment.LazyFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.sina.licaishilibrary.ui.fragment.LazyFragment");
    }
}
