/*
 * Shows a paged list of upcoming live items with sticky headers, pull-to-refresh and load-more.
 * Every load goes through loadPage, which asks the repository for one page. Its callback ends the
 * refresh and load-more animations, switches the ProgressLayout between content, empty and error,
 * and reports to the load listener. The page field holds the last requested page: refresh paths
 * set it to 1, load-more adds one, and a failed load-more steps it back. Creating the view only
 * shows the progress state; data arrives after reload or setUserVisibleHint(true).
 */
package sina.com.cn.courseplugin.channnel;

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
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.commonuilib.adapter.NoMoreDataFooterDecoration;
import com.sina.licaishi.commonuilib.refreshlayout.LcsRefreshLayout;
import com.sina.licaishi.commonuilib.view.ProgressLayout;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.ToastUtil;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.List;

import sina.com.cn.courseplugin.R;
import sina.com.cn.courseplugin.adapter.StickyLiveTimeLineAdapter;
import sina.com.cn.courseplugin.api.CourseRepository;
import sina.com.cn.courseplugin.listener.LoadFinishListener;
import sina.com.cn.courseplugin.model.RespCourseLiveItemModel;

@NBSInstrumented
public class HomeLiveSubAdvanceNoticeFragment extends Fragment {
    private ProgressLayout progressLayout;
    private LcsRefreshLayout refreshLayout;
    private StickyLiveTimeLineAdapter adapter;
    private StickyRecyclerHeadersDecoration headersDecoration;
    /**
     * Last requested page number, starting at 1.
     */
    private int page = 1;
    private NoMoreDataFooterDecoration footerDecoration;
    /**
     * Set by the host; each load result is reported to it when present.
     */
    private LoadFinishListener loadListener;

    public void setLoadListener(LoadFinishListener listener) {
        loadListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),"sina.com.cn.courseplugin.channnel.HomeLiveSubAdvanceNoticeFragment",container);
        View view = inflater.inflate(R.layout.fragment_home_live_sub_advance_notice, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),"sina.com.cn.courseplugin.channnel.HomeLiveSubAdvanceNoticeFragment");
        return view;
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressLayout = view.findViewById(R.id.progress_layout);
        refreshLayout = view.findViewById(R.id.refresh_layout);

        RecyclerView rvList = view.findViewById(R.id.rv);
        rvList.setLayoutManager(new LinearLayoutManager(view.getContext()));

        adapter = new StickyLiveTimeLineAdapter(getChildFragmentManager());
        headersDecoration = new StickyRecyclerHeadersDecoration(adapter);
        rvList.addItemDecoration(headersDecoration);

         // Draws a no-more-data footer once setNoMoreData(true) has been called.
         footerDecoration = new NoMoreDataFooterDecoration();

        rvList.addItemDecoration(footerDecoration);
        // The decoration caches headers, and clearing them here lets them be rebuilt after a full
        // data change. Only onChanged is overridden, so range notifications do not clear them.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecoration.invalidateHeaders();
            }
        });
        rvList.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-down refresh starts over at page 1 and replaces the list.
                page = 1;
                loadPage(true, page);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The field moves ahead before the request, so a failed load-more can step it
                // back.
                page += 1;
                loadPage(false, page);
            }
        });
        // The retry action on the progress layout does a full first-page load.
        progressLayout.setOnRefreshListener(new ProgressLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadPage(true, page);
            }
        });
        progressLayout.showProgress();
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * refresh replaces the list; otherwise the new items are appended. The page parameter shadows
     * the field: it is the page this request asked for, while the field may have moved on by the
     * time the callback runs.
     */
    private void loadPage(boolean refresh, int page) {
        CourseRepository.loadAdvanceNoticeList(this, page, new HttpCallback<List<RespCourseLiveItemModel>>() {
            @Override
            public void onSuccess(List<RespCourseLiveItemModel> data) {
                // Both animations are ended no matter which one is running.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                progressLayout.showContent();
                if (loadListener != null) {
                    loadListener.OnLoadFinish(HomeLiveSubAdvanceNoticeFragment.this, true);
                }

                // Null data keeps the current list, and the error state is shown only when there
                // is nothing to display.
                if (data == null) {
                    if (adapter.getItems().isEmpty()) {
                        progressLayout.showError();
                    }
                    return;
                }
                // A refresh turns load-more back on and hides the footer, since an earlier
                // load-more may have switched them off.
                if (refresh) {
                    refreshLayout.setEnableLoadMore(true);
                    footerDecoration.setNoMoreData(false);
                    adapter.replaceItems(data);
                } else {
                    // An empty extra page marks the end: load-more is turned off and the footer is
                    // turned on.
                    if (data.isEmpty()) {
                        refreshLayout.setEnableLoadMore(false);
                        footerDecoration.setNoMoreData(true);
                    }
                    adapter.addItems(data);
                }
                // Decided after the merge, so a refresh that returns an empty list shows the empty
                // state.
                if (adapter.getItems().isEmpty()) {
                    progressLayout.showEmpty();
                }else {
                    progressLayout.showContent();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (loadListener != null) {
                    loadListener.OnLoadFinish(HomeLiveSubAdvanceNoticeFragment.this, false);
                }
                // Only a failed load-more whose page is still current is stepped back. If the
                // field is at 3 after asking for page 3, failure sets it to 2, so the next
                // load-more asks for 3 again. If a refresh has set it to 1 in the meantime, it is
                // left alone.
                if (!refresh && HomeLiveSubAdvanceNoticeFragment.this.page == page) {
                    HomeLiveSubAdvanceNoticeFragment.this.page--;
                }
                ToastUtil.showNetworkError();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Items already shown stay on screen after a failure; the error page appears only
                // when the list is empty.
                if (adapter.getItems().isEmpty()) {
                    progressLayout.showError();
                } else {
                    progressLayout.showContent();
                }
            }
        });

    }

    /**
     * Called by the host when it refreshes the visible page; reloads from the first page.
     */
    public void reload() {
        page = 1;
        loadPage(true, page);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible to the user, it reloads from page 1.
        if (isVisibleToUser) {
            page = 1;
            loadPage(true, page);
        }
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(),isVisible());
        super.onPause();
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),"sina.com.cn.courseplugin.channnel.HomeLiveSubAdvanceNoticeFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),"sina.com.cn.courseplugin.channnel.HomeLiveSubAdvanceNoticeFragment");
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),"sina.com.cn.courseplugin.channnel.HomeLiveSubAdvanceNoticeFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),"sina.com.cn.courseplugin.channnel.HomeLiveSubAdvanceNoticeFragment");
    }
}
