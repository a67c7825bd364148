/*
 * Lists plans in a refreshable RecyclerView and picks the data source from UIType, which the
 * constructor sets and the "PlanType" argument can override. Type 3 loads a planner's plans for
 * p_uid through UserApi.plannerDetail, types 4 and 5 load collected plans, and every other value
 * loads the user's plan list through PlanerApi. Every non-empty result goes through setViewData,
 * which replaces the intermediary's whole list. Only first loads (is_first) show the progress bar
 * and switch to empty, reload or login screens on failure, while pull-to-refresh and
 * refreshData(Handler) reload silently.
 */
package com.sina.licaishi.ui.fragment;

import cn.bravelix.perofficial.ui.fragment.BaseFragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.android.uilib.widget.dragLayout.DragTopLayout;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sina.licaishi.R;
import com.sina.licaishi.api.PlanerApi;
import cn.bravelix.perofficial.api.UserApi;
import com.sina.licaishicircle.model.VMPlanModel;
import com.sina.licaishi.ui.intermediary.LcsPlannerHomePlanIntermediary;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishilibrary.model.MPlanerModel;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.network.volley.VolleyCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The class takes a constructor argument, so Android's ValidFragment lint check is suppressed here
 * and on the constructor.
 */
@SuppressLint("ValidFragment")
public class UserPlansListFragement extends BaseFragment {
    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayouts;
    private LinearLayout empty_layout;
    private LinearLayoutManager layoutManager;
    private RecyclerViewHeaderFooterAdapter mAdapter;
    private LcsPlannerHomePlanIntermediary plannerHomePlanIntermediary;
    /**
     * Starts as an empty list handed to the intermediary and is later replaced by the list each
     * successful load returns.
     */
    private List<MPlanerModel> planerList = new ArrayList<>();
    /**
     * Chooses the request branch in loadData and, on failure, which empty message appears; the
     * default of 1 falls into the user-plan-list branch.
     */
    private int UIType = 1;
    private DragTopLayout dragTopLayout;
    /**
     * Read only by the UIType 3 branch and stays null when no arguments are set.
     */
    private String p_uid;

    @SuppressLint("ValidFragment")
    public UserPlansListFragement(int UIType) {
        this.UIType = UIType;
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.lay_userplaner;
    }

    @Override
    public void initData() {
        // Arguments must be read before initView, because initView starts loadData, which branches
        // on UIType and uses p_uid.
        getArgumentData();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opens the analytics page record under the fragment's name, and onPause closes it with
        // the same name.
        com.umeng.analytics.MobclickAgent.onPageStart("UserPlansListFragement");
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("UserPlansListFragement");
    }

    private void getArgumentData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing "PlanType" key keeps the value passed to the constructor.
            UIType = bundle.getInt("PlanType", UIType);
            p_uid = bundle.getString("p_uid");
        }
    }

    private void initView() {
        smartRefreshLayouts = (SmartRefreshLayout) findViewById(R.id.swipe_container);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        empty_layout = (LinearLayout) findViewById(R.id.empty_layout);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        plannerHomePlanIntermediary = new LcsPlannerHomePlanIntermediary(getActivity(), planerList);
        mAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, plannerHomePlanIntermediary);
        plannerHomePlanIntermediary.setAdapter(mAdapter);
        recyclerView.setAdapter(mAdapter);
        setViewListener();
        // The first load uses is_first = true, so it shows the progress bar and can switch to
        // full-screen error states.
        loadData(true, null);
    }

    private void setViewListener() {
        smartRefreshLayouts.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadData(false, null);
            }
        });
    }

    private void setViewData(final List<MPlanerModel> models) {
        this.planerList = models;
        // The intermediary is refreshed with the whole new list rather than an appended page,
        // since none of the branches page their requests.
        plannerHomePlanIntermediary.refreshData(planerList, true);
        // Stops the indicator only when the load was started by pull-to-refresh.
        if (smartRefreshLayouts.isRefreshing()) {
            smartRefreshLayouts.finishRefresh(true);
        }

    }

    public void refreshData(Handler handler) {
        // Reloads without a progress bar; the handler receives message 2 only from the UIType 3
        // branch, where success and failure both send it.
        loadData(false, handler);

    }

    /**
     * UIType 3 loads the planner's plans, 4 and 5 load collected plans, any other value loads the user's plan list.
     */
    private void loadData(final boolean is_first, final Handler handler) {
        // is_first also decides whether the callbacks dismiss the progress bar and replace the
        // screen on failure.
        if (is_first) {
            showProgressBar();
        }
        if (UIType == 3) {
            UserApi.plannerDetail("UserPlansListFragement", this, 1, p_uid, "256", new HttpCallback<Object>() {
                @Override
                public void onSuccess(Object object) {
                    // The callback is typed Object, so the response is cast and must be a
                    // VMPlanModel, or the cast throws ClassCastException.
                    VMPlanModel model = (VMPlanModel) object;
                    List<MPlanerModel> list = model.getData();
                    if (list != null && !list.isEmpty()) {
                        setViewData(list);
                    } else {
                        // setViewData is skipped on an empty list, so the refresh indicator has to
                        // be finished here.
                        showEmptyLayout("该理财师暂没有发布计划");
                        if (smartRefreshLayouts.isRefreshing()) {
                            smartRefreshLayouts.finishRefresh(true);
                        }
                    }
                    if (is_first) {
                        dismissProgressBar();
                    }
                    if (handler != null) {
                        handler.sendEmptyMessage(2);
                    }
                }

                @Override
                public void onFailure(int errorType, String errorMsg) {
                    // On a silent reload a failure keeps the current content and only stops the
                    // refresh indicator below.
                    if (is_first) {
                        dismissProgressBar();
                        // Visitor errors send the user to login, a NET_CONNECTION_EMPTY error is
                        // treated as no plans, and any other error offers a retry.
                        if (UserUtil.isVisitor(errorType)) {
                            turn2LoginActivity();
                        } else if (errorType == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                            showEmptyLayout("该理财师暂没有发布计划");
                        } else {
                            showReloadLayout(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NBSEventTraceEngine.onClickEventEnter(v, this);
                                    // The content layout is restored before the retry, so its
                                    // progress bar is not shown over the reload screen.
                                    showContentLayout();
                                    loadData(true, null);
                                    NBSEventTraceEngine.onClickEventExit();
                                }
                            });
                        }
                    }
                    if (smartRefreshLayouts.isRefreshing()) {
                        smartRefreshLayouts.finishRefresh(true);
                    }
                    if (handler != null) {
                        handler.sendEmptyMessage(2);
                    }
                }
            });
        } else if (UIType == 4 || UIType == 5) {
            // UIType - 3 maps type 4 to 1 and type 5 to 2 for the collection request.
            UserApi.getUserCollectionPlanList("UserPlansListFragement", UIType - 3, false, new VolleyCallback<List<MPlanerModel>>() {
                @Override
                public void onSuccess(List<MPlanerModel> vmPlanModel) {
                    // This branch toggles the in-layout empty_layout view itself rather than
                    // calling showEmptyLayout, and it finishes the refresh unconditionally because
                    // setViewData, which would normally do it, is not reached.
                    if (vmPlanModel != null && vmPlanModel.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        empty_layout.setVisibility(View.GONE);
                        setViewData(vmPlanModel);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        empty_layout.setVisibility(View.VISIBLE);
                        smartRefreshLayouts.finishRefresh(true);
                    }
                    if (is_first) {
                        dismissProgressBar();
                    }
                }

                @Override
                public void onFailure(int errorType, String errorMsg) {
                    if (is_first) {
                        dismissProgressBar();
                        if (UserUtil.isVisitor(errorType)) {
                            turn2LoginActivity();
                        } else if (errorType == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                            // Types 4 and 5 get different empty messages on a NET_CONNECTION_EMPTY
                            // error.
                            if (UIType == 4) {
                                showEmptyLayout("没有未终止计划");
                            } else {
                                showEmptyLayout("没有已终止的计划");
                            }
                        } else {
                            showReloadLayout(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NBSEventTraceEngine.onClickEventEnter(v, this);
                                    showContentLayout();
                                    loadData(true, null);
                                    NBSEventTraceEngine.onClickEventExit();
                                }
                            });
                        }
                    }
                    if (smartRefreshLayouts.isRefreshing()) {
                        smartRefreshLayouts.finishRefresh(true);
                    }
                }
            });
        } else {
            // The request arguments are fixed, so here UIType only affects which empty message a
            // failed first load shows.
            PlanerApi.getUserPlanerList(UserPlansListFragement.class.getSimpleName(), 3, true, new VolleyCallback<List<MPlanerModel>>() {
                @Override
                public void onSuccess(List<MPlanerModel> vmPlanModel) {
                    if (vmPlanModel != null && vmPlanModel.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        empty_layout.setVisibility(View.GONE);
                        setViewData(vmPlanModel);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        empty_layout.setVisibility(View.VISIBLE);
                        smartRefreshLayouts.finishRefresh(true);
                    }
                    if (is_first) {
                        dismissProgressBar();
                    }
                }

                @Override
                public void onFailure(int errorType, String errorMsg) {
                    if (is_first) {
                        dismissProgressBar();
                        if (UserUtil.isVisitor(errorType)) {
                            turn2LoginActivity();
                        } else if (errorType == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                            // UIType 2 gets one empty message, and 1 and any other value outside
                            // 3, 4 and 5 get the other.
                            if (UIType == 2) {
                                showEmptyLayout("没有已终止的计划");
                            } else {
                                showEmptyLayout("没有未终止计划");
                            }
                        } else {
                            showReloadLayout(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NBSEventTraceEngine.onClickEventEnter(v, this);
                                    showContentLayout();
                                    loadData(true, null);
                                    NBSEventTraceEngine.onClickEventExit();
                                }
                            });
                        }
                    }
                    if (smartRefreshLayouts.isRefreshing()) {
                        smartRefreshLayouts.finishRefresh(true);
                    }
                }
            });
        }
    }

    @Override
    public void reloadData() {
        // Reloading repeats a full first load, with the progress bar and error screens.
        loadData(true, null);
    }

    /**
     * The drag layout is only stored and returned here; nothing in this class reads it.
     */
    public DragTopLayout getDragTopLayout() {
        return dragTopLayout;
    }

    public void setDragTopLayout(DragTopLayout dragTopLayout) {
        this.dragTopLayout = dragTopLayout;
    }
}
