/*
 * Shows one tab of live video items as a paged two-column grid, loading ten items per page for the
 * type and group passed to newInstance. onViewCreated reads those arguments and builds the grid,
 * the adapter and the refresh, load-more and retry listeners, but it only shows a progress state.
 * Data arrives when reloadFirstPage runs, either directly or from setUserVisibleHint(true), or
 * from a pull-to-refresh or retry. Every load goes through loadData, which shares the page counter
 * with the listeners and switches the progress layout between content, empty and error based on
 * the adapter's item count. Each load reports to an optional finish listener, and a load that
 * leaves the grid empty also reports to an optional empty-page listener.
 */
package sina.com.cn.courseplugin.channnel;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.sina.licaishi.commonuilib.utils.ViewUtils;
import com.sina.licaishi.commonuilib.view.ProgressLayout;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.ToastUtil;

import java.util.ArrayList;

import sina.com.cn.courseplugin.R;
import sina.com.cn.courseplugin.listener.LoadFinishListener;
import sina.com.cn.courseplugin.adapter.CourseLiveAdapterV2;
import sina.com.cn.courseplugin.api.CourseRepository;
import sina.com.cn.courseplugin.model.MVideoLive;
import sina.com.cn.courseplugin.model.RespCourseLiveItemModel;

/**
 * Keeps one page counter and one adapter per instance, so a refresh and a load-more that overlap
 * both act on the same list.
 */
@NBSInstrumented
public class HomeLiveSubCustomFragment extends Fragment {
    private LcsRefreshLayout refreshLayout;
    private String type;
    private String groupId;

    private CourseLiveAdapterV2 adapter;
    private EmptyPageListener emptyPageListener;
    /**
     * 1-based number of the last requested page. Refresh paths reset it to 1, load-more increments
     * it, and a failed load-more rolls it back.
     */
    private int page = 1;
    private ProgressLayout progressLayout;
    /**
     * Footer decoration that loadData turns on when a load-more returns nothing and turns off
     * again on a refresh.
     */
    private NoMoreDataFooterDecoration noMoreDecoration;
    private LoadFinishListener loadFinishListener;

    public void setEmptyPageListener(EmptyPageListener emptyPageListener) {
        this.emptyPageListener = emptyPageListener;
    }

    public void setLoadFinishListener(LoadFinishListener loadFinishListener) {
        this.loadFinishListener = loadFinishListener;
    }

    /**
     * Stores the three values under the keys onViewCreated reads back; a null group name later
     * becomes an empty string for the adapter.
     */
    public static HomeLiveSubCustomFragment newInstance(String type, String groupId, String groupName) {
        Bundle args = new Bundle();
        args.putString("key_type", type);
        args.putString("key_group_id", groupId);
        args.putString("key_group_name", groupName);
        HomeLiveSubCustomFragment fragment = new HomeLiveSubCustomFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Tracing hooks bracket the inflation so that the view-creation time is recorded for this
        // class.
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "sina.com.cn.courseplugin.channnel.HomeLiveSubCustomFragment", container);
        View view = inflater.inflate(R.layout.fragment_home_live_sub_custom, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "sina.com.cn.courseplugin.channnel.HomeLiveSubCustomFragment");
        return view;
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments none of the fields or listeners are set up, and type stays null, so
        // any later loadData call returns at once.
        if (bundle == null) {
            SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
            return;
        }
        type = bundle.getString("key_type");
        groupId = bundle.getString("key_group_id");
        String groupName = bundle.getString("key_group_name");
        progressLayout = view.findViewById(R.id.progress_layout);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        RecyclerView rv = view.findViewById(R.id.rv);
        GridLayoutManager layoutManager = new GridLayoutManager(view.getContext(), 2);
        // Items of view type 0 fill both columns and all others take one. The adapter field is
        // assigned further down, but the lookup only runs once the grid lays out items.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                boolean isTop = adapter.getItemViewType(position) == 0;
                return isTop ? 2 : 1;
            }
        });
        rv.setLayoutManager(layoutManager);
        rv.addItemDecoration(new GridItemDecoration());
        noMoreDecoration = new NoMoreDataFooterDecoration();
        rv.addItemDecoration(noMoreDecoration);
        // type must parse as an integer or this throws NumberFormatException. A value of 1 selects
        // the first label of each pair passed to the adapter, and any other number selects the
        // second.
        boolean isSelf = Integer.parseInt(type) == 1;
        adapter = new CourseLiveAdapterV2(rv,
                isSelf ? "\u76f4\u64ad_\u63a8\u8350tab_\u76f4\u64ad\u4e3b\u63a8\u4f4d"
                        : "\u76f4\u64ad_\u81ea\u5b9a\u4e49tab_\u76f4\u64ad\u4e3b\u63a8\u4f4d",
                isSelf ? "\u76f4\u64ad_\u63a8\u8350tab_\u5e38\u89c4\u533a\u57df"
                        : "\u76f4\u64ad_\u81ea\u5b9a\u4e49tab_\u5e38\u89c4\u533a\u57df",
                groupName == null ? "" : groupName);
        rv.setAdapter(adapter);

        // Pull-to-refresh restarts from page 1 and replaces the list instead of appending to it.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                loadData(true, page);
            }
        });
        // The counter is bumped before the request so that loadData receives the new page. If that
        // request fails, onFailure undoes the increment.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                loadData(false, page);
            }
        });

        // The retry action of the error or empty state reloads page 1 in the same way as
        // pull-to-refresh.
        progressLayout.setOnRefreshListener(new ProgressLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData(true, page);
            }
        });

        // Only a loading state is shown here, and no request is sent until reloadFirstPage or a
        // refresh runs.
        progressLayout.showProgress();
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * Adds a 7.5 dp inner margin to each grid cell so adjacent columns are 15 dp apart, while the
     * full-width header gets none.
     */
    public class GridItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // The header check reads only position 0, so a top item anywhere else does not shift
            // the column parity.
            boolean hasGroup1Header = adapter.getItemViewType(0) == 0;
            float offsetStride = 7.5F;
            if (hasGroup1Header) {// 有顶部的view
                if (position == 0) {// 顶部view
                    outRect.set(0, 0, 0, 0);
                } else {
                    // With a header at 0, positions 1, 3, 5 fall in the left column and get right
                    // padding, and positions 2, 4 fall in the right column and get left padding.
                    // Without a header the parity flips.
                    if (position % 2 == 1) {// 左边
                        outRect.set(0, 0, ViewUtils.dp2px(offsetStride), 0);
                    } else {//右边
                        outRect.set(ViewUtils.dp2px(offsetStride), 0, 0, 0);
                    }
                }
            } else {
                if (position % 2 == 0) {// 左边
                    outRect.set(0, 0, ViewUtils.dp2px(offsetStride), 0);
                } else {//右边
                    outRect.set(ViewUtils.dp2px(offsetStride), 0, 0, 0);
                }
            }
        }
    }

    /**
     * isRefresh decides whether the result replaces the list or is appended. The page argument is
     * kept by the callbacks so onFailure can compare it with the current counter.
     */
    private void loadData(boolean isRefresh, int page) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        // Requests a page of 10 items for this type and group, and the callbacks below handle the
        // result.
        CourseRepository.loadVideoLiveList(getContext(), type, page, 10, groupId, null, new HttpCallback<MVideoLive>() {
            @Override
            public void onSuccess(MVideoLive mVideoLive) {
                if (loadFinishListener != null)
                    loadFinishListener.OnLoadFinish(HomeLiveSubCustomFragment.this, true);
                // Both animations are stopped whichever action started the request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                progressLayout.showContent();

                if (mVideoLive == null) {
                    // A null response keeps any items already shown and shows an error only when
                    // the grid has nothing.
                    if (adapter.getItemCount() == 0) {
                        progressLayout.showError();
                    }
                    return;
                }
                ArrayList<RespCourseLiveItemModel> items = new ArrayList<>();
                if (mVideoLive.getVideo().getLive_data() != null && !mVideoLive.getVideo().getLive_data().isEmpty()) {
                    items.addAll(mVideoLive.getVideo().getLive_data());
                }
                // The top video is flagged and placed before the regular items, so on a refresh it
                // lands at position 0, where the span lookup and decoration treat it as the
                // full-width header.
                if (mVideoLive.getVideo().getTop_video() != null) {
                    mVideoLive.getVideo().getTop_video().set_top_video(true);
                    items.add(0, mVideoLive.getVideo().getTop_video());
                }
                if (isRefresh) {
                    refreshLayout.setEnableLoadMore(true);
                    noMoreDecoration.setNoMoreData(false);
                    adapter.setItems(items);
                } else {
                    // An empty load-more page is taken as the end of the data: further load-more
                    // is disabled until the next refresh re-enables it.
                    if (items.isEmpty()) {
                        refreshLayout.setEnableLoadMore(false);
                        noMoreDecoration.setNoMoreData(true);
                    }
                    adapter.addItems(items);
                }

                // Checked after merging, so an empty refresh hides earlier items and notifies the
                // empty-page listener with this tab's type and group.
                if (adapter.getItemCount() == 0) {
                    progressLayout.showEmpty();
                    if (emptyPageListener != null) {
                        emptyPageListener.onEmptyPage(type, groupId);
                    }
                } else {
                    progressLayout.showContent();
                }
            }

            @Override
            public void onFailure(int error_type, String message) {
                if (loadFinishListener != null)
                    loadFinishListener.OnLoadFinish(HomeLiveSubCustomFragment.this, false);
                // The rollback happens only if no other request has moved the counter. For
                // example, if a refresh has reset it to 1, a failed page-3 load leaves it at 1,
                // whereas with no refresh the counter goes from 3 back to 2 so the next load-more
                // asks for page 3 again.
                if (!isRefresh && HomeLiveSubCustomFragment.this.page == page) {
                    HomeLiveSubCustomFragment.this.page--;
                }
                ToastUtil.showNetworkError();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Existing items stay visible after a failure, and the error state appears only
                // when there is nothing to show.
                if (adapter.getItemCount() == 0) {
                    progressLayout.showError();
                } else {
                    progressLayout.showContent();
                }
            }
        });
    }

    /**
     * Public entry point for a full reload, used here each time the fragment becomes visible to
     * the user.
     */
    public void reloadFirstPage() {
        page = 1;
        loadData(true, page);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        // Every switch to visible reloads page 1 and replaces the list. A call made before
        // onViewCreated does nothing, because type is still null.
        if (isVisibleToUser) {
            reloadFirstPage();
        }
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    public void onPause() {
        // The remaining lifecycle overrides only wrap the super calls with tracing and analytics
        // hooks and add no behavior of their own.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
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
    @SensorsDataInstrumented
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "sina.com.cn.courseplugin.channnel.HomeLiveSubCustomFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "sina.com.cn.courseplugin.channnel.HomeLiveSubCustomFragment");
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(),
                        "sina.com.cn.courseplugin.channnel.HomeLiveSubCustomFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "sina.com.cn.courseplugin.channnel.HomeLiveSubCustomFragment");
    }

    /**
     * Called from loadData whenever a successful load leaves the adapter with no items.
     */
    public interface EmptyPageListener {
        void onEmptyPage(String type, String groupId);
    }

}
