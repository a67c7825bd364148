/*
 * Shows a paged list of views for the list kind given by the "UIType" argument, loading it through
 * UserApi into a RecyclerView inside a pull-to-refresh container. initData reads the argument,
 * wires the refresh and scroll listeners, then starts the first load. loadData picks the request
 * by UIType, and its callbacks pass results to setViewData. setViewData builds the adapter on the
 * first data and afterwards replaces or appends to the shared viewList. Each successful response
 * updates refrence_time and total, which drive the next page request and whether the load-more
 * footer is shown.
 */
package cn.bravelix.perofficial.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bravelix.perofficial.api.UserApi;
import cn.bravelix.perofficial.ui.intermediary.LcsViewIntermediary;
import cn.bravelix.perofficial.util.UserUtil;

import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.android.uilib.util.FooterUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.MViewModel;
import com.sina.licaishilibrary.model.VMViewMode;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.OnRcvScrollListener;

import java.util.List;

public class UserViewFragment extends BaseFragment {

    private String tag = "UserViewFragent";

    /**
     * Only GET_VIEWLIST_SUCC has a branch in mHandler; any other code, including
     * GET_VIEWLIST_FAIL, reaches the default case and does nothing.
     */
    private static final int GET_VIEWLIST_SUCC = 1;
    private static final int GET_VIEWLIST_FAIL = 2;

    private RecyclerViewHeaderFooterAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private SmartRefreshLayout smartRefreshLayouts;
    private RecyclerView recyclerView;
    private LinearLayout empty_layout;

    /**
     * Read from the arguments in getArgumentData and left at 0 when no bundle is given, in which
     * case loadData sends no request.
     */
    private int UIType;// 1--购买的观点         2--解锁的观点  3--用户关注的观点

    /**
     * Assigned once from the first non-empty response; after that it is changed in place by clear
     * and addAll, so it stays the same list that was handed to LcsViewIntermediary.
     */
    private List<MViewModel> viewList;
    private boolean isLoadingMore;
    /**
     * Item count reported by the server, compared with the loaded size to decide on the footer and
     * on whether onBottom asks for another page.
     */
    private int total;
    /**
     * Non-null only while a footer is attached; onBottom returns early when it is null, so
     * removing it at the end of the data stops further paging.
     */
    private FooterUtil footerUtil;
    /**
     * Handed to LcsViewIntermediary; a GET_VIEWLIST_SUCC message redraws the list and clears the
     * load-more flag.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_VIEWLIST_SUCC:
                    mAdapter.notifyDataSetChanged();
                    isLoadingMore = false;
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Reference time from the last successful response; load-more sends it, while pull-to-refresh,
     * reload and the retry button send null.
     */
    private String refrence_time;
    private LcsViewIntermediary mIntermediary;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.lay_user_view;
    }

    @Override
    public void initData() {
        smartRefreshLayouts = (SmartRefreshLayout) contentView.findViewById(R.id.swipe_container);
        recyclerView = (RecyclerView) contentView.findViewById(com.android.uilib.R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        empty_layout = (LinearLayout) findViewById(com.android.uilib.R.id.empty_layout);


        // Arguments must be read before the first load because loadData branches on UIType.
        getArgumentData();
        setViewListener();
        loadData(true, 0, 1, refrence_time);
        // The container's own load-more is turned off; paging runs through the RecyclerView scroll
        // listener and the footer instead.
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
                // Refresh always asks for page 1 as type 0, so the result replaces the list rather
                // than appending to it.
                loadData(false, 0, 1, null);
            }
        });
        recyclerView.addOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onBottom() {
                // No footer means every item is loaded, and a footer already loading means a
                // request is in flight, so a second request is not sent.
                if (footerUtil == null || footerUtil.isLoading()) {
                    return;
                } else {
                    final int itemCount = recyclerView.getLayoutManager().getItemCount();
                    // The item count includes the footer row, so itemCount - 1 is the number of
                    // loaded views; with total 40 and 30 views plus a footer, 40 > 30 and another
                    // page is requested.
                    if (total > itemCount - 1) {
                        isLoadingMore = true;
                        footerUtil.setLoading(true);
                        // The page number comes from the loaded size in pages of 15, using integer
                        // division: 30 loaded views give 30 / 15 + 1 = 3.
                        loadData(false, 1, viewList.size() / Integer.valueOf("15").intValue() + 1, refrence_time);
                    }
                }
            }
        });

    }

    /**
     * 0: 刷新 1：加载更多
     */
    private void setViewData(int type_, List<MViewModel> viewList) {
        if (type_ == 0) {
            // The empty tip is shown only when no adapter exists yet; once an adapter is set, an
            // empty refresh falls through and clears the list instead.
            if (mAdapter == null && (viewList == null || viewList.isEmpty())) {
                showEmptyLayout(getString(R.string.empty_tip));
                return;
            }
            // On the first data the intermediary and the adapter are built, and a footer is added
            // only if the server reports more items than this page holds.
            if (this.viewList == null) {
                this.viewList = viewList;
                recyclerView.setLayoutManager(mLayoutManager);
                mIntermediary = new LcsViewIntermediary(getActivity(), mHandler, this.viewList, UIType);
                mAdapter = new RecyclerViewHeaderFooterAdapter(mLayoutManager, mIntermediary);
                if (total > this.viewList.size()) {
                    footerUtil = new FooterUtil(getActivity());
                    mAdapter.addFooter(footerUtil.getFooterView());
                }
                recyclerView.setAdapter(mAdapter);
            } else {
                this.viewList.clear();
                this.viewList.addAll(viewList);
                // A refresh can add the footer again if it was removed earlier and the new total
                // shows more pages.
                if (footerUtil == null && total > this.viewList.size()) {
                    footerUtil = new FooterUtil(getActivity());
                    mAdapter.addFooter(footerUtil.getFooterView());
                }
                mAdapter.notifyDataSetChanged();
            }
        } else {
            if (viewList != null && viewList.size() > 0) {
                this.viewList.addAll(viewList);
            }
            // Once the loaded count reaches total, the footer is removed and footerUtil is set to
            // null, which makes onBottom stop asking for pages.
            if (total <= this.viewList.size()) {
                mAdapter.removeFooter(footerUtil.getFooterView());
                footerUtil = null;
            }
            mAdapter.notifyDataSetChanged();
            isLoadingMore = false;
        }
        // Both modes end here by closing a running refresh animation and clearing the footer's
        // loading state, so the next scroll to the bottom can trigger a load.
        if (smartRefreshLayouts.getState() == RefreshState.Refreshing) {
            smartRefreshLayouts.finishRefresh(true);
        }
        if (footerUtil != null) {
            footerUtil.setLoading(false);
        }
    }


    /**
     * isFirst 为true时显示进度条
     * type_ 0: 刷新 1：加载更多
     */
    private void loadData(final boolean isFirst, final int type_, int page, String refrence_time) {
        if (isFirst) {
            showProgressBar();
        }
        // UIType 1 and 3 share getUserView, and 3 is sent to it as 2; UIType 2 uses
        // getUserViewUnlocked; any other value sends nothing.
        if (UIType == 1 || UIType == 3) {
            int mUIType = UIType;
            if (UIType == 3) {
                mUIType = 2;
            }
            UserApi.getUserView("UserViewFragment", UserViewFragment.this, mUIType, refrence_time, page, new HttpCallback<VMViewMode>() {
                @Override
                public void onSuccess(VMViewMode vmViewMode) {
                    // A response with null data shows the empty layout and skips setViewData, so
                    // total and refrence_time keep their previous values.
                    if (vmViewMode.getData() != null) {
                        recyclerView.setVisibility(View.VISIBLE);
                        empty_layout.setVisibility(View.GONE);
                        // total must be stored before setViewData runs, because setViewData reads
                        // it to decide whether to add or remove the footer.
                        UserViewFragment.this.refrence_time = vmViewMode.getReference_time();
                        total = vmViewMode.getTotal();
                        List<MViewModel> viewList = vmViewMode.getData();
                        setViewData(type_, viewList);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        empty_layout.setVisibility(View.VISIBLE);
                    }
                    if (isFirst) {
                        dismissProgressBar();
                    }
                    if (smartRefreshLayouts.getState() == RefreshState.Refreshing) {
                        smartRefreshLayouts.finishRefresh(true);
                    }
                }

                @Override
                public void onFailure(int returnCode, String errMsg) {
                    // Error pages replace the screen only while nothing has been shown yet; when
                    // an adapter exists, a failed refresh or load-more only resets the loading
                    // state below and keeps the current list.
                    if (mAdapter == null) {
                        // A return code that UserUtil treats as a visitor sends the user to the
                        // login screen instead of showing an error.
                        if (UserUtil.isVisitor(returnCode)) {
                            turn2LoginActivity();
                        } else {
                            // A connection-empty code shows the empty message chosen for this
                            // UIType.
                            if (returnCode == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                                dealEmptyContent();
                                empty_layout.setVisibility(View.VISIBLE);
                            } else {
                                // Any other error shows a reload page whose button repeats the
                                // first load with the progress bar and a null reference time.
                                showReloadLayout(new View.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(View v) {
                                        NBSActionInstrumentation.onClickEventEnter(v, this);
                                        showContentLayout();
                                        loadData(true, 0, 1, null);
                                        NBSActionInstrumentation.onClickEventExit();
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    }
                                });
                            }

                        }
                    }
                    if (isFirst) {
                        dismissProgressBar();
                    }
                    // Clearing both loading flags lets the next scroll to the bottom retry the
                    // same page.
                    if (footerUtil != null) {
                        footerUtil.setLoading(false);
                    }
                    isLoadingMore = false;
                    if (smartRefreshLayouts.getState() == RefreshState.Refreshing) {
                        smartRefreshLayouts.finishRefresh(true);
                    }
                }
            });
        } else if (UIType == 2) {
            UserApi.getUserViewUnlocked("UserViewFragment", UserViewFragment.this, refrence_time, page, new HttpCallback<VMViewMode>() {
                @Override
                public void onSuccess(VMViewMode vmViewMode) {
                    // The unlocked branch closes the refresh animation before it handles the data;
                    // otherwise it handles success and failure the same way as the branch above.
                    if (smartRefreshLayouts.getState() == RefreshState.Refreshing) {
                        smartRefreshLayouts.finishRefresh(true);
                    }
                    if (vmViewMode.getData() != null) {
                        recyclerView.setVisibility(View.VISIBLE);
                        empty_layout.setVisibility(View.GONE);
                        UserViewFragment.this.refrence_time = vmViewMode.getReference_time();
                        List<MViewModel> viewList = vmViewMode.getData();
                        total = vmViewMode.getTotal();
                        setViewData(type_, viewList);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        empty_layout.setVisibility(View.VISIBLE);
                    }
                    if (isFirst) {
                        dismissProgressBar();
                    }
                }

                @Override
                public void onFailure(int returnCode, String errMsg) {
                    if (mAdapter == null) {
                        if (UserUtil.isVisitor(returnCode)) {
                            turn2LoginActivity();
                        } else {
                            if (returnCode == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                                dealEmptyContent();
                                empty_layout.setVisibility(View.VISIBLE);
                            } else {
                                showReloadLayout(new View.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(View v) {
                                        NBSActionInstrumentation.onClickEventEnter(v, this);
                                        showContentLayout();
                                        loadData(true, 0, 1, null);
                                        NBSActionInstrumentation.onClickEventExit();
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    }
                                });
                            }

                        }
                    }
                    if (isFirst) {
                        dismissProgressBar();
                    }
                    if (footerUtil != null) {
                        footerUtil.setLoading(false);
                    }
                    isLoadingMore = false;
                    if (smartRefreshLayouts.getState() == RefreshState.Refreshing) {
                        smartRefreshLayouts.finishRefresh(true);
                    }
                }
            });
        }
    }

    private void dealEmptyContent() {

        // Picks the empty message for the list kind; an unknown UIType shows no empty layout.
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
            default:
                break;
        }
    }

    @Override
    public void reloadData() {
        // Reload acts like the first load but sends a null reference time.
        loadData(true, 0, 1, null);
    }
}
