/*
 * Shows a paged, pull-to-refresh list of viewpoint messages and opens a detail screen when a row
 * is tapped. initData reads the arguments, sets up the views and listeners, then requests the
 * first page using the far-future cursor. Pull-to-refresh and reload repeat that request, while
 * loadMore sends the last shown item's p_time as its cursor. Both paths hand non-empty pages to
 * renderData, which uses mList, isFilter and the refresh spinner's state to decide whether to
 * replace the list or append to it. The adapter posts taps back through mHandler, whose what code
 * picks the screen to open.
 */
package com.sina.licaishi.ui.fragment;

import cn.bravelix.perofficial.ui.fragment.BaseFragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;

import com.android.uilib.listview.LoadMoreListView;
import com.android.uilib.util.FooterUtil;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.MsgApi;
import com.sina.licaishi.statistic.StatisticUtil;
import com.sina.licaishi.statistic.UMengStatisticEvent;
import com.sina.licaishi.ui.activity.DetailActivity;
import cn.bravelix.perofficial.ui.activity.LcsPersonalHomePageActivity;
import com.sina.licaishi.ui.activity.PkgDetailActivity;
import com.sina.licaishi.ui.adapter.MsgMyViewpointAdapter;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishilibrary.model.MPkgModel;
import com.sina.licaishilibrary.model.MViewModel;
import com.sina.licaishilibrary.model.VMViewMode;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.VolleyCallback;

import java.util.List;

/**
 * 消息中心-我的观点
 */
public class MsgMyViewpointFragment extends BaseFragment implements LoadMoreListView.LoadListener {

    /**
     * Sent unchanged as the second argument of every getMyView request, first page and loadMore
     * alike.
     */
    private String info_trim = "2";
    /**
     * Cursor for first-page loads; loadMore sends page_time instead.
     */
    private String future_time = "2500-12-12 00:00:00";
    /**
     * Null until the arguments or a loadData call set it, and sent with every request.
     */
    private String pkg_id = null;
    /**
     * Stays null until the first non-empty page arrives, and onFailure checks it to tell whether
     * anything has been shown yet.
     */
    List<MViewModel> mList;
    /**
     * Set only by renderData, so it stays null until a non-empty page has been rendered.
     */
    private String page_time;//时间
    private LoadMoreListView mViewpointTrendListView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private View footerView;
    /**
     * Set by loadData and cleared by renderData once a filtered page has replaced the list.
     */
    private boolean isFilter = false;
    private FooterUtil footerUtil;
    private MsgMyViewpointAdapter adapter;
    /**
     * Chooses between the two empty layouts in dealEmptyContent.
     */
    private boolean has_my_viewpoint = true;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is cast to MViewModel before the switch, so every message, including unknown
            // what codes, must carry one.
            LCSApp.getInstance().sensorStatisticEvent.e("" + ((MViewModel) msg.obj).getId(), "", "");
            // what codes: 1 opens the viewpoint detail, 2 the package detail, 3 the advisor home
            // page.
            switch (msg.what) {
                case 1:
                    turn2ViewDetailActivity((MViewModel) msg.obj);
                    break;
                case 2:
                    turn2PkgDetailActivity((MViewModel) msg.obj);
                    break;
                case 3:
                    turn2LcsActivity((MViewModel) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_msg_plan_trend;
    }

    @Override
    public void initData() {
        getArgumentsData();
        initView();
        setViewListener();
        // The first load shows the progress bar, starts from the far-future cursor and is not
        // filtered.
        loadData(true, pkg_id, future_time, false);
    }

    private void getArgumentsData() {
        if (getArguments() != null) {
            has_my_viewpoint = getArguments().getBoolean("has_my_viewpoint");
            pkg_id = getArguments().getString("package_id");
        }
    }

    private void initView() {
        mSwipeRefreshLayout = findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.lcs_red, R.color
                .lcs_red, R.color.lcs_red, R.color.lcs_red);
        mViewpointTrendListView = findViewById(R.id.lv_plan_trend);
        // Page size 15, matching the "15" sent with each request.
        mViewpointTrendListView.setSize(Integer.valueOf("15"));
        footerUtil = new FooterUtil(getActivity());
        footerView = footerUtil.getFooterView();
        // The footer is added, set to its loading state and removed again, all before setAdapter,
        // so the list starts with no footer attached.
        mViewpointTrendListView.addFooterView(footerView);
        footerUtil.setLoading(true);
        mViewpointTrendListView.removeFooterView(footerView);
        adapter = new MsgMyViewpointAdapter(getActivity(), mHandler);
        mViewpointTrendListView.setAdapter(adapter);
    }

    private void setViewListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Passes false so the swipe spinner stands in for the progress bar, and keeps the
                // current filter flag.
                loadData(false, pkg_id, future_time, isFilter);
            }
        });
        mViewpointTrendListView.setLoadListener(this);
    }

    @Override
    public void reloadData() {
        loadData(true, pkg_id, future_time, isFilter);
    }

    public void loadData(boolean mIsLoading, String pkg_id, String future_time, boolean
            isClassificaion) {
        // Stored so pull-to-refresh and reload repeat the same package and filter.
        this.pkg_id = pkg_id;
        this.isFilter = isClassificaion;
        if (mIsLoading) {
            showProgressBar();
        }
        // The first-page request sends 1 as its fifth argument, while loadMore sends 0. The tag is
        // the class's simple name.
        MsgApi.getMyView(MsgMyViewpointFragment.class.getSimpleName(), info_trim, this.pkg_id,
                future_time, 1, "15", mIsLoading, new VolleyCallback<VMViewMode>() {
                    @Override
                    public void onSuccess(VMViewMode vmViewMode) {
                        List<MViewModel> list = vmViewMode.getData();
                        if (list != null && list.size() > 0) {
                            renderData(list);
                        } else {
                            // An empty or null result never reaches renderData, so the refresh
                            // spinner has to be stopped here.
                            dealEmptyContent();
                            if (mSwipeRefreshLayout.isRefreshing()) {
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        }
                        // The progress bar is dismissed only when this call showed it, which
                        // matches the mIsLoading check above.
                        if (mIsLoading) {
                            dismissProgressBar();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        // The layout changes only while no page has been shown. Once a page is on
                        // screen, a failure only stops the spinners.
                        if (mList == null) {
                            if (UserUtil.isVisitor(errorCode)) {
                                turn2LoginActivity();
                            } else {
                                // A no-connection error shows the empty layout rather than the
                                // reload prompt.
                                if (errorCode == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                                    dealEmptyContent();
                                } else {
                                    showReloadLayout(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            showContentLayout();
                                            // The retry reads the fields when the click happens,
                                            // so it uses the latest pkg_id and future_time rather
                                            // than the values captured by this call.
                                            loadData(true, MsgMyViewpointFragment.this.pkg_id,
                                                    MsgMyViewpointFragment.this.future_time, isFilter);
                                        }
                                    });
                                }
                            }
                        }
                        if (mIsLoading) {
                            dismissProgressBar();
                        }
                        // Stops the refresh spinner on failure as well as on success.
                        if (mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    private void dealEmptyContent() {
        // Without arguments the flag keeps its default of true. With arguments but no key,
        // getBoolean returns false.
        if (!has_my_viewpoint) {
            // Takes an int overload, unlike the message-text branch below.
            showEmptyLayout(3);
        } else {
            showEmptyLayout("暂无相关消息");
        }
    }

    /**
     * description 渲染数据
     */
    private void renderData(List<MViewModel> data) {
        // The last item's p_time becomes the cursor for loadMore. Callers pass only non-empty
        // lists, so the index is never -1.
        page_time = data.get(data.size() - 1).getP_time();
        // The first non-empty result becomes mList. Later results go straight to the adapter, so
        // mList keeps only that first page.
        if (mList == null) {
            mList = data;
            // The adapter receives the same list object that mList holds.
            adapter.addData(mList);
        } else {
            // A pull-to-refresh or a filter change replaces the list. Otherwise the page is
            // appended, as after loadMore.
            if (mSwipeRefreshLayout.isRefreshing() || isFilter) {
                // Reset so pages loaded after a filter change are appended.
                isFilter = false;
                adapter.refreshData(data);
            } else {
                adapter.addData(data);
            }
        }
        // Ends the pull-to-refresh spinner once data is applied.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }


    /**
     * 向服务器请求当页数据，只需要传page_time
     */
    @Override
    public void loadMore() {
        // Requests the page after page_time without a progress bar. An empty result is ignored, so
        // the list simply stops growing.
        MsgApi.getMyView(MsgMyViewpointFragment.class.getSimpleName(),info_trim,pkg_id,
                page_time, 0, "15", false,
                new VolleyCallback<VMViewMode>() {
                    @Override
                    public void onSuccess(VMViewMode vmViewMode) {
                        List<MViewModel> list = vmViewMode.getData();
                        if (list != null && list.size() > 0) {
                            renderData(list);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        // initView creates the adapter before any request is made, so the login
                        // redirect depends on that setup not yet having run.
                        if (adapter == null) {
                            if (UserUtil.isVisitor(errorCode)) {
                                turn2LoginActivity();
                            }
                        }
                    }
                });

    }

    //观点跳转
    private void turn2ViewDetailActivity(MViewModel data) {
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        // Detail is opened by v_id and title, with type fixed at 1.
        intent.putExtra("v_id", data.getV_id());
        intent.putExtra("title", data.getTitle());
        intent.putExtra("type", 1);
        startActivity(intent);
        // The statistics event is recorded after the activity is started.
        StatisticUtil.setStatictic(getContext(), UMengStatisticEvent.LCS_4306.getCode());
    }

    //跳转到组合详情
    private void turn2PkgDetailActivity(MViewModel data) {
        // This local shadows the pkg_id field and holds the item's v_id, not its package id.
        String pkg_id = data.getV_id();
        String pkg_id2 = data.getPkg_id();
        MPkgModel pointModel = new MPkgModel();
        pointModel.setId(pkg_id);
        pointModel.setPkg_id(pkg_id2);
        Intent intent = new Intent(getActivity(), PkgDetailActivity.class);
        Bundle bundle = new Bundle();
        // The extra carries only getPkg_id(); the v_id set as id is not sent.
        bundle.putSerializable("point_data", pointModel.getPkg_id());
        intent.putExtras(bundle);
        startActivity(intent);
        StatisticUtil.setStatictic(getContext(), UMengStatisticEvent.LCS_4208.getCode());
    }

    private void turn2LcsActivity(MViewModel data) {
        // Only the advisor's p_uid is passed to the home page.
        String p_uid = data.getP_uid();
        Intent intent = new Intent(getActivity(), LcsPersonalHomePageActivity.class);
        intent.putExtra("p_uid", p_uid);
        startActivity(intent);
    }

}
