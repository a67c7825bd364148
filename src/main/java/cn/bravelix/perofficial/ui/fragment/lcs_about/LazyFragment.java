/*
 * Base fragment that holds back subclass setup (lazyInit) until its view exists and it has been
 * reported visible through setUserVisibleHint, then runs that setup once for each view lifetime.
 * Those two events can come in either order, and whichever comes second triggers lazyInit.
 * onDestroyView clears the flags, so a recreated view is set up again. The other lifecycle
 * overrides only pass the events to two tracking SDKs around the normal super calls.
 */
package cn.bravelix.perofficial.ui.fragment.lcs_about;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public abstract class LazyFragment extends Fragment {
    /**
     * True once lazyInit has run for the current view; it is protected, so subclasses can read it.
     */
    protected boolean hasLoaded = false;
    private boolean isCreated = false;
    /**
     * Starts false and changes only in setUserVisibleHint, so a host that never calls that method
     * never triggers lazyInit.
     */
    private boolean isVisibleToUser = false;
    protected View view;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "cn.bravelix.perofficial.ui.fragment.lcs_about.LazyFragment", container);
        // The layout is inflated without attaching it to the container; init stores it and runs
        // lazyInit at once if the fragment was already marked visible.
        init(getView(inflater, getLayoutId(), container), savedInstanceState);
        View createdView = view;
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "cn.bravelix.perofficial.ui.fragment.lcs_about.LazyFragment");
        return createdView;
    }

    private View getView(LayoutInflater inflater, int layoutId, ViewGroup container) {
        return inflater.inflate(layoutId, container, false);
    }

    /**
     * Public, so any caller of init marks the fragment created and may trigger lazyInit with the
     * view it passes.
     */
    public void init(View view, Bundle savedInstanceState) {
        isCreated = true;
        this.view = view;
        lazyLoad(this.view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.getClass().getName());
        Log.i("TAG", "setUserVisibleHint: ");
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // If the hint arrives before onCreateView, view is null and isCreated is false, so nothing
        // loads here and init tries again later.
        lazyLoad(view, null);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    private void lazyLoad(View view, Bundle bundle) {
        // Trace: the hint true arrives first and is skipped because isCreated is false;
        // onCreateView then calls init, all three conditions hold and lazyInit runs; later hints
        // are skipped because hasLoaded is true.
        if (isVisibleToUser && !hasLoaded && isCreated) {
            lazyInit(view, bundle);
            // Set only after lazyInit returns, so if lazyInit throws, hasLoaded stays false and a
            // later call tries again.
            hasLoaded = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset so that the next onCreateView runs lazyInit again if the fragment is still marked
        // visible.
        isCreated = false;
        hasLoaded = false;
    }

    public abstract int getLayoutId();

    public abstract void lazyInit(View view, Bundle bundle);


    public NBSTraceUnit _nbs_trace;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "cn.bravelix.perofficial.ui.fragment.lcs_about.LazyFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "cn.bravelix.perofficial.ui.fragment.lcs_about.LazyFragment");
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "cn.bravelix.perofficial.ui.fragment.lcs_about.LazyFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "cn.bravelix.perofficial.ui.fragment.lcs_about.LazyFragment");
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }
}
