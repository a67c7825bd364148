/*
 * Shows a paged list of view items in a RecyclerView, with the source chosen by UIType: 1 and 3
 * use getUserView (3 is sent as 2), 2 uses getUserViewUnlocked, and any other value sends no
 * request. Each successful response with data stores its reference time and total; the reference
 * time is sent with later page requests, while refresh and retry send null. setViewData either
 * replaces the rows (type 0) or appends them (type 1), editing viewList in place because the
 * intermediary displays that same list. A FooterUtil footer stays in the adapter while total
 * exceeds the loaded rows, and its loading flag and null state gate the bottom-reached callback.
 */
package com.sina.licaishi.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.android.uilib.util.FooterUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.UserApi;
import cn.bravelix.perofficial.ui.intermediary.LcsViewIntermediary;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishilibrary.model.MViewModel;
import com.sina.licaishilibrary.model.VMViewMode;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.PreferenceUtil;

import java.util.List;

public class UserViewFragment extends BaseFragment {

    private String tag = "UserViewFragent";
    /**
     * Server-reported item count; it is compared with the loaded rows to decide whether the footer
     * stays and whether another page is requested.
     */
    private int total;
    private int UIType;
    private boolean isLoadingMore;
    private FooterUtil footerUtil;
    private RecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;
    private List<MViewModel> viewList;
    private SmartRefreshLayout smartRefreshLayouts;
    /**
     * Reference time from the latest successful response, sent back with page requests; refresh
     * and retry send null instead.
     */
    private String refrence_time;
    private LinearLayout empty_layout;
    private LcsViewIntermediary mIntermediary;
    private RecyclerViewHeaderFooterAdapter mAdapter;

    private static final int GET_VIEWLIST_SUCC = 1;
    private static final int GET_VIEWLIST_FAIL = 2;
    /**
     * Handed to the intermediary; a GET_VIEWLIST_SUCC message redraws the list and clears
     * isLoadingMore, and any other code is ignored.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_VIEWLIST_SUCC:
                    mAdapter.notifyDataSetChanged();
                    isLoadingMore = false;
                    break;
                default:
            }
        }
    };


    @Override
    public int getContentViewLayoutId() {
        return R.layout.lay_user_view;
    }


    @Override
    public void initData() {
        smartRefreshLayouts = (SmartRefreshLayout) contentView.findViewById(R.id.swipe_container);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        empty_layout = (LinearLayout) findViewById(R.id.empty_layout);
        // UIType must be read before loadData runs, because it selects which endpoint is called.
        getArgumentData();
        setViewListener();
        loadData(true, 0, 1, refrence_time);
        // The layout's own load-more stays off; paging comes from the onBottom callback below.
        smartRefreshLayouts.setEnableLoadMore(false);
    }

    private void getArgumentData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            UIType = bundle.getInt("UIType");
        }
    }

    private void setViewListener() {
        smartRefreshLayouts.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh sends a null reference time and replaces the list with page 1.
                loadData(false, 0, 1, null);
            }
        });
        recyclerView.addOnScrollListener(new x() {
            @Override
            public void onBottom() {
                // A null footerUtil means there is no footer, either because all rows are loaded
                // or because none was needed, so no more pages are fetched; isLoading blocks a
                // second request while one is in flight.
                if (footerUtil == null || footerUtil.isLoading()) {
                    return;
                } else {
                    int itemCount = recyclerView.getLayoutManager().getItemCount();
                    // Requests the next page while total exceeds the item count minus one.
                    // Example: 15 loaded rows give page 15/15+1 = 2.
                    if (total > itemCount - 1) {
                        isLoadingMore = true;
                        footerUtil.setLoading(true);
                        loadData(false, 1, viewList.size() / Integer.valueOf("15") + 1, refrence_time);
                    }
                }
            }
        });
    }

    private void setViewData(final int type, List<MViewModel> viewLists) {

        if (type == 0) {
            // An empty first load with no adapter shows the empty tip and builds nothing.
            if (mAdapter == null && (null == viewLists || viewLists.isEmpty())) {
                showEmptyLayout(getString(R.string.empty_tip));
                return;
            }

            if (viewList == null) {
                // The response list itself becomes the backing list shared with the intermediary,
                // so later loads clear and refill it.
                viewList = viewLists;
                recyclerView.setLayoutManager(mLayoutManager);
                mIntermediary = new LcsViewIntermediary(getActivity(), mHandler, viewList, UIType);
                mAdapter = new RecyclerViewHeaderFooterAdapter(mLayoutManager, mIntermediary);
                // The footer is added only when the server has more rows than this first page
                // holds.
                if (total > viewList.size()) {
                    footerUtil = new FooterUtil(getActivity());
                    mAdapter.addFooter(footerUtil.getFooterView());
                }
                recyclerView.setAdapter(mAdapter);
            } else {
                viewList.clear();
                viewList.addAll(viewLists);
                // On refresh, a footer that was removed earlier is put back if more rows remain
                // again.
                if (footerUtil == null && total > viewList.size()) {
                    footerUtil = new FooterUtil(getActivity());
                    mAdapter.addFooter(footerUtil.getFooterView());
                }
                mAdapter.notifyDataSetChanged();
            }
        } else {
            if (viewLists != null && viewLists.size() > 0) {
                viewList.addAll(viewLists);
            }
            // Once every row is loaded, the footer is removed and footerUtil is cleared, which
            // stops onBottom from paging.
            if (total <= viewList.size()) {
                mAdapter.removeFooter(footerUtil.getFooterView());
                footerUtil = null;
            }
            mAdapter.notifyDataSetChanged();
            isLoadingMore = false;
        }

        if (smartRefreshLayouts.isRefreshing()) {
            smartRefreshLayouts.finishRefresh(true);
        }

        // Clears the footer's loading state so that the next bottom-reached callback can load
        // again.
        if (footerUtil != null) {
            footerUtil.setLoading(false);
        }
    }

    private void loadData(boolean isInit, final int type, int page, String refrence_time) {
        if (isInit) {
            showProgressBar();
        }
        if (UIType == 1 || UIType == 3) {
            if (UIType == 1) {
                LCSApp.getInstance().sensorStatisticEvent.aq();
            } else {
                LCSApp.getInstance().sensorStatisticEvent.as();
            }
            // UIType 3 is sent as 2 and UIType 1 as 1; the last flag always equals isInit.
            UserApi.getUserView(UserViewFragment.class.getSimpleName(), UIType == 3 ? 2 : UIType, refrence_time, page, !isInit ? false : true, new VolleyCallback<VMViewMode>() {
                @Override
                public void onSuccess(VMViewMode body) {
                    // A response without data hides the list and shows empty_layout; total, the
                    // reference time and the rows stay as they were.
                    if (body.getData() != null) {
                        recyclerView.setVisibility(View.VISIBLE);
                        empty_layout.setVisibility(View.GONE);
                        // Qualified because the parameter of the same name shadows the field;
                        // total is stored before setViewData because its footer decisions read it.
                        UserViewFragment.this.refrence_time = body.getReference_time();
                        total = body.getTotal();
                        List<MViewModel> lcsViews = body.getData();
                        setViewData(type, lcsViews);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        empty_layout.setVisibility(View.VISIBLE);
                    }
                    if (isInit) {
                        dismissProgressBar();
                    }
                    if (smartRefreshLayouts.isRefreshing()) {
                        smartRefreshLayouts.finishRefresh(true);
                    }
                }

                @Override
                public void onFailure(int errCode, String msg) {
                    if (footerUtil != null) {
                        footerUtil.setLoading(false);
                    }
                    isLoadingMore = false;
                    // Layout changes happen only while no adapter exists, so a failed refresh or
                    // next page leaves the shown rows in place.
                    if (mAdapter == null) {
                        if (UserUtil.isVisitor(errCode)) {
                            turn2LoginActivity();
                        } else if (errCode == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                            // The empty message depends on UIType, and empty_layout is made
                            // visible as well.
                            dealEmptyContent();
                            empty_layout.setVisibility(View.VISIBLE);
                        } else {
                            showReloadLayout(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showContentLayout();
                                    // Retries the first page with a null reference time.
                                    loadData(true, 0, 1, null);
                                }
                            });
                        }
                    }
                    if (isInit) {
                        dismissProgressBar();
                    }
                    if (smartRefreshLayouts.isRefreshing()) {
                        smartRefreshLayouts.finishRefresh(true);
                    }
                }
            });
        } else if (UIType == 2) {
            LCSApp.getInstance().sensorStatisticEvent.ar();
            UserApi.getUserViewUnlocked(UserViewFragment.class.getSimpleName(), refrence_time, page, !isInit ? false : true, new VolleyCallback<VMViewMode>() {
                @Override
                public void onSuccess(VMViewMode body) {
                    // This branch finishes the refresh before handling the data; otherwise it
                    // matches the branch above.
                    if (smartRefreshLayouts.isRefreshing()) {
                        smartRefreshLayouts.finishRefresh(true);
                    }
                    if (body.getData() != null) {
                        recyclerView.setVisibility(View.VISIBLE);
                        empty_layout.setVisibility(View.GONE);
                        UserViewFragment.this.refrence_time = body.getReference_time();
                        List<MViewModel> lcsViews = body.getData();
                        total = body.getTotal();
                        setViewData(type, lcsViews);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        empty_layout.setVisibility(View.VISIBLE);
                    }
                    if (isInit) {
                        dismissProgressBar();
                    }
                }

                @Override
                public void onFailure(int errCode, String msg) {
                    if (footerUtil != null) {
                        footerUtil.setLoading(false);
                    }
                    isLoadingMore = false;
                    if (mAdapter == null) {
                        if (UserUtil.isVisitor(errCode)) {
                            turn2LoginActivity();
                        } else if (errCode == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                            dealEmptyContent();
                            empty_layout.setVisibility(View.VISIBLE);
                        } else {
                            showReloadLayout(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showContentLayout();
                                    loadData(true, 0, 1, null);
                                }
                            });
                        }
                    }
                    if (isInit) {
                        dismissProgressBar();
                    }
                    if (smartRefreshLayouts.isRefreshing()) {
                        smartRefreshLayouts.finishRefresh(true);
                    }
                }
            });
        }

    }

    private void dealEmptyContent() {
        // UIType values other than 1, 2 and 3 show no empty message.
        switch (UIType) {
            case 1:
                showEmptyLayout("没有购买的观点");
                break;
            case 2:
                showEmptyLayout("没有解锁的观点");
                break;
            case 3:
                showEmptyLayout("没有关注的观点");
                break;
        }
    }

    @Override
    public void reloadData() {
        // Starts again from page 1 with a null reference time and the progress bar shown.
        loadData(true, 0, 1, null);
    }

}
