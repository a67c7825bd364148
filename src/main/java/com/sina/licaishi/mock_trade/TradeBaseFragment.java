/*
 * Abstract base fragment for the mock trade pages. It caches its inflated root view, forwards
 * network events to the shared mock trade service, and wraps lifecycle callbacks in monitoring and
 * analytics hooks. Subclasses supply getLayoutId, initView and reloadData. onCreateView inflates
 * the layout only while rootView is null, but calls initView every time. findViewById searches
 * only inside rootView. The fragment stays registered on the default EventBus from onAttach until
 * onDestroy, and each NetworkEvent reaches dealLoginState on the main thread.
 */
package com.sina.licaishi.mock_trade;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.commonuilib.utils.ProgressDialogUtil;
import com.pelrezo.framework.network.volley.NetworkEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
/**
 * description: 所有Fragment的基类
 * 用来统一操作,初始化 等
 */
@NBSInstrumented
public abstract class TradeBaseFragment extends Fragment {

    public NBSTraceUnit _nbs_trace;
    /**
     * Inflated once and kept for the life of the fragment, so a recreated view reuses the same
     * widgets.
     */
    protected View rootView;
    /**
     * The host activity, captured in onAttach and used as the inflater's context.
     */
    protected Activity mActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The monitoring calls bracket each superclass lifecycle call. getClass names the concrete
        // subclass, while the string literal names this base class.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.sina.licaishi.mock_trade.TradeBaseFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.sina.licaishi.mock_trade.TradeBaseFragment");
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.sina.licaishi.mock_trade.TradeBaseFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.sina.licaishi.mock_trade.TradeBaseFragment");
        // The fragment resume is reported to the analytics SDK after the superclass call finishes.
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onPause() {
        // The pause is reported together with whether the fragment is visible at that moment.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onAttach(Context context) {
        // EventBus.register throws unless the class has at least one @Subscribe method;
        // onMessageEvent provides one.
        super.onAttach(context);
        // Matched by EventBus.getDefault().unregister(this) in onDestroy; keep both calls paired.
        EventBus.getDefault().register(this);
        // The context is cast to Activity, so the fragment must be hosted by an Activity.
        mActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.sina.licaishi.mock_trade.TradeBaseFragment", container);
        // inflate is called with attachToRoot false because the fragment manager adds the returned
        // view to the container itself.
        if (rootView == null) {
            rootView = LayoutInflater.from(mActivity).inflate(getLayoutId(), container, false);
        }
        // initView runs on every onCreateView call, including when the cached root is reused, so
        // subclass setup must tolerate running more than once.
        initView();
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.sina.licaishi.mock_trade.TradeBaseFragment");
        return rootView;
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * 获取布局 id
     * @return
     */
    public abstract int getLayoutId();


    /**
     * 初始化View
     */
    public abstract void initView();

    /**
     * 重新加载数据
     */
    public abstract void reloadData();

    /**
     * Throws NullPointerException if called before onCreateView has inflated rootView, for example
     * from onCreate.
     */
    public <T extends View> T findViewById(@IdRes int id) {
        if (rootView == null) {
            throw  new NullPointerException("rootView = null");
        }
        return rootView.findViewById(id);
    }

    public void showProgressBar() {
        // The loading dialog is tied to the host returned by getActivity(), which is null once the
        // fragment is detached.
        ProgressDialogUtil.showLoading(getActivity());
    }

    public void dismissProgressBar() {
        ProgressDialogUtil.dismiss(getActivity());
    }
    /**
     * 接收网络请求事件, 交给登录状态处理
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NetworkEvent event) {
        // Every NetworkEvent posted on the default bus reaches every attached instance of this
        // type, delivered on the main thread.
        dealLoginState(event);
    }

    /**
     * 处理登录场景
     *
     * @param event
     */
    protected void dealLoginState(NetworkEvent event) {
        // This needs MockTradeInitHelper.init to have run, because getInstance builds the helper
        // on first use and its constructor throws otherwise.
        MockTradeInitHelper.getInstance().getMockTradeService().onRequestSuccess(getActivity(), event);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering in onDestroy rather than onDestroyView means events still arrive while the
        // view is gone but the fragment lives.
        EventBus.getDefault().unregister(this);
    }
}
