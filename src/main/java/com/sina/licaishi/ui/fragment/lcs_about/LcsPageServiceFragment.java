/*
 * Lists a planner's services on a lazily loaded page: a package entry or a VIP section comes
 * first, then the plan, silk and course sections. Loading chains two requests, the service list
 * and then the course package list, and builds the rows only after both succeed. A failure at
 * either step shows the error view and drops any result already received. Loads start from
 * lazyInit, from onResume once the page has loaded, from pull-to-refresh and from taps on the
 * error or empty views, and each outcome finishes a running refresh. setPuid must supply a uid
 * first, and setLiveListener must run before initView, because the adapter takes the listener only
 * when it is built.
 */
package com.sina.licaishi.ui.fragment.lcs_about;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.CommenApi;
import cn.bravelix.perofficial.model.LcsServiceModel;
import com.sina.licaishi.ui.adapter.LcsPageServiceAdapter;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.volley.VolleyCallback;

import java.util.ArrayList;
import java.util.List;

import ru.vang.progressswitcher.ProgressWidget;

import sina.com.cn.courseplugin.model.LcsMyCourseNewModel;

/**
 * 服务
 */
public class LcsPageServiceFragment extends LcsPageFragment  {
    public final static String LCS_UID = "lcs_uid";
    private RecyclerView serviceList;
    private LcsPageServiceAdapter serviceAdapter;
    private String p_uid;
    private String p_name;
    /**
     * Read only when initView builds the adapter, so a listener set afterwards does not reach it.
     */
    private LcsPageServiceAdapter.OnJumpLiveListener liveListener;
    private ProgressWidget lcs_service_progress_widget;
    private SmartRefreshLayout refresh_lcs_service;
    private TextView tvEmpty;

    @Override
    public int getLayoutId() {
        return R.layout.framlayout_lcs_service;
    }

    @Override
    public void lazyInit(View view, Bundle savedInstanceState) {
        // initView must run first because it looks up the progress widget used on the next line.
        initView();
        lcs_service_progress_widget.showProgress();
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on resume only after the inherited hasLoaded flag is set. loadData uses
        // serviceAdapter, which initView creates.
        if(hasLoaded){
            loadData();
        }
    }

    /**
     * 监听直播列表点击
     */
    public void setLiveListener(LcsPageServiceAdapter.OnJumpLiveListener liveListener) {
        this.liveListener = liveListener;
    }

    private void initView() {
        refresh_lcs_service = (SmartRefreshLayout) view.findViewById(R.id.refresh_lcs_service);
        // Only pull-to-refresh is enabled, so no load-more callback fires.
        refresh_lcs_service.setEnableLoadMore(false);
        refresh_lcs_service.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();
            }
        });
        tvEmpty = (TextView) view.findViewById(R.id.lcs_service_empty);
        serviceList = (RecyclerView) view.findViewById(R.id.lcs_service_list);
        serviceList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter takes p_name and liveListener at this point. setPuid later updates the
        // adapter's name field directly, but the listener has no such update.
        serviceAdapter = new LcsPageServiceAdapter(p_name, null, getActivity(), true, liveListener);
        serviceList.setAdapter(serviceAdapter);
        lcs_service_progress_widget = (ProgressWidget) view.findViewById(R.id.lcs_service_progress_widget);
        lcs_service_progress_widget.setOnErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                loadData();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        lcs_service_progress_widget.setOnEmptyViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                loadData();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    @Override
    public void reloadData(String uid) {

    }

    @Override
    public void setPuid(String uid, String name) {
        this.p_uid = uid;
        this.p_name = name;
        // setPuid may be called before the views exist, hence the null check. It stores the uid
        // for the next loadData but does not start a load itself.
        if (null != serviceAdapter) {
            serviceAdapter.name = this.p_name;
        }
    }

    private void loadData() {
        // With no uid nothing is requested, so the progress or refresh indicator stays as it was.
        if (!TextUtils.isEmpty(p_uid)) {
            serviceAdapter.setP_uid(p_uid);
            // A fresh list is made for each load and captured by both nested callbacks, so rows
            // from an earlier load are never reused.
            final List<Object> datas = new ArrayList<>();

            CommenApi.lcsService(p_uid, new VolleyCallback<DataWrapper<LcsServiceModel>>() {
                @Override
                public void onSuccess(final DataWrapper<LcsServiceModel> lcsServiceModel) {

                    serviceAdapter.setNowTime(lcsServiceModel.sys_time);
                    // The package request starts only after the service request succeeds, and it
                    // reuses lcsServiceModel from the enclosing callback.
                    CommenApi.myCoursePkg(LcsPageServiceFragment.class.getSimpleName(), "0", p_uid, new VolleyCallback<LcsMyCourseNewModel>() {
                        @Override
                        public void onSuccess(LcsMyCourseNewModel model) {
                            if (model != null) {
                                if (model.getTaocan() != null && model.getTaocan().size() > 0) {
                                    // Only the first package item is shown, at index 0. Its
                                    // presence later suppresses the VIP section.
                                    datas.add(0, model.getTaocan().get(0));
                                }
                            }
                            showContent(datas, lcsServiceModel.data);
                        }

                        @Override
                        public void onFailure(int errorNo, String strMsg) {
                            // A package failure discards the service data already loaded and shows
                            // the error view.
                            showError();
                        }
                    });
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    showError();
                }
            });
        }

    }

    private void showContent(List<Object> datas, LcsServiceModel lcsServiceModel) {
        // Stops the pull-to-refresh spinner only if one is running.
        if (refresh_lcs_service != null && refresh_lcs_service.getState() == RefreshState.Refreshing) {
            refresh_lcs_service.finishRefresh();
        }
        // When the service payload is null, the list shows only the package item if there is one,
        // and otherwise the empty view.
        if (lcsServiceModel == null || datas == null) {
            if (datas != null && !datas.isEmpty()) {
                lcs_service_progress_widget.showContent();
                serviceAdapter.setDatas(datas);
            } else {
                showEmpty();
            }
        } else {
            lcs_service_progress_widget.showContent();
            // The VIP section is added only when no package item was added and the VIP data list
            // is non-empty. A non-VIP user (is_user_vip 0) gets the whole PlannerVipBean as one
            // row. Otherwise a DataBean marked as top, built from the VIP title, url, end time and
            // service id, comes before all the VIP data rows.
            if (datas.size() == 0 && lcsServiceModel.getPlanner_vip() != null && lcsServiceModel.getPlanner_vip().getData() != null && !lcsServiceModel.getPlanner_vip().getData().isEmpty()) {
                LcsServiceModel.PlannerVipBean planner_vip = lcsServiceModel.getPlanner_vip();
                if (planner_vip.getIs_user_vip() == 0) {
                    datas.add(planner_vip);
                } else {
                    LcsServiceModel.PlannerVipBean.DataBean dataBean = new LcsServiceModel.PlannerVipBean.DataBean();
                    dataBean.setTitle(planner_vip.getVip_title());
                    dataBean.setUrl(planner_vip.getUrl());
                    dataBean.setOperate_time(planner_vip.getEnd_time());
                    dataBean.setService_id(planner_vip.getService_id());
                    dataBean.setTop(true);
                    datas.add(dataBean);
                    if (planner_vip.getData() != null && !planner_vip.getData().isEmpty()) {
                        datas.addAll(planner_vip.getData());
                    }
                }

            }
            // Each section adds its header string once, before its first non-null entry, and skips
            // null entries. A plan list of [null, A, B] yields "计划", A, B, and a list of only
            // nulls adds no header.
            if (lcsServiceModel.getPlan_list() != null && !lcsServiceModel.getPlan_list().isEmpty()) {
                boolean hasAdd = false;
                for (int i = 0; i < lcsServiceModel.getPlan_list().size(); i++) {
                    LcsServiceModel.PlanListBean model = lcsServiceModel.getPlan_list().get(i);
                    if (model != null) {
                        if (!hasAdd) {
                            hasAdd = true;
                            datas.add("计划");
                        }
                        datas.add(model);
                    }
                }
            }

            // Silk rows follow the plans and use the same header rule.
            if (lcsServiceModel.getSilk_list() != null && !lcsServiceModel.getSilk_list().isEmpty()) {
                boolean hasAdd = false;
                for (int i = 0; i < lcsServiceModel.getSilk_list().size(); i++) {
                    LcsServiceModel.SilkListBean model = lcsServiceModel.getSilk_list().get(i);
                    if (model != null) {
                        if (!hasAdd) {
                            hasAdd = true;
                            datas.add("锦囊");
                        }
                        datas.add(model);
                    }
                }
            }
            // Course rows come last and use the same header rule.
            if (lcsServiceModel.getCourse_list() != null && !lcsServiceModel.getCourse_list().isEmpty()) {
                boolean hasAdd = false;
                for (int i = 0; i < lcsServiceModel.getCourse_list().size(); i++) {
                    LcsServiceModel.CourseListBean model = lcsServiceModel.getCourse_list().get(i);
                    if (model != null) {
                        if (!hasAdd) {
                            hasAdd = true;
                            datas.add("课程");
                        }
                        datas.add(model);
                    }
                }
            }

            // The progress widget already shows content here; an all-empty result switches it to
            // the empty view instead.
            if (datas.size() > 0) {
                serviceAdapter.setDatas(datas);
            } else {
                showEmpty();
            }
        }

    }

    private void showEmpty() {
        if (refresh_lcs_service != null && refresh_lcs_service.getState() == RefreshState.Refreshing) {
            refresh_lcs_service.finishRefresh();
        }
        lcs_service_progress_widget.showEmpty();
    }

    /**
     * Like showEmpty, this finishes any running refresh before switching the widget, so the
     * pull-down indicator does not stay open after a failure.
     */
    private void showError() {
        if (refresh_lcs_service != null && refresh_lcs_service.getState() == RefreshState.Refreshing) {
            refresh_lcs_service.finishRefresh();
        }
        lcs_service_progress_widget.showError();
    }
}
