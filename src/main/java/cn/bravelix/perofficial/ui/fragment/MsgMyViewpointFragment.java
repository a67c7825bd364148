/*
 * Shows a paged list of viewpoint messages fetched with MsgApi.getMyView in pages of 15 and drawn
 * by MsgMyViewpointAdapter. initData reads the arguments, builds the views and sends the first
 * request, which uses the fixed future_time as its time value. renderData saves the p_time of the
 * last item received in page_time, and loadMore sends that value to ask for the next page.
 * Pull-to-refresh, reloadData and the retry button all reuse the pkg_id and isFilter stored by the
 * last loadData call. The adapter is handed mHandler, and messages sent to it open a detail screen
 * or a home page.
 */
package cn.bravelix.perofficial.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.bravelix.perofficial.api.MsgApi;
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import cn.bravelix.perofficial.ui.activity.ViewDetailNewActivity;
import cn.bravelix.perofficial.ui.adapter.MsgMyViewpointAdapter;
import cn.bravelix.perofficial.util.UserUtil;

import com.android.uilib.listview.LoadMoreListView;
import com.android.uilib.util.FooterUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.MViewModel;
import com.sina.licaishilibrary.model.VMViewMode;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.HttpCallback;

import java.util.List;

/**
 * Registers itself as the list's LoadListener, so the list calls loadMore when it needs the next
 * page.
 */
public class MsgMyViewpointFragment extends BaseFragment implements LoadMoreListView.LoadListener {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LoadMoreListView mViewpointTrendListView;
    private String info_trim = "2";
    /**
     * Time value for the next loadMore request, taken from the last item of each non-empty page;
     * it stays null until the first page arrives.
     */
    private String page_time;
    /**
     * Fixed time value sent with every first-page request (initial load, refresh, reload and
     * retry). loadMore sends page_time instead.
     */
    private String future_time = "2500-12-12 00:00:00";
    private MsgMyViewpointAdapter adapter;
    /**
     * Set once to the first non-empty page and never cleared. While it is null, a failed loadData
     * may redirect to login or show the empty or reload layout.
     */
    List<MViewModel> mList;
    private String pkg_id = null;

    /**
     * When true, the next rendered page replaces the adapter's contents instead of being appended.
     * renderData resets it after one replacement.
     */
    private boolean isFilter = false;
    /**
     * Picks one of the two empty layouts in dealEmptyContent.
     */
    private boolean has_my_viewpoint = true;

    private View footerView;
    private FooterUtil footerUtil;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // open the viewpoint detail
                case 1:
                    MViewModel mViewModel = (MViewModel) msg.obj;
                    turn2ViewDetailActivity(mViewModel);
                    break;
                // open the author's home page
                case 3:
                    mViewModel=(MViewModel) msg.obj;
                    turn2LcsActivity(mViewModel);
                    break;
            }
        }
    };

    @Override public int getContentViewLayoutId() {
        return R.layout.fragment_msg_plan_trend;
    }

    @Override public void initData() {
        getArgumentsData();
        initView();
        setViewListener();
        // The first load shows the progress bar and clears isFilter.
        loadData(true,  pkg_id, future_time, false);
    }

    private void getArgumentsData() {
        if (getArguments() != null) {
            // If arguments exist but lack this key, getBoolean returns false. Only a null Bundle
            // keeps the true default.
            has_my_viewpoint = getArguments().getBoolean("has_my_viewpoint");
            pkg_id = getArguments().getString("package_id");
        }
    }

    private void initView() {
        mSwipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setColorSchemeResources(com.nortevio.chart.R.color.lcs_red, com.nortevio.chart.R.color.lcs_red,
                    com.nortevio.chart.R.color.lcs_red, com.nortevio.chart.R.color.lcs_red);
        mViewpointTrendListView = (LoadMoreListView)findViewById(R.id.lv_plan_trend);
        // This size matches the "15" page size sent in both requests.
        mViewpointTrendListView.setSize(Integer.valueOf("15"));
        footerUtil = new FooterUtil(getActivity());
        footerView = footerUtil.getFooterView();
        // The footer is attached, set to its loading state and detached again before setAdapter,
        // so the list starts without it.
        mViewpointTrendListView.addFooterView(footerView);
        footerUtil.setLoading(true);
        mViewpointTrendListView.removeFooterView(footerView);
        adapter = new MsgMyViewpointAdapter(getActivity(), mHandler);
        mViewpointTrendListView.setAdapter(adapter);
    }

    private void setViewListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                // A refresh relies on the swipe spinner instead of the progress bar. renderData
                // sees isRefreshing() true and replaces the list.
                loadData(false, pkg_id, future_time, isFilter);
            }
        });

        mViewpointTrendListView.setLoadListener(this);
    }

    @Override public void reloadData() {
        loadData(true, pkg_id, future_time, isFilter);
    }

    /**
     * Stores pkg_id and isFilter for later refresh, reload and retry calls; futureTime is used
     * only for this request. isInit controls the progress bar, which is shown here and dismissed
     * in both callbacks.
     */
    public void loadData(boolean isInit, String pkg_id, String futureTime, final boolean isFilter) {
        this.pkg_id = pkg_id;
        this.isFilter = isFilter;
        if (isInit) {
            showProgressBar();
        }
        // Sends flag 1 with the given time value, where loadMore sends 0 with page_time.
        MsgApi.getMyView(MsgMyViewpointFragment.class.getSimpleName(), this, getActivity(),
            info_trim, this.pkg_id, futureTime, 1, "15",
            new HttpCallback<VMViewMode>() {
                @Override public void onSuccess(VMViewMode vmViewMode) {
                    List<MViewModel> list = vmViewMode.getData();
                    // A null or empty list counts as no content even after earlier pages have
                    // loaded, so a refresh that returns nothing shows the empty layout.
                    if (list != null && list.size() > 0) {
                        // renderData must run while the refresh spinner is still on, because it
                        // checks isRefreshing() to choose replace over append. Stopping the
                        // spinner first would append the fresh first page below the old items.
                        renderData(list);
                    } else {
                        dealEmptyContent();
                    }
                    if (isInit) {
                        dismissProgressBar();
                    }
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }

                @Override public void onFailure(int errorNo, String strMsg) {
                    // Login redirect, empty view and reload layout only happen while mList is
                    // null. Otherwise a failure just ends the spinners.
                    if (mList == null) {
                        if (UserUtil.isVisitor(errorNo)) {
                            turn2LoginActivity();
                        } else {
                            // A connection-empty error code shows the empty layout instead of a
                            // retry button.
                            if (errorNo == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                                dealEmptyContent();
                            } else {
                                showReloadLayout(new View.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(View v) {
                                        NBSActionInstrumentation.onClickEventEnter(v, this);
                                        // Restores the content layout, then retries with the
                                        // stored pkg_id and isFilter.
                                        showContentLayout();
                                        loadData(true, MsgMyViewpointFragment.this.pkg_id, future_time,
                                            MsgMyViewpointFragment.this.isFilter);
                                        NBSActionInstrumentation.onClickEventExit();
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    }
                                });
                            }
                        }
                    }
                    if (isInit) {
                        dismissProgressBar();
                    }
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
            });
    }

    private void dealEmptyContent() {
        if (!has_my_viewpoint) {
            // The numeric empty layout is used when the arguments said there is no viewpoint.
            showEmptyLayout(3);
        } else {
            showEmptyLayout("暂无相关消息");
        }
    }

    /**
     * Updates page_time first, then picks one of three paths. The first non-empty page becomes
     * mList and is added. A page that arrives during a refresh or with isFilter set replaces the
     * data. Any other page is appended. Example: the initial 15 items are added, a loadMore of 15
     * appends to make 30, and a pull-to-refresh of 15 replaces all 30.
     */
    private void renderData(List<MViewModel> list) {
        page_time = list.get(list.size() - 1).getP_time();
        if (mList == null) {
            this.mList = list;
            adapter.addData(mList);
        } else if (mSwipeRefreshLayout.isRefreshing() || isFilter) {
            isFilter = false;
            adapter.refreshData(list);
        } else {
            adapter.addData(list);
        }
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Called by the list to request the page after page_time with flag 0. An empty page leaves the
     * list unchanged, and no progress bar or empty layout is shown.
     */
    @Override public void loadMore() {
        MsgApi.getMyView(MsgMyViewpointFragment.class.getSimpleName(), this, getActivity(),
            info_trim, pkg_id, page_time, 0,"15",
            new HttpCallback<VMViewMode>() {
                @Override public void onSuccess(VMViewMode vmViewMode) {
                    List<MViewModel> list = vmViewMode.getData();
                    if (list != null && list.size() > 0) {
                        renderData(list);
                    }
                }

                @Override public void onFailure(int errorNo, String strMsg) {
                    if (adapter == null && UserUtil.isVisitor(errorNo)) {
                        turn2LoginActivity();
                    }
                }
            });
    }

    /**
     * type 1 is passed unchanged along with the viewpoint id and title.
     */
    private void turn2ViewDetailActivity(MViewModel vModel) {
        Intent intent = new Intent(getActivity(), ViewDetailNewActivity.class);
        intent.putExtra("v_id", vModel.getV_id());
        intent.putExtra("title", vModel.getTitle());
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    private void turn2LcsActivity(MViewModel mViewModel) {
        String userId = mViewModel.getP_uid();
        ActivityTurn2Control.turn2LcsPersonHomePage(getActivity(),userId);
    }
}
