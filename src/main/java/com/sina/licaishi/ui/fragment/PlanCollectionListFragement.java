/*
 * Shows a paged list of plans (MPlanerModel) fetched with PlanerApi.getPlanMainData. The request
 * filters are held in selectMap, which starts from the "type" and "summary" arguments and can be
 * replaced later through dealSelectChange. initView builds the list, adapter and footer, then
 * initData loads page 1. After that, loadData is the single entry point for refresh, reload,
 * filter changes and scroll-triggered paging. setViewData merges each result into planerList and
 * uses the page size to decide whether another page may exist. It tracks this in the flags have
 * and remove, which the scroll listener and failure handler also read.
 */
package com.sina.licaishi.ui.fragment;

import cn.bravelix.perofficial.ui.fragment.BaseFragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.android.uilib.util.FooterUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sina.licaishi.R;
import com.sina.licaishi.api.PlanerApi;
import com.sina.licaishicircle.model.VMPlanModel;
import com.sina.licaishi.ui.intermediary.PlanCollectionRecyleIntermediaryNew;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishilibrary.model.MPlanerModel;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.OnRcvScrollListener;
import com.pelrezo.framework.util.PreferenceUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 个人策略
 */
@NBSInstrumented
public class PlanCollectionListFragement extends BaseFragment {


    /**
     * Plan category sent as "s"; initView overwrites it from the "UIType" argument.
     */
    public int UIType = 1;

    private RecyclerView recyclerView;
    private RecyclerViewHeaderFooterAdapter mAdapter;
    private SmartRefreshLayout smartRefreshLayouts;
    private List<MPlanerModel> planerList;
    private PlanCollectionRecyleIntermediaryNew pcrIntermediary;
    private FooterUtil footerUtil;
    private String optValue;
    private String typeValue;
    private String summary;
    /**
     * True while the last page came back full, so another page may exist; onBottom requests more
     * only while it holds.
     */
    private boolean have = true;
    /**
     * Next page to request; loadData resets it to 1 on a fresh load, and onBottom increments it
     * before loading.
     */
    private int page = 1;
    /**
     * Page size of 15, sent as "num"; a page with at least this many items counts as possibly
     * followed by more.
     */
    private int size = Integer.parseInt("15");

    /**
     * Request parameters sent on every load; loadData adds "num" and "page" to it before each
     * call.
     */
    public HashMap<String, String> selectMap;
    public String strType;
    public String strSort;
    public String strDay;
    public String strOptStyle;

    public int mType = -1;
    public int mSort = -1;
    public int mDay = -1;
    public int mOptStyle = -1;

    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * True while the footer view is detached, so that setViewData attaches it at most once.
     */
    private boolean remove = true;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.lay_userplaner;
    }

    @Override
    public void initData() {
        initView();
        loadData(true);

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("UserPlansListFragement");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("UserPlansListFragement");
    }

    private void initView() {
        selectMap = new HashMap<>();
        UIType = getBundleUiType();

        Bundle b = getArguments();
        if (b != null) {
            // Each "type" code sets only one preset filter. Code 9 instead restores filters saved
            // as JSON in the "summary" argument.
            switch (b.getInt("type", -1)) {
                case 1:
                    optValue = "c_r";
                    break;
                case 2:
                    optValue = "c_c";
                    break;
                case 3:
                    typeValue = "1";
                    break;
                case 6:
                    optValue = "c_c";
                    break;
                case 9:
                    try {
                        // A null or malformed summary throws inside this block, and the catch
                        // below ignores it, leaving no filters from the summary.
                        JSONObject json = NBSJSONObjectInstrumentation.init(summary);
                        // "s" values above 3 are clamped to 3. For example, s=5 is treated as 3,
                        // and the saved filters are applied only when the result equals this
                        // fragment's UIType.
                        int summaryType = json.optInt("s") < 3 ? json.optInt("s") : 3;

                        if (summaryType == UIType) {
                            Iterator<String> it = json.keys();
                            while (it.hasNext()) {
                                String key = it.next();
                                selectMap.put(key, json.optString(key));
                            }
                            // Only one of "o" and "t" is taken into the fields, with "o" checked
                            // first; the puts below then overwrite the copied entries with those
                            // fields.
                            if (json.has("o")) {
                                optValue = json.optString("o");
                            } else if (json.has("t")) {
                                typeValue = json.optString("t");
                            }
                        }

                    } catch (Exception ignored) {
                    }
                    break;
            }
        }

        // These keys are always written, so "o" or "t" is stored as null when no case set them.
        selectMap.put("s", UIType + "");
        selectMap.put("o", optValue);
        selectMap.put("t", typeValue);


        smartRefreshLayouts = (SmartRefreshLayout) contentView.findViewById(R.id.swipe_container);
        smartRefreshLayouts.setEnableLoadMore(false);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        planerList = new ArrayList<>();
        pcrIntermediary = new PlanCollectionRecyleIntermediaryNew(getActivity(), planerList);
        mAdapter = new RecyclerViewHeaderFooterAdapter(new LinearLayoutManager(getActivity()), pcrIntermediary);
        recyclerView.setAdapter(mAdapter);

        // The footer starts detached and marked as loading, so onBottom cannot fire before the
        // first page arrives; setViewData clears the flag.
        footerUtil = new FooterUtil(getActivity());
        mAdapter.removeFooter(footerUtil.getFooterView());
        footerUtil.setLoading(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onBottom() {
                if (!footerUtil.isLoading() && have) {
                    page += 1;
                    footerUtil.setLoading(true);
                    loadData(false);
                }
            }
        });

        setViewListener();
    }

    private int getBundleUiType() {
        int UIType = 1;
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without a "UIType" key, getInt returns 0 here; the default of 1 applies only when
            // there are no arguments.
            UIType = bundle.getInt("UIType");
            summary = bundle.getString("summary");
        }
        return UIType;
    }

    /**
     * @方法描述 给View设置监听事件
     */
    private void setViewListener() {
        smartRefreshLayouts.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData(true);
            }
        });

    }

    /**
     * @param mData 服务计划的数据集合
     * @方法描述 设置服务数据
     */
    private void setViewData(List<MPlanerModel> mData, boolean isFresh) {
        // A fresh load clears the list in place, keeping the instance that pcrIntermediary holds.
        if (isFresh) {
            if (null != planerList) {
                planerList.clear();
            } else {
                planerList = new ArrayList<>();
            }
        }
        if (null != mData) {
            planerList.addAll(mData);
        }
        // A full page keeps paging enabled. For example, 15 items attach the footer, while 7 items
        // mark the end and detach it.
        if (null != mData && mData.size() >= size) {
            if (remove && null != mAdapter) {
                mAdapter.addFooter(footerUtil.getFooterView());
                remove = false;
            }
            have = true;
        } else {
            have = false;
            mAdapter.removeFooter(footerUtil.getFooterView());
            remove = true;
        }
        footerUtil.setLoading(false);

        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reloads from page 1 with the current filters.
     */
    public void refreshData(Handler mHandler) {
        loadData(true);
    }

    /**
     * @param isFresh 是否刷新
     * @方法描述 加载服务计划数据
     */
    private void loadData(final boolean isFresh) {
        // A fresh load restarts at page 1; otherwise the page already advanced by onBottom is
        // used.
        if (isFresh) {
            page = 1;
        }
        selectMap.put("num", size + "");
        selectMap.put("page", page + "");

        PlanerApi.getPlanMainData(PlanCollectionListFragement.class.getSimpleName(), selectMap,
                new VolleyCallback<VMPlanModel>() {
                    @Override
                    public void onSuccess(VMPlanModel data) {
                        // Called twice around setViewData; both calls hide the same progress bar.
                        dismissProgressBar();
                        List<MPlanerModel> planers = data.getData();
                        setViewData(planers, isFresh);
                        dismissProgressBar();
                        if (smartRefreshLayouts.isRefreshing()) {
                            smartRefreshLayouts.finishRefresh(true);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        dismissProgressBar();
                        if (UserUtil.isVisitor(code)) {
                            turn2LoginActivity();
                        } else if (code == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                            // 解析数据为空
                            if (isFresh) {
                                showEmptyLayout("暂无计划信息", "点击图标刷新", R.drawable.paln_empty);
                            }
                        } else {
                            showReloadLayout(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NBSEventTraceEngine.onClickEventEnter(v, this);
                                    showContentLayout();
                                    loadData(true);
                                    NBSEventTraceEngine.onClickEventExit();
                                }
                            });
                        }

                        // Every failure detaches the footer and clears its loading flag, so a
                        // failed page is not retried automatically.
                        if (footerUtil != null) {
                            footerUtil.setLoading(false);
                            remove = true;
                            mAdapter.removeFooter(footerUtil.getFooterView());
                            if (smartRefreshLayouts.isRefreshing()) {
                                smartRefreshLayouts.finishRefresh(true);
                            }
                        }
                    }
                });
    }

    @Override
    public void reloadData() {
        // Empties the visible list before the request so that stale rows are not shown while
        // reloading.
        showProgressBar();
        planerList.clear();
        mAdapter.notifyDataSetChanged();
        loadData(true);
    }


    /**
     * Adopts the caller's map as the new filter set; "s" is forced back to this fragment's UIType
     * so the category cannot change.
     */
    public void dealSelectChange(HashMap<String, String> selectMap) {
        this.selectMap = selectMap;
        this.selectMap.put("s", UIType + "");
        if (null != planerList && !planerList.isEmpty()) {
            planerList.clear();
        }
        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
        }
        showProgressBar();
        loadData(true);
    }
}
