/*
 * Abstract base for fragments that subscribe to NetworkEvent on the default EventBus from onCreate
 * to onDestroy. Events first go through login-state handling, and are then forwarded to
 * onReceiverMessageEvent in the subclass. The inflated layout is cached in contentView and reused
 * across view recreation. The base also tracks whether the fragment is resumed and how long it
 * stayed between start and stop.
 */
package com.sina.licaishicircle.sections.circledetail;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishicircle.common.CircleUtils;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.network.volley.NetworkEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public abstract class CircleBaseFragment extends Fragment {
    public NBSTraceUnit _nbs_trace;
    protected View contentView;
    protected long mResumeTime = 0;
    /**
     * Seconds between onStart and the last onStop, kept as a decimal string such as "65".
     */
    protected String mStayInterval = "";
    /**
     * True only between onResume and onPause; it tells login handling whether this fragment is in
     * the foreground.
     */
    private boolean isResume;

    /**
     * EventBus entrance function
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NetworkEvent event) {
        int id = event.getCode();
        // Code -2004 is dropped entirely, with no forwarding to the subclass, only while resumed
        // and when CircleUtils.isToBindPhone returns true.
        if (id == -2004 && isResume && CircleUtils.isToBindPhone(getContext())) {
            return;
        }
        // The login-related codes are handed to dealLoginState with the resumed flag. Every code
        // that gets past the -2004 check, including these, is still forwarded to the subclass
        // afterwards.
        switch (id) {
            case -1032:
            case -1031:
            case -1030:
                ModuleProtocolUtils.dealLoginState(getActivity(), event, isResume);
                break;
            case -1001:
                ModuleProtocolUtils.dealLoginState(getActivity(), event, isResume);
                break;

        }
        onReceiverMessageEvent(event);
    }

    public abstract void onReceiverMessageEvent(NetworkEvent event);


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    /**
     * Looks up views inside contentView. It returns null before onCreateView has run, or when the
     * id is absent. The cast is unchecked, so a mismatched type fails at the caller's assignment.
     */
    public <T extends View> T findViewById(@IdRes int id) {
        if (contentView != null) {
            return (T) contentView.findViewById(id);
        } else {
            return null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),"com.sina.licaishicircle.sections.circledetail.CircleBaseFragment",container);
        // The first call inflates getLayoutId() without attaching, because the fragment manager
        // adds the returned view itself. Later calls reuse the cached view, keeping its state. The
        // view is first detached from any old parent, since a view with a parent cannot be added
        // again.
        if (contentView == null) {
            contentView = LayoutInflater.from(getActivity()).inflate(getLayoutId(), container, false);
        } else {
            if (contentView.getParent() != null) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),"com.sina.licaishicircle.sections.circledetail.CircleBaseFragment");
        return contentView;
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),"com.sina.licaishicircle.sections.circledetail.CircleBaseFragment");
        super.onStart();
        // The start time is taken in onStart despite the field's name, and onStop measures from
        // it. Example: 65400 ms later, integer division gives "65".
        mResumeTime = System.currentTimeMillis();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),"com.sina.licaishicircle.sections.circledetail.CircleBaseFragment");
    }

    @SensorsDataInstrumented
    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),"com.sina.licaishicircle.sections.circledetail.CircleBaseFragment");
        super.onResume();
        isResume = true;
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),"com.sina.licaishicircle.sections.circledetail.CircleBaseFragment");
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            mStayInterval = String.valueOf((System.currentTimeMillis() - mResumeTime) / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
        isResume = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the register call in onCreate, so no events arrive after
        // destruction.
        EventBus.getDefault().unregister(this);
    }

    protected void hideKeyboard(IBinder token) {
        if (token != null) {
            // Requires the fragment to be attached, since getActivity() supplies the input method
            // service. A null token is a no-op.
            InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public abstract int getLayoutId();


    /**
     * These overrides only forward visibility and view-creation changes to the tracing and
     * analytics helpers around the super calls.
     */
    @SensorsDataInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @SensorsDataInstrumented
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @SensorsDataInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
