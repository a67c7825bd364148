/*
 * Shows a paged dynamics feed in a pull-to-refresh list. Clicking an item's header opens a
 * consultant page, and clicking its cover opens a link detail page, both through the module
 * protocol. One requestData method serves the first load, pull-down refresh and pull-up load-more.
 * It uses a page counter and an isRequest flag to keep a single request in flight. refreshData
 * lets outside code trigger a refresh and posts a completion event on EventBus.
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
import com.sina.licaishi_discover.model.DynamicListDataModel;
import com.sina.licaishi_discover.model.DynamicListModel;
import com.sina.licaishi_discover.sections.ui.adatper.PromotionDynamicAdapter;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.sina.licaishilibrary.ui.fragment.BaseFragment;
import com.pelrezo.framework.network.volley.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PromotionDynamicFragment extends BaseFragment {
    private RecyclerView mDynamicRecyclerView;
    private LcsRefreshLayout mLcsRefreshLayout;
    private PromotionDynamicAdapter mAdapter;
    private ProgressLayout mProgressLayout;
    /**
     * Next page to request. A refresh resets it to 1, and every successful response advances it.
     */
    private int page = 1;
    private String pageSize = "10";
    /**
     * Handed to the adapter in initData; a refresh clears it before the new page is requested.
     */
    private List<DynamicListDataModel> mDatas = new ArrayList<>();
    /**
     * Set while a request runs; both callbacks clear it so that later requests can start.
     */
    private boolean isRequest = false;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.promotion_dynamic_fragment;
    }

    @Override
    public void initData() {
        mDynamicRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mLcsRefreshLayout = (LcsRefreshLayout) findViewById(R.id.refresh_layout);
        mProgressLayout = (ProgressLayout) findViewById(R.id.progress_layout);

        mAdapter = new PromotionDynamicAdapter(getContext());
        mDynamicRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mDynamicRecyclerView.setAdapter(mAdapter);
        mAdapter.setmData(mDatas);
        mAdapter.setListener(new PromotionDynamicAdapter.PromotionDynamicListener() {
            @Override
            public void onPromotionDynamicHeaderClick(String id) {
                // An empty id makes the click do nothing; the same rule applies to cover clicks.
                if (TextUtils.isEmpty(id)) {
                    return;
                }
                ModuleProtocolUtils.getCommonModuleProtocol(getActivity()).turn2InvertmentConsultantActivity(getActivity(), id, null);

            }

            @Override
            public void onPromotionDynamicCoverClick(String id) {
                if (TextUtils.isEmpty(id)) {
                    return;
                }
                ModuleProtocolUtils.getBaseApp(getActivity()).getCommonModuleProtocol().turnToLinkDetailActivity(getActivity(), id);

            }
        });
        // The first load goes through the load-more branch. Page 1 is appended with addData, and
        // an empty first page ends load-more with no more data instead of showing the empty view.
        requestData(false);
        // Pull-down reloads from page 1 and replaces the list; pull-up appends the next page.
        mLcsRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestData(true);
            }
        });
        mLcsRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestData(false);
            }
        });

    }

    /**
     * Returns at once while a request is pending. On refresh, page goes back to 1 and mDatas is
     * emptied before the request is sent.
     */
    private void requestData(final boolean isRefresh) {
        if (isRequest)
            return;
        if (isRefresh) {
            page = 1;
            mDatas.clear();
        }
        isRequest = true;
        InformApis.getDynamicList(this, page + "", pageSize, new HttpCallback<DynamicListModel>() {
            @Override
            public void onSuccess(DynamicListModel model) {
                // A null model skips the list update but still advances page and ends both
                // indicators.
                if (model != null) {
                    if (!isRefresh) {
                        mProgressLayout.showContent();
                        // On load-more, an empty page stops paging with
                        // finishLoadMoreWithNoMoreData; otherwise the items are appended.
                        if (model.getData().size() == 0) {
                            mLcsRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            mAdapter.addData(model.getData());
                        }
                    } else {
                        // On refresh, an empty page shows the empty view; otherwise the adapter's
                        // list is replaced.
                        if (model.getData().size() == 0) {
                            mProgressLayout.showEmpty();
                        } else {
                            mProgressLayout.showContent();
                            mAdapter.setmData(model.getData());
                        }
                    }
                }
                // Advances on every success. Example: after page 3 loads, the next pull-up asks
                // for page 4.
                page++;
                isRequest = false;
                mLcsRefreshLayout.finishRefresh();
                mLcsRefreshLayout.finishLoadMore();
            }

            @Override
            public void onFailure(int errCode, String message) {
                // A failure keeps page, so a retry asks for the same page.
                isRequest = false;
                mLcsRefreshLayout.finishRefresh();
                mLcsRefreshLayout.finishLoadMore();
            }
        }, getActivity());
    }

    @Override
    public void reloadData() {

    }

    public void refreshData(final boolean showLoading) {
        // A hidden fragment, or a refresh layout that is already refreshing or loading, skips the
        // refresh but still posts completion.
        if (!isVisible() || mLcsRefreshLayout.getState() != RefreshState.None) {
            EventBus.getDefault().post("MineRefreshComplete");
            return;
        }
        if (mDynamicRecyclerView == null) {
            return;
        }
        mDynamicRecyclerView.scrollToPosition(0);

        // With showLoading, autoRefresh runs after 100 ms and drives the onRefresh listener with
        // its header animation. Otherwise requestData(true) is posted to run without the header.
        // The completion event below is posted right away, not when data arrives.
        if (showLoading) {
            mLcsRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLcsRefreshLayout.autoRefresh();
                }
            }, 100);
        } else {
            mLcsRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    requestData(true);
                }
            });
        }
        EventBus.getDefault().post("MineRefreshComplete");

    }

}
