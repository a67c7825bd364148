/*
 * Fragment showing the signed-in user's welfare list in a RecyclerView, inside a pull-to-refresh
 * layout and a progress layout that switches among loading, content, empty and error views.
 * onViewCreated wires the views and starts the first load. Pull-to-refresh, the progress layout's
 * retry, refresh() and becoming visible with a view all reset page to 1 and call loadData.
 * loadData checks login first, then requests the list through DiscoverApis and settles the
 * spinners, the view state and an optional LoadFinishListener in its callback. The lifecycle
 * overrides wrap their super calls with NBS and Sensors tracking hooks.
 */
package com.sina.licaishi_discover.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.commonuilib.refreshlayout.LcsRefreshLayout;
import com.sina.licaishi.commonuilib.view.ProgressLayout;
import com.sina.licaishi_discover.R;
import com.sina.licaishi_discover.api.DiscoverApis;
import com.sina.licaishi_discover.model.WelfareModel;
import com.sina.licaishi_discover.sections.ui.adatper.MyWelfareAdapter;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.ToastUtil;

import java.util.List;

import sina.com.cn.courseplugin.listener.LoadFinishListener;

/**
 * 我的福利列表
 */
@NBSInstrumented
public class MyWelfareFragment extends Fragment {
    private ProgressLayout progressLayout;
    private LcsRefreshLayout refreshLayout;
    private MyWelfareAdapter adapter;//适配器
    private int page = 1;//分页

    /**
     * Told after each load: true when the user is logged out or the request succeeds, false when
     * it fails.
     */
    private LoadFinishListener onLoadFinishListener;

    public void setOnLoadFinishListener(LoadFinishListener onLoadFinishListener) {
        this.onLoadFinishListener = onLoadFinishListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The NBS begin and end calls bracket the inflation so the tracer can time view creation.
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.sina.licaishi_discover.mine.MyWelfareFragment", container);
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_my_welfare, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.sina.licaishi_discover.mine.MyWelfareFragment");
        return v;
    }
    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressLayout = view.findViewById(R.id.progress_layout);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        RecyclerView rv = view.findViewById(R.id.rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        rv.setLayoutManager(layoutManager);
        adapter = new MyWelfareAdapter(getChildFragmentManager());
        rv.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                loadData(true, page);
            }
        });
        // Load-more only stops the footer spinner and sends no request.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore();
            }
        });
        progressLayout.setEmptyText("暂无福利");
        progressLayout.setOnRefreshListener(new ProgressLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData(true, page);
            }
        });
        // Shows the loading view and keeps load-more off until a refresh succeeds, because
        // onSuccess re-enables it only on the refresh path.
        progressLayout.showProgress();
        refreshLayout.setEnableLoadMore(false);
        loadData(true, 1);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    private void loadData(final boolean refresh, int page) {
        // When logged out, no request is sent: the spinners stop, the empty view ("暂无福利") shows,
        // and the listener still gets true.
        if (!ModuleProtocolUtils.getCommonModuleProtocol(getActivity()).isLogin(getActivity())) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            progressLayout.showEmpty();
            if (onLoadFinishListener != null) {
                onLoadFinishListener.OnLoadFinish(this, true);
            }

            return;
        }
        // The request is tagged with this class name and this fragment, and uses the activity as
        // context.
        DiscoverApis.getMyWelfareList(MyWelfareFragment.class.getName(), this, getActivity(), new HttpCallback<List<WelfareModel>>() {
            @Override
            public void onSuccess(List<WelfareModel> welfareModels) {
                // The spinners stop and the listener is told of success before the data is
                // examined, so a null list still counts as a finished load.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                progressLayout.showContent();
                if (onLoadFinishListener != null) {
                    onLoadFinishListener.OnLoadFinish(MyWelfareFragment.this, true);
                }
                // A null list keeps whatever is shown, and the error view appears only when the
                // adapter holds no items. For example, a first load that returns null shows the
                // error view, while a later refresh that returns null leaves the old items in
                // place.
                if (welfareModels == null) {
                    if (adapter.getData().isEmpty()) {
                        progressLayout.showError();
                    }
                    return;
                }
                // A refresh replaces the items and re-enables load-more. An append disables
                // load-more once a page comes back empty, so an empty list on a later page stops
                // further paging.
                if (refresh) {
                    refreshLayout.setEnableLoadMore(true);
                    adapter.refreshData(welfareModels);
                } else {
                    if (welfareModels.isEmpty()) {
                        refreshLayout.setEnableLoadMore(false);
                    }
                    adapter.addData(welfareModels);
                }
                // The final view depends on the adapter's total items, not on this response, so a
                // refresh that returns an empty list shows the empty view.
                if (adapter.getData().isEmpty()) {
                    progressLayout.showEmpty();
                } else {
                    progressLayout.showContent();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                if (onLoadFinishListener != null) {
                    onLoadFinishListener.OnLoadFinish(MyWelfareFragment.this, false);
                }
                ToastUtil.showNetworkError();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (adapter.getData().isEmpty()) {
                    progressLayout.showError();
                } else {
                    progressLayout.showContent();
                }
            }
        });
    }

    /**
     * Public entry point for a parent to force a full reload from page 1.
     */
    public void refresh(){
        page = 1;
        loadData(true, page);
    }

    /**
     * 监听界面显示隐藏
     */
    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);

        // getView() is null before onCreateView, while refreshLayout and progressLayout are still
        // unset, so the reload runs only once the view exists.
        if (isVisibleToUser && getView() != null) {
            page = 1;
            loadData(true, page);
        }
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

        public NBSTraceUnit _nbs_trace;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // Tracing starts before super.onCreate so the creation time is included.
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
            // Reports the pause to the NBS session with the current visibility, before the super
            // call.
            NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), isVisible());
            super.onPause();

        }

        @Override
        @SensorsDataInstrumented
        public void onResume() {
            // The NBS resume calls bracket super.onResume, and Sensors tracks the resume after it.
            NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.sina.licaishi_discover.mine.MyWelfareFragment");
            super.onResume();
            NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.sina.licaishi_discover.mine.MyWelfareFragment");
            SensorsDataAutoTrackHelper.trackFragmentResume(this);
        }

        @Override
        public void onStart() {
            // The NBS start calls bracket super.onStart to time the fragment's start.
            NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.sina.licaishi_discover.mine.MyWelfareFragment");
            super.onStart();
            NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.sina.licaishi_discover.mine.MyWelfareFragment");

        }

}
