/*
 * Shows the planners found for a search keyword as a list, with pull-down refresh and a
 * tap-through to each planner's home page. initData reads the keyword and flag from the arguments,
 * binds the views and listeners, then calls loadData for page 1. loadData merges the two planner
 * lists from one search response and hands them to setViewData. setViewData builds the adapter
 * over askList on the first non-empty result and later clears or extends that same list in place.
 * onResume reloads when the shared keyword in SearchAllFragment has changed since the last load.
 */
package com.sina.licaishi.ui.fragment;

import cn.bravelix.perofficial.ui.fragment.BaseFragment;
import cn.bravelix.perofficial.ui.fragment.kotlin.SearchAllFragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.CommenApi;
import com.sina.licaishi.api.SearchApi;
import cn.bravelix.perofficial.ui.activity.LcsPersonalHomePageActivity;
import com.sina.licaishi.ui.adapter.SearchLcsListAdapter;
import com.sina.licaishi_library.model.VMSearchModel;
import com.sina.licaishilibrary.model.MUserModel;
import com.sina.licaishilibrary.model.VMUserModel;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.VolleyCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果中的理财师列表
 */
public class SearchLcsListFragment extends BaseFragment {

    /**
     * 获取数据成功
     */
    private static final int GET_VIEWLIST_SUCC = 1;
    /**
     * 获取数据失败
     */
    private static final int GET_VIEWLIST_FAIL = 2;

    /**
     * Load-more is switched off in initData, so pull-down refresh is the only gesture here that
     * calls loadData.
     */
    private SmartRefreshLayout smartRefreshLayouts;

    private ListView listView;
    private String keyword;
    private SearchLcsListAdapter adapter;
    /**
     * Stays null until the first non-empty result, and setViewData uses that null to decide
     * whether the adapter still has to be created.
     */
    private ArrayList<MUserModel> askList;
    /**
     * Read from the arguments and appended to the analytics page name.
     */
    private int flag;//标记属于那个fragment
    /**
     * Only the two planner-specific requests set this; onScroll compares it with the row count.
     */
    private int total;
    /**
     * Set by onScroll near the bottom and cleared after each successful list update.
     */
    private boolean isLoadingMore;
    private String tag = "UserAnswerFragent";

    @Override
    public int getContentViewLayoutId() {
        return R.layout.lay_answer_list;
    }


    /**
     * mHandler 数据请求回调
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_VIEWLIST_SUCC:
                    adapter.notifyDataSetChanged();
                    isLoadingMore = false;
                    break;
                case GET_VIEWLIST_FAIL:

                    break;
            }
        }
    };


    /**
     * 设置Fragment为可见状态时需要进行的操作
     */
    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when both keywords are non-empty and differ. For example, local "fund" and
        // shared "stock" reload page 1 with action 0, replacing the list without a progress bar.
        // If either keyword is empty, nothing happens.
        if (!(TextUtils.isEmpty(SearchAllFragment.keyword) || TextUtils.isEmpty(keyword) || keyword.equals(SearchAllFragment.keyword))) {
            keyword = SearchAllFragment.keyword;
            loadData(false, 0, 1);
        }
        // With flag 2 the page name is "SearchLcsFragment-2", the same string onPause ends, so the
        // start and end events pair up.
        com.umeng.analytics.MobclickAgent.onPageStart("SearchLcsFragment-" + flag);
    }

    /**
     * 设置Fragment为不可见状态时需要进行的操作
     */
    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("SearchLcsFragment-" + flag);
    }

    @Override
    public void initData() {
        // Must run before loadData, because the request sends the keyword.
        getArgumentData();
        smartRefreshLayouts = (SmartRefreshLayout) contentView.findViewById(R.id.swipe_container);
        listView = (ListView) contentView.findViewById(R.id.scroll);
        smartRefreshLayouts.setEnableLoadMore(false);
        setViewListener();
        // First load: shows the progress bar, uses action 0 to replace the list, requests page 1.
        loadData(true, 0, 1);
    }

    /**
     * Without arguments, flag keeps 0 and keyword stays null.
     */
    private void getArgumentData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            flag = bundle.getInt("flag");
            keyword = bundle.getString("keyword");
        }
    }


    /**
     * 获取擅长领域的理财师列表
     */
    private void getExpertPlanner(final boolean isShowProgressBar, final int action, int page) {
        if (isShowProgressBar) {
            showProgressBar();
        }
        SearchApi.searchExpertPlanner(SearchLcsListFragment.class.getSimpleName(), keyword, page, new
                VolleyCallback<VMUserModel>() {
                    @Override
                    public void onSuccess(VMUserModel viewModel) {
                        total = viewModel.getTotal();
                        setViewData(action, (ArrayList<MUserModel>) viewModel.getData());
                        if (isShowProgressBar) {
                            dismissProgressBar();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // The empty or reload layout appears only on a first load with no adapter
                        // yet. Later failures leave the current list on screen.
                        if (adapter == null && action == 0) {
                            if (code == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                                showEmptyLayout(getString(R.string.empty_tip));
                            } else {
                                showReloadLayout(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        NBSEventTraceEngine.onClickEventEnter(v, this);
                                        // Shows the content layout again before retrying, so the
                                        // reload layout does not stay over the new result.
                                        showContentLayout();
                                        loadData(true, 0, 1);
                                        NBSEventTraceEngine.onClickEventExit();
                                    }
                                });
                            }
                        }
                        if (isShowProgressBar) {
                            dismissProgressBar();
                        }
                        // Stops the refresh header on failure; otherwise a pull-down would keep
                        // spinning.
                        if (smartRefreshLayouts.isRefreshing()) {
                            smartRefreshLayouts.finishRefresh(true);
                        }
                    }
                });
    }

    /**
     * 获取最近有回答的理财师列表
     */
    private void getLastedAnswerPlanner(final boolean isShowProgressBar, final int action, int page) {
        if (isShowProgressBar) {
            showProgressBar();
        }
        SearchApi.searchLastedAnswerPlanner(SearchLcsListFragment.class.getSimpleName(), keyword, page, new
                VolleyCallback<VMUserModel>() {
                    @Override
                    public void onSuccess(VMUserModel viewModel) {
                        total = viewModel.getTotal();
                        setViewData(action, (ArrayList<MUserModel>) viewModel.getData());
                        if (isShowProgressBar) {
                            dismissProgressBar();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (adapter == null && action == 0) {
                            if (code == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                                showEmptyLayout(getString(R.string.empty_tip));
                            } else {
                                showReloadLayout(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        NBSEventTraceEngine.onClickEventEnter(v, this);
                                        showContentLayout();
                                        loadData(true, 0, 1);
                                        NBSEventTraceEngine.onClickEventExit();
                                    }
                                });
                            }
                        }
                        if (isShowProgressBar) {
                            dismissProgressBar();
                        }
                        if (smartRefreshLayouts.isRefreshing()) {
                            smartRefreshLayouts.finishRefresh(true);
                        }
                    }
                });
    }

    /**
     * 获取理财师列表
     */
    private void loadData(final boolean isShowProgressBar, final int action, int page) {

        CommenApi.searchNew(SearchLcsListFragment.class.getSimpleName(), keyword, page,
                0, null, 4, "0", new VolleyCallback<VMSearchModel>() {
                    @Override
                    public void onSuccess(VMSearchModel obj) {
                        VMUserModel userModel1 = obj.getPlanner_list();
                        VMUserModel userModel2 = obj.getPlanner();
                        // Built as an ArrayList, so the later cast to ArrayList holds.
                        List list = new ArrayList();
                        // planner_list rows come first, then planner rows. With 3 and 2 rows the
                        // list has 5 items, and the first 3 come from planner_list.
                        if (userModel1 != null) {
                            List<MUserModel> list1 = userModel1.getData();
                            if (list1 != null && !list1.isEmpty()) {
                                list.addAll(list1);
                            }
                        }
                        if (userModel2 != null) {
                            List<MUserModel> list2 = userModel2.getData();
                            if (list2 != null && !list2.isEmpty()) {
                                list.addAll(list2);
                            }
                        }
                        // An empty merge shows the empty layout whatever the action, and stops the
                        // refresh here because setViewData is not called.
                        if (!list.isEmpty()) {
                            setViewData(action, (ArrayList<MUserModel>) list);
                        } else {
                            showEmptyLayout(getString(R.string.empty_tip));
                            if (smartRefreshLayouts.isRefreshing()) {
                                smartRefreshLayouts.finishRefresh(true);
                            }
                        }

                        if (isShowProgressBar) {
                            dismissProgressBar();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (action == 0 && adapter == null) {
                            if (code == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                                showEmptyLayout(msg);
                            } else {
                                showReloadLayout(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        NBSEventTraceEngine.onClickEventEnter(v, this);
                                        showContentLayout();
                                        loadData(true, 0, 1);
                                        NBSEventTraceEngine.onClickEventExit();
                                    }
                                });
                            }
                        }
                        if (isShowProgressBar) {
                            dismissProgressBar();
                        }
                        if (smartRefreshLayouts.isRefreshing()) {
                            smartRefreshLayouts.finishRefresh(true);
                        }
                    }
                });
    }


    /**
     * 设置界面数据
     */
    private void setViewData(int action, ArrayList<MUserModel> arrayList) {
        if (action == 0 && (arrayList == null || arrayList.isEmpty())) {
            showEmptyLayout(getString(R.string.empty_tip));
        } else {
            showContentLayout();
            if (askList == null) {
                // The first result becomes askList and backs the new adapter; later updates change
                // this list in place.
                askList = arrayList;
                adapter = new SearchLcsListAdapter(getActivity(), mHandler, askList);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                if (action == 0) {
                    askList.clear();
                    // Ends a pull-down refresh that asked for a full replace.
                    smartRefreshLayouts.finishRefresh(true);
                }
                askList.addAll(arrayList);
                // Saves the first visible row and its pixel offset before the data changes. A row
                // 7 with top -30 is restored to row 7 at -30.
                final int firstVisiblePosition = listView.getFirstVisiblePosition();
                View view = listView.getChildAt(0);
                final int top = (view == null ? 0 : view.getTop());
                Log.i(tag, "first visible position == " + firstVisiblePosition + " top == " + top);
                // 保持刷新前的滚动位置
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.setSelectionFromTop(firstVisiblePosition, top);
                    }
                });

                adapter.notifyDataSetChanged();
                isLoadingMore = false;
            }
        }
    }

    /**
     * 上拉下拉刷新监听
     */
    private void setViewListener() {
        smartRefreshLayouts.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // No progress bar here, because the refresh header already shows progress.
                loadData(false, 0, 1);
            }

        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The test passes when the last visible row is within 5 of the end. With 20 rows,
                // first visible 12 and 4 visible, 20 <= 21 holds. The flag is set only while total
                // is above the loaded row count.
                if (!isLoadingMore && totalItemCount <= (firstVisibleItem + visibleItemCount + 5) && totalItemCount != 0) {
                    if (total > totalItemCount) {
                        isLoadingMore = true;
                    }
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // The click position is used directly as an index into askList, the list the
                // adapter shows.
                turn2LcsActivity(askList.get(position));
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    /**
     * 跳到理财师界面
     *
     * @param userModel
     */
    private void turn2LcsActivity(MUserModel userModel) {
        Intent intent = new Intent(getActivity(), LcsPersonalHomePageActivity.class);
        // Sends both the uid and the whole model to the planner home page.
        intent.putExtra("p_uid", userModel.getP_uid());
        intent.putExtra("userModel", userModel);
        startActivity(intent);
    }

    @Override
    public void reloadData() {
        loadData(true, 0, 1);
    }
}
