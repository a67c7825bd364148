/*
 * Shows the user's orders in a pull-to-refresh list: all orders, or a set requested with "1" when
 * UIType is not 1. loadData fetches one page, and setViewData either replaces the list (type 0) or
 * appends to it (type 1). The adapter, footer and listeners are built on the first non-empty load.
 * A footer exists only while total exceeds the loaded count, and it drives page loading from the
 * scroll listener. An empty or failed first load swaps the list for an empty layout or a reload
 * layout.
 */
package com.sina.licaishi.ui.fragment;

import cn.bravelix.perofficial.ui.fragment.BaseFragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.android.uilib.adapter.IRecyclerViewIntermediary;
import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.android.uilib.util.FooterUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.CommenApi;
import cn.bravelix.perofficial.model.OrderModel;
import com.sina.licaishi.model.VMOrderListModel;
import com.sina.licaishi.ui.intermediary.OrderListIntermediary;
import cn.bravelix.perofficial.util.UserUtil;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.OnRcvScrollListener;
import com.pelrezo.framework.util.PreferenceUtil;

import java.util.ArrayList;

/**
 * <p>
 * description:订单列表
 */

public class OrderListFragment extends BaseFragment {
    /**
     * Of the two codes, mHandler handles only GET_VIEWLIST_SUCC.
     */
    private static final int GET_VIEWLIST_SUCC = 1;
    private static final int GET_VIEWLIST_FAIL = 2;
    private SmartRefreshLayout smartRefreshLayouts;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerViewHeaderFooterAdapter mAdapter;
    private IRecyclerViewIntermediary mIntermediar;
    /**
     * Once the adapter is built, the intermediary shares this list, so later loads clear and
     * refill it rather than replacing it.
     */
    private ArrayList<OrderModel> orderList;
    private int page;
    private int UIType = 1;
    private boolean isInit;
    private LinearLayout empty_layout;
    /**
     * Total order count from the last non-empty reply. It is compared with the size of orderList
     * to decide whether a footer is needed.
     */
    private int total;
    /**
     * Non-null only while more pages remain. Its presence gates bottom-of-list loading, and its
     * loading flag blocks overlapping page requests.
     */
    private FooterUtil footerUtil;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_VIEWLIST_SUCC:
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    public int getContentViewLayoutId() {
        return R.layout.lay_answer_recyclerlist;
    }

    @Override
    public void initData() {
        page = 1;
        isInit = true;
        getArgumentData();
        smartRefreshLayouts = (SmartRefreshLayout) contentView.findViewById(R.id.swipe_container);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view_ask);
        empty_layout = (LinearLayout) findViewById(R.id.empty_layout);
        mLayoutManager = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);

        // The first load shows the progress bar and fetches page 1. Load-more stays disabled in
        // the refresh layout because paging runs through the footer instead.
        loadData(true, 0, 1);
        smartRefreshLayouts.setEnableLoadMore(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A list is refreshed on resume only if it already holds orders, so an empty or
        // not-yet-loaded page isn't fetched again alongside initData.
        if (orderList != null && !orderList.isEmpty()) {
            loadData(true, 0, 1);
        }
        // The analytics page name includes UIType, so each list kind is tracked separately.
        com.umeng.analytics.MobclickAgent.onPageStart("UserAnswerFragment-" + UIType);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("UserAnswerFragment-" + UIType);
    }

    private void getArgumentData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, UIType keeps its default of 1. With arguments that lack the key,
            // getInt returns 0, which falls to the default empty text.
            UIType = bundle.getInt("UIType");
        }
    }

    /**
     * 设置空页面提示
     */
    private void setEmptyContent() {
        switch (UIType) {
            case 1:
                showEmptyLayout("你没有订单");
                break;
            case 2:
                //待支付订单显示空页面
                showEmptyLayout("待支付订单为空");
                break;
            default:
                showEmptyLayout(getString(R.string.empty_tip));
                break;
        }

    }

    /**
     * 加载数据
     *
     * @param isInit 是否显示加载框
     * @param type   0为刷新，1为加载更多
     * @param page   页码
     */
    private void loadData(boolean isInit, final int type, int page) {
        if (isInit) {
            showProgressBar();
        }
        // The isInit and page parameters shadow the fields of the same name. The third argument is
        // null for UIType 1 and "1" for any other type.
        CommenApi.getOrderList(OrderListFragment.class.getSimpleName(), null, UIType == 1 ? null : "1", page, new VolleyCallback<VMOrderListModel>() {
            public void onSuccess(VMOrderListModel mProfileModel) {
                // The progress bar goes first, so the empty layout set below stays shown.
                if (isInit) {
                    dismissProgressBar();
                }
                // Any page with at least one order updates total and goes on to setViewData.
                if (mProfileModel != null && mProfileModel.getData() != null && mProfileModel.getData().size() > 0) {
                    empty_layout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    total = mProfileModel.getTotal();
                    setViewData(type, (ArrayList<OrderModel>) mProfileModel.getData());
                } else {
                    // An empty reply shows the empty layout only on a refresh. An empty load-more
                    // page just ends the refresh and footer loading states.
                    if (type == 0) {
                        setEmptyContent();
                        empty_layout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                    if (smartRefreshLayouts.isRefreshing()) {
                        smartRefreshLayouts.finishRefresh(true);
                    }
                    if (footerUtil != null) {
                        footerUtil.setLoading(false);
                    }
                }
            }

            public void onFailure(int errorNo, String strMsg) {
                // Error layouts appear only when a refresh fails before any adapter exists. Once a
                // list is shown, a failure keeps it and just ends the loading states.
                if (type == 0 && mAdapter == null) {
                    // Visitor error codes go to the login page instead of an error layout.
                    if (UserUtil.isVisitor(errorNo)) {
                        turn2LoginActivity();
                    } else {
                        if (errorNo == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                            showEmptyLayout(getString(R.string.empty_tip));
                            empty_layout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            showReloadLayout(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    NBSEventTraceEngine.onClickEventEnter(view, this);
                                    showContentLayout();
                                    loadData(true, 0, 1);
                                    NBSEventTraceEngine.onClickEventExit();
                                }
                            });
                        }
                    }
                }
                if (isInit) {
                    dismissProgressBar();
                }
                if (smartRefreshLayouts.isRefreshing()) {
                    smartRefreshLayouts.finishRefresh(true);
                }
                if (footerUtil != null) {
                    footerUtil.setLoading(false);
                }
            }
        });
    }

    /**
     * 设置数据信息
     */
    private void setViewData(int type, ArrayList<OrderModel> mStatusList) {
        if (type == 0) {
            if (mStatusList == null || mStatusList.isEmpty()) {
                setEmptyContent();
                if (orderList != null && !orderList.isEmpty()) {
                    orderList.clear();
                    mAdapter.notifyDataSetChanged();
                }
                return;
            } else {
                if (mAdapter == null) {
                    // The first page's list becomes the backing list, and the intermediary and
                    // adapter keep using it.
                    orderList = mStatusList;
                    mIntermediar = new OrderListIntermediary(getActivity(), orderList, UIType);
                    mAdapter = new RecyclerViewHeaderFooterAdapter(
                            mLayoutManager, mIntermediar);
                    // The footer is added only if more orders exist than the first page holds. For
                    // example, total 40 with 15 loaded adds one; total 10 with 10 loaded does not.
                    if (total > orderList.size()) {
                        footerUtil = new FooterUtil(getActivity());
                        View footerView = footerUtil.getFooterView();
                        mAdapter.addFooter(footerView);
                    }
                    recyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    // Listeners are attached once, when the adapter is first built.
                    setViewListener();
                } else {
                    // Refilling in place keeps the adapter's reference to orderList valid.
                    orderList.clear();
                    orderList.addAll(mStatusList);
                    // A refresh adds a footer if an earlier load had none and more orders now
                    // exist.
                    if (footerUtil == null && total > orderList.size()) {
                        footerUtil = new FooterUtil(getActivity());
                        mAdapter.addFooter(footerUtil.getFooterView());
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        } else {
            // Type 1 loads start only from onBottom with footerUtil non-null, so footerUtil is set
            // here. Once every order is loaded, the footer is removed and cleared, which stops
            // further paging.
            orderList.addAll(mStatusList);
            if (total <= orderList.size()) {
                mAdapter.removeFooter(footerUtil.getFooterView());
                footerUtil = null;
            }
            mAdapter.notifyDataSetChanged();
        }

        if (smartRefreshLayouts.isRefreshing()) {
            smartRefreshLayouts.finishRefresh(true);
        }
        if (footerUtil != null) {
            footerUtil.setLoading(false);
        }
    }

    /**
     * 设置监听事件
     */
    private void setViewListener() {
        smartRefreshLayouts.setOnRefreshListener(
                new OnRefreshListener() {
                    @Override
                    public void onRefresh(RefreshLayout refreshlayout) {
                        loadData(false, 0, 1);
                    }
                });

        recyclerView.addOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onBottom() {
                // The loading flag blocks a second page request until the current one finishes.
                if (footerUtil != null && !footerUtil.isLoading()) {
                    int lastCompletelyVisibleItemPosition
                            = recyclerView.getLayoutManager().getItemCount();
                    if (total > lastCompletelyVisibleItemPosition - 1) {
                        footerUtil.setLoading(true);
                        // Pages hold 15 orders, so with 30 loaded this requests page 30/15+1 = 3.
                        loadData(false, 1, (orderList.size() / Integer.valueOf("15") + 1));
                    }
                }
            }
        });
    }

    @Override
    public void reloadData() {
        loadData(true, 0, 1);
    }

}
