/*
 * Shows a list of plans for one of several list types, loading it once on first display and again
 * on demand through refreshData. UIType and p_uid come from the fragment arguments. UIType 3
 * fetches one planner's plans by p_uid through UserApi; any other value fetches through PlanerApi
 * with UIType passed along. Results flow through setViewData into a PlansListAdapter, and tapping
 * a row opens PlannerDetailActivity with that row's model. The host can supply a DragTopLayout,
 * and the list's scroll position then drives that layout's touch mode.
 */
package com.sina.licaishi.ui.fragment;

import cn.bravelix.perofficial.ui.fragment.BaseFragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.uilib.widget.dragLayout.AttachUtil;
import com.android.uilib.widget.dragLayout.DragTopLayout;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.sina.licaishi.R;
import com.sina.licaishi.api.PlanerApi;
import cn.bravelix.perofficial.api.UserApi;
import com.sina.licaishicircle.model.VMPlanModel;
import com.sina.licaishi.ui.activity.PlannerDetailActivity;
import com.sina.licaishi.ui.adapter.PlansListAdapter;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishilibrary.model.MPlanerModel;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.VolleyCallback;

import java.util.List;

public class LcsPlansListFragement extends BaseFragment {
    /**
     * Defaults to 1 and is replaced by the PlanType argument. It also suffixes the analytics page
     * name, so each type is tracked as a separate page.
     */
    private int UIType = 1;
    private ListView listView;
    private List<MPlanerModel> planerList;
    private PlansListAdapter adapter;
    private String p_uid;

    private DragTopLayout dragTopLayout;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.lay_lcsplaner;
    }

    @Override
    public void initData() {
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This page name pairs with the one sent in onPause, and both read UIType, so the two
        // names match only while UIType is unchanged between them.
        com.umeng.analytics.MobclickAgent.onPageStart("LcsPlansListFragement-" + UIType);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("LcsPlansListFragement-" + UIType);
    }

    private void getArgumentData() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            // Bundle.getInt yields 0 when PlanType is missing, so a bundle without it selects the
            // PlanerApi branch with type 0, not the default 1.
            UIType = bundle.getInt("PlanType");
            p_uid = bundle.getString("p_uid");
        }
    }

    private void initView() {
        listView = contentView.findViewById(R.id.scroll);
        // Arguments must be read before loadData, because both the request branch and p_uid depend
        // on them.
        getArgumentData();
        loadData(true, null);
        setViewListener();
    }

    private void setViewListener() {

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Nothing is coordinated until the host has supplied a DragTopLayout.
                if (null == dragTopLayout) return;
                float ratio = dragTopLayout.getRatio();
                // Touch mode is updated only while getRatio() is exactly 0, and at any other ratio
                // the last setting stays. It then mirrors what AttachUtil.isAdapterViewAttach
                // reports for the list.
                if (ratio == 0) {
                    boolean viewAttach = AttachUtil.isAdapterViewAttach(listView);
                    if (!viewAttach) {
                        dragTopLayout.setTouchMode(false);
                    } else {
                        dragTopLayout.setTouchMode(true);
                    }
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,  View view,  int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // Positions index planerList directly, which lines up because the list adds no
                // header views. planerList is set only after the first successful load.
                MPlanerModel model = planerList.get(position);
                if (model != null) {
                    turn2PlanerDetailActivity(model);
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    private void turn2PlanerDetailActivity(MPlanerModel planerModel) {
        Intent intent = new Intent(getActivity(), PlannerDetailActivity.class);
        intent.putExtra("planerModel", planerModel);
        getActivity().startActivity(intent);
    }

    private void setViewData(List<MPlanerModel> datas) {
        // The first list received becomes planerList and backs the new adapter. Later loads clear
        // and refill that same list instance rather than replacing it, so the first list passed in
        // must be mutable.
        if (null == adapter) {
            planerList = datas;
            adapter = new PlansListAdapter(getActivity(), planerList);
            listView.setAdapter(adapter);
        } else {
            planerList.clear();
            planerList.addAll(datas);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A refresh without the progress bar and without error layouts. The handler gets what=2 after
     * both success and failure.
     */
    public void refreshData(Handler handler) {
        loadData(false, handler);
    }

    /**
     * isInit marks a user-facing load: it shows and hides the progress bar and lets a failure
     * switch the layout to login, empty or reload. With isInit false, a failure changes nothing on
     * screen apart from the handler message.
     */
    private void loadData(final boolean isInit, final Handler refreshHandler) {
        if (isInit) {
            showProgressBar();
        }

        if (UIType == 3) {//用户计划列表
            // The result arrives as Object and is cast to VMPlanModel. A null or empty data list
            // shows the empty layout, even during a handler refresh.
            UserApi.plannerDetail("LcsPlansListFragement", 1, p_uid, "256", false, new VolleyCallback<Object>() {
                @Override
                public void onSuccess(Object vmPlanerModel) {
                    VMPlanModel vmPlanModel = (VMPlanModel) vmPlanerModel;
                    List<MPlanerModel> list = vmPlanModel.getData();
                    if (list == null || list.isEmpty()) {
                        showEmptyLayout("该理财师暂没有发布计划");
                    } else {
                        setViewData(list);
                    }
                    if (isInit) {
                        dismissProgressBar();
                    }
                    if (null != refreshHandler) {
                        refreshHandler.sendEmptyMessage(2);
                    }
                }

                @Override
                public void onFailure(int errCode, String msg) {
                    if (isInit) {
                        dismissProgressBar();
                        // Visitor error codes send the user to log in. An empty-connection code is
                        // shown as the planner having no plans rather than as an error, and any
                        // other code offers a reload.
                        if (UserUtil.isVisitor(errCode)) {
                            turn2LoginActivity();
                        } else if (errCode == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                            showEmptyLayout("该理财师暂没有发布计划");
                        } else {
                            // Retry restores the content layout and reruns the initial load,
                            // progress bar included.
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
                    if (null != refreshHandler) {
                        refreshHandler.sendEmptyMessage(2);
                    }
                }
            });
        } else {
            // Here UIType is passed straight to the API, and the list goes to setViewData without
            // an empty check.
            PlanerApi.getUserPlanerList(LcsPlansListFragement.class.getSimpleName(), UIType, true, new VolleyCallback<List<MPlanerModel>>() {
                @Override
                public void onSuccess(List<MPlanerModel> list) {
                    setViewData(list);
                    if (isInit) {
                        dismissProgressBar();
                    }
                    if (null != refreshHandler) {
                        refreshHandler.sendEmptyMessage(2);
                    }
                }

                @Override
                public void onFailure(int errCode, String msg) {
                    if (isInit) {
                        dismissProgressBar();
                        if (UserUtil.isVisitor(errCode)) {
                            turn2LoginActivity();
                        } else if (errCode == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                            // UIType 2 gets the empty message about terminated plans, and every
                            // other type gets the one about plans not yet terminated.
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
                    if (null != refreshHandler) {
                        refreshHandler.sendEmptyMessage(2);
                    }
                }
            });
        }

    }

    @Override
    public void reloadData() {
        // A reload requested by the base class takes the full initial path with the progress bar.
        loadData(true, null);
    }

    public DragTopLayout getDragTopLayout() {
        return dragTopLayout;
    }

    /**
     * The scroll listener reads this field on every onScroll call, so it can be set or replaced at
     * any time and takes effect on the next scroll.
     */
    public void setDragTopLayout(DragTopLayout dragTopLayout) {
        this.dragTopLayout = dragTopLayout;
    }
}
