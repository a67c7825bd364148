/*
 * Lists service packages (MPkgModel) in a RecyclerView, loading them page by page from one of two
 * APIs picked by the UIType argument. With UIType 1 it pages through UserApi.plannerDetail for the
 * user in p_uid, and with UIType 2 or 3 it pages through MsgApi.getMyPkg, 15 per page. initData
 * reads the arguments and loads page 1, and pull-to-refresh and later onResume calls reload it.
 * Scrolling to the bottom appends the next page while a footer is attached. Both API callbacks
 * feed setPkgListData, which owns the shared list, adapter and footer, and mHandler edits that
 * same list when a row is deleted.
 */
package com.sina.licaishi.ui.fragment;

import cn.bravelix.perofficial.ui.fragment.BaseFragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.android.uilib.util.FooterUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.MsgApi;
import cn.bravelix.perofficial.api.UserApi;
import com.sina.licaishi.model.VMPkgDetailMode;
import com.sina.licaishi.model.VMPkgModel;
import com.sina.licaishi.ui.intermediary.PkgListIntermediary;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishilibrary.model.MPkgModel;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.OnRcvScrollListener;
import com.pelrezo.framework.util.ToastUtil;
import com.pelrezo.framework.util.PreferenceUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 个人主页服务计划
 */
public class PkgListFragment extends BaseFragment {
    private SmartRefreshLayout smartRefreshLayouts;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Owner id read from the "p_uid" argument; only the UIType 1 request sends it.
     */
    private String p_uid;
    /**
     * Server-side item count from the latest response; compared with list.size() to decide whether
     * more pages exist.
     */
    private int total;
    /**
     * Index into list of the row whose detail is re-fetched by getNewData.
     */
    private int cur_click_position;
    private ArrayList<MPkgModel> list;
    private RecyclerViewHeaderFooterAdapter mAdapter;
    private FooterUtil footerUtil;
    /**
     * Sent as-is to UserApi.plannerDetail on every UIType 1 request.
     */
    private String info_trim = "64";
    /**
     * Reference time from the latest getMyPkg response, kept for the next load-more call.
     */
    private String refrence_time;
    /**
     * Selects the data source: 1 uses plannerDetail, 2 and 3 use getMyPkg, and any other value (0
     * when there are no arguments) loads nothing.
     */
    private int UIType;
    /**
     * Lets onResume skip the first resume, since initData has already started the first load.
     */
    private boolean isFirstTime;
    private LinearLayout empty_layout;
    /**
     * Message code for mHandler; arg1 carries the adapter position of the affected row.
     */
    public static final int DELETE_DATA = 0x5c;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.lay_user_view;
    }

    @Override
    public void initData() {
        isFirstTime = true;
        initView();
        // Arguments must be read before loadData, because loadData branches on UIType and sends
        // p_uid.
        getArgumentData();
        loadData(true, 0, 1, null);
    }

    @Override
    public void reloadData() {

    }

    /**
     * Handed to PkgListIntermediary together with list, so its messages change the same list the
     * adapter shows.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DELETE_DATA:
                    // In the getMyPkg lists the row is removed, and every row from arg1 onward is
                    // rebound so that positions shift correctly. For example, deleting position 2
                    // of 5 leaves 4 rows and rebinds from index 2.
                    if (UIType == 2
                            || UIType == 3) {
                        list.remove(msg.arg1);
                        mAdapter.notifyItemRemoved(msg.arg1);
                        mAdapter.notifyItemRangeChanged(msg.arg1, list.size());
                    } else if (UIType == 1) {
                        mAdapter.notifyItemChanged(msg.arg1);
                    }
                    break;
            }
        }
    };

    private PkgListIntermediary mIntermediary;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PkgListFragment-" + UIType);
        // Every resume after the first reloads page 1 without the progress bar, so changes made on
        // other screens show up.
        if (isFirstTime) {
            isFirstTime = false;
        } else {
            loadData(false, 0, 1, null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PkgListFragment-" + UIType);
    }

    /**
     * @方法描述 获取intent的数据
     */
    private void getArgumentData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            p_uid = bundle.getString("p_uid");
            // Defaults to 1 only when a Bundle exists but has no "UIType" key.
            UIType = bundle.getInt("UIType", 1);
        }
    }

    /**
     * @方法描述 初始化View控件
     */
    private void initView() {
        smartRefreshLayouts = (SmartRefreshLayout) contentView.findViewById(R.id.swipe_container);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) mLayoutManager).setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        empty_layout = (LinearLayout) findViewById(R.id.empty_layout);
        info_trim = "64";
        // Load-more is driven by the RecyclerView scroll listener and the footer, not by the
        // refresh layout.
        smartRefreshLayouts.setEnableLoadMore(false);
        setViewListener();
    }

    /**
     * @param type (0代表刷新；1代表加载更多)
     * @方法描述 刷新列表数据
     */
    private void loadData(boolean isFirst, final int type, final int page, String reference_time) {
        // Only the first load shows the progress bar; refresh, resume and load-more load silently.
        if (isFirst)
            showProgressBar();
        if (UIType == 1) {
            UserApi.plannerDetail("PkgListFragment", page, p_uid, info_trim, false, new VolleyCallback<Object>() {

                @Override
                public void onSuccess(Object response) {
                    if (smartRefreshLayouts.isRefreshing()) {
                        smartRefreshLayouts.finishRefresh(true);
                    }
                    // The untyped callback result is cast to VMPkgModel, the same model the
                    // getMyPkg branch receives.
                    VMPkgModel data = (VMPkgModel) response;
                    total = data.getTotal();
                    // An empty or null refresh page shows the empty layout and leaves the list and
                    // adapter as they were.
                    if (type == 0 && (data.getData() == null || data.getData().isEmpty())) {
                        empty_layout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        empty_layout.setVisibility(View.GONE);
                        ArrayList<MPkgModel> mData = (ArrayList<MPkgModel>) data.getData();
                        setPkgListData(type, mData);
                    }
                    dismissProgressBar();
                }

                @Override
                public void onFailure(int code, String msg) {
                    // Error layouts are shown only when nothing has been displayed yet; a failure
                    // after the adapter exists leaves the current list on screen.
                    if (mAdapter == null) {
                        if(type == 0){
                            if (UserUtil.isVisitor(code)) {
                                turn2LoginActivity();
                            } else if (code == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                                // 解析数据为空
                                showEmptyLayout(getString(R.string.empty_tip));
                                empty_layout.setVisibility(View.VISIBLE);
                            } else {
                                // 其他错误情况都认作失败，解析失败或网络失败
                                showReloadLayout(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        NBSEventTraceEngine.onClickEventEnter(v, this);
                                        showContentLayout();
                                        loadData(true, 0, 1, null);
                                        NBSEventTraceEngine.onClickEventExit();
                                    }
                                });
                            }
                        }
                    }
                    // Clears the footer's loading flag so that the next scroll to the bottom can
                    // retry.
                    if (type == 1 && footerUtil != null) {
                        footerUtil.setLoading(false);
                    }
                    if (isFirst) {
                        dismissProgressBar();
                    }
                    if (smartRefreshLayouts.isRefreshing()) {
                        smartRefreshLayouts.finishRefresh(true);
                    }
                }
            });
        } else if (UIType == 2 || UIType == 3) {
            // UIType 2 maps to the string "1" and UIType 3 maps to "2"; the page size is fixed at
            // 15.
            MsgApi.getMyPkg("PkgListFragment", String.valueOf(UIType - 1), null, page, 15, isFirst ? true : false,
                    new VolleyCallback<VMPkgModel>() {
                        @Override
                        public void onSuccess(VMPkgModel response) {
                            if (smartRefreshLayouts.isRefreshing()) {
                                smartRefreshLayouts.finishRefresh(true);
                            }
                            total = response.getTotal();
                            refrence_time = response.getReference_time();
                            if (type == 0 && (response.getData() == null || response.getData().isEmpty())) {
                                empty_layout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            } else {
                                empty_layout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                ArrayList<MPkgModel> mData = (ArrayList<MPkgModel>) response.getData();
                                setPkgListData(type, mData);
                            }
                            dismissProgressBar();
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            // Unlike the UIType 1 branch, a failed refresh here shows the login,
                            // empty or reload view even when a list is already displayed.
                            if (type == 0) {
                                if (UserUtil.isVisitor(code)) {
                                    turn2LoginActivity();
                                } else if (code == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                                    // 解析数据为空
                                    showEmptyLayout(getString(R.string.empty_tip));
                                    empty_layout.setVisibility(View.VISIBLE);
                                } else {
                                    // 其他错误情况都认作失败，解析失败或网络失败
                                    showReloadLayout(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            NBSEventTraceEngine.onClickEventEnter(v, this);
                                            showContentLayout();
                                            loadData(true, 0, 1, null);
                                            NBSEventTraceEngine.onClickEventExit();
                                        }
                                    });
                                }
                            }
                            if (type == 1 && footerUtil != null) {
                                footerUtil.setLoading(false);
                            }
                            if(isFirst) {
                                dismissProgressBar();
                            }
                            if (smartRefreshLayouts.isRefreshing()) {
                                smartRefreshLayouts.finishRefresh(true);
                            }
                        }
                    });
        }
    }

    /**
     * @param mData 数据
     * @方法描述 设置列表数据
     */
    private void setPkgListData(int type, ArrayList<MPkgModel> mData) {
        // type 0 replaces the content with page 1, and any other value appends a following page.
        if (type == 0) {
            // Nothing is built for an empty first page, and the empty layout shown by the caller
            // stays visible.
            if (mAdapter == null && (mData == null || mData.isEmpty()))
                return;
            // The first page's list object becomes the shared list that the intermediary and
            // mHandler also hold.
            if (list == null) {
                list = mData;
                recyclerView.setLayoutManager(mLayoutManager);
                mIntermediary = new PkgListIntermediary(getActivity(), list, mHandler);
                mAdapter = new RecyclerViewHeaderFooterAdapter(mLayoutManager, mIntermediary);
                // The footer is attached only when more items exist. For example, total 40 with 15
                // loaded adds it, while total 15 with 15 loaded does not.
                if (total > list.size()) {
                    footerUtil = new FooterUtil(getActivity());
                    mAdapter.addFooter(footerUtil.getFooterView());
                }
                recyclerView.setAdapter(mAdapter);
            } else {
                // Later refreshes reuse the same list instance so the intermediary's reference
                // stays valid; the footer is left as it is.
                list.clear();
                list.addAll(mData);
                mAdapter.notifyDataSetChanged();
            }
        } else {
            if (mData != null && mData.size() > 0) {
                list.addAll(mData);
            }
            // Once every item has loaded, the footer is detached and footerUtil is set to null,
            // which stops onBottom from requesting more pages.
            if (total <= list.size()) {
                mAdapter.removeFooter(footerUtil.getFooterView());
                footerUtil = null;
            } else if (footerUtil != null) {
                footerUtil.setLoading(false);
            }
            mAdapter.notifyDataSetChanged();
        }
        if (smartRefreshLayouts.isRefreshing()) {
            smartRefreshLayouts.finishRefresh(true);
        }
    }

    /**
     * @方法描述 给View设置监听事件
     */
    private void setViewListener() {
        smartRefreshLayouts.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData(false, 0, 1, null);
            }
        });
        recyclerView.addOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onBottom() {
                // Runs only while a footer exists and no page request is in flight, so fast
                // scrolling cannot send duplicate requests.
                if (null != footerUtil && !footerUtil.isLoading()) {
                    // The item count includes the footer row, so subtracting 1 gives the data row
                    // count.
                    int lastVisibleItem = recyclerView.getLayoutManager().getItemCount();
                    if (total > lastVisibleItem - 1) {
                        footerUtil.setLoading(true);
                        // The next page number is derived from the rows already loaded. For
                        // example, 30 rows gives 30 / 15 + 1 = page 3.
                        loadData(false, 1, list.size() / Integer.valueOf("15") + 1, refrence_time);
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the getMyPkg lists refresh an item after returning from request code 298.
        if (requestCode == 298 && UIType != 1) {
            getNewData();
        }
    }

    private void getNewData() {
        // Fetches the detail for the package at cur_click_position and writes the returned package
        // into that same slot.
        UserApi.getPkgInfo("PkgListFragment", list.get(cur_click_position).getPkg_id(), 1, new VolleyCallback<VMPkgDetailMode>() {

            @Override
            public void onSuccess(VMPkgDetailMode vmPkgDetailMode) {
                MPkgModel item = vmPkgDetailMode.getPkg();
                list.set(cur_click_position, item);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failed detail fetch only shows the message and leaves the list unchanged.
                ToastUtil.showToast(LCSApp.getInstance(), msg);
            }
        });
    }
}
