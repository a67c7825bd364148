/*
 * Shows a paged list of trade updates for the current user, fetched 15 at a time through
 * PlanerApi.getUserUnlockPlanTradeList and rendered by a TradeDynamicIntermediary inside a
 * header/footer adapter. initData builds the views, attaches listeners and loads page 1.
 * Pull-to-refresh resets the shared page counter to 1, and reaching the list bottom asks for the
 * next page only when the previous page came back full. An empty first page shows a prompt whose
 * button opens PlanActivity instead of the list.
 */
package com.sina.licaishi.ui.fragment;

import cn.bravelix.perofficial.ui.fragment.BaseFragment;

import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sina.licaishi.R;
import com.sina.licaishi.api.PlanerApi;
import com.sina.licaishi.model.VMPlanerDynamicMode;
import com.sina.licaishi.ui.activity.PlanActivity;
import com.sina.licaishi.ui.activity.UserPeepTradeActivity;
import com.sina.licaishi.ui.intermediary.TradeDynamicIntermediary;
import com.sina.licaishilibrary.model.MPlanerDynamicModel;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.OnRcvScrollListener;
import com.pelrezo.framework.util.PreferenceUtil;

import java.util.List;

public class UserPeepTradFragment extends BaseFragment {
    private SmartRefreshLayout smartRefreshLayouts;
    private RecyclerView mRecyclerview;
    private LinearLayoutManager layoutManager;
    private RecyclerViewHeaderFooterAdapter mAdapter;
    private TradeDynamicIntermediary mIntermediary;
    /**
     * One-based page number sent with each request: refresh sets it to 1, onBottom increments it,
     * and a failed later-page request rolls it back.
     */
    private int page = 1;
    private View rl_turn;
    private View tv_turn2plan;
    /**
     * Running vertical scroll offset built from onScrolled deltas; it decides whether
     * pull-to-refresh is allowed.
     */
    private int totalDy;
    /**
     * True only when the last rendered page had at least 15 items, and it gates onBottom paging.
     */
    private boolean is_loading_more;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_user_peep_trade;
    }

    @Override
    public void initData() {
        // initView must run before setViewListener because the listeners are attached to views
        // that initView looks up.
        initView();
        setViewListener();
        loadData(true);
    }

    @Override
    public void reloadData() {
        loadData(true);
    }

    private void initView() {
        rl_turn = findViewById(R.id.rl_turn);
        tv_turn2plan = findViewById(R.id.tv_turn2plan);
        smartRefreshLayouts = (SmartRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mRecyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        layoutManager = new LinearLayoutManager(getContext());
        mRecyclerview.setLayoutManager(layoutManager);
        mIntermediary = new TradeDynamicIntermediary(getContext(), "", "", 0,TradeDynamicIntermediary.USER_PEEP_TRADE);
        // The intermediary and the adapter hold references to each other, so refreshData and
        // addData on the intermediary can update the adapter.
        mAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, mIntermediary);
        mIntermediary.setAdapter(mAdapter);
        mRecyclerview.setAdapter(mAdapter);
        // The refresh layout's own load-more is off, so paging only happens through the scroll
        // listener's onBottom.
        smartRefreshLayouts.setEnableLoadMore(false);
    }

    private void setViewListener() {
        smartRefreshLayouts.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Page is reset before loading so that renderTradeView replaces the list instead
                // of appending to it; no progress bar is shown because the refresh indicator is
                // already visible.
                page = 1;
                loadData(false);
            }
        });
        mRecyclerview.addOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalDy += dy;
                // Clamped so overscroll cannot push the offset below the top: scrolling down 30
                // and then up 40 gives -10, which becomes 0 and enables refreshing again.
                if (totalDy < 0) {
                    totalDy = 0;
                }
                // pull-to-refresh is only enabled while the list is at its top
                if (totalDy == 0) {
                    smartRefreshLayouts.setEnabled(true);
                } else {
                    smartRefreshLayouts.setEnabled(false);
                }
            }

            @Override
            public void onBottom() {
                // A page that returned 12 items leaves this false, so no further page is
                // requested.
                if (is_loading_more) {
                    page++;
                    loadData(false);
                }
            }
        });
        tv_turn2plan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                turn2PlanCollectActivity();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    private void loadData(final boolean isInit) {
        if (isInit) {
            showProgressBar();
        }
        // The page size "15" must match the threshold in renderTradeView that decides whether
        // another page may exist.
        PlanerApi.getUserUnlockPlanTradeList(UserPeepTradeActivity.class.getSimpleName(), String.valueOf(page), "15", new VolleyCallback<VMPlanerDynamicMode>() {
            @Override
            public void onSuccess(VMPlanerDynamicMode vmPlanerDynamicMode) {
                if (vmPlanerDynamicMode.getData() != null && vmPlanerDynamicMode.getData().size() > 0) {
                    rl_turn.setVisibility(View.GONE);
                    showContentLayout();
                    renderTradeView(vmPlanerDynamicMode.getData());
                }else {
                    // An empty result on a later page leaves the current list as it is, and only
                    // an empty first page swaps in the prompt.
                    if(page==1){
                        rl_turn.setVisibility(View.VISIBLE);
                        showContentLayout();
                    }
                }
                dismissProgressBar();
                if (smartRefreshLayouts.isRefreshing()) {
                    smartRefreshLayouts.finishRefresh(true);
                }
            }

            @Override
            public void onFailure(int errorType, String errorMsg) {
                // On page 1, a NET_CONNECTION_EMPTY error is shown like an empty list, and any
                // other error shows a reload screen that retries with a progress bar; errors on
                // later pages change no view.
                if(errorType==NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()&&page==1){
                    rl_turn.setVisibility(View.VISIBLE);
                    showContentLayout();
                }else {
                    if (page == 1) {
                        showReloadLayout(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSEventTraceEngine.onClickEventEnter(v, this);
                                loadData(true);
                                NBSEventTraceEngine.onClickEventExit();
                            }
                        });
                    }
                }
                // Undoes the increment from onBottom, so after page 3 fails the counter is back at
                // 2 and the next bottom scroll requests page 3 again.
                if (page > 1) {
                    page--;
                }
                dismissProgressBar();
                if (smartRefreshLayouts.isRefreshing()) {
                    smartRefreshLayouts.finishRefresh(true);
                }
            }
        });
    }

    private void renderTradeView(List<MPlanerDynamicModel> list) {
        // A full page of 15 means more data may exist, and a shorter page stops further
        // bottom-triggered loads.
        is_loading_more = list.size() >= 15;
        if (page == 1) {
            mIntermediary.refreshData(list);
        } else {
            mIntermediary.addData(list);
        }
    }

    private void turn2PlanCollectActivity() {
        Intent intent = new Intent(getContext(), PlanActivity.class);
        intent.putExtra("UIType", 8);
        startActivity(intent);
    }
}
