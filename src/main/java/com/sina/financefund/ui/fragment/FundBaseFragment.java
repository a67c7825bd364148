/*
 * Base fragment that inflates its layout once, keeps that view across view recreations, and reacts
 * to network events posted on the default EventBus. Subclasses supply the layout id, one-time view
 * setup in initViews, and a reloadData hook. onStart registers with EventBus and onDestroy
 * unregisters, so events arrive from the first start until destruction, including while paused or
 * stopped. onResume and onPause flip isPause, which only gates the error dialog. Each lifecycle
 * override is bracketed by NBSFragmentSession or NBSTraceEngine calls around the super call.
 */
package com.sina.financefund.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.financefund.AbaseApp;
import com.sina.financefund.R;
import com.pelrezo.framework.network.volley.NetworkEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public abstract class FundBaseFragment extends Fragment {

    public static final int REFRESH = 102;
    public static final int SUCCESS = 101;
    public static final int ERROR = 103;
    public NBSTraceUnit _nbs_trace;
    /**
     * Starts false, so a fragment that has not yet reached its first onResume still counts as
     * visible.
     */
    private boolean isPause;
    /**
     * Kept for the fragment's lifetime, so the same view tree and the state initViews set up are
     * returned each time the view is recreated.
     */
    protected View contentView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.sina.financefund.ui.fragment.FundBaseFragment");
        // Inflation and initViews run only on the first call; later calls reuse the existing tree.
        if (contentView == null) {
            contentView = inflater.inflate(getLayout(), container, false);
            initViews();
        }
        // A reused view can still be attached to its old container, and ViewGroup.addView throws
        // for a child that already has a parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container, "com.sina.financefund.ui.fragment.FundBaseFragment");
        return contentView;
    }

    protected abstract int getLayout();

    protected abstract void initViews();

    public abstract void reloadData();

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.sina.financefund.ui.fragment.FundBaseFragment");
        isPause = false;
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.sina.financefund.ui.fragment.FundBaseFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        isPause = true;
        super.onPause();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // overridePendingTransition has to follow the start call, so every launch from a subclass
        // slides in from the right.
        getActivity().overridePendingTransition(R.anim.activity_in_right_left_anim, R.anim.activity_none_anim);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(R.anim.activity_in_right_left_anim, R.anim.activity_none_anim);
    }


    /**
     * Searches only contentView, so it is valid only after onCreateView has run; the generic
     * return lets callers assign the view without a cast.
     */
    public <T extends View> T findViewById(int id) {
        return (T) contentView.findViewById(id);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.sina.financefund.ui.fragment.FundBaseFragment");
        // onStart runs on every restart, while unregister happens only in onDestroy, and EventBus
        // throws on a second register of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.sina.financefund.ui.fragment.FundBaseFragment");
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 是否未处于onPause状态
     */
    public boolean isBaseFragmentVisible() {
        return !isPause;
    }

    /************
     * 此处监听网络事件
     * @param event
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NetworkEvent event) {
        // MAIN thread mode delivers the event on the UI thread, so showing a dialog or reloading
        // views here is allowed.
        dealLoginState(event);
    }

    private void dealLoginState(NetworkEvent event) {
        switch (event.getCode()) {
            // Shows the error tip only while not paused, so a fragment behind another screen stays
            // silent.
            case -1001:
                if (isBaseFragmentVisible())
                    AbaseApp.showErrorTipDialog(getActivity());
                break;
            // Reloads even while paused, for every registered fragment that receives the event.
            case 9001:
                reloadData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }
}
