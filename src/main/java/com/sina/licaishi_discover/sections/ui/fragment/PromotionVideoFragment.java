/*
 * Shows a paged video feed in a pull-to-refresh list. Video clicks open a video detail page, and
 * header clicks open a consultant page, through the module protocol. requestData handles the first
 * load, pull-down refresh and pull-up load-more. A page counter and an isRequest guard keep it to
 * one request at a time. refreshData triggers a refresh from outside and posts a completion event
 * on EventBus.
 */
package com.sina.licaishi_discover.sections.ui.fragment;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.sina.licaishi.commonuilib.refreshlayout.LcsRefreshLayout;
import com.sina.licaishi.commonuilib.view.ProgressLayout;
import com.sina.licaishi_discover.R;
import com.sina.licaishi_discover.api.InformApis;
import com.sina.licaishi_discover.model.PromotionVideoDataModel;
import com.sina.licaishi_discover.model.PromotionVideoListModel;
import com.sina.licaishi_discover.sections.ui.adatper.PromotionViewAdapter;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.sina.licaishilibrary.ui.fragment.BaseFragment;
import com.pelrezo.framework.network.volley.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PromotionVideoFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private LcsRefreshLayout mRefresh;
    private PromotionViewAdapter mAdapter;
    private ProgressLayout mProgressLayout;
    /**
     * The initial list given to the adapter. Refreshes replace the adapter's data through setData
     * instead of clearing this list.
     */
    private List<PromotionVideoListModel> mData = new ArrayList<>();
    /**
     * Next page to request. It is reset to 1 on refresh and advanced after each successful
     * response.
     */
    private int page = 1;
    private String pageSize = "10";
    /**
     * Blocks overlapping requests; both callbacks clear it.
     */
    private boolean isRequest = false;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.promotion_video_layout;
    }

    @Override
    public void initData() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRefresh = (LcsRefreshLayout) findViewById(R.id.refresh_layout);
        mProgressLayout = (ProgressLayout) findViewById(R.id.progress_layout);
        mAdapter = new PromotionViewAdapter(getContext());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setData(mData);
        mAdapter.setListener(new PromotionViewAdapter.PromotionVideoListener() {
            @Override
            public void onVideoClick(String id) {
                // Items without an id do nothing on click, for video and header clicks alike.
                if (TextUtils.isEmpty(id)) {
                    return;
                }
                ModuleProtocolUtils.getCommonModuleProtocol(getActivity()).turn2VideoDetailActivity(getActivity(), id);

            }

            @Override
            public void onHeaderClick(String id) {
                if (TextUtils.isEmpty(id)) {
                    return;
                }
                ModuleProtocolUtils.getCommonModuleProtocol(getActivity()).turn2InvertmentConsultantActivity(getActivity(), id, null);

            }
        });
        // The initial load uses the load-more path. Page 1 is appended, and an empty first page
        // reports no more data instead of showing the empty view.
        requestData(false);
        // Pull-down reloads from page 1; pull-up requests the next page.
        mRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestData(true);
            }
        });
        mRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestData(false);
            }
        });

    }

    public void refreshData(final boolean showLoading) {
        // A hidden fragment, or a refresh layout that is already refreshing or loading, skips the
        // refresh but still posts completion.
        if (!isVisible() || mRefresh.getState() != RefreshState.None) {
            EventBus.getDefault().post("MineRefreshComplete");
            return;
        }
        if (mRecyclerView == null) {
            return;
        }
        mRecyclerView.scrollToPosition(0);

        // With showLoading, autoRefresh runs after 100 ms and fires onRefresh with the header
        // animation. Otherwise requestData(true) is posted with no animation. The completion event
        // below is posted before any response arrives.
        if (showLoading) {
            mRefresh.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefresh.autoRefresh();
                }
            }, 100);
        } else {
            mRefresh.post(new Runnable() {
                @Override
                public void run() {
                    requestData(true);
                }
            });
        }
        EventBus.getDefault().post("MineRefreshComplete");

    }

    @Override
    public void reloadData() {

    }

    /**
     * Skips while a request is pending. A refresh resets only page; the adapter data is replaced
     * when the response arrives.
     */
    private void requestData(final boolean isRefrsh) {
        if (isRequest)
            return;
        if (isRefrsh) {
            page = 1;
        }
        isRequest = true;
        InformApis.getVideoInformAllList(getActivity(), page + "", pageSize, new HttpCallback<PromotionVideoDataModel>() {
            @Override
            public void onSuccess(PromotionVideoDataModel model) {
                // A null model leaves the list unchanged but still advances page and ends both
                // indicators.
                if (model != null) {
                    if (!isRefrsh) {
                        mProgressLayout.showContent();
                        // On load-more, an empty page stops further load-more; otherwise the items
                        // are appended.
                        if (model.getData().size() == 0) {
                            mRefresh.finishLoadMoreWithNoMoreData();
                        } else {
                            mAdapter.addData(model.getData());
                        }
                    } else {
                        // On refresh, an empty page shows the empty view; otherwise the list is
                        // replaced.
                        if (model.getData().size() == 0) {
                            mProgressLayout.showEmpty();
                        } else {
                            mProgressLayout.showContent();
                            mAdapter.setData(model.getData());
                        }
                    }
                }
                // Example: after page 2 succeeds, page becomes 3 for the next pull-up.
                page++;
                isRequest = false;
                mRefresh.finishRefresh();
                mRefresh.finishLoadMore();
            }

            @Override
            public void onFailure(int errCode, String message) {
                // On failure page stays the same, so the next attempt repeats that page.
                isRequest = false;
                mRefresh.finishRefresh();
                mRefresh.finishLoadMore();
            }
        }, getActivity());
    }

}
